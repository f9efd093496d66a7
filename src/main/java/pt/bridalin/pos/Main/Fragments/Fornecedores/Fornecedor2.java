/*
 * Inflates the fragment_fornece2 layout and passes the view to the host activity through
 * LoadFornece2, so the activity fills and wires it. onAttach stores the activity as the callback,
 * so the host must implement LoadFornece2 or the cast throws ClassCastException.
 */
package pt.bridalin.pos.Main.Fragments.Fornecedores;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Fornecedor2 extends Fragment {
    LoadFornece2 loadFornece2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fornece2, container, false);
        // Keeps this instance across configuration changes.
        setRetainInstance(true);

        if (loadFornece2 != null) {
            loadFornece2.onLoadFornece2(view);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        loadFornece2 = (LoadFornece2) activity;
    }

    public interface LoadFornece2 {
        void onLoadFornece2(View view);
    }
}
