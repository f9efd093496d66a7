package pt.bridalin.pos.Main;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's TabHost and TabSpec shadows keep the tabs aside and never build their indicators,
 * as Android does; Emite adds and colours them in onCreate. These shadows, given to a test by
 * {@code @Config(shadows = {TabHostReal.class, TabHostReal.Separador.class})}, let Android's own
 * code run.
 */
@Implements(TabHost.class)
public class TabHostReal extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Separador {
    }
}
