package pt.bridalin.pos.Main;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowLooper;

import pt.bridalin.pos.TesteApp;

/**
 * Menu's tile grid as a user works it: the tiles of the level on screen (Menu.retornaMenu, the
 * RecyclerView of RecyclerViewAdapterMenuConfig) and the toolbar's up arrow.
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

    /** The toolbar's up arrow: from a level back to the one above it (L4 -> L1, others -> L0). */
    public static void volta(Menu menu) {
        shadowOf(menu).clickMenuItem(android.R.id.home);
        ShadowLooper.idleMainLooper();
    }

    static View tile(Menu menu, int id) {
        RecyclerView grelha = menu.recyclerView;
        for (int i = 0; i < menu.arrayList.size(); i++) {
            if (menu.arrayList.get(i).id == id) {
                grelha.scrollToPosition(i);
                grelha.measure(View.MeasureSpec.makeMeasureSpec(grelha.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(grelha.getHeight(), View.MeasureSpec.EXACTLY));
                grelha.layout(grelha.getLeft(), grelha.getTop(), grelha.getRight(), grelha.getBottom());
                RecyclerView.ViewHolder tile = grelha.findViewHolderForAdapterPosition(i);
                if (tile == null) {
                    throw new AssertionError("tile " + id + " is not laid out");
                }
                return tile.itemView;
            }
        }
        throw new AssertionError("no tile " + id + " on the menu level shown");
    }
}
