/*
 * Inflates the fragment_ordering layout as the first tab of MainFragOrders and hands the view to
 * the host activity through listenerOnLoadOrdering, which fills it. The activity, not the parent
 * fragment, must implement that interface, since onAttach casts the activity. Unlike Tab1Ordering,
 * this instance is not retained.
 */
package pt.bridalin.pos.Main.Fragments.Orders.XLarge;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class PedidosTab1 extends Fragment {
    private listenerOnLoadOrdering listenerOnLoadOrdering = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ordering, container,false);

        if (listenerOnLoadOrdering != null) {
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
