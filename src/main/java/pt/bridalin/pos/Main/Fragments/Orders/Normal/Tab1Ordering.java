/*
 * Inflates the fragment_ordering layout and gives the view to the host activity through
 * listenerOnLoadOrdering, which populates it. The fragment holds no data of its own. onAttach
 * casts the activity to the interface, so a host that does not implement it fails at attach time.
 */
package pt.bridalin.pos.Main.Fragments.Orders.Normal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Tab1Ordering extends Fragment {
    private listenerOnLoadOrdering listenerOnLoadOrdering = null;

    ListView lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ordering, container,false);
        // Keeps this instance across configuration changes.
        setRetainInstance(true);

        // onAttach has already run by now, so the field holds the host unless it was never
        // attached.
        if(listenerOnLoadOrdering != null){
            listenerOnLoadOrdering.onLoadOrdering(view);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        listenerOnLoadOrdering = (listenerOnLoadOrdering)activity;
    }

    public interface listenerOnLoadOrdering {
        void onLoadOrdering(View view);
    }
}
