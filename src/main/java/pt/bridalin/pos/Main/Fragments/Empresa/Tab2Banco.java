/*
 * Bank tab of the company screen: inflates the bank layout and hands it to the host activity. Taps
 * on the add button are forwarded to the activity as well. Both callbacks come from the activity
 * cast in onAttach, so the host handles filling the bank spinner and adding entries.
 */
package pt.bridalin.pos.Main.Fragments.Empresa;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Tab2Banco extends Fragment {

    /**
     * Set in onAttach; null beforehand, which the handlers check.
     */
    private listenerOnClickAdd listenerAddBanco=null;
    private listenerOnLoadTab2 listenerLoadTab2=null;
    public Tab2Banco() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bancos, container, false);
        // Retains this instance across configuration changes; onAttach rebinds both callbacks to
        // the new activity.
        setRetainInstance(true);
        Spinner spinner = view.findViewById(R.id.spinnerbanco);
        ImageButton addBanco = view.findViewById(R.id.addbanco);
        SharedPreferences settings = getContext().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The button only notifies the host. Any dialog or storage for the new bank is up to the
        // activity.
        addBanco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenerAddBanco!=null){
                    listenerAddBanco.onClickAdd();
                }
            }
        });

        // Passes the whole root view so the host can find the bank spinner inside it.
        if(listenerLoadTab2!=null){
            listenerLoadTab2.onLoadTab2(view);
        }

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the host implements both interfaces.
        listenerAddBanco=(listenerOnClickAdd)activity;
        listenerLoadTab2=(listenerOnLoadTab2)activity;
    }

    public interface listenerOnClickAdd{
        void onClickAdd();
    }
    public interface listenerOnLoadTab2{
        void onLoadTab2(View view);
    }
}
