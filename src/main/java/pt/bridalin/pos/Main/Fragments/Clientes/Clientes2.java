/*
 * Inflates the second clients layout and passes it to the host activity through LoadClientes2, so
 * the activity populates the widgets. onAttach binds the activity as callback before the fragment
 * lifecycle reaches onCreateView.
 */
package pt.bridalin.pos.Main.Fragments.Clientes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Clientes2 extends Fragment {

    /**
     * Host activity as callback; null before onAttach runs.
     */
    LoadClientes2 loadClientes2;
    public Clientes2() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_clientes2, container, false);
        // Keeps this instance across configuration changes; each new activity is rebound in
        // onAttach.
        setRetainInstance(true);
        if (loadClientes2!=null){
            loadClientes2.onLoadClientes2(view);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException unless the host activity implements LoadClientes2, which makes
        // that interface a requirement for any host.
        loadClientes2=(LoadClientes2)activity;

    }

    public interface LoadClientes2{
        void onLoadClientes2(View view);
    }
}
