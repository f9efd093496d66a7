/*
 * Lets a user add one line to the current account from a searchable product list. Typing in the
 * search field filters the list. A click reads the product's pedepreco and pedeqt flags and takes
 * one of four paths: ask for the price, ask for the quantity, ask for both, or ask for nothing.
 * Each path then loads the product's lots. If any lot exists, a second dialog held in dialog1 asks
 * for one; otherwise the line is saved without a lot. A successful save through
 * proFaturarTabela.insertProd is followed by carregaNrSerie, atualizaLista and, when txtConta
 * reads "Conta", atualizaConta.
 */
package pt.bridalin.pos.Main.Vendas;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.LotesAdapter;
import pt.bridalin.pos.Main.Adapters.ProdutosSearchAdapter;
import pt.bridalin.pos.Main.Classes.ProdutosClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Activity whose adicionarProduto dialog writes new lines for the current account. The fields
 * below are read inside nested listeners that run long after the method returns, so they must hold
 * their objects by the time the user clicks; a null one fails only at that moment.
 */
public class Conta1 extends AppCompatActivity {

    /**
     * Source of the database handle, the current account (getConta) and the current location
     * (getLocal). Every saved line reads these when it is saved, not when the dialog opens, so
     * switching account in between changes where the line goes.
     */
    MyApplication myApplication;

    /**
     * After each successful save, its text is compared with the exact literal "Conta". Only that
     * text triggers atualizaConta; any other text, including a different letter case, skips it.
     */
    TextView txtConta;

    /**
     * Target table for every new line. A false result from insertProd is the only failure handled:
     * it shows an error toast and skips the dismiss and refresh steps.
     */
    ProFaturarTabela proFaturarTabela;
    /**
     * Receives the lowercased, accent-stripped search text through filter on every edit of the
     * search field.
     */
    ProdutosSearchAdapter adapter;
    /**
     * Product list the click handler reads by position for code, description, unit and tax. Row p
     * of the list view must refer to element p here; if filtering shows rows in a different order,
     * the click picks the wrong product.
     */
    ArrayList<ProdutosClass> arraylist = new ArrayList<>();
    /**
     * Used in this method only for the first lookup, getProdCod, which supplies the pedeqt and
     * pedepreco flags. The price lookups further down open their own ProdutosTabela on
     * myApplication's database.
     */
    ProdutosTabela produtosTabela;

    /**
     * Holds the lot-choice dialog most recently created. Lot callbacks call dialog1.dismiss when a
     * lot is clicked, so the field must still point at the dialog that fired. That holds as long
     * as only one lot dialog is open at a time.
     */
    AlertDialog dialog1;

