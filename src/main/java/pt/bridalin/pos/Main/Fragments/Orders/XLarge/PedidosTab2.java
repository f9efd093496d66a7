/*
 * Inflates the fragment_orders layout as the second tab of MainFragOrders and hands the view to
 * the host activity through listenerOnLoadOrders, which fills it. onAttach casts the activity, not
 * the parent fragment, to that interface. This instance is not retained across configuration
 * changes.
 */
package pt.bridalin.pos.Main.Fragments.Orders.XLarge;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class PedidosTab2 extends Fragment {
    private listenerOnLoadOrders listenerOnLoadOrders = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container,false);

        if (listenerOnLoadOrders != null) {
            listenerOnLoadOrders.onLoadOrders(view);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);

        listenerOnLoadOrders = (listenerOnLoadOrders)activity;
    }

    public interface listenerOnLoadOrders {
        void onLoadOrders(View view);
    }
}
