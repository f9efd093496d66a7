/*
 * Builds a tab host in code with two tabs, each backed by its own child fragment, PedidosTab1 and
 * PedidosTab2, created through the child fragment manager. The host itself is returned as this
 * fragment's whole view. Each tab gets a bundle with a single int argument.
 */
package pt.bridalin.pos.Main.Fragments.Orders.XLarge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import pt.bridalin.pos.R;

public class MainFragOrders extends Fragment {
    private FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the layout with a tabhost
        mTabHost = new FragmentTabHost(getActivity());
        mTabHost.setup(getActivity(),getChildFragmentManager(),R.layout.frag_teste);

        Bundle arg1 = new Bundle();
        arg1.putInt("Arg for Frag1",1);
        mTabHost.addTab(mTabHost.newTabSpec("Tab1").setIndicator("Frag Tab1"),
                PedidosTab1.class,
                arg1);

        Bundle arg2 = new Bundle();
        arg2.putInt("Arg for Frag2",2);
        mTabHost.addTab(mTabHost.newTabSpec("Tab2").setIndicator("Frag Tab2"),
                PedidosTab2.class,
                arg2);

        return mTabHost;
    }

    @Override
    public void onDestroyView(){
            super.onDestroyView();
            // Drops the reference once the view is destroyed, so the fragment does not keep the
            // old tab host and its child views alive.
            mTabHost = null;
    }
}
