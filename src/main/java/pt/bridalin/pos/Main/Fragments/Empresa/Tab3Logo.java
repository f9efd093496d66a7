/*
 * Logo tab of the company screen: inflates the logo layout, applies the stored text size to its
 * button, and hands the view to the host activity. A button tap asks the activity, through
 * listenerOnClickImg, to pick an image. Both callbacks are the activity cast in onAttach. The root
 * view goes to the activity in both callbacks, so it can reach the image view and checkbox itself.
 */
package pt.bridalin.pos.Main.Fragments.Empresa;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import pt.bridalin.pos.R;

public class Tab3Logo extends Fragment {

    /**
     * Public, so other code can replace the callback after onAttach has set it.
     */
    public listenerOnClickImg listenerOnClickImg = null;
    /**
     * Holds the image view of the latest inflation.
     */
    ImageView imageView;
    public listenerOnLoadTab3 listenerOnLoadTab3 = null;

    public Tab3Logo() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_logo, container, false);
        setRetainInstance(true);

        imageView = view.findViewById(R.id.imageView);
        Button open = view.findViewById(R.id.button2);
        CheckBox checkBox = view.findViewById(R.id.cb_utiliza_logo);

        SharedPreferences settings = getContext().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Unlike the company-data tab, the stored size is applied as is, without adding 4. A
        // stored 12 gives the button 12 sp.
        if (settings.getInt("TAM_TEXTO", 0) > 0) {
            open.setTextSize(settings.getInt("TAM_TEXTO", 14));
        }

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listenerOnClickImg != null) {
                    // Sends the fragment's root view, not the clicked button, so the host can
                    // place the chosen image in the layout's image view.
                    listenerOnClickImg.onClickImg(view);
                }
            }
        });
        // Called after the button handler is set, so the host can prefill the image and checkbox.
        if (listenerOnLoadTab3 != null) {
            listenerOnLoadTab3.onLoadTab3(view);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each cast throws ClassCastException if the host lacks that interface, so both must be
        // implemented.
        listenerOnClickImg = (listenerOnClickImg) activity;
        listenerOnLoadTab3 = (listenerOnLoadTab3) activity;
    }

    public interface listenerOnLoadTab3 {
        void onLoadTab3(View view);
    }

    /**
     * Host hook that starts choosing a logo for the given root view.
     */
    public interface listenerOnClickImg {
        void onClickImg(View view);
    }

}
