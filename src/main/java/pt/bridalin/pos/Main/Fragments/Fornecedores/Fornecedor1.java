/*
 * Inflates the fragment_fornece1 layout and passes the view to the host activity through
 * LoadFornece1, leaving all filling and event wiring to the activity. onAttach stores the activity
 * as the callback, so the host must implement LoadFornece1 or the cast throws ClassCastException.
 */
package pt.bridalin.pos.Main.Fragments.Fornecedores;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Fornecedor1 extends Fragment {
    LoadFornece1 loadFornece1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fornece1, container, false);
        // Keeps this instance across configuration changes.
        setRetainInstance(true);

        if (loadFornece1 != null) {
            loadFornece1.onLoadFornece1(view);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        loadFornece1 = (LoadFornece1) activity;
    }

    public interface LoadFornece1 {
        void onLoadFornece1(View view);
    }
}
