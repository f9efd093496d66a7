package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.textfield.TextInputLayout;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt6;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt6Tabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

@SuppressWarnings({"ResultOfMethodCallIgnored", "Convert2Lambda", "RedundantSuppression"})
public class Vendas extends AppCompatActivity {
    // Supplies the database, the current account and the local for every inserted row, so it must
    // be set before any sale method runs.
    MyApplication myApplication;

    // Read by the confirm handler to decide whether atualizaContas() is called after the rows are
    // inserted.
    public static boolean modoTablet, modo_landscape;
    // Read each time a descriptive row is inserted to pick the tax flag, so it must be assigned
    // before adicionaDescritivo runs or the call throws.
    public static Spinner sp_tipoDoc;

    /* fun√ßoes */

    /**
     * Adds the product's descriptive lines to the sale, either directly or through a dialog
     * that lets the user fill in the lines that ask for a value.
     */
    private void adicionaDescritivo(String referencia){
        // Declared without a value and assigned exactly once in each branch below, so it stays
        // effectively final and the anonymous button listeners can still read it.
        Produt6 produt6;
        Cursor cursor = new Produt6Tabela(myApplication.getDb()).seleciona(referencia);

        if(cursor.getCount() > 0){
            // Only the first matching row is read, and further rows for the same reference are
            // ignored. An empty result leaves produt6 null, so nothing is added.
            cursor.moveToNext();
            produt6 = new Produt6(
                    cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                    cursor.getString(cursor.getColumnIndexOrThrow("descritivo1")),
                    cursor.getString(cursor.getColumnIndexOrThrow("descritivo2")),
                    cursor.getString(cursor.getColumnIndexOrThrow("descritivo3")),
                    cursor.getString(cursor.getColumnIndexOrThrow("descritivo4")),
                    cursor.getString(cursor.getColumnIndexOrThrow("descritivo5")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("pedevalor1")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("pedevalor2")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("pedevalor3")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("pedevalor4")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("pedevalor5")));
        }else{
            produt6 = null;
        }

        if(produt6 != null){
            boolean pedevalor1, pedevalor2, pedevalor3, pedevalor4, pedevalor5;

            // A line asks for a value only when its flag is exactly 1. A stored 0, or any other
            // number, makes it a fixed text line.
            pedevalor1 = produt6.getPedevalor1() == 1;
            pedevalor2 = produt6.getPedevalor2() == 1;
            pedevalor3 = produt6.getPedevalor3() == 1;
            pedevalor4 = produt6.getPedevalor4() == 1;
            pedevalor5 = produt6.getPedevalor5() == 1;

            // When no line asks for a value, every non-blank description goes straight into the
            // sale without a dialog. Rows are inserted in order 1 to 5, so each takes the next id
            // from autoincrementProFaturar() in that order.
            if(!pedevalor1 && !pedevalor2 && !pedevalor3 && !pedevalor4 && !pedevalor5){
                // trim() makes a description of only spaces count as empty. A null description
                // would throw here.
                if(!produt6.getDescritivo_1().trim().isEmpty() && !pedevalor1){
                    // Each descriptive row copies the current account and the local's code, and
                    // fixes the remaining numeric fields. The tax flag is 1 when
                    // DadosApp.iva_incluido reports tax included for the document type selected in
                    // sp_tipoDoc at the moment of insertion, otherwise 0.
                    ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_1(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                    boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                    // A failed insert only shows a toast, and the remaining lines are still
                    // attempted, so a sale can end up with some of its lines missing.
                    if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                }

                if(!produt6.getDescritivo_2().trim().isEmpty() && !pedevalor2){
                    ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_2(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                    boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                    if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                }

                if(!produt6.getDescritivo_3().trim().isEmpty() && !pedevalor3){
                    ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_3(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                    boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                    if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                }

                if(!produt6.getDescritivo_4().trim().isEmpty() && !pedevalor4){
                    ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_4(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                    boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                    if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                }

                if(!produt6.getDescritivo_5().trim().isEmpty() && !pedevalor5){
                    ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_5(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                    boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                    if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                }
            }else{
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                // Inflated without a parent because the AlertDialog supplies the container once
                // the view is set.
                View view = LayoutInflater.from(this).inflate(R.layout.popup_descritivo_prod, null);

                EditText txt_descritivo_1 = view.findViewById(R.id.txt_descritivo_1);
                EditText txt_descritivo_2 = view.findViewById(R.id.txt_descritivo_2);
                EditText txt_descritivo_3 = view.findViewById(R.id.txt_descritivo_3);
                EditText txt_descritivo_4 = view.findViewById(R.id.txt_descritivo_4);
                EditText txt_descritivo_5 = view.findViewById(R.id.txt_descritivo_5);

                TextInputLayout ti_descritivo_1 = view.findViewById(R.id.ti_descritivo_1);
                TextInputLayout ti_descritivo_2 = view.findViewById(R.id.ti_descritivo_2);
                TextInputLayout ti_descritivo_3 = view.findViewById(R.id.ti_descritivo_3);
                TextInputLayout ti_descritivo_4 = view.findViewById(R.id.ti_descritivo_4);
                TextInputLayout ti_descritivo_5 = view.findViewById(R.id.ti_descritivo_5);

                // Always true here, since this branch is reached only when at least one flag is
                // set, so the custom view is always attached.
                if(pedevalor1 || pedevalor2 || pedevalor3 || pedevalor4 || pedevalor5){
                    dialog.setView(view);

                    // Lines that don't ask for a value are hidden together with their
                    // TextInputLayout, so the dialog shows only the fields to be filled.
                    if(!pedevalor1) txt_descritivo_1.setVisibility(View.GONE);
                    if(!pedevalor2) txt_descritivo_2.setVisibility(View.GONE);
                    if(!pedevalor3) txt_descritivo_3.setVisibility(View.GONE);
                    if(!pedevalor4) txt_descritivo_4.setVisibility(View.GONE);
                    if(!pedevalor5) txt_descritivo_5.setVisibility(View.GONE);

                    if(!pedevalor1) ti_descritivo_1.setVisibility(View.GONE);
                    if(!pedevalor2) ti_descritivo_2.setVisibility(View.GONE);
                    if(!pedevalor3) ti_descritivo_3.setVisibility(View.GONE);
                    if(!pedevalor4) ti_descritivo_4.setVisibility(View.GONE);
                    if(!pedevalor5) ti_descritivo_5.setVisibility(View.GONE);

                    // The description becomes the prompt of its field, telling the user what value
                    // to type. Hidden fields get it too, which has no visible effect.
                    txt_descritivo_1.setHint(produt6.getDescritivo_1());
                    txt_descritivo_2.setHint(produt6.getDescritivo_2());
                    txt_descritivo_3.setHint(produt6.getDescritivo_3());
                    txt_descritivo_4.setHint(produt6.getDescritivo_4());
                    txt_descritivo_5.setHint(produt6.getDescritivo_5());
                }

                dialog.setPositiveButton("Inserir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Line 1 is added when it has a description or the user typed something.
                        // When a value is typed for a value line, the row text is the description,
                        // a space and the typed text; for example "Cor" and "Azul" give "Cor
                        // Azul". Otherwise the bare description is stored, even if the field was
                        // left blank.
                        if(!produt6.getDescritivo_1().trim().isEmpty() || !txt_descritivo_1.getText().toString().trim().isEmpty()){
                            if(!txt_descritivo_1.getText().toString().trim().isEmpty() && pedevalor1){
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, (pedevalor1 ? (produt6.getDescritivo_1() + " " + txt_descritivo_1.getText().toString()) : produt6.getDescritivo_1()), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }else{
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_1(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted)Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }
                        }

                        // Unlike line 1 and the cancel handler, lines 2 to 5 test the description
                        // without trim(), so a description made only of spaces is still inserted
                        // here. A non-empty description is always inserted. The typed value is
                        // appended only when the line asks for one and its field isn't blank.
                        if(!produt6.getDescritivo_2().isEmpty()){
                            if(!txt_descritivo_2.getText().toString().trim().isEmpty() && pedevalor2){
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, (pedevalor2 ? (produt6.getDescritivo_2() + " " + txt_descritivo_2.getText().toString()) : produt6.getDescritivo_2()), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }else{
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_2(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }
                        }

                        if(!produt6.getDescritivo_3().isEmpty()){
                            if(!txt_descritivo_3.getText().toString().trim().isEmpty() && pedevalor3){
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, (pedevalor3 ? (produt6.getDescritivo_3() + " " + txt_descritivo_3.getText().toString()) : produt6.getDescritivo_3()), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }else{
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_3(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }
                        }

                        if(!produt6.getDescritivo_4().isEmpty()){
                            if(!txt_descritivo_4.getText().toString().trim().isEmpty() && pedevalor4){
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, (pedevalor4 ? (produt6.getDescritivo_4() + " " + txt_descritivo_4.getText().toString()) : produt6.getDescritivo_4()), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }else{
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_4(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }
                        }

                        if(!produt6.getDescritivo_5().isEmpty()){
                            if(!txt_descritivo_5.getText().toString().trim().isEmpty() && pedevalor5){
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, (pedevalor5 ? (produt6.getDescritivo_5() + " " + txt_descritivo_5.getText().toString()) : produt6.getDescritivo_5()), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }else{
                                ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_5(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                                boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }
                        }

                        // atualizaContas() runs only in tablet or landscape layout. The cancel
                        // handler inserts rows without calling it.
                        if(modoTablet || modo_landscape) atualizaContas();
                        dialog.dismiss();
                    }
                });

                dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling still adds the description lines that don't ask for a value
                        // and drops only the value lines. The product's plain descriptions
                        // therefore reach the sale whichever button is pressed.
                        if(!produt6.getDescritivo_1().trim().isEmpty() && !pedevalor1){
                            ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_1(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                            boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                            if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                        }

                        if(!produt6.getDescritivo_2().trim().isEmpty() && !pedevalor2){
                            ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_2(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                            boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                            if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                        }

                        if(!produt6.getDescritivo_3().trim().isEmpty() && !pedevalor3){
                            ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_3(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                            boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                            if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                        }

                        if(!produt6.getDescritivo_4().trim().isEmpty() && !pedevalor4){
                            ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_4(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                            boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                            if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                        }

                        if(!produt6.getDescritivo_5().trim().isEmpty() && !pedevalor5){
                            ProFaturar proFaturar = new ProFaturar(autoincrementProFaturar(), "", myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, produt6.getDescritivo_5(), 0, 1.00, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0.0, "", 0, 0);
                            boolean isInserted = new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                            if(!isInserted) Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                });

                // Back press and outside taps can't close the dialog, so one of the two buttons
                // always runs and the product's fixed lines are always inserted.
                dialog.setCancelable(false);
                dialog.create().show();
            }
        }
    }
}
