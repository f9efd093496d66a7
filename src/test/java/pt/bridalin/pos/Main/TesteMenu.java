package pt.bridalin.pos.Main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.TesteApp;

/**
 * Menu's tile grid as a user works it: the tiles of the level on screen (Menu.retornaMenu, the
 * RecyclerView of RecyclerViewAdapterMenuConfig), found by id or by label, and the toolbar's up arrow.
 */
public class TesteMenu {

    /**
     * Taps, one after another, the tiles with these ids (301..., or R.id.x as in
     * Menu.prepareListXxx) on the level shown at each tap: toca(menu, 302, R.id.btnsistema, 315).
     */
    public static void toca(Menu menu, int... ids) {
        for (int id : ids) {
            TesteApp.clica(tile(menu, id));
        }
    }

    /** Taps, one after another, the tiles with these labels on the level shown at each tap: toca(menu, "Relatórios", "Exportar SAF-T"). */
    public static void toca(Menu menu, String... textos) {
        for (String texto : textos) {
            TesteApp.clica(tile(menu, texto));
        }
    }

    /** Taps the tiles with these labels, the last opening a screen of class cls, and builds that screen. */
    public static <T extends Activity> T abre(Menu menu, Class<T> cls, String... textos) {
        toca(menu, textos);
        return TesteApp.segue(menu, cls);
    }

    /** The toolbar's up arrow: from a level back to the one above it (L4 -> L1, others -> L0). */
    public static void volta(Menu menu) {
        shadowOf(menu).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
    }

    static View tile(Menu menu, int id) {
        for (int i = 0; i < menu.arrayList.size(); i++) {
            if (menu.arrayList.get(i).id == id) {
                return tileNaPosicao(menu, i);
            }
        }
        throw new AssertionError("no tile " + id + " on the menu level shown");
    }

    static View tile(Menu menu, String texto) {
        for (int i = 0; i < menu.arrayList.size(); i++) {
            if (texto.equals(menu.arrayList.get(i).text)) {
                return tileNaPosicao(menu, i);
            }
        }
        throw new AssertionError("no tile \"" + texto + "\" on the menu level shown");
    }

    /** The tile at that position of the grid, scrolled to and laid out as the grid shows it. */
    private static View tileNaPosicao(Menu menu, int posicao) {
        RecyclerView grelha = menu.recyclerView;
        grelha.scrollToPosition(posicao);
        grelha.measure(View.MeasureSpec.makeMeasureSpec(grelha.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grelha.getHeight(), View.MeasureSpec.EXACTLY));
        grelha.layout(grelha.getLeft(), grelha.getTop(), grelha.getRight(), grelha.getBottom());
        RecyclerView.ViewHolder tile = grelha.findViewHolderForAdapterPosition(posicao);
        if (tile == null) {
            throw new AssertionError("tile " + menu.arrayList.get(posicao).text + " is not laid out");
        }
        return tile.itemView;
    }
}