    /**
     * Builds and shows the add-product picker, then returns; all the work happens later in
     * listeners. Nothing is written to the account until a product row is clicked and any prompt
     * it needs is confirmed.
     */
    private void adicionarProduto() {
    // The inflated view is created without a parent; setView on the builder later places it inside
    // the dialog's own container.
    final View view = LayoutInflater.from(this).inflate(R.layout.popup_add_prod, null);


    // Both views belong to the inflated popup, so they are looked up on view rather than on the
    // activity's layout.
    final ListView listProds = view.findViewById(R.id.list_prods);
    final EditText txt_search = view.findViewById(R.id.txt_searchProds);


    // Inicializar janela para adicionar produto
    final AlertDialog.Builder builder=new AlertDialog.Builder(this);
    builder.setView(view);
    // With cancel disabled, back presses and outside touches do not close the picker. It closes
    // only through the Cancel button, or through dialog.dismiss in the no-prompt save path.
    builder.setCancelable(false);
    // An empty listener is enough here: an AlertDialog button dismisses the dialog after its
    // listener returns.
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
        }
    });
    // Created before the listeners are attached because the no-prompt save path refers to this
    // instance by name to close it.
    final AlertDialog dialog=builder.create();

    final SharedPreferences pref = this.getSharedPreferences("mysettings", 0); // 0 - for private mode

    // Applies the user's text size only when a positive TAM_TEXTO is stored, adding 4 to it. A
    // stored 16 gives setTextSize(20), which is in sp. A stored 0, or no entry at all, keeps the
    // size set by the layout.
    if (pref.getInt("TAM_TEXTO", 0) > 0) {
        txt_search.setTextSize(pref.getInt("TAM_TEXTO", 14) + 4);
    }

    // Set no botão para ativar o focus na search view
    Button iconSearch = view.findViewById(R.id.button);
    iconSearch.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only moves focus to the search field; no filtering happens here, since filtering is
            // driven by text changes alone.
            txt_search.requestFocus();
        }
    });

    // Search por nome de produto
    txt_search.addTextChangedListener(new TextWatcher() {

        // Filtering runs after the editable has changed, so getText already holds the whole new
        // query. The other two watcher callbacks do nothing.
        @Override
        public void afterTextChanged(Editable arg0) {
            // Lowercases the query with the default locale, then passes it through
            // DadosApp.tiraAcentos before filtering. Typing "Pão" sends the tiraAcentos result for
            // "pão". Clearing the field still calls filter, with an empty string.
            String text = DadosApp.tiraAcentos(txt_search.getText().toString().toLowerCase(Locale.getDefault()));
            adapter.filter(text);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    });

        // Click event on each item of the ArrayList of products the list view
        listProds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Reads the clicked product's flags and picks one of four paths: price only, quantity
            // only, both, or neither. All four end in the same lot check and save sequence. Only
            // where the quantity and the price come from differs.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // cod is final so that the nested dialog listeners can still read the clicked
                // product's code. Those listeners run after onItemClick has returned.
                final String cod = arraylist.get(position).getCod();
                // Only the first row of this lookup is used. If it returns no rows, none of the
                // four paths runs, and the click does nothing except close the cursor.
                Cursor cursor = produtosTabela.getProdCod(arraylist.get(position).getCod());
                boolean pedePreco, pedeQt;

                    if (cursor.getCount()>0) {

                        // Starting from the position before the first row, a single moveToNext
                        // lands on row 0, which is the only row read.
                        cursor.moveToNext();
                        // A flag counts as set only when the stored integer is exactly 1. A stored
                        // 0, 2 or any other value means false.
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("pedeqt"))==1) {
                            pedeQt = true;
                        } else {
                            pedeQt = false;
                        }
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("pedepreco"))==1) {
                            pedePreco=true;
                        } else {
                            pedePreco=false;
                        }

                        // Price-only path: the quantity is fixed at 1 and the typed price is saved
                        // as typed, without DadosApp.round.
                        if (pedePreco && !pedeQt) {

                            LayoutInflater li = LayoutInflater.from(Conta1.this);
                            // activity_text_input is shared by all three prompting paths. This
                            // path uses only its first field.
                            View promptsView = li.inflate(R.layout.activity_text_input, null);

                            AlertDialog.Builder inputDlg = new AlertDialog.Builder(Conta1.this);
                            inputDlg.setView(promptsView);

                            final TextInputLayout textInput = promptsView.findViewById(R.id.inputLayout);
                            final EditText tv_input = promptsView.findViewById(R.id.txtTextInput);

                            if (pref.getInt("TAM_TEXTO", 0) > 0) {
                                tv_input.setTextSize(pref.getInt("TAM_TEXTO", 14) + 4);
                            }

                            // Requests a numeric keyboard with a decimal separator.
                            // setRawInputType changes the keyboard shown without changing how the
                            // text is displayed.
                            tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                            textInput.setHint("Preço");
                            // Clears the field so that each prompt opens empty.
                            tv_input.setText("");

                            // Set para o OK
                            inputDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // The OK button closes the prompt after this listener returns,
                                // whether or not the input was accepted. On empty input the user
                                // sees the toast and has to click the product again.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Conta1.this, "Insira um preço para adicionar o produto", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Lots are reloaded from the database on every
                                        // confirmation, so the list offered reflects the table at
                                        // the moment OK is pressed.
                                        List<Propri> listaPropsAux = new ArrayList<>();

                                        // Each lot row becomes a Propri. A row whose fabrico or
                                        // validade text fails to parse with FORMATO_DATA_SQLITE
                                        // throws ParseException and is left out. If every lot of a
                                        // product has an unparseable date, the product is saved
                                        // without a lot.
                                        Cursor cursor = new PropriTabela(myApplication.getDb()).getDados(cod);

                                            if (cursor.getCount() > 0) {
                                                // The loop starts before the first row, so each row
                                                // is visited exactly once. The getCount check only
                                                // skips the loop when the result is empty.
                                                while (cursor.moveToNext()) {
                                                    try {
                                                        listaPropsAux.add(new Propri(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("propri1")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("propri2")),
                                                                DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow("fabrico"))),
                                                                DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow("validade"))),
                                                                false
                                                        ));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                        // Any parsed lot means a lot must be chosen. The line is
                                        // saved only from the lot dialog's callback, so nothing is
                                        // written until a lot is picked.
                                        if (listaPropsAux.size() > 0) {
                                            AlertDialog.Builder builderPropri = new AlertDialog.Builder(Conta1.this);
                                            // retornaJanelaPropri returns the builder for the lot
                                            // list and calls back with the chosen Propri. The
                                            // callback runs later, after this onClick has
                                            // returned, and reads tv_input at that moment.
                                            builderPropri = retornaJanelaPropri(listaPropsAux, new LotesAdapter.PropriClick() {
                                                @Override
                                                public void onPropriClick(Propri propriSeleccionada) {
                                                    // Lot line: the product description gets the lot's
                                                    // descri in brackets, so "Leite" with lot "L12"
                                                    // becomes "Leite (L12)". The lot id is stored as
                                                    // text in the fifteenth argument. The ninth argument
                                                    // (quantity) is 1, and the eleventh (price) is the
                                                    // typed value.
                                                    ProFaturar pp = new ProFaturar(-1,
                                                            cod,
                                                            myApplication.getConta().getConta(),
                                                            0,
                                                            0,
                                                            0,
                                                            0,
                                                            0,
                                                            1,
                                                            0,
                                                            Double.valueOf(tv_input.getText().toString()),
                                                            arraylist.get(position).getDescri() + " (" + propriSeleccionada.getDescri() + ")",
                                                            arraylist.get(position).getUni(),
                                                            arraylist.get(position).getIva(),
                                                            String.valueOf(propriSeleccionada.getId()),
                                                            myApplication.getLocal().getCodigo(),
                                                            "",
                                                            (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0,
                                                            0,
                                                            "",
                                                            0,
                                                            0
                                                    );
                                                    // The refresh steps run only after a successful
                                                    // insert, in this order: carregaNrSerie, then
                                                    // atualizaLista, then the conditional atualizaConta.
                                                    if (proFaturarTabela.insertProd(pp) == false) {
                                                        Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // dialog here is the OK listener's parameter, the
                                                        // price prompt, which is already closing. It is not
                                                        // the product picker, so the picker stays open for
                                                        // another product.
                                                        dialog.dismiss();
                                                        carregaNrSerie(Conta1.this);
                                                        atualizaLista();
                                                        if (txtConta.getText().toString().equals("Conta")) {
                                                            atualizaConta();
                                                        }
                                                    }

                                                    // The expiry warning depends only on the chosen
                                                    // lot's validade being earlier than the current
                                                    // moment. It therefore also appears when the insert
                                                    // above failed.
                                                    if (propriSeleccionada.getValidade().before(new Date())) {
                                                        new SweetAlertDialog(Conta1.this, SweetAlertDialog.WARNING_TYPE)
                                                                .setTitleText("Atenção")
                                                                .setContentText("Lote excedeu a data de validade")
                                                                .setConfirmText("Ok")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                             @Override
                                                                                             public void onClick(SweetAlertDialog sDialog) {
                                                                                                 sDialog.dismissWithAnimation();
                                                                                             }
                                                                                         }
                                                                ).show();
                                                    }
                                                    // Closes the lot dialog through the shared field.
                                                    // This happens after the save attempt and after the
                                                    // optional warning, which stays up on its own until
                                                    // confirmed.
                                                    dialog1.dismiss();

                                                }
                                            });
                                            // dialog1 is assigned before show. The callback above
                                            // reads the field only when a lot is clicked, and by
                                            // then it finds this dialog.
                                            dialog1 = builderPropri.create();
                                            dialog1.show();
                                        } else {

                                            // No lots: the line is saved straight away with an
                                            // empty lot field and the plain product description.
                                            // The quantity is 1 and the price is the typed value.
                                            ProFaturar pp = new ProFaturar(-1,
                                                    cod,
                                                    myApplication.getConta().getConta(),
                                                    0,
                                                    0,
                                                    0,
                                                    0,
                                                    0,
                                                    1,
                                                    0,
                                                    Double.valueOf(tv_input.getText().toString()),
                                                    arraylist.get(position).getDescri(),
                                                    arraylist.get(position).getUni(),
                                                    arraylist.get(position).getIva(),
                                                    "",
                                                    myApplication.getLocal().getCodigo(),
                                                    "",
                                                    (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0,
                                                    0,
                                                    "",
                                                    0,
                                                    0
                                            );
                                            // Same success and failure handling as in the lot
                                            // callback, without the expiry check.
                                            if (proFaturarTabela.insertProd(pp) == false) {
                                                Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                            } else {
                                                // As in the lot callback, this dismisses the price
                                                // prompt named by the listener parameter, not the
                                                // picker.
                                                dialog.dismiss();
                                                carregaNrSerie(Conta1.this);
                                                atualizaLista();
                                                if (txtConta.getText().toString().equals("Conta")) {
                                                    atualizaConta();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            // Nothing is saved until OK is pressed. Closing the prompt with the
                            // back button leaves the account unchanged.
                            inputDlg.create().show();

                        } else if (!pedePreco && pedeQt) {

                            // Quantity-only path: the typed value becomes the quantity, and the
                            // price is read from the product's pvp1 column.
                            LayoutInflater li = LayoutInflater.from(Conta1.this);
                            View promptsView = li.inflate(R.layout.activity_text_input, null);

                            AlertDialog.Builder inputDlg = new AlertDialog.Builder(Conta1.this);
                            inputDlg.setView(promptsView);

                            final TextInputLayout textInput = promptsView.findViewById(R.id.inputLayout);
                            final EditText tv_input = promptsView.findViewById(R.id.txtTextInput);

                            if (pref.getInt("TAM_TEXTO", 0) > 0) {
                                tv_input.setTextSize(pref.getInt("TAM_TEXTO", 14) + 4);
                            }

                            tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                            // The same first field as in the price path, now labelled for
                            // quantity; its value goes to the ninth argument.
                            textInput.setHint("Quantidade");

                            tv_input.setText("");

                            // Set para o OK
                            inputDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty quantity saves nothing; the prompt still closes
                                    // after the toast.
                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Conta1.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                    } else {
                                        List<Propri> listaPropsAux = new ArrayList<>();

                                        // Loads the lots exactly as in the price path. Rows with
                                        // unparseable dates are dropped, and an empty result leads
                                        // to a save without a lot.
                                        Cursor cursor = new PropriTabela(myApplication.getDb()).getDados(cod);

                                            if (cursor.getCount() > 0) {
                                                while (cursor.moveToNext()) {
                                                    try {
                                                        listaPropsAux.add(new Propri(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("propri1")),
                                                                cursor.getString(cursor.getColumnIndexOrThrow("propri2")),
                                                                DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow("fabrico"))),
                                                                DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow("validade"))),
                                                                false
                                                        ));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                        // With at least one lot, the save is deferred to the lot
                                        // dialog's callback.
                                        if (listaPropsAux.size() > 0) {
                                            AlertDialog.Builder builderPropri = new AlertDialog.Builder(Conta1.this);
                                            builderPropri = retornaJanelaPropri(listaPropsAux, new LotesAdapter.PropriClick() {
                                                @Override
                                                public void onPropriClick(Propri propriSeleccionada) {
                                                    // The price is looked up inside the callback, so the
                                                    // pvp1 value is the one current when the lot is
                                                    // clicked. If no product row matches the code, the
                                                    // price stays 0.
                                                    double Pvp1 = 0;
                                                    Cursor cursor = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(arraylist.get(position).getCod());
                                                        if (cursor.getCount() > 0) {
                                                            cursor.moveToNext();
                                                            Pvp1 = cursor.getDouble(cursor.getColumnIndexOrThrow("pvp1"));
                                                        }

                                                    // The quantity is the typed value, so 2.5 yields a
                                                    // line of 2.5 units. The price is pvp1 passed
                                                    // through DadosApp.round with NR_CASAS_DECIMAIS. The
                                                    // lot goes into the description and the fifteenth
                                                    // argument, as in the price path.
                                                    ProFaturar pp = new ProFaturar(-1,
                                                            cod,
                                                            myApplication.getConta().getConta(),
                                                            0,
                                                            0,
                                                            0,
                                                            0,
                                                            0,
                                                            Double.valueOf(tv_input.getText().toString()),
                                                            0,
                                                            DadosApp.round(Pvp1, DadosApp.NR_CASAS_DECIMAIS),
                                                            arraylist.get(position).getDescri() + " (" + propriSeleccionada.getDescri() + ")",
                                                            arraylist.get(position).getUni(),
                                                            arraylist.get(position).getIva(),
                                                            String.valueOf(propriSeleccionada.getId()),
                                                            myApplication.getLocal().getCodigo(),
                                                            "",
                                                            (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0,
                                                            0,
                                                            "",
                                                            0,
                                                            0
                                                    );
                                                    // Only a successful insert closes the prompt and
                                                    // refreshes the list.
                                                    if (proFaturarTabela.insertProd(pp) == false) {
                                                        Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // dialog is the quantity prompt given to the OK
                                                        // listener, so the product picker stays open.
                                                        dialog.dismiss();
                                                        carregaNrSerie(Conta1.this);
                                                        atualizaLista();
                                                        if (txtConta.getText().toString().equals("Conta")) {
                                                            atualizaConta();
                                                        }
                                                    }

                                                    // Warns about an expired lot whether or not the
                                                    // insert succeeded.
                                                    if (propriSeleccionada.getValidade().before(new Date())) {
                                                        new SweetAlertDialog(Conta1.this, SweetAlertDialog.WARNING_TYPE)
                                                                .setTitleText("Atenção")
                                                                .setContentText("Lote excedeu a data de validade")
                                                                .setConfirmText("Ok")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                             @Override
                                                                                             public void onClick(SweetAlertDialog sDialog) {
                                                                                                 sDialog.dismissWithAnimation();
                                                                                             }
                                                                                         }
                                                                ).show();
                                                    }
                                                    // Closes the lot dialog through the shared field
                                                    // after the save attempt.
                                                    dialog1.dismiss();

                                                }
                                            });
                                            // Assigned before show so that the callback's
                                            // dialog1.dismiss reaches this instance.
                                            dialog1 = builderPropri.create();
                                            dialog1.show();
                                        } else {

                                            // Without lots, the price is read once here and the
                                            // line is saved immediately. A product with no
                                            // matching row gets price 0.
                                            double Pvp1 = 0;
                                            Cursor cursorPvp = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(arraylist.get(position).getCod());
                                                if (cursorPvp.getCount() > 0) {
                                                    cursorPvp.moveToNext();
                                                    Pvp1 = cursorPvp.getDouble(cursorPvp.getColumnIndexOrThrow("pvp1"));
                                                }

                                            // Plain description and an empty lot field. The
                                            // quantity is typed and the price is the rounded pvp1.
                                            ProFaturar pp = new ProFaturar(-1,
                                                    cod,
                                                    myApplication.getConta().getConta(),
                                                    0,
                                                    0,
                                                    0,
                                                    0,
                                                    0,
                                                    Double.valueOf(tv_input.getText().toString()),
                                                    0,
                                                    DadosApp.round(Pvp1, DadosApp.NR_CASAS_DECIMAIS),
                                                    arraylist.get(position).getDescri(),
                                                    arraylist.get(position).getUni(),
                                                    arraylist.get(position).getIva(),
                                                    "",
                                                    myApplication.getLocal().getCodigo(),
                                                    "",
                                                    (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0,
                                                    0,
                                                    "",
                                                    0,
                                                    0
                                            );
                                            // A failed insert shows the error toast; the closing
                                            // prompt and the picker are otherwise left as they
                                            // are.
                                            if (proFaturarTabela.insertProd(pp) == false) {
                                                Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                            } else {
                                                // Dismisses the quantity prompt, not the picker.
                                                dialog.dismiss();
                                                carregaNrSerie(Conta1.this);
                                                atualizaLista();
                                                if (txtConta.getText().toString().equals("Conta")) {
                                                    atualizaConta();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            // The prompt shows on top of the picker; the picker stays behind it.
                            inputDlg.create().show();

                        } else if (pedePreco && pedeQt) {

                            // Price-and-quantity path: one prompt with two fields. The first field
                            // is the quantity and the second is the price, and both are saved as
                            // typed.
                            LayoutInflater li = LayoutInflater.from(Conta1.this);
                            View promptsView = li.inflate(R.layout.activity_text_input, null);

                            AlertDialog.Builder inputDlg = new AlertDialog.Builder(Conta1.this);
                            inputDlg.setView(promptsView);

                            final TextInputLayout textInput = promptsView.findViewById(R.id.inputLayout);
                            final EditText tv_input = promptsView.findViewById(R.id.txtTextInput);

                            if (pref.getInt("TAM_TEXTO", 0) > 0) {
                                tv_input.setTextSize(pref.getInt("TAM_TEXTO", 14) + 4);
                            }

                            tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                            // The second field of activity_text_input is used only on this path.
                            // The other paths never change its visibility.
                            final TextInputLayout textInput1 = promptsView.findViewById(R.id.inputLayout1);
                            final EditText tv_input1 = promptsView.findViewById(R.id.txtTextInput1);


                            // Both the layout and the edit text are made visible so that the
                            // second field appears with its hint.
                            textInput1.setVisibility(View.VISIBLE);
                            tv_input1.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            tv_input1.setVisibility(View.VISIBLE);

                            textInput.setHint("Quantidade");
                            tv_input.setText("");

                            // This hint is spelled without the cedilla, unlike the price-only
                            // path.
                            textInput1.setHint("Preco");
                            tv_input1.setText("");

                            // Set para o OK
                            inputDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The quantity is checked first, so with both fields empty
                                    // only the quantity toast appears. Either toast means nothing
                                    // is saved, and the prompt closes anyway.
                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Conta1.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                    } else {
                                        if (tv_input1.getText().toString().isEmpty()) {
                                            Toast.makeText(Conta1.this, "Insira um preço para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        } else {
                                            List<Propri> listaPropsAux = new ArrayList<>();

                                            // Lot loading is the same as on the other paths; rows
                                            // with unparseable dates are skipped.
                                            Cursor cursor = new PropriTabela(myApplication.getDb()).getDados(cod);

                                                if (cursor.getCount() > 0) {
                                                    while (cursor.moveToNext()) {
                                                        try {
                                                            listaPropsAux.add(new Propri(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                                                                    cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                                                                    cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                                                                    cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                                                                    cursor.getString(cursor.getColumnIndexOrThrow("propri1")),
                                                                    cursor.getString(cursor.getColumnIndexOrThrow("propri2")),
                                                                    DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow("fabrico"))),
                                                                    DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow("validade"))),
                                                                    false
                                                            ));
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                            // Lots present: both typed values are held by the
                                            // views until a lot is chosen.
                                            if (listaPropsAux.size() > 0) {

                                                AlertDialog.Builder builderPropri = new AlertDialog.Builder(Conta1.this);
                                                builderPropri = retornaJanelaPropri(listaPropsAux, new LotesAdapter.PropriClick() {
                                                    @Override
                                                    public void onPropriClick(Propri propriSeleccionada) {
                                                        // Both typed values are parsed when the lot is
                                                        // clicked: quantity 3 and price 1.20 give 3 units at
                                                        // 1.2. The price gets no rounding.
                                                        ProFaturar pp = new ProFaturar(-1,
                                                                cod,
                                                                myApplication.getConta().getConta(),
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                0,
                                                                Double.valueOf(tv_input.getText().toString()),
                                                                0,
                                                                Double.valueOf(tv_input1.getText().toString()),
                                                                arraylist.get(position).getDescri() + " (" + propriSeleccionada.getDescri() + ")",
                                                                arraylist.get(position).getUni(),
                                                                arraylist.get(position).getIva(),
                                                                String.valueOf(propriSeleccionada.getId()),
                                                                myApplication.getLocal().getCodigo(),
                                                                "",
                                                                (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0,
                                                                0,
                                                                "",
                                                                0,
                                                                0
                                                        );
                                                        // Refreshes only when the insert succeeds.
                                                        if (proFaturarTabela.insertProd(pp) == false) {
                                                            Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            // dialog is the two-field prompt passed to the OK
                                                            // listener, so the product picker stays open.
                                                            dialog.dismiss();
                                                            carregaNrSerie(Conta1.this);
                                                            atualizaLista();
                                                            if (txtConta.getText().toString().equals("Conta")) {
                                                                atualizaConta();
                                                            }
                                                        }

                                                        // Warns about an expired lot independently of the
                                                        // insert result.
                                                        if (propriSeleccionada.getValidade().before(new Date())) {
                                                            new SweetAlertDialog(Conta1.this, SweetAlertDialog.WARNING_TYPE)
                                                                    .setTitleText("Atenção")
                                                                    .setContentText("Lote excedeu a data de validade")
                                                                    .setConfirmText("Ok")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                 @Override
                                                                                                 public void onClick(SweetAlertDialog sDialog) {
                                                                                                     sDialog.dismissWithAnimation();
                                                                                                 }
                                                                                             }
                                                                    ).show();
                                                        }
                                                        // Closes the lot dialog via the shared field once
                                                        // the save attempt is over.
                                                        dialog1.dismiss();

                                                    }
                                                });
                                                // The field is set before show so that the callback
                                                // finds this dialog.
                                                dialog1 = builderPropri.create();
                                                dialog1.show();
                                            } else {
                                                // No lots: saved at once with both typed values, the
                                                // plain description and an empty lot field.
                                                ProFaturar pp = new ProFaturar(-1,
                                                        cod,
                                                        myApplication.getConta().getConta(),
                                                        0,
                                                        0,
                                                        0,
                                                        0,
                                                        0,
                                                        Double.valueOf(tv_input.getText().toString()),
                                                        0,
                                                        Double.valueOf(tv_input1.getText().toString()),
                                                        arraylist.get(position).getDescri(),
                                                        arraylist.get(position).getUni(),
                                                        arraylist.get(position).getIva(),
                                                        "",
                                                        myApplication.getLocal().getCodigo(),
                                                        "",
                                                        (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0,
                                                        0,
                                                        "",
                                                        0,
                                                        0
                                                );
                                                // The error toast is the only failure feedback; the
                                                // entered values are not kept.
                                                if (proFaturarTabela.insertProd(pp) == false) {
                                                    Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    // Dismisses the two-field prompt; the picker
                                                    // remains.
                                                    dialog.dismiss();
                                                    carregaNrSerie(Conta1.this);
                                                    atualizaLista();
                                                    if (txtConta.getText().toString().equals("Conta")) {
                                                        atualizaConta();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                            // The prompt opens over the picker; nothing is saved until OK is
                            // pressed with both fields filled.
                            inputDlg.create().show();

                        } else {
                            // No-prompt path: the lot check runs immediately on the click, with
                            // the quantity fixed at 1 and the rounded pvp1 as the price.
                            List<Propri> listaPropsAux = new ArrayList<>();

                            // Uses its own cursor name, since cursor still holds the flag lookup
                            // that is closed at the end of onItemClick.
                            Cursor cursor1 = new PropriTabela(myApplication.getDb()).getDados(cod);

                                if (cursor1.getCount() > 0) {
                                    while (cursor1.moveToNext()) {
                                        try {
                                            listaPropsAux.add(new Propri(cursor1.getInt(cursor1.getColumnIndexOrThrow("id")),
                                                    cursor1.getString(cursor1.getColumnIndexOrThrow("codigo")),
                                                    cursor1.getString(cursor1.getColumnIndexOrThrow("nome")),
                                                    cursor1.getString(cursor1.getColumnIndexOrThrow("descri")),
                                                    cursor1.getString(cursor1.getColumnIndexOrThrow("propri1")),
                                                    cursor1.getString(cursor1.getColumnIndexOrThrow("propri2")),
                                                    DadosApp.FORMATO_DATA_SQLITE.parse(cursor1.getString(cursor1.getColumnIndexOrThrow("fabrico"))),
                                                    DadosApp.FORMATO_DATA_SQLITE.parse(cursor1.getString(cursor1.getColumnIndexOrThrow("validade"))),
                                                    false
                                            ));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            // Lots present: the save waits for the lot dialog's callback, as on
                            // the prompting paths.
                            if (listaPropsAux.size() > 0) {

                                AlertDialog.Builder builderPropri = new AlertDialog.Builder(Conta1.this);
                                builderPropri = retornaJanelaPropri(listaPropsAux, new LotesAdapter.PropriClick() {
                                    @Override
                                    public void onPropriClick(Propri propriSeleccionada) {
                                        // Price read inside the callback; 0 when no product row
                                        // matches.
                                        double Pvp1 = 0;

                                        Cursor cursor = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(arraylist.get(position).getCod());
                                            if (cursor.getCount() > 0) {
                                                cursor.moveToNext();
                                                Pvp1 = cursor.getDouble(cursor.getColumnIndexOrThrow("pvp1"));
                                            }

                                        // The code comes straight from arraylist at the clicked
                                        // position, the same value captured in cod.
                                        ProFaturar pp = new ProFaturar(-1,
                                                arraylist.get(position).getCod(),
                                                myApplication.getConta().getConta(),
                                                0,
                                                0,
                                                0,
                                                0,
                                                0,
                                                1,
                                                0,
                                                DadosApp.round(Pvp1, DadosApp.NR_CASAS_DECIMAIS),
                                                arraylist.get(position).getDescri() + " (" + propriSeleccionada.getDescri() + ")",
                                                arraylist.get(position).getUni(),
                                                arraylist.get(position).getIva(),
                                                String.valueOf(propriSeleccionada.getId()),
                                                myApplication.getLocal().getCodigo(),
                                                "",
                                                (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0,
                                                0,
                                                "",
                                                0,
                                                0
                                        );
                                        // Success is required before the picker closes and the
                                        // lists refresh.
                                        if (proFaturarTabela.insertProd(pp) == false) {
                                            Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            // No listener parameter shadows dialog here, so it
                                            // names the product picker itself. A successful save
                                            // therefore closes the picker, unlike on the prompting
                                            // paths.
                                            dialog.dismiss();
                                            carregaNrSerie(Conta1.this);
                                            atualizaLista();
                                            if (txtConta.getText().toString().equals("Conta")) {
                                                atualizaConta();
                                            }
                                        }

                                        // Expired lots raise the warning even when the insert
                                        // failed.
                                        if (propriSeleccionada.getValidade().before(new Date())) {
                                            new SweetAlertDialog(Conta1.this, SweetAlertDialog.WARNING_TYPE)
                                                    .setTitleText("Atenção")
                                                    .setContentText("Lote excedeu a data de validade")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                 @Override
                                                                                 public void onClick(SweetAlertDialog sDialog) {
                                                                                     sDialog.dismissWithAnimation();
                                                                                 }
                                                                             }
                                                    ).show();
                                        }
                                        // Closes the lot dialog after the save attempt and the
                                        // optional warning.
                                        dialog1.dismiss();

                                    }
                                });
                                // Set before show so that dialog1.dismiss in the callback reaches
                                // this dialog.
                                dialog1 = builderPropri.create();
                                dialog1.show();
                            } else {
                                // No lots: the price is read once and the line is saved
                                // immediately.
                                double Pvp1 = 0;

                                Cursor cursor2 = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(arraylist.get(position).getCod());
                                    if (cursor2.getCount() > 0) {
                                        cursor2.moveToNext();
                                        Pvp1 = cursor2.getDouble(cursor2.getColumnIndexOrThrow("pvp1"));
                                    }

                                // Quantity 1, the rounded pvp1, the plain description and an empty
                                // lot field.
                                ProFaturar pp = new ProFaturar(-1,
                                        arraylist.get(position).getCod(),
                                        myApplication.getConta().getConta(),
                                        0,
                                        0,
                                        0,
                                        0,
                                        0,
                                        1,
                                        0,
                                        DadosApp.round(Pvp1, DadosApp.NR_CASAS_DECIMAIS),
                                        arraylist.get(position).getDescri(),
                                        arraylist.get(position).getUni(),
                                        arraylist.get(position).getIva(),
                                        "",
                                        myApplication.getLocal().getCodigo(),
                                        "",
                                        (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0,
                                        0,
                                        "",
                                        0,
                                        0
                                );
                                // A failed insert leaves the picker open with only the error
                                // toast.
                                if (proFaturarTabela.insertProd(pp) == false) {
                                    Toast.makeText(Conta1.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    // Closes the product picker after a successful save.
                                    dialog.dismiss();
                                    carregaNrSerie(Conta1.this);
                                    atualizaLista();
                                    if (txtConta.getText().toString().equals("Conta")) {
                                        atualizaConta();
                                    }
                                }
                            }
                        }
                    }
                // Only the getProdCod cursor is closed here. Closing it right away is possible
                // because the flags were already copied into locals, and the nested listeners use
                // cod and position instead of this cursor.
                if (cursor != null) {
                    cursor.close();
                }
            }
        });


        // Called after the click listener is attached and before dialog.show, so the list is set
        // up by the time the user can touch it.
        prepareListProdsSearch(listProds);

        // Showing the picker is the last step; everything above only wires up listeners.
        dialog.show();
    }


}
