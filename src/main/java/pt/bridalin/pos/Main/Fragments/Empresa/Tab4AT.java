/*
 * Inflates the fragment_at layout and hands the new view to the host activity through
 * listenerOnLoadTab4, so the activity, not this fragment, fills and wires the widgets. The host
 * must implement that interface, because onAttach casts the activity to it.
 */
package pt.bridalin.pos.Main.Fragments.Empresa;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Tab4AT extends Fragment {
    public listenerOnLoadTab4 listenerOnLoadTab4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_at, container,false);
        setRetainInstance(true);

        // onAttach runs before onCreateView, so the field normally holds the host by now.
        if(listenerOnLoadTab4 != null){
            listenerOnLoadTab4.onLoadTab4(view);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        listenerOnLoadTab4 = (listenerOnLoadTab4)activity;
    }

    public interface listenerOnLoadTab4{
        void onLoadTab4(View view);
    }
}
