/*
 * Supplies the fragmento_loja layout as this fragment's view, passing false so the inflater does
 * not attach it to the container itself.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class LojaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragmento_loja, container, false);
    }
}
