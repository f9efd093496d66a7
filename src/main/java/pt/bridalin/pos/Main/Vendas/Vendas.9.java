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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Contas;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri1;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContasTabela;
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
 * Screen that adds products to the open account as ProFaturar rows. The work splits into a phone
 * portrait path and a tablet or landscape path. Each path can prompt for a quantity, a price or
 * both, then walk up to three pickers (Propri, Propri1, Propri2) before inserting. Every prompt
 * and picker is an asynchronous dialog, so code written after a show() call runs before the user
 * answers.
 */
public class Vendas extends AppCompatActivity{

    /**
     * First-level picker of the current flow. It is a field because the picker's own click
     * callbacks are built before create() returns the dialog, and they still have to dismiss it.
     * Each new flow overwrites it, so only the most recent picker can be closed through this
     * reference.
     */
    AlertDialog dialog1;

    /**
     * Second-level picker, which may be a Propri1 or a Propri2 list. Inner callbacks close it
     * together with dialog1 or dialog3. It is reassigned every time a second-level picker opens.
     */
    AlertDialog dialog2;

    /**
     * Third-level picker. It is used only when Propri, Propri1 and Propri2 entries all exist for
     * the product. Its callback closes it together with dialog2.
     */
    AlertDialog dialog3;

    /**
     * Quantity override. Only the tablet or landscape price-only path and no-prompt path read it.
     * A value above zero replaces the default quantity of 1; zero or a negative value keeps 1.
     */
    private double qtAddProd;
    /**
     * Per-product prompt flags loaded from the pedeqt and pedepreco columns, where 1 means true
     * and any other value means false.
     */
    boolean pedeqt;
    boolean pedepreco;
    /**
     * Quantity and price typed in the prompts. They are fields because the picker callbacks read
     * them after the prompt has closed. They hold the last confirmed input, not a copy per flow.
     */
    double pdqt, pdPreco;

    /**
     * Document type selector. Its selected position decides whether prices carry IVA and whether
     * an add is refused. Callbacks read it again when they fire, so a change made while a dialog
     * is open affects the row that gets inserted.
     */
    public static Spinner sp_tipoDoc;

    /**
     * Together with modo_landscape this flag picks one of the two add paths. Both are static and
     * are read again inside the callbacks, so their values at click time decide whether
     * atualizaContas runs.
     */
    public static boolean modoTablet;
    public static boolean modo_landscape;
    /**
     * Table number whose Contas row is created when missing and then updated after each add.
     */
    int selectMesa;
    private double iva;
    /**
     * Lines of the current document. addProduct only checks whether this list is non-empty.
     */
    public static List<ProFaturar> proFaturarList;

    MyApplication myApplication;

