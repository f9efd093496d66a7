/*
 * Keeps the entry/exit type spinner in step with the chosen movement. The two built-in movement
 * descriptions lock the type to index 0 or 1, e.g. "Saida de Stock" selects index 1 and disables
 * the spinner. Any other movement resets the type to index 0 and lets the user change it. When
 * carregaTipoMov fills the type spinner, index 0 is "ENT" and index 1 is "SAI".
 */
package pt.bridalin.pos.Main.Relatorios;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class MovSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final InventStocks inventStocks;
    final Spinner sp_mov;
    final Spinner sp_tipo;

    MovSelectListener(final InventStocks inventStocks, final Spinner sp_mov, final Spinner sp_tipo) {
        this.inventStocks = inventStocks;
        this.sp_mov = sp_mov;
        this.sp_tipo = sp_tipo;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (sp_mov.getSelectedItem().toString().equals("Entrada em Stock")) {
            sp_tipo.setSelection(0);
            sp_tipo.setEnabled(false);
        } else if (sp_mov.getSelectedItem().toString().equals("Saida de Stock")) {
            sp_tipo.setSelection(1);
            sp_tipo.setEnabled(false);
        } else {
            sp_tipo.setSelection(0);
            sp_tipo.setEnabled(true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
