/*
 * Inflates the first clients layout and hands the new view to the hosting activity, which fills it
 * in through LoadCilentes1. The activity is bound in onAttach, which the fragment lifecycle runs
 * before onCreateView, so the callback is normally in place when the view is created.
 */
package pt.bridalin.pos.Main.Fragments.Clientes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Clientes1 extends Fragment {

    /**
     * Host activity as callback; null until onAttach assigns it.
     */
    LoadCilentes1 loadCilentes1;

    public Clientes1() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_clientes1, container, false);
        // The same fragment object is kept across configuration changes, but onAttach still
        // rebinds the field to each new activity.
        setRetainInstance(true);
        if (loadCilentes1 != null) {
            loadCilentes1.onLoadClientes1(view);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the host activity does not implement LoadCilentes1, so
        // every host must implement it.
        loadCilentes1 = (LoadCilentes1) activity;

    }

    public interface LoadCilentes1 {
        void onLoadClientes1(View view);
    }
}
