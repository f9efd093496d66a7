package pt.bridalin.pos.Main.Vendas;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and never puts their indicators in the
 * TabWidget, as Android does; Emite colours those indicators in onCreate. This shadow, given to a
 * test by @Config(shadows = {SeparadoresReais.class, SeparadoresReais.Separador.class}), lets
 * Android's TabHost and TabSpec run as they are.
 */
@Implements(TabHost.class)
public class SeparadoresReais extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Separador {
    }
}
