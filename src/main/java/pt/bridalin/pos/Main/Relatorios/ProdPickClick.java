/*
 * Opens a product picker over the activity's product list and writes the chosen product's code
 * into tv_prod. Each click calls inventStocks.prepareListProdutos, which rebuilds prod2Adapter
 * from the products table, and then attaches that adapter to the dialog's list. The list and the
 * search filter therefore both work on the activity's shared adapter. Typing filters it, and
 * tapping a row ends the dialog.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.Locale;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.Prod2Class;
import pt.bridalin.pos.R;

class ProdPickClick implements View.OnClickListener {
    final InventStocks inventStocks;
    final EditText tv_prod;

    ProdPickClick(final InventStocks inventStocks, final EditText tv_prod) {
        this.inventStocks = inventStocks;
        this.tv_prod = tv_prod;
    }

    @Override
    public void onClick(View view) {
        LayoutInflater inflater = LayoutInflater.from(inventStocks);
        @SuppressLint("InflateParams") View view1 = inflater.inflate(R.layout.lv_prods, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(inventStocks);
        dialog.setView(view1);

        ListView lv_prods = (ListView) view1.findViewById(R.id.lv_prods);

        EditText tv_search = (EditText) view1.findViewById(R.id.tv_search);
        final ImageButton btn_search = (ImageButton) view1.findViewById(R.id.btn_search);
        // Clears a non-empty search, or focuses the empty field so the user can start typing.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_search.getText().toString().isEmpty())
                    tv_search.requestFocus();
                else
                    tv_search.setText("");
            }
        });
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Black icon variants: the clear icon while text remains, the magnifier once the
                // field is empty.
                if (s.length() > 0) {
                    btn_search.setBackgroundResource(R.drawable.ic_clear_black_48dp);
                } else {
                    btn_search.setBackgroundResource(R.drawable.magnify48_b);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Lowercased with the default locale and passed through DadosApp.tiraAcentos, the
                // same preparation the main stock list applies.
                String text = DadosApp.tiraAcentos(s.toString().toLowerCase(Locale.getDefault()));
                inventStocks.prod2Adapter.filter(text);
            }
        });
        // Must run before the adapter is attached below and before any typing, because the watcher
        // above reads inventStocks.prod2Adapter.
        inventStocks.prepareListProdutos();

        lv_prods.setAdapter(inventStocks.prod2Adapter);

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
            }
        });

        // The dialog is created before the item listener is set, so that listener can dismiss it.
        AlertDialog alertDialog = dialog.create();

        lv_prods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Prod2Class prod2 = (Prod2Class) parent.getItemAtPosition(position);
                // Only the code is copied into tv_prod; the description is not.
                tv_prod.setText(prod2.getCod());
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
