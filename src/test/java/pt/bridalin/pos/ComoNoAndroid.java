package pt.bridalin.pos;

import android.widget.AbsSpinner;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric shadows that behave otherwise than Android where the app's screens rely on it. Listed
 * as the shadows of every test (robolectric.properties), they let Android's own code run.
 */
public class ComoNoAndroid {

    /**
     * Robolectric's TabHost keeps the tabs in a list and never puts their indicators in the
     * TabWidget; Emite and CaixaDetailFragment colour them.
     */
    @Implements(TabHost.class)
    public static class Separadores extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Separador {
    }

    /**
     * Robolectric's AbsSpinner.setSelection calls the listener at once and Android's own notice
     * follows at layout, so it runs twice; Vendas' document type keeps a reversal for one call.
     */
    @Implements(AbsSpinner.class)
    public static class Selecao extends ShadowAdapterView {
    }
}
