package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.textfield.TextInputLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri1;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.LotesAdapter;
import pt.bridalin.pos.Main.Adapters.PropriAdapter;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Sales screen. addProd reads the static document-type spinner and the static mode flags when it
 * builds each document line.
 */
public class Vendas extends AppCompatActivity {

    MyApplication myApplication;
    /**
     * pedeqt and pedepreco are copied from the scanned product's row. pdqt and pdPreco hold the
     * last typed values and are read later by the selection callbacks.
     */
    boolean pedeqt, pedepreco, exit;
    double pdqt, pdPreco;
    /**
     * When either flag is true, every insert in addProd is followed by atualizaContas.
     */
    public static boolean modo_landscape, modoTablet;
    /**
     * This field is shadowed inside addProd by the product's integer IVA rate.
     */
    private double iva;

    /**
     * Its selected position decides iva_incluido, both for the price conversion at scan time and
     * for the flag stored on each line.
     */
    public static Spinner sp_tipoDoc;
    BarcodeDetector barcodeDetector;
    CameraSource cameraSource;

    /**
     * These hold the chooser currently open at each level, so the nested callbacks can dismiss
     * their parent lists. In the three-level flow they hold lots, first properties and second
     * properties; in the property-only flow dialog1 holds first properties and dialog2 second
     * properties.
     */
    AlertDialog dialog1, dialog2, dialog3;

    // Procura o produto pelo código de barras e adiciona-o ao documento, pedindo quantidade e/ou preço quando o produto o exige.
    private void addProd(final String codBarras) {

        // The flag is reset on every call; only a successful direct insert sets it again.
        exit = false;

        // Dialogs and toasts must be created on the UI thread, so the whole lookup and every
        // prompt is posted there.
        Vendas.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                while (!exit) {

                    ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                    Cursor rs = produtosTabela.getProdBarras(codBarras);

                    if (rs.getCount() > 0) {
                        // Only the first product row is used when several products share the
                        // barcode.
                        rs.moveToNext();

                        // Only a stored 1 turns a flag on; any other value leaves it off.
                        pedeqt = rs.getInt(rs.getColumnIndexOrThrow("pedeqt")) == 1;
                        pedepreco = rs.getInt(rs.getColumnIndexOrThrow("pedepreco")) == 1;

                        String descri = rs.getString(rs.getColumnIndexOrThrow("descri"));
                        int unidade = rs.getInt(rs.getColumnIndexOrThrow("Unidade"));
                        // This local shadows the double field iva. Inside this method iva always
                        // means the product's integer rate from column "Iva".
                        int iva = rs.getInt(rs.getColumnIndexOrThrow("Iva"));
                        String codprod = rs.getString(rs.getColumnIndexOrThrow("codigo"));
                        double preco = rs.getDouble(rs.getColumnIndexOrThrow("pvp1"));

                        // When the selected document type fails iva_incluido, pvp1 is passed
                        // through retornaValorSemIva here, once, before any branch. preco,
                        // finalPreco and the prefilled price text below all hold this converted
                        // value.
                        if (!DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication))
                            preco = DadosApp.retornaValorSemIva(preco, iva, 1, 0, 0, myApplication);

                        if (pedeqt && !pedepreco) {

                            LayoutInflater li = LayoutInflater.from(Vendas.this);
                            View promptsView = li.inflate(R.layout.activity_text_input, null);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Vendas.this);

                            final TextInputLayout layout = promptsView.findViewById(R.id.inputLayout);
                            final EditText tv_input = promptsView.findViewById(R.id.txtTextInput);
                            // The raw input type only changes the keyboard. The text is still
                            // parsed by Double.valueOf when OK is pressed.
                            tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            layout.setHint("Quantidade");
                            tv_input.setText("");
                            tv_input.setSelectAllOnFocus(true);
                            tv_input.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(tv_input, InputMethodManager.SHOW_IMPLICIT);
                            // preco may be reassigned above, so it is not effectively final and
                            // the anonymous listeners cannot capture it. Every stored price in
                            // this quantity branch comes from this copy.
                            final double finalPreco = preco;
                            alertDialogBuilder.setView(promptsView);
                            alertDialogBuilder
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Only emptiness is checked. The positive button
                                                    // closes the dialog after onClick, so returning here
                                                    // drops this scan without adding anything.
                                                    if (tv_input.getText().toString().isEmpty()) {
                                                        Toast.makeText(Vendas.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                                        return;
                                                    }

                                                    // pdqt is a field, not a local, so every lot or
                                                    // property callback below reads the quantity typed
                                                    // most recently. Double.valueOf expects '.' as the
                                                    // decimal mark.
                                                    pdqt = Double.valueOf(tv_input.getText().toString());
                                                    String codmotivo = "";

                                                    EmpresaTabela empresaTabela4 = new EmpresaTabela(myApplication.getDb());
                                                    Cursor dados4 = empresaTabela4.getDados();

                                                    // An empty company table leaves codmotivo as "",
                                                    // which selects the branch that keeps the product's
                                                    // own iva rate. Only the first company row is read.
                                                    if (dados4.getCount() > 0) {
                                                        dados4.moveToNext();
                                                        codmotivo = dados4.getString(dados4.getColumnIndexOrThrow("CODMOTIVO"));
                                                    }
                                                    if (dados4 != null)
                                                        dados4.close();

                                                    List<Propri> propries = new ArrayList<>();
                                                    PropriTabela p = new PropriTabela(myApplication.getDb());

                                                    Cursor dados5 = p.getDados(codprod);
                                                    // If fabrico or validade fails to parse with
                                                    // FORMATO_DATA_SQLITE, the ParseException is caught
                                                    // per row, so that lot is left out of the list. NULL
                                                    // dates are kept as null.
                                                    if (dados5.getCount() > 0) {
                                                        while (dados5.moveToNext()) {
                                                            try {
                                                                int id = dados5.getInt(dados5.getColumnIndexOrThrow("id"));
                                                                String codigo = dados5.getString(dados5.getColumnIndexOrThrow("codigo"));
                                                                String nome = dados5.getString(dados5.getColumnIndexOrThrow("nome"));
                                                                // This local shadows the product's descri only
                                                                // inside the loop. The ProFaturar lines in the
                                                                // callbacks below use the product's description, not
                                                                // the lot's.
                                                                String descri = dados5.getString(dados5.getColumnIndexOrThrow("descri"));
                                                                String propri1codigo = dados5.getString(dados5.getColumnIndexOrThrow("propri1"));
                                                                String propri2codigo = dados5.getString(dados5.getColumnIndexOrThrow("propri2"));
                                                                Date fabrico = null;
                                                                if (dados5.getString(dados5.getColumnIndexOrThrow("fabrico")) != null)
                                                                    fabrico = DadosApp.FORMATO_DATA_SQLITE.parse(dados5.getString(dados5.getColumnIndexOrThrow("fabrico")));
                                                                Date validade = null;
                                                                if (dados5.getString(dados5.getColumnIndexOrThrow("validade")) != null)
                                                                    validade = DadosApp.FORMATO_DATA_SQLITE.parse(dados5.getString(dados5.getColumnIndexOrThrow("validade")));

                                                                propries.add(new Propri(id, codigo, nome, descri, propri1codigo, propri2codigo, fabrico, validade, false));
                                                            } catch (ParseException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    List<Propri1> propri1List = new ArrayList<>();
                                                    Propri1Tabela p1 = new Propri1Tabela(myApplication.getDb());

                                                    Cursor dados6 = p1.getDados(codprod);
                                                    if (dados6.getCount() > 0) {
                                                        while (dados6.moveToNext()) {
                                                            int id = dados6.getInt(dados6.getColumnIndexOrThrow(Propri1Tabela.ID));
                                                            String idProd = codprod;
                                                            String codigo = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.PROPRI));
                                                            String nome = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.NOME));
                                                            String descri = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.DESCRI));
                                                            propri1List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                        }
                                                    }