    /**
     * Adds one product to the current account. It first refuses document positions 7 and 8 when
     * lines already exist. Otherwise it reads the prompt flags and the price row, then either asks
     * for input or inserts at once. Every insert goes through ProFaturarTabela.insertProd with a
     * new id from autoincrementProFaturar. A failed insert only shows a toast and never stops the
     * steps that follow.
     */
    private void addProduct(Produtos item) {
        // Positions 7 and 8 are refused when proFaturarList is non-empty; the dialog text ties
        // this to an imported document. A null or empty list lets the product through. The method
        // returns before touching the database.
        if (proFaturarList != null && proFaturarList.size() > 0 && (sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8)) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não é possivel\nadicionar produtos\nnão existentes\nno documento importado!")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {

                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            // This return keeps the refusal from falling through to the lookups and inserts below.
            return;
        }
        // Phone portrait path. The else branch mirrors it with three differences: the price comes
        // from the item, the quantity may come from qtAddProd, and the direct inserts refresh the
        // accounts unconditionally.
        if (!modoTablet && !modo_landscape) {
            // Only the first row of this lookup is read; any further rows are ignored.
            Cursor cursor_pedeqt = new ProdutosTabela(myApplication.getDb()).getProdCod(item.getCodigo());
            if (cursor_pedeqt.getCount() > 0) {
                cursor_pedeqt.moveToNext();
                // The flags are only assigned when the lookup returns a row. Because they are
                // fields, a product with no row keeps the pedeqt and pedepreco values of the
                // product added before it.
                pedeqt = cursor_pedeqt.getInt(cursor_pedeqt.getColumnIndexOrThrow("pedeqt")) == 1;
                pedepreco = cursor_pedeqt.getInt(cursor_pedeqt.getColumnIndexOrThrow("pedepreco")) == 1;
            }
            // Closed before any dialog is built. Everything the callbacks need is copied into
            // locals or fields first.
            if (cursor_pedeqt != null) {
                cursor_pedeqt.close();
            }
            // The price row must exist. Without it no product is added and an error toast is shown
            // further down.
            Cursor r = new ProdutosTabela(myApplication.getDb()).getPreco(item.getCodigo());
            if (r.getCount() > 0) {
                r.moveToNext();
                // The portrait path reads the price from the pvp1 column of this row.
                double preco_prod = r.getDouble(r.getColumnIndexOrThrow("pvp1"));

                //verificar se preço já tem iva incluido
                if (!DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                    // When the selected document type does not include IVA, the stored price is
                    // converted with the item's IVA before any other use. The trailing 1, 0, 0
                    // arguments are passed the same way at every retornaValorSemIva call in this
                    // method.
                    preco_prod = DadosApp.retornaValorSemIva(preco_prod, item.getIva(), 1, 0, 0, myApplication);
                }
                // Effectively final copy required by the anonymous listeners below. preco_prod is
                // reassigned above, so it cannot be captured itself.
                double finalPreco_prod = preco_prod;

                // Shadows the field of the same name. This value comes from the price row's Iva
                // column and feeds only the codmotivo conversions. Rows built without codmotivo
                // store item.getIva() instead.
                int iva = r.getInt(r.getColumnIndexOrThrow("Iva"));

                // Prompt selection. pedeqt alone asks only for a quantity and keeps the row price.
                // pedepreco alone asks only for a price, with quantity 1. Both flags ask for both
                // values. Neither flag inserts with quantity 1 and the row price, with no prompt.
                if (pedeqt && !pedepreco) {

                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                    // Every prompt inflates the same layout. This prompt uses only the first field
                    // and leaves the second as the layout defines it.
                    View view = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);

                    TextInputLayout inputLayout = view.findViewById(R.id.inputLayout);
                    final EditText tv_input = view.findViewById(R.id.txtTextInput);

                    // The raw input type only chooses the keyboard. The text is still parsed by
                    // Double.valueOf when the user confirms.
                    tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    inputLayout.setHint("Quantidade");
                    // Cleared so the quantity field starts empty on every prompt.
                    tv_input.setText("");

                    alertDialogBuilderUserInput.setView(view);

                    alertDialogBuilderUserInput
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogBox, int id) {

                                    // The positive button closes this dialog before the listener
                                    // runs, so returning here abandons the add entirely: nothing
                                    // is inserted and the user has to tap the product again to get
                                    // a new prompt.
                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Vendas.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // Stored in the field so the picker callbacks can still read
                                    // it after this dialog has gone.
                                    pdqt = Double.valueOf(tv_input.getText().toString());

                                    //Verificar se existem lotes
                                    Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    // Stays empty when the company table has no row. An empty
                                    // codmotivo keeps the item's IVA on the row. A non-empty one
                                    // sends every insert below through the conversion that uses
                                    // the row's IVA.
                                    String codmotivo = "";
                                    if (cursor_empresa.getCount() > 0) {
                                        cursor_empresa.moveToNext();
                                        codmotivo = cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CODMOTIVO"));
                                    }
                                    if (cursor_empresa != null) {
                                        cursor_empresa.close();
                                    }
                                    // Propri entries for this product. They are shown through the
                                    // LotesAdapter picker, and their validade drives the expiry
                                    // warning.
                                    List<Propri> propriList = new ArrayList<>();
                                    Cursor propriCursor = new PropriTabela(myApplication.getDb()).getDados(item.getCodigo());
                                    if (propriCursor.getCount() > 0) {
                                        while (propriCursor.moveToNext()) {
                                            try {
                                                // The add sits inside the try, so a row whose
                                                // fabrico or validade text fails to parse with
                                                // FORMATO_DATA_SQLITE is left out of the list
                                                // entirely, not added with a null date. A null date
                                                // column is not an error; it becomes a null Date.
                                                propriList.add(new Propri(propriCursor.getInt(propriCursor.getColumnIndexOrThrow("id")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("codigo")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("nome")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("descri")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri1")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri2")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico"))) : null,
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade"))) : null,
                                                        false));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // Closed before the pickers open, because the list already
                                    // holds everything they display.
                                    if (propriCursor != null) {
                                        propriCursor.close();
                                    }

                                    // Propri1 entries for this product. Each entry stores the
                                    // item's code rather than a column read from the row.
                                    List<Propri1> propri1List = new ArrayList<>();
                                    Cursor propri1Cursor = new Propri1Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                    if (propri1Cursor.getCount() > 0) {
                                        while (propri1Cursor.moveToNext()) {
                                            propri1List.add(new Propri1(propri1Cursor.getInt(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.ID)),
                                                    item.getCodigo(),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.DESCRI))));
                                        }
                                    }

                                    if (propri1Cursor != null) {
                                        propri1Cursor.close();
                                    }

                                    // Four cases follow. Only Propri entries: one picker. Only
                                    // Propri1 entries: the Propri1 picker, then a Propri2 picker
                                    // when Propri2 entries exist. Both kinds: Propri, then
                                    // Propri1, then Propri2 when present. Neither: the row is
                                    // inserted at once with an empty description.
                                    if (propriList.size() > 0 && propri1List.size() == 0) {

                                        // Effectively final copy of codmotivo for the anonymous
                                        // callbacks.
                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {

                                                // The row is built only when a Propri entry is
                                                // picked. Closing the picker without a pick adds
                                                // nothing.
                                                ProFaturar profat;
                                                // With codmotivo set, the price goes through
                                                // retornaValorSemIva with the row's IVA, and the IVA
                                                // position holds the literal 1. Without codmotivo,
                                                // finalPreco_prod and item.getIva() are stored. Both
                                                // prices are rounded to NR_CASAS_DECIMAIS.
                                                if (!finalCodmotivo.equals("")) {
                                                    double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }

                                                // A failed insert only shows a toast. The expiry
                                                // check and the dismissal below still run.
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }
                                                // Checked at click time because the static mode
                                                // flags may change while the picker is open.
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                // The row is already inserted when this check runs,
                                                // so the warning only informs and does not undo the
                                                // add. A null validade never warns. Any validade
                                                // earlier than the current instant does warn.
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
                                                            .setContentText("Lote excedeu a data de validade")
                                                            .setConfirmText("Ok")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    // Dismisses the picker again. It was already
                                                                    // dismissed straight after the warning appeared.
                                                                    dialog1.dismiss();
                                                                    sDialog.dismissWithAnimation();
                                                                }
                                                            })
                                                            .show();
                                                }
                                                // Runs right after the warning is shown, not after
                                                // the user confirms it.
                                                dialog1.dismiss();
                                            }
                                        });

                                        // Assigned before show() so the reference is in place by
                                        // the time a click calls dialog1.dismiss().
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else if (propri1List.size() > 0 && propriList.size() == 0) {
                                        String finalCodmotivo = codmotivo;
                                        // In this case the Propri2 entries are loaded once, before
                                        // the Propri1 picker opens, and reused for every pick.
                                        List<Propri1> propri2List = new ArrayList<>();
                                        Cursor propri2Cursor = new Propri2Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                        if (propri2Cursor.getCount() > 0) {
                                            while (propri2Cursor.moveToNext()) {
                                                propri2List.add(new Propri1(propri2Cursor.getInt(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                        item.getCodigo(),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                            }
                                        }

                                        if (propri2Cursor != null)
                                            propri2Cursor.close();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri1 item1) {

                                                // With Propri2 entries a second picker opens on top.
                                                // dialog1 stays visible behind it until a Propri2
                                                // pick closes both.
                                                if (propri2List.size() > 0) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                    AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                        @Override
                                                        public void onPropriClick(Propri1 item2) {

                                                            ProFaturar profat;
                                                            if (!finalCodmotivo.equals("")) {
                                                                double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                // The description joins the two picks in the order
                                                                // chosen. Example: Propri1 "A" and Propri2 "B" give
                                                                // "A - B".
                                                                profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            } else {
                                                                profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            }
                                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                            }
                                                            if (modoTablet || modo_landscape) {
                                                                atualizaContas();
                                                            }
                                                            // Both pickers close only after a Propri2 pick.
                                                            // Backing out of dialog2 leaves dialog1 open for
                                                            // another choice.
                                                            dialog2.dismiss();
                                                            dialog1.dismiss();
                                                        }
                                                    });
                                                    dialog2 = alertDialogPropriBuilder.create();
                                                    dialog2.show();
                                                    // Leaves the callback so the single-level insert
                                                    // below does not also run for this pick.
                                                    return;
                                                }

                                                // No Propri2 entries exist, so the row carries the
                                                // Propri1 description alone.
                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }

                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();

                                    } else if (propri1List.size() > 0 && propriList.size() > 0) {
                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        // The Propri picker opens first. Each pick in it opens the
                                        // Propri1 picker.
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                    @Override
                                                    public void onPropriClick(Propri1 item2) {

                                                        // Propri2 entries are queried again on every Propri1
                                                        // pick. The query depends only on the product code,
                                                        // so every pick in the same flow sees the same list.
                                                        List<Propri1> propri3List = new ArrayList<>();
                                                        Cursor propri3Cursor = new Propri2Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                                        if (propri3Cursor.getCount() > 0) {
                                                            while (propri3Cursor.moveToNext()) {
                                                                propri3List.add(new Propri1(propri3Cursor.getInt(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                                        item.getCodigo(),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                                            }
                                                        }

                                                        if (propri3Cursor != null)
                                                            propri3Cursor.close();

                                                        // In the three-level flow the description lists the
                                                        // Propri1 pick, then the Propri2 pick, then the
                                                        // Propri pick, which is not the order in which they
                                                        // were chosen. Example: Propri "C", then Propri1
                                                        // "A", then Propri2 "B" gives "A - B - C".
                                                        if (propri3List.size() > 0) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                            AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri3List, new PropriAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri1 item3) {

                                                                    ProFaturar profat;
                                                                    if (!finalCodmotivo.equals("")) {
                                                                        double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                        profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    } else {
                                                                        profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    }
                                                                    if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                                    }
                                                                    if (modoTablet || modo_landscape) {
                                                                        atualizaContas();
                                                                    }
                                                                    // dialog1 was already dismissed when the Propri
                                                                    // entry was picked, so only the two inner pickers
                                                                    // are closed here.
                                                                    dialog2.dismiss();
                                                                    dialog3.dismiss();

                                                                }
                                                            });
                                                            dialog3 = alertDialogPropriBuilder.create();
                                                            dialog3.show();
                                                            return;
                                                        }

                                                        // No Propri2 entries exist, so the description is
                                                        // the Propri1 pick followed by the Propri pick, for
                                                        // example "A - C".
                                                        ProFaturar profat;
                                                        if (!finalCodmotivo.equals("")) {
                                                            double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        } else {
                                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        }
                                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                        }
                                                        if (modoTablet || modo_landscape) {
                                                            atualizaContas();
                                                        }
                                                        // dialog1 is already gone at this point; only the
                                                        // Propri1 picker is left to close.
                                                        dialog2.dismiss();

                                                    }
                                                });
                                                // dialog2 is shown and dialog1 is dismissed straight
                                                // after it. Closing dialog2 without a pick therefore
                                                // ends the flow with no row added and no first-level
                                                // picker to go back to.
                                                dialog2 = alertDialogPropriBuilder.create();
                                                dialog2.show();
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                // In this flow the expiry warning appears as soon as
                                                // the Propri entry is chosen, before any row is
                                                // inserted. It stays on screen even if the Propri1
                                                // or Propri2 picker is later abandoned.
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else {
                                        // No Propri or Propri1 entries exist, so the row goes in
                                        // straight away with an empty description.
                                        ProFaturar profat;
                                        // Same rule as in the pickers: with codmotivo the price
                                        // goes through the conversion using the row's IVA, and the
                                        // IVA position holds 1.
                                        if (!codmotivo.equals("")) {
                                            double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                            //com motivo separa campos
                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        } else {
                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        }
                                        SQLiteDatabase db = myApplication.getDb();
                                        if (!new ProFaturarTabela(db).insertProd(profat)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                        }
                                        if (modoTablet || modo_landscape) {
                                            atualizaContas();
                                        }
                                    }

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                    alertDialog.show();
                } else if (pedepreco && !pedeqt) {

                    // Price-only prompt. The typed price replaces the stored price, and the
                    // quantity is fixed at 1.
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                    View view = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);

                    TextInputLayout inputLayout = view.findViewById(R.id.inputLayout);
                    final EditText tv_input = view.findViewById(R.id.txtTextInput);

                    tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    inputLayout.setHint("Preço");
                    // When the CARREGA_PRECO preference is on, the field is prefilled with the
                    // item's sale price; otherwise it starts empty.
                    SharedPreferences sharedPref = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    // Commas become dots so Double.valueOf can parse the prefilled text, for
                    // example "2,50" to "2.50". This path prefills item.getPrecovenda1() with no
                    // IVA conversion.
                    String text = sharedPref.getBoolean("CARREGA_PRECO", false) ? DadosApp.formatoPrecoSAFT.format(item.getPrecovenda1()).replace(",", ".") : "";
                    tv_input.setText(text);

                    alertDialogBuilderUserInput.setView(view);

                    alertDialogBuilderUserInput
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogBox, int id) {

                                    // An empty price abandons the add, because the dialog is
                                    // already closing.
                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Vendas.this, "Insira um preço para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // The picker callbacks take the price from this field, not
                                    // from the price row.
                                    pdPreco = Double.valueOf(tv_input.getText().toString());
                                    //Verificar se existem lotes
                                    Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    String codmotivo = "";
                                    if (cursor_empresa.getCount() > 0) {
                                        cursor_empresa.moveToNext();
                                        codmotivo = cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CODMOTIVO"));
                                    }
                                    if (cursor_empresa != null) {
                                        cursor_empresa.close();
                                    }
                                    List<Propri> propriList = new ArrayList<>();
                                    Cursor propriCursor = new PropriTabela(myApplication.getDb()).getDados(item.getCodigo());
                                    if (propriCursor.getCount() > 0) {
                                        while (propriCursor.moveToNext()) {
                                            try {
                                                propriList.add(new Propri(propriCursor.getInt(propriCursor.getColumnIndexOrThrow("id")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("codigo")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("nome")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("descri")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri1")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri2")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico"))) : null,
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade"))) : null,
                                                        false));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (propriCursor != null) {
                                        propriCursor.close();
                                    }

                                    List<Propri1> propri1List = new ArrayList<>();
                                    Cursor propri1Cursor = new Propri1Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                    if (propri1Cursor.getCount() > 0) {
                                        while (propri1Cursor.moveToNext()) {
                                            propri1List.add(new Propri1(propri1Cursor.getInt(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.ID)),
                                                    item.getCodigo(),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.DESCRI))));
                                        }
                                    }

                                    if (propri1Cursor != null) {
                                        propri1Cursor.close();
                                    }

                                    if (propriList.size() > 0 && propri1List.size() == 0) {

                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    // In the price-only flows the typed price is stored
                                                    // as entered, rounded to NR_CASAS_DECIMAIS, with
                                                    // quantity 1. codmotivo only changes the IVA
                                                    // position to 1.
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();
                                            }
                                        });

                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else if (propri1List.size() > 0 && propriList.size() == 0) {
                                        String finalCodmotivo = codmotivo;
                                        List<Propri1> propri2List = new ArrayList<>();
                                        Cursor propri2Cursor = new Propri2Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                        if (propri2Cursor.getCount() > 0) {
                                            while (propri2Cursor.moveToNext()) {
                                                propri2List.add(new Propri1(propri2Cursor.getInt(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                        item.getCodigo(),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                            }
                                        }

                                        if (propri2Cursor != null)
                                            propri2Cursor.close();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri1 item1) {

                                                if (propri2List.size() > 0) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                    AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                        @Override
                                                        public void onPropriClick(Propri1 item2) {

                                                            ProFaturar profat;
                                                            if (!finalCodmotivo.equals("")) {
                                                                DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                // Quantity 1 and the typed price. The description is
                                                                // the Propri1 pick then the Propri2 pick.
                                                                profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            } else {
                                                                profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            }
                                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                            }
                                                            if (modoTablet || modo_landscape) {
                                                                atualizaContas();
                                                            }
                                                            dialog2.dismiss();
                                                            dialog1.dismiss();
                                                        }
                                                    });
                                                    dialog2 = alertDialogPropriBuilder.create();
                                                    dialog2.show();
                                                    return;
                                                }

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    // No Propri2 entries exist, so the typed price goes
                                                    // in with the Propri1 description alone.
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }

                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();

                                    } else if (propri1List.size() > 0 && propriList.size() > 0) {
                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                    @Override
                                                    public void onPropriClick(Propri1 item2) {

                                                        List<Propri1> propri3List = new ArrayList<>();
                                                        Cursor propri3Cursor = new Propri2Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                                        if (propri3Cursor.getCount() > 0) {
                                                            while (propri3Cursor.moveToNext()) {
                                                                propri3List.add(new Propri1(propri3Cursor.getInt(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                                        item.getCodigo(),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                                            }
                                                        }

                                                        if (propri3Cursor != null)
                                                            propri3Cursor.close();

                                                        if (propri3List.size() > 0) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                            AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri3List, new PropriAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri1 item3) {

                                                                    ProFaturar profat;
                                                                    if (!finalCodmotivo.equals("")) {
                                                                        DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                        // Three-level row with the typed price and quantity
                                                                        // 1. The description order is Propri1, Propri2, then
                                                                        // Propri.
                                                                        profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    } else {
                                                                        profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    }
                                                                    if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                                    }
                                                                    if (modoTablet || modo_landscape) {
                                                                        atualizaContas();
                                                                    }
                                                                    dialog2.dismiss();
                                                                    dialog3.dismiss();

                                                                }
                                                            });
                                                            dialog3 = alertDialogPropriBuilder.create();
                                                            dialog3.show();
                                                            return;
                                                        }

                                                        ProFaturar profat;
                                                        if (!finalCodmotivo.equals("")) {
                                                            DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        } else {
                                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        }
                                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                        }
                                                        if (modoTablet || modo_landscape) {
                                                            atualizaContas();
                                                        }
                                                        dialog2.dismiss();

                                                    }
                                                });
                                                dialog2 = alertDialogPropriBuilder.create();
                                                dialog2.show();
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else {
                                        // Direct insert for the price-only prompt: quantity 1, the
                                        // typed price and an empty description.
                                        ProFaturar profat;
                                        if (!codmotivo.equals("")) {
                                            //com motivo separa campos
                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        } else {
                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        }
                                        SQLiteDatabase db = myApplication.getDb();
                                        if (!new ProFaturarTabela(db).insertProd(profat)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                        }
                                        if (modoTablet || modo_landscape) {
                                            atualizaContas();
                                        }
                                    }

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                    alertDialog.show();
                } else if (pedepreco && pedeqt) {

                    // Combined prompt. Both the quantity and the price come from the user, and the
                    // stored price is never used.
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                    View view = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);

                    TextInputLayout inputLayout = view.findViewById(R.id.inputLayout);
                    final EditText tv_input = view.findViewById(R.id.txtTextInput);

                    tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    TextInputLayout inputLayout1 = view.findViewById(R.id.inputLayout1);
                    // The second field is made visible only for this combined prompt.
                    inputLayout1.setVisibility(View.VISIBLE);
                    final EditText tv_input1 = view.findViewById(R.id.txtTextInput1);

                    tv_input1.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    inputLayout.setHint("Quantidade");
                    tv_input.setText("");
                    inputLayout1.setHint("Preço");
                    SharedPreferences sharedPref = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    // Same prefill rule as the price-only prompt, applied to the second field. The
                    // quantity field always starts empty.
                    String text = sharedPref.getBoolean("CARREGA_PRECO", false) ? DadosApp.formatoPrecoSAFT.format(item.getPrecovenda1()).replace(",", ".") : "";
                    tv_input1.setText(text);

                    alertDialogBuilderUserInput.setView(view);

                    alertDialogBuilderUserInput
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogBox, int id) {

                                    // Quantity is checked first, so when both fields are empty
                                    // only the quantity message appears.
                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Vendas.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    if (tv_input1.getText().toString().isEmpty()) {
                                        Toast.makeText(Vendas.this, "Insira um preço para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        return;

                                    }
                                    // Both values are parsed only after both emptiness checks
                                    // pass, so neither field is updated unless both are present.
                                    pdPreco = Double.parseDouble(tv_input1.getText().toString());
                                    pdqt = Double.parseDouble(tv_input.getText().toString());
                                    //Verificar se existem lotes
                                    Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    String codmotivo = "";
                                    if (cursor_empresa.getCount() > 0) {
                                        cursor_empresa.moveToNext();
                                        codmotivo = cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CODMOTIVO"));
                                    }
                                    if (cursor_empresa != null) {
                                        cursor_empresa.close();
                                    }
                                    List<Propri> propriList = new ArrayList<>();
                                    Cursor propriCursor = new PropriTabela(myApplication.getDb()).getDados(item.getCodigo());
                                    if (propriCursor.getCount() > 0) {
                                        while (propriCursor.moveToNext()) {
                                            try {
                                                propriList.add(new Propri(propriCursor.getInt(propriCursor.getColumnIndexOrThrow("id")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("codigo")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("nome")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("descri")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri1")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri2")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico"))) : null,
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade"))) : null,
                                                        false));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (propriCursor != null) {
                                        propriCursor.close();
                                    }

                                    List<Propri1> propri1List = new ArrayList<>();
                                    Cursor propri1Cursor = new Propri1Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                    if (propri1Cursor.getCount() > 0) {
                                        while (propri1Cursor.moveToNext()) {
                                            propri1List.add(new Propri1(propri1Cursor.getInt(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.ID)),
                                                    item.getCodigo(),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.DESCRI))));
                                        }
                                    }

                                    if (propri1Cursor != null) {
                                        propri1Cursor.close();
                                    }

                                    if (propriList.size() > 0 && propri1List.size() == 0) {

                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    // Typed quantity and typed price. codmotivo only
                                                    // changes the IVA position to 1.
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();
                                            }
                                        });

                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else if (propri1List.size() > 0 && propriList.size() == 0) {
                                        String finalCodmotivo = codmotivo;
                                        List<Propri1> propri2List = new ArrayList<>();
                                        Cursor propri2Cursor = new Propri2Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                        if (propri2Cursor.getCount() > 0) {
                                            while (propri2Cursor.moveToNext()) {
                                                propri2List.add(new Propri1(propri2Cursor.getInt(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                        item.getCodigo(),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                            }
                                        }

                                        if (propri2Cursor != null)
                                            propri2Cursor.close();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri1 item1) {

                                                if (propri2List.size() > 0) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                    AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                        @Override
                                                        public void onPropriClick(Propri1 item2) {

                                                            ProFaturar profat;
                                                            if (!finalCodmotivo.equals("")) {
                                                                DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                // Typed quantity and price. The description is the
                                                                // Propri1 pick then the Propri2 pick.
                                                                profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            } else {
                                                                profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            }
                                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                            }
                                                            if (modoTablet || modo_landscape) {
                                                                atualizaContas();
                                                            }
                                                            dialog2.dismiss();
                                                            dialog1.dismiss();
                                                        }
                                                    });
                                                    dialog2 = alertDialogPropriBuilder.create();
                                                    dialog2.show();
                                                    return;
                                                }

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }

                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();

                                    } else if (propri1List.size() > 0 && propriList.size() > 0) {
                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                    @Override
                                                    public void onPropriClick(Propri1 item2) {

                                                        List<Propri1> propri3List = new ArrayList<>();
                                                        Cursor propri3Cursor = new Propri2Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                                        if (propri3Cursor.getCount() > 0) {
                                                            while (propri3Cursor.moveToNext()) {
                                                                propri3List.add(new Propri1(propri3Cursor.getInt(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                                        item.getCodigo(),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                                            }
                                                        }

                                                        if (propri3Cursor != null)
                                                            propri3Cursor.close();

                                                        if (propri3List.size() > 0) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                            AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri3List, new PropriAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri1 item3) {

                                                                    ProFaturar profat;
                                                                    if (!finalCodmotivo.equals("")) {
                                                                        DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                        // Three-level row with both typed values. The
                                                                        // description runs Propri1, Propri2, then Propri.
                                                                        profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    } else {
                                                                        profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    }
                                                                    if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                                    }
                                                                    if (modoTablet || modo_landscape) {
                                                                        atualizaContas();
                                                                    }
                                                                    dialog2.dismiss();
                                                                    dialog3.dismiss();

                                                                }
                                                            });
                                                            dialog3 = alertDialogPropriBuilder.create();
                                                            dialog3.show();
                                                            return;
                                                        }

                                                        ProFaturar profat;
                                                        if (!finalCodmotivo.equals("")) {
                                                            DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        } else {
                                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        }
                                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                        }
                                                        if (modoTablet || modo_landscape) {
                                                            atualizaContas();
                                                        }
                                                        dialog2.dismiss();

                                                    }
                                                });
                                                dialog2 = alertDialogPropriBuilder.create();
                                                dialog2.show();
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else {
                                        // Direct insert using both typed values and an empty
                                        // description.
                                        ProFaturar profat;
                                        if (!codmotivo.equals("")) {
                                            //com motivo separa campos
                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        } else {
                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        }
                                        SQLiteDatabase db = myApplication.getDb();
                                        if (!new ProFaturarTabela(db).insertProd(profat)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                        }
                                        if (modoTablet || modo_landscape) {
                                            atualizaContas();
                                        }
                                    }

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                    alertDialog.show();
                } else {
                    //Verificar se existem lotes
                    Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                    // No prompt: quantity 1 and the row price. The same Propri checks as in the
                    // prompts run here synchronously.
                    String codmotivo = "";
                    if (cursor_empresa.getCount() > 0) {
                        cursor_empresa.moveToNext();
                        codmotivo = cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CODMOTIVO"));
                    }
                    if (cursor_empresa != null) {
                        cursor_empresa.close();
                    }
                    List<Propri> propriList = new ArrayList<>();
                    Cursor propriCursor = new PropriTabela(myApplication.getDb()).getDados(item.getCodigo());
                    if (propriCursor.getCount() > 0) {
                        while (propriCursor.moveToNext()) {
                            try {
                                propriList.add(new Propri(propriCursor.getInt(propriCursor.getColumnIndexOrThrow("id")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("codigo")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("nome")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("descri")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri1")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri2")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico"))) : null,
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade"))) : null,
                                        false));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (propriCursor != null) {
                        propriCursor.close();
                    }

                    List<Propri1> propri1List = new ArrayList<>();
                    Cursor propri1Cursor = new Propri1Tabela(myApplication.getDb()).getDados(item.getCodigo());
                    if (propri1Cursor.getCount() > 0) {
                        while (propri1Cursor.moveToNext()) {
                            propri1List.add(new Propri1(propri1Cursor.getInt(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.ID)),
                                    item.getCodigo(),
                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.DESCRI))));
                        }
                    }

                    if (propri1Cursor != null) {
                        propri1Cursor.close();
                    }

                    if (propriList.size() > 0 && propri1List.size() == 0) {

                        String finalCodmotivo = codmotivo;
                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                            @Override
                            public void onPropriClick(Propri item1) {

                                ProFaturar profat;
                                if (!finalCodmotivo.equals("")) {
                                    double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                    // Quantity 1 with the row price. With codmotivo the price is
                                    // converted using the row's IVA.
                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                } else {
                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                }
                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                }
                                if (modoTablet || modo_landscape) {
                                    atualizaContas();
                                }
                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText("Atenção")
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
                                dialog1.dismiss();
                            }
                        });

                        dialog1 = alertDialogPropriBuilder.create();
                        dialog1.show();
                    } else if (propri1List.size() > 0 && propriList.size() == 0) {
                        String finalCodmotivo = codmotivo;
                        List<Propri1> propri2List = new ArrayList<>();
                        Cursor propri2Cursor = new Propri2Tabela(myApplication.getDb()).getDados(item.getCodigo());
                        if (propri2Cursor.getCount() > 0) {
                            while (propri2Cursor.moveToNext()) {
                                propri2List.add(new Propri1(propri2Cursor.getInt(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                        item.getCodigo(),
                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                            }
                        }

                        if (propri2Cursor != null)
                            propri2Cursor.close();

                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                            @Override
                            public void onPropriClick(Propri1 item1) {

                                if (propri2List.size() > 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                    AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                        @Override
                                        public void onPropriClick(Propri1 item2) {

                                            ProFaturar profat;
                                            if (!finalCodmotivo.equals("")) {
                                                double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                // Quantity 1 and the row price. The description is
                                                // the Propri1 pick then the Propri2 pick.
                                                profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                            } else {
                                                profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                            }
                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                            }
                                            if (modoTablet || modo_landscape) {
                                                atualizaContas();
                                            }
                                            dialog2.dismiss();
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog2 = alertDialogPropriBuilder.create();
                                    dialog2.show();
                                    return;
                                }

                                ProFaturar profat;
                                if (!finalCodmotivo.equals("")) {
                                    double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                } else {
                                    profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                }
                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                }

                                if (modoTablet || modo_landscape) {
                                    atualizaContas();
                                }
                                dialog1.dismiss();

                            }
                        });
                        dialog1 = alertDialogPropriBuilder.create();
                        dialog1.show();

                    } else if (propri1List.size() > 0 && propriList.size() > 0) {
                        String finalCodmotivo = codmotivo;
                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                            @Override
                            public void onPropriClick(Propri item1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                    @Override
                                    public void onPropriClick(Propri1 item2) {

                                        List<Propri1> propri3List = new ArrayList<>();
                                        Cursor propri3Cursor = new Propri2Tabela(myApplication.getDb()).getDados(item.getCodigo());
                                        if (propri3Cursor.getCount() > 0) {
                                            while (propri3Cursor.moveToNext()) {
                                                propri3List.add(new Propri1(propri3Cursor.getInt(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                        item.getCodigo(),
                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                            }
                                        }

                                        if (propri3Cursor != null)
                                            propri3Cursor.close();

                                        if (propri3List.size() > 0) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                            AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri3List, new PropriAdapter.PropriClick() {
                                                @Override
                                                public void onPropriClick(Propri1 item3) {

                                                    ProFaturar profat;
                                                    if (!finalCodmotivo.equals("")) {
                                                        double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                        // Three-level row with quantity 1 and the row price.
                                                        // The description runs Propri1, Propri2, then
                                                        // Propri.
                                                        profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                    } else {
                                                        profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                    }
                                                    if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                    }
                                                    if (modoTablet || modo_landscape) {
                                                        atualizaContas();
                                                    }
                                                    dialog2.dismiss();
                                                    dialog3.dismiss();

                                                }
                                            });
                                            dialog3 = alertDialogPropriBuilder.create();
                                            dialog3.show();
                                            return;
                                        }

                                        ProFaturar profat;
                                        if (!finalCodmotivo.equals("")) {
                                            double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        } else {
                                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        }
                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                        }
                                        if (modoTablet || modo_landscape) {
                                            atualizaContas();
                                        }
                                        dialog2.dismiss();

                                    }
                                });
                                dialog2 = alertDialogPropriBuilder.create();
                                dialog2.show();
                                if (modoTablet || modo_landscape) {
                                    atualizaContas();
                                }
                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText("Atenção")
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
                                dialog1.dismiss();

                            }
                        });
                        dialog1 = alertDialogPropriBuilder.create();
                        dialog1.show();
                    } else {
                        // No Propri or Propri1 entries exist, so the row is inserted at once with
                        // an empty description.
                        ProFaturar profat;
                        if (!codmotivo.equals("")) {
                            // Reads the IVA from the price cursor a second time. The cursor is
                            // still open here only because it is closed after this whole branch;
                            // moving the close above this point would break this read.
                            double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, r.getInt(r.getColumnIndexOrThrow("Iva")), 1, 0, 0, myApplication);
                            //com motivo separa campos
                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                        } else {
                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                        }
                        // This code is not inside a listener, so the activity itself is the toast
                        // context.
                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                        }
                        if (modoTablet || modo_landscape) {
                            atualizaContas();
                        }
                    }

                }

                // This runs right after the prompts and pickers are shown, because dialogs do not
                // block. Rows added from a prompt or picker reach the table only after this point.
                // On this path it runs only when the price row exists.
                adicionaDescritivo(item.getCodigo());
            } else {
                // No price row: nothing is added, but the Contas row checks below still run.
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();

            }
            // Closed only here, after every synchronous use, including the direct insert above.
            if (r != null) {
                r.close();
            }
            Cursor c = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
            double total = 0;
            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    total += c.getDouble(1) * c.getDouble(4);
                }
            }
            if (c != null) {
                c.close();
            }

            // Makes sure a Contas row exists for the selected table. insertMesa runs only when the
            // lookup returns nothing.
            Cursor conta = new ContasTabela(myApplication.getDb()).getDadosMesa(String.valueOf(selectMesa), false);
            if (conta.getCount() <= 0) {
                new ContasTabela(myApplication.getDb()).insertMesa(String.valueOf(selectMesa), "0");
            }
            if (conta != null) {
                conta.close();
            }

            Contas localConta = new Contas(selectMesa, 0, total, "", "", 0);
            // Runs even when no product was added. A failure only shows a toast.
            if (!new ContasTabela(myApplication.getDb()).updateMesa(String.valueOf(selectMesa), "0")) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            }
        } else {
            // Tablet or landscape path. It uses the same prompts and pickers as the portrait path,
            // with the price taken from the item.
            Cursor cursor_pedeqt = new ProdutosTabela(myApplication.getDb()).getProdCod(item.getCodigo());
            if (cursor_pedeqt.getCount() > 0) {
                cursor_pedeqt.moveToNext();
                pedeqt = cursor_pedeqt.getInt(cursor_pedeqt.getColumnIndexOrThrow("pedeqt")) == 1;
                pedepreco = cursor_pedeqt.getInt(cursor_pedeqt.getColumnIndexOrThrow("pedepreco")) == 1;
            }
            if (cursor_pedeqt != null) {
                cursor_pedeqt.close();
            }
            Cursor r = new ProdutosTabela(myApplication.getDb()).getPreco(item.getCodigo());
            // The price row is still required on this path: without it nothing is added, even
            // though the price itself comes from the item.
            if (r.getCount() > 0) {
                r.moveToNext();
                // Captured by the callbacks. Every lookup and row on this path uses this copy of
                // the code.
                String codigo = item.getCodigo();
                // The tablet or landscape path takes the price from the item's precovenda1, not
                // from the pvp1 column that the portrait path reads. The price row is still
                // fetched, for its Iva column and as an existence check.
                double preco_prod = item.getPrecovenda1();

                //verificar se preço já tem iva incluido
                if (!DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                    preco_prod = DadosApp.retornaValorSemIva(preco_prod, item.getIva(), 1, 0, 0, myApplication);
                }
                // Effectively final copy for the listeners. After the IVA check it may already
                // hold the converted value.
                double finalPreco_prod = preco_prod;

                // Row IVA, used only by the codmotivo conversions. It shadows the field of the
                // same name.
                int iva = r.getInt(r.getColumnIndexOrThrow("Iva"));

                if (pedeqt && !pedepreco) {

                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                    View view = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);

                    TextInputLayout inputLayout = view.findViewById(R.id.inputLayout);
                    final EditText tv_input = view.findViewById(R.id.txtTextInput);

                    tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    inputLayout.setHint("Quantidade");
                    tv_input.setText("");

                    alertDialogBuilderUserInput.setView(view);

                    alertDialogBuilderUserInput
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogBox, int id) {

                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Vendas.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    // Kept in the field for the pickers. An empty quantity never
                                    // reaches this line.
                                    pdqt = Double.valueOf(tv_input.getText().toString());

                                    //Verificar se existem lotes
                                    Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    // Stays empty when the company table has no row, which sends
                                    // every insert below through the item IVA branch.
                                    String codmotivo = "";
                                    if (cursor_empresa.getCount() > 0) {
                                        cursor_empresa.moveToNext();
                                        codmotivo = cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CODMOTIVO"));

                                    }
                                    if (cursor_empresa != null) {
                                        cursor_empresa.close();
                                    }
                                    List<Propri> propriList = new ArrayList<>();
                                    Cursor propriCursor = new PropriTabela(myApplication.getDb()).getDados(codigo);
                                    if (propriCursor.getCount() > 0) {
                                        while (propriCursor.moveToNext()) {
                                            try {
                                                propriList.add(new Propri(propriCursor.getInt(propriCursor.getColumnIndexOrThrow("id")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("codigo")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("nome")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("descri")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri1")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri2")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico"))) : null,
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade"))) : null,
                                                        false));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (propriCursor != null) {
                                        propriCursor.close();
                                    }

                                    List<Propri1> propri1List = new ArrayList<>();
                                    Cursor propri1Cursor = new Propri1Tabela(myApplication.getDb()).getDados(codigo);
                                    if (propri1Cursor.getCount() > 0) {
                                        while (propri1Cursor.moveToNext()) {
                                            propri1List.add(new Propri1(propri1Cursor.getInt(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.ID)),
                                                    codigo,
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.DESCRI))));
                                        }
                                    }

                                    if (propri1Cursor != null) {
                                        propri1Cursor.close();
                                    }

                                    if (propriList.size() > 0 && propri1List.size() == 0) {

                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    // Typed quantity with the item-derived price. With
                                                    // codmotivo the price is converted using the row's
                                                    // IVA, and the IVA position holds 1.
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }

                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();
                                            }
                                        });

                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else if (propri1List.size() > 0 && propriList.size() == 0) {
                                        String finalCodmotivo = codmotivo;
                                        List<Propri1> propri2List = new ArrayList<>();
                                        Cursor propri2Cursor = new Propri2Tabela(myApplication.getDb()).getDados(codigo);
                                        if (propri2Cursor.getCount() > 0) {
                                            while (propri2Cursor.moveToNext()) {
                                                propri2List.add(new Propri1(propri2Cursor.getInt(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                        codigo,
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                            }
                                        }

                                        if (propri2Cursor != null)
                                            propri2Cursor.close();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri1 item1) {

                                                if (propri2List.size() > 0) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                    AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                        @Override
                                                        public void onPropriClick(Propri1 item2) {

                                                            ProFaturar profat;
                                                            if (!finalCodmotivo.equals("")) {
                                                                double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                // Typed quantity and item price. The description is
                                                                // the Propri1 pick then the Propri2 pick.
                                                                profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            } else {
                                                                profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            }
                                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                            }
                                                            if (modoTablet || modo_landscape) {
                                                                atualizaContas();
                                                            }
                                                            dialog2.dismiss();
                                                            dialog1.dismiss();
                                                        }
                                                    });
                                                    dialog2 = alertDialogPropriBuilder.create();
                                                    dialog2.show();
                                                    return;
                                                }

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }

                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();

                                    } else if (propri1List.size() > 0 && propriList.size() > 0) {
                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                    @Override
                                                    public void onPropriClick(Propri1 item2) {

                                                        List<Propri1> propri3List = new ArrayList<>();
                                                        Cursor propri3Cursor = new Propri2Tabela(myApplication.getDb()).getDados(codigo);
                                                        if (propri3Cursor.getCount() > 0) {
                                                            while (propri3Cursor.moveToNext()) {
                                                                propri3List.add(new Propri1(propri3Cursor.getInt(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                                        codigo,
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                                            }
                                                        }

                                                        if (propri3Cursor != null)
                                                            propri3Cursor.close();

                                                        if (propri3List.size() > 0) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                            AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri3List, new PropriAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri1 item3) {

                                                                    ProFaturar profat;
                                                                    if (!finalCodmotivo.equals("")) {
                                                                        double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                        // Three-level row with the typed quantity. The
                                                                        // description runs Propri1, Propri2, then Propri.
                                                                        profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    } else {
                                                                        profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    }
                                                                    if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                                    }
                                                                    if (modoTablet || modo_landscape) {
                                                                        atualizaContas();
                                                                    }
                                                                    dialog2.dismiss();
                                                                    dialog3.dismiss();

                                                                }
                                                            });
                                                            dialog3 = alertDialogPropriBuilder.create();
                                                            dialog3.show();
                                                            return;
                                                        }

                                                        ProFaturar profat;
                                                        if (!finalCodmotivo.equals("")) {
                                                            double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        } else {
                                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        }
                                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                        }
                                                        if (modoTablet || modo_landscape) {
                                                            atualizaContas();
                                                        }
                                                        dialog2.dismiss();

                                                    }
                                                });
                                                dialog2 = alertDialogPropriBuilder.create();
                                                dialog2.show();
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else {
                                        ProFaturar profat;
                                        if (!codmotivo.equals("")) {
                                            // Direct insert with codmotivo: finalPreco_prod is
                                            // converted using the row's IVA, and the description
                                            // is empty.
                                            double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                            //com motivo separa campos
                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);

                                        } else {
                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);

                                        }

                                        SQLiteDatabase db = myApplication.getDb();
                                        if (!new ProFaturarTabela(db).insertProd(profat)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                        }
                                        // This branch is reached only in tablet or landscape mode,
                                        // so the account view is refreshed without checking the
                                        // flags.
                                        atualizaContas();
                                    }

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                    alertDialog.show();
                } else if (pedepreco && !pedeqt) {

                    // Price-only prompt for this path. The quantity comes from qtAddProd when
                    // positive, otherwise it is 1.
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                    View view = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);

                    TextInputLayout inputLayout = view.findViewById(R.id.inputLayout);
                    final EditText tv_input = view.findViewById(R.id.txtTextInput);

                    tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    inputLayout.setHint("Preço");
                    SharedPreferences sharedPref = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    // The prefill uses finalPreco_prod, which has already been converted when the
                    // document type excludes IVA, whereas the portrait path prefills the
                    // unconverted item price. Commas become dots so Double.valueOf can parse the
                    // text. Example: a formatted "2,50" becomes "2.50".
                    String text = sharedPref.getBoolean("CARREGA_PRECO", false) ? DadosApp.formatoPrecoSAFT.format(finalPreco_prod).replace(",", ".") : "";
                    tv_input.setText(text);

                    alertDialogBuilderUserInput.setView(view);

                    alertDialogBuilderUserInput
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogBox, int id) {

                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Vendas.this, "Insira um preço para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    pdPreco = Double.valueOf(tv_input.getText().toString());
                                    //Verificar se existem lotes
                                    Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    String codmotivo = "";
                                    if (cursor_empresa.getCount() > 0) {
                                        cursor_empresa.moveToNext();
                                        codmotivo = cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CODMOTIVO"));

                                    }
                                    if (cursor_empresa != null) {
                                        cursor_empresa.close();
                                    }
                                    List<Propri> propriList = new ArrayList<>();
                                    Cursor propriCursor = new PropriTabela(myApplication.getDb()).getDados(codigo);
                                    if (propriCursor.getCount() > 0) {
                                        while (propriCursor.moveToNext()) {
                                            try {
                                                propriList.add(new Propri(propriCursor.getInt(propriCursor.getColumnIndexOrThrow("id")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("codigo")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("nome")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("descri")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri1")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri2")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico"))) : null,
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade"))) : null,
                                                        false));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (propriCursor != null) {
                                        propriCursor.close();
                                    }

                                    List<Propri1> propri1List = new ArrayList<>();
                                    Cursor propri1Cursor = new Propri1Tabela(myApplication.getDb()).getDados(codigo);
                                    if (propri1Cursor.getCount() > 0) {
                                        while (propri1Cursor.moveToNext()) {
                                            propri1List.add(new Propri1(propri1Cursor.getInt(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.ID)),
                                                    codigo,
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.DESCRI))));
                                        }
                                    }

                                    if (propri1Cursor != null) {
                                        propri1Cursor.close();
                                    }

                                    if (propriList.size() > 0 && propri1List.size() == 0) {

                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    // The quantity is qtAddProd when above zero,
                                                    // otherwise 1. The typed price is stored as entered
                                                    // after rounding.
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();
                                            }
                                        });

                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else if (propri1List.size() > 0 && propriList.size() == 0) {
                                        String finalCodmotivo = codmotivo;
                                        List<Propri1> propri2List = new ArrayList<>();
                                        Cursor propri2Cursor = new Propri2Tabela(myApplication.getDb()).getDados(codigo);
                                        if (propri2Cursor.getCount() > 0) {
                                            while (propri2Cursor.moveToNext()) {
                                                propri2List.add(new Propri1(propri2Cursor.getInt(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                        codigo,
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                            }
                                        }

                                        if (propri2Cursor != null)
                                            propri2Cursor.close();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri1 item1) {

                                                if (propri2List.size() > 0) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                    AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                        @Override
                                                        public void onPropriClick(Propri1 item2) {

                                                            ProFaturar profat;
                                                            if (!finalCodmotivo.equals("")) {
                                                                DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                // Same quantity rule. The description is the Propri1
                                                                // pick then the Propri2 pick.
                                                                profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            } else {
                                                                profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            }
                                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                            }
                                                            if (modoTablet || modo_landscape) {
                                                                atualizaContas();
                                                            }
                                                            dialog2.dismiss();
                                                            dialog1.dismiss();
                                                        }
                                                    });
                                                    dialog2 = alertDialogPropriBuilder.create();
                                                    dialog2.show();
                                                    return;
                                                }

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }

                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();

                                    } else if (propri1List.size() > 0 && propriList.size() > 0) {
                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                    @Override
                                                    public void onPropriClick(Propri1 item2) {

                                                        List<Propri1> propri3List = new ArrayList<>();
                                                        Cursor propri3Cursor = new Propri2Tabela(myApplication.getDb()).getDados(codigo);
                                                        if (propri3Cursor.getCount() > 0) {
                                                            while (propri3Cursor.moveToNext()) {
                                                                propri3List.add(new Propri1(propri3Cursor.getInt(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                                        codigo,
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                                            }
                                                        }

                                                        if (propri3Cursor != null)
                                                            propri3Cursor.close();

                                                        if (propri3List.size() > 0) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                            AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri3List, new PropriAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri1 item3) {

                                                                    ProFaturar profat;
                                                                    if (!finalCodmotivo.equals("")) {
                                                                        DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                        // Same quantity rule. The description runs Propri1,
                                                                        // Propri2, then Propri.
                                                                        profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    } else {
                                                                        profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    }
                                                                    if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                                    }
                                                                    if (modoTablet || modo_landscape) {
                                                                        atualizaContas();
                                                                    }
                                                                    dialog2.dismiss();
                                                                    dialog3.dismiss();

                                                                }
                                                            });
                                                            dialog3 = alertDialogPropriBuilder.create();
                                                            dialog3.show();
                                                            return;
                                                        }

                                                        ProFaturar profat;
                                                        if (!finalCodmotivo.equals("")) {
                                                            DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        } else {
                                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        }
                                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                        }
                                                        if (modoTablet || modo_landscape) {
                                                            atualizaContas();
                                                        }
                                                        dialog2.dismiss();

                                                    }
                                                });
                                                dialog2 = alertDialogPropriBuilder.create();
                                                dialog2.show();
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else {
                                        // Direct insert: the override or 1 as quantity, the typed
                                        // price and an empty description.
                                        ProFaturar profat;
                                        if (!codmotivo.equals("")) {
                                            //com motivo separa campos
                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);

                                        } else {
                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);

                                        }
                                        // Sets qtAddProd back to 0 once the row has been built, so
                                        // a later product with no new override falls back to
                                        // quantity 1.
                                        qtAddProd = qtAddProd > 0 ? qtAddProd = 0 : qtAddProd;
                                        SQLiteDatabase db = myApplication.getDb();
                                        if (!new ProFaturarTabela(db).insertProd(profat)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                        }
                                        // Refreshed unconditionally because this branch runs only
                                        // in tablet or landscape mode.
                                        atualizaContas();
                                    }

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                    alertDialog.show();
                } else if (pedepreco && pedeqt) {

                    // Combined prompt. Both values are typed, and qtAddProd is not consulted.
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                    View view = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);

                    TextInputLayout inputLayout = view.findViewById(R.id.inputLayout);
                    final EditText tv_input = view.findViewById(R.id.txtTextInput);

                    tv_input.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    TextInputLayout inputLayout1 = view.findViewById(R.id.inputLayout1);
                    inputLayout1.setVisibility(View.VISIBLE);
                    final EditText tv_input1 = view.findViewById(R.id.txtTextInput1);

                    tv_input1.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    inputLayout.setHint("Quantidade");
                    tv_input.setText("");
                    inputLayout1.setHint("Preço");
                    SharedPreferences sharedPref = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    // When CARREGA_PRECO is on, the converted finalPreco_prod is prefilled into
                    // the price field with dots for commas. The quantity field always starts
                    // empty.
                    String text = sharedPref.getBoolean("CARREGA_PRECO", false) ? DadosApp.formatoPrecoSAFT.format(finalPreco_prod).replace(",", ".") : "";
                    tv_input1.setText(text);

                    alertDialogBuilderUserInput.setView(view);

                    alertDialogBuilderUserInput
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogBox, int id) {

                                    // Quantity is checked before price, so only one message shows
                                    // at a time.
                                    if (tv_input.getText().toString().isEmpty()) {
                                        Toast.makeText(Vendas.this, "Insira uma quantidade para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    if (tv_input1.getText().toString().isEmpty()) {
                                        Toast.makeText(Vendas.this, "Insira um preço para adicionar o produto.", Toast.LENGTH_LONG).show();
                                        return;

                                    }
                                    // Parsed only after both fields are known to be non-empty.
                                    pdPreco = Double.parseDouble(tv_input1.getText().toString());
                                    pdqt = Double.parseDouble(tv_input.getText().toString());
                                    //Verificar se existem lotes
                                    Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    String codmotivo = "";
                                    if (cursor_empresa.getCount() > 0) {
                                        cursor_empresa.moveToNext();
                                        codmotivo = cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CODMOTIVO"));

                                    }
                                    if (cursor_empresa != null) {
                                        cursor_empresa.close();
                                    }
                                    List<Propri> propriList = new ArrayList<>();
                                    Cursor propriCursor = new PropriTabela(myApplication.getDb()).getDados(codigo);
                                    if (propriCursor.getCount() > 0) {
                                        while (propriCursor.moveToNext()) {
                                            try {
                                                propriList.add(new Propri(propriCursor.getInt(propriCursor.getColumnIndexOrThrow("id")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("codigo")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("nome")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("descri")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri1")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri2")),
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico"))) : null,
                                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade"))) : null,
                                                        false));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if (propriCursor != null) {
                                        propriCursor.close();
                                    }

                                    List<Propri1> propri1List = new ArrayList<>();
                                    Cursor propri1Cursor = new Propri1Tabela(myApplication.getDb()).getDados(codigo);
                                    if (propri1Cursor.getCount() > 0) {
                                        while (propri1Cursor.moveToNext()) {
                                            propri1List.add(new Propri1(propri1Cursor.getInt(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.ID)),
                                                    codigo,
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.DESCRI))));
                                        }
                                    }

                                    if (propri1Cursor != null) {
                                        propri1Cursor.close();
                                    }

                                    if (propriList.size() > 0 && propri1List.size() == 0) {

                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    // Both typed values are stored. codmotivo only
                                                    // changes the IVA position to 1.
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();
                                            }
                                        });

                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else if (propri1List.size() > 0 && propriList.size() == 0) {
                                        String finalCodmotivo = codmotivo;
                                        List<Propri1> propri2List = new ArrayList<>();
                                        Cursor propri2Cursor = new Propri2Tabela(myApplication.getDb()).getDados(codigo);
                                        if (propri2Cursor.getCount() > 0) {
                                            while (propri2Cursor.moveToNext()) {
                                                propri2List.add(new Propri1(propri2Cursor.getInt(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                        codigo,
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                            }
                                        }

                                        if (propri2Cursor != null)
                                            propri2Cursor.close();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri1 item1) {

                                                if (propri2List.size() > 0) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                    AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                                        @Override
                                                        public void onPropriClick(Propri1 item2) {

                                                            ProFaturar profat;
                                                            if (!finalCodmotivo.equals("")) {
                                                                DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                // Typed quantity and price. The description is the
                                                                // Propri1 pick then the Propri2 pick.
                                                                profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            } else {
                                                                profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                            }
                                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                            } else {
                                                                Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                            }
                                                            if (modoTablet || modo_landscape) {
                                                                atualizaContas();
                                                            }
                                                            dialog2.dismiss();
                                                            dialog1.dismiss();
                                                        }
                                                    });
                                                    dialog2 = alertDialogPropriBuilder.create();
                                                    dialog2.show();
                                                    return;
                                                }

                                                ProFaturar profat;
                                                if (!finalCodmotivo.equals("")) {
                                                    DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                } else {
                                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                }
                                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                }

                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();

                                    } else if (propri1List.size() > 0 && propriList.size() > 0) {
                                        String finalCodmotivo = codmotivo;
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                                            @Override
                                            public void onPropriClick(Propri item1) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                                    @Override
                                                    public void onPropriClick(Propri1 item2) {

                                                        List<Propri1> propri3List = new ArrayList<>();
                                                        Cursor propri3Cursor = new Propri2Tabela(myApplication.getDb()).getDados(codigo);
                                                        if (propri3Cursor.getCount() > 0) {
                                                            while (propri3Cursor.moveToNext()) {
                                                                propri3List.add(new Propri1(propri3Cursor.getInt(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                                        codigo,
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                                            }
                                                        }

                                                        if (propri3Cursor != null)
                                                            propri3Cursor.close();

                                                        if (propri3List.size() > 0) {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                                            AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri3List, new PropriAdapter.PropriClick() {
                                                                @Override
                                                                public void onPropriClick(Propri1 item3) {

                                                                    ProFaturar profat;
                                                                    if (!finalCodmotivo.equals("")) {
                                                                        DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                                        // Three-level row with both typed values. The
                                                                        // description runs Propri1, Propri2, then Propri.
                                                                        profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    } else {
                                                                        profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                                    }
                                                                    if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                                    }
                                                                    if (modoTablet || modo_landscape) {
                                                                        atualizaContas();
                                                                    }
                                                                    dialog2.dismiss();
                                                                    dialog3.dismiss();

                                                                }
                                                            });
                                                            dialog3 = alertDialogPropriBuilder.create();
                                                            dialog3.show();
                                                            return;
                                                        }

                                                        ProFaturar profat;
                                                        if (!finalCodmotivo.equals("")) {
                                                            DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        } else {
                                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                        }
                                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                        } else {
                                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                        }
                                                        if (modoTablet || modo_landscape) {
                                                            atualizaContas();
                                                        }
                                                        dialog2.dismiss();

                                                    }
                                                });
                                                dialog2 = alertDialogPropriBuilder.create();
                                                dialog2.show();
                                                if (modoTablet || modo_landscape) {
                                                    atualizaContas();
                                                }
                                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                                    sweetAlertDialog.setTitleText("Atenção")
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
                                                dialog1.dismiss();

                                            }
                                        });
                                        dialog1 = alertDialogPropriBuilder.create();
                                        dialog1.show();
                                    } else {
                                        // Direct insert with both typed values and an empty
                                        // description.
                                        ProFaturar profat;
                                        if (!codmotivo.equals("")) {
                                            //com motivo separa campos
                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);

                                        } else {
                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, pdqt, 0, DadosApp.round(pdPreco, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);

                                        }
                                        SQLiteDatabase db = myApplication.getDb();
                                        if (!new ProFaturarTabela(db).insertProd(profat)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();

                                        }
                                        atualizaContas();
                                    }

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilderUserInput.create();
                    alertDialog.show();
                } else {
                    //Verificar se existem lotes
                    Cursor cursor_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                    // No prompt on this path: the quantity is qtAddProd when positive, otherwise
                    // 1, and the price is the item-derived finalPreco_prod.
                    String codmotivo = "";
                    if (cursor_empresa.getCount() > 0) {
                        cursor_empresa.moveToNext();
                        codmotivo = cursor_empresa.getString(cursor_empresa.getColumnIndexOrThrow("CODMOTIVO"));

                    }
                    if (cursor_empresa != null) {
                        cursor_empresa.close();
                    }
                    List<Propri> propriList = new ArrayList<>();
                    Cursor propriCursor = new PropriTabela(myApplication.getDb()).getDados(codigo);
                    if (propriCursor.getCount() > 0) {
                        while (propriCursor.moveToNext()) {
                            try {
                                propriList.add(new Propri(propriCursor.getInt(propriCursor.getColumnIndexOrThrow("id")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("codigo")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("nome")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("descri")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri1")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("propri2")),
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("fabrico"))) : null,
                                        propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade")) != null ? DadosApp.FORMATO_DATA_SQLITE.parse(propriCursor.getString(propriCursor.getColumnIndexOrThrow("validade"))) : null,
                                        false));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (propriCursor != null) {
                        propriCursor.close();
                    }

                    List<Propri1> propri1List = new ArrayList<>();
                    Cursor propri1Cursor = new Propri1Tabela(myApplication.getDb()).getDados(codigo);
                    if (propri1Cursor.getCount() > 0) {
                        while (propri1Cursor.moveToNext()) {
                            propri1List.add(new Propri1(propri1Cursor.getInt(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.ID)),
                                    codigo,
                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.PROPRI)),
                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.NOME)),
                                    propri1Cursor.getString(propri1Cursor.getColumnIndexOrThrow(Propri1Tabela.DESCRI))));
                        }
                    }

                    if (propri1Cursor != null) {
                        propri1Cursor.close();
                    }

                    if (propriList.size() > 0 && propri1List.size() == 0) {

                        String finalCodmotivo = codmotivo;
                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                            @Override
                            public void onPropriClick(Propri item1) {

                                ProFaturar profat;
                                if (!finalCodmotivo.equals("")) {
                                    double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                    // Override or 1 as quantity. With codmotivo the item-derived
                                    // price is converted using the row's IVA, and the IVA position
                                    // holds 1.
                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                } else {
                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                }
                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                }
                                if (modoTablet || modo_landscape) {
                                    atualizaContas();
                                }
                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText("Atenção")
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
                                dialog1.dismiss();
                            }
                        });

                        dialog1 = alertDialogPropriBuilder.create();
                        dialog1.show();
                    } else if (propri1List.size() > 0 && propriList.size() == 0) {
                        String finalCodmotivo = codmotivo;
                        List<Propri1> propri2List = new ArrayList<>();
                        Cursor propri2Cursor = new Propri2Tabela(myApplication.getDb()).getDados(codigo);
                        if (propri2Cursor.getCount() > 0) {
                            while (propri2Cursor.moveToNext()) {
                                propri2List.add(new Propri1(propri2Cursor.getInt(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                        codigo,
                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                        propri2Cursor.getString(propri2Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                            }
                        }

                        if (propri2Cursor != null)
                            propri2Cursor.close();

                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                            @Override
                            public void onPropriClick(Propri1 item1) {

                                if (propri2List.size() > 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                    AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri2List, new PropriAdapter.PropriClick() {
                                        @Override
                                        public void onPropriClick(Propri1 item2) {

                                            ProFaturar profat;
                                            if (!finalCodmotivo.equals("")) {
                                                double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                // Same quantity rule. The description is the Propri1
                                                // pick then the Propri2 pick.
                                                profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                            } else {
                                                profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri() + " - " + item2.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                            }
                                            if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                            }
                                            if (modoTablet || modo_landscape) {
                                                atualizaContas();
                                            }
                                            dialog2.dismiss();
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog2 = alertDialogPropriBuilder.create();
                                    dialog2.show();
                                    return;
                                }

                                ProFaturar profat;
                                if (!finalCodmotivo.equals("")) {
                                    double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                } else {
                                    profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                }
                                if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                }

                                if (modoTablet || modo_landscape) {
                                    atualizaContas();
                                }
                                dialog1.dismiss();

                            }
                        });
                        dialog1 = alertDialogPropriBuilder.create();
                        dialog1.show();

                    } else if (propri1List.size() > 0 && propriList.size() > 0) {
                        String finalCodmotivo = codmotivo;
                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                        AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri(propriList, new LotesAdapter.PropriClick() {
                            @Override
                            public void onPropriClick(Propri item1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri1List, new PropriAdapter.PropriClick() {
                                    @Override
                                    public void onPropriClick(Propri1 item2) {

                                        List<Propri1> propri3List = new ArrayList<>();
                                        Cursor propri3Cursor = new Propri2Tabela(myApplication.getDb()).getDados(codigo);
                                        if (propri3Cursor.getCount() > 0) {
                                            while (propri3Cursor.moveToNext()) {
                                                propri3List.add(new Propri1(propri3Cursor.getInt(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.ID)),
                                                        codigo,
                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.PROPRI)),
                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.NOME)),
                                                        propri3Cursor.getString(propri3Cursor.getColumnIndexOrThrow(Propri2Tabela.DESCRI))));
                                            }
                                        }

                                        if (propri3Cursor != null)
                                            propri3Cursor.close();

                                        if (propri3List.size() > 0) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                            AlertDialog.Builder alertDialogPropriBuilder = retornaJanelaPropri1(propri3List, new PropriAdapter.PropriClick() {
                                                @Override
                                                public void onPropriClick(Propri1 item3) {

                                                    ProFaturar profat;
                                                    if (!finalCodmotivo.equals("")) {
                                                        double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                                        // Same quantity rule. The description runs Propri1,
                                                        // Propri2, then Propri.
                                                        profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                    } else {
                                                        profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item3.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                                    }
                                                    if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                                    }
                                                    if (modoTablet || modo_landscape) {
                                                        atualizaContas();
                                                    }
                                                    dialog2.dismiss();
                                                    dialog3.dismiss();

                                                }
                                            });
                                            dialog3 = alertDialogPropriBuilder.create();
                                            dialog3.show();
                                            return;
                                        }

                                        ProFaturar profat;
                                        if (!finalCodmotivo.equals("")) {
                                            double preco_iva = DadosApp.retornaValorSemIva(finalPreco_prod, iva, 1, 0, 0, myApplication);
                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        } else {
                                            profat = new ProFaturar(autoincrementProFaturar(), codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), item2.getDescri() + " - " + item1.getDescri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                        }
                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(Vendas.this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                                        }
                                        if (modoTablet || modo_landscape) {
                                            atualizaContas();
                                        }
                                        dialog2.dismiss();

                                    }
                                });
                                dialog2 = alertDialogPropriBuilder.create();
                                dialog2.show();
                                if (modoTablet || modo_landscape) {
                                    atualizaContas();
                                }
                                if (item1.getValidade() != null && item1.getValidade().before(new Date())) {
                                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.setTitleText("Atenção")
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
                                dialog1.dismiss();

                            }
                        });
                        dialog1 = alertDialogPropriBuilder.create();
                        dialog1.show();
                    } else {
                        ProFaturar profat;
                        // This direct path converts item.getPrecovenda1() with item.getIva(). The
                        // picker paths of the same branch convert finalPreco_prod with the IVA
                        // read from the price row.
                        if (!codmotivo.equals("")) {
                            //com motivo separa campos
                            double preco_iva = DadosApp.retornaValorSemIva(item.getPrecovenda1(), item.getIva(), 1, 0, 0, myApplication);
                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(preco_iva, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                        } else {
                            profat = new ProFaturar(autoincrementProFaturar(), item.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qtAddProd > 0 ? qtAddProd : 1, 0, DadosApp.round(finalPreco_prod, DadosApp.NR_CASAS_DECIMAIS), item.getDescri(), item.getUnidade(), item.getIva(), "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                        }
                        // Clears the override once the direct row is built, so the next product
                        // without a new override gets quantity 1.
                        qtAddProd = qtAddProd > 0 ? qtAddProd = 0 : qtAddProd;
                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(profat)) {
                            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "Produto Adicionado à conta", Toast.LENGTH_LONG).show();
                        }
                        // Unconditional refresh, because this path is only taken in tablet or
                        // landscape mode.
                        atualizaContas();
                    }

                }
            } else {
                // No price row: nothing is added. The Contas checks, adicionaDescritivo and the
                // refresh below still run.
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();

            }
            if (r != null) {
                r.close();
            }
            Cursor c = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
            double total = 0;
            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    total += c.getDouble(1) * c.getDouble(4);
                }
            }
            if (c != null) {
                c.close();
            }

            // Creates the Contas row for the selected table only when the lookup finds none, so
            // updateMesa below always has a row to change.
            Cursor conta = new ContasTabela(myApplication.getDb()).getDadosMesa(String.valueOf(selectMesa), false);
            if (conta.getCount() <= 0) {
                new ContasTabela(myApplication.getDb()).insertMesa(String.valueOf(selectMesa), "0");
            }
            if (conta != null) {
                conta.close();
            }

            Contas mesa = new Contas(selectMesa, 0, total, "", "", 0);
            // Runs whether or not a product was added. A failure only shows a toast.
            if (!new ContasTabela(myApplication.getDb()).updateMesa(String.valueOf(selectMesa), "0")) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
            }
            // On this path adicionaDescritivo and atualizaContas run whether or not the price row
            // existed. The portrait path calls adicionaDescritivo only inside the found branch.
            adicionaDescritivo(item.getCodigo());
            atualizaContas();
        }
    }
}
