/*
 * Inflates the fragment_orders layout and gives the view to the host activity through
 * listenerOnLoadOrdered, which fills it. onAttach casts the activity to that interface, so the
 * host must implement it or a ClassCastException is thrown.
 */
package pt.bridalin.pos.Main.Fragments.Orders.Normal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Tab2Ordered extends Fragment {
    private listenerOnLoadOrdered listenerOnLoadOrdered = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_orders, container,false);
        // Keeps this instance across configuration changes; it is re-attached to each new activity
        // through onAttach.
        setRetainInstance(true);

        if(listenerOnLoadOrdered != null){
            listenerOnLoadOrdered.onLoadOrdered(view);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        listenerOnLoadOrdered = (listenerOnLoadOrdered)activity;
    }

    public interface listenerOnLoadOrdered {
        void onLoadOrdered(View view);
    }
}
