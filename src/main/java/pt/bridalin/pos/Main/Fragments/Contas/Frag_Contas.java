/*
 * Inflates the accounts screen on the platform Fragment class (not the androidx one) and publishes
 * the view through the static Vendas.view_contas. Code in Vendas can then work with the accounts
 * widgets without holding a reference to this fragment.
 */
package pt.bridalin.pos.Main.Fragments.Contas;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.bridalin.pos.Main.Vendas.Vendas;
import pt.bridalin.pos.R;

public class Frag_Contas extends Fragment {
    private listenerOnLoadContas listenerOnLoadContas=null;

    public Frag_Contas() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the inflated layout is returned unattached and the framework
        // adds it to the container.
        View view=inflater.inflate(R.layout.activity_conta,container,false);
        if (listenerOnLoadContas!=null){
            listenerOnLoadContas.onLoadContas(view);
        }
        // The static field is overwritten on every inflation, so it always holds the view of the
        // most recently created instance, even after that view is gone.
        Vendas.view_contas=view;
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }



    /**
     * Callback a host would implement to receive the inflated accounts view.
     */
    public interface listenerOnLoadContas{
        void onLoadContas(View view);
    }
}
