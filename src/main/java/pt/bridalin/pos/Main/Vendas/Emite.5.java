/*
 * Turns the open account's pending lines into a stored sale document or a draft, from the checkout
 * screen. emiteFatura first rewrites the account's ProFaturar rows, merging equal products when
 * enabled, and then validates the NIF, transport date and time, and postal codes. Guide types (GT,
 * GR, GD, GA) are written here directly: header, lines, stock, signature hash, optional receipt
 * and cash movement, series bump, then print, PDF or e-mail. Other types go through a check
 * against today's guide before emiteDoc. State is shared through myApplication (database, account,
 * series, type, register) and fields such as idDvenda, idDvendar, totaliva, troco and
 * produtosGuiaArrayList.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.DateDialog;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;

/**
 * Checkout activity whose fields hold the form and payment state. emiteFatura reads them all at
 * emission time instead of receiving them as arguments, so every value typed on screen is taken as
 * it stands at the moment the user asks to emit.
 */
public class Emite extends AppCompatActivity implements DateDialog.SelectData {
    /**
     * Every early exit and every Não answer in emiteFatura re-enables this button, so a caller
     * that disables it while emitting gets it back when emission stops short. Paths that complete
     * an emission leave it untouched.
     */
    Button btnEmitir;
    /**
     * Decides whether printed copies show values. The print branches treat a null box as checked;
     * the PDF branches call isChecked() on it directly.
     */
    private CheckBox cb_valoriza;
    /**
     * Party used instead of a client when sp_clienteforncece is not at position 0. When non-null,
     * its id becomes the document's party code, and its morada, localidade and cp replace the
     * typed address fields; name and NIF still come from the form.
     */
    Fornecedor fornecedor;
    /**
     * Row id returned by DvendaTabela.insereFatura for the document being emitted. Lines take it
     * as id_doc, they are written only while it is above 0, and CriaPDF renders the document from
     * it.
     */
    int idDvenda;
    /**
     * Draft header id. A value above -1 makes the draft branches update that draft and delete its
     * lines before writing fresh ones; otherwise a new draft is inserted and its id is stored
     * here, so a second save in the same session reuses the same draft.
     */
    int idDvendar;
    /**
     * Shared application state: the database, current account (getConta), local, document type,
     * document series, next number, cash register (getCaixa) and emission settings all come from
     * here.
     */
    MyApplication myApplication;
    String nrdoc;
    double pagou;
    /**
     * Recreated on every emission and filled with one StockGuiaTransporte per line that was
     * actually stored. It is what guardaProdutosGuiaDiaria saves when the user chooses to keep the
     * document as the day's guide.
     */
    ArrayList<StockGuiaTransporte> produtosGuiaArrayList;
    String serie;
    /**
     * Position 0 builds the party from the client form and the loaded client; any other position
     * takes it from fornecedor.
     */
    Spinner sp_clienteforncece;
    /**
     * When checked, the header's pago_cheque is the whole paid amount, and the receipt's cash
     * movement puts the whole receipt total in its cheque column.
     */
    ToggleButton tbCheque;
    /**
     * When checked, the receipt's cash movement puts the whole receipt total in its dinheiro
     * column. The tender toggles are read independently, so two checked toggles each receive the
     * full total.
     */
    ToggleButton tbDinh;
    /**
     * Same rule as tbDinh, for the mb column of the receipt's cash movement.
     */
    ToggleButton tbMB;
    String tipo;
    /**
     * Compared with 100.00 to decide whether an FS document needs the non-taxpayer confirmation;
     * emiteFatura never assigns it.
     */
    double total;
    /**
     * Change amount passed on to eliminaProdsConta once a document is emitted. The receipt's cash
     * movement computes its own change from the header's pago and total instead.
     */
    double troco;
    EditText txtCodigoPostal;
    EditText txtDesc1;
    EditText txtDesc2;
    EditText txtEmail;
    EditText txtLocalidade;
    EditText txtMorada;
    /**
     * Checked with DadosApp.validaNIF only when txt_pais1 reads PT. A non-empty value also looks
     * the client up by NIF, which can trigger atualizaPrecosProFaturar and the FS over-100
     * question.
     */
    EditText txtNif;
    EditText txtNome;
    /**
     * Parsed after removing only the euro sign, so the text must be a plain dot-decimal number; a
     * comma decimal or an empty field makes Double.valueOf throw NumberFormatException.
     */
    EditText txtPagou;
    /**
     * When VAT is included, the document total is read back from this label's text instead of from
     * getTotal().
     */
    TextView txtTotal;
    /**
     * For the guide types an empty AT code leads to a confirmation dialog before emitting; a
     * filled one emits straight away.
     */
    EditText txt_at;
    EditText txt_carga;
    EditText txt_cp;
    EditText txt_cp_d;
    /**
     * Load-out date, required for GT, GA and GD. It is parsed with DadosApp.FORMATO_DATA into
     * data_saida, left null when empty, and filled with today's date for FAC.
     */
    EditText txt_data;
    EditText txt_data_c;
    EditText txt_descarga;
    EditText txt_hora_c;
    /**
     * Departure time, required for GT, GA and GR, and filled with the current time for FAC when
     * empty. It also receives focus when the date check fails.
     */
    EditText txt_hora_s;
    EditText txt_localidade;
    EditText txt_localidade_d;
    EditText txt_pais;
    /**
     * Only the exact text PT turns on the NIF validation.
     */
    EditText txt_pais1;
    EditText txt_pais_d;
    /**
     * Freight, parsed with Double.valueOf when non-empty and 0.00 otherwise, so it must be a plain
     * dot-decimal number.
     */
    EditText txt_portes;
    EditText txt_viatura;
    /**
     * Passed to CriaPDF when the document is rendered as a PDF.
     */
    String userid;
    /**
     * VAT total. Every header stores it as the VAT amount and stores totalFinal minus it as the
     * amount without VAT: a total of 123.00 with totaliva 23.00 gives 100.00.
     */
    double totaliva;
    /**
     * Client id loaded through ClientesTabela.getCliente. Above 0 it also enables the nationality
     * lookup inside the postal-code check.
     */
    int codCliente;
    /**
     * Number of printed copies: 0 prints nothing, 1 prints once, and more than 1 starts the worker
     * thread that asks before each further copy.
     */
    private int nrVias;
    /**
     * When true, the header's pago is set to totalFinal instead of the amount typed in txtPagou.
     */
    private boolean estorna;

    /**
     * Product code, propri and quantity triple. getProdutos returns a list of these and
     * atualizaStockGuiaDiaria compares it with today's guide to produce the code that decides
     * whether and how emiteDoc runs.
     */
    private class ProdutosGuia {
        String codigo_produto;
        String propri;
        double qt;

        public ProdutosGuia(String codigo_produto, String propri, double qt) {
            this.codigo_produto = codigo_produto;
            this.propri = propri;
            this.qt = qt;
        }

        public String getCodigo_produto() {
            return codigo_produto;
        }

        public String getPropri() {
            return propri;
        }

        public double getQt() {
            return qt;
        }
    }

    // Emite o documento de venda atual; com rascunho guarda-o nos rascunhos
    private void emiteFatura(boolean recibo, boolean rascunho) throws Exception {
        // Logs the draft flag under the DEPURACAO tag, which is useful when tracing why a draft or
        // a document was produced.
        Log.d("DEPURACAO", ">>> emiteFatura() chamado com rascunho = " + rascunho);

        // The whole body is gated by DadosApp.isInsertAllowed, checked through a DvendaTabela on a
        // fresh readable database. When it returns false the method ends with no message, and the
        // button is left in whatever state the caller put it.
        if (DadosApp.isInsertAllowed(Emite.this, new DvendaTabela(new DatabaseHelper(Emite.this, null).getReadableDatabase()))) {
            //Inserir produtos na tabela Produtos Faturar
            List<ProFaturar> proFaturars = new ArrayList<>();

            // Step one rewrites the account's pending lines: rows for this account and local are
            // read, merged when enabled, deleted and inserted again. Every later getDadosMesa call
            // in this method therefore sees the consolidated list.
            SQLiteDatabase db = myApplication.getDb();
            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
            Cursor cursor;
            // The account number becomes text through the empty-string prefix; the local's code
            // narrows the rows to this location.
            cursor = proFaturarTabela.getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());
            // An empty account skips the loop, leaves proFaturars empty and therefore also skips
            // the delete-and-reinsert step.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // The first row always reaches the plain copy in the else branch, because the
                    // list is empty and there is nothing to merge with yet.
                    if (proFaturars.size() > 0) {
                        // UNIR_PRODUTOS defaults to true, so merging is on unless the preference
                        // was switched off; the boolean is mapped to 1 or 0 only to feed the
                        // switch.
                        switch (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("UNIR_PRODUTOS", true) ? 1 : 0) {
                            case 1: {
                                boolean isAdded = false;
                                // A row folds into an entry only when product code, price,
                                // discount and propri all match and the incoming row has menu and
                                // ref_menu both 0, so menu rows are never merged. Example: two
                                // rows of the same code at 2.50 with 0 discount and qt 1 and 2 end
                                // up as one entry with qt 3.
                                for (int i = 0; i < proFaturars.size(); i++) {
                                    // Entries whose product code is empty are never used as merge
                                    // targets.
                                    if (proFaturars.get(i).getProduto().isEmpty() == false) {
                                        //verificar prod aqui
                                        if (proFaturars.get(i).getProduto().equals(cursor.getString(cursor.getColumnIndexOrThrow("cod_produto"))) && proFaturars.get(i).getPreco() == cursor.getDouble(cursor.getColumnIndexOrThrow("preco"))
                                            && proFaturars.get(i).getDesconto() == cursor.getDouble(cursor.getColumnIndexOrThrow("desc")) && proFaturars.get(i).getPropri().equals(cursor.getString(cursor.getColumnIndexOrThrow("propri"))) && cursor.getInt(cursor.getColumnIndexOrThrow("menu")) == 0 && cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu")) == 0) {
                                            //adiciona qt a produto existente
                                            int _id = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"));
                                            // The entry is rebuilt from the incoming row, so id,
                                            // pedido and the other fields come from the newer row;
                                            // only the quantity combines both, as the row's qt
                                            // plus the entry's.
                                            String produto = cursor.getString(cursor.getColumnIndexOrThrow("cod_produto"));
                                            int conta = cursor.getInt(cursor.getColumnIndexOrThrow("conta"));
                                            int pedido = cursor.getInt(cursor.getColumnIndexOrThrow("pedido"));
                                            int menu = cursor.getInt(cursor.getColumnIndexOrThrow("menu"));
                                            int ref_menu = cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu"));
                                            int num_menu = cursor.getInt(cursor.getColumnIndexOrThrow("num_menu"));
                                            double qt = cursor.getDouble(cursor.getColumnIndexOrThrow("qt")) + proFaturars.get(i).getQuantidade();
                                            double desc = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                                            double preco = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"));
                                            String descri = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
                                            int unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"));
                                            double iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo"));
                                            String propri = cursor.getString(cursor.getColumnIndexOrThrow("propri"));
                                            String local = cursor.getString(cursor.getColumnIndexOrThrow("local"));
                                            String ref_pedido = cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido"));
                                            int comiva = cursor.getInt(cursor.getColumnIndexOrThrow("comiva"));
                                            double irs = cursor.getDouble(cursor.getColumnIndexOrThrow("irs"));
                                            String tipoo = cursor.getString(cursor.getColumnIndexOrThrow("tipoo"));
                                            int serieo = cursor.getInt(cursor.getColumnIndexOrThrow("serieo"));
                                            int nrdoco = cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco"));
                                            // The fourth constructor argument is what getPeriodo
                                            // returns when the entry is reinserted; it is 0 for
                                            // every entry built in this step.
                                            ProFaturar proFaturar = new ProFaturar(_id, produto, conta, 0, pedido, menu, ref_menu, num_menu, qt, desc, preco, descri, unidade, iva, propri, local, ref_pedido, comiva, irs, tipoo, serieo, nrdoco);
                                            // set keeps the entry at its index, so a merged
                                            // product stays where it first appeared in the list.
                                            proFaturars.set(i, proFaturar);
                                            isAdded = true;
                                        }
                                    }
                                }
                                // No entry matched, so the row becomes a new entry at the end of
                                // the list.
                                if (isAdded == false) {
                                    // ir buscar os dados do cursor e adiciona a lista, produto nao existe na lista
                                    int _id = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"));
                                    String produto = cursor.getString(cursor.getColumnIndexOrThrow("cod_produto"));
                                    int conta = cursor.getInt(cursor.getColumnIndexOrThrow("conta"));
                                    int pedido = cursor.getInt(cursor.getColumnIndexOrThrow("pedido"));
                                    int menu = cursor.getInt(cursor.getColumnIndexOrThrow("menu"));
                                    int ref_menu = cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu"));
                                    int num_menu = cursor.getInt(cursor.getColumnIndexOrThrow("num_menu"));
                                    double qt = cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                    double desc = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                                    double preco = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"));
                                    String descri = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
                                    int unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"));
                                    double iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo"));
                                    String propri = cursor.getString(cursor.getColumnIndexOrThrow("propri"));
                                    String local = cursor.getString(cursor.getColumnIndexOrThrow("local"));
                                    String ref_pedido = cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido"));
                                    int comiva = cursor.getInt(cursor.getColumnIndexOrThrow("comiva"));
                                    double irs = cursor.getDouble(cursor.getColumnIndexOrThrow("irs"));
                                    String tipoo = cursor.getString(cursor.getColumnIndexOrThrow("tipoo"));
                                    int serieo = cursor.getInt(cursor.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco"));
                                    ProFaturar proFaturar = new ProFaturar(_id, produto, conta, 0, pedido, menu, ref_menu, num_menu, qt, desc, preco, descri, unidade, iva, propri, local, ref_pedido, comiva, irs, tipoo, serieo, nrdoco);
                                    proFaturars.add(proFaturar);
                                }
                            }
                            break;

                            // With merging off, every row is appended as it is, apart from
                            // periodo, giving a one-to-one copy of the account.
                            default: {

                                int _id = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"));
                                String produto = cursor.getString(cursor.getColumnIndexOrThrow("cod_produto"));
                                int conta = cursor.getInt(cursor.getColumnIndexOrThrow("conta"));
                                int pedido = cursor.getInt(cursor.getColumnIndexOrThrow("pedido"));
                                int menu = cursor.getInt(cursor.getColumnIndexOrThrow("menu"));
                                int ref_menu = cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu"));
                                int num_menu = cursor.getInt(cursor.getColumnIndexOrThrow("num_menu"));
                                double qt = cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                double desc = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                                double preco = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"));
                                String descri = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
                                int unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"));
                                double iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo"));
                                String propri = cursor.getString(cursor.getColumnIndexOrThrow("propri"));
                                String local = cursor.getString(cursor.getColumnIndexOrThrow("local"));
                                String ref_pedido = cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido"));
                                int comiva = cursor.getInt(cursor.getColumnIndexOrThrow("comiva"));
                                double irs = cursor.getDouble(cursor.getColumnIndexOrThrow("irs"));
                                String tipoo = cursor.getString(cursor.getColumnIndexOrThrow("tipoo"));
                                int serieo = cursor.getInt(cursor.getColumnIndexOrThrow("serieo"));
                                int nrdoco = cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco"));
                                ProFaturar proFaturar = new ProFaturar(_id, produto, conta, 0, pedido, menu, ref_menu, num_menu, qt, desc, preco, descri, unidade, iva, propri, local, ref_pedido, comiva, irs, tipoo, serieo, nrdoco);
                                proFaturars.add(proFaturar);
                            }
                        }
                    } else {
                        // Same field-by-field copy as the other branches; the account's first row
                        // always comes through here.
                        int _id = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"));
                        String produto = cursor.getString(cursor.getColumnIndexOrThrow("cod_produto"));
                        int conta = cursor.getInt(cursor.getColumnIndexOrThrow("conta"));
                        int pedido = cursor.getInt(cursor.getColumnIndexOrThrow("pedido"));
                        int menu = cursor.getInt(cursor.getColumnIndexOrThrow("menu"));
                        int ref_menu = cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu"));
                        int num_menu = cursor.getInt(cursor.getColumnIndexOrThrow("num_menu"));
                        double qt = cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                        double desc = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                        double preco = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"));
                        String descri = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
                        int unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"));
                        double iva = cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo"));
                        String propri = cursor.getString(cursor.getColumnIndexOrThrow("propri"));
                        String local = cursor.getString(cursor.getColumnIndexOrThrow("local"));
                        String ref_pedido = cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido"));
                        int comiva = cursor.getInt(cursor.getColumnIndexOrThrow("comiva"));
                        double irs = cursor.getDouble(cursor.getColumnIndexOrThrow("irs"));
                        String tipoo = cursor.getString(cursor.getColumnIndexOrThrow("tipoo"));
                        int serieo = cursor.getInt(cursor.getColumnIndexOrThrow("serieo"));
                        int nrdoco = cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco"));
                        ProFaturar proFaturar = new ProFaturar(_id, produto, conta, 0, pedido, menu, ref_menu, num_menu, qt, desc, preco, descri, unidade, iva, propri, local, ref_pedido, comiva, irs, tipoo, serieo, nrdoco);
                        proFaturars.add(proFaturar);
                    }
                }
            }

            // The read cursor is closed before the same rows are deleted and rewritten below.
            if (cursor != null) {
                cursor.close();
            }
            // The rewrite runs only when rows were read. deleteAllProdConta must report success
            // first; if it does not, nothing is reinserted and the original rows stay exactly as
            // they were, so the account never holds both old and merged rows.
            if (proFaturars.size() > 0) {
                SQLiteDatabase db2 = myApplication.getDb();
                ProFaturarTabela proFaturarTabela2 = new ProFaturarTabela(db2);
                if (proFaturarTabela2.deleteAllProdConta("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo())) {

                    // Each entry gets its own ProFaturarTabela over myApplication.getDb() and is
                    // copied into a fresh ProFaturar before insertProd.
                    for (int i = 0; i < proFaturars.size(); i++) {
                        SQLiteDatabase db3 = myApplication.getDb();
                        ProFaturarTabela proFaturarTabela3 = new ProFaturarTabela(db3);

                        int _id = proFaturars.get(i).getCodigo();
                        String produto = proFaturars.get(i).getProduto();
                        int conta = proFaturars.get(i).getConta();
                        int periodo = proFaturars.get(i).getPeriodo();
                        int pedido = proFaturars.get(i).getPedido();
                        int menu = proFaturars.get(i).getMenu();
                        int ref_menu = proFaturars.get(i).getRef_menu();
                        int num_menu = proFaturars.get(i).getNum_menu();
                        double qt = proFaturars.get(i).getQuantidade();
                        double desc = proFaturars.get(i).getDesconto();
                        double preco = proFaturars.get(i).getPreco();
                        String descri = proFaturars.get(i).getDescri();
                        int unidade = proFaturars.get(i).getUnidade();
                        double iva = proFaturars.get(i).getIva();
                        String propri = proFaturars.get(i).getPropri();
                        String local = proFaturars.get(i).getLocal();
                        String ref_pedido = proFaturars.get(i).getRefPedido();
                        int comiva = proFaturars.get(i).getComiva();
                        double irs = proFaturars.get(i).getIrs();
                        String tipoo = proFaturars.get(i).getTipoo();
                        int serieo = proFaturars.get(i).getSerieo();
                        int nrdoco = proFaturars.get(i).getNrdoco();
                        ProFaturar proFaturar2 = new ProFaturar(_id, produto, conta, periodo, pedido, menu, ref_menu, num_menu, qt, desc, preco, descri, unidade, iva, propri, local, ref_pedido, comiva, irs, tipoo, serieo, nrdoco);

                        // Inserted rows carry the merged quantities, so merging qt 1 and qt 2
                        // leaves one row with qt 3 for every later read in this method.
                        proFaturarTabela3.insertProd(proFaturar2);

                    }
                }
            }

            // Validation starts only after the account was rewritten, so an early return below
            // still leaves the consolidated lines in place. The NIF is checked only when txt_pais1
            // is exactly PT.
            if (txt_pais1.getText().toString().equals("PT")) {
                // On an invalid NIF the field takes focus, a long toast appears and the button is
                // re-enabled before returning.
                if (!DadosApp.validaNIF(txtNif.getText().toString())) {
                    txtNif.requestFocus();
                    Toast.makeText(Emite.this, "Nr Contribuinte inválido!", Toast.LENGTH_LONG).show();
                    btnEmitir.setEnabled(true);
                    return;
                }
            }

            // GT and GA need a load-out date. This check runs before the time check, so a guide
            // missing both reports the date first.
            if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GA")) {
                if (txt_data.getText().toString().isEmpty()) {
                    Toast.makeText(Emite.this, "Data de Saida de Carga não Introduzida!", Toast.LENGTH_SHORT).show();
                    btnEmitir.setEnabled(true);
                    txt_hora_s.requestFocus();
                    return;
                }

            }

