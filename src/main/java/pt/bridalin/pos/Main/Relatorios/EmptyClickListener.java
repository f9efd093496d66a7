/*
 * Dialog button listener whose click does nothing, so the button only closes its dialog through
 * the default dismiss.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final InventStocks inventStocks;

    EmptyClickListener(final InventStocks inventStocks) {
        this.inventStocks = inventStocks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
