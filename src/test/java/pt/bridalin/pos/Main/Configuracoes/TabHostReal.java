package pt.bridalin.pos.Main.Configuracoes;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadow of TabHost keeps the tabs in a list and never puts their indicators in
 * the TabWidget; screens that colour the TabWidget's children (CaixaDetailFragment) need the real
 * TabHost. Named in @Config(shadows = {TabHostReal.class, TabHostReal.TabSpecReal.class}), these
 * take the place of Robolectric's shadows of TabHost and TabSpec and let every call through.
 */
@Implements(TabHost.class)
public class TabHostReal extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecReal {
    }
}