                                                    // There are four cases, decided by which lists are
                                                    // non-empty. Lots only shows the lot list.
                                                    // Properties only shows the first-property list,
                                                    // then the second-property list if it has rows. Both
                                                    // shows lots, then first property, then second
                                                    // property. Neither inserts at once.
                                                    if (propries.size() > 0 && propri1List.size() == 0) {

                                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendas.this);
                                                        // codmotivo is reassigned from the company row, so
                                                        // it cannot be captured directly. This
                                                        // effectively-final copy is what the lot callback
                                                        // reads.
                                                        String finalCodmotivo1 = codmotivo;
                                                        AlertDialog.Builder b = retornaJanelaPropri(propries, new LotesAdapter.PropriClick() {
                                                            @Override
                                                            public void onPropriClick(Propri propri) {

                                                                // The last flag is 1 when the document type selected
                                                                // at this moment includes IVA. It is read when the
                                                                // line is built, after the dialogs, not when the
                                                                // product was scanned.
                                                                ProFaturar prodFaturar;

                                                                // With a non-empty CODMOTIVO the line is stored with
                                                                // 1 in the IVA position and a price passed once more
                                                                // through retornaValorSemIva. With an empty one it
                                                                // keeps the product's iva rate and finalPreco
                                                                // unchanged. Every ProFaturar pair in this method
                                                                // follows the same split.
                                                                if (!finalCodmotivo1.equals(""))
                                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                            pdqt, 0, DadosApp.round((DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                else
                                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                            pdqt, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                if (!proFaturarTabela.insertProd(prodFaturar))
                                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                if (modoTablet || modo_landscape)
                                                                    atualizaContas();

                                                                // Expiry only warns: the line has already been
                                                                // inserted above. A null validade never warns.
                                                                // before(new Date()) compares against the current
                                                                // instant.
                                                                if (propri.getValidade() != null) {
                                                                    if (propri.getValidade().before(new Date())) {
                                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                                                .setTitleText("Aten\u00e7\u00e3o")
                                                                                .setContentText("Lote excedeu a data de validade")
                                                                                .setConfirmText("Ok")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        // dialog1 is also dismissed at the end of the lot
                                                                                        // callback, before this warning is confirmed.
                                                                                        dialog1.dismiss();
                                                                                        sDialog.dismissWithAnimation();
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    }
                                                                }

                                                                // Picking a lot always closes the lot list, whether
                                                                // or not the insert succeeded.
                                                                dialog1.dismiss();
                                                            }
                                                        });
                                                        dialog1 = b.create();
                                                        dialog1.show();
                                                    } else if (propri1List.size() > 0 && propries.size() == 0) {

                                                        // Second-property rows are loaded once, before the
                                                        // first-property list opens, and reused for every
                                                        // pick in it.
                                                        List<Propri1> propri2List = new ArrayList<>();
                                                        Propri2Tabela propri2Tabela = new Propri2Tabela(myApplication.getDb());

                                                        Cursor dados7 = propri2Tabela.getDados(codprod);
                                                        if (dados7.getCount() > 0) {
                                                            while (dados7.moveToNext()) {
                                                                int id = dados7.getInt(dados7.getColumnIndexOrThrow(Propri2Tabela.ID));
                                                                String idProd = codprod;
                                                                String codigo = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.PROPRI));
                                                                String nome = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.NOME));
                                                                String descri = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.DESCRI));
                                                                propri2List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                            }
                                                        }

                                                        AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                        String finalCodmotivo = codmotivo;
                                                        // In this flow dialog1 holds the first-property
                                                        // list; there is no lot list.
                                                        AlertDialog.Builder b1 = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                            @Override
                                                            public void onPropriClick(Propri1 propri) {

                                                                // With no second-property rows, the first-property
                                                                // choice alone completes the line.
                                                                if (propri2List.size() > 0) {

                                                                    AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                    AlertDialog.Builder b1 = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                                        @Override
                                                                        public void onPropriClick(Propri1 propri2) {
                                                                            ProFaturar prodFaturar;
                                                                            if (!finalCodmotivo.equals(""))
                                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                        pdqt, 0, DadosApp.round((DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri() + " - " + propri2.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                            else
                                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                        pdqt, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri() + " - " + propri2.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                            if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                            if (modoTablet || modo_landscape)
                                                                                atualizaContas();

                                                                            // Both levels are closed after the second-property
                                                                            // pick: dialog2 is the second-property list and
                                                                            // dialog1 the first-property list.
                                                                            dialog2.dismiss();
                                                                            dialog1.dismiss();
                                                                        }
                                                                    });
                                                                    dialog2 = b1.create();
                                                                    dialog2.show();
                                                                } else {

                                                                    ProFaturar prodFaturar;
                                                                    if (!finalCodmotivo.equals(""))
                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                pdqt, 0, DadosApp.round((DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0,0);
                                                                    else
                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                pdqt, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                    if (!proFaturarTabela.insertProd(prodFaturar))
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    if (modoTablet || modo_landscape)
                                                                        atualizaContas();

                                                                    dialog1.dismiss();
                                                                }
                                                            }
                                                        });
                                                        dialog1 = b1.create();
                                                        dialog1.show();
                                                    } else if (propri1List.size() > 0 && propries.size() > 0) {

                                                        AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                        String finalCodmotivo2 = codmotivo;
                                                        AlertDialog.Builder b1 = retornaJanelaPropri(propries, new LotesAdapter.PropriClick() {
                                                            @Override
                                                            public void onPropriClick(Propri propri) {

                                                                AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                AlertDialog.Builder b2 = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                                    @Override
                                                                    public void onPropriClick(Propri1 propri1) {

                                                                        // In the three-level flow, second-property rows are
                                                                        // reloaded on every first-property pick.
                                                                        List<Propri1> propri2List = new ArrayList<>();
                                                                        Propri2Tabela propri2Tabela = new Propri2Tabela(myApplication.getDb());

                                                                        Cursor dados8 = propri2Tabela.getDados(codprod);
                                                                        if (dados8.getCount() > 0) {
                                                                            while (dados8.moveToNext()) {
                                                                                int id = dados8.getInt(dados8.getColumnIndexOrThrow(Propri2Tabela.ID));
                                                                                String idProd = codprod;
                                                                                String codigo = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.PROPRI));
                                                                                String nome = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.NOME));
                                                                                String descri = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.DESCRI));
                                                                                propri2List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                                            }
                                                                        }

                                                                        if (propri2List.size() > 0) {

                                                                            AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                            AlertDialog.Builder b3 = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                                                @Override
                                                                                public void onPropriClick(Propri1 propri2) {

                                                                                    // The description is built as first property, second
                                                                                    // property, lot, joined by " - ", e.g. "Azul", "M"
                                                                                    // and lot "L7" give "Azul - M - L7".
                                                                                    ProFaturar prodFaturar;
                                                                                    if (!finalCodmotivo2.equals(""))
                                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                pdqt, 0, DadosApp.round((DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri1.getDescri() + " - " + propri2.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                    else
                                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                pdqt, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri1.getDescri() + " - " + propri2.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                                    if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                                    if (modoTablet || modo_landscape)
                                                                                        atualizaContas();
                                                                                    // Here dialog2 is the first-property list and
                                                                                    // dialog3 the second-property list. The lot list in
                                                                                    // dialog1 was already closed right after dialog2
                                                                                    // opened.
                                                                                    dialog2.dismiss();
                                                                                    dialog3.dismiss();
                                                                                }
                                                                            });
                                                                            dialog3 = b3.create();
                                                                            dialog3.show();
                                                                        } else {
                                                                            ProFaturar prodFaturar;

                                                                            if (!finalCodmotivo2.equals(""))
                                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                        pdqt, 0, DadosApp.round((DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri1.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                            else
                                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                        pdqt, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri1.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                            if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                            if (modoTablet || modo_landscape)
                                                                                atualizaContas();
                                                                            // With no second-property rows, the description is
                                                                            // first property then lot, e.g. "Azul - L7".
                                                                            dialog2.dismiss();
                                                                        }
                                                                    }
                                                                });
                                                                dialog2 = b2.create();
                                                                // This refresh runs as soon as the first-property
                                                                // list opens, before this scan has inserted
                                                                // anything. The inner callbacks refresh again after
                                                                // their insert.
                                                                dialog2.show();

                                                                if (modoTablet || modo_landscape)
                                                                    atualizaContas();

                                                                if (propri.getValidade() != null) {
                                                                    if (propri.getValidade().before(new Date())) {
                                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                                                .setTitleText("Aten\u00e7\u00e3o")
                                                                                .setContentText("Lote excedeu a data de validade")
                                                                                .setConfirmText("Ok")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        dialog1.dismiss();
                                                                                        sDialog.dismissWithAnimation();
                                                                                    }
                                                                                })
                                                                                .show();
                                                                    }
                                                                }

                                                                // Closing the lot list leaves the first-property
                                                                // list open. The chosen lot stays captured in
                                                                // propri, so the later callbacks still see it.
                                                                dialog1.dismiss();
                                                            }
                                                        });
                                                        dialog1 = b1.create();
                                                        dialog1.show();
                                                    } else {
                                                        ProFaturar prodFaturar;

                                                        if (!codmotivo.equals(""))
                                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                    pdqt, 0, DadosApp.round((DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, "", myApplication.getLocal().getCodigo(), "",
                                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                        else
                                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                    pdqt, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, "", myApplication.getLocal().getCodigo(), "",
                                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                        SQLiteDatabase db = myApplication.getDb();

                                                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                                                        // In the direct-insert cases, the refresh, the exit
                                                        // flag and the scanner release happen only after a
                                                        // successful insert. On failure only the error toast
                                                        // shows.
                                                        if (!proFaturarTabela.insertProd(prodFaturar))
                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                        else {
                                                            if (modoTablet || modo_landscape)
                                                                atualizaContas();
                                                            // exit is set true only here and in the other two
                                                            // direct-insert branches; no lot or property
                                                            // callback sets it.
                                                            exit = true;
                                                            // Releasing the camera source and the detector ends
                                                            // scanning once this product is in the document.
                                                            cameraSource.release();
                                                            barcodeDetector.release();
                                                        }
                                                    }
                                                }
                                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            final double finalPreco = preco;
                            if (pedepreco && !pedeqt) {

                                LayoutInflater li = LayoutInflater.from(Vendas.this);
                                View promptsView = li.inflate(R.layout.activity_text_input, null);

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Vendas.this);

                                final TextInputLayout layout = promptsView.findViewById(R.id.inputLayout);
                                final EditText tv_input = promptsView.findViewById(R.id.txtTextInput);
                                tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                layout.setHint("Pre\u00e7o");
                                SharedPreferences prefs = getSharedPreferences("mysettings", MODE_PRIVATE);
                                String text = "";
                                if (prefs.getBoolean("CARREGA_PRECO", false)) {
                                    // The formatted price has its commas swapped for dots so that
                                    // Double.valueOf can parse it if the user keeps the prefill,
                                    // e.g. "12,50" becomes "12.50". Prefill happens only when
                                    // CARREGA_PRECO is true in "mysettings"; otherwise the field
                                    // starts empty.
                                    text = DadosApp.formatoPrecoSAFT.format(preco).replace(",", ".");
                                }
                                tv_input.setText(text);
                                tv_input.setSelectAllOnFocus(true);
                                tv_input.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(tv_input, InputMethodManager.SHOW_IMPLICIT);
                                alertDialogBuilder.setView(promptsView);
                                alertDialogBuilder
                                        .setPositiveButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (tv_input.getText().toString().isEmpty()) {
                                                            Toast.makeText(Vendas.this, "Insira um pre\u00e7o para adicionar o produto.", Toast.LENGTH_LONG).show();
                                                            return;
                                                        }

                                                        // pdPreco is a field read later inside the lot and
                                                        // property callbacks, so those lines use the price
                                                        // typed most recently.
                                                        pdPreco = Double.valueOf(tv_input.getText().toString());
                                                        String codmotivo = "";

                                                        EmpresaTabela empresaTabela4 = new EmpresaTabela(myApplication.getDb());
                                                        Cursor dados4 = empresaTabela4.getDados();

                                                        if (dados4.getCount() > 0) {
                                                            dados4.moveToNext();
                                                            codmotivo = dados4.getString(dados4.getColumnIndexOrThrow("CODMOTIVO"));
                                                        }
                                                        if (dados4 != null)
                                                            dados4.close();

                                                        List<Propri> propries = new ArrayList<>();
                                                        PropriTabela p = new PropriTabela(myApplication.getDb());

                                                        Cursor dados5 = p.getDados(codprod);
                                                        if (dados5.getCount() > 0) {
                                                            while (dados5.moveToNext()) {
                                                                try {
                                                                    int id = dados5.getInt(dados5.getColumnIndexOrThrow("id"));
                                                                    String codigo = dados5.getString(dados5.getColumnIndexOrThrow("codigo"));
                                                                    String nome = dados5.getString(dados5.getColumnIndexOrThrow("nome"));
                                                                    String descri = dados5.getString(dados5.getColumnIndexOrThrow("descri"));
                                                                    String propri1codigo = dados5.getString(dados5.getColumnIndexOrThrow("propri1"));
                                                                    String propri2codigo = dados5.getString(dados5.getColumnIndexOrThrow("propri2"));
                                                                    Date fabrico = null;
                                                                    if (dados5.getString(dados5.getColumnIndexOrThrow("fabrico")) != null)
                                                                        fabrico = DadosApp.FORMATO_DATA_SQLITE.parse(dados5.getString(dados5.getColumnIndexOrThrow("fabrico")));
                                                                    Date validade = null;
                                                                    if (dados5.getString(dados5.getColumnIndexOrThrow("validade")) != null)
                                                                        validade = DadosApp.FORMATO_DATA_SQLITE.parse(dados5.getString(dados5.getColumnIndexOrThrow("validade")));

                                                                    propries.add(new Propri(id, codigo, nome, descri, propri1codigo, propri2codigo, fabrico, validade, false));
                                                                } catch (ParseException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }

                                                        List<Propri1> propri1List = new ArrayList<>();
                                                        Propri1Tabela p1 = new Propri1Tabela(myApplication.getDb());

                                                        Cursor dados6 = p1.getDados(codprod);
                                                        if (dados6.getCount() > 0) {
                                                            while (dados6.moveToNext()) {
                                                                int id = dados6.getInt(dados6.getColumnIndexOrThrow(Propri1Tabela.ID));
                                                                String idProd = codprod;
                                                                String codigo = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.PROPRI));
                                                                String nome = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.NOME));
                                                                String descri = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.DESCRI));
                                                                propri1List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                            }
                                                        }

                                                        if (propries.size() > 0 && propri1List.size() == 0) {

                                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendas.this);
                                                            String finalCodmotivo1 = codmotivo;
                                                            AlertDialog.Builder b = retornaJanelaPropri(propries, new LotesAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri propri) {

                                                                    // In the price-only flow the quantity is always 1
                                                                    // and the price is the typed pdPreco rounded to
                                                                    // NR_CASAS_DECIMAIS. CODMOTIVO only changes the IVA
                                                                    // position, from iva to 1.
                                                                    ProFaturar prodFaturar;

                                                                    if (!finalCodmotivo1.equals("")) {
                                                                        DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                    } else
                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                    if (!proFaturarTabela.insertProd(prodFaturar))
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    if (modoTablet || modo_landscape)
                                                                        atualizaContas();

                                                                    if (propri.getValidade() != null) {
                                                                        if (propri.getValidade().before(new Date())) {
                                                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                                                    .setTitleText("Aten\u00e7\u00e3o")
                                                                                    .setContentText("Lote excedeu a data de validade")
                                                                                    .setConfirmText("Ok")
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                                            dialog1.dismiss();
                                                                                            sDialog.dismissWithAnimation();
                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        }
                                                                    }

                                                                    dialog1.dismiss();
                                                                }
                                                            });
                                                            dialog1 = b.create();
                                                            dialog1.show();
                                                        } else if (propri1List.size() > 0 && propries.size() == 0) {

                                                            List<Propri1> propri2List = new ArrayList<>();
                                                            Propri2Tabela propri2Tabela = new Propri2Tabela(myApplication.getDb());

                                                            Cursor dados7 = propri2Tabela.getDados(codprod);
                                                            if (dados7.getCount() > 0) {
                                                                while (dados7.moveToNext()) {
                                                                    int id = dados7.getInt(dados7.getColumnIndexOrThrow(Propri2Tabela.ID));
                                                                    String idProd = codprod;
                                                                    String codigo = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.PROPRI));
                                                                    String nome = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.NOME));
                                                                    String descri = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.DESCRI));
                                                                    propri2List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                                }
                                                            }

                                                            AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                            String finalCodmotivo = codmotivo;
                                                            AlertDialog.Builder b1 = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri1 propri) {

                                                                    if (propri2List.size() > 0) {

                                                                        AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                        AlertDialog.Builder b1 = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                                            @Override
                                                                            public void onPropriClick(Propri1 propri2) {
                                                                                ProFaturar prodFaturar;
                                                                                if (!finalCodmotivo.equals("")) {
                                                                                    DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                            1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri() + " - " + propri2.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                } else
                                                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                            1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri() + " - " + propri2.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                                if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                                if (modoTablet || modo_landscape)
                                                                                    atualizaContas();

                                                                                dialog2.dismiss();
                                                                                dialog1.dismiss();

                                                                            }
                                                                        });
                                                                        dialog2 = b1.create();
                                                                        dialog2.show();
                                                                    } else {

                                                                        ProFaturar prodFaturar;

                                                                        if (!finalCodmotivo.equals("")) {
                                                                            DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                    1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                        } else
                                                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                    1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                        if (!proFaturarTabela.insertProd(prodFaturar))
                                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                        if (modoTablet || modo_landscape)
                                                                            atualizaContas();

                                                                        dialog1.dismiss();
                                                                    }
                                                                }
                                                            });
                                                            dialog1 = b1.create();
                                                            dialog1.show();
                                                        } else if (propri1List.size() > 0 && propries.size() > 0) {

                                                            AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                            String finalCodmotivo2 = codmotivo;
                                                            AlertDialog.Builder b1 = retornaJanelaPropri(propries, new LotesAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri propri) {

                                                                    AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                    AlertDialog.Builder b2 = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                                        @Override
                                                                        public void onPropriClick(Propri1 propri1) {

                                                                            List<Propri1> propri2List = new ArrayList<>();
                                                                            Propri2Tabela propri2Tabela = new Propri2Tabela(myApplication.getDb());

                                                                            Cursor dados8 = propri2Tabela.getDados(codprod);
                                                                            if (dados8.getCount() > 0) {
                                                                                while (dados8.moveToNext()) {
                                                                                    int id = dados8.getInt(dados8.getColumnIndexOrThrow(Propri2Tabela.ID));
                                                                                    String idProd = codprod;
                                                                                    String codigo = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.PROPRI));
                                                                                    String nome = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.NOME));
                                                                                    String descri = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.DESCRI));
                                                                                    propri2List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                                                }
                                                                            }

                                                                            if (propri2List.size() > 0) {

                                                                                AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                                AlertDialog.Builder b3 = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                                                    @Override
                                                                                    public void onPropriClick(Propri1 propri2) {

                                                                                        ProFaturar prodFaturar;
                                                                                        if (!finalCodmotivo2.equals("")) {
                                                                                            DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                    1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri1.getDescri() + " - " + propri2.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                        } else
                                                                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                    1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri1.getDescri() + " - " + propri2.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                                                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                                        if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                                        if (modoTablet || modo_landscape)
                                                                                            atualizaContas();
                                                                                        dialog2.dismiss();
                                                                                        dialog3.dismiss();
                                                                                    }
                                                                                });
                                                                                dialog3 = b3.create();
                                                                                dialog3.show();
                                                                            } else {
                                                                                ProFaturar prodFaturar;

                                                                                if (!finalCodmotivo2.equals("")) {
                                                                                    DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                            1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri1.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                } else
                                                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                            1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri1.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                                if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                                if (modoTablet || modo_landscape)
                                                                                    atualizaContas();
                                                                                dialog2.dismiss();
                                                                            }
                                                                        }
                                                                    });
                                                                    dialog2 = b2.create();
                                                                    dialog2.show();

                                                                    if (modoTablet || modo_landscape)
                                                                        atualizaContas();

                                                                    if (propri.getValidade() != null) {
                                                                        if (propri.getValidade().before(new Date())) {
                                                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                                                    .setTitleText("Aten\u00e7\u00e3o")
                                                                                    .setContentText("Lote excedeu a data de validade")
                                                                                    .setConfirmText("Ok")
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                                            dialog1.dismiss();
                                                                                            sDialog.dismissWithAnimation();
                                                                                        }
                                                                                    })
                                                                                    .show();
                                                                        }
                                                                    }

                                                                    dialog1.dismiss();
                                                                }
                                                            });
                                                            dialog1 = b1.create();
                                                            dialog1.show();
                                                        } else {
                                                            ProFaturar prodFaturar;

                                                            if (!codmotivo.equals(""))
                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                        1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, "", myApplication.getLocal().getCodigo(), "",
                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                            else
                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                        1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, "", myApplication.getLocal().getCodigo(), "",
                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                            SQLiteDatabase db = myApplication.getDb();

                                                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                                                            if (!proFaturarTabela.insertProd(prodFaturar))
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                            else {
                                                                if (modoTablet || modo_landscape)
                                                                    atualizaContas();
                                                                exit = true;
                                                                cameraSource.release();
                                                                barcodeDetector.release();
                                                            }
                                                        }
                                                    }
                                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                if (pedepreco && pedeqt) {
                                    LayoutInflater li = LayoutInflater.from(Vendas.this);
                                    View promptsView = li.inflate(R.layout.activity_text_input, null);

                                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(Vendas.this);

                                    final TextInputLayout layout = promptsView.findViewById(R.id.inputLayout);
                                    final EditText tv_input = promptsView.findViewById(R.id.txtTextInput);

                                    tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                                    final TextInputLayout layout1 = promptsView.findViewById(R.id.inputLayout1);
                                    // The second input is made visible only in this flow, which
                                    // asks for both values.
                                    layout1.setVisibility(View.VISIBLE);
                                    final EditText tv_input1 = promptsView.findViewById(R.id.txtTextInput1);
                                    tv_input1.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


                                    layout.setHint("Quantidade");
                                    tv_input.setText("");

                                    layout1.setHint("Pre\u00e7o");
                                    SharedPreferences prefs = getSharedPreferences("mysettings", MODE_PRIVATE);
                                    String text = "";
                                    if (prefs.getBoolean("CARREGA_PRECO", false)) {
                                        text = DadosApp.formatoPrecoSAFT.format(preco).replace(",", ".");
                                    }
                                    tv_input1.setText(text);

                                    tv_input1.setSelectAllOnFocus(true);
                                    tv_input.setSelectAllOnFocus(true);
                                    tv_input.requestFocus();
                                    // Focus is requested on quantity and then on price, so price
                                    // ends up focused while the soft keyboard is requested for the
                                    // quantity field.
                                    tv_input1.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(tv_input, InputMethodManager.SHOW_IMPLICIT);
                                    alertDialog1.setView(promptsView);
                                    alertDialog1
                                            .setPositiveButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Quantity is checked before price, and the first
                                                            // empty field aborts the scan, since the dialog
                                                            // closes after onClick.
                                                            if (tv_input.getText().toString().isEmpty()) {
                                                                Toast.makeText(Vendas.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                                                return;
                                                            }

                                                            if (tv_input1.getText().toString().isEmpty()) {
                                                                Toast.makeText(Vendas.this, "Insira um pre\u00e7o para adicionar o produto.", Toast.LENGTH_LONG).show();
                                                                return;
                                                            }

                                                            // In this flow both the typed quantity and the typed
                                                            // price go into the line, whatever the product's
                                                            // pvp1 is.
                                                            pdPreco = Double.valueOf(tv_input1.getText().toString());
                                                            pdqt = Double.valueOf(tv_input.getText().toString());
                                                            String codmotivo = "";

                                                            EmpresaTabela empresaTabela4 = new EmpresaTabela(myApplication.getDb());
                                                            Cursor dados4 = empresaTabela4.getDados();

                                                            if (dados4.getCount() > 0) {
                                                                dados4.moveToNext();
                                                                codmotivo = dados4.getString(dados4.getColumnIndexOrThrow("CODMOTIVO"));
                                                            }
                                                            if (dados4 != null)
                                                                dados4.close();

                                                            List<Propri> propries = new ArrayList<>();
                                                            PropriTabela p = new PropriTabela(myApplication.getDb());

                                                            Cursor dados5 = p.getDados(codprod);
                                                            if (dados5.getCount() > 0) {
                                                                while (dados5.moveToNext()) {
                                                                    try {
                                                                        int id = dados5.getInt(dados5.getColumnIndexOrThrow("id"));
                                                                        String codigo = dados5.getString(dados5.getColumnIndexOrThrow("codigo"));
                                                                        String nome = dados5.getString(dados5.getColumnIndexOrThrow("nome"));
                                                                        String descri = dados5.getString(dados5.getColumnIndexOrThrow("descri"));
                                                                        String propri1codigo = dados5.getString(dados5.getColumnIndexOrThrow("propri1"));
                                                                        String propri2codigo = dados5.getString(dados5.getColumnIndexOrThrow("propri2"));
                                                                        Date fabrico = null;
                                                                        if (dados5.getString(dados5.getColumnIndexOrThrow("fabrico")) != null)
                                                                            fabrico = DadosApp.FORMATO_DATA_SQLITE.parse(dados5.getString(dados5.getColumnIndexOrThrow("fabrico")));
                                                                        Date validade = null;
                                                                        if (dados5.getString(dados5.getColumnIndexOrThrow("validade")) != null)
                                                                            validade = DadosApp.FORMATO_DATA_SQLITE.parse(dados5.getString(dados5.getColumnIndexOrThrow("validade")));

                                                                        propries.add(new Propri(id, codigo, nome, descri, propri1codigo, propri2codigo, fabrico, validade, false));
                                                                    } catch (ParseException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }

                                                            List<Propri1> propri1List = new ArrayList<>();
                                                            Propri1Tabela p1 = new Propri1Tabela(myApplication.getDb());

                                                            Cursor dados6 = p1.getDados(codprod);
                                                            if (dados6.getCount() > 0) {
                                                                while (dados6.moveToNext()) {
                                                                    int id = dados6.getInt(dados6.getColumnIndexOrThrow(Propri1Tabela.ID));
                                                                    String idProd = codprod;
                                                                    String codigo = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.PROPRI));
                                                                    String nome = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.NOME));
                                                                    String descri = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.DESCRI));
                                                                    propri1List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                                }
                                                            }

                                                            if (propries.size() > 0 && propri1List.size() == 0) {

                                                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendas.this);
                                                                String finalCodmotivo1 = codmotivo;
                                                                AlertDialog.Builder b = retornaJanelaPropri(propries, new LotesAdapter.PropriClick() {
                                                                    @Override
                                                                    public void onPropriClick(Propri propri) {

                                                                        ProFaturar prodFaturar;

                                                                        if (!finalCodmotivo1.equals("")) {
                                                                            DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                    pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                        } else
                                                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                    pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                        if (!proFaturarTabela.insertProd(prodFaturar))
                                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                        if (modoTablet || modo_landscape)
                                                                            atualizaContas();

                                                                        if (propri.getValidade() != null) {
                                                                            if (propri.getValidade().before(new Date())) {
                                                                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                                                        .setTitleText("Aten\u00e7\u00e3o")
                                                                                        .setContentText("Lote excedeu a data de validade")
                                                                                        .setConfirmText("Ok")
                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                            @Override
                                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                                dialog1.dismiss();
                                                                                                sDialog.dismissWithAnimation();
                                                                                            }
                                                                                        })
                                                                                        .show();
                                                                            }
                                                                        }

                                                                        dialog1.dismiss();
                                                                    }
                                                                });

                                                                dialog1 = b.create();
                                                                dialog1.show();
                                                            } else if (propri1List.size() > 0 && propries.size() == 0) {

                                                                List<Propri1> propri2List = new ArrayList<>();
                                                                Propri2Tabela propri2Tabela = new Propri2Tabela(myApplication.getDb());

                                                                Cursor dados7 = propri2Tabela.getDados(codprod);
                                                                if (dados7.getCount() > 0) {
                                                                    while (dados7.moveToNext()) {
                                                                        int id = dados7.getInt(dados7.getColumnIndexOrThrow(Propri2Tabela.ID));
                                                                        String idProd = codprod;
                                                                        String codigo = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.PROPRI));
                                                                        String nome = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.NOME));
                                                                        String descri = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.DESCRI));
                                                                        propri2List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                                    }
                                                                }

                                                                AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                String finalCodmotivo = codmotivo;
                                                                AlertDialog.Builder b1 = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                                    @Override
                                                                    public void onPropriClick(Propri1 propri) {

                                                                        if (propri2List.size() > 0) {

                                                                            AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                            AlertDialog.Builder b1 = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                                                @Override
                                                                                public void onPropriClick(Propri1 propri2) {
                                                                                    ProFaturar prodFaturar;
                                                                                    if (!finalCodmotivo.equals("")) {
                                                                                        DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri() + " - " + propri2.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                    } else
                                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri() + " - " + propri2.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                                    if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                                    if (modoTablet || modo_landscape)
                                                                                        atualizaContas();

                                                                                    dialog2.dismiss();
                                                                                    dialog1.dismiss();

                                                                                }
                                                                            });
                                                                            dialog2 = b1.create();
                                                                            dialog2.show();
                                                                        } else {

                                                                            ProFaturar prodFaturar;

                                                                            if (!finalCodmotivo.equals("")) {
                                                                                DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                        pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                            } else
                                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                        pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                            if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                            if (modoTablet || modo_landscape)
                                                                                atualizaContas();
                                                                            dialog1.dismiss();
                                                                        }
                                                                    }
                                                                });
                                                                dialog1 = b1.create();
                                                                dialog1.show();
                                                            } else if (propri1List.size() > 0 && propries.size() > 0) {

                                                                AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                String finalCodmotivo2 = codmotivo;
                                                                AlertDialog.Builder b1 = retornaJanelaPropri(propries, new LotesAdapter.PropriClick() {
                                                                    @Override
                                                                    public void onPropriClick(Propri propri) {

                                                                        AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                        AlertDialog.Builder b2 = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                                            @Override
                                                                            public void onPropriClick(Propri1 propri1) {

                                                                                List<Propri1> propri2List = new ArrayList<>();
                                                                                Propri2Tabela propri2Tabela = new Propri2Tabela(myApplication.getDb());

                                                                                Cursor dados8 = propri2Tabela.getDados(codprod);
                                                                                if (dados8.getCount() > 0) {
                                                                                    while (dados8.moveToNext()) {
                                                                                        int id = dados8.getInt(dados8.getColumnIndexOrThrow(Propri2Tabela.ID));
                                                                                        String idProd = codprod;
                                                                                        String codigo = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.PROPRI));
                                                                                        String nome = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.NOME));
                                                                                        String descri = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.DESCRI));
                                                                                        propri2List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                                                    }
                                                                                }

                                                                                if (propri2List.size() > 0) {

                                                                                    AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                                                    AlertDialog.Builder b3 = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                                                        @Override
                                                                                        public void onPropriClick(Propri1 propri2) {

                                                                                            ProFaturar prodFaturar;
                                                                                            if (!finalCodmotivo2.equals("")) {
                                                                                                DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                        pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri1.getDescri() + " - " + propri2.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                            } else
                                                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                        pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri1.getDescri() + " - " + propri2.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                                                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                                            if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                                            if (modoTablet || modo_landscape)
                                                                                                atualizaContas();
                                                                                            dialog2.dismiss();
                                                                                            dialog3.dismiss();
                                                                                        }
                                                                                    });
                                                                                    dialog3 = b3.create();
                                                                                    dialog3.show();
                                                                                } else {
                                                                                    ProFaturar prodFaturar;

                                                                                    if (!finalCodmotivo2.equals("")) {
                                                                                        DadosApp.retornaValorSemIva(finalPreco, iva, 1, 0, 0, myApplication);
                                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri1.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                    } else
                                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                                pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri1.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                                    if (!proFaturarTabela.insertProd(prodFaturar))
                                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                                    if (modoTablet || modo_landscape)
                                                                                        atualizaContas();
                                                                                    dialog2.dismiss();
                                                                                }
                                                                            }
                                                                        });
                                                                        dialog2 = b2.create();
                                                                        dialog2.show();

                                                                        if (modoTablet || modo_landscape)
                                                                            atualizaContas();

                                                                        if (propri.getValidade() != null) {
                                                                            if (propri.getValidade().before(new Date())) {
                                                                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                                                        .setTitleText("Aten\u00e7\u00e3o")
                                                                                        .setContentText("Lote excedeu a data de validade")
                                                                                        .setConfirmText("Ok")
                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                            @Override
                                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                                dialog1.dismiss();
                                                                                                sDialog.dismissWithAnimation();
                                                                                            }
                                                                                        })
                                                                                        .show();
                                                                            }
                                                                        }

                                                                        dialog1.dismiss();
                                                                    }
                                                                });
                                                                dialog1 = b1.create();
                                                                dialog1.show();
                                                            } else {
                                                                ProFaturar prodFaturar;

                                                                if (!codmotivo.equals(""))
                                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                            pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, "", myApplication.getLocal().getCodigo(), "",
                                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                else
                                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                            pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, "", myApplication.getLocal().getCodigo(), "",
                                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                                SQLiteDatabase db = myApplication.getDb();

                                                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                                                                if (!proFaturarTabela.insertProd(prodFaturar))
                                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                else {
                                                                    if (modoTablet || modo_landscape)
                                                                        atualizaContas();
                                                                    exit = true;
                                                                    cameraSource.release();
                                                                    barcodeDetector.release();
                                                                }
                                                            }
                                                        }
                                                    });
                                    AlertDialog alertDialog = alertDialog1.create();
                                    alertDialog.show();
                                } else {
                                    // For products that ask for neither quantity nor price, the
                                    // company, lot and property lookups run straight away with
                                    // quantity 1.
                                    String codmotivo = "";

                                    EmpresaTabela empresaTabela4 = new EmpresaTabela(myApplication.getDb());
                                    Cursor dados4 = empresaTabela4.getDados();

                                    if (dados4.getCount() > 0) {
                                        dados4.moveToNext();
                                        codmotivo = dados4.getString(dados4.getColumnIndexOrThrow("CODMOTIVO"));
                                    }
                                    if (dados4 != null)
                                        dados4.close();

                                    List<Propri> propries = new ArrayList<>();
                                    PropriTabela p = new PropriTabela(myApplication.getDb());

                                    Cursor dados5 = p.getDados(codprod);
                                    if (dados5.getCount() > 0) {
                                        while (dados5.moveToNext()) {
                                            try {

                                                int id = dados5.getInt(dados5.getColumnIndexOrThrow("id"));
                                                String codigo = dados5.getString(dados5.getColumnIndexOrThrow("codigo"));
                                                String nome = dados5.getString(dados5.getColumnIndexOrThrow("nome"));
                                                // This is named descricao rather than descri because
                                                // it sits in run() itself, next to the product's
                                                // descri, where Java forbids redeclaring a local.
                                                // The dialog branches reuse descri because their
                                                // loops are inside anonymous-class methods.
                                                String descricao = dados5.getString(dados5.getColumnIndexOrThrow("descri"));
                                                String propri1codigo = dados5.getString(dados5.getColumnIndexOrThrow("propri1"));
                                                String propri2codigo = dados5.getString(dados5.getColumnIndexOrThrow("propri2"));
                                                Date fabrico = null;
                                                if (dados5.getString(dados5.getColumnIndexOrThrow("fabrico")) != null)
                                                    fabrico = DadosApp.FORMATO_DATA_SQLITE.parse(dados5.getString(dados5.getColumnIndexOrThrow("fabrico")));
                                                Date validade = null;
                                                if (dados5.getString(dados5.getColumnIndexOrThrow("validade")) != null)
                                                    validade = DadosApp.FORMATO_DATA_SQLITE.parse(dados5.getString(dados5.getColumnIndexOrThrow("validade")));

                                                propries.add(new Propri(id, codigo, nome, descricao, propri1codigo, propri2codigo, fabrico, validade, false));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    List<Propri1> propri1List = new ArrayList<>();
                                    Propri1Tabela p1 = new Propri1Tabela(myApplication.getDb());

                                    Cursor dados6 = p1.getDados(codprod);
                                    if (dados6.getCount() > 0) {
                                        while (dados6.moveToNext()) {
                                            int id = dados6.getInt(dados6.getColumnIndexOrThrow(Propri1Tabela.ID));
                                            String idProd = codprod;
                                            String codigo = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.PROPRI));
                                            String nome = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.NOME));
                                            String descricao = dados6.getString(dados6.getColumnIndexOrThrow(Propri1Tabela.DESCRI));
                                            propri1List.add(new Propri1(id, idProd, codigo, nome, descricao));
                                        }
                                    }

                                    // This mirrors the prompted flows, but every line gets
                                    // quantity 1 and the price comes from pvp1, not from typed
                                    // input.
                                    if (propries.size() > 0 && propri1List.size() == 0) {

                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendas.this);
                                        String finalCodmotivo1 = codmotivo;
                                        AlertDialog.Builder b = retornaJanelaPropri(propries, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri propri) {

                                                ProFaturar prodFaturar;

                                                if (!finalCodmotivo1.equals(""))
                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                            1, 0, DadosApp.round((DadosApp.retornaValorSemIva(rs.getDouble(rs.getColumnIndexOrThrow("pvp1")), iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                else
                                                    prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                            1, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                            (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                if (!proFaturarTabela.insertProd(prodFaturar))
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                if (modoTablet || modo_landscape)
                                                    atualizaContas();

                                                if (propri.getValidade() != null) {
                                                    if (propri.getValidade().before(new Date())) {
                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                                .setTitleText("Aten\u00e7\u00e3o")
                                                                .setContentText("Lote excedeu a data de validade")
                                                                .setConfirmText("Ok")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        dialog1.dismiss();
                                                                        sDialog.dismissWithAnimation();
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                }

                                                dialog1.dismiss();
                                            }
                                        });
                                        dialog1 = b.create();
                                        dialog1.show();
                                    } else if (propri1List.size() > 0 && propries.size() == 0) {

                                        List<Propri1> propri2List = new ArrayList<>();
                                        Propri2Tabela propri2Tabela = new Propri2Tabela(myApplication.getDb());

                                        Cursor dados7 = propri2Tabela.getDados(codprod);
                                        if (dados7.getCount() > 0) {
                                            while (dados7.moveToNext()) {
                                                int id = dados7.getInt(dados7.getColumnIndexOrThrow(Propri2Tabela.ID));
                                                String idProd = codprod;
                                                String codigo = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.PROPRI));
                                                String nome = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.NOME));
                                                String descricao = dados7.getString(dados7.getColumnIndexOrThrow(Propri2Tabela.DESCRI));
                                                propri2List.add(new Propri1(id, idProd, codigo, nome, descricao));
                                            }
                                        }

                                        AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder b1 = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri1 propri) {

                                                if (propri2List.size() > 0) {

                                                    AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                    AlertDialog.Builder b1 = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                        @Override
                                                        public void onPropriClick(Propri1 propri2) {
                                                            ProFaturar prodFaturar;
                                                            if (!finalCodmotivo.equals(""))
                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                        1, 0, DadosApp.round((DadosApp.retornaValorSemIva(rs.getDouble(rs.getColumnIndexOrThrow("pvp1")), iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri() + " - " + propri2.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                            else
                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                        1, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri() + " - " + propri2.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(prodFaturar))
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                            if (modoTablet || modo_landscape)
                                                                atualizaContas();
                                                            dialog2.dismiss();
                                                            dialog1.dismiss();

                                                        }
                                                    });
                                                    dialog2 = b1.create();
                                                    dialog2.show();
                                                } else {

                                                    ProFaturar prodFaturar;

                                                    if (!finalCodmotivo.equals(""))
                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                1, 0, DadosApp.round((DadosApp.retornaValorSemIva(rs.getDouble(rs.getColumnIndexOrThrow("pvp1")), iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                    else
                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                1, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                    if (!proFaturarTabela.insertProd(prodFaturar))
                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                    if (modoTablet || modo_landscape)
                                                        atualizaContas();

                                                    dialog1.dismiss();
                                                }
                                            }
                                        });
                                        dialog1 = b1.create();
                                        dialog1.show();
                                    } else if (propri1List.size() > 0 && propries.size() > 0) {

                                        AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                        String finalCodmotivo2 = codmotivo;
                                        // Same three-level flow as above: lot, then first
                                        // property, then second property if any rows exist.
                                        AlertDialog.Builder b1 = retornaJanelaPropri(propries, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri propri) {

                                                AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                AlertDialog.Builder b2 = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                    @Override
                                                    public void onPropriClick(Propri1 propri1) {

                                                        List<Propri1> propri2List = new ArrayList<>();
                                                        Propri2Tabela propri2Tabela = new Propri2Tabela(myApplication.getDb());

                                                        Cursor dados8 = propri2Tabela.getDados(codprod);
                                                        if (dados8.getCount() > 0) {
                                                            while (dados8.moveToNext()) {
                                                                int id = dados8.getInt(dados8.getColumnIndexOrThrow(Propri2Tabela.ID));
                                                                String idProd = codprod;
                                                                String codigo = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.PROPRI));
                                                                String nome = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.NOME));
                                                                String descri = dados8.getString(dados8.getColumnIndexOrThrow(Propri2Tabela.DESCRI));
                                                                propri2List.add(new Propri1(id, idProd, codigo, nome, descri));
                                                            }
                                                        }

                                                        if (propri2List.size() > 0) {

                                                            AlertDialog.Builder a = new AlertDialog.Builder(Vendas.this);
                                                            AlertDialog.Builder b3 = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri1 propri2) {

                                                                    ProFaturar prodFaturar;
                                                                    if (!finalCodmotivo2.equals(""))
                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                1, 0, DadosApp.round((DadosApp.retornaValorSemIva(dados8.getDouble(dados8.getColumnIndexOrThrow("pvp1")), iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri1.getDescri() + " - " + propri2.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                                    else
                                                                        prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                                1, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri1.getDescri() + " - " + propri2.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                                (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                    if (!proFaturarTabela.insertProd(prodFaturar))
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                                    if (modoTablet || modo_landscape)
                                                                        atualizaContas();
                                                                    dialog2.dismiss();
                                                                    dialog3.dismiss();
                                                                }
                                                            });
                                                            dialog3 = b3.create();
                                                            dialog3.show();
                                                        } else {
                                                            ProFaturar prodFaturar;

                                                            if (!finalCodmotivo2.equals(""))
                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                        1, 0, DadosApp.round((DadosApp.retornaValorSemIva(dados8.getDouble(dados8.getColumnIndexOrThrow("pvp1")), iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, propri1.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                            else
                                                                prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                                        1, 0, DadosApp.round(finalPreco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, propri1.getDescri() + " - " + propri.getDescri(), myApplication.getLocal().getCodigo(), "",
                                                                        (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                            if (!proFaturarTabela.insertProd(prodFaturar))
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();

                                                            if (modoTablet || modo_landscape)
                                                                atualizaContas();
                                                            dialog2.dismiss();
                                                        }
                                                    }
                                                });
                                                dialog2 = b2.create();
                                                dialog2.show();

                                                if (modoTablet || modo_landscape)
                                                    atualizaContas();

                                                if (propri.getValidade() != null) {
                                                    if (propri.getValidade().before(new Date())) {
                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                                .setTitleText("Aten\u00e7\u00e3o")
                                                                .setContentText("Lote excedeu a data de validade")
                                                                .setConfirmText("Ok")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                        dialog1.dismiss();
                                                                        sDialog.dismissWithAnimation();
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                }

                                                dialog1.dismiss();
                                            }
                                        });
                                        dialog1 = b1.create();
                                        dialog1.show();
                                    } else {
                                        ProFaturar prodFaturar;

                                        // preco is used directly here because this code runs in
                                        // run() itself, not inside an anonymous class, so no
                                        // effectively-final copy is needed. codmotivo is read
                                        // directly for the same reason.
                                        if (!codmotivo.equals(""))
                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                    1, 0, DadosApp.round((DadosApp.retornaValorSemIva(rs.getDouble(rs.getColumnIndexOrThrow("pvp1")), iva, 1, 0, 0, myApplication)), DadosApp.NR_CASAS_DECIMAIS), descri, unidade, 1, "", myApplication.getLocal().getCodigo(), "",
                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);
                                        else
                                            prodFaturar = new ProFaturar(autoincrementProFaturar(), codprod, myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                    1, 0, DadosApp.round(preco, DadosApp.NR_CASAS_DECIMAIS), descri, unidade, iva, "", myApplication.getLocal().getCodigo(), "",
                                                    (DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) ? 1 : 0, 0.0, "",0, 0);

                                        SQLiteDatabase db = myApplication.getDb();

                                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                                        if (!proFaturarTabela.insertProd(prodFaturar))
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        else {
                                            if (modoTablet || modo_landscape)
                                                atualizaContas();
                                            exit = true;
                                            cameraSource.release();
                                            barcodeDetector.release();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                            // An unknown barcode only shows a toast; nothing is inserted and
                            // scanning stays active.
                            Toast.makeText(Vendas.this, "Produto não encontrado.", Toast.LENGTH_LONG).show();
                    }
                    if (rs != null)
                        rs.close();
                }
            }
        });

    }

}