            // GD needs the date too but is not held to the departure-time check that follows.
            if (myApplication.getTipoDoc().equals("GD")) {
                if (txt_data.getText().toString().isEmpty()) {
                    Toast.makeText(Emite.this, "Data de Saida de Carga não Introduzida!", Toast.LENGTH_SHORT).show();
                    btnEmitir.setEnabled(true);
                    txt_hora_s.requestFocus();
                    return;
                }
            }

            // GT and GA also need a departure time.
            if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GA")) {
                if (txt_hora_s.getText().toString().isEmpty()) {
                    Toast.makeText(Emite.this, "Hora de Saida de Carga não Introduzida!", Toast.LENGTH_SHORT).show();
                    btnEmitir.setEnabled(true);
                    txt_hora_s.requestFocus();
                    return;
                }
            }

            // GR needs the departure time but is not held to the date check.
            if (myApplication.getTipoDoc().equals("GR")) {
                if (txt_hora_s.getText().toString().isEmpty()) {
                    Toast.makeText(Emite.this, "Hora de Saida de Carga não Introduzida!", Toast.LENGTH_SHORT).show();
                    btnEmitir.setEnabled(true);
                    txt_hora_s.requestFocus();
                    return;
                }
            }

            // The postal code is rejected when it is not empty, its length is not 8 and its hyphen
            // is not at index 4; && binds tighter than ||, so each alternative is a full
            // conjunction. Examples: 1000-001 passes (length 8), 1000001 fails (length 7 and
            // indexOf returns -1), 1000-1 passes (hyphen at index 4). An empty field always
            // passes.
            if ((!txt_cp.getText().toString().isEmpty() && txt_cp.getText().toString().length() != 8) && txt_cp.getText().toString().indexOf("-") != 4
                    || (codCliente > 0 &&
                    new ClientesTabela(myApplication.getDb()).getNacionalidade(codCliente).equals("PT") &&
                    (!txt_cp.getText().toString().isEmpty() && txt_cp.getText().toString().length() != 8) && txt_cp.getText().toString().indexOf("-") != 4
            )) {

                // The method returns right after showing this dialog; focus returns to txt_cp and
                // the button is re-enabled only when the user confirms.
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Código Postal inválido!")
                        .setContentText("")
                        .setConfirmText("")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                txt_cp.requestFocus();
                                btnEmitir.setEnabled(true);
                            }
                        })
                        .show();

                return;
            }

            // Same length-and-hyphen rule for the unloading postal code, without the nationality
            // alternative; the button again comes back only from the dialog's confirm click.
            if (!txt_cp_d.getText().toString().isEmpty() && txt_cp_d.getText().toString().length() != 8 && txt_cp_d.getText().toString().indexOf("-") != 4) {
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Código Postal inválido!")
                        .setContentText("")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                txt_cp_d.requestFocus();
                                btnEmitir.setEnabled(true);
                            }
                        })
                        .show();

                return;
            }

            // Only the four guide types enter this block; every other type skips to the non-guide
            // path that follows it.
            if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GD") || myApplication.getTipoDoc().equals("GA")) {
                // With no AT code, emission is deferred to the Sim answer of a confirmation
                // dialog. The method returns as soon as the dialog is shown, so everything inside
                // the listener runs later on the UI thread, outside the throws clause of
                // emiteFatura.
                if (txt_at.getText().toString().isEmpty()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                    builder.setTitle("Sem Código AT!");
                    builder.setMessage("Confirma emissão sem o código da AT?");
                    builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // atualizaPrecosProFaturar runs before the account lines are read
                            // again, so whatever it changes in ProFaturar is reflected in the
                            // lines written below.
                            atualizaPrecosProFaturar();
                            Dvenda dvenda = null;
                            Dvendar dvendar = null;

                            // This local tipo shadows the field of the same name and holds the
                            // document type from myApplication.
                            String tipo = myApplication.getTipoDoc();

                            // percentagem later scales every line value by percentagem/100, so 100
                            // keeps the computed values and 50 halves them. Double.valueOf throws
                            // NumberFormatException for an empty field or a comma decimal.
                            double percentagem = Double.valueOf(txtDesc1.getText().toString().replaceAll("%", ""));
                            // The euro sign and all whitespace are stripped before parsing; the
                            // same text is parsed again right before each header is built.
                            double desc2 = Double.valueOf(txtDesc2.getText().toString().replaceAll("€", "").replaceAll("\\s", ""));


                            // The client is looked up by codCliente, not by the typed NIF. A null
                            // result leaves the party code null and skips every client-specific
                            // lookup below.
                            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                            Clientes clientes = clientesTabela.getCliente(codCliente);
                            // Name and NIF typed on the form overwrite the loaded object's values,
                            // so the document carries what was typed.
                            if (clientes != null) {
                                clientes.setNome(txtNome.getText().toString());
                                clientes.setContrib(txtNif.getText().toString());
                            }

                            double totalFinal;
                            // With VAT included, the total is parsed from the label. Example:
                            // Total: 1.234,50€ loses its prefix, then its last character, the euro
                            // sign, then the thousands dot, and becomes 1234.50 once the comma
                            // turns into a dot. Otherwise getTotal() supplies it.
                            if (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                totalFinal = Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                            } else {
                                totalFinal = getTotal();
                            }

                            // Only the euro sign is removed, so a thousands separator or comma
                            // decimal in the field makes Double.valueOf throw.
                            double pagouTotal = Double.valueOf(txtPagou.getText().toString().replace("€", ""));

                            // Only the first company row is read; an empty company table leaves
                            // codMotivoEmpresa as an empty string.
                            EmpresaTabela empresaTabelaMotivo = new EmpresaTabela(myApplication.getDb());
                            Cursor cursorMotivo;
                            cursorMotivo = empresaTabelaMotivo.getDados();
                            int row = cursorMotivo.getCount();
                            String codMotivoEmpresa = "";
                            if (row > 0) {
                                cursorMotivo.moveToNext();
                                codMotivoEmpresa = cursorMotivo.getString(cursorMotivo.getColumnIndexOrThrow("CODMOTIVO"));
                            }
                            if (cursorMotivo != null) {
                                cursorMotivo.close();
                            }

                            String codIsencao;
                            // The company exemption code wins; the client's isencao is translated
                            // with DadosApp.retornaCodIsencao only when the company has none and a
                            // client was loaded.
                            if (codMotivoEmpresa.equals("") && clientes != null) {
                                codIsencao = DadosApp.retornaCodIsencao(clientes.getIsencao());
                            } else {
                                codIsencao = codMotivoEmpresa;
                            }

                            double descontoTotal = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "").replace(" ", ""));

                            // Each transport field below is copied when non-empty and set to an
                            // empty string otherwise, so the header receives text for every field;
                            // the two dates stay null when their fields are empty.
                            String carga;
                            if (!txt_carga.getText().toString().isEmpty()) {
                                carga = txt_carga.getText().toString();
                            } else {
                                carga = "";
                            }

                            String localidade;
                            if (!txt_localidade.getText().toString().isEmpty()) {
                                localidade = txt_localidade.getText().toString();
                            } else {
                                localidade = "";
                            }
                            String hora_saida;

                            if (!txt_hora_s.getText().toString().isEmpty()) {
                                hora_saida = txt_hora_s.getText().toString();
                            } else {
                                hora_saida = "";
                            }
                            Date data_saida = null;

                            if (!txt_data.getText().toString().isEmpty()) {
                                // Parsed with DadosApp.FORMATO_DATA, the same format used when FAC
                                // fills the field with today's date.
                                data_saida = DadosApp.getDate(txt_data.getText().toString(), DadosApp.FORMATO_DATA);
                            }
                            String cp;
                            if (!txt_cp.getText().toString().isEmpty()) {
                                cp = txt_cp.getText().toString();
                            } else {
                                cp = "";
                            }

                            String pais;
                            if (!txt_pais.getText().toString().isEmpty()) {
                                pais = txt_pais.getText().toString();
                            } else {
                                pais = "";
                            }

                            String descarregamento;
                            if (!txt_descarga.getText().toString().isEmpty()) {
                                descarregamento = txt_descarga.getText().toString();
                            } else {
                                descarregamento = "";
                            }

                            String localidade_descarga;
                            if (!txt_localidade_d.getText().toString().isEmpty()) {
                                localidade_descarga = txt_localidade_d.getText().toString();
                            } else {
                                localidade_descarga = "";
                            }
                            String cp_descarga;
                            if (!txt_cp_d.getText().toString().isEmpty()) {
                                cp_descarga = txt_cp_d.getText().toString();
                            } else {
                                cp_descarga = "";
                            }

                            String pais_descarga;
                            if (!txt_pais_d.getText().toString().isEmpty()) {
                                pais_descarga = txt_pais_d.getText().toString();
                            } else {
                                pais_descarga = "";
                            }
                            String hora_carga;
                            if (!txt_hora_c.getText().toString().isEmpty()) {
                                hora_carga = txt_hora_c.getText().toString();
                            } else {
                                hora_carga = "";
                            }

                            Date data_carga = null;
                            if (!txt_data_c.getText().toString().isEmpty()) {
                                data_carga = DadosApp.getDate(txt_data_c.getText().toString(), DadosApp.FORMATO_DATA);
                            }

                            String viatura;
                            if (!txt_viatura.getText().toString().isEmpty()) {
                                viatura = txt_viatura.getText().toString();
                            } else {
                                viatura = "";
                            }
                            double portes;
                            if (!txt_portes.getText().toString().isEmpty()) {
                                // Freight must be a plain dot-decimal number or Double.valueOf
                                // throws; an empty field gives 0.00.
                                portes = Double.valueOf(txt_portes.getText().toString());
                            } else {
                                portes = 0.00;
                            }
                            String codAt;
                            if (!txt_at.getText().toString().isEmpty()) {
                                codAt = txt_at.getText().toString();
                            } else {
                                codAt = "";
                            }

                            // Position 0 of sp_clienteforncece takes the party from the client
                            // form; any other position uses fornecedor. Inside each side, the
                            // draft flag chooses between a Dvendar draft header and a Dvenda
                            // document header.
                            if (sp_clienteforncece.getSelectedItemPosition() == 0) {
                                if (!rascunho) {
                                    // Series and number are read from myApplication now; the
                                    // series is advanced only after the document and all its lines
                                    // were stored.
                                    int serie = myApplication.getSerieDocumentos().getSerie();
                                    int nrdoc = myApplication.getNrDoc();
                                    int encomenda_gt_flag = 0;

                                    // encomenda_gt_flag is 1 for the ENC and GT types and 0 for
                                    // every other type.
                                    if (tipo.equals("ENC") || tipo.equals("GT")) {
                                        encomenda_gt_flag = 1;
                                    }
                                    Date dataEmissao = new Date();
                                    Date dataDoc = new Date();
                                    String cliente_cod;
                                    // Without a loaded client the party code is null, while name,
                                    // address and NIF still come from the form.
                                    if (clientes == null) {
                                        cliente_cod = null;
                                    } else {
                                        cliente_cod = String.valueOf(clientes.getId());
                                    }
                                    String cliente_nome = txtNome.getText().toString();
                                    String cliente_morada = txtMorada.getText().toString();
                                    String cliente_localidade = txtLocalidade.getText().toString();
                                    String cliente_cp = txtCodigoPostal.getText().toString();
                                    String cliente_nif = txtNif.getText().toString();
                                    double pago_cheque;
                                    // pago_cheque holds the whole paid amount when the cheque
                                    // toggle is on, and 0.0 otherwise.
                                    if (tbCheque.isChecked()) {
                                        pago_cheque = pagouTotal;
                                    } else {
                                        pago_cheque = 0.0;
                                    }

                                    boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    // The amount without VAT is totalFinal minus the totaliva
                                    // field: 123.00 and 23.00 give 100.00.
                                    double totalSiva = totalFinal - totaliva;
                                    double totalciva = totaliva;
                                    desc2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                                    double pago = 0;
                                    // For estorna the document is marked as fully paid at
                                    // totalFinal, whatever was typed in txtPagou.
                                    if (estorna) {
                                        pago = totalFinal;
                                    } else {
                                        pago = pagouTotal;
                                    }

                                    // Client documents get a random UUID; the supplier branch
                                    // below uses DadosApp.generateUniqueString(30) instead.
                                    String uuid = UUID.randomUUID().toString() + "";

                                    // Three independent generateNrOrdem calls, each stored in its
                                    // own header field; the header's getNrordema value later feeds
                                    // the signature.
                                    String fim = DadosApp.generateNrOrdem(myApplication) + "";
                                    String recortado = DadosApp.generateNrOrdem(myApplication) + "";
                                    String nrordemc = DadosApp.generateNrOrdem(myApplication) + "";

                                    // The header is only built here; it is stored later by
                                    // insereFatura, after existeDoc has confirmed that no such
                                    // document exists.
                                    dvenda = new Dvenda(-1, tipo, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 1, encomenda_gt_flag, 0, dataEmissao, dataDoc, null, null, cliente_cod, cliente_nome, cliente_morada, cliente_localidade, cliente_cp, cliente_nif, null, pago_cheque, null, null, null, 0, percentagem, desc2, null, null, iva_incluido, 0, totalSiva, 0, totalciva, desc2, totalFinal, "EUR", pago, uuid, "", 0, codAt, fim, recortado, nrordemc, "", carga, hora_saida, data_saida, localidade, cp, pais, descarregamento, localidade_descarga, cp_descarga, pais_descarga, hora_carga, data_carga, viatura, portes, codIsencao, false);
                                } else {
                                    // The client draft mirrors the document header but also
                                    // carries pvp and the register's shop code, and lists the
                                    // document in the Dvendar tables instead.
                                    int serie = myApplication.getSerieDocumentos().getSerie();
                                    int nrdoc = myApplication.getNrDoc();
                                    int encomenda_gt_flag = 0;

                                    if (tipo.equals("ENC") || tipo.equals("GT")) {
                                        encomenda_gt_flag = 1;
                                    }
                                    Date dataEmissao = new Date();
                                    Date dataDoc = new Date();
                                    String cliente_cod;
                                    if (clientes == null) {
                                        cliente_cod = null;
                                    } else {
                                        cliente_cod = String.valueOf(clientes.getId());
                                    }
                                    String cliente_nome = txtNome.getText().toString();
                                    String cliente_morada = txtMorada.getText().toString();
                                    String cliente_localidade = txtLocalidade.getText().toString();
                                    String cliente_cp = txtCodigoPostal.getText().toString();
                                    String cliente_nif = txtNif.getText().toString();
                                    double pago_cheque;
                                    if (tbCheque.isChecked()) {
                                        pago_cheque = pagouTotal;
                                    } else {
                                        pago_cheque = 0.0;
                                    }

                                    boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double totalSiva = totalFinal - totaliva;
                                    double totalciva = totaliva;
                                    desc2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                                    double pago = 0;
                                    if (estorna) {
                                        pago = totalFinal;
                                    } else {
                                        pago = pagouTotal;
                                    }

                                    String uuid = UUID.randomUUID().toString() + "";

                                    String fim = DadosApp.generateNrOrdem(myApplication) + "";
                                    String recortado = DadosApp.generateNrOrdem(myApplication) + "";
                                    String nrordemc = DadosApp.generateNrOrdem(myApplication) + "";
                                    int pvp;
                                    // pvp comes from the register's price level when there is no
                                    // client, or from the client's pvp, and is then raised by one:
                                    // a level of 0 is stored as 1.
                                    if (clientes == null) {
                                        pvp = myApplication.getCaixa().getPrecoVenda();
                                    } else {
                                        pvp = clientes.getPvp();
                                    }

                                    pvp++;

                                    // Shop code taken from the cash register's loja.
                                    String loja = myApplication.getCaixa().getLoja().getCodigo();
                                    dvendar = new Dvendar(-1, tipo, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 0, encomenda_gt_flag, 0, dataEmissao, dataDoc, null, null, cliente_cod, cliente_nome, cliente_morada, cliente_localidade, cliente_cp, cliente_nif, null, pago_cheque, null, null, null, 0, percentagem, desc2, null, null, iva_incluido, 0, totalSiva, 0, totalciva, desc2, totalFinal, "EUR", pago, uuid, "", 0, codAt, fim, recortado, nrordemc, "", carga, hora_saida, data_saida, localidade, cp, pais, descarregamento, localidade_descarga, cp_descarga, pais_descarga, hora_carga, data_carga, viatura, portes, codIsencao, pvp, loja, false);
                                }
                            } else {
                                // The supplier branch runs inside a try block; any exception is
                                // printed and the header variable keeps its null initial value.
                                try {

                                    if (rascunho) {
                                        int serie = myApplication.getSerieDocumentos().getSerie();
                                        int nrdoc = myApplication.getNrDoc();
                                        int encomenda_gt_flag = 0;

                                        if (tipo.equals("ENC") || tipo.equals("GT")) {
                                            encomenda_gt_flag = 1;
                                        }
                                        Date dataEmissao = new Date();
                                        Date dataDoc = new Date();
                                        String cliente_cod;
                                        // With a fornecedor, its id, morada, localidade and cp
                                        // replace the typed values; name and NIF still come from
                                        // the form.
                                        if (fornecedor == null) {
                                            cliente_cod = null;
                                        } else {
                                            cliente_cod = String.valueOf(fornecedor.getId());
                                        }

                                        String cliente_nome = txtNome.getText().toString();
                                        String cliente_morada;
                                        if (fornecedor == null) {
                                            cliente_morada = txtMorada.getText().toString();
                                        } else {
                                            cliente_morada = fornecedor.getMorada();
                                        }
                                        String cliente_localidade;
                                        if (fornecedor == null) {
                                            cliente_localidade = txtLocalidade.getText().toString();
                                        } else {
                                            cliente_localidade = fornecedor.getLocalidade();
                                        }

                                        String cliente_cp;
                                        if (fornecedor == null) {
                                            cliente_cp = txtCodigoPostal.getText().toString();
                                        } else {
                                            cliente_cp = fornecedor.getCp();
                                        }
                                        String cliente_nif = txtNif.getText().toString();
                                        double pago_cheque;
                                        if (tbCheque.isChecked()) {
                                            pago_cheque = pagouTotal;
                                        } else {
                                            pago_cheque = 0.0;
                                        }
                                        boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                        double totalSiva = totalFinal - totaliva;
                                        double totalciva = totaliva;
                                        desc2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                                        double pago = 0;
                                        if (estorna) {
                                            pago = totalFinal;
                                        } else {
                                            pago = pagouTotal;
                                        }

                                        // Supplier drafts use DadosApp.generateUniqueString(30)
                                        // where client headers use a random UUID.
                                        String uuid = DadosApp.generateUniqueString(30) + "";

                                        String fim = DadosApp.generateNrOrdem(myApplication) + "";
                                        String recortado = DadosApp.generateNrOrdem(myApplication) + "";
                                        String nrordemc = DadosApp.generateNrOrdem(myApplication) + "";
                                        int pvp;
                                        // pvp still reads clientes, not fornecedor, so without a
                                        // loaded client the register's price level is used.
                                        if (clientes == null) {
                                            pvp = myApplication.getCaixa().getPrecoVenda();
                                        } else {
                                            pvp = clientes.getPvp();
                                        }

                                        pvp++;


                                        String loja = myApplication.getCaixa().getLoja().getCodigo();
                                        dvendar = new Dvendar(-1, tipo, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 0, encomenda_gt_flag, 0, dataEmissao, dataDoc, null, null, cliente_cod, cliente_nome, cliente_morada, cliente_localidade, cliente_cp, cliente_nif, null, pago_cheque, null, null, null, 0, percentagem, desc2, null, null, iva_incluido, 0, totalSiva, 0, totalciva, desc2, totalFinal, "EUR", pago, uuid, "", 0, codAt, fim, recortado, nrordemc, "", carga, hora_saida, data_saida, localidade, cp, pais, descarregamento, localidade_descarga, cp_descarga, pais_descarga, hora_carga, data_carga, viatura, portes, codIsencao, pvp, loja, false);
                                    } else {
                                        int serie = myApplication.getSerieDocumentos().getSerie();
                                        int nrdoc = myApplication.getNrDoc();
                                        int encomenda_gt_flag = 0;

                                        if (tipo.equals("ENC") || tipo.equals("GT")) {
                                            encomenda_gt_flag = 1;
                                        }
                                        Date dataEmissao = new Date();
                                        Date dataDoc = new Date();
                                        String cliente_cod;
                                        if (fornecedor == null) {
                                            cliente_cod = null;
                                        } else {
                                            cliente_cod = String.valueOf(fornecedor.getId());
                                        }

                                        String cliente_nome = txtNome.getText().toString();
                                        String cliente_morada;
                                        if (fornecedor == null) {
                                            cliente_morada = txtMorada.getText().toString();
                                        } else {
                                            cliente_morada = fornecedor.getMorada();
                                        }
                                        String cliente_localidade;
                                        if (fornecedor == null) {
                                            cliente_localidade = txtLocalidade.getText().toString();
                                        } else {
                                            cliente_localidade = fornecedor.getLocalidade();
                                        }

                                        String cliente_cp;
                                        if (fornecedor == null) {
                                            cliente_cp = txtCodigoPostal.getText().toString();
                                        } else {
                                            cliente_cp = fornecedor.getCp();
                                        }
                                        String cliente_nif = txtNif.getText().toString();
                                        double pago_cheque;
                                        if (tbCheque.isChecked()) {
                                            pago_cheque = pagouTotal;
                                        } else {
                                            pago_cheque = 0.0;
                                        }
                                        boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                        double totalSiva = totalFinal - totaliva;
                                        double totalciva = totaliva;
                                        desc2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                                        double pago = 0;
                                        if (estorna) {
                                            pago = totalFinal;
                                        } else {
                                            pago = pagouTotal;
                                        }

                                        String uuid = DadosApp.generateUniqueString(30) + "";

                                        String fim = DadosApp.generateNrOrdem(myApplication) + "";
                                        String recortado = DadosApp.generateNrOrdem(myApplication) + "";
                                        String nrordemc = DadosApp.generateNrOrdem(myApplication) + "";
                                        dvenda = new Dvenda(-1, tipo, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 1, encomenda_gt_flag, 0, dataEmissao, dataDoc, null, null, cliente_cod, cliente_nome, cliente_morada, cliente_localidade, cliente_cp, cliente_nif, null, pago_cheque, null, null, null, 0, percentagem, desc2, null, null, iva_incluido, 0, totalSiva, 0, totalciva, desc2, totalFinal, "EUR", pago, uuid, "", 0, codAt, fim, recortado, nrordemc, "", carga, hora_saida, data_saida, localidade, cp, pais, descarregamento, localidade_descarga, cp_descarga, pais_descarga, hora_carga, data_carga, viatura, portes, codIsencao, false);
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }

                            // Draft path: nothing touches stock, series numbers, receipts or
                            // printing; only the Dvendar header, its Ddvendar lines and the
                            // header's IRS total are written.
                            if (rascunho) {
                                //GUIAR A FATURA TEMPORARIAMENTE -> RASCUNHO
                                dvendar.setCliente(clientes);
                                // A draft id above -1 means re-saving: the header is updated and
                                // its old lines removed before fresh lines are written, so the
                                // lines are replaced, not appended.
                                if (idDvendar > -1) {
                                    dvendar.setId(idDvendar);
                                    //ATUALIZAÇÃO BASE DE DADOS
                                    new DvendarTabela(myApplication.getDb()).atualizaDvendar(dvendar);
                                    new DdvendarTabela(myApplication.getDb()).remover(dvendar.getId());
                                } else {
                                    // A new draft takes the row id returned by insereFatura, cast
                                    // from long to int.
                                    idDvendar = (int) new DvendarTabela(myApplication.getDb()).insereFatura(dvendar);
                                    dvendar.setId(idDvendar);
                                }
                                //INSERIR AS LINHAS AQUI
                                SQLiteDatabase db = myApplication.getDb();
                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                                // Lines are read again from the rewritten account, so the merged
                                // quantities from the first step apply here.
                                Cursor cursor = proFaturarTabela.getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

                                // resultado_erro ends up holding the id returned by the last line
                                // insert. An empty account leaves it at 0, which shows the error
                                // dialog even though the header was saved.
                                int resultado_erro = 0;
                                double total_irs_fatura = 0.00;
                                produtosGuiaArrayList = new ArrayList<>();
                                if (cursor.getCount() > 0) {
                                    dvendar.setdDvendarLista(new ArrayList<>());

                                    while (cursor.moveToNext()) {
                                        // iva_codigo is read as a double and truncated to int when
                                        // passed to retornaEscalao.
                                        double iva_codigo = cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo"));
                                        //IRS
                                        double irs = cursor.getDouble(cursor.getColumnIndexOrThrow("irs"));
                                        double tem_irs = 0.00;
                                        // total_irs_fatura sums the account rows' irs column; the
                                        // family IRS found below goes only into each line's
                                        // tem_irs.
                                        total_irs_fatura += irs;

                                        //VERIFICAR PROPRIEDADES EMPRESA PARA ISENÇÂO
                                        EmpresaTabela empresaTabela1 = new EmpresaTabela(myApplication.getDb());
                                        Cursor cursor1;
                                        cursor1 = empresaTabela1.getDados();
                                        int row1 = cursor1.getCount();
                                        String codMotivo = "";
                                        if (row1 > 0) {
                                            cursor1.moveToNext();
                                            codMotivo = cursor1.getString(cursor1.getColumnIndexOrThrow("CODMOTIVO"));
                                        }
                                        if (cursor1 != null) {
                                            cursor1.close();
                                        }
                                        //isento de Iva (atribuir motivo de isenção)


                                        if (clientes != null && clientes.getIsencao() > 0) {
                                            codMotivo = DadosApp.retornaCodIsencao(clientes.getIsencao());
                                        }
                                        double valor;

                                        // Without an exemption code, the line value is price times
                                        // quantity less the percentage discount: 10.00 times 3
                                        // with desc 10 gives 30.00 - 3.00 = 27.00. With a code,
                                        // DadosApp.retornaValorSemIva computes it from the same
                                        // price, quantity and discount.
                                        if (codMotivo.equals("")) {
                                            valor = (cursor.getDouble(cursor.getColumnIndexOrThrow("preco")) * cursor.getDouble(cursor.getColumnIndexOrThrow("qt")) -
                                                (cursor.getDouble(cursor.getColumnIndexOrThrow("preco")) * cursor.getDouble(cursor.getColumnIndexOrThrow("qt")) * (cursor.getDouble(cursor.getColumnIndexOrThrow("desc")) / 100)));
                                        } else {
                                            valor = DadosApp.retornaValorSemIva(cursor.getDouble(cursor.getColumnIndexOrThrow("preco")), 1, cursor.getDouble(cursor.getColumnIndexOrThrow("qt")), cursor.getDouble(cursor.getColumnIndexOrThrow("desc")), 0, myApplication);

                                        }

                                        // Then scaled by percentagem/100: 27.00 with percentagem
                                        // 100 stays 27.00, and with 50 becomes 13.50.
                                        valor = valor * (percentagem / 100);

                                        //ir buscar informações sobre o produto
                                        ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                                        Cursor cursor_prod;
                                        // The product lookup by code supplies codmotivo and the
                                        // family; an unknown product leaves the code empty and
                                        // tem_irs at 0.00.
                                        cursor_prod = produtosTabela.getProdCod(cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")));
                                        row1 = cursor_prod.getCount();
                                        String cod_motivoImobilizado = "";
                                        if (row1 > 0) {
                                            cursor_prod.moveToNext();
                                            cod_motivoImobilizado = cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("codmotivo"));
                                            //ir buscar Irs à familia
                                            FamiliasTabela familiasTabela = new FamiliasTabela(myApplication.getDb());
                                            Cursor cursor_familia;
                                            cursor_familia = familiasTabela.getFamilia(cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("Familia")));
                                            row1 = cursor_familia.getCount();
                                            if (row1 > 0) {
                                                cursor_familia.moveToNext();
                                                double irs_familia = cursor_familia.getDouble(cursor_familia.getColumnIndexOrThrow("IRS"));
                                                // The family's IRS is used only when it is above
                                                // zero; otherwise tem_irs stays 0.00.
                                                if (irs_familia > 0) {
                                                    tem_irs = cursor_familia.getDouble(cursor_familia.getColumnIndexOrThrow("IRS"));
                                                }
                                            }
                                            if (cursor_familia != null) {
                                                cursor_familia.close();
                                            }

                                        }
                                        // A null codmotivo from the product row becomes an empty
                                        // string before it is stored on the line.
                                        if (cod_motivoImobilizado == null) {
                                            cod_motivoImobilizado = "";
                                        }

                                        String uuid = UUID.randomUUID().toString() + "";
                                        // Series, number, origin fields, code and emission date
                                        // are copied from the header, so every line matches its
                                        // header.
                                        int serie = dvendar.getSerie();
                                        int nrdoc = dvendar.getNrdoc();
                                        String tipoo = dvendar.getTipoo();
                                        int serieo = dvendar.getSerieo();
                                        int nrdoco = dvendar.getNrdoco();
                                        String encomenda = dvendar.getCodigo();
                                        Date data_anterior = dvendar.getDataemi();
                                        String ref = cursor.getString(cursor.getColumnIndexOrThrow("cod_produto"));
                                        String propri = cursor.getString(cursor.getColumnIndexOrThrow("propri"));
                                        String descri = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
                                        int unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"));
                                        double qt = cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                        boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                        double preco;
                                        // Both branches round the price through
                                        // DadosApp.formatoPreco and parse it back: thousands dots
                                        // are dropped, the comma becomes a dot, and the euro sign
                                        // and spaces go. If the format yields 1.234,56 €, the
                                        // stored price is 1234.56.
                                        if (iva_incluido) {
                                            preco = Double.valueOf(DadosApp.formatoPreco.format(cursor.getDouble(cursor.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replace("€", "").replaceAll("\\s", ""));
                                        } else {
                                            preco = Double.valueOf(DadosApp.formatoPreco.format(cursor.getDouble(cursor.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replace("€", "").replaceAll("\\s", ""));
                                        }
                                        double desconto = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                                        // Every line gets its own generateNrOrdem value as
                                        // cativa_cod.
                                        String cativa_cod = DadosApp.generateNrOrdem(myApplication) + "";

                                        int id_doc = idDvendar;
                                        String caixa;
                                        // The line's register id is the caixa id as text, or an
                                        // empty string when no register is set.
                                        if (myApplication.getCaixa() != null) {
                                            caixa = myApplication.getCaixa().getId() + "";
                                        } else {
                                            caixa = "";
                                        }
                                        Ddvendar ddvendar = new Ddvendar(tipo, uuid, serie, nrdoc, tipoo, serieo, nrdoco, -1, encomenda, data_anterior, ref, propri, descri, unidade, qt, 0, iva_incluido, preco, iva_codigo, tem_irs, desconto, valor, cativa_cod, null, null, 0, id_doc, caixa, cod_motivoImobilizado, false);
                                        //FAZER O CALCULO DO VALOR DA TAXA
                                        ddvendar.setIva(DadosApp.retornaEscalao((int) iva_codigo, myApplication));

                                        // Lines are written only once the draft has a positive id;
                                        // each insert overwrites resultado_erro, so only the last
                                        // line's result decides the outcome.
                                        if (idDvendar > 0) {
                                            resultado_erro = (int) new DdvendarTabela(myApplication.getDb()).insereDdvendar(ddvendar);
                                        }


                                    }

                                }

                                if (cursor != null && !cursor.isClosed()) {
                                    cursor.close();
                                }

                                // The IRS total is written to the draft header after all lines,
                                // whatever their insert results were.
                                new DvendarTabela(myApplication.getDb()).atualizaIRS(idDvendar, total_irs_fatura);
                                dvendar.setTotalIrs(total_irs_fatura);

                                if (cursor != null) {
                                    cursor.close();
                                }


                                // Success needs a positive draft id and a positive id from the
                                // last line insert.
                                if (idDvendar > 0 && resultado_erro > 0) {
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("Sucesso")
                                            .setContentText("Documento guardado nos rascunhos")
                                            .setConfirmText("Continuar")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                    // RESULT_OK with the extra rascunho=true is returned
                                                    // and the activity closes only after the user
                                                    // confirms the dialog.
                                                    Intent intent = new Intent();
                                                    intent.putExtra("rascunho", true);
                                                    setResult(RESULT_OK, intent);
                                                    finish(); // fecha Emite
                                                }
                                            })
                                            .show();
                                } else {
                                    // Failure keeps the activity open and does not re-enable the
                                    // button.
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Ocorreu um erro ao guardar o rascunho")
                                            .setConfirmText("Continuar")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }


                            } else {
                                // Document path. existeDoc runs before any write, so when it
                                // reports the document as existing, nothing is stored and only the
                                // error dialog at the end appears.
                                dvenda.setCliente(clientes);
                                DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                                if (!dvendaTabela.existeDoc(dvenda)) {

                                    // The header is inserted first, so idDvenda exists for
                                    // setHashDocumento and for every line's id_doc.
                                    idDvenda = (int) new DvendaTabela(myApplication.getDb()).insereFatura(dvenda);
                                    dvenda.setId(idDvenda);
                                    try {
                                        // Signature input: the value returned by getChaveAnterior
                                        // for this type and series, getNrordema, type, series,
                                        // number and total; newlines are removed before storing.
                                        // Any exception is printed and emission continues without
                                        // a hash.
                                        String hashcode = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(Emite.this, myApplication, dvenda.getTipo(), dvenda.getSerie()), dvenda.getNrordema(), dvenda.getTipo(), dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTotal()).replace("\n", "");
                                        boolean resultado = new DvendaTabela(myApplication.getDb()).setHashDocumento(hashcode, idDvenda);
                                        // A refused hash shows an error dialog that re-enables the
                                        // button, but emission continues and the lines below are
                                        // still written.
                                        if (!resultado) {
                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Erro ao gerar\n código hash\ndo documento.")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            btnEmitir.setEnabled(true);
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        } else {
                                            // The object's hash is set only after the database
                                            // accepted it, and hashctrl becomes 1 only for a
                                            // non-empty hash.
                                            dvenda.setHash(hashcode);
                                            if (!hashcode.isEmpty()) {
                                                dvenda.setHashctrl(1);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                    // Lines are read from the rewritten account, with the merged
                                    // quantities.
                                    SQLiteDatabase db = myApplication.getDb();
                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                                    Cursor cursor = proFaturarTabela.getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

                                    // Unlike the draft path, resultado_erro is a sticky flag here:
                                    // once set to 1 by a failed line it stays 1 for the rest of
                                    // the loop.
                                    int resultado_erro = 0;
                                    double total_irs_fatura = 0.00;
                                    produtosGuiaArrayList = new ArrayList<>();
                                    // An empty account stores a header with no lines and, since
                                    // resultado_erro stays 0, continues to the receipt, series and
                                    // printing steps.
                                    if (cursor.getCount() > 0) {
                                        dvenda.setdDvendaLista(new ArrayList<Ddvenda>());

                                        while (cursor.moveToNext()) {
                                            // Same per-line derivation as in the draft path: IRS
                                            // sum, exemption code, line value, product and family
                                            // lookups.
                                            double iva_codigo = cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo"));
                                            //IRS
                                            double irs = cursor.getDouble(cursor.getColumnIndexOrThrow("irs"));
                                            double tem_irs = 0.00;
                                            total_irs_fatura += irs;

                                            //VERIFICAR PROPRIEDADES EMPRESA PARA ISENÇÂO
                                            EmpresaTabela empresaTabela1 = new EmpresaTabela(myApplication.getDb());
                                            Cursor cursor1;
                                            cursor1 = empresaTabela1.getDados();
                                            int row1 = cursor1.getCount();
                                            String codMotivo = "";
                                            if (row1 > 0) {
                                                cursor1.moveToNext();
                                                codMotivo = cursor1.getString(cursor1.getColumnIndexOrThrow("CODMOTIVO"));
                                            }
                                            if (cursor1 != null) {
                                                cursor1.close();
                                            }
                                            //isento de Iva (atribuir motivo de isenção)


                                            if (clientes != null && clientes.getIsencao() > 0) {
                                                codMotivo = DadosApp.retornaCodIsencao(clientes.getIsencao());
                                            }
                                            double valor;

                                            // Without an exemption code: price times quantity less
                                            // the discount percentage, e.g. 4.00 times 5 with desc
                                            // 25 gives 20.00 - 5.00 = 15.00.
                                            if (codMotivo.equals("")) {
                                                valor = (cursor.getDouble(cursor.getColumnIndexOrThrow("preco")) * cursor.getDouble(cursor.getColumnIndexOrThrow("qt")) -
                                                    (cursor.getDouble(cursor.getColumnIndexOrThrow("preco")) * cursor.getDouble(cursor.getColumnIndexOrThrow("qt")) * (cursor.getDouble(cursor.getColumnIndexOrThrow("desc")) / 100)));
                                            } else {
                                                valor = DadosApp.retornaValorSemIva(cursor.getDouble(cursor.getColumnIndexOrThrow("preco")), 1, cursor.getDouble(cursor.getColumnIndexOrThrow("qt")), cursor.getDouble(cursor.getColumnIndexOrThrow("desc")), 0, myApplication);

                                            }
                                            // Scaled by percentagem/100, so 100 leaves the value
                                            // unchanged.
                                            valor = valor * (percentagem / 100);

                                            //ir buscar informações sobre o produto
                                            ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                                            Cursor cursor_prod;
                                            cursor_prod = produtosTabela.getProdCod(cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")));
                                            row1 = cursor_prod.getCount();
                                            String cod_motivoImobilizado = "";
                                            if (row1 > 0) {
                                                cursor_prod.moveToNext();
                                                cod_motivoImobilizado = cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("codmotivo"));
                                                //ir buscar Irs à familia
                                                FamiliasTabela familiasTabela = new FamiliasTabela(myApplication.getDb());
                                                Cursor cursor_familia;
                                                cursor_familia = familiasTabela.getFamilia(cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("Familia")));
                                                row1 = cursor_familia.getCount();
                                                if (row1 > 0) {
                                                    cursor_familia.moveToNext();
                                                    double irs_familia = cursor_familia.getDouble(cursor_familia.getColumnIndexOrThrow("IRS"));
                                                    // The family's IRS goes to tem_irs only when it is
                                                    // positive.
                                                    if (irs_familia > 0) {
                                                        tem_irs = cursor_familia.getDouble(cursor_familia.getColumnIndexOrThrow("IRS"));
                                                    }
                                                }
                                                if (cursor_familia != null) {
                                                    cursor_familia.close();
                                                }

                                            }
                                            // A null codmotivo is stored as an empty string.
                                            if (cod_motivoImobilizado == null) {
                                                cod_motivoImobilizado = "";
                                            }

                                            // Each line gets its own random UUID, separate from
                                            // the header's.
                                            String uuid = UUID.randomUUID().toString() + "";
                                            int serie = dvenda.getSerie();
                                            int nrdoc = dvenda.getNrdoc();
                                            String tipoo = dvenda.getTipoo();
                                            int serieo = dvenda.getSerieo();
                                            int nrdoco = dvenda.getNrdoco();
                                            String encomenda = dvenda.getCodigo();
                                            Date data_anterior = dvenda.getDataemi();
                                            String ref = cursor.getString(cursor.getColumnIndexOrThrow("cod_produto"));
                                            String propri = cursor.getString(cursor.getColumnIndexOrThrow("propri"));
                                            String descri = cursor.getString(cursor.getColumnIndexOrThrow("descricao"));
                                            int unidade = cursor.getInt(cursor.getColumnIndexOrThrow("unidade"));
                                            double qt = cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));
                                            boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                            double preco;
                                            // Both branches round the price through
                                            // DadosApp.formatoPreco and parse the text back into a
                                            // dot-decimal double.
                                            if (iva_incluido) {
                                                preco = Double.valueOf(DadosApp.formatoPreco.format(cursor.getDouble(cursor.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", ""));
                                            } else {
                                                preco = Double.valueOf(DadosApp.formatoPreco.format(cursor.getDouble(cursor.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replace("€", "").replaceAll("\\s", ""));
                                            }
                                            double desconto = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                                            // Each line gets its own order number as cativa_cod.
                                            String cativa_cod = DadosApp.generateNrOrdem(myApplication) + "";

                                            // Lines point to the header through idDvenda.
                                            int id_doc = idDvenda;
                                            String caixa;
                                            if (myApplication.getCaixa() != null) {
                                                caixa = myApplication.getCaixa().getId() + "";
                                            } else {
                                                caixa = "";
                                            }
                                            // The line's VAT is then replaced by
                                            // DadosApp.retornaEscalao on the truncated iva_codigo.
                                            Ddvenda ddvenda = new Ddvenda(tipo, uuid, serie, nrdoc, tipoo, serieo, nrdoco, -1, encomenda, data_anterior, ref, propri, descri, unidade, qt, 0, iva_incluido, preco, iva_codigo, tem_irs, desconto, valor, cativa_cod, null, null, 0, id_doc, caixa, cod_motivoImobilizado, false);
                                            //FAZER O CALCULO DO VALOR DA TAXA
                                            ddvenda.setIva(DadosApp.retornaEscalao((int) iva_codigo, myApplication));

                                            // A non-positive idDvenda marks every line as failed
                                            // without inserting anything.
                                            if (idDvenda > 0) {
                                                DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
                                                long codigo = ddvendaTabela.insereDdvenda(ddvenda);
                                                // A stored line is passed to insereStock, added to
                                                // the header's line list and recorded for the daily
                                                // guide; a failed insert skips all three and sets
                                                // the error flag.
                                                if ((int) codigo <= 0) {
                                                    resultado_erro = 1;
                                                } else {
                                                    //INSERIR no stock
                                                    insereStock(dvenda, ddvenda);

                                                    //adicionar linha á fatura
                                                    dvenda.getdDvendaLista().add(ddvenda);

                                                    // StockGuiaTransporte receives the line quantity
                                                    // twice, in two separate fields that start equal.
                                                    produtosGuiaArrayList.add(new StockGuiaTransporte(-1, ddvenda.getTipo(), ddvenda.getSerie(), ddvenda.getNrdoc(), ddvenda.getRef(), ddvenda.getDescri(), ddvenda.getPropri(), ddvenda.getIva().getCodigo(), ddvenda.getQt(), ddvenda.getQt(), ddvenda.getValoru(), ddvenda.getUnidade(), ddvenda.getComiva(), ddvenda.getIrs()));
                                                }
                                            } else {
                                                resultado_erro = 1;
                                            }
                                        }

                                    }

                                    if (cursor != null && !cursor.isClosed()) {
                                        cursor.close();
                                    }

                                    // Any failed line shows a non-cancelable alert and stops: no
                                    // IRS update, receipt, series bump, printing or account
                                    // cleanup, while the header and the lines already stored
                                    // remain.
                                    switch (resultado_erro) {
                                        case 1: {
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                                            builder.setTitle("Erro");
                                            builder.setIcon(R.drawable.erro_96);
                                            builder.setCancelable(false);
                                            builder.setMessage("Ocorreu um erro ao guardar o documento!\nConfirme os dados do documento na página dos documentos.\nNA EXISTÊNCIA DE ERROS ANULE O DOCUMENTO ANTES DE EMITIR UM NOVO!");

                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create().show();
                                            break;
                                        }
                                        default: {

                                            // The normal path starts with the IRS total, then an
                                            // automatic receipt for FAC, the series bump, and
                                            // finally printing, e-mail or PDF.
                                            new DvendaTabela(myApplication.getDb()).atualizaIRS(idDvenda, total_irs_fatura);
                                            dvenda.setTotalIrs(total_irs_fatura);

                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                            // Receipts are created only for FAC documents with a
                                            // paid amount above zero.
                                            if (dvenda.getTipo().equals("FAC") && pagouTotal > 0) {
                                                //INSERIR RECIBO AUTOMATICAMENTE
                                                Cursor cursor_series = new SeriesTabela(myApplication.getDb()).getNrDoc("REC", myApplication.getSerie());
                                                // REC series rows for the application's current
                                                // series decide the receipt number; without one the
                                                // receipt is numbered 1 below.
                                                if (cursor_series.getCount() > 0) {

                                                    // moveToLast takes the final row when several match.
                                                    cursor_series.moveToLast();

                                                    int codserie = myApplication.getSerie();
                                                    int nrdoc = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("numero"));
                                                    Date data_emi = new Date();
                                                    Date data_anterior = new Date();
                                                    // The receipt copies the client's stored data, not
                                                    // the typed form values; every one of these stays
                                                    // null without a loaded client.
                                                    String codcliente = null;
                                                    if (clientes != null) {
                                                        codcliente = clientes.getCodigo();
                                                    }
                                                    String nomeCliente = null;
                                                    if (clientes != null) {
                                                        nomeCliente = clientes.getNome();
                                                    }
                                                    String morada = null;
                                                    if (clientes != null) {
                                                        morada = clientes.getMorada();
                                                    }
                                                    String localidadeCliente = null;
                                                    if (clientes != null) {
                                                        localidadeCliente = clientes.getLocali();
                                                    }
                                                    String cpCliente = null;
                                                    if (clientes != null) {
                                                        cpCliente = clientes.getCp();
                                                    }
                                                    String contrib = null;
                                                    if (clientes != null) {
                                                        contrib = clientes.getContrib();
                                                    }
                                                    String caixa;
                                                    if (myApplication.getCaixa() != null) {
                                                        caixa = myApplication.getCaixa().getId() + "";
                                                    } else {
                                                        caixa = "";
                                                    }
                                                    // The receipt gets generateUniqueString(9) and two
                                                    // more generateNrOrdem values.
                                                    String uuid = DadosApp.generateUniqueString(9);
                                                    String anterior = DadosApp.generateNrOrdem(myApplication) + "";
                                                    String nrordem = DadosApp.generateNrOrdem(myApplication) + "";
                                                    // The receipt is built for the full paid amount in
                                                    // EUR, with the register id as text.
                                                    Recibos recibos = new Recibos(-1, codserie, nrdoc, 0, 2, data_emi, data_anterior, "", 0, 0, codcliente, nomeCliente, morada, localidadeCliente, cpCliente, contrib, "", caixa, 0, "", null, "", "", "", pagouTotal, "EUR", uuid, anterior, nrordem, "", 0, false);
                                                    // insereDados returns the new receipt's id; only a
                                                    // positive id leads to a signature, which is written
                                                    // back with atualizaHash.
                                                    int resultado_insert = (int) new RecibosTabela(myApplication.getDb()).insereDados(recibos);
                                                    if (resultado_insert > 0) {
                                                        try {
                                                            // Receipt signature input: the REC value from
                                                            // getChaveAnterior, the receipt's order number, REC,
                                                            // the series, 1 and the paid amount. Exceptions are
                                                            // printed and the receipt stays without a hash.
                                                            String hashcode = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(Emite.this, myApplication, "REC", myApplication.getSerie()), recibos.getNrordemc(), "REC", myApplication.getSerie(), 1, pagouTotal);
                                                            recibos.setHash(hashcode);
                                                            recibos.setHash_ctrl(1);
                                                            new RecibosTabela(myApplication.getDb()).atualizaHash(resultado_insert, hashcode);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    int serie = myApplication.getSerie();
                                                    int numero = cursor_series.getInt(cursor.getColumnIndexOrThrow("numero"));
                                                    int serie_in = dvenda.getSerie();
                                                    String ref = dvenda.getTipo();
                                                    Date data = new Date();
                                                    int nrdoc_in = dvenda.getNrdoc();
                                                    String nrordemc = DadosApp.generateNrOrdem(myApplication) + "";
                                                    // DRecibos2 links the receipt id to the sale's type,
                                                    // series and number, for the paid amount.
                                                    DRecibos2 recibos2 = new DRecibos2(-1, serie, numero, serie_in, ref, data, nrdoc_in, 0, pagouTotal, nrordemc, resultado_insert, false);
                                                    // Only when the link is stored is a cash movement
                                                    // written and the REC number advanced; otherwise a
                                                    // toast appears.
                                                    if (!new DRecibos2Tabela(myApplication.getDb()).insereDados(recibos2)) {
                                                        Toast.makeText(Emite.this, "erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        //INSERIR MOVIMENTO DE CAIXA
                                                        MovCaixaTabela caixaTabela = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId());
                                                        // The register's balance is read before the movement
                                                        // is inserted and is stored on it.
                                                        double saldo = caixaTabela.getSaldo();
                                                        data = new Date();
                                                        nrordemc = DadosApp.generateNrOrdem(myApplication) + "";
                                                        serie_in = recibos.getSerie();
                                                        String nrdoc_useless = recibos.getNrdoc() + "";
                                                        double valor = recibos.getTotal();
                                                        double dinheiro = 0;
                                                        double cheque = 0;
                                                        double mb = 0;
                                                        double troco = 0;
                                                        // Every checked tender toggle gets the full receipt
                                                        // total, so with cash and MB both on, dinheiro and
                                                        // mb each equal the total.
                                                        if (tbDinh.isChecked()) {
                                                            dinheiro = recibos.getTotal();
                                                        }
                                                        if (tbCheque.isChecked()) {
                                                            cheque = recibos.getTotal();
                                                        }
                                                        if (tbMB.isChecked()) {
                                                            mb = recibos.getTotal();
                                                        }
                                                        // Change is pago minus total only when pago is
                                                        // larger: 50.00 paid on a 42.30 sale gives 7.70,
                                                        // otherwise 0.
                                                        if (dvenda.getPago() > dvenda.getTotal()) {
                                                            troco = dvenda.getPago() - dvenda.getTotal();
                                                        }
                                                        // Movement of type REC carrying the receipt's
                                                        // series, its number as text, the full value and the
                                                        // tender split.
                                                        MovCaixa movCaixa1 = new MovCaixa("REC", "E", "N", "", data, nrordemc, -1, serie_in, nrdoc_useless, 1, valor, dinheiro, cheque, mb, troco, saldo);
                                                        //atualizar caixa
                                                        new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).insert(movCaixa1);

                                                        //ATUALIZAR NUMERO DE SERIE
                                                        SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                                        Series series;
                                                        // The next REC number is the row's numero plus one,
                                                        // keeping its serie, validacao and _id; a failed
                                                        // update only shows an error dialog.
                                                        int serienovo = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie"));
                                                        int nrdoc_novo = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("numero")) + 1;
                                                        String validacao = cursor_series.getString(cursor_series.getColumnIndexOrThrow("validacao"));
                                                        int series_id = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("_id"));
                                                        series = new Series("REC", serienovo, nrdoc_novo, validacao, series_id, false);
                                                        if (!seriesTabela.updateSerie(series, "REC", cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie")))) {
                                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                    .setTitleText("Erro")
                                                                    .setContentText("Erro ao atualizar numero\nde série")
                                                                    .setConfirmText("Ok")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.dismissWithAnimation();
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    }
                                                } else {
                                                    // No REC series row: the receipt and its link are
                                                    // both numbered 1.
                                                    int codserie = myApplication.getSerie();
                                                    int nrdoc = 1;
                                                    Date data_emi = new Date();
                                                    Date data_anterior = new Date();
                                                    String codcliente = null;
                                                    if (clientes != null) {
                                                        codcliente = clientes.getCodigo();
                                                    }
                                                    String nomeCliente = null;
                                                    if (clientes != null) {
                                                        nomeCliente = clientes.getNome();
                                                    }
                                                    String morada = null;
                                                    if (clientes != null) {
                                                        morada = clientes.getMorada();
                                                    }
                                                    String localidadeCliente = null;
                                                    if (clientes != null) {
                                                        localidadeCliente = clientes.getLocali();
                                                    }
                                                    String cpCliente = null;
                                                    if (clientes != null) {
                                                        cpCliente = clientes.getCp();
                                                    }
                                                    String contrib = null;
                                                    if (clientes != null) {
                                                        contrib = clientes.getContrib();
                                                    }
                                                    String caixa;
                                                    if (myApplication.getCaixa() != null) {
                                                        caixa = myApplication.getCaixa().getId() + "";
                                                    } else {
                                                        caixa = "";
                                                    }
                                                    String uuid = DadosApp.generateUniqueString(9);
                                                    String anterior = DadosApp.generateNrOrdem(myApplication) + "";
                                                    String nrordem = DadosApp.generateNrOrdem(myApplication) + "";
                                                    Recibos recibos = new Recibos(-1, codserie, nrdoc, 0, 2, data_emi, data_anterior, "", 0, 0, codcliente, nomeCliente, morada, localidadeCliente, cpCliente, contrib, "", caixa, 0, "", null, "", "", "", pagouTotal, "EUR", uuid, anterior, nrordem, "", 0, false);
                                                    int resultado_insert = (int) new RecibosTabela(myApplication.getDb()).insereDados(recibos);

                                                    if (resultado_insert > 0) {
                                                        try {
                                                            String hashcode = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(Emite.this, myApplication, "REC", myApplication.getSerie()), recibos.getNrordemc(), "REC", myApplication.getSerie(), 1, pagouTotal);
                                                            recibos.setHash(hashcode);
                                                            recibos.setHash_ctrl(1);
                                                            new RecibosTabela(myApplication.getDb()).atualizaHash(resultado_insert, hashcode);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }


                                                    int serie = myApplication.getSerie();
                                                    int numero = 1;
                                                    int serie_in = dvenda.getSerie();
                                                    String ref = dvenda.getTipo();
                                                    Date data = new Date();
                                                    int nrdoc_in = dvenda.getNrdoc();
                                                    String nrordemc = DadosApp.generateNrOrdem(myApplication) + "";
                                                    DRecibos2 recibos2 = new DRecibos2(-1, serie, numero, serie_in, ref, data, nrdoc_in, 0, pagouTotal, nrordemc, resultado_insert, false);
                                                    if (!new DRecibos2Tabela(myApplication.getDb()).insereDados(recibos2)) {
                                                        Toast.makeText(Emite.this, "erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        //INSERIR MOVIMENTO DE CAIXA
                                                        MovCaixaTabela caixaTabela = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId());
                                                        double saldo = caixaTabela.getSaldo();
                                                        data = new Date();
                                                        nrordemc = DadosApp.generateNrOrdem(myApplication) + "";
                                                        serie_in = recibos.getSerie();
                                                        String nrdoc_useless = recibos.getNrdoc() + "";
                                                        double valor = recibos.getTotal();
                                                        double dinheiro = 0;
                                                        double cheque = 0;
                                                        double mb = 0;
                                                        double troco = 0;
                                                        if (tbDinh.isChecked()) {
                                                            dinheiro = recibos.getTotal();
                                                        }
                                                        if (tbCheque.isChecked()) {
                                                            cheque = recibos.getTotal();
                                                        }
                                                        if (tbMB.isChecked()) {
                                                            mb = recibos.getTotal();
                                                        }
                                                        // Change only when the header's pago exceeds its
                                                        // total.
                                                        if (dvenda.getPago() > dvenda.getTotal()) {
                                                            troco = dvenda.getPago() - dvenda.getTotal();
                                                        }
                                                        MovCaixa movCaixa1 = new MovCaixa("REC", "E", "N", "", data, nrordemc, -1, serie_in, nrdoc_useless, 1, valor, dinheiro, cheque, mb, troco, saldo);
                                                        //atualizar caixa
                                                        new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).insert(movCaixa1);

                                                        //ATUALIZAR NUMERO DE SERIE
                                                        SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                                        Series series;
                                                        // REC series advanced to numero plus one on the same
                                                        // row.
                                                        int serienovo = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie"));
                                                        int nrdoc_novo = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("numero")) + 1;
                                                        String validacao = cursor_series.getString(cursor_series.getColumnIndexOrThrow("validacao"));
                                                        int series_id = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("_id"));
                                                        series = new Series("REC", serienovo, nrdoc_novo, validacao, series_id, false);
                                                        if (!seriesTabela.updateSerie(series, "REC", cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie")))) {
                                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                    .setTitleText("Erro")
                                                                    .setContentText("Erro ao atualizar numero\nde série")
                                                                    .setConfirmText("Ok")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.dismissWithAnimation();
                                                                        }
                                                                    })
                                                                    .show();
                                                        }


                                                    }

                                                    boolean true_false = new DRecibos2Tabela(myApplication.getDb()).insereDados(recibos2);
                                                    if (!true_false) {
                                                        Toast.makeText(Emite.this, "erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                                // The series cursor is closed only after every read
                                                // from it.
                                                cursor_series.close();
                                            }

                                            // The sale's series is advanced to its number plus one
                                            // after all the steps above; a failure shows a toast
                                            // and emission continues.
                                            SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                            Series series;

                                            String nome = dvenda.getTipo();
                                            int serie = dvenda.getSerie();
                                            int nrdoc = dvenda.getNrdoc();
                                            nrdoc++;

                                            // The Series object has an empty validacao and id -1;
                                            // updateSerie selects the row by type and series.
                                            series = new Series(nome, serie, nrdoc, "", -1, false);
                                            if (!seriesTabela.updateSerie(series, dvenda.getTipo(), dvenda.getSerie())) {
                                                Toast.makeText(Emite.this, R.string.error, Toast.LENGTH_LONG).show();
                                            }

                                            //Imprimir fatura automaticamente

                                            EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
                                            Cursor cursor2;
                                            // Printing needs a company row; without one only a
                                            // toast appears and the account lines are not cleared.
                                            cursor2 = empresaTabela.getDados();
                                            if (cursor2.getCount() > 0) {
                                                cursor2.moveToNext();
                                                // getEmpresa maps the row; its postal-code object is
                                                // then built from the company cp and the row's
                                                // locali column.
                                                Empresa empresa = getEmpresa(cursor2);
                                                CPostal cPostal = new CPostal(empresa.getCp(), cursor2.getString(cursor2.getColumnIndexOrThrow("locali")), null, false);
                                                empresa.setCodigoPostal(cPostal);

                                                String enviaEmail = "";
                                                boolean imprimePDF = false;
                                                ClientesTabela c = new ClientesTabela(myApplication.getDb());
                                                // The e-mail decision uses the client matched by the
                                                // document's NIF, not by codCliente.
                                                Cursor cursorClientes = c.getClienteNif(dvenda.getContrib());
                                                if (cursorClientes.getCount() > 0) {
                                                    cursorClientes.moveToNext();
                                                    // A stored address counts only with
                                                    // AUTORIZACAO_EMAIL equal to 1 and an @ in it.
                                                    if (cursorClientes.getInt(cursorClientes.getColumnIndexOrThrow(ClientesTabela.AUTORIZACAO_EMAIL)) == 1 && cursorClientes.getString(cursorClientes.getColumnIndexOrThrow(ClientesTabela.EMAIL)).contains("@")) {
                                                        enviaEmail = cursorClientes.getString(cursorClientes.getColumnIndexOrThrow(ClientesTabela.EMAIL));
                                                        imprimePDF = true;
                                                    }

                                                }
                                                // A non-empty txtEmail overrides the stored address
                                                // either way.
                                                if (!txtEmail.getText().toString().isEmpty()) {
                                                    enviaEmail = txtEmail.getText().toString();
                                                    imprimePDF = true;
                                                }
                                                if (cursorClientes != null && !cursorClientes.isClosed()) {
                                                    cursorClientes.close();
                                                }
                                                // E-mail path: modoImpressao is called and nothing
                                                // else here, so no copies, register check or account
                                                // cleanup happen in this method.
                                                if (imprimePDF) {
                                                    //enviar por email
                                                    modoImpressao(empresa, dvenda, enviaEmail);
                                                } else {
                                                    // The print path needs a register with a print zone
                                                    // id above 0; otherwise the document is rendered as
                                                    // a PDF.
                                                    if (myApplication.getCaixa() != null && myApplication.getCaixa().getZonaImpressaoID() > 0) {
                                                        boolean imprime_valor;
                                                        // A missing value checkbox counts as checked.
                                                        if (cb_valoriza != null) {
                                                            imprime_valor = cb_valoriza.isChecked();
                                                        } else {
                                                            imprime_valor = true;
                                                        }
                                                        // The first copy is printed at once with via set to
                                                        // nrVias; nrVias 0 prints nothing.
                                                        if (nrVias > 0) {
                                                            int via = nrVias;
                                                            new ImprimeDocumentoTask(empresa, dvenda, null, null, Emite.this, true, false, via, imprime_valor).execute();
                                                        }

                                                        // Further copies go through a worker thread that
                                                        // waits on a lock between copies and asks the user
                                                        // before each one.
                                                        if (nrVias > 1) {
                                                            Empresa finalEmpresa = empresa;
                                                            Dvenda finalDvenda = dvenda;

                                                            boolean finalValoriza = imprime_valor;
                                                            double finalPagouTotal = pagouTotal;
                                                            double finalTotalFinal = totalFinal;
                                                            // via counts the extra copies printed, isEnabled
                                                            // ends the loop, first skips printing on the opening
                                                            // pass and lock pairs the dialog click with the
                                                            // worker's wait. With nrVias 3: one copy above, pass
                                                            // one asks for copy 2, pass two prints and asks for
                                                            // copy 3, pass three prints the last and runs the
                                                            // closing steps, three copies in all.
                                                            Runnable aVoid = new Runnable() {
                                                                private final Object lock = new Object();
                                                                int via = 0;
                                                                private volatile boolean isEnabled = true;
                                                                private boolean first = true;

                                                                @Override
                                                                public void run() {
                                                                    // Each pass posts a print to the UI thread (except
                                                                    // the first), posts the check, then blocks on lock
                                                                    // until the dialog's Ok calls notify.
                                                                    while (isEnabled) {
                                                                        if (first) {
                                                                            first = false;
                                                                        } else {
                                                                            Log.e("sample", "working...");
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // The print and via++ run on the UI thread before
                                                                                    // the check posted next, so the check sees the new
                                                                                    // count.
                                                                                    new ImprimeDocumentoTask(finalEmpresa, finalDvenda, null, null, Emite.this, false, false, via, finalValoriza).execute();
                                                                                    via++;
                                                                                }
                                                                            });
                                                                        }
                                                                        runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // More copies pending: ask before printing; the
                                                                                // number shown is via + 2 because the first copy was
                                                                                // printed before the loop.
                                                                                if (via < (nrVias - 1)) {
                                                                                    try {
                                                                                        AlertDialog.Builder alerta3 = new AlertDialog.Builder(Emite.this);
                                                                                        alerta3.setTitle("");
                                                                                        alerta3.setCancelable(false);
                                                                                        alerta3.setMessage("Continuar Impressão " + (via + 2) + "?\nCertifique-se que a impressora não esteja ocupada!");
                                                                                        alerta3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                                dialog.dismiss();
                                                                                                // notify wakes the worker waiting on the same lock,
                                                                                                // which starts the next pass.
                                                                                                synchronized (lock) {
                                                                                                    lock.notify();
                                                                                                }
                                                                                            }
                                                                                        });

                                                                                        alerta3.setCancelable(false);
                                                                                        // The UI thread sleeps for
                                                                                        // getTimeoutImpressora(true), in milliseconds as
                                                                                        // Thread.sleep takes it, before the dialog appears.
                                                                                        Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                                                        alerta3.show();
                                                                                    } catch (InterruptedException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                } else {
                                                                                    // Last copy done: isEnabled stops the loop and the
                                                                                    // closing steps run: register check, optional daily
                                                                                    // guide, account cleanup.
                                                                                    isEnabled = false;
                                                                                    // When verificaCaixa returns false for the register
                                                                                    // id, abreCaixa is tried; a false from that shows a
                                                                                    // toast.
                                                                                    if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                                                        if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                                                            Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                                                        }
                                                                                    }


                                                                                    // The daily-guide prompt appears only when the
                                                                                    // Vendas document-type spinner is at position 3;
                                                                                    // otherwise the account is cleared directly.
                                                                                    if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {


                                                                                        new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE)
                                                                                                .setTitleText("")
                                                                                                .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                                                                                .setConfirmText("Sim")
                                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                    @Override
                                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                                        sDialog.cancel();
                                                                                                        final SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);
                                                                                                        // No stored guide date: today's date and
                                                                                                        // myApplication.getNrDoc() become the day's guide,
                                                                                                        // its lines are saved, then the account is cleared.
                                                                                                        if (settings.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                                                                            //Se não existe data e nr da guia, guiar a mesma nas configurações
                                                                                                            final SharedPreferences.Editor editor = settings.edit();
                                                                                                            editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                                            editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                                            // Saves the lines recorded during this emission as
                                                                                                            // the day's guide content.
                                                                                                            guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                                            //Apagar produtos da conta
                                                                                                            eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);

                                                                                                        } else { //data e nr da guia existente
                                                                                                            // A guide already stored for today asks whether to
                                                                                                            // replace it; Não keeps the old guide and only
                                                                                                            // clears the account.
                                                                                                            if (settings.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                                                                                //significa que ja ouve uma guia emitida hoje
                                                                                                                //substituir a guia já existente
                                                                                                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                                                                        .setTitleText("Erro")
                                                                                                                        .setContentText("Já existe uma guia para o dia de hoje!\nDeseja substituir a guia?")
                                                                                                                        .setConfirmText("Sim")
                                                                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                                            @Override
                                                                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                                                                sDialog.cancel();
                                                                                                                                final SharedPreferences.Editor editor = settings.edit();
                                                                                                                                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                                                                editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                                                                //usar esta lista para salvar na guia diaria

                                                                                                                                guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                                                                //Apagar produtos da conta
                                                                                                                                eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                                                                            }
                                                                                                                        })
                                                                                                                        .setCancelText("Não")
                                                                                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                                            @Override
                                                                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                                                                sDialog.cancel();
                                                                                                                                //apagar apenas os produtos da conta
                                                                                                                                eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                                                                            }
                                                                                                                        })
                                                                                                                        .show();
                                                                                                            } else {
                                                                                                                //se a data da guia for diferente ou seja já tenha sido feita uma guia em dia distintos
                                                                                                                final SharedPreferences.Editor editor = settings.edit();
                                                                                                                // A stored date from another day is overwritten
                                                                                                                // without asking.
                                                                                                                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                                                editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                                                //usar esta lista para salvar na guia diaria

                                                                                                                guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                                                //Apagar produtos da conta
                                                                                                                eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                                                            }
                                                                                                        }


                                                                                                    }
                                                                                                })
                                                                                                .setCancelText("Não")
                                                                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                    @Override
                                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                                        // Declining the guide only clears the account.
                                                                                                        sDialog.cancel();

                                                                                                        //se não emitir a guia diaria apenas o produto da procede a eliminar os produtos da mesa
                                                                                                        eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);

                                                                                                    }
                                                                                                })
                                                                                                .show();
                                                                                    } else {
                                                                                        // Every branch ends in exactly one eliminaProdsConta
                                                                                        // call with the final totals and the troco field.
                                                                                        eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                        // The worker waits here after each pass; the next
                                                                        // pass begins only after the dialog's Ok button
                                                                        // notifies the lock.
                                                                        synchronized (lock) {
                                                                            try {
                                                                                Log.e("sample", "work stopped 2. Waiting for dialog click.");
                                                                                lock.wait();
                                                                            } catch (InterruptedException e) {
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            };
                                                            // Started once; the UI thread carries on at once.
                                                            new Thread(aVoid).start();
                                                        } else {

                                                            // nrVias of 1 or 0: no worker thread, and the
                                                            // closing steps run right after the first copy.
                                                            if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                                if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                                    Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                                }
                                                            }


                                                            // Same daily-guide prompt as after the last copy,
                                                            // using the method's own totals.
                                                            if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {


                                                                new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE)
                                                                        .setTitleText("")
                                                                        .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                                                        .setConfirmText("Sim")
                                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                sDialog.cancel();
                                                                                final SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);
                                                                                // No stored guide date: store today's date and
                                                                                // number, save the guide lines, then clear the
                                                                                // account.
                                                                                if (settings.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                                                    //Se não existe data e nr da guia, guiar a mesma nas configurações
                                                                                    final SharedPreferences.Editor editor = settings.edit();
                                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                    editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                    //usar esta lista para salvar na guia diaria

                                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                    //Apagar produtos da conta
                                                                                    eliminaProdsConta(totalFinal, pagouTotal, troco);

                                                                                } else { //data e nr da guia existente
                                                                                    // A guide from today already exists: ask whether to
                                                                                    // replace it.
                                                                                    if (settings.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                                                        //significa que ja ouve uma guia emitida hoje
                                                                                        //substituir a guia já existente
                                                                                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                                                .setTitleText("Erro")
                                                                                                .setContentText("Já existe uma guia para o dia de hoje!\nDeseja substituir a guia?")
                                                                                                .setConfirmText("Sim")
                                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                    @Override
                                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                                        sDialog.cancel();
                                                                                                        final SharedPreferences.Editor editor = settings.edit();
                                                                                                        editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                                        editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                                        //usar esta lista para salvar na guia diaria

                                                                                                        guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                                        //Apagar produtos da conta
                                                                                                        eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                                                                    }
                                                                                                })
                                                                                                .setCancelText("Não")
                                                                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                    @Override
                                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                                        sDialog.cancel();
                                                                                                        //apagar apenas os produtos da conta
                                                                                                        eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                                                                    }
                                                                                                })
                                                                                                .show();
                                                                                    } else {
                                                                                        //se a data da guia for diferente ou seja já tenha sido feita uma guia em dia distintos
                                                                                        final SharedPreferences.Editor editor = settings.edit();
                                                                                        // Guide from another day: overwrite it silently.
                                                                                        editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                        editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                        //usar esta lista para salvar na guia diaria

                                                                                        guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                        //Apagar produtos da conta
                                                                                        eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                                                    }
                                                                                }


                                                                            }
                                                                        })
                                                                        .setCancelText("Não")
                                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                            @Override
                                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                                sDialog.cancel();

                                                                                //se não emitir a guia diaria apenas o produto da procede a eliminar os produtos da mesa
                                                                                eliminaProdsConta(totalFinal, pagouTotal, troco);

                                                                            }
                                                                        })
                                                                        .show();
                                                            } else {
                                                                // Other document-type positions just clear the
                                                                // account.
                                                                eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                            }

                                                        }
                                                    } else {
                                                        // No print zone: CriaPDF renders the document from
                                                        // idDvenda, as A4 when DadosApp.REPORT_A4 is set,
                                                        // and cb_valoriza chooses whether values are shown.
                                                        CriaPDF tpdf = new CriaPDF(Emite.this, empresa);
                                                        if (DadosApp.REPORT_A4) {
                                                            tpdf.criaPDFFaturaA4(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                                                        } else {
                                                            tpdf.criaPDFFatura(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                                                        }

                                                        // The register check runs after the PDF is created,
                                                        // with the same toast on failure.
                                                        if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                            if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                                Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                            }
                                                        }


                                                        // Same daily-guide prompt as the print branches.
                                                        if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {


                                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE)
                                                                    .setTitleText("")
                                                                    .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                                                    .setConfirmText("Sim")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.cancel();
                                                                            final SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);
                                                                            if (settings.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                                                //Se não existe data e nr da guia, guiar a mesma nas configurações
                                                                                final SharedPreferences.Editor editor = settings.edit();
                                                                                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                //usar esta lista para salvar na guia diaria

                                                                                guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                //Apagar produtos da conta
                                                                                eliminaProdsConta(totalFinal, pagouTotal, troco);

                                                                            } else { //data e nr da guia existente
                                                                                if (settings.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                                                    //significa que ja ouve uma guia emitida hoje
                                                                                    //substituir a guia já existente
                                                                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                                            .setTitleText("Erro")
                                                                                            .setContentText("Já existe uma guia para o dia de hoje!\nDeseja substituir a guia?")
                                                                                            .setConfirmText("Sim")
                                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                @Override
                                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                                    sDialog.cancel();
                                                                                                    final SharedPreferences.Editor editor = settings.edit();
                                                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                                    editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                                    //usar esta lista para salvar na guia diaria

                                                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                                    //Apagar produtos da conta
                                                                                                    eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                                                                }
                                                                                            })
                                                                                            .setCancelText("Não")
                                                                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                @Override
                                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                                    sDialog.cancel();
                                                                                                    //apagar apenas os produtos da conta
                                                                                                    eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                                                                }
                                                                                            })
                                                                                            .show();
                                                                                } else {
                                                                                    //se a data da guia for diferente ou seja já tenha sido feita uma guia em dia distintos
                                                                                    final SharedPreferences.Editor editor = settings.edit();
                                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                    editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();

                                                                                    //usar esta lista para salvar na guia diaria

                                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);

                                                                                    //Apagar produtos da conta
                                                                                    eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                                                }
                                                                            }


                                                                        }
                                                                    })
                                                                    .setCancelText("Não")
                                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.cancel();

                                                                            //se não emitir a guia diaria apenas o produto da procede a eliminar os produtos da mesa
                                                                            eliminaProdsConta(totalFinal, pagouTotal, troco);

                                                                        }
                                                                    })
                                                                    .show();
                                                        } else {
                                                            // Other positions go straight to the account
                                                            // cleanup.
                                                            eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                        }
                                                    }
                                                }


                                            } else {
                                                // Without company data nothing is printed and the
                                                // account lines stay.
                                                Toast.makeText(Emite.this, "Para imprimir Fatura insira os listDados da empresa!", Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    }

                                } else {
                                    //Já existe uma fatura com o mesmo numero
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Já existe um documento com o mesmo numero")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    // Duplicate document: the button is re-enabled on
                                                    // Ok; nothing was written.
                                                    sDialog.dismissWithAnimation();
                                                    btnEmitir.setEnabled(true);
                                                }
                                            })
                                            .show();
                                }
                            }

                        }
                    });
                    // Não cancels the emission and gives the button back.
                    builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            btnEmitir.setEnabled(true);

                        }
                    });
                    builder.create().show();

                    // Return right after showing the dialog; any emission happens later in the Sim
                    // listener.
                    return;
                }

                //Guia com código AT: emitir diretamente
                atualizaPrecosProFaturar();
                // AT code present: the same emission as the Sim listener, written with early
                // returns instead of nesting; differences are noted where they appear.
                String tipoDoc = myApplication.getTipoDoc();

                // Double.valueOf throws NumberFormatException for an empty field or a comma
                // decimal; here that exception propagates out of emiteFatura.
                double percentagem = Double.valueOf(txtDesc1.getText().toString().replaceAll("%", ""));
                double desc2 = Double.valueOf(txtDesc2.getText().toString().replaceAll("€", "").replaceAll("\\s", ""));

                // Client loaded by codCliente; name and NIF are replaced by the typed values.
                Clientes clientes = new ClientesTabela(myApplication.getDb()).getCliente(codCliente);
                if (clientes != null) {
                    clientes.setNome(txtNome.getText().toString());
                    clientes.setContrib(txtNif.getText().toString());
                }

                double totalFinal;
                // Same label parsing as above: Total: 99,90€ becomes 99.90.
                if (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                    totalFinal = Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                } else {
                    totalFinal = getTotal();
                }

                // The paid amount must be a plain dot-decimal number once the euro sign is
                // removed.
                double pagouTotal = Double.valueOf(txtPagou.getText().toString().replace("€", ""));

                // First company row's CODMOTIVO; the client's exemption code is used only when it
                // is empty.
                Cursor cursorMotivo = new EmpresaTabela(myApplication.getDb()).getDados();
                String codMotivoEmpresa = "";
                if (cursorMotivo.getCount() > 0) {
                    cursorMotivo.moveToNext();
                    codMotivoEmpresa = cursorMotivo.getString(cursorMotivo.getColumnIndexOrThrow("CODMOTIVO"));
                }
                if (cursorMotivo != null) {
                    cursorMotivo.close();
                }

                String codIsencao;
                if (codMotivoEmpresa.equals("") && clientes != null) {
                    codIsencao = DadosApp.retornaCodIsencao(clientes.getIsencao());
                } else {
                    codIsencao = codMotivoEmpresa;
                }

                double descontoTotal = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "").replace(" ", ""));

                String carga;
                if (!txt_carga.getText().toString().isEmpty()) {
                    carga = txt_carga.getText().toString();
                } else {
                    carga = "";
                }
                String localidade;
                if (!txt_localidade.getText().toString().isEmpty()) {
                    localidade = txt_localidade.getText().toString();
                } else {
                    localidade = "";
                }
                String hora_saida;
                if (!txt_hora_s.getText().toString().isEmpty()) {
                    hora_saida = txt_hora_s.getText().toString();
                } else {
                    hora_saida = "";
                }
                Date data_saida = null;
                // Dates are parsed with DadosApp.FORMATO_DATA and stay null when empty.
                if (!txt_data.getText().toString().isEmpty()) {
                    data_saida = DadosApp.getDate(txt_data.getText().toString(), DadosApp.FORMATO_DATA);
                }
                String cp;
                if (!txt_cp.getText().toString().isEmpty()) {
                    cp = txt_cp.getText().toString();
                } else {
                    cp = "";
                }
                String pais;
                if (!txt_pais.getText().toString().isEmpty()) {
                    pais = txt_pais.getText().toString();
                } else {
                    pais = "";
                }
                String descarregamento;
                if (!txt_descarga.getText().toString().isEmpty()) {
                    descarregamento = txt_descarga.getText().toString();
                } else {
                    descarregamento = "";
                }
                String localidade_descarga;
                if (!txt_localidade_d.getText().toString().isEmpty()) {
                    localidade_descarga = txt_localidade_d.getText().toString();
                } else {
                    localidade_descarga = "";
                }
                String cp_descarga;
                if (!txt_cp_d.getText().toString().isEmpty()) {
                    cp_descarga = txt_cp_d.getText().toString();
                } else {
                    cp_descarga = "";
                }
                String pais_descarga;
                if (!txt_pais_d.getText().toString().isEmpty()) {
                    pais_descarga = txt_pais_d.getText().toString();
                } else {
                    pais_descarga = "";
                }
                String hora_carga;
                if (!txt_hora_c.getText().toString().isEmpty()) {
                    hora_carga = txt_hora_c.getText().toString();
                } else {
                    hora_carga = "";
                }
                Date data_carga = null;
                if (!txt_data_c.getText().toString().isEmpty()) {
                    data_carga = DadosApp.getDate(txt_data_c.getText().toString(), DadosApp.FORMATO_DATA);
                }
                String viatura;
                if (!txt_viatura.getText().toString().isEmpty()) {
                    viatura = txt_viatura.getText().toString();
                } else {
                    viatura = "";
                }
                double portes;
                // Freight parsed as a double when filled, else 0.00.
                if (!txt_portes.getText().toString().isEmpty()) {
                    portes = Double.valueOf(txt_portes.getText().toString());
                } else {
                    portes = 0.00;
                }
                String codAt;
                if (!txt_at.getText().toString().isEmpty()) {
                    codAt = txt_at.getText().toString();
                } else {
                    codAt = "";
                }

                // Draft path for the AT case; it always ends with a dialog and a return.
                if (rascunho) {
                    Dvendar dvendar;
                    // Position 0 takes the client, any other position the fornecedor.
                    if (sp_clienteforncece.getSelectedItemPosition() == 0) {
                        int serie = myApplication.getSerieDocumentos().getSerie();
                        int nrdoc = myApplication.getNrDoc();
                        int encomenda_gt_flag = 0;
                        // encomenda_gt_flag is 1 for ENC and GT.
                        if (tipoDoc.equals("ENC") || tipoDoc.equals("GT")) {
                            encomenda_gt_flag = 1;
                        }
                        Date dataEmissao = new Date();
                        Date dataDoc = new Date();
                        String cliente_cod = clientes == null ? null : String.valueOf(clientes.getId());
                        String cliente_nome = txtNome.getText().toString();
                        // Here a loaded client's stored morada, locali and cp replace the typed
                        // fields, while the document header below always takes them from the form.
                        String cliente_morada = clientes == null ? txtMorada.getText().toString() : clientes.getMorada();
                        String cliente_localidade = clientes == null ? txtLocalidade.getText().toString() : clientes.getLocali();
                        String cliente_cp = clientes == null ? txtCodigoPostal.getText().toString() : clientes.getCp();
                        String cliente_nif = txtNif.getText().toString();
                        // Cheque toggle on: the whole paid amount is recorded as paid by cheque.
                        double pago_cheque = tbCheque.isChecked() ? pagouTotal : 0.0;
                        boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                        double totalciva = totaliva;
                        // The amount without VAT is totalFinal minus totaliva.
                        double totalSiva = totalFinal - totalciva;
                        double desconto2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                        // estorna marks the draft as fully paid.
                        double pago = estorna ? totalFinal : pagouTotal;
                        String uuid = UUID.randomUUID().toString();
                        String fim = DadosApp.generateNrOrdem(myApplication);
                        String recortado = DadosApp.generateNrOrdem(myApplication);
                        String nrordemc = DadosApp.generateNrOrdem(myApplication);
                        // pvp is the client's or the register's price level plus one: level 2
                        // becomes 3.
                        int pvp = (clientes == null ? myApplication.getCaixa().getPrecoVenda() : clientes.getPvp()) + 1;
                        String loja = myApplication.getCaixa().getLoja().getCodigo();
                        dvendar = new Dvendar(-1, tipoDoc, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 0, encomenda_gt_flag, 0, dataEmissao, dataDoc, null, null, cliente_cod, cliente_nome, cliente_morada, cliente_localidade, cliente_cp, cliente_nif, null, pago_cheque, null, null, null, 0, percentagem, desc2, null, null, iva_incluido, 0.0, totalSiva, 0.0, totalciva, desconto2, totalFinal, "EUR", pago, uuid, "", 0, codAt, fim, recortado, nrordemc, "", carga, hora_saida, data_saida, localidade, cp, pais, descarregamento, localidade_descarga, cp_descarga, pais_descarga, hora_carga, data_carga, viatura, portes, codIsencao, pvp, loja, false);
                    } else {
                        int serie = myApplication.getSerieDocumentos().getSerie();
                        int nrdoc = myApplication.getNrDoc();
                        int encomenda_gt_flag = 0;
                        if (tipoDoc.equals("ENC") || tipoDoc.equals("GT")) {
                            encomenda_gt_flag = 1;
                        }
                        Date dataEmissao = new Date();
                        Date dataDoc = new Date();
                        // A selected fornecedor supplies id and address; otherwise the form does.
                        String cliente_cod = fornecedor == null ? null : String.valueOf(fornecedor.getId());
                        String cliente_nome = txtNome.getText().toString();
                        String cliente_morada = fornecedor == null ? txtMorada.getText().toString() : fornecedor.getMorada();
                        String cliente_localidade = fornecedor == null ? txtLocalidade.getText().toString() : fornecedor.getLocalidade();
                        String cliente_cp = fornecedor == null ? txtCodigoPostal.getText().toString() : fornecedor.getCp();
                        String cliente_nif = txtNif.getText().toString();
                        double pago_cheque = tbCheque.isChecked() ? pagouTotal : 0.0;
                        boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                        double totalciva = totaliva;
                        double totalSiva = totalFinal - totalciva;
                        double desconto2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                        double pago = estorna ? totalFinal : pagouTotal;
                        // Supplier drafts get generateUniqueString(30) instead of a UUID.
                        String uuid = DadosApp.generateUniqueString(30);
                        String fim = DadosApp.generateNrOrdem(myApplication);
                        String recortado = DadosApp.generateNrOrdem(myApplication);
                        String nrordemc = DadosApp.generateNrOrdem(myApplication);
                        // pvp still reads clientes, not fornecedor.
                        int pvp = (clientes == null ? myApplication.getCaixa().getPrecoVenda() : clientes.getPvp()) + 1;
                        String loja = myApplication.getCaixa().getLoja().getCodigo();
                        dvendar = new Dvendar(-1, tipoDoc, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 0, encomenda_gt_flag, 0, dataEmissao, dataDoc, null, null, cliente_cod, cliente_nome, cliente_morada, cliente_localidade, cliente_cp, cliente_nif, null, pago_cheque, null, null, null, 0, percentagem, desc2, null, null, iva_incluido, 0.0, totalSiva, 0.0, totalciva, desconto2, totalFinal, "EUR", pago, uuid, "", 0, codAt, fim, recortado, nrordemc, "", carga, hora_saida, data_saida, localidade, cp, pais, descarregamento, localidade_descarga, cp_descarga, pais_descarga, hora_carga, data_carga, viatura, portes, codIsencao, pvp, loja, false);
                    }
                    dvendar.setCliente(clientes);
                    // Re-saving an existing draft updates its header and deletes its old lines
                    // first.
                    if (idDvendar > -1) {
                        dvendar.setId(idDvendar);
                        new DvendarTabela(myApplication.getDb()).atualizaDvendar(dvendar);
                        new DdvendarTabela(myApplication.getDb()).remover(dvendar.getId());
                    } else {
                        // A new draft stores its returned id in the field for later saves.
                        idDvendar = (int) new DvendarTabela(myApplication.getDb()).insereFatura(dvendar);
                        dvendar.setId(idDvendar);
                    }
                    // Lines come from the account as rewritten in the first step.
                    Cursor cursorMesa = new ProFaturarTabela(myApplication.getDb()).getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());
                    produtosGuiaArrayList = new ArrayList<>();
                    // resultado_erro keeps the id of the last line insert; an empty account leaves
                    // it at 0 and ends in the error dialog.
                    int resultado_erro = 0;
                    double total_irs_fatura = 0.00;
                    if (cursorMesa.getCount() > 0) {
                        dvendar.setdDvendarLista(new ArrayList<>());
                        while (cursorMesa.moveToNext()) {
                            // IRS is summed before the insert, so a line whose insert fails still
                            // counts in the header total.
                            total_irs_fatura += cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("irs"));
                            double iva_codigo = cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("iva_codigo"));
                            double tem_irs = 0.00;

                            //VERIFICAR PROPRIEDADES EMPRESA PARA ISENÇÂO
                            Cursor cursor1 = new EmpresaTabela(myApplication.getDb()).getDados();
                            // Company CODMOTIVO is re-read for each line; a client with isencao
                            // above 0 overrides it.
                            String codMotivo = "";
                            if (cursor1.getCount() > 0) {
                                cursor1.moveToNext();
                                codMotivo = cursor1.getString(cursor1.getColumnIndexOrThrow("CODMOTIVO"));
                            }
                            if (cursor1 != null) {
                                cursor1.close();
                            }
                            if (clientes != null && clientes.getIsencao() > 0) {
                                codMotivo = DadosApp.retornaCodIsencao(clientes.getIsencao());
                            }
                            double valor;
                            // Without an exemption code: price times quantity less the discount,
                            // e.g. 4.00 times 5 with desc 25 gives 15.00; otherwise
                            // DadosApp.retornaValorSemIva decides.
                            if (codMotivo.equals("")) {
                                valor = cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco")) * cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt")) -
                                    cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco")) * cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt")) * (cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("desc")) / 100);
                            } else {
                                valor = DadosApp.retornaValorSemIva(cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco")), 1, cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt")), cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("desc")), 0, myApplication);
                            }
                            // Scaled by percentagem/100.
                            valor = valor * (percentagem / 100);

                            //ir buscar informações sobre o produto
                            Cursor cursor_prod = new ProdutosTabela(myApplication.getDb()).getProdCod(cursorMesa.getString(cursorMesa.getColumnIndexOrThrow("cod_produto")));
                            String cod_motivoImobilizado = "";
                            // An unknown product leaves codmotivo empty and tem_irs at 0.00.
                            if (cursor_prod.getCount() > 0) {
                                cursor_prod.moveToNext();
                                cod_motivoImobilizado = cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("codmotivo"));
                                //ir buscar Irs à familia
                                Cursor cursor_familia = new FamiliasTabela(myApplication.getDb()).getFamilia(cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("Familia")));
                                if (cursor_familia.getCount() > 0) {
                                    cursor_familia.moveToNext();
                                    // Family IRS copied only when positive.
                                    if (cursor_familia.getDouble(cursor_familia.getColumnIndexOrThrow("IRS")) > 0) {
                                        tem_irs = cursor_familia.getDouble(cursor_familia.getColumnIndexOrThrow("IRS"));
                                    }
                                    if (cursor_familia != null) {
                                        cursor_familia.close();
                                    }
                                }
                                // A null codmotivo becomes an empty string.
                                if (cod_motivoImobilizado == null) {
                                    cod_motivoImobilizado = "";
                                }
                            }
                            if (cursor_prod != null) {
                                cursor_prod.close();
                            }

                            String uuid = UUID.randomUUID().toString();
                            int serie = dvendar.getSerie();
                            int nrdoc = dvendar.getNrdoc();
                            String tipoo = dvendar.getTipoo();
                            int serieo = dvendar.getSerieo();
                            int nrdoco = dvendar.getNrdoco();
                            String encomenda = dvendar.getCodigo();
                            Date data_anterior = dvendar.getDataemi();
                            String ref = cursorMesa.getString(cursorMesa.getColumnIndexOrThrow("cod_produto"));
                            String propri = cursorMesa.getString(cursorMesa.getColumnIndexOrThrow("propri"));
                            String descri = cursorMesa.getString(cursorMesa.getColumnIndexOrThrow("descricao"));
                            int unidade = cursorMesa.getInt(cursorMesa.getColumnIndexOrThrow("unidade"));
                            double qt = cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt"));
                            boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                            // Price rounded through DadosApp.formatoPreco and parsed back into a
                            // dot-decimal double.
                            double preco = Double.valueOf(DadosApp.formatoPreco.format(cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", ""));
                            double desconto = cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("desc"));
                            String cativa_cod = DadosApp.generateNrOrdem(myApplication);
                            int id_doc = idDvendar;
                            // Register id as text, or empty without a register.
                            String caixa = myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "";
                            Ddvendar ddvendar = new Ddvendar(tipoDoc, uuid, serie, nrdoc, tipoo, serieo, nrdoco, -1, encomenda, data_anterior, ref, propri, descri, unidade, qt, 0, iva_incluido, preco, iva_codigo, tem_irs, desconto, valor, cativa_cod, null, null, 0, id_doc, caixa, cod_motivoImobilizado, false);
                            // VAT replaced by the DadosApp.retornaEscalao result for the truncated
                            // code.
                            ddvendar.setIva(DadosApp.retornaEscalao((int) iva_codigo, myApplication));
                            // Lines are written only with a positive draft id.
                            if (idDvendar > 0) {
                                resultado_erro = (int) new DdvendarTabela(myApplication.getDb()).insereDdvendar(ddvendar);
                                // Only stored lines join the draft's list and the guide list.
                                if (resultado_erro > 0) {
                                    dvendar.getdDvendarLista().add(ddvendar);
                                    produtosGuiaArrayList.add(new StockGuiaTransporte(-1, ddvendar.getTipo(), ddvendar.getSerie(), ddvendar.getNrdoc(), ddvendar.getRef(), ddvendar.getDescri(), ddvendar.getPropri(), ddvendar.getIva().getCodigo(), ddvendar.getQt(), ddvendar.getQt(), ddvendar.getValoru(), ddvendar.getUnidade(), ddvendar.getComiva(), ddvendar.getIrs()));
                                }
                            }
                        }
                    }
                    if (cursorMesa != null && !cursorMesa.isClosed()) {
                        cursorMesa.close();
                    }
                    // IRS total written after all lines.
                    new DvendarTabela(myApplication.getDb()).atualizaIRS(idDvendar, total_irs_fatura);
                    dvendar.setTotalIrs(total_irs_fatura);
                    if (cursorMesa != null) {
                        cursorMesa.close();
                    }
                    // Success needs a positive draft id and a positive id from the last line
                    // insert; Continuar returns RESULT_OK with rascunho=true and closes the
                    // activity.
                    if (idDvendar > 0 && resultado_erro > 0) {
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Sucesso")
                                .setContentText("Documento guardado nos rascunhos")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        Intent intent = new Intent();
                                        intent.putExtra("rascunho", true);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                })
                                .show();
                        return;
                    }
                    // Failure shows an error and returns without re-enabling the button.
                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Ocorreu um erro ao guardar o rascunho")
                            .setConfirmText("Continuar")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    return;
                }

                // Document path for the AT case.
                Dvenda dvenda;
                if (sp_clienteforncece.getSelectedItemPosition() == 0) {
                    int serie = myApplication.getSerieDocumentos().getSerie();
                    int nrdoc = myApplication.getNrDoc();
                    int encomenda_gt_flag = 0;
                    if (tipoDoc.equals("ENC") || tipoDoc.equals("GT")) {
                        encomenda_gt_flag = 1;
                    }
                    Date dataEmissao = new Date();
                    Date dataDoc = new Date();
                    String cliente_cod = clientes == null ? null : String.valueOf(clientes.getId());
                    String cliente_nome = txtNome.getText().toString();
                    // Client documents always take the address fields from the form, even when a
                    // client was loaded.
                    String cliente_morada = txtMorada.getText().toString();
                    String cliente_localidade = txtLocalidade.getText().toString();
                    String cliente_cp = txtCodigoPostal.getText().toString();
                    String cliente_nif = txtNif.getText().toString();
                    double pago_cheque = tbCheque.isChecked() ? pagouTotal : 0.0;
                    boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                    double totalciva = totaliva;
                    double totalSiva = totalFinal - totalciva;
                    double desconto2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                    double pago = estorna ? totalFinal : pagouTotal;
                    // Client documents use a random UUID; suppliers use generateUniqueString(30).
                    String uuid = UUID.randomUUID().toString();
                    String fim = DadosApp.generateNrOrdem(myApplication);
                    String recortado = DadosApp.generateNrOrdem(myApplication);
                    String nrordemc = DadosApp.generateNrOrdem(myApplication);
                    dvenda = new Dvenda(-1, tipoDoc, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 1, encomenda_gt_flag, 0, dataEmissao, dataDoc, null, null, cliente_cod, cliente_nome, cliente_morada, cliente_localidade, cliente_cp, cliente_nif, null, pago_cheque, null, null, null, 0, percentagem, desc2, null, null, iva_incluido, 0.0, totalSiva, 0.0, totalciva, desconto2, totalFinal, "EUR", pago, uuid, "", 0, codAt, fim, recortado, nrordemc, "", carga, hora_saida, data_saida, localidade, cp, pais, descarregamento, localidade_descarga, cp_descarga, pais_descarga, hora_carga, data_carga, viatura, portes, codIsencao, false);
                } else {
                    int serie = myApplication.getSerieDocumentos().getSerie();
                    int nrdoc = myApplication.getNrDoc();
                    int encomenda_gt_flag = 0;
                    if (tipoDoc.equals("ENC") || tipoDoc.equals("GT")) {
                        encomenda_gt_flag = 1;
                    }
                    Date dataEmissao = new Date();
                    Date dataDoc = new Date();
                    // A selected fornecedor supplies id and address.
                    String cliente_cod = fornecedor == null ? null : String.valueOf(fornecedor.getId());
                    String cliente_nome = txtNome.getText().toString();
                    String cliente_morada = fornecedor == null ? txtMorada.getText().toString() : fornecedor.getMorada();
                    String cliente_localidade = fornecedor == null ? txtLocalidade.getText().toString() : fornecedor.getLocalidade();
                    String cliente_cp = fornecedor == null ? txtCodigoPostal.getText().toString() : fornecedor.getCp();
                    String cliente_nif = txtNif.getText().toString();
                    double pago_cheque = tbCheque.isChecked() ? pagouTotal : 0.0;
                    boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                    double totalciva = totaliva;
                    double totalSiva = totalFinal - totalciva;
                    double desconto2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                    double pago = estorna ? totalFinal : pagouTotal;
                    String uuid = DadosApp.generateUniqueString(30);
                    String fim = DadosApp.generateNrOrdem(myApplication);
                    String recortado = DadosApp.generateNrOrdem(myApplication);
                    String nrordemc = DadosApp.generateNrOrdem(myApplication);
                    dvenda = new Dvenda(-1, tipoDoc, serie, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 1, encomenda_gt_flag, 0, dataEmissao, dataDoc, null, null, cliente_cod, cliente_nome, cliente_morada, cliente_localidade, cliente_cp, cliente_nif, null, pago_cheque, null, null, null, 0, percentagem, desc2, null, null, iva_incluido, 0.0, totalSiva, 0.0, totalciva, desconto2, totalFinal, "EUR", pago, uuid, "", 0, codAt, fim, recortado, nrordemc, "", carga, hora_saida, data_saida, localidade, cp, pais, descarregamento, localidade_descarga, cp_descarga, pais_descarga, hora_carga, data_carga, viatura, portes, codIsencao, false);
                }
                dvenda.setCliente(clientes);
                // Nothing is written when existeDoc finds the document; the duplicate dialog at
                // the end re-enables the button.
                if (!new DvendaTabela(myApplication.getDb()).existeDoc(dvenda)) {
                    // Header first, so its id exists for the hash and the lines.
                    idDvenda = (int) new DvendaTabela(myApplication.getDb()).insereFatura(dvenda);
                    dvenda.setId(idDvenda);
                    // Signature computed without a try block here, so an exception from it
                    // propagates out of emiteFatura after the header was inserted.
                    String hashDoc = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(Emite.this, myApplication, dvenda.getTipo(), dvenda.getSerie()), dvenda.getNrordema(), dvenda.getTipo(), dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTotal()).replace("\n", "");
                    // A refused hash shows an error but emission continues; only a stored hash is
                    // copied to the object, with hashctrl 1 when it is non-empty.
                    if (!new DvendaTabela(myApplication.getDb()).setHashDocumento(hashDoc, idDvenda)) {
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao gerar\n código hash\ndo documento.")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        dvenda.setHash(hashDoc);
                        if (!hashDoc.isEmpty()) {
                            dvenda.setHashctrl(1);
                        }
                    }
                    // Lines are read from the rewritten account.
                    Cursor cursorMesa = new ProFaturarTabela(myApplication.getDb()).getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());
                    produtosGuiaArrayList = new ArrayList<>();
                    // Sticky error flag: a single failed line sets it to 1.
                    int resultado_erro = 0;
                    double total_irs_fatura = 0.00;
                    // An empty account gives a header without lines and carries on to the receipt,
                    // series and print steps.
                    if (cursorMesa.getCount() > 0) {
                        dvenda.setdDvendaLista(new ArrayList<>());
                        while (cursorMesa.moveToNext()) {
                            // IRS from the account rows summed into the header total.
                            total_irs_fatura += cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("irs"));
                            double iva_codigo = cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("iva_codigo"));
                            double tem_irs = 0.00;

                            //VERIFICAR PROPRIEDADES EMPRESA PARA ISENÇÂO
                            Cursor cursor1 = new EmpresaTabela(myApplication.getDb()).getDados();
                            String codMotivo = "";
                            if (cursor1.getCount() > 0) {
                                cursor1.moveToNext();
                                codMotivo = cursor1.getString(cursor1.getColumnIndexOrThrow("CODMOTIVO"));
                            }
                            if (cursor1 != null) {
                                cursor1.close();
                            }
                            // A client with isencao above 0 overrides the company's exemption
                            // code.
                            if (clientes != null && clientes.getIsencao() > 0) {
                                codMotivo = DadosApp.retornaCodIsencao(clientes.getIsencao());
                            }
                            double valor;
                            // Line value without exemption: price times quantity less the
                            // percentage discount.
                            if (codMotivo.equals("")) {
                                valor = cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco")) * cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt")) -
                                    cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco")) * cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt")) * (cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("desc")) / 100);
                            } else {
                                valor = DadosApp.retornaValorSemIva(cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco")), 1, cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt")), cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("desc")), 0, myApplication);
                            }
                            // Scaled by percentagem/100.
                            valor = valor * (percentagem / 100);

                            //ir buscar informações sobre o produto
                            Cursor cursor_prod = new ProdutosTabela(myApplication.getDb()).getProdCod(cursorMesa.getString(cursorMesa.getColumnIndexOrThrow("cod_produto")));
                            String cod_motivoImobilizado = "";
                            // The product row supplies codmotivo and the family for the IRS
                            // lookup.
                            if (cursor_prod.getCount() > 0) {
                                cursor_prod.moveToNext();
                                cod_motivoImobilizado = cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("codmotivo"));
                                //ir buscar Irs à familia
                                Cursor cursor_familia = new FamiliasTabela(myApplication.getDb()).getFamilia(cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("Familia")));
                                if (cursor_familia.getCount() > 0) {
                                    cursor_familia.moveToNext();
                                    if (cursor_familia.getDouble(cursor_familia.getColumnIndexOrThrow("IRS")) > 0) {
                                        tem_irs = cursor_familia.getDouble(cursor_familia.getColumnIndexOrThrow("IRS"));
                                    }
                                    if (cursor_familia != null) {
                                        cursor_familia.close();
                                    }
                                }
                                if (cod_motivoImobilizado == null) {
                                    cod_motivoImobilizado = "";
                                }
                            }
                            // Product cursor closed whether or not it matched.
                            if (cursor_prod != null) {
                                cursor_prod.close();
                            }

                            // Every line has its own random UUID.
                            String uuid = UUID.randomUUID().toString();
                            int serie = dvenda.getSerie();
                            int nrdoc = dvenda.getNrdoc();
                            String tipoo = dvenda.getTipoo();
                            int serieo = dvenda.getSerieo();
                            int nrdoco = dvenda.getNrdoco();
                            String encomenda = dvenda.getCodigo();
                            Date data_anterior = dvenda.getDataemi();
                            String ref = cursorMesa.getString(cursorMesa.getColumnIndexOrThrow("cod_produto"));
                            String propri = cursorMesa.getString(cursorMesa.getColumnIndexOrThrow("propri"));
                            String descri = cursorMesa.getString(cursorMesa.getColumnIndexOrThrow("descricao"));
                            int unidade = cursorMesa.getInt(cursorMesa.getColumnIndexOrThrow("unidade"));
                            double qt = cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("qt"));
                            boolean iva_incluido = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                            // Price rounded through DadosApp.formatoPreco.
                            double preco = Double.valueOf(DadosApp.formatoPreco.format(cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", ""));
                            double desconto = cursorMesa.getDouble(cursorMesa.getColumnIndexOrThrow("desc"));
                            String cativa_cod = DadosApp.generateNrOrdem(myApplication);
                            // Lines point to the header through idDvenda.
                            int id_doc = idDvenda;
                            String caixa = myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "";
                            Ddvenda ddvenda = new Ddvenda(tipoDoc, uuid, serie, nrdoc, tipoo, serieo, nrdoco, -1, encomenda, data_anterior, ref, propri, descri, unidade, qt, 0, iva_incluido, preco, iva_codigo, tem_irs, desconto, valor, cativa_cod, null, null, 0, id_doc, caixa, cod_motivoImobilizado, false);
                            ddvenda.setIva(DadosApp.retornaEscalao((int) iva_codigo, myApplication));
                            // && short-circuits: with idDvenda not positive no insert is attempted
                            // and the line counts as failed.
                            if (idDvenda > 0 && (int) new DdvendaTabela(myApplication.getDb()).insereDdvenda(ddvenda) > 0) {
                                //INSERIR no stock
                                insereStock(dvenda, ddvenda);
                                // Stored lines, after insereStock, are added to the header's list
                                // and recorded for the daily guide.
                                dvenda.getdDvendaLista().add(ddvenda);
                                produtosGuiaArrayList.add(new StockGuiaTransporte(-1, ddvenda.getTipo(), ddvenda.getSerie(), ddvenda.getNrdoc(), ddvenda.getRef(), ddvenda.getDescri(), ddvenda.getPropri(), ddvenda.getIva().getCodigo(), ddvenda.getQt(), ddvenda.getQt(), ddvenda.getValoru(), ddvenda.getUnidade(), ddvenda.getComiva(), ddvenda.getIrs()));
                            } else {
                                resultado_erro = 1;
                            }
                        }
                    }
                    if (cursorMesa != null && !cursorMesa.isClosed()) {
                        cursorMesa.close();
                    }
                    // Any failed line stops here with a non-cancelable alert; the header and the
                    // lines already stored remain, and the series, receipt, printing and cleanup
                    // are skipped.
                    if (resultado_erro != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                        builder.setTitle("Erro");
                        builder.setIcon(R.drawable.erro_96);
                        builder.setCancelable(false);
                        builder.setMessage("Ocorreu um erro ao guardar o documento!\nConfirme os dados do documento na página dos documentos.\nNA EXISTÊNCIA DE ERROS ANULE O DOCUMENTO ANTES DE EMITIR UM NOVO!");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        return;
                    }
                    // The IRS total is saved only when every line was stored.
                    new DvendaTabela(myApplication.getDb()).atualizaIRS(idDvenda, total_irs_fatura);
                    dvenda.setTotalIrs(total_irs_fatura);
                    // Automatic receipt only for FAC with a paid amount above zero.
                    if (dvenda.getTipo().equals("FAC") && pagouTotal > 0) {
                        //INSERIR RECIBO AUTOMATICAMENTE
                        Cursor cursor_series = new SeriesTabela(myApplication.getDb()).getNrDoc("REC", myApplication.getSerie());
                        if (cursor_series.getCount() > 0) {
                            // The last REC series row gives the receipt number.
                            cursor_series.moveToLast();
                            int codserie = myApplication.getSerie();
                            int nrdoc = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("numero"));
                            Date data_emi = new Date();
                            Date data_anterior = new Date();
                            // Receipt party data comes from the stored client, or null without
                            // one.
                            String codcliente = clientes != null ? clientes.getCodigo() : null;
                            String nomeCliente = clientes != null ? clientes.getNome() : null;
                            String morada = clientes != null ? clientes.getMorada() : null;
                            String localidadeCliente = clientes != null ? clientes.getLocali() : null;
                            String cpCliente = clientes != null ? clientes.getCp() : null;
                            String contrib = clientes != null ? clientes.getContrib() : null;
                            String caixa = myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "";
                            String uuid = DadosApp.generateUniqueString(9);
                            String anterior = DadosApp.generateNrOrdem(myApplication);
                            String nrordem = DadosApp.generateNrOrdem(myApplication);
                            Recibos recibos = new Recibos(-1, codserie, nrdoc, 0, 2, data_emi, data_anterior, "", 0, 0, codcliente, nomeCliente, morada, localidadeCliente, cpCliente, contrib, "", caixa, 0, "", null, "", "", "", pagouTotal, "EUR", uuid, anterior, nrordem, "", 0, false);
                            // The receipt's hash is computed only for a positive insert id;
                            // exceptions here are not caught.
                            int resultado_insert = (int) new RecibosTabela(myApplication.getDb()).insereDados(recibos);
                            if (resultado_insert > 0) {
                                String hashcode = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(Emite.this, myApplication, "REC", myApplication.getSerie()), recibos.getNrordemc(), "REC", myApplication.getSerie(), 1, pagouTotal);
                                recibos.setHash(hashcode);
                                recibos.setHash_ctrl(1);
                                new RecibosTabela(myApplication.getDb()).atualizaHash(resultado_insert, hashcode);
                            }
                            int serie = myApplication.getSerie();
                            int numero = cursor_series.getInt(cursorMesa.getColumnIndexOrThrow("numero"));
                            int serie_in = dvenda.getSerie();
                            String ref = dvenda.getTipo();
                            Date data = new Date();
                            int nrdoc_in = dvenda.getNrdoc();
                            String nrordemc = DadosApp.generateNrOrdem(myApplication);
                            // Link between the receipt id and the sale's type, series and number.
                            DRecibos2 recibos2 = new DRecibos2(-1, serie, numero, serie_in, ref, data, nrdoc_in, 0, pagouTotal, nrordemc, resultado_insert, false);
                            // Only a stored link leads to the cash movement and the REC series
                            // bump.
                            if (!new DRecibos2Tabela(myApplication.getDb()).insereDados(recibos2)) {
                                Toast.makeText(Emite.this, "erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                            } else {
                                //INSERIR MOVIMENTO DE CAIXA
                                double saldo = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).getSaldo();
                                Date dataMov = new Date();
                                String nrordemMov = DadosApp.generateNrOrdem(myApplication);
                                int serieRecibo = recibos.getSerie();
                                String nrdoc_useless = "" + recibos.getNrdoc();
                                double valor = recibos.getTotal();
                                // Every checked tender gets the full receipt total.
                                double dinheiro = tbDinh.isChecked() ? recibos.getTotal() : 0.0;
                                double cheque = tbCheque.isChecked() ? recibos.getTotal() : 0.0;
                                double mb = tbMB.isChecked() ? recibos.getTotal() : 0.0;
                                // Change: 20.00 paid on 18.75 gives 1.25; otherwise 0.0.
                                double trocoRecibo = dvenda.getPago() > dvenda.getTotal() ? dvenda.getPago() - dvenda.getTotal() : 0.0;
                                MovCaixa movCaixa1 = new MovCaixa("REC", "E", "N", "", dataMov, nrordemMov, -1, serieRecibo, nrdoc_useless, 1, valor, dinheiro, cheque, mb, trocoRecibo, saldo);
                                new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).insert(movCaixa1);

                                //ATUALIZAR NUMERO DE SERIE
                                SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                // REC number advanced to numero plus one on the same series row.
                                int serienovo = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie"));
                                int nrdoc_novo = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("numero")) + 1;
                                String validacao = cursor_series.getString(cursor_series.getColumnIndexOrThrow("validacao"));
                                int series_id = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("_id"));
                                if (!seriesTabela.updateSerie(new Series("REC", serienovo, nrdoc_novo, validacao, series_id, false), "REC", cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie")))) {
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao atualizar numero\nde série")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                            }
                        } else {
                            // No REC series row: receipt and link are numbered 1.
                            int codserie = myApplication.getSerie();
                            Date data_emi = new Date();
                            Date data_anterior = new Date();
                            String codcliente = clientes != null ? clientes.getCodigo() : null;
                            String nomeCliente = clientes != null ? clientes.getNome() : null;
                            String morada = clientes != null ? clientes.getMorada() : null;
                            String localidadeCliente = clientes != null ? clientes.getLocali() : null;
                            String cpCliente = clientes != null ? clientes.getCp() : null;
                            String contrib = clientes != null ? clientes.getContrib() : null;
                            String caixa = myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "";
                            String uuid = DadosApp.generateUniqueString(9);
                            String anterior = DadosApp.generateNrOrdem(myApplication);
                            String nrordem = DadosApp.generateNrOrdem(myApplication);
                            Recibos recibos = new Recibos(-1, codserie, 1, 0, 2, data_emi, data_anterior, "", 0, 0, codcliente, nomeCliente, morada, localidadeCliente, cpCliente, contrib, "", caixa, 0, "", null, "", "", "", pagouTotal, "EUR", uuid, anterior, nrordem, "", 0, false);
                            int resultado_insert = (int) new RecibosTabela(myApplication.getDb()).insereDados(recibos);
                            if (resultado_insert > 0) {
                                String hashcode = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(Emite.this, myApplication, "REC", myApplication.getSerie()), recibos.getNrordemc(), "REC", myApplication.getSerie(), 1, pagouTotal);
                                recibos.setHash(hashcode);
                                recibos.setHash_ctrl(1);
                                new RecibosTabela(myApplication.getDb()).atualizaHash(resultado_insert, hashcode);
                            }
                            int serie = myApplication.getSerie();
                            int serie_in = dvenda.getSerie();
                            String ref = dvenda.getTipo();
                            Date data = new Date();
                            int nrdoc_in = dvenda.getNrdoc();
                            String nrordemc = DadosApp.generateNrOrdem(myApplication);
                            DRecibos2 recibos2 = new DRecibos2(-1, serie, 1, serie_in, ref, data, nrdoc_in, 0, pagouTotal, nrordemc, resultado_insert, false);
                            if (!new DRecibos2Tabela(myApplication.getDb()).insereDados(recibos2)) {
                                Toast.makeText(Emite.this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                            } else {
                                //INSERIR MOVIMENTO DE CAIXA
                                double saldo = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).getSaldo();
                                Date dataMov = new Date();
                                String nrordemMov = DadosApp.generateNrOrdem(myApplication);
                                int serieRecibo = recibos.getSerie();
                                String nrdoc_useless = "" + recibos.getNrdoc();
                                double valor = recibos.getTotal();
                                double dinheiro = tbDinh.isChecked() ? recibos.getTotal() : 0.0;
                                double cheque = tbCheque.isChecked() ? recibos.getTotal() : 0.0;
                                double mb = tbMB.isChecked() ? recibos.getTotal() : 0.0;
                                double trocoRecibo = dvenda.getPago() > dvenda.getTotal() ? dvenda.getPago() - dvenda.getTotal() : 0.0;
                                MovCaixa movCaixa1 = new MovCaixa("REC", "E", "N", "", dataMov, nrordemMov, -1, serieRecibo, nrdoc_useless, 1, valor, dinheiro, cheque, mb, trocoRecibo, saldo);
                                new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).insert(movCaixa1);

                                //ATUALIZAR NUMERO DE SERIE
                                SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                int serienovo = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie"));
                                int nrdoc_novo = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("numero")) + 1;
                                String validacao = cursor_series.getString(cursor_series.getColumnIndexOrThrow("validacao"));
                                int series_id = cursor_series.getInt(cursor_series.getColumnIndexOrThrow("_id"));
                                if (!seriesTabela.updateSerie(new Series("REC", serienovo, nrdoc_novo, validacao, series_id, false), "REC", cursor_series.getInt(cursor_series.getColumnIndexOrThrow("serie")))) {
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao atualizar numero\nde série")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                            }
                            if (!new DRecibos2Tabela(myApplication.getDb()).insereDados(recibos2)) {
                                Toast.makeText(Emite.this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                            }
                        }
                        if (cursor_series != null) {
                            cursor_series.close();
                        }
                    }

                    // Advance the document series to number plus one; a failure only shows a
                    // toast.
                    SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                    String nome = dvenda.getTipo();
                    int serie = dvenda.getSerie();
                    // The next number is the emitted number plus one.
                    int nrdoc = dvenda.getNrdoc() + 1;
                    if (!seriesTabela.updateSerie(new Series(nome, serie, nrdoc, "", -1, false), dvenda.getTipo(), dvenda.getSerie())) {
                        Toast.makeText(Emite.this, R.string.error, Toast.LENGTH_LONG).show();
                    }

                    //Imprimir fatura automaticamente
                    Cursor cursor2 = new EmpresaTabela(myApplication.getDb()).getDados();
                    if (cursor2.getCount() > 0) {
                        cursor2.moveToNext();
                        // Company postal code built from cp and the row's locali.
                        Empresa empresa = getEmpresa(cursor2);
                        empresa.setCodigoPostal(new CPostal(empresa.getCp(), cursor2.getString(cursor2.getColumnIndexOrThrow("locali")), null, false));
                        // E-mail target: the client with this NIF and an authorised address
                        // containing @, or txtEmail when it is filled.
                        Cursor cursorClientes = new ClientesTabela(myApplication.getDb()).getClienteNif(dvenda.getContrib());
                        String enviaEmail = "";
                        boolean imprimePDF = false;
                        if (cursorClientes.getCount() > 0) {
                            cursorClientes.moveToNext();
                            if (cursorClientes.getInt(cursorClientes.getColumnIndexOrThrow(ClientesTabela.AUTORIZACAO_EMAIL)) == 1 && cursorClientes.getString(cursorClientes.getColumnIndexOrThrow(ClientesTabela.EMAIL)).contains("@")) {
                                enviaEmail = cursorClientes.getString(cursorClientes.getColumnIndexOrThrow(ClientesTabela.EMAIL));
                                imprimePDF = true;
                            }
                        }
                        if (!txtEmail.getText().toString().isEmpty()) {
                            enviaEmail = txtEmail.getText().toString();
                            imprimePDF = true;
                        }
                        if (cursorClientes != null && !cursorClientes.isClosed()) {
                            cursorClientes.close();
                        }
                        // E-mail path returns right after modoImpressao, with no copies, register
                        // check or cleanup.
                        if (imprimePDF) {
                            modoImpressao(empresa, dvenda, enviaEmail);
                            return;
                        }
                        // A register with a print zone above 0 prints; otherwise a PDF is created.
                        if (myApplication.getCaixa() != null && myApplication.getCaixa().getZonaImpressaoID() > 0) {
                            boolean imprime_valor;
                            if (cb_valoriza != null) {
                                imprime_valor = cb_valoriza.isChecked();
                            } else {
                                imprime_valor = true;
                            }
                            // First copy printed with via set to nrVias.
                            if (nrVias > 0) {
                                int via = nrVias;
                                new ImprimeDocumentoTask(empresa, dvenda, null, null, Emite.this, true, false, via, imprime_valor).execute();
                            }
                            // Further copies run through the worker thread; the method returns and
                            // the closing steps run from the last check on the UI thread.
                            if (nrVias > 1) {
                                Empresa finalEmpresa = empresa;
                                Dvenda finalDvenda = dvenda;
                                boolean finalValoriza = imprime_valor;
                                double finalPagouTotal = pagouTotal;
                                double finalTotalFinal = totalFinal;
                                // Same lock-and-dialog loop as the deferred path. With nrVias 2:
                                // pass one asks for copy 2, pass two prints it and via becomes 1;
                                // 1 < 1 fails, so the closing steps run.
                                Runnable aVoid = new Runnable() {
                                    private final Object lock = new Object();
                                    int via = 0;
                                    private volatile boolean isEnabled = true;
                                    private boolean first = true;

                                    @Override
                                    public void run() {
                                        // Each pass blocks on lock until the dialog's Ok calls
                                        // notify.
                                        while (isEnabled) {
                                            if (first) {
                                                first = false;
                                            } else {
                                                Log.e("sample", "working...");
                                                // Print and via++ posted to the UI thread, ahead of
                                                // the check.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new ImprimeDocumentoTask(finalEmpresa, finalDvenda, null, null, Emite.this, false, false, via, finalValoriza).execute();
                                                        via++;
                                                    }
                                                });
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // via counts extra copies; asking stops once it
                                                    // reaches nrVias - 1.
                                                    if (via < (nrVias - 1)) {
                                                        try {
                                                            AlertDialog.Builder alerta3 = new AlertDialog.Builder(Emite.this);
                                                            alerta3.setTitle("");
                                                            alerta3.setCancelable(false);
                                                            // Copy number shown is via + 2, counting the first
                                                            // copy printed before the loop.
                                                            alerta3.setMessage("Continuar Impressão " + (via + 2) + "?\nCertifique-se que a impressora não esteja ocupada!");
                                                            alerta3.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    // Wakes the waiting worker for the next pass.
                                                                    synchronized (lock) {
                                                                        lock.notify();
                                                                    }
                                                                }
                                                            });
                                                            alerta3.setCancelable(false);
                                                            // The UI thread sleeps for
                                                            // getTimeoutImpressora(true) milliseconds before
                                                            // showing the dialog.
                                                            Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                            alerta3.show();
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // Closing steps for the last copy: register check,
                                                        // optional guide, cleanup.
                                                        isEnabled = false;
                                                        // abreCaixa is tried only when verificaCaixa returns
                                                        // false.
                                                        if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                            if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                                Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                        // Daily-guide prompt only at document-type position
                                                        // 3.
                                                        if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {
                                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE)
                                                                    .setTitleText("")
                                                                    .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                                                    .setConfirmText("Sim")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.cancel();
                                                                            final SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);
                                                                            // No guide stored: save today's date and number and
                                                                            // the guide lines, then clear the account.
                                                                            if (settings.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                                                final SharedPreferences.Editor editor = settings.edit();
                                                                                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();
                                                                                guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                                eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                            } else {
                                                                                // A guide from today exists: ask whether to replace
                                                                                // it; Não only clears the account.
                                                                                if (settings.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                                                    //substituir a guia já existente
                                                                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                                            .setTitleText("Erro")
                                                                                            .setContentText("Já existe uma guia para o dia de hoje!\nDeseja substituir a guia?")
                                                                                            .setConfirmText("Sim")
                                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                @Override
                                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                                    sDialog.cancel();
                                                                                                    final SharedPreferences.Editor editor = settings.edit();
                                                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                                    editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();
                                                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                                                    eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                                                }
                                                                                            })
                                                                                            .setCancelText("Não")
                                                                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                                @Override
                                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                                    sDialog.cancel();
                                                                                                    eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                                                }
                                                                                            })
                                                                                            .show();
                                                                                } else {
                                                                                    // Guide from another day: overwrite it without
                                                                                    // asking.
                                                                                    final SharedPreferences.Editor editor = settings.edit();
                                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                    editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();
                                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                                    eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                                }
                                                                            }
                                                                        }
                                                                    })
                                                                    .setCancelText("Não")
                                                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            // Declining the guide only clears the account.
                                                                            sDialog.cancel();
                                                                            eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                                        }
                                                                    })
                                                                    .show();
                                                        } else {
                                                            // Other positions clear the account directly.
                                                            eliminaProdsConta(finalTotalFinal, finalPagouTotal, troco);
                                                        }
                                                    }
                                                }
                                            });
                                            // The worker waits here for the dialog's notify.
                                            synchronized (lock) {
                                                try {
                                                    Log.e("sample", "work stopped 4. Waiting for dialog click.");
                                                    lock.wait();
                                                } catch (InterruptedException e) {
                                                }
                                            }
                                        }
                                    }
                                };
                                // Starts the worker and returns at once.
                                new Thread(aVoid).start();
                                return;
                            }
                            // nrVias 0 or 1: register check and account cleanup follow
                            // immediately; this branch has no daily-guide prompt, unlike the PDF
                            // branch below.
                            if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                    Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                }
                            }
                            eliminaProdsConta(totalFinal, pagouTotal, troco);
                            return;
                        }
                        // No print zone: render a PDF from idDvenda, as A4 when DadosApp.REPORT_A4
                        // is set.
                        CriaPDF tpdf = new CriaPDF(Emite.this, empresa);
                        if (DadosApp.REPORT_A4) {
                            tpdf.criaPDFFaturaA4(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                        } else {
                            tpdf.criaPDFFatura(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                        }
                        // Register check after the PDF.
                        if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                            if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Daily-guide prompt at document-type position 3; the method returns after
                        // showing it.
                        if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {
                            new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("")
                                    .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                    .setConfirmText("Sim")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            final SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);
                                            // No guide stored yet: today's guide is recorded.
                                            if (settings.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                final SharedPreferences.Editor editor = settings.edit();
                                                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();
                                                guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                eliminaProdsConta(totalFinal, pagouTotal, troco);
                                            } else {
                                                // Same-day guide: ask whether to replace it.
                                                if (settings.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                    //substituir a guia já existente
                                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("Erro")
                                                            .setContentText("Já existe uma guia para o dia de hoje!\nDeseja substituir a guia?")
                                                            .setConfirmText("Sim")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.cancel();
                                                                    final SharedPreferences.Editor editor = settings.edit();
                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                    editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();
                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                    eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                                }
                                                            })
                                                            .setCancelText("Não")
                                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.cancel();
                                                                    eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    // Different-day guide: overwrite.
                                                    final SharedPreferences.Editor editor = settings.edit();
                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                    editor.putString(DadosApp.NR_GUIA, "" + myApplication.getNrDoc()).apply();
                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                    eliminaProdsConta(totalFinal, pagouTotal, troco);
                                                }
                                            }
                                        }
                                    })
                                    .setCancelText("Não")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            // Declining the guide only clears the account.
                                            eliminaProdsConta(totalFinal, pagouTotal, troco);
                                        }
                                    })
                                    .show();
                            return;
                        }
                        // Other positions clear the account and return.
                        eliminaProdsConta(totalFinal, pagouTotal, troco);
                        return;
                    }
                    // Without company data nothing is printed or cleared.
                    Toast.makeText(Emite.this, "Para imprimir Fatura insira os dados da empresa!", Toast.LENGTH_LONG).show();
                    return;
                }
                //Já existe uma fatura com o mesmo numero
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Já existe um documento com o mesmo numero")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Duplicate number: the button comes back on Ok; nothing was
                                // written.
                                sDialog.dismissWithAnimation();
                                btnEmitir.setEnabled(true);
                            }
                        })
                        .show();
                return;
            }

            // Non-guide documents continue here.
            String tipo;
            // When the typed NIF matches a stored client, atualizaPrecosProFaturar runs before the
            // document type is looked at.
            if (!txtNif.getText().toString().isEmpty()) {
                ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                Cursor cursorNif;
                cursorNif = clientesTabela.getClienteNif(txtNif.getText().toString());
                if (cursorNif.getCount() > 0) {
                    //altera preços para o cliente
                    atualizaPrecosProFaturar();

                }
                if (cursorNif != null && !cursorNif.isClosed()) {
                    cursorNif.close();
                }
            }

            //Fatura Simplificada para contribuintes c/ atividade economica ativa
            tipo = myApplication.getTipoDoc();

            // FS above 100.00 with a NIF, and SERVICOS off (its default), asks whether the buyer
            // is a VAT taxpayer. Example: FS, total 120.00, NIF filled, SERVICOS false shows the
            // dialog; a total of exactly 100.00 does not, since the test is strictly greater.
            if (tipo.equals("FS") && total > 100.00 && !txtNif.getText().toString().isEmpty() && !getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("SERVICOS", false)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                builder.setMessage("Não são permitidas Faturas Simplificadas com valor superior a €100.00 para Sujeito Passivo de IVA.\n" +
                    "Confirma que o destinatário não é Sujeito Passivo de IVA?");
                // Sim keeps the FS type and emits it after the daily-guide check.
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Double.valueOf throws for an empty field or a comma decimal.
                        double percentagem = Double.valueOf(txtDesc1.getText().toString().replaceAll("%", ""));
                        double desc2 = Double.valueOf(txtDesc2.getText().toString().replaceAll("€", "").replaceAll("\\s", ""));

                        ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                        // Client loaded by codCliente; name and NIF replaced by the typed values.
                        Clientes clientes = clientesTabela.getCliente(codCliente);

                        if (clientes != null) {
                            clientes.setNome(txtNome.getText().toString());
                            clientes.setContrib(txtNif.getText().toString());
                        }

                        double totalFinal;
                        if (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                            totalFinal = Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                        } else {
                            totalFinal = getTotal();
                        }
                        double pagouTotal = Double.valueOf(txtPagou.getText().toString().replace("€", ""));

                        // One order number for the whole document, passed to emiteDoc.
                        String nrOrdem = DadosApp.generateNrOrdem(myApplication);

                        double desconto = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "").replace(" ", ""));


                        //verificar os produtos da guia que estão em divida, e calcular se é possivel emitir documento tendo em conta a quantidade
                        //ler a guia do dia, e retorna todos os produtos bem como quantidade -> fazer uma lista com quantidade de cada produto
                        //Se tiver guia fazer o processamento dos produtos abaixo

                        int quantidadeGuia = -2;
                        // quantidadeGuia starts at -2 and changes only when a guide for today is
                        // stored and getGuiasTransporteNrDoc finds its number in the current
                        // series.
                        SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);

                        // The guide check needs DATA_GUIA to equal today's date in
                        // DadosApp.FORMATO_DATA.
                        if (!settings.getString(DadosApp.DATA_GUIA, "").equals("") &&
                            settings.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                            //data e nr da guia existe, significa que ja existe guia
                            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                            Cursor cursor = dvendaTabela.getGuiasTransporteNrDoc(settings.getString(DadosApp.NR_GUIA, ""), "" + myApplication.getSerieDocumentos().getSerie());
                            if (cursor.getCount() > 0) {
                                ArrayList<ProdutosGuia> produtosGuia = getProdutos();
                                // atualizaStockGuiaDiaria returns the code handled below: -1 shows
                                // an error, 0 and -2 emit normally, 1 emits with the flag set, 2
                                // asks about stock; any other value emits nothing.
                                quantidadeGuia = atualizaStockGuiaDiaria(produtosGuia);
                            }

                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        // -1 shows an error only; nothing is emitted and the button is not
                        // re-enabled.
                        if (quantidadeGuia == -1) {
                            //erro ao ler a guia
                            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Ocorreu um erro")
                                    .setContentText("Erro ao tentar ler a guia!")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();

                        } else if (quantidadeGuia == 0 || quantidadeGuia == -2) {
                            //significa que todos os produtos estão correctos
                            try {
                                // 0 or -2 emit with the sixth argument false; exceptions from
                                // emiteDoc are printed inside this listener.
                                emiteDoc(tipo, clientes, percentagem, desc2, nrOrdem, false, recibo, rascunho);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (quantidadeGuia == 1) {
                            //qt produto maior do que existe na guia
                            try {
                                // 1 emits with that argument true.
                                emiteDoc(tipo, clientes, percentagem, desc2, nrOrdem, true, recibo, rascunho);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (quantidadeGuia == 2) {
                            //quantidade insuficiente
                            //interromper ou confirmar avanço
                            if (myApplication.isEmite_sem_stock()) {
                                // 2 with isEmite_sem_stock on asks whether to continue: Sim emits
                                // with true, Não closes the activity.
                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Quantidade insuficiente em stock")
                                        .setContentText("Deseja continuar?")
                                        .setConfirmText("Sim")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                                try {
                                                    emiteDoc(tipo, clientes, percentagem, desc2, nrOrdem, true, recibo, rascunho);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setCancelText("Não")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                                // Declining closes the whole activity.
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // Stock is short and emission without stock is off: message only,
                                // nothing is emitted.
                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Quantidade insuficiente em stock")
                                        .setContentText("")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                });
                // Não switches to FAC: DadosApp.geraNrDoc runs with 1 and the current series, the
                // type becomes FAC and emiteFatura runs again as a non-draft with recibo true; on
                // that pass the FS test is false.
                builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //gera nr documento certo,
                        DadosApp.geraNrDoc(1, "" + myApplication.getSerieDocumentos().getSerie(), myApplication);
                        myApplication.setTipoDoc("FAC");

                        try {
                            // The recursive call repeats the whole method, including the account
                            // rewrite and every validation.
                            emiteFatura(true, false);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Nothing is emitted until the user answers.
                builder.show();
            } else {
                //emitir documento normalmente
                if(tipo.equals("FAC")){
                    // FAC always gets N/Instalações as loading place and Morada do Cliente as
                    // unloading place, overwriting what was typed; the dates and time are filled
                    // only when empty.
                    txt_carga.setText("N/Instalações");
                    // One Calendar instance gives the same date for load-out and loading.
                    Calendar c = Calendar.getInstance();
                    if(txt_data.getText().toString().isEmpty()){
                        txt_data.setText(DadosApp.FORMATO_DATA.format(c.getTime()));
                    }

                    if(txt_hora_s.getText().toString().isEmpty()){
                        // An empty departure time becomes the current time in
                        // DadosApp.FORMATO_HORA.
                        txt_hora_s.setText(DadosApp.FORMATO_HORA.format(new Date()));
                    }

                    txt_descarga.setText("Morada do Cliente");

                    if(txt_data_c.getText().toString().isEmpty()){
                        txt_data_c.setText(DadosApp.FORMATO_DATA.format(c.getTime()));
                    }
                }

                // Double.valueOf throws for an empty field or a comma decimal, and here the
                // exception leaves emiteFatura.
                double percentagem = Double.valueOf(txtDesc1.getText().toString().replaceAll("%", ""));
                double desc2 = Double.valueOf(txtDesc2.getText().toString().replaceAll("€", "").replaceAll("\\s", ""));
                // A client is loaded only when the typed NIF matches a stored client, and then by
                // codCliente; otherwise emiteDoc receives null.
                Clientes clientes = null;
                if (!txtNif.getText().toString().isEmpty()) {
                    ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                    Cursor cursorNif;
                    cursorNif = clientesTabela.getClienteNif(txtNif.getText().toString());
                    if (cursorNif.getCount() > 0) {
                        clientes = new ClientesTabela(myApplication.getDb()).getCliente(codCliente);
                        if (clientes != null) {
                            clientes.setNome(txtNome.getText().toString());
                            clientes.setContrib(txtNif.getText().toString());
                        }
                    }
                    if (cursorNif != null && !cursorNif.isClosed()) {
                        cursorNif.close();
                    }
                }

                double totalFinal;
                // Same label parsing for VAT-included totals; otherwise getTotal().
                if (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                    totalFinal = Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                } else {
                    totalFinal = getTotal();
                }

                // One order number for this emission.
                String nrOrdem = DadosApp.generateNrOrdem(myApplication);

                double desconto = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "").replace(" ", ""));


                //verificar os produtos da guia que estão em divida, e calcular se é possivel emitir documento tendo em conta a quantidade
                //ler a guia do dia, e retorna todos os produtos bem como quantidade -> fazer uma lista com quantidade de cada produto
                //Se tiver guia fazer o processamento dos produtos abaixo

                int quantidadeGuia = -2;
                // Guide date and number are kept in the mysettings preferences.
                SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);

                // Same check against today's guide as in the FS listener.
                if (!settings.getString(DadosApp.DATA_GUIA, "").equals("") &&
                    settings.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                    //data e nr da guia existe, significa que ja existe guia
                    DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                    Cursor cursorGuia = dvendaTabela.getGuiasTransporteNrDoc(settings.getString(DadosApp.NR_GUIA, ""), "" + myApplication.getSerieDocumentos().getSerie());
                    if (cursorGuia.getCount() > 0) {
                        ArrayList<ProdutosGuia> produtosGuia = getProdutos();
                         quantidadeGuia = atualizaStockGuiaDiaria(produtosGuia);
                    }
                    if (cursorGuia != null) {
                        cursorGuia.close();
                    }

                }
                // Writes the guide check result to standard output.
                System.out.println("LEITURA - EMITE_FATURA(Emite.5790): "+quantidadeGuia);

                // -1: error dialog only, nothing emitted.
                if (quantidadeGuia == -1) {
                    //erro ao ler a guia
                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Ocorreu um erro")
                            .setContentText("Erro ao tentar ler a guia!")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                } else if (quantidadeGuia == 0 || quantidadeGuia == -2) {
                    //significa que todos os produtos estão correctos
                    emiteDoc(tipo, clientes, percentagem, desc2, nrOrdem, false, recibo, rascunho);
                } else if (quantidadeGuia == 1) {
                    //qt produto maior do que existe na guia
                    emiteDoc(tipo, clientes, percentagem, desc2, nrOrdem, true, recibo, rascunho);
                } else if (quantidadeGuia == 2) {
                    //quantidade insuficiente
                    //interromper ou confirmar avanço

                    Clientes finalClientes1 = clientes;
                    // clientes is assigned twice above, so the listener needs an effectively final
                    // copy; the other values are copied the same way.
                    double finalPercentagem = percentagem;
                    double finalDesc = desc2;
                    String finalNrOrdem = nrOrdem;
                    String finalTipo = tipo;
                    // Code 2 always asks here, whatever isEmite_sem_stock says: Sim emits with the
                    // flag true, Não closes the activity.
                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Quantidade insuficiente em stock")
                            .setContentText("Deseja continuar?")
                            .setConfirmText("Sim")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // Exceptions from emiteDoc are printed inside the listener.
                                    try {
                                        emiteDoc(finalTipo, finalClientes1, finalPercentagem, finalDesc, finalNrOrdem, true, recibo, rascunho);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setCancelText("Não")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // Declining closes the activity.
                                    finish();
                                }
                            })
                            .show();
                }
            }
        }
    }

}
