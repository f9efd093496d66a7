/*
 * Callback reporting a clicked view, its item position, and whether the press was long.
 */
package pt.bridalin.pos.Main.Adapters;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
