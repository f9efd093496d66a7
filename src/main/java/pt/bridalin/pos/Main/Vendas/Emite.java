/*
 * An Android activity that holds the state of a sales document form: references to its input
 * widgets, customer and supplier data, payment and total values, tab labels, extra keys and
 * request codes. The only logic is the constructor, which sets the number of copies to one; every
 * other field starts at its declared or Java default value.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.Main.Adapters.GuiasTransporteAdapter;
import pt.bridalin.pos.Main.Classes.GuiasTransporteClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.Utilitarios.Caixeiros.OngetOperacaoCallback;
import pt.bridalin.ativacao.DateDialog;
import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import org.apache.commons.io.FileUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PaisesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.PaisesAdapter;
import pt.bridalin.pos.Main.Classes.PaisesClass;
import pt.bridalin.pos.Main.OutrasMoradasActivity;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Caixeiros.Erro;
import pt.bridalin.pos.Utilitarios.Caixeiros.Operacao;
import pt.bridalin.pos.Utilitarios.TimeDialog;
import com.google.android.material.snackbar.Snackbar;
import java.text.ParseException;
import pt.bridalin.pos.Utilitarios.Caixeiros.CaixeirosAsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import pt.bridalin.pos.CriaBD.SQLite.Class.Climorada;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClimoradaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.Main.ClientesActivity;
import pt.bridalin.pos.Main.Configuracoes.LojasActivity;
import pt.bridalin.pos.Main.ForneceActivity;
import java.util.Calendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos2;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovCaixaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.RecibosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import pt.bridalin.pos.Utilitarios.PDF.CriaPDF;
import android.app.Activity;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContaC;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContaCTabela;
import android.content.ContentValues;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import org.apache.commons.lang3.StringUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.Arrays;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovStock;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FornecedorTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Class.Iva;
import java.io.BufferedReader;
import java.io.FileReader;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StockGuiaTransporteTabela;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import java.io.OutputStream;
import java.net.Socket;
import org.apache.commons.io.IOUtils;
import pt.bridalin.pos.Main.ImpressaoUtils;
import pt.bridalin.pos.Utilitarios.SOAP.AT.LeitorMensagem;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

/**
 * Implements DateDialog.SelectData, so this activity can receive the date chosen in a DateDialog.
 */
public class Emite extends AppCompatActivity implements DateDialog.SelectData {

    private static final int ENVIOPDF = 102;
    /**
     * idDvenda is passed to every Ddvenda line built in the AT handler. idDvendar comes from the
     * id_dvendar extra and stays 0 when that extra is absent.
     *
     * Row id returned by DvendaTabela.insereFatura for the document being emitted. Lines take it
     * as id_doc, they are written only while it is above 0, and CriaPDF renders the document from
     * it.
     *
     * Draft header id. A value above -1 makes the draft branches update that draft and delete its
     * lines before writing fresh ones; otherwise a new draft is inserted and its id is stored
     * here, so a second save in the same session reuses the same draft.
     *
     * Row id returned by insereFatura for the final document. Every line row is linked to it, and
     * CriaPDF loads the document by it. A value of zero or less makes every line insert be skipped
     * and the document count as failed.
     *
     * Id of the draft saved from this screen. A value above -1 makes the next draft save overwrite
     * that row and replace its lines instead of inserting a new draft.
     *
     * Set from insereFatura and read by every detail line, the receipt PDF and the invoice PDF to
     * find the stored document. A value of 0 or less marks the header insert as failed.
     */
    int idDvenda, idDvendar;
    /**
     * Starts as an empty string, so reading it before any assignment gives "" rather than null.
     *
     * Static, so the chosen guide survives this activity and is shared by every instance. An empty
     * string means no guide is selected, and each cancel or remove path resets it to that.
     */
    public static String         selectedGuia   =""; // static qualificador que permite a sua utilizacao como global
    /**
     * True when the screen size class is large or extra large; computed once in onCreate.
     */
    boolean tablet;
    /**
     * Holds the print/email popup so both button handlers can dismiss it after use; it is also
     * passed to EnviaPDF.
     */
    AlertDialog modoImprime;
    TextView  tv_isencao,tv_armazem;
    private TabHost tabHost;
    boolean receiverRegisted = false;
    /**
     * Copied from the tipo, doc, serie and userid extras; each stays null when its extra is
     * absent.
     */
    String tipo, serie, mensagem;
    /**
     * Change shown in txtTroco: pagou minus total, set when the paid field loses focus, and
     * negative when less than the total was paid. The AT handler shadows it with a local of the
     * same name that gates the withholding calculation.
     *
     * Amount paid, parsed from txtPagou when that field loses focus; the AT handler parses the
     * field into its own local instead of reading this one.
     *
     * Working total, the base for both discount fields and for the change. It starts from the
     * total extra and is replaced by getTotal() after each discount or NIF change. A discount is
     * therefore always computed against the value before that refresh.
     *
     * total is the amount before discount and the base for both discount conversions; pagou and
     * troco are recomputed from the fields on each call.
     *
     * Base amount that the discount percentage is applied to in carregaCliente. It is read there,
     * not recalculated.
     *
     * Compared with 100.00 to decide whether an FS document needs the non-taxpayer confirmation;
     * emiteFatura never assigns it.
     *
     * Change amount passed on to eliminaProdsConta once a document is emitted. The receipt's cash
     * movement computes its own change from the header's pago and total instead.
     *
     * Amounts shown in the final dialog; every branch below passes them unchanged to
     * eliminaProdsConta.
     *
     * Amount paid in this receipt; it is the receipt total, the amount added to the invoice and
     * the current-account credit, and it is hashed into the signature.
     *
     * Only passed to the PDF builder; the receipt itself uses pagou.
     *
     * Set by atualizaTotal to the sum of rounded line values before the global discount and
     * withholding, so it can differ from the figure shown in txtTotal.
     *
     * Reset to zero, built up line by line and rounded only inside atualizaPrecosProFaturar.
     *
     * emiteDoc declares a local named pagou, so this field is neither read nor written inside that
     * method.
     *
     * Change to give back. emiteDoc raises a negative value to zero before writing it into the
     * cash movement, and passes it on to eliminaProdsConta.
     *
     * Change handed back. It is forced to 0 when negative, before it is written to the cash table
     * and passed to eliminaProdsConta.
     *
     * Only totaliva and retencoes are read from these fields here. estornaDoc declares local
     * total, pagou and retencoes that hide the fields of the same name.
     *
     * total holds the last rounded total with VAT, which getTotal returns unchanged in receipt
     * mode. totaliva is the VAT part: that total minus the net total, rounded the same way.
     */
    double total, pagou, troco;
    /**
     * These public constants can be read by other classes without an instance of this activity.
     */
    public static final String TAB_CARGA            ="Expedição/Carga";
    public static final String TAB_DESCARGA         ="Descarga";
    public static final String TAB_DIVERSOS         ="Diversos";
    public static final String ID_CLIENTE           ="ID_CLIENTE";
    public static final String VIATURAS_EXTRA       ="VIATURAS";
    public static final String ID_FORNECEDOR        ="ID_FORNECEDOR";
    /**
     * Shared application state: the database, current account (getConta), local, document type,
     * document series, next number, cash register (getCaixa) and emission settings all come from
     * here.
     *
     * Application object that supplies the database, the current conta, the local, the caixa, the
     * next document number and the printer timeout used by the print and email paths.
     *
     * Source of the database, caixa, current account, location, series and document number used
     * throughout emiteDoc.
     *
     * Source of the database handle and of the current conta and local; getProdutos reads all
     * three.
     *
     * Supplies the open database, both series numbers, the current cash drawer, account and place,
     * and the printer timeout used throughout the emission.
     */
    MyApplication myApplication;
    /**
     * Created only when the USA_CAIXEIROS preference is on. Its success path writes the result to
     * a file and asks whether to issue the invoice; its error path writes the error and reports
     * it.
     *
     * Shared by every CaixeirosAsyncTask started here, so the server's answer for PAY and SAI
     * arrives through this one object.
     */
    private OngetOperacaoCallback ongetOperacaoCallback;
    /**
     * Document kind (tbFac, tbFs) and payment method toggles; onCreate starts them as FS with cash
     * and routes each click to its own altera method. tbCheque also decides whether the paid
     * amount goes into the cheque slot of the Dvenda built for an AT code.
     *
     * When checked, the header's pago_cheque is the whole paid amount, and the receipt's cash
     * movement puts the whole receipt total in its cheque column.
     *
     * When checked, the receipt's cash movement puts the whole receipt total in its dinheiro
     * column. The tender toggles are read independently, so two checked toggles each receive the
     * full total.
     *
     * Same rule as tbDinh, for the mb column of the receipt's cash movement.
     *
     * The three toggles choose the payment columns of the cash movement: each checked toggle
     * receives the full paid amount and each unchecked one receives zero. A checked cheque toggle
     * also makes emiteDoc pass the paid amount, instead of zero, to one argument of the document
     * constructor.
     *
     * The three toggles are read independently. Every checked one receives the full paid amount in
     * the cash rows, and a checked tbCheque also puts pagou into the cheque value of the new
     * header.
     */
    ToggleButton tbMB, tbDinh, tbCheque,tbFs,tbFac;
    /**
     * For the guide types an empty AT code leads to a confirmation dialog before emitting; a
     * filled one emits straight away.
     */
    EditText txt_descri,txt_at, txt_data_c,txt_hora_c,txt_iva;
    /**
     * Freight, parsed with Double.valueOf when non-empty and 0.00 otherwise, so it must be a plain
     * dot-decimal number.
     */
    EditText txt_pais_d, txt_cp_d, txt_localidade_d, txt_total_p, txt_encargos, txt_deducao, txt_portes, txt_viatura;
    /**
     * Load-out date, required for GT, GA and GD. It is parsed with DadosApp.FORMATO_DATA into
     * data_saida, left null when empty, and filled with today's date for FAC.
     *
     * Departure time, required for GT, GA and GR, and filled with the current time for FAC when
     * empty. It also receives focus when the date check fails.
     *
     * Only the exact text PT turns on the NIF validation.
     */
    EditText txt_cp, txt_localidade, txt_pais, txt_pais1, txt_data,txt_hora_s;
    EditText txtArmazemEntradaCodigo,txtArmazemSaidaCodigo, txtArmazemEntrada,txtArmazemSaida;
    /**
     * Input fields bound in onCreate with findViewById. txt_hora_c, txt_portes and the other
     * transport and cost fields are looked up only after the AT button listener that reads them is
     * registered. That works because click listeners run only after onCreate has returned.
     *
     * Input fields whose text is parsed on every emission attempt; empty paid and discount fields
     * are replaced with "0" first so the parses do not throw.
     *
     * Checked with DadosApp.validaNIF only when txt_pais1 reads PT. A non-empty value also looks
     * the client up by NIF, which can trigger atualizaPrecosProFaturar and the FS over-100
     * question.
     *
     * Transport fields, from txt_carga through txt_at, are copied into the document only when
     * non-empty. Empty text leaves "", a null date or a zero carriage cost. The two date fields
     * are parsed with DadosApp.FORMATO_DATA and txt_portes with Double.valueOf.
     *
     * Copied as typed into the new document header. txtNif also drives the customer lookup, and a
     * non-empty txtEmail sends the finished document down the email path.
     *
     * Optional transport data. Each empty box becomes "", the two dates become null, and
     * txt_portes becomes 0; txt_data and txt_data_c are parsed with DadosApp.FORMATO_DATA.
     */
    EditText txtNif, txtNome, txtMorada, txtEmail, txtLocalidade, txtCodigoPostal, txt_carga, txt_descarga;
    EditText txt_valor_d, txt_valor_e;
    /**
     * Parsed after removing only the euro sign, so the text must be a plain dot-decimal number; a
     * comma decimal or an empty field makes Double.valueOf throw NumberFormatException.
     *
     * Discount amount shown with a euro sign. emiteDoc removes the sign and whitespace and parses
     * the rest with Double.valueOf straight into the header, so the text must use '.' as its
     * decimal separator.
     *
     * Amount paid. emiteDoc removes the euro sign and whitespace and parses it with
     * Double.valueOf, so "12.50 €" gives 12.5, while a comma decimal throws before anything is
     * stored. The value feeds the stored paid amount, the receipt amount and the cash movement.
     *
     * These boxes are parsed with Double.valueOf after "€", "%" and spaces are removed, so they
     * must hold a number with a dot as decimal separator. Otherwise the outer catch ends the
     * emission before anything is written.
     *
     * txtDesc1 holds a global discount percentage such as "5 %" or "5". getTotal strips percent
     * signs and spaces before parsing, so what remains must be numeric or Double.valueOf throws
     * NumberFormatException.
     */
    EditText txtDesc1, txtDesc2, txtPagou;
    /**
     * txtTotal always holds "Total: " followed by a DadosApp.formatoTotal value. The AT handler
     * parses that text back into a number, so any change to the prefix or format must be matched
     * there.
     *
     * txtTotal shows text such as "Total: 45,30 €" and is the only source of the discounted total:
     * it is parsed again at each check instead of being stored.
     *
     * Form widgets that the loaders write into. The discount, total and paid fields are rewritten
     * every time carregaCliente runs.
     *
     * When VAT is included, the document total is read back from this label's text instead of from
     * getTotal().
     *
     * Holds text shaped as "Total: " followed by the amount and one trailing character. The
     * IVA-included branch of emiteDoc strips the prefix and drops the last character before
     * parsing, so this layout is a precondition of that branch.
     *
     * Holds text such as "Total: 1.234,56€". When IVA is included, estornaDoc strips the prefix
     * and the last character to read the document total back from this label.
     */
    TextView txtTotal,txtTroco,txtTotal_s_iva;
    /**
     * Every early exit and every Não answer in emiteFatura re-enables this button, so a caller
     * that disables it while emitting gets it back when emission stops short. Paths that complete
     * an emission leave it untouched.
     *
     * Its enabled state is the only thing onBackPressed checks before allowing the user to leave.
     *
     * Re-enabled here only when the user dismisses the duplicate-number dialog.
     */
    Button btn_viaturas, btnEmitir, btn_at, btn_atualiza_total, btn_caixeiros, btn_guardar_rascunho, btn_moradas;
    /**
     * Shown only when the document type contains GT or GD. Any selection other than position 0
     * reaches GeraEnvelope as true, together with fornecedor.
     *
     * Position 0 builds the party from the client form and the loaded client; any other position
     * takes it from fornecedor.
     */
    Spinner sp_clienteforncece;
    /**
     * The adapter and list are rebuilt on every selecionaGuia call. carregaGuiasTransporte clears
     * and refills arrayList in place, so the field must already hold a list before the first call.
     */
    GuiasTransporteAdapter gtAdapter;
    /**
     * Reset to a new empty list each time the AT handler starts building document lines.
     *
     * Recreated on every emission and filled with one StockGuiaTransporte per line that was
     * actually stored. It is what guardaProdutosGuiaDiaria saves when the user chooses to keep the
     * document as the day's guide.
     *
     * List handed to guardaProdutosGuiaDiaria only when the user accepts this document as the
     * day's guia.
     */
    ArrayList<StockGuiaTransporte> produtosGuiaArrayList;
    String nrdoc, codForneceSQL, codClienteSQL;
    /**
     * Ids returned by the pickers. codCliente is -1 when no customer is set, which is what
     * removerCliente and an id-less picker result both store.
     *
     * Supplier key read by carregaFornecedor, so it must be set before that call.
     */
    int codFornece;
    /**
     * Starts at -1, unlike codFornece, which takes Java's default of 0.
     *
     * Id of the client found for the current NIF: set by the NIF watcher on a match, -1 when the
     * NIF matches nobody, and 0 until the watcher first runs. The AT handler loads the client by
     * this id, and the other-addresses button opens only when it is above 0.
     *
     * A value of -1 counts as "no client" in the FAC check above 100.
     *
     * Client id loaded through ClientesTabela.getCliente. Above 0 it also enables the nationality
     * lookup inside the postal-code check.
     *
     * Key passed to ClientesTabela.getCliente; when no client matches it, atualizaTotal takes
     * the simplest path at the end.
     *
     * Customer whose price tier and exemption drive the recalculation; any value below zero makes
     * atualizaPrecosProFaturar do nothing, leaving total unchanged.
     *
     * Client code that getTotal looks up. When no client matches, no price tier, withholding or
     * client exemption is applied and the row prices are used as stored.
     */
    int codCliente=-1;
    /**
     * Both accumulators start at zero.
     *
     * Taken from the totaliva extra and passed unchanged into the Dvenda built for an AT code; 0
     * when the extra is absent.
     *
     * VAT total. Every header stores it as the VAT amount and stores totalFinal minus it as the
     * amount without VAT: a total of 123.00 with totaliva 23.00 gives 100.00.
     */
    double totaliva=0;
    /**
     * retencoes and totaliva go straight into the header, and the net amount stored there is total
     * minus totaliva. With total 123 and totaliva 23, the header gets a net of 100.
     */
    double retencoes=0;
    /**
     * serie_Rec and nrDoc_Rec complete the receipt invoice key, and idDvenda_estorna is the row id
     * read in reversal mode. The getIntExtra defaults 1 and -1 apply only when the extra is
     * present but holds no int.
     *
     * serie_Rec, nrDoc_Rec and tipo_Rec together identify the invoice being settled, and getFatura
     * uses them to look it up.
     */
    private int serie_Rec,nrDoc_Rec;
    /**
     * Document type of the invoice whose client data is copied in receipt mode; paired with
     * serie_Rec and nrDoc_Rec below.
     */
    private String tipo_Rec;
    /**
     * Document id passed to estornaDoc when the cancellation path runs without the cashier server.
     */
    private int idDvenda_estorna;
    /**
     * Passed to CriaPDF when the document is rendered as a PDF.
     *
     * Passed to CriaPDF when no print zone is set.
     *
     * Passed unchanged to CriaPDF when the document is written as a PDF.
     */
    String userid;
    /**
     * Party used instead of a client when sp_clienteforncece is not at position 0. When non-null,
     * its id becomes the document's party code, and its morada, localidade and cp replace the
     * typed address fields; name and NIF still come from the form.
     */
    Fornecedor fornecedor;
    /**
     * The request codes 1, 400, 2 and 3, together with ENVIOPDF (102), are five distinct values.
     */
    private final int CLIENTE=1,VIATURAS=400,FORNECEDOR=2,RESULT_MORADAS=3;
    /**
     * Decides whether printed copies show values. The print branches treat a null box as checked;
     * the PDF branches call isChecked() on it directly.
     *
     * When null, the print path treats the document as valued (valoriza = true).
     *
     * Its checked state is the valoriza flag handed to ImprimeDocumentoTask and CriaPDF. The
     * print-zone branch falls back to true when the box is null.
     *
     * May be null. The print-zone path then defaults to printing values, while the PDF path reads
     * the box directly.
     */
    private CheckBox cb_valoriza;
    /**
     * Created at declaration, so the list is never null when the activity is built.
     */
    ArrayList<GuiasTransporteClass>arrayList=new ArrayList<>();
    /**
     * All the flags from here down start as false.
     */
    private boolean geraRecibo=false;
    /**
     * Set from the recibo and estorna extras. recibo makes onCreate copy the client of an earlier
     * invoice and lock those fields. estorna makes it load an earlier document and reapply that
     * document's discount.
     *
     * recibo picks the receipt path and estorna the cancellation path; when emite_fatura_caixeiros
     * is true the cashier server is skipped even if the setting enables it; geraRecibo is set to
     * true just before an invoice is emitted.
     *
     * When either this or estorna is true, atualizaTotal skips the per-line recalculation and
     * shows getTotal() directly.
     *
     * When true, getTotal skips all recomputation and returns the stored total.
     */
    private boolean recibo=false;
    /**
     * Number of copies to print. It defaults to DadosApp.getNrVias for the document type. The
     * Emitir flow replaces it with 1 for a consumer-final sale when that option is on, or with the
     * value typed in the copies prompt.
     *
     * Number of printed copies: 0 prints nothing, 1 prints once, and more than 1 starts the worker
     * thread that asks before each further copy.
     *
     * Number of copies to print: 0 prints nothing, 1 prints once with no worker thread, and more
     * than 1 starts the confirm-per-copy loop.
     *
     * A field rather than a local so the anonymous print runnables can read the final copy count.
     *
     * Number of printed copies. On the print-zone path, zero prints nothing, one prints once
     * without starting a thread, and larger values start the confirmation thread for the remaining
     * copies.
     *
     * Number of copies to print at a print zone. 0 prints nothing, and values above 1 start the
     * confirm-then-print loop for the extra copies.
     */
    private int nrVias;
    /**
     * Becomes true only when the user confirms issuing after a successful caixeiro operation.
     */
    private boolean emite_fatura_caixeiros=false;
    /**
     * When true, the header's pago is set to totalFinal instead of the amount typed in txtPagou.
     *
     * When true, the paid amount stored on the document is its total rather than the amount typed
     * in txtPagou.
     *
     * When true outside an import, the header is given its own total instead of pagou as the paid
     * value. Afterwards the origin document's paid amount is raised by this document's total.
     */
    private boolean estorna=false;

    /**
     * Sets nrVias to 1, because an int field would otherwise default to 0.
     */
    public Emite() {
        nrVias=1;
    }

    /*
     * Drives the screen where a prepared sale or transport document is completed and issued. onCreate
     * binds the views and shows or hides field groups by myApplication.getTipoDoc() (FS, FAC, FR, GT,
     * GR, GD, GA, ENC, ORC). It also reads the Intent extras and pre-fills client and transport data.
     * The fields total, pagou, troco, codCliente and nrVias are shared state: the discount, paid and
     * NIF listeners rewrite them along with the text of txtTotal, txtPagou, txtDesc1 and txtDesc2. The
     * Emitir button checks the client data, may store a new client, settles the copy count and calls
     * iniciaEmissaoFatura. The AT button builds a Dvenda with one Ddvenda per ProFaturar row of the
     * current account and hands both to GeraEnvelope.
     */
    /*
     * Activity that issues a document from the ProFaturar table, with client, payment,
     * discount and transport (load/unload) data.
     * <p>
     * Typing a client NIF fills in the client data that is already stored.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emite1);

        // Application object that carries the document type, database, current account, location,
        // cash register and document series read throughout this screen.
        myApplication = ((MyApplication) getApplicationContext());
        SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The ROTACAO preference locks the screen to landscape; without it the system orientation
        // applies.
        if (preferences.getBoolean("ROTACAO", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Masking screenLayout keeps only the size class, and the >= comparison counts both large
        // and extra-large screens as tablets.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            tablet = true;
        } else {
            tablet = false;
        }
        // The toolbar becomes the action bar so the up arrow with the voltar_65 icon and the title
        // can be set; the null check covers a theme without an action bar.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Emissão de Documentos");
        }
        toolbar.setPopupTheme(R.style.CustomPopupTheme);

        getConnection();

        tbFac = (ToggleButton) findViewById(R.id.tbFac);
        tbFs = (ToggleButton) findViewById(R.id.tbFs);
        tbDinh = (ToggleButton) findViewById(R.id.tbDinh);
        tbCheque = (ToggleButton) findViewById(R.id.tbCheque);
        tbMB = (ToggleButton) findViewById(R.id.tbMB);
        txtNome = (EditText) findViewById(R.id.txtNome);
        txt_data_c = (EditText) findViewById(R.id.txt_data_c);
        txtNif = (EditText) findViewById(R.id.txtNIF);
        txtEmail = (EditText) findViewById(R.id.txtEmail);

        txtDesc1 = (EditText) findViewById(R.id.txtDesc1);
        txtDesc2 = (EditText) findViewById(R.id.txtDesc2);
        txtPagou = (EditText) findViewById(R.id.txtPagou);
        txtTotal_s_iva = (TextView) findViewById(R.id.txtTotal_s_iva);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtTroco = (TextView) findViewById(R.id.txtTroco);
        tv_isencao = (TextView) findViewById(R.id.tv_isencao);

        txtArmazemSaida = (EditText) findViewById(R.id.txtArmazemSaida);
        txtArmazemEntrada = (EditText) findViewById(R.id.txtArmazemEntrada);
        txtArmazemSaidaCodigo = (EditText) findViewById(R.id.txtArmazemSaidaCodigo);
        txtArmazemEntradaCodigo = (EditText) findViewById(R.id.txtArmazemEntradaCodigo);
        tv_armazem = (TextView) findViewById(R.id.tv_armazem);

        btnEmitir = (Button) findViewById(R.id.btnEmitir);
        btn_guardar_rascunho = (Button) findViewById(R.id.btn_guarda_rascunho);
        btn_moradas = (Button) findViewById(R.id.btn_moradas);
        btn_caixeiros = (Button) findViewById(R.id.btn_caixeiro);

        txtMorada = (EditText) findViewById(R.id.txtMorada);
        txtLocalidade = (EditText) findViewById(R.id.txtLocalidade);
        txtCodigoPostal = (EditText) findViewById(R.id.txtCodigoPostal);

        cb_valoriza = (CheckBox) findViewById(R.id.cb_valorizada);

        tabHost = (TabHost) findViewById(R.id.tabHost);

        btn_atualiza_total = (Button) findViewById(R.id.btn_atualiza_total);
        // Only the total field is refreshed here. txtTotal, txtPagou and the discount fields keep
        // their current text until another handler rewrites them.
        btn_atualiza_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                total = getTotal();
            }
        });

        if (myApplication.getCaixa() != null) {
            if (myApplication.getCaixa().getZonaImpressao() != null) {
                myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora();
            }
        }

        // The listener is attached before the checkbox is first set, so every later change is
        // written back to the VALORIZADA preference. That includes the forced uncheck for
        // own-product guides below, which therefore carries over to the next document.
        cb_valoriza.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences preferencias = getSharedPreferences("mysettings", MODE_PRIVATE);
                preferencias.edit().putBoolean("VALORIZADA", isChecked).apply();
            }
        });
        // Restores the last saved choice; with nothing saved the guide is valued.
        cb_valoriza.setChecked(getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("VALORIZADA", true));

        boolean all_produto_proprio = false;
        // Only the guide types GT, GR and GA offer the valued option. For them the current
        // account's ProFaturar rows are read to see whether every product is the company's own.
        if (myApplication.getTipoDoc().equals("GT") || (myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GA"))) {
            cb_valoriza.setVisibility(View.VISIBLE);

            List<ProFaturar> imprime = new ArrayList<>();
            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
            Cursor dados = null;
            // Rows are selected by the current account number, turned into a string, and the
            // location code, the same key the AT handler uses to build its lines.
            dados = proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
            if (dados.getCount() > 0) {
                while (dados.moveToNext()) {
                    imprime.add(proFaturarTabela.retornaProFaturar(dados));
                }
            }
            if (dados != null && !dados.isClosed()) {
                dados.close();
            }

            // Only when every product is the company's own is the guide left unvalued
            if (imprime.size() > 0) {
                // An empty account leaves the flag false, so the saved preference stands. With
                // three rows of which the second is not own, the loop stops there and the flag
                // ends false. Only when all rows are own is the checkbox cleared.
                all_produto_proprio = true;
                for (ProFaturar proFaturar : imprime) {
                    if (!proFaturar.isProduto_proprio()) {
                        all_produto_proprio = false;
                        break;
                    }
                }
            }
            if (all_produto_proprio) {
                cb_valoriza.setChecked(false);
            }
        } else {
            cb_valoriza.setVisibility(View.GONE);
        }

        if (myApplication.getTipoDoc().equals("FS")) {
            btnEmitir.setText(R.string.emitir);
        } else {
            btnEmitir.setText(R.string.emitir);
        }


        // GT, GR, ENC, ORC and GA take no payment on this screen, so the paid and change fields
        // are hidden for them.
        if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("ENC") || myApplication.getTipoDoc().equals("ORC") || myApplication.getTipoDoc().equals("GA")) {
            txtPagou.setVisibility(View.GONE);
            txtTroco.setVisibility(View.GONE);

        }
        // A GA document needs an exit and an entry warehouse, so both warehouse rows are shown.
        // Tapping either the code or the name of a side calls carregaArmazens with that side's
        // code and name fields, so one pick fills both.
        if (myApplication.getTipoDoc().equals("GA")) {
            LinearLayout linearEntrada = (LinearLayout) findViewById(R.id.linearLayoutArmazemEntrada);
            linearEntrada.setVisibility(View.VISIBLE);
            LinearLayout linearSaida = (LinearLayout) findViewById(R.id.linearLayoutArmazemSaida);
            linearSaida.setVisibility(View.VISIBLE);
            txtArmazemEntrada.setVisibility(View.VISIBLE);
            txtArmazemSaida.setVisibility(View.VISIBLE);
            txtArmazemEntradaCodigo.setVisibility(View.VISIBLE);
            txtArmazemSaidaCodigo.setVisibility(View.VISIBLE);
            tv_armazem.setVisibility(View.VISIBLE);
            txtArmazemSaida.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    carregaArmazens(txtArmazemSaidaCodigo, txtArmazemSaida);
                }
            });
            txtArmazemEntrada.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    carregaArmazens(txtArmazemEntradaCodigo, txtArmazemEntrada);
                }
            });
            txtArmazemSaidaCodigo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    carregaArmazens(txtArmazemSaidaCodigo, txtArmazemSaida);
                }
            });
            txtArmazemEntradaCodigo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    carregaArmazens(txtArmazemEntradaCodigo, txtArmazemEntrada);
                }
            });
        } else {
            // For every other type the warehouse rows are hidden and no warehouse listeners are
            // attached.
            LinearLayout linearEntrada = (LinearLayout) findViewById(R.id.linearLayoutArmazemEntrada);
            linearEntrada.setVisibility(View.GONE);
            LinearLayout linearSaida = (LinearLayout) findViewById(R.id.linearLayoutArmazemSaida);
            linearSaida.setVisibility(View.GONE);
            txtArmazemEntrada.setVisibility(View.GONE);
            txtArmazemSaida.setVisibility(View.GONE);
            txtArmazemEntradaCodigo.setVisibility(View.GONE);
            txtArmazemSaidaCodigo.setVisibility(View.GONE);
            tv_armazem.setVisibility(View.GONE);
        }

        // Builds the tabs; the tab colouring near the end of onCreate needs them to exist by then.
        carregaTabHost();

        txt_carga = (EditText) findViewById(R.id.txt_carga);
        txt_carga.setVisibility(View.VISIBLE);

        txt_localidade = (EditText) findViewById(R.id.txt_localidade);
        txt_localidade.setVisibility(View.VISIBLE);

        txt_cp = (EditText) findViewById(R.id.txt_cp);
        txt_cp.setVisibility(View.VISIBLE);

        // Opens the vehicle list with request code 400, the code that identifies this result when
        // that activity returns.
        btn_viaturas = (Button) findViewById(R.id.btn_viatura);
        btn_viaturas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Emite.this, ViaturasActivity.class);
                startActivityForResult(it, VIATURAS);
            }
        });

        txt_pais = (EditText) findViewById(R.id.txt_pais);
        // Country picker for the load country. Each tap reads every row of PaisesTabela into a
        // fresh list and shows it in a dialog with a search box. The chosen country code is
        // written into txt_pais.
        txt_pais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<PaisesClass> paises = new ArrayList<>();
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Emite.this);
                final LayoutInflater inflater = LayoutInflater.from(Emite.this);
                final View dialogView = inflater.inflate(R.layout.listview_paises, null);
                dialogBuilder.setView(dialogView);

                final ListView lv_view = (ListView) dialogView.findViewById(R.id.lv_paises);
                Cursor cursor = new PaisesTabela(myApplication.getDb()).getAllPaises();
                // The cursor is read to the end and closed before the dialog is shown, so the list
                // keeps its own copy of the codes and descriptions.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        paises.add(new PaisesClass(cursor.getString(cursor.getColumnIndexOrThrow("codigo")), cursor.getString(cursor.getColumnIndexOrThrow("descri"))));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                final PaisesAdapter paisesAdapter = new PaisesAdapter(Emite.this, paises);
                lv_view.setAdapter(paisesAdapter);

                final EditText txt_search = (EditText) dialogView.findViewById(R.id.txt_search);
                SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                // A saved TAM_TEXTO above 0 enlarges the search box to that value plus 4, so a
                // saved 12 gives 16. The 14 default of the inner call is never used, because this
                // branch runs only with a saved value.
                if (preferences.getInt("TAM_TEXTO", 0) > 0) {
                    txt_search.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
                }
                txt_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each keystroke lowercases the query with the default locale and passes
                        // it through DadosApp.tiraAcentos before filtering. The adapter therefore
                        // always receives text normalised the same way.
                        String text = txt_search.getText().toString().toLowerCase(Locale.getDefault());
                        text = DadosApp.tiraAcentos(text);
                        paisesAdapter.filter(text);
                    }
                });
                // Clearing the text fires afterTextChanged with an empty query, which resets the
                // filter.
                final Button btnDel = (Button) dialogView.findViewById(R.id.btnDel);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txt_search.setText("");
                    }
                });

                dialogBuilder.setCancelable(true);
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The dialog is created before the item listener is set so that the listener can
                // dismiss it after writing the code.
                final AlertDialog alertDialog = dialogBuilder.create();
                lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        txt_pais.setText(paises.get(position).getCod());
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // The load country starts as PT.
        txt_pais.setVisibility(View.VISIBLE);
        txt_pais.setText("PT");

        txt_pais1 = (EditText) findViewById(R.id.txtPais1);
        // Same picker as for the load country, but the chosen code goes into txt_pais1, the
        // country shown with the client data.
        txt_pais1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<PaisesClass> paises = new ArrayList<>();
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Emite.this);
                final LayoutInflater inflater = LayoutInflater.from(Emite.this);
                final View dialogView = inflater.inflate(R.layout.listview_paises, null);
                dialogBuilder.setView(dialogView);

                final ListView lv_paises = (ListView) dialogView.findViewById(R.id.lv_paises);
                Cursor cursor = new PaisesTabela(myApplication.getDb()).getAllPaises();
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        paises.add(new PaisesClass(cursor.getString(cursor.getColumnIndexOrThrow("codigo")), cursor.getString(cursor.getColumnIndexOrThrow("descri"))));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                final PaisesAdapter paisesAdapter = new PaisesAdapter(Emite.this, paises);
                lv_paises.setAdapter(paisesAdapter);

                final EditText txt_search = (EditText) dialogView.findViewById(R.id.txt_search);
                SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                if (preferences.getInt("TAM_TEXTO", 0) > 0) {
                    txt_search.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
                }
                txt_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = txt_search.getText().toString().toLowerCase(Locale.getDefault());
                        text = DadosApp.tiraAcentos(text);
                        paisesAdapter.filter(text);
                    }
                });
                final Button btnDel = (Button) dialogView.findViewById(R.id.btnDel);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        txt_search.setText("");
                    }
                });
                dialogBuilder.setCancelable(true);
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alertDialog = dialogBuilder.create();
                lv_paises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        txt_pais1.setText(paises.get(position).getCod());
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        txt_viatura = (EditText) findViewById(R.id.txt_viatura);
        txt_viatura.setVisibility(View.VISIBLE);

        // The loading date field takes focus when tapped and is handed to DateDialog, shown
        // through a fragment transaction.
        txt_data = (EditText) findViewById(R.id.txt_data);
        txt_data.setVisibility(View.VISIBLE);
        txt_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                DateDialog dialog = new DateDialog(v, 1);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                dialog.show(ft, "DatePicker");
            }
        });

        txt_hora_s = (EditText) findViewById(R.id.txt_hora_s);
        txt_hora_s.setVisibility(View.VISIBLE);
        // Departure time is chosen through TimeDialog on the tapped view.
        txt_hora_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeDialog dialog = new TimeDialog(v);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                dialog.show(ft, "TimePicker");
            }
        });

        txt_descarga = (EditText) findViewById(R.id.txt_descarga);
        txt_descarga.setVisibility(View.VISIBLE);

        txt_localidade_d = (EditText) findViewById(R.id.txt_localidade_d);
        txt_localidade_d.setVisibility(View.VISIBLE);

        txt_cp_d = (EditText) findViewById(R.id.txt_cp_d);
        txt_cp_d.setVisibility(View.VISIBLE);

        txt_pais_d = (EditText) findViewById(R.id.txt_pais_d);
        txt_pais_d.setVisibility(View.VISIBLE);
        // The delivery country also starts as PT.
        txt_pais_d.setText("PT");

        txt_at = (EditText) findViewById(R.id.txt_at);
        btn_at = (Button) findViewById(R.id.btn_at);

        // Types that can carry transport data (GT, GD, GR, GA, FAC, FR) get default load and
        // delivery texts, today's date in both date fields, and the AT code field and button. GD
        // keeps its delivery text empty.
        if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GD") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GA") || myApplication.getTipoDoc().equals("FAC") || myApplication.getTipoDoc().equals("FR")) {
            txt_carga.setText("N/ Instalações");
            if (!myApplication.getTipoDoc().equals("GD")) {
                txt_descarga.setText("Morada Cliente");
            }
            // Both date fields start as today in dd/MM/yyyy. The AT handler parses them with
            // DadosApp.getDate and DadosApp.FORMATO_DATA, so that format must accept this text.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            txt_data.setText(sdf.format(new Date()));
            txt_data_c.setText(sdf.format(new Date()));
            txt_at.setVisibility(View.VISIBLE);
            btn_at.setVisibility(View.VISIBLE);
            carregaViaturas();
        } else {
            // Other types get empty transport texts and no AT code controls.
            txt_carga.setText("");
            txt_descarga.setText("");
            txt_viatura.setText("");
            txt_at.setVisibility(View.GONE);
            btn_at.setVisibility(View.GONE);
        }

        // Default copy count for the document type; the Emitir flow may override it before
        // issuing.
        nrVias = DadosApp.getNrVias(myApplication.getTipoDoc(), myApplication);

        btn_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Obtaining an AT code needs network. The handler copies the company address into
                // the load fields and fills a consumer-final client when the NIF is empty. It then
                // checks the mandatory transport fields and, after confirmation, builds and sends
                // the document.
                if (isNetworkAvailable()) {
                    Cursor dados = null;
                    EmpresaTabela empresaTabela;

                    empresaTabela = new EmpresaTabela(myApplication.getDb());

                    // Only the first company row is read. Its Morada, Localizacao and CP replace
                    // whatever the user typed in the load fields.
                    dados = empresaTabela.getDados();
                    if (dados.getCount() > 0) {
                        dados.moveToNext();
                        txt_carga.setText(dados.getString(dados.getColumnIndexOrThrow("Morada")));
                        txt_localidade.setText(dados.getString(dados.getColumnIndexOrThrow("Localizacao")));
                        txt_cp.setText(dados.getString(dados.getColumnIndexOrThrow("CP")));
                    }
                    if (dados != null && !dados.isClosed()) {
                        dados.close();
                    }

                    // Setting the NIF fires the NIF watcher at once, which may load a stored
                    // client for 999999990; the name set right after it therefore wins over what
                    // the watcher wrote. The delivery postal code copies the load postal code just
                    // filled from the company.
                    if (txtNif.getText().toString().isEmpty()) {
                        txtNif.setText("999999990");
                        txtNome.setText("Consumidor Final");
                        txtMorada.setText("");
                        txtLocalidade.setText("");
                        txtCodigoPostal.setText("");
                        txt_descarga.setText("Morada Cliente");
                        txt_localidade_d.setText("Localidade Cliente");
                        txt_cp_d.setText(txt_cp.getText().toString());
                    }

                    // Any empty field among load address, load locality, load postal code, date,
                    // departure time and NIF stops the request with a toast. The NIF test cannot
                    // fail at this point, since an empty NIF was filled just above.
                    if (txt_carga.getText().toString().isEmpty() || txt_localidade.getText().toString().isEmpty() || txt_cp.getText().toString().isEmpty() || txt_data.getText().toString().isEmpty() || txt_hora_s.getText().toString().isEmpty() || txtNif.getText().toString().isEmpty()) {
                        Toast.makeText(Emite.this, "Complete os campos Cliente/Fornecedor, Local de Carga, Localidade, Código Postal, Data e Hora de Saida no separador Expedição/Carga.\nCódigo da AT não foi gerado.", Toast.LENGTH_LONG).show();
                    } else {
                        // The user is warned that obtaining the code also issues the document;
                        // only Sim continues.
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("")
                                .setContentText("Ao obter o Código irá\nemitir automaticamente\no documento\ndeseja continuar?")
                                .setConfirmText("Sim")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                        Cursor dados = null;
                                        EmpresaTabela empresaTabela;
                                        String codmotivo = "";
                                        Empresa empresa = null;

                                        empresaTabela = new EmpresaTabela(myApplication.getDb());

                                        // The company row is read again to build the Empresa
                                        // passed to GeraEnvelope and to get its CODMOTIVO. With no
                                        // row, empresa stays null and codmotivo stays empty.
                                        dados = empresaTabela.getDados();
                                        if (dados.getCount() > 0) {
                                            dados.moveToNext();
                                            empresa = getEmpresa(dados);
                                            codmotivo = dados.getString(dados.getColumnIndexOrThrow("CODMOTIVO"));
                                        }
                                        if (dados != null && !dados.isClosed()) {
                                            dados.close();
                                        }

                                        // Runs before the ProFaturar rows are read below, so the
                                        // lines are built from whatever prices it leaves in that
                                        // table.
                                        atualizaPrecosProFaturar();

                                        String tipoDoc = myApplication.getTipoDoc();
                                        // Both discount fields are parsed with Double.valueOf
                                        // after stripping their symbol, so "10.00%" gives 10.0 and
                                        // "5.00€" gives 5.0. A comma decimal such as "5,00" throws
                                        // NumberFormatException, which is why the focus handlers
                                        // always rewrite these fields with a dot.
                                        double desconto_aplicado = Double.valueOf(txtDesc1.getText().toString().replaceAll("%", ""));
                                        double descfp = Double.valueOf(txtDesc2.getText().toString().replaceAll("€", "").replaceAll("\\s", ""));
                                        ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                                        // codCliente is -1 or 0 when the NIF matched no stored
                                        // client, and then cli may be null. When a client is
                                        // found, its name and NIF are replaced in memory by what
                                        // the screen shows.
                                        Clientes cli = clientesTabela.getCliente(codCliente);
                                        if (cli != null) {
                                            cli.setNome(txtNome.getText().toString());
                                            cli.setContrib(txtNif.getText().toString());
                                        }
                                        // The company's exemption code takes precedence. Only when
                                        // it is empty is the client's isencao turned into a code
                                        // by DadosApp.retornaCodIsencao; with no client it stays
                                        // empty.
                                        String idmotivo = codmotivo;
                                        if (codmotivo.equals("") && cli != null) {
                                            idmotivo = DadosApp.retornaCodIsencao(cli.getIsencao());
                                        }
                                        // With VAT included the total is read back from the
                                        // txtTotal text rather than recomputed. "Total: 1.234,50€"
                                        // loses its prefix and last character to give "1.234,50",
                                        // then the thousands dot, comma and spaces are converted
                                        // to give 1234.5. Without VAT included, getTotal() is
                                        // used.
                                        boolean i = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                        double total;
                                        if (i) {
                                            total = Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                                        } else {
                                            total = getTotal();
                                        }
                                        // This local pagou and the local total above shadow the
                                        // fields of the same name; only Emite.this.total refers to
                                        // the field.
                                        double pagou = Double.valueOf(txtPagou.getText().toString().replace("€", ""));
                                        String nrordem = DadosApp.generateNrOrdem(myApplication);
                                        Dvenda dvenda = null;
                                        double descfp2 = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "").replace(" ", ""));
                                        // troco here is the field total minus the parsed total
                                        // plus the euro discount, not the paid-minus-total change.
                                        // A field total of 100 with a parsed total of 90 and a
                                        // discount of 10 gives 0. The line loop computes
                                        // withholding only when this value is above 0.
                                        double troco = Emite.this.total - (total + descfp2);
                                        String carga = "";
                                        // Each transport value is copied only when its field is
                                        // not empty, so absent text becomes "" and absent dates
                                        // stay null in the Dvenda.
                                        if (!txt_carga.getText().toString().isEmpty()) {
                                            carga = txt_carga.getText().toString();
                                        }
                                        String localidadeCarga = "";
                                        if (!txt_localidade.getText().toString().isEmpty()) {
                                            localidadeCarga = txt_localidade.getText().toString();
                                        }
                                        String horaCarga = "";
                                        if (!txt_hora_s.getText().toString().isEmpty()) {
                                            horaCarga = txt_hora_s.getText().toString();
                                        }
                                        Date dataCarga = null;
                                        if (!txt_data.getText().toString().isEmpty()) {
                                            dataCarga = DadosApp.getDate(txt_data.getText().toString(), DadosApp.FORMATO_DATA);
                                        }
                                        String codpostalCarga = "";
                                        if (!txt_cp.getText().toString().isEmpty()) {
                                            codpostalCarga = txt_cp.getText().toString();
                                        }
                                        String paisCarga = "";
                                        if (!txt_pais.getText().toString().isEmpty()) {
                                            paisCarga = txt_pais.getText().toString();
                                        }
                                        String descarga = "";
                                        if (!txt_descarga.getText().toString().isEmpty()) {
                                            descarga = txt_descarga.getText().toString();
                                        }
                                        String localidadeDescarga = "";
                                        if (!txt_localidade_d.getText().toString().isEmpty()) {
                                            localidadeDescarga = txt_localidade_d.getText().toString();
                                        }
                                        String codpostalDescarga = "";
                                        if (!txt_cp_d.getText().toString().isEmpty()) {
                                            codpostalDescarga = txt_cp_d.getText().toString();
                                        }
                                        String paisDescarga = "";
                                        if (!txt_pais_d.getText().toString().isEmpty()) {
                                            paisDescarga = txt_pais_d.getText().toString();
                                        }
                                        String horaExpedicao = "";
                                        if (!txt_hora_c.getText().toString().isEmpty()) {
                                            horaExpedicao = txt_hora_c.getText().toString();
                                        }
                                        Date dataExpedicao = null;
                                        if (!txt_data_c.getText().toString().isEmpty()) {
                                            dataExpedicao = DadosApp.getDate(txt_data_c.getText().toString(), DadosApp.FORMATO_DATA);
                                        }
                                        String viatura = "";
                                        if (!txt_viatura.getText().toString().isEmpty()) {
                                            viatura = txt_viatura.getText().toString();
                                        }
                                        double custosAdicionais = 0;
                                        // Additional costs must be plain dot-decimal text;
                                        // Double.valueOf throws on a comma or a currency sign.
                                        if (!txt_portes.getText().toString().isEmpty()) {
                                            custosAdicionais = Double.valueOf(txt_portes.getText().toString());
                                        }
                                        String id_Guia = "";
                                        if (!txt_at.getText().toString().isEmpty()) {
                                            id_Guia = txt_at.getText().toString();
                                        }

                                        try {
                                            int seriedvenda = myApplication.getSerieDocumentos().getSerie();
                                            int nrdoc = myApplication.getNrDoc();
                                            int is_draft;
                                            // ENC and GT documents are created with is_draft 1,
                                            // every other type with 0.
                                            if (tipoDoc.equals("ENC") || tipoDoc.equals("GT")) {
                                                is_draft = 1;
                                            } else {
                                                is_draft = 0;
                                            }
                                            Date datainicio = new Date();
                                            Date datafim = new Date();
                                            // The paid amount fills the cheque slot only when
                                            // tbCheque is on. DadosApp.generateNrOrdem is called
                                            // three more times here besides nrordem, and
                                            // DadosApp.generateUniqueString(30) supplies a further
                                            // identifier for the document.
                                            dvenda = new Dvenda(-1, tipoDoc, seriedvenda, nrdoc, null, 0, 0, null, 0, 0, null, 0, 0, 1, is_draft, 0, datainicio, datafim, null, null, cli == null ? null : String.valueOf(cli.getId()), txtNome.getText().toString(), cli == null ? null : cli.getMorada(), cli == null ? null : cli.getLocali(), cli == null ? null : cli.getCp(), txtNif.getText().toString(), null, tbCheque.isChecked() ? pagou : 0, null, null, null, 0, desconto_aplicado, descfp, null, null, i, troco, 0, 0, totaliva, Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")), total, "EUR", pagou, DadosApp.generateUniqueString(30), "", 0, id_Guia, DadosApp.generateNrOrdem(myApplication), DadosApp.generateNrOrdem(myApplication), nrordem, "", carga, horaCarga, dataCarga, localidadeCarga, codpostalCarga, paisCarga, descarga, localidadeDescarga, codpostalDescarga, paisDescarga, horaExpedicao, dataExpedicao, viatura, custosAdicionais, idmotivo, false);
                                            // The signature chains to the key of the previous
                                            // document of the same type and series and covers
                                            // nrordema, type, series, number and total. Newlines
                                            // are removed, and hashctrl becomes 1 only when the
                                            // signature is non-empty.
                                            String hash = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(Emite.this, myApplication, dvenda.getTipo(), dvenda.getSerie()), dvenda.getNrordema(), dvenda.getTipo(), dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTotal()).replace("\n", "");
                                            dvenda.setHash(hash);
                                            if (!hash.isEmpty()) {
                                                dvenda.setHashctrl(1);
                                            }
                                        } catch (Exception e) {
                                            // An exception while building or signing is only
                                            // printed; the handler carries on with whatever dvenda
                                            // holds.
                                            e.printStackTrace();
                                        }


                                        ArrayList<Ddvenda> linhas = new ArrayList<>();
                                        produtosGuiaArrayList = new ArrayList<>();
                                        double ivas;
                                        double valor_item;
                                        double liquido;
                                        ProdutosTabela produtosTabela;
                                        Cursor cursor_prod;
                                        ProFaturarTabela proFaturarTabela;
                                        Cursor dados_fatura = null;
                                        FamiliasTabela familiasTabela;
                                        String codm = "";
                                        SQLiteDatabase db = myApplication.getDb();
                                        proFaturarTabela = new ProFaturarTabela(db);
                                        // The rows are read by position as well as by name: index
                                        // 3 is the product code, 2 the discount percentage, and 1
                                        // and 4 are multiplied into the gross value. These values
                                        // therefore depend on the column order of the getDadosMesa
                                        // query.
                                        dados_fatura = proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                        if (dados_fatura.getCount() > 0) {
                                            // The line list on dvenda is created only when the
                                            // account has rows.
                                            dvenda.setdDvendaLista(new ArrayList<Ddvenda>());
                                            while (dados_fatura.moveToNext()) {
                                                proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                ivas = dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("iva_codigo"));
                                                double precoDesc;
                                                // Without an exemption code the line value is column
                                                // 4 times column 1, less the column 2 percentage: 5
                                                // times 2 with 10 gives 10 - 1 = 9. With an
                                                // exemption code, DadosApp.retornaValorSemIva works
                                                // from preco, qt and desc.
                                                if (idmotivo.equals("")) {
                                                    precoDesc = dados_fatura.getDouble(4) * dados_fatura.getDouble(1) - (dados_fatura.getDouble(4) * dados_fatura.getDouble(1)) * (dados_fatura.getDouble(2) / 100);
                                                } else {
                                                    precoDesc = DadosApp.retornaValorSemIva(dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("preco")), 1, dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("qt")), dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("desc")), 0, myApplication);
                                                }
                                                // The value passed as the line's iva is the line
                                                // value times the document discount percentage: 9
                                                // with a 5% discount gives 0.45.
                                                double iva = precoDesc * (desconto_aplicado / 100);

                                                codm = "";
                                                produtosTabela = new ProdutosTabela(myApplication.getDb());
                                                // The product's codmotivo is copied to the line.
                                                // Withholding needs troco above 0 and a product
                                                // family with IRS above 0: preco 10 and qt 3 give
                                                // 30, a 10% desc leaves 27, and an IRS of 25 gives
                                                // 6.75.
                                                cursor_prod = produtosTabela.getProdCod(dados_fatura.getString(3));
                                                double ret_fonte = 0;
                                                if (cursor_prod.getCount() > 0) {
                                                    cursor_prod.moveToNext();
                                                    codm = cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("codmotivo"));
                                                    if (troco > 0) {
                                                        familiasTabela = new FamiliasTabela(myApplication.getDb());
                                                        Cursor familia = familiasTabela.getFamilia(cursor_prod.getString(cursor_prod.getColumnIndexOrThrow("Familia")));
                                                        if (familia.getCount() > 0) {
                                                            familia.moveToNext();
                                                            if (familia.getDouble(familia.getColumnIndexOrThrow("IRS")) > 0) {
                                                                valor_item = dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("preco")) * dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("qt"));
                                                                liquido = valor_item - ((dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("desc")) / 100) * valor_item);
                                                                ret_fonte = liquido * (familia.getDouble(familia.getColumnIndexOrThrow("IRS")) / 100);
                                                            }
                                                        }
                                                        if (familia != null) {
                                                            familia.close();
                                                        }
                                                    }
                                                }

                                                // A null codmotivo from the product row becomes an
                                                // empty string, the same as when no product row was
                                                // found.
                                                if (codm == null) {
                                                    codm = "";
                                                }
                                                if (cursor_prod != null) {
                                                    cursor_prod.close();
                                                }
                                                // Each line gets a fresh random UUID and takes type,
                                                // series and number from dvenda. The price is
                                                // formatted with DadosApp.formatoPreco and parsed
                                                // back, which rounds it to that format's decimals.
                                                // The cash register id is used when a register is
                                                // set, otherwise an empty string.
                                                Ddvenda d = new Ddvenda(
                                                        tipoDoc,
                                                        UUID.randomUUID().toString(),
                                                        dvenda.getSerie(),
                                                        dvenda.getNrdoc(),
                                                        dvenda.getTipoo(),
                                                        dvenda.getSerieo(),
                                                        dvenda.getNrdoco(),
                                                        -1,
                                                        dvenda.getCodigo(),
                                                        dvenda.getDataemi(),
                                                        dados_fatura.getString(3),
                                                        dados_fatura.getString(dados_fatura.getColumnIndexOrThrow("propri")),
                                                        dados_fatura.getString(dados_fatura.getColumnIndexOrThrow("descricao")),
                                                        dados_fatura.getInt(dados_fatura.getColumnIndexOrThrow("unidade")),
                                                        dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("qt")),
                                                        0,
                                                        true,
                                                        Double.valueOf(DadosApp.formatoPreco.format(dados_fatura.getDouble(dados_fatura.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replace("€", "").replaceAll("\\s", "")),
                                                        ivas,
                                                        ret_fonte,
                                                        dados_fatura.getDouble(2),
                                                        iva,
                                                        DadosApp.generateNrOrdem(myApplication),
                                                        null,
                                                        null,
                                                        0,
                                                        idDvenda,
                                                        String.valueOf(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""),
                                                        codm, false);
                                                linhas.add(d);
                                            }
                                        }
                                        if (dados_fatura != null) {
                                            dados_fatura.close();
                                        }

                                        AlertDialog.Builder builderFatura;
                                        builderFatura = new AlertDialog.Builder(Emite.this);
                                        // The progress dialog cannot be cancelled by the user. It
                                        // is handed to GeraEnvelope with the builder, company,
                                        // document, lines, the supplier flag from
                                        // sp_clienteforncece and fornecedor; execute() starts the
                                        // work.
                                        SweetAlertDialog pDialog = new SweetAlertDialog(Emite.this, SweetAlertDialog.PROGRESS_TYPE);
                                        pDialog.setTitleText("A Enviar");
                                        pDialog.setContentText("A obter resposta...");
                                        pDialog.setCancelable(false);

                                        new GeraEnvelope(builderFatura, empresa, dvenda, linhas, sp_clienteforncece.getSelectedItemPosition() != 0, fornecedor, pDialog).execute();

                                    }
                                })
                                .setCancelText("Não")
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    }
                } else {

                    // Without network nothing is read or changed; only an error dialog is shown.
                    SweetAlertDialog pDialog = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("Ocorreu um erro")
                            .setContentText("Sem conexão à Internet.\nPor favor tente mais tarde")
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
        });

        txt_data_c.setVisibility(View.VISIBLE);
        // The dispatch date and time use the same DateDialog and TimeDialog pickers as the loading
        // fields.
        txt_data_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                DateDialog dialog = new DateDialog(v, 1);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                dialog.show(ft, "DatePicker");
            }
        });

        txt_hora_c = (EditText) findViewById(R.id.txt_hora_c);
        txt_hora_c.setVisibility(View.VISIBLE);
        txt_hora_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeDialog dialog = new TimeDialog(v);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                dialog.show(ft, "TimePicker");
            }
        });

        // These three labels are looked up only so the TAM_TEXTO text size can be applied to them.
        TextView tv_custo_adicionais = (TextView) findViewById(R.id.textView52);
        TextView tv_encargos = (TextView) findViewById(R.id.textView53);
        TextView tv_descarga = (TextView) findViewById(R.id.textView54);

        txt_portes = (EditText) findViewById(R.id.txt_portes);
        txt_portes.setVisibility(View.VISIBLE);

        txt_iva = (EditText) findViewById(R.id.txt_iva);
        txt_iva.setVisibility(View.VISIBLE);

        txt_total_p = (EditText) findViewById(R.id.txt_total_p);
        txt_total_p.setVisibility(View.VISIBLE);

        txt_encargos = (EditText) findViewById(R.id.txt_encargos);
        txt_encargos.setVisibility(View.VISIBLE);

        txt_valor_e = (EditText) findViewById(R.id.txt_valor_e);
        txt_valor_e.setVisibility(View.VISIBLE);

        txt_descri = (EditText) findViewById(R.id.txt_descri);
        txt_descri.setVisibility(View.VISIBLE);

        txt_deducao = (EditText) findViewById(R.id.txt_deducao);
        txt_deducao.setVisibility(View.VISIBLE);

        txt_valor_d = (EditText) findViewById(R.id.txt_valor_d);
        txt_valor_d.setVisibility(View.VISIBLE);

        // Each extra is read only when present, so a missing one leaves its field at the Java
        // default.
        if (getIntent().hasExtra("tipo")) {
            tipo = getIntent().getStringExtra("tipo");
        }
        if (getIntent().hasExtra("doc")) {
            nrdoc = getIntent().getStringExtra("doc");
        }
        if (getIntent().hasExtra("serie")) {
            serie = getIntent().getStringExtra("serie");
        }
        if (getIntent().hasExtra("recibo")) {
            recibo = getIntent().getBooleanExtra("recibo", false);
        }
        if (getIntent().hasExtra("tipo_Rec")) {
            tipo_Rec = getIntent().getStringExtra("tipo_Rec");
        }
        if (getIntent().hasExtra("serie_Rec")) {
            serie_Rec = getIntent().getIntExtra("serie_Rec", 1);
        }
        if (getIntent().hasExtra("nrDoc_Rec")) {
            nrDoc_Rec = getIntent().getIntExtra("nrDoc_Rec", 1);
        }

        if (getIntent().hasExtra("totaliva")) {
            totaliva = getIntent().getDoubleExtra("totaliva", 0);
        }
        if (getIntent().hasExtra("estorna")) {
            estorna = getIntent().getBooleanExtra("estorna", false);
        }
        if (getIntent().hasExtra("id_dvenda")) {
            idDvenda_estorna = getIntent().getIntExtra("id_dvenda", -1);
        }
        if (getIntent().hasExtra("id_dvendar")) {
            idDvendar = getIntent().getIntExtra("id_dvendar", -1);
        }

        // A total of 0 or less is refused for every type except GT, GR, GD, ENC and GA. finish()
        // only requests closing, so the rest of onCreate still runs.
        if (getIntent().hasExtra("total")) {
            total = getIntent().getDoubleExtra("total", 0);
            if (total <= 0 && !myApplication.getTipoDoc().equals("GT") && (!myApplication.getTipoDoc().equals("GR") && !myApplication.getTipoDoc().equals("GD") && !myApplication.getTipoDoc().equals("ENC") && !myApplication.getTipoDoc().equals("GA"))) {
                Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                finish();
            } else {
                txtTotal.setText("Total: " + DadosApp.formatoTotal.format(total));
            }
        }

        // The display is then always set from getTotal(), replacing any text written from the
        // extra.
        txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal()));
        if (getIntent().hasExtra("userid")) {
            userid = getIntent().getStringExtra("userid");
        }

        // Initial payment state: FAC shows nothing paid, other types prefill the full total. The
        // formatted total is turned into dot-decimal text, so "1.234,50 €" becomes "1234.50€" with
        // the currency sign kept for the next parse to strip.
        txtTroco.setText("Troco: 0,00€");
        if ((myApplication.getTipoDoc().equals("FAC"))) {
            txtPagou.setText("0.00€");
        } else {
            txtPagou.setText(DadosApp.formatoTotal.format(getTotal()).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
        }
        txtDesc1.setText("0.00%");
        txtDesc2.setText("0.00€");

        // The screen opens as an FS sale paid in cash.
        tbFac.setChecked(false);
        tbFs.setChecked(true);
        tbDinh.setChecked(true);
        tbCheque.setChecked(false);
        tbMB.setChecked(false);

        txtNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each toggle delegates to its own altera method.
        tbFac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraFac();
            }
        });
        tbFs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraFS();
            }
        });
        tbDinh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraDinh();
            }
        });
        tbCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraCheq();
            }
        });
        tbMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraMB();
            }
        });


        // On leaving the paid field, empty text becomes 0 and the change is pagou minus total. The
        // change text shows only when pagou exceeds total, so paying 50 on 42.30 shows 7.70 and
        // paying 40 shows 0.00€. The field is then rewritten in dot-decimal form for the next
        // parse.
        txtPagou.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (txtPagou.getText().toString().replace("€", "").equals("")) {
                        txtPagou.setText("0");
                    }
                    pagou = Double.valueOf(txtPagou.getText().toString()
                            .replace("€", "").replaceAll("\\s", ""));

                    troco = pagou - total;
                    if (pagou <= total) {
                        txtTroco.setText("Troco: 0.00€");
                    } else {
                        txtTroco.setText("Troco: " + DadosApp.formatoPreco.format(troco));
                    }
                    txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString()
                            .replace("€", "").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                }
            }


        });
        // On leaving the percentage field, empty text becomes 0 and anything above 100 is reset to
        // 0. The euro discount is that share of total: 10 on 80 writes 8.00 into txtDesc2 and
        // shows a total of 72. The paid field is refreshed and total is recomputed last.
        txtDesc1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (txtDesc1.getText().toString().isEmpty()) {
                        txtDesc1.setText("0");
                    }
                    if (Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", "")) > 100) {
                        txtDesc1.setText("0");
                    }
                    double percentagem = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", "")) / 100;
                    double valorDesconto = total * percentagem;
                    txtDesc2.setText(DadosApp.formatoTotal.format(valorDesconto).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                    if (txtDesc1.getText().toString().indexOf("%") == -1) {
                        txtDesc1.setText(txtDesc1.getText() + "%");
                    }
                    txtTotal.setText("Total: " + DadosApp.formatoTotal.format(total - valorDesconto));
                    if ((myApplication.getTipoDoc().equals("FAC"))) {
                        txtPagou.setText("0.00€");
                    } else {

                        txtPagou.setText(DadosApp.formatoTotal.format(getTotal()).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                    }
                    total = getTotal();
                }

            }
        });

        // On leaving the euro field, an amount above total is reset to 0, and the percentage is
        // amount over total times 100. 8 on 80 writes 10.00%, the currency sign of the formatted
        // number being swapped for %. With total at 0, a zero discount gives 0 divided by 0, a NaN
        // percentage.
        txtDesc2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (txtDesc2.getText().toString().isEmpty()) {
                        txtDesc2.setText("0");
                    }
                    if (Double.valueOf(txtDesc2.getText().toString().replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) > total) {
                        txtDesc2.setText("0");
                    }
                    double valorDesconto = Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""));
                    double percentagem = (valorDesconto / total) * 100;
                    txtDesc1.setText(DadosApp.formatoTotal.format(percentagem).replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "%"));

                    if (txtDesc2.getText().toString().indexOf("€") == -1) {
                        txtDesc2.setText(txtDesc2.getText() + "€");
                    }
                    txtTotal.setText("Total: " + DadosApp.formatoTotal.format(total - Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", ""))));

                    if ((myApplication.getTipoDoc().equals("FAC"))) {
                        txtPagou.setText("0.00€");
                    } else {
                        txtPagou.setText(DadosApp.formatoTotal.format(getTotal()).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                    }
                    total = getTotal();
                }
            }
        });

        // Runs on every change of the NIF text, including text set by code elsewhere in onCreate,
        // and queries the clients table each time.
        txtNif.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ClientesTabela clientesTabela;
                Cursor cursor;

                clientesTabela = new ClientesTabela(myApplication.getDb());
                cursor = clientesTabela.getClienteNif(txtNif.getText().toString());
                // On a match, the client id and address fields are loaded. With
                // CARREGA_CARGA_DESCARGA on, the client's address is also copied into the delivery
                // fields.
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    codCliente = cursor.getInt(cursor.getColumnIndexOrThrow(ClientesTabela.ID));
                    txtNome.setText(cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.NOME)));
                    txtMorada.setText(cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.MORADA)));
                    txtLocalidade.setText(cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.LOCALI)));
                    txtCodigoPostal.setText(cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.CP)));
                    txt_pais1.setText(cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.PAIS)));


                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("CARREGA_CARGA_DESCARGA", false)) {
                        txt_descarga.setText("" + cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.MORADA)));
                        txt_localidade_d.setText("" + cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.LOCALI)));
                        txt_cp_d.setText("" + cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.CP)));
                        txt_pais_d.setText("" + cursor.getString(cursor.getColumnIndexOrThrow(ClientesTabela.PAIS)));
                    }
                } else {
                    // No match sets codCliente to -1. An empty NIF resets only the name to
                    // Consumidor Final and leaves the other client fields as they were.
                    codCliente = -1;
                    if (txtNif.getText().toString().isEmpty()) {
                        txtNome.setText("Consumidor Final");
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                // total is recomputed after every NIF change.
                total = getTotal();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With CARREGA_CARGA_DESCARGA on, the load fields start from the company address with
        // country PT.
        if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("CARREGA_CARGA_DESCARGA", false)) {

            Empresa empresa = DadosApp.getEmpresa(myApplication.getDb());

            txt_carga.setText("" + empresa.getMorada());
            txt_localidade.setText("" + empresa.getLocalizacao());
            txt_cp.setText("" + empresa.getCp());
            txt_pais.setText("PT");
        }

        // Saving a draft asks for confirmation first, and receipts cannot be drafted. Otherwise
        // emiteFatura(false, true) runs, and any exception from it is rethrown unchecked from the
        // dialog callback.
        btn_guardar_rascunho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DEPURACAO", "Botao GUARDAR RASCUNHO clicado");

                new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Atenção")
                        .setContentText("Guardar rascunho deste documento?")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismissWithAnimation();
                                if (recibo) {

                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Não é possivel guardar um rascunho de um recibo.")
                                            .setConfirmText("Continuar")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .show();
                                    return;
                                } else {
                                    try {
                                        emiteFatura(false, true);
                                    } catch (Exception e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            }
                        })
                        .setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

        // Visibility is decided once, from the codCliente value at this point; the click handler
        // checks codCliente again when tapped.
        if (codCliente > 0)
            btn_moradas.setVisibility(View.VISIBLE);
        else
            btn_moradas.setVisibility(View.GONE);
        // Other addresses of the selected client open with request code 3 and the ID_CLIENTE and
        // EMITE extras.
        btn_moradas.setOnClickListener(v -> {
            if (codCliente > 0)
                startActivityForResult(new Intent(Emite.this, OutrasMoradasActivity.class).putExtra("ID_CLIENTE", codCliente).putExtra("EMITE", true), RESULT_MORADAS);
            else
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Nenhum cliente selecionado")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                        .show();
        });

        btnEmitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DEPURACAO", "Botao EMITIR clicado");

                // Modo 1 blocks issuing with a licence error and closes the screen when the dialog
                // is confirmed.
                if (myApplication.getModo() == 1) {
                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Chave de Ativação errada/fora de validade\nDeve proceder a ativação/renovação da licença")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    finish();
                                }
                            })
                            .show();

                } else {
                    // FAC and FR need a name and an address. They also need txt_cp, the load
                    // postal code field, when the NIF is empty or 999999990. A name, an address
                    // and NIF 123456789 with no postal code pass; the same with NIF 999999990 is
                    // refused.
                    if (((myApplication.getTipoDoc().equals("FAC") || myApplication.getTipoDoc().equals("FR")) && (((txtNome.getText().toString().isEmpty() || txtMorada.getText().toString().isEmpty()) || (txt_cp.getText().toString().isEmpty() && (txtNif.getText().toString().equals("999999990") || txtNif.getText().toString().isEmpty())))))) {
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Não é possivel emitir uma Fatura sem os dados do cliente.\nInsira:\nNome, Morada, Localidade, Código Postal, NIF")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        // A NIF that is neither empty nor 999999990 and not yet stored is saved as
                        // a new client before issuing, provided a name was typed. Empty address or
                        // locality are stored as Desconhecido, and postal code and country come
                        // from txt_cp and txt_pais. The next client code comes from a handle
                        // obtained with DatabaseHelper.getBdLeitura.
                        if (!txtNif.getText().toString().equals("999999990") && !txtNif.getText().toString().isEmpty()) {
                            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                            Cursor cursor = clientesTabela.getClienteNif(txtNif.getText().toString());
                            if (cursor.getCount() <= 0) {
                                String nome = txtNome.getText().toString();
                                String morada = txtMorada.getText().toString();
                                String localidad = txtLocalidade.getText().toString();
                                String cod_postal = txt_cp.getText().toString();
                                String nif = txtNif.getText().toString();

                                if (!nome.isEmpty()) {
                                    if (morada.isEmpty()) {
                                        morada = "Desconhecido";
                                    }
                                    if (localidad.isEmpty()) {
                                        localidad = "Desconhecido";
                                    }
                                    if (cod_postal.isEmpty()) {
                                        cod_postal = "";
                                    }

                                    Clientes clientes = new Clientes(nome, txtNif.getText().toString(), morada, localidad, cod_postal, "", "", "", "", "", txt_pais.getText().toString(), new ClientesTabela(DatabaseHelper.getBdLeitura(Emite.this)).getProximoCodigo(null, null), 0, -1, 0, 0, new Date(), false, null, 0.0, "", 0, 1);
                                    clientesTabela = new ClientesTabela(myApplication.getDb());
                                    clientesTabela.insertCliente(clientes);

                                }


                            }
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }

                        }


                        if (Vendas.sp_tipoDoc.getSelectedItemPosition() > 0) {
                            if (txtNif.getText().toString().equals("999999990")) {

                                SweetAlertDialog pDialog = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("Erro")
                                        .setContentText("Sem Cliente Selecionado\nEmissão não permitida")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                                return;
                            }
                        }
                        // With single copies for consumer final on, an empty or 999999990 NIF
                        // prints 1 copy with no prompt. Otherwise DadosApp.perguntaVias decides
                        // between the default count and asking.
                        if (myApplication.isConsumidor_final_1_via()) {
                            if (txtNif.getText().toString().isEmpty() || txtNif.getText().toString().equals("999999990")) {
                                nrVias = 1;
                                iniciaEmissaoFatura();
                            } else {
                                if (!DadosApp.perguntaVias(myApplication.getTipoDoc(), myApplication)) {
                                    nrVias = DadosApp.getNrVias(myApplication.getTipoDoc(), myApplication);
                                    iniciaEmissaoFatura();
                                } else {
                                    // The copies prompt: empty input shows an error and stops,
                                    // Integer.parseInt throws on text that is not a whole number,
                                    // and Cancelar abandons the issue with a message.
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Emite.this);
                                    LayoutInflater inflater = LayoutInflater.from(Emite.this);
                                    View dialogView = inflater.inflate(R.layout.popup_nrvias, null);

                                    final EditText txt_nr_vias = (EditText) dialogView.findViewById(R.id.txt_nr_vias);
                                    dialogBuilder.setView(dialogView);

                                    dialogBuilder.setTitle("Introduzir o numero de vias a imprimir");
                                    dialogBuilder.setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            if (txt_nr_vias.getText().toString().isEmpty()) {
                                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                        .setTitleText("Erro")
                                                        .setContentText("Valor inválido")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                            }
                                                        })
                                                        .show();
                                                return;
                                            }
                                            nrVias = Integer.parseInt(txt_nr_vias.getText().toString());
                                            iniciaEmissaoFatura();
                                        }
                                    });
                                    dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("")
                                                    .setContentText("Emissão de documento anulada")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();

                                        }
                                    });
                                    final AlertDialog alertDialog = dialogBuilder.create();
                                    alertDialog.show();
                                }
                            }
                        } else {
                            // Without that option the same choice applies to every NIF: the
                            // default copy count, or the copies prompt.
                            if (!DadosApp.perguntaVias(myApplication.getTipoDoc(), myApplication)) {
                                nrVias = DadosApp.getNrVias(myApplication.getTipoDoc(), myApplication);
                                iniciaEmissaoFatura();
                            } else {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Emite.this);
                                LayoutInflater inflater = LayoutInflater.from(Emite.this);
                                View dialogView = inflater.inflate(R.layout.popup_nrvias, null);

                                final EditText txt_nr_vias = (EditText) dialogView.findViewById(R.id.txt_nr_vias);
                                dialogBuilder.setView(dialogView);

                                dialogBuilder.setTitle("Introduzir o numero de vias a imprimir");
                                dialogBuilder.setPositiveButton("Imprimir", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        if (txt_nr_vias.getText().toString().isEmpty()) {
                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Valor inválido")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                            return;
                                        }
                                        nrVias = Integer.parseInt(txt_nr_vias.getText().toString());
                                        iniciaEmissaoFatura();
                                    }
                                });
                                dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("")
                                                .setContentText("Emissão de documento anulada")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.dismissWithAnimation();
                                                    }
                                                })
                                                .show();

                                    }
                                });
                                final AlertDialog alertDialog = dialogBuilder.create();
                                alertDialog.show();
                            }
                        }
                    }
                }
            }
        });

        // The client-or-supplier spinner is filled from the emite_clientefornece array resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.emite_clientefornece, android.R.layout.simple_dropdown_item_1line);
        sp_clienteforncece = (Spinner) findViewById(R.id.sp_clientefornece);
        sp_clienteforncece.setAdapter(adapter);

        // Shown when the type contains GT or GD, a substring test where the rest of onCreate uses
        // equals.
        if (myApplication.getTipoDoc().contains("GT") || myApplication.getTipoDoc().contains("GD")) {
            sp_clienteforncece.setVisibility(View.VISIBLE);
        } else {
            sp_clienteforncece.setVisibility(View.GONE);
        }

        // Receipt mode copies the client of the invoice keyed by tipo_Rec, serie_Rec and
        // nrDoc_Rec. The NIF is set first, which fires the NIF watcher, so the name and address
        // set after it overwrite whatever the watcher loaded.
        if (recibo) {
            DvendaTabela dvendaTabela;
            Cursor dados;
            dvendaTabela = new DvendaTabela(myApplication.getDb());
            dados = dvendaTabela.getFaturaNr(tipo_Rec, serie_Rec, nrDoc_Rec);
            if (dados.getCount() > 0) {
                dados.moveToNext();
                txtNif.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.contrib)));
                txtNome.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.nome)));
                txtMorada.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.morada)));
                txtLocalidade.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.locali)));
                txtCodigoPostal.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.cp)));
            }
            if (dados != null) {
                dados.close();
            }
            // With a NIF present, the document kind, client and discount fields are locked so the
            // receipt keeps the invoice's client.
            if (!txtNif.getText().toString().equals("")) {
                tbFs.setChecked(false);
                tbFs.setEnabled(false);
                tbFac.setChecked(false);
                tbFac.setEnabled(false);
                txtNome.setEnabled(false);
                txtNif.setEnabled(false);
                txtNif.clearFocus();
                txtMorada.setEnabled(false);
                txtLocalidade.setEnabled(false);
                txtCodigoPostal.setEnabled(false);
                txtDesc1.setEnabled(false);
                txtDesc2.setEnabled(false);
            }


            if ((myApplication.getTipoDoc().equals("FAC"))) {
                txtPagou.setText("0.00€");
            } else {
                // Receipts prefill the paid field using formatoPreco rather than formatoTotal.
                txtPagou.setText("" + DadosApp.formatoPreco.format(getTotal()).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            }
            // RESULT_OK is set as soon as receipt mode is entered, before anything is issued.
            setResult(RESULT_OK);
        } else if (estorna) {
            // Reversal mode locks the document kind and reloads the original document's client
            // data. Its stored descfp goes into the percentage field and the discount is reapplied
            // to total, so 5 on a total of 200 writes 10.00 into the euro field.
            tbFs.setChecked(false);
            tbFac.setChecked(false);
            tbFac.setEnabled(false);
            tbFs.setEnabled(false);
            txtNif.clearFocus();
            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            Cursor dados = dvendaTabela.getCursorFatura(idDvenda_estorna);
            if (dados.getCount() > 0) {
                dados.moveToNext();
                txtNif.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.contrib)));
                txtNome.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.nome)));
                txtMorada.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.morada)));
                txtLocalidade.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.locali)));
                txtCodigoPostal.setText(dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.cp)));
                txtDesc1.setText(dados.getDouble(dados.getColumnIndexOrThrow(DvendaTabela.descfp)) + "");

                double percentagem = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", "")) / 100;
                double valorDesconto = total * percentagem;
                txtDesc2.setText(DadosApp.formatoTotal.format(valorDesconto).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                if (txtDesc1.getText().toString().indexOf("%") == -1) {
                    txtDesc1.setText(txtDesc1.getText() + "%");
                }
                txtTotal.setText("Total: " + DadosApp.formatoTotal.format(total - valorDesconto));
                if ((myApplication.getTipoDoc().equals("FAC"))) {
                    txtPagou.setText("0.00€");
                } else {

                    txtPagou.setText(DadosApp.formatoTotal.format(getTotal()).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                }
                total = getTotal();
            }
            if (dados != null && !dados.isClosed()) {
                dados.close();
            }

        }


        // Tablet mode in Vendas keeps the keyboard hidden when the screen opens.
        if (Vendas.modoTablet) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // An FAC outside receipt mode starts with nothing paid again here, after the prefills
        // above.
        if ((myApplication.getTipoDoc().equals("FAC")) && !recibo) {
            txtPagou.setText("0.00€");
        }


        // A saved TAM_TEXTO above 0 sizes text fields and labels at that value plus 4, and toggles
        // and buttons at the value itself: 12 gives 16 and 12.
        preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        if (preferences.getInt("TAM_TEXTO", 0) > 0) {
            if (txtNome != null)
                txtNome.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_pais1 != null)
                txt_pais1.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txtNif != null)
                txtNif.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txtDesc1 != null)
                txtDesc1.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txtDesc2 != null)
                txtDesc2.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (tbDinh != null)
                tbDinh.setTextSize(preferences.getInt("TAM_TEXTO", 14));
            if (tbCheque != null)
                tbCheque.setTextSize(preferences.getInt("TAM_TEXTO", 14));
            if (tbMB != null)
                tbMB.setTextSize(preferences.getInt("TAM_TEXTO", 14));
            if (txtTotal != null)
                txtTotal.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txtTroco != null)
                txtTroco.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txtPagou != null)
                txtPagou.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_carga != null)
                txt_carga.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_localidade != null)
                txt_localidade.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_cp != null)
                txt_cp.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_pais != null)
                txt_pais.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_viatura != null)
                txt_viatura.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_data != null)
                txt_data.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_hora_s != null)
                txt_hora_s.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_descarga != null)
                txt_descarga.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_localidade_d != null)
                txt_localidade_d.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_cp_d != null)
                txt_cp_d.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_pais_d != null)
                txt_pais_d.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_at != null)
                txt_at.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (btn_at != null)
                btn_at.setTextSize(preferences.getInt("TAM_TEXTO", 14));
            if (txt_data_c != null)
                txt_data_c.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_hora_c != null)
                txt_hora_c.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (tv_descarga != null)
                tv_descarga.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_portes != null)
                txt_portes.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_iva != null)
                txt_iva.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_total_p != null)
                txt_total_p.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (tv_encargos != null)
                tv_encargos.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_encargos != null)
                txt_encargos.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_valor_e != null)
                txt_valor_e.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (tv_custo_adicionais != null)
                tv_custo_adicionais.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_descri != null)
                txt_descri.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_deducao != null)
                txt_deducao.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (txt_valor_d != null)
                txt_valor_d.setTextSize(preferences.getInt("TAM_TEXTO", 14) + 4);
            if (btnEmitir != null)
                btnEmitir.setTextSize(preferences.getInt("TAM_TEXTO", 14));

        }
        if (myApplication.getCaixa() != null) {
            if (myApplication.getCaixa().getZonaImpressao() != null) {
                myApplication.getCaixa().getZonaImpressao().getInterfaceImpressora();
            }
        }
        // Every tab starts with the unselected background and the current tab gets the selected
        // one; the listener repeats this on each tab change.
        if (tabHost != null) {
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.btn_page_unselected);
            }
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.btn_page_selected);
        }
        tabHost.setOnTabChangedListener(s -> {
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.btn_page_unselected); // unselected
            }
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.btn_page_selected); // selected
        });
        //Fatura
        if (myApplication.getTipoDoc().equals("FAC")) {
            // An FAC document shows nothing paid.
            txtPagou.setText("0.00€");
        }
        //Estorno
        else if (estorna) {
            // For a reversal the original's tipo is read again, and only an FAC original clears
            // the paid field.
            DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
            Cursor dados = dvendaTabela.getCursorFatura(idDvenda_estorna);
            if (dados.getCount() > 0) {
                dados.moveToNext();
                if (dados.getString(dados.getColumnIndexOrThrow(DvendaTabela.tipo)).equals("FAC")) {
                    txtPagou.setText("0.00€");
                }
            }
            if (dados != null && !dados.isClosed()) {
                dados.close();
            }
        }

        // With USA_CAIXEIROS on, Emitir is hidden and the caixeiro button issues instead. It
        // stores an unknown client the same way Emitir does, then calls iniciaEmissaoFatura
        // without the licence check, the FAC/FR client check or the copies prompt.
        if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false)) {
            btnEmitir.setVisibility(View.GONE);
            btn_caixeiros.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!txtNif.getText().toString().equals("999999990") && !txtNif.getText().toString().isEmpty()) {
                        ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                        Cursor cursor = clientesTabela.getClienteNif(txtNif.getText().toString());
                        if (cursor.getCount() <= 0) {
                            String nome = txtNome.getText().toString();
                            String morada = txtMorada.getText().toString();
                            String localidad = txtLocalidade.getText().toString();
                            String cod_postal = txt_cp.getText().toString();
                            String nif = txtNif.getText().toString();

                            if (!nome.isEmpty()) {
                                if (morada.isEmpty()) {
                                    morada = "Desconhecido";
                                }
                                if (localidad.isEmpty()) {
                                    localidad = "Desconhecido";
                                }
                                if (cod_postal.isEmpty()) {
                                    cod_postal = "";
                                }

                                Clientes clientes = new Clientes(nome, txtNif.getText().toString(), morada, localidad, cod_postal, "", "", "", "", "", txt_pais.getText().toString(), new ClientesTabela(DatabaseHelper.getBdLeitura(Emite.this)).getProximoCodigo(null, null), 0, -1, 0, 0, new Date(), false, null, 0.0, "", 0, 1);
                                clientesTabela = new ClientesTabela(myApplication.getDb());
                                clientesTabela.insertCliente(clientes);

                            }


                        }
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }

                    }


                    iniciaEmissaoFatura();
                }
            });

            ongetOperacaoCallback = new OngetOperacaoCallback() {
                @Override
                public void onSucess(Operacao operacao) {
                    // The operation is serialised with Gson, logged and written to resultado.json.
                    // The confirmation dialog is shown only if the write succeeds; an IOException
                    // is only printed.
                    Gson gson = new Gson();
                    String toJson = gson.toJson(operacao);
                    Log.v("toJson", "" + toJson);
                    File folderFicheiros;
                    // From API 30 the app's own Documents folder is used, because scoped storage
                    // limits writing to the shared storage root; older versions write to that
                    // root.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        folderFicheiros = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                    } else {
                        folderFicheiros = Environment.getExternalStorageDirectory();
                    }
                    File resultado = new File(folderFicheiros + "/resultado.json");
                    try {
                        FileUtils.writeStringToFile(resultado, toJson, Charset.forName("UTF-8"));
                        new SweetAlertDialog(Emite.this)
                                .setTitleText("Operação Concluida")
                                .setContentText("Emitir Fatura?")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        // Confirming marks the caixeiro path, repeats the
                                        // unknown-client insert and issues the document.
                                        emite_fatura_caixeiros = true;


                                        if (!txtNif.getText().toString().equals("999999990") && !txtNif.getText().toString().isEmpty()) {
                                            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
                                            Cursor cursor = clientesTabela.getClienteNif(txtNif.getText().toString());
                                            if (cursor.getCount() <= 0) {
                                                String nome = txtNome.getText().toString();
                                                String morada = txtMorada.getText().toString();
                                                String localidad = txtLocalidade.getText().toString();
                                                String cod_postal = txt_cp.getText().toString();
                                                String nif = txtNif.getText().toString();

                                                if (!nome.isEmpty()) {
                                                    if (morada.isEmpty()) {
                                                        morada = "Desconhecido";
                                                    }
                                                    if (localidad.isEmpty()) {
                                                        localidad = "Desconhecido";
                                                    }
                                                    if (cod_postal.isEmpty()) {
                                                        cod_postal = "";
                                                    }

                                                    Clientes clientes = new Clientes(nome, txtNif.getText().toString(), morada, localidad, cod_postal, "", "", "", "", "", txt_pais.getText().toString(), new ClientesTabela(DatabaseHelper.getBdLeitura(Emite.this)).getProximoCodigo(null, null), 0, -1, 0, 0, new Date(), false, null, 0.0, "", 0, 1);
                                                    clientesTabela = new ClientesTabela(myApplication.getDb());
                                                    clientesTabela.insertCliente(clientes);

                                                }


                                            }
                                            if (cursor != null && !cursor.isClosed()) {
                                                cursor.close();
                                            }

                                        }


                                        iniciaEmissaoFatura();
                                    }
                                }).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Erro erro) {
                    // Errors are written to erro.json the same way. After a successful write the
                    // user is told and btnEmitir is disabled, although it is already hidden in
                    // this mode.
                    Gson gson = new Gson();
                    String toJson = gson.toJson(erro);
                    Log.v("toJson", "" + toJson);
                    File folderFicheiros;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        folderFicheiros = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                    } else {
                        folderFicheiros = Environment.getExternalStorageDirectory();
                    }
                    File resultado = new File(folderFicheiros + "/erro.json");
                    try {
                        FileUtils.writeStringToFile(resultado, toJson, Charset.forName("UTF-8"));
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Ocorreu um erro ao enviar o pedido para o caixeiro")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                        btnEmitir.setEnabled(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };


        } else {
            // Without caixeiros the caixeiro button is hidden and Emitir stays the issuing
            // control.
            btn_caixeiros.setVisibility(View.GONE);
        }

        // A client chosen beforehand in Vendas fills the client fields. Its NIF is set after the
        // name and address, so the NIF watcher may replace them with the stored row for that NIF.
        if (Vendas.clientes != null) {
            txtNome.setText("" + Vendas.clientes.getNome());
            txtMorada.setText("" + Vendas.clientes.getMorada());
            txtLocalidade.setText("" + Vendas.clientes.getLocali());
            txtCodigoPostal.setText("" + Vendas.clientes.getCp());
            txtNif.setText("" + Vendas.clientes.getContrib());
            txt_pais.setText("" + Vendas.clientes.getPais());
            // The client's desconto is applied as a percentage: empty becomes 0 and above 100
            // becomes 0. 10 on a total of 80 writes 8.00 into the euro field, and the shown total
            // subtracts it from getTotal().
            txtDesc1.setText(String.valueOf(Vendas.clientes.getDesconto()));
            if (txtDesc1.getText().toString().isEmpty()) {
                txtDesc1.setText("0");
            }
            if (Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", "")) > 100) {
                txtDesc1.setText("0");
            }
            double percentagem = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", "")) / 100;
            double valorDesconto = total * percentagem;
            txtDesc2.setText(DadosApp.formatoTotal.format(valorDesconto).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            if (!(txtDesc1.getText().toString().contains("%"))) {
                txtDesc1.setText(txtDesc1.getText() + "%");
            }
            txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal() - valorDesconto));
            if ((myApplication.getTipoDoc().equals("FAC"))) {
                txtPagou.setText("0.00€");
            } else {

                txtPagou.setText(DadosApp.formatoTotal.format(getTotal()).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            }
            getTotal();
        }

        // Focus starts on the name field.
        txtNome.requestFocus();

        Empresa empresa = DadosApp.getEmpresa(myApplication.getDb());
        if (empresa != null) {

            // The exemption notice shows when the company has an exemption code or the preselected
            // client has isencao above 0.
            if (!empresa.getCodmotivo().isEmpty() || (Vendas.clientes != null && Vendas.clientes.getIsencao() > 0)) {
                tv_isencao.setVisibility(View.VISIBLE);
            } else {
                tv_isencao.setVisibility(View.GONE);
            }
        }

        // With fatura_rapida the Emitir handler runs at once. It must stay last in onCreate so
        // every field, default and listener above is in place before it runs.
        if (getIntent().hasExtra("fatura_rapida") && getIntent().getBooleanExtra("fatura_rapida", false)) {
            btnEmitir.performClick();
        }

    }

    /*
     * Runs the last step of a sale: it reads the total, discount and paid amounts from on-screen
     * fields, applies the rules each document type sets, and then issues a receipt, an invoice or a
     * cancellation. Every amount is kept as widget text. Each step parses it back to a double by
     * removing the "Total: " label, the thousand dots, the spaces and the euro sign and by turning the
     * decimal comma into a dot, and it writes results back in dot-decimal form. When the
     * cashier-server setting is on, emission is handed to a CaixeirosAsyncTask that carries the shared
     * callback; otherwise emiteRecibo2, estornaDoc or emiteFatura runs at once. The emit button is
     * disabled once validation passes and is enabled again only when an error dialog is confirmed.
     */
    /*
     * Activity that validates and issues the sale document; its fields hold both the widgets and the
     * amounts derived from them between steps.
     */



    // Validates the customer data, discounts and paid amount, then issues the receipt, the invoice
    // or the cancellation, going through the cashier server when it is enabled.
    private void iniciaEmissaoFatura() {
        // An empty paid field, or one holding only the euro sign, becomes "0" so the FR check and
        // later parses get a number.
        if(txtPagou.getText().toString().replace("€","").isEmpty())
            txtPagou.setText("0");
        // FAC documents above 100 need both a selected client (codCliente not -1) and a NIF; the
        // check runs before the button is disabled, so the user can simply correct the data and
        // press again.
        if(myApplication.getTipoDoc().equals("FAC"))
            if( Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) > 100 && (codCliente==-1 || txtNif.getText().toString().isEmpty())){
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Documento sem dados do cliente!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog
                                        .dismissWithAnimation();
                            }
                        })
                        .show();
                // Stops here with nothing changed, so the discount fields and the paid field keep
                // what the user typed.
                return;
            }
        // FR documents must record an actual payment, so a zero or negative paid amount stops
        // emission.
        if(myApplication.getTipoDoc().equals("FR")){
            // The paid text goes through the same dot-removing chain as the total, and the test
            // only compares the result with zero.
            if(Double.valueOf(txtPagou.getText().toString().replace(".","").replace(",",".").replaceAll("\\s","").replace("€","").replaceAll("\\s", "")) <=0){
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Valor pago não pode ser igual ou inferior a 0€")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog
                                        .dismissWithAnimation();
                            }
                        })
                        .show();
                return;
            }
        }

        // FAC documents under 1000 without a NIF are treated as paid in full: the paid field is
        // overwritten with the total, so the partial-payment prompt below cannot fire for them.
        if(myApplication.getTipoDoc().equals("FAC"))
        if(Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) < 1000 && txtNif.getText().toString().isEmpty()){
            // First writes the bare number taken from the total label, e.g. "45.30" from "Total:
            // 45,30 €".
            txtPagou.setText(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""));
            // Then reformats that number through formatoTotal and brings it back to dot-decimal
            // text, the only form the paid parse at the pagou step accepts.
            txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€","").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
        }
        try{
            // The percentage field must hold a number before it is compared with zero just below.
            if(txtDesc1.getText().toString().isEmpty())
                txtDesc1.setText("0");
            // Percentage discount: derive the amount discount from it
            if(Double.valueOf(txtDesc1.getText().toString().replaceAll("%","")) > 0 && Double.valueOf(txtDesc2.getText().toString().replaceAll("€","").replaceAll("\\s", "")) <= 0){
                // Example: txtDesc1 "10" gives desc 0.10; with total 50 the discount amount pr2 is
                // 5.
                double desc=Double.valueOf(txtDesc1.getText().toString().replace("%","").replace(" ","")) / 100d;
                double pr2= total*desc;
                // The amount field receives the derived value in dot-decimal text, e.g. "5.00", so
                // it reads as positive on the next pass.
                txtDesc2.setText(DadosApp.formatoTotal.format(pr2).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                // The % sign is added only once, and every parse of this field strips it, so
                // repeated presses keep the text parseable.
                if(txtDesc1.getText().toString().indexOf("%")==-1)
                    txtDesc1.setText(txtDesc1.getText()+"%");
                // The label shows the discounted total, 45 in the example, and every later check
                // reads the total from this label.
                txtTotal.setText("Total: "+DadosApp.formatoTotal.format(total-pr2));
                // For any type other than FAC the paid field is set to total, the amount before
                // the discount.
                if(!myApplication.getTipoDoc().equals("FAC"))
                    txtPagou.setText(DadosApp.formatoTotal.format(total).replace(".", "").replace(",", ".").replaceAll("\\s", ""));

            }
            // Makes the amount discount field parseable for the amount-to-percentage branch.
            if(txtDesc2.getText().toString().isEmpty())
                txtDesc2.setText("0");
            // Amount discount: derive the percentage discount from it
            if(Double.valueOf(txtDesc1.getText().toString().replaceAll("%","")) <= 0 && Double.valueOf(txtDesc2.getText().toString().replaceAll("€","").replaceAll("\\s", ""))> 0) {
                // Example: txtDesc2 "5" with total 50 gives 5 / 50 × 100 = 10 percent; with total
                // 0 the double division yields infinity or NaN rather than an exception.
                double pr2= (Double.valueOf(txtDesc2.getText().toString().replace("€","").replaceAll("\\s", "")) /(total))*(100d);
                // Any euro sign the format adds is turned into %, so the field reads as a
                // percentage.
                txtDesc1.setText(DadosApp.formatoTotal.format(pr2).replace(".","").replace(",",".").replaceAll("\\s", "").replace("€","%"));
                // Appends the euro sign only if it is missing, and this branch's parses remove it
                // again.
                if(txtDesc2.getText().toString().indexOf("€")==-1)
                    txtDesc2.setText(txtDesc2.getText()+"€");
                // This parse removes only the euro sign, so the amount must already be in
                // dot-decimal form, e.g. "5.00€" for a total of 50 gives 45.
                txtTotal.setText("Total: "+DadosApp.formatoTotal.format(total-Double.valueOf(txtDesc2.getText().toString().replace("€",""))));
                if(!myApplication.getTipoDoc().equals("FAC"))
                    txtPagou.setText(DadosApp.formatoTotal.format(total).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            }
            // pagou comes from the paid field after the steps above may have overwritten it.
            pagou=Double.valueOf(txtPagou.getText().toString().replace("€","").replaceAll("\\s", ""));
            // Example: paid 50 against a displayed total of 45.30 gives troco 4.70; a short
            // payment gives a negative troco.
            troco=pagou-Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""));

            // A short or exact payment shows zero change instead of a negative amount.
            if(pagou <= Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""))) {
                txtTroco.setText("Troco: 0.00€");
            }
            else {
                // Change uses formatoPreco, while the other amounts here use formatoTotal.
                txtTroco.setText("Troco: " + DadosApp.formatoPreco.format(troco));
            }
            txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€","").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            // A discount larger than the total leaves a negative total; emission stops before the
            // button is disabled.
            if(Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) < 0) {
                Toast.makeText(Emite.this, R.string.total0, Toast.LENGTH_LONG).show();
                return;
            }
            // Normalises the paid text again so the value shown matches the one just compared.
            txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€","").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
            // Partial payment: the user must confirm that the document stays pending
            if (pagou < Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""))) {
                // Paying less than the total leaves the document pending, so emission waits for
                // the user to confirm in this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                builder.setMessage("Valor recebido inferior ao Total do documento!\nConfirma que o documento fique pendente de liquidação?");
                builder.setTitle(R.string.warning);
                builder.setIcon(R.drawable.ic_warning_black_24dp);

                // The "yes" path repeats the same dispatch as the full-payment path further down,
                // with its own checks for FAC and FS totals.
                builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Disabled before any emission starts so a second tap cannot issue the
                        // document twice; each error dialog below enables it again when confirmed.
                        btnEmitir.setEnabled(false);
                        // A receipt needs the client's NIF and a non-zero paid amount before it is
                        // sent.
                        if (recibo) {
                            if (txtNif.getText().toString().equals("")) {
                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Insira o NIF do Cliente")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog
                                                        .dismissWithAnimation();
                                                // Re-enabled only after the dialog is confirmed, so
                                                // the user can correct the NIF and press again.
                                                btnEmitir.setEnabled(true);
                                            }
                                        })
                                        .show();
                                return;
                            }

                            // Exact zero comparison on the parsed paid amount; a zero receipt has
                            // nothing to record.
                            if(pagou==0){
                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Recibo sem Valor")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog
                                                        .dismissWithAnimation();
                                                btnEmitir.setEnabled(true);
                                            }
                                        })
                                        .show();
                                return;
                            }
                            // With the cashier setting on, a PAY operation is sent with the till
                            // id (an empty string when no till is set), the username, the total
                            // text without its label and the stored timeout (60 by default), and
                            // emission continues through the callback; otherwise the receipt is
                            // issued directly.
                            if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false ) && !emite_fatura_caixeiros)
                                new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                            else
                                emiteRecibo2();
                        }
                        else if (estorna || Vendas.importa) {
                            // Cancellations, and sales flagged by Vendas.importa, send a SAI
                            // operation to the cashier server instead of PAY, or call estornaDoc
                            // directly.
                            if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false ) && !emite_fatura_caixeiros)
                                new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "SAI", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                            else
                                estornaDoc(idDvenda_estorna);
                        }
                        else{
                            // Set before any invoice check, so it stays true even when a check
                            // below stops emission.
                            geraRecibo=true;
                            try {
                                // NC and ND documents cannot be issued to an anonymous final
                                // consumer with no NIF.
                                if((myApplication.getTipoDoc().equals("NC") || myApplication.getTipoDoc().equals("ND")) && txtNif.getText().toString().isEmpty() && txtNome.getText().toString().equals("Consumidor Final")){
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Insira os Dados\ndo cliente")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    btnEmitir.setEnabled(true);
                                                    sDialog
                                                            .dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                    // Focus moves to the NIF field so the user can type it at once
                                    // after closing the error.
                                    txtNif.requestFocus();
                                    return;
                                }
                                else if (myApplication.getTipoDoc().contains("FAC") ||myApplication.getTipoDoc().contains("FS") ) {
                                    // FAC and FS under 1000 without a NIF: paid is forced to the
                                    // total before emission, e.g. a 45.30 total stores "45.30" as
                                    // paid.
                                    if (Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) < 1000 && txtNif.getText().toString().isEmpty()) {
                                        txtPagou.setText(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""));
                                        txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€", "").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                                        // Same dispatch as the other invoice cases: a PAY
                                        // operation on the cashier server, or emiteFatura(false,
                                        // false) directly.
                                        if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false) && !emite_fatura_caixeiros)
                                            new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                                        else
                                            emiteFatura(false,false);
                                        // Returns so the general emission at the end of this block
                                        // does not issue the invoice a second time.
                                        return;
                                    }
                                    else        if (Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) <1000 && !txtNif.getText().toString().isEmpty()) {
                                        if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false) && !emite_fatura_caixeiros)
                                            new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                                        else
                                            emiteFatura(false,false);
                                        // Returns so the invoice is not emitted again by the
                                        // common dispatch below.
                                        return;
                                    }
                                    else if(Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) >= 1000 && txtNif.getText().toString().isEmpty()){
                                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Insira os Dados\ndo cliente")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        btnEmitir.setEnabled(true);
                                                        sDialog
                                                                .dismissWithAnimation();
                                                    }
                                                })
                                                .show();

                                        // Focus goes to the NIF field to prompt the missing data.
                                        txtNif.requestFocus();
                                        return;
                                    }
                                    else if (Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) >= 1000 && txtNif.getText().toString().isEmpty()) {
                                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Insira os Dados\ndo cliente")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        btnEmitir.setEnabled(true);
                                                        sDialog
                                                                .dismissWithAnimation();
                                                    }
                                                })
                                                .show();
                                        txtNif.requestFocus();
                                        return;
                                    }
                                }
                                else if (Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) >= 1000 && txtNif.getText().toString().isEmpty()) {
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Insira os Dados\ndo cliente")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    btnEmitir.setEnabled(true);
                                                    sDialog
                                                            .dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                    txtNif.requestFocus();
                                    return;
                                }
                                    // Reached by FAC or FS totals of 1000 or more with a NIF, and
                                    // by every other type that passed the checks above; it emits
                                    // with the entered paid amount.
                                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false) && !emite_fatura_caixeiros)
                                        new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                                    else
                                        emiteFatura(false,false);
                                } catch (ParseException e) {
                                // Parse failures are logged at verbose level.
                                Log.v(getPackageName(), Log.getStackTraceString(e));
                                Snackbar.make(getWindow().getDecorView().getRootView(), R.string.erro_geral, Snackbar.LENGTH_SHORT);
                            } catch (Exception e) {
                                // Any other failure, such as a NumberFormatException from a field,
                                // only prints the stack trace.
                                e.printStackTrace();
                            }

                            // Ends the handler after the invoice path whatever the outcome.
                            return;
                        }
                    }
                });
                // Declining the pending state does nothing: the button stays enabled and the
                // fields keep the values derived in this call.
                builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                // The dialog is shown without blocking, so this method returns right away and
                // emission runs later in the button handlers.
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            else {
                // Full or over-payment path: the same dispatch runs at once, without a
                // confirmation dialog.
                btnEmitir.setEnabled(false);
                // Receipt rules match the pending path: a NIF and a non-zero paid amount are
                // required.
                if (recibo) {
                    if (txtNif.getText().toString().equals("")) {
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Insira o NIF do Cliente")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog
                                                .dismissWithAnimation();
                                        btnEmitir.setEnabled(true);
                                    }
                                })
                                .show();
                        return;
                    }

                    // Stops a receipt with no value from being sent; confirming the error
                    // re-enables the button.
                    if(pagou==0){
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Recibo sem Valor")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog
                                                .dismissWithAnimation();
                                        btnEmitir.setEnabled(true);
                                    }
                                })
                                .show();
                        return;
                    }
                    // Receipts go to the cashier server as PAY when it is enabled and not bypassed
                    // by emite_fatura_caixeiros.
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false ) && !emite_fatura_caixeiros)
                        new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                    else
                        emiteRecibo2();
                }
                else if (estorna || Vendas.importa) {
                    // Cancellations use the SAI operation on the server, or estornaDoc with the
                    // stored id.
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false ) && !emite_fatura_caixeiros)
                        new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "SAI", (myApplication.getCaixa()!= null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                    else
                        estornaDoc(idDvenda_estorna);
                }
                else {
                    // Only FAC documents are checked here: a total of 1000 or more with no NIF
                    // blocks emission.
                    if(myApplication.getTipoDoc().contains("FAC") && txtNif.getText().toString().isEmpty())
                        if( txtNif.getText().toString().isEmpty())
                            if(Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", "")) >= 1000){
                                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Insira os Dados\ndo cliente")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                btnEmitir.setEnabled(true);
                                                sDialog
                                                        .dismissWithAnimation();
                                            }
                                        })
                                        .show();
                                txtNif.requestFocus();
                                return;
                            }
                    // Before a fully paid invoice is emitted, the paid field is set to the total,
                    // so any over-payment is not kept; the change label keeps the value computed
                    // earlier from the amount entered.
                    txtPagou.setText(txtTotal.getText().toString().replace("Total: ", "").replace(".", "").replace(",", ".").replaceAll("\\s", "").replace("€", "").replaceAll("\\s", ""));
                    // Reformatted to dot-decimal text, as in the other places that copy the total
                    // into the paid field.
                    txtPagou.setText(DadosApp.formatoTotal.format(Double.valueOf(txtPagou.getText().toString().replace("€", "").replaceAll("\\s", ""))).replace(".", "").replace(",", ".").replaceAll("\\s", ""));
                    // Same dispatch as the other invoice paths: a PAY operation through the
                    // cashier server, or a direct emiteFatura(false, false).
                    if (getSharedPreferences("mysettings", MODE_PRIVATE).getBoolean("USA_CAIXEIROS", false) && !emite_fatura_caixeiros)
                        new CaixeirosAsyncTask(Emite.this, getSharedPreferences("mysettings", MODE_PRIVATE).getString("SERVIDOR_CAIXEIROS", ""), "PAY", (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "", myApplication.getUtilizador().getUsername(), txtTotal.getText().toString().replace("Total: ", ""), getSharedPreferences("mysettings", MODE_PRIVATE).getLong("TIMEOUT_CAIXEIROS", 60), ongetOperacaoCallback).execute();
                    else
                        emiteFatura(false, false);
                }
                // Returns after dispatch; the result of an asynchronous emission arrives later
                // through the callback.
                return;
            }
        } catch (ParseException e) {
            // Parse errors from the outer block are logged as errors, and the user gets a short
            // generic error toast.
            Log.e(getPackageName(), Log.getStackTraceString(e));
            Toast.makeText(Emite.this, R.string.erro_geral, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Other failures, including number parse errors from malformed fields, only print the
            // stack trace, and no message is shown.
            e.printStackTrace();
        }


    }

    /*
     * Activity screen that collects the counterpart, addresses, discount, payment toggles, vehicle,
     * warehouse and linked guide for the document type held in MyApplication.getTipoDoc(). Customer
     * and supplier pickers are launched with startActivityForResult, and their ids come back through
     * onActivityResult, which fills the form via carregaCliente or carregaFornecedor. All database
     * access goes through the connection stored in myApplication, so getConnection must have run
     * before any of the loaders. The guide picker fills the shared arrayList and then records the
     * choice in the static selectedGuia. That value outlives the activity and is shown in the title.
     */

    /**
     * Routes picker results by request code: 1 is the customer, 2 the supplier, 3 an address
     * choice, 400 a vehicle and 103 a payment-terminal reply. Only code 3 checks resultCode. The
     * others act whenever data is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == VIATURAS) {
            if (data != null) {
                String viatura = data.getStringExtra("VIATURAS");
                txt_viatura.setText(viatura);
            }
        }

        if (requestCode == CLIENTE) {
            if (data != null) {

                // For document types containing GT or GD, spinner position 0 goes with a customer
                // and position 1 with a supplier. Picking a customer therefore moves the spinner
                // back to 0 so it agrees with the loaded party.
                if ((myApplication.getTipoDoc().contains("GT") || myApplication.getTipoDoc().contains("GD")) && sp_clienteforncece.getSelectedItemPosition() == 1) {
                    sp_clienteforncece.setSelection(0);
                }

                // A missing extra gives -1, the same value used for no customer. What getCliente
                // returns for it decides which branch carregaCliente takes.
                codCliente = data.getIntExtra("ID_CLIENTE", -1);
                carregaCliente(codCliente);
            }
        }

        if (requestCode == FORNECEDOR) {
            if (data != null) {
                // Mirror of the customer case: a supplier result forces spinner position 1.
                if ((myApplication.getTipoDoc().contains("GT") || myApplication.getTipoDoc().contains("GD")) && sp_clienteforncece.getSelectedItemPosition() == 0) {
                    sp_clienteforncece.setSelection(1);
                }

                codFornece = data.getIntExtra("ID_FORNECEDOR", -1);
                carregaFornecedor();

            }
        }

        if (requestCode == RESULT_MORADAS) {
            if (resultCode == RESULT_OK) {
                Clientes cli;
                if (data != null) {
                    // An address id of -1 means the customer's main address was chosen. It is
                    // reloaded from the customer record for codCliente, so codCliente must still
                    // be set when this result arrives.
                    if (data.getIntExtra("ID_CLIMORADA", -1) == -1) {
                        ClientesTabela ct = new ClientesTabela(myApplication.getDb());
                        cli = ct.getCliente(codCliente);
                        txtMorada.setText("" + cli.getMorada());
                        txtLocalidade.setText("" + cli.getLocali());
                        txtCodigoPostal.setText("" + cli.getCp());
                        txt_pais1.setText("" + cli.getPais());
                    } else {
                        ClimoradaTabela ct = new ClimoradaTabela(myApplication.getDb());
                        Climorada morada = ct.getMorada(data.getIntExtra("ID_CLIMORADA", -1));

                        // An unknown address id leaves the four address fields as they were.
                        if (morada != null) {
                            txtMorada.setText("" + morada.getMorada());
                            txtLocalidade.setText("" + morada.getLocali());
                            txtCodigoPostal.setText("" + morada.getCp());
                            txt_pais1.setText("" + morada.getPais());
                        }
                    }

                }
            }
        }

        // The terminal reply is only logged. Status, error code, amount and reference are not
        // applied to the form or to any payment toggle.
        if (requestCode == 103) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("DATA_MPOS");
                if (bundle != null) {
                    String status = bundle.getString("status");
                    String errorCode = bundle.getString("errorCode");
                    String amount = bundle.getString("amount");
                    String reference = bundle.getString("reference");

                    Log.d("SIBS", "STATUS: " + status);
                    Log.d("SIBS", "ERRO: " + errorCode);
                    Log.d("SIBS", "MONTANTE: " + amount);
                    Log.d("SIBS", "REFERENCIA: " + reference);
                }

            }
        }

    }

    //==============================================================================================
    private void carregaViaturas() {
        // Shows the vehicle from the first row getViaturas returns, or clears the field when there
        // are none. On a fresh cursor, moveToNext positions it on that first row.
        DvendaTabela dvt = new DvendaTabela(myApplication.getDb());
        Cursor c1 = dvt.getViaturas();
        if (c1.getCount() > 0) {
            c1.moveToNext();
            txt_viatura.setText(c1.getString(c1.getColumnIndexOrThrow(DvendaTabela.viatura)));
        } else {
            txt_viatura.setText("");
        }
        if (c1 != null && !c1.isClosed()) {
            c1.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    //==============================================================================================
    private void carregaTabHost() {
        // A TabHost looked up by id must have setup() called before tabs are added. Each tab binds
        // a string tag to a content view already in the layout and to a localized label.
        TabHost tabHost = findViewById(R.id.tabHost);
        tabHost.setVisibility(View.VISIBLE);

        tabHost.setup();

        TabHost.TabSpec tabspec = tabHost.newTabSpec("Expedição/Carga");
        tabspec.setContent(R.id.separador_carga);
        tabspec.setIndicator(getString(R.string.separador_carga));
        tabHost.addTab(tabspec);

        tabspec = tabHost.newTabSpec("Descarga");
        tabspec.setContent(R.id.separador_descarga);
        tabspec.setIndicator(getString(R.string.separador_descarga));
        tabHost.addTab(tabspec);

        tabspec = tabHost.newTabSpec("Diversos");
        tabspec.setContent(R.id.separador_diversos);
        tabspec.setIndicator(getString(R.string.separador_diversos));
        tabHost.addTab(tabspec);

    }

    //==============================================================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The two checks use the same test, so the supplier items and the guide items are always
        // shown in opposite cases. GT, GR and GD get supplier actions, and every other type gets
        // guide selection. Exact equals is used here, while onActivityResult uses contains.
        getMenuInflater().inflate(R.menu.menu_emite, menu);

        if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GD")) {
            menu.findItem(R.id.selectFornecedor).setVisible(true);
            menu.findItem(R.id.criaFornecedor).setVisible(true);
        } else {
            menu.findItem(R.id.selectFornecedor).setVisible(false);
            menu.findItem(R.id.criaFornecedor).setVisible(false);
        }

        if (myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GD")) {
            menu.findItem(R.id.selectGuia).setVisible(false);
            menu.findItem(R.id.removeGuia).setVisible(false);

        } else {
            menu.findItem(R.id.selectGuia).setVisible(true);
            menu.findItem(R.id.removeGuia).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    //==============================================================================================
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The checks are independent ifs, but a menu id matches at most one of them. Every path
        // still falls through to the superclass call.
        if (item.getItemId() == R.id.criaCliente) {
            criaCliente();
        }
        if (item.getItemId() == R.id.selectCliente) {
            selecionaCliente();
        }
        if (item.getItemId() == R.id.removerCliente) {
            // Clearing the customer goes through carregaCliente with -1, so the form is reset to
            // the default counterpart and the discount is reset, rather than the fields simply
            // being cleared here.
            codCliente = -1;
            codClienteSQL = "";
            carregaCliente(-1);
        }

        // The toolbar home action closes the screen with RESULT_CANCELED, so the caller sees no
        // result data.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }

        if (item.getItemId() == R.id.selectFornecedor) {
            selecionaFornece();
        }
        if (item.getItemId() == R.id.criaFornecedor) {
            criaFornece();
        }
        if (item.getItemId() == R.id.selectGuia) {
            selecionaGuia();
        }
        if (item.getItemId() == R.id.removeGuia) {
            // Removing the guide undoes exactly what a selection in selecionaGuia sets: the static
            // value and the title suffix.
            setTitle("PixAutovenda");
            selectedGuia = "";
        }

        return super.onOptionsItemSelected(item);
    }

    //==============================================================================================
    private void getConnection() {
        // Replaces the connection shared through myApplication. Every table helper in this class
        // is built from myApplication.getDb() and reads it at the moment it is created.
        DatabaseHelper db = new DatabaseHelper(this, null);
        myApplication.setDb(db.getConnection());
    }

    //==============================================================================================
    public void alteraFS() {
        // The two document-kind toggles are kept mutually exclusive by always setting both.
        tbFs.setChecked(true);
        tbFac.setChecked(false);
    }

    //==============================================================================================
    public void alteraFac() {
        tbFac.setChecked(true);
        tbFs.setChecked(false);
    }

    //==============================================================================================
    private void alteraDinh() {
        // The three payment toggles form a one-of-three group. Each altera method checks one
        // toggle and unchecks the other two.
        tbDinh.setChecked(true);
        tbCheque.setChecked(false);
        tbMB.setChecked(false);
    }

    //==============================================================================================
    private void alteraCheq() {
        tbDinh.setChecked(false);
        tbCheque.setChecked(true);
        tbMB.setChecked(false);
    }

    //==============================================================================================
    private void alteraMB() {
        tbDinh.setChecked(false);
        tbCheque.setChecked(false);
        tbMB.setChecked(true);
    }

    //==============================================================================================
    private void criaCliente() {
        // Create and select both open the same activity and differ only by the "page" extra (1 or
        // 0). Both use request code 1, so either outcome is handled by the same branch in
        // onActivityResult.
        Intent cliente = new Intent(this, ClientesActivity.class);
        cliente.putExtra("page", 1);
        startActivityForResult(cliente, CLIENTE);
    }

    //==============================================================================================
    private void selecionaCliente() {
        Intent cliente = new Intent(this, ClientesActivity.class);
        cliente.putExtra("page", 0);
        startActivityForResult(cliente, CLIENTE);
    }

    //==============================================================================================
    private void criaFornece() {
        // Supplier counterpart of the customer launchers, answered under request code 2.
        Intent fornece = new Intent(this, ForneceActivity.class);
        fornece.putExtra("page", 1);
        startActivityForResult(fornece, FORNECEDOR);
    }

    //==============================================================================================
    private void selecionaFornece() {
        Intent fornece = new Intent(this, ForneceActivity.class);
        fornece.putExtra("page", 0);
        startActivityForResult(fornece, FORNECEDOR);
    }

    //==============================================================================================
    private void selecionaGuia() {
        // Refills arrayList before the adapter is built, so the dialog always lists the guides for
        // the current account and location.
        carregaGuiasTransporte();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.popup_guia_transporte, null);
        EditText tv_search = dialogLayout.findViewById(R.id.tv_search);

        SharedPreferences sp = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        //verificar se existe tamanho da letra definido
        int tamanho = sp.getInt("TAM_TEXTO", 0);
        // A stored size replaces the default with that value plus 4. For example, TAM_TEXTO 14
        // gives 18. When nothing is stored (0), the layout's own size is kept.
        if (tamanho > 0) {
            tv_search.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
        }

        ListView listView = dialogLayout.findViewById(R.id.lv_guias);


        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale and has its accents removed
                // before filtering. The adapter presumably normalises its entries the same way for
                // matches to line up.
                String search = DadosApp.tiraAcentos(tv_search.getText().toString().toLowerCase(Locale.getDefault()));
                gtAdapter.filter(search);
            }
        });

        gtAdapter = new GuiasTransporteAdapter(this, arrayList);
        listView.setAdapter(gtAdapter);

        builder.setView(dialogLayout);
        builder.setCancelable(true);

        // Back, outside touch and the cancel button all clear the selection. Opening the picker
        // and leaving it therefore drops any guide chosen earlier.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedGuia = "";
                setTitle("PixAutovenda");
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedGuia = "";
                setTitle("PixAutovenda");
            }
        });

        // The item listener is attached after show() because it needs the AlertDialog instance to
        // dismiss it.
        AlertDialog ad = builder.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the key as tipo-serie/nrdoc. For example, tipo A, serie 3, nrdoc 41 gives
                // "A-3/41". It is indexed into arrayList by the clicked position.
                selectedGuia = arrayList.get(position).getTipo() + "-" + arrayList.get(position).getSerie() + "/" + arrayList.get(position).getNrdoc();
                Toast.makeText(Emite.this, "Guia de Transporte Selecionada: " + selectedGuia, Toast.LENGTH_LONG).show();
                setTitle("PixAutovenda - " + selectedGuia);
                ad.dismiss();
            }
        });


    }

    //==============================================================================================
    private void carregaGuiasTransporte() {
        // First gathers the product codes for the current account and location via getDadosMesa.
        // Then it asks DdvendaTabela for the guides tied to each product code.
        ArrayList<String> codProdutosMesaList = new ArrayList<>();
        ProFaturarTabela pfTabela = new ProFaturarTabela(myApplication.getDb());
        Cursor cursor1 = pfTabela.getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

        if (cursor1.getCount() > 0) {
            while (cursor1.moveToNext()) {
                codProdutosMesaList.add(cursor1.getString(cursor1.getColumnIndexOrThrow("cod_produto")));
            }
        }

        if (cursor1 != null) {
            cursor1.close();
        }

        //COD PRODUTOS
        arrayList.clear();
        // One query runs per product code, and each cursor is closed before the next one opens.
        for (int i = 0; i < codProdutosMesaList.size(); i++) {
            DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
            Cursor cursor = ddvendaTabela.getGuiasTransporte(codProdutosMesaList.get(i));

            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GuiasTransporteClass gtc = new GuiasTransporteClass(
                            cursor.getString(cursor.getColumnIndexOrThrow("tipo")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("serie")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("nrdoc"))
                    );

                    boolean adiciona = true;

                    // Duplicates are detected by nrdoc alone. A guide whose number already appears
                    // is skipped even when its tipo or serie differs. The size==0 case gives the
                    // same result as the loop would.
                    if (arrayList.size() == 0) {
                        arrayList.add(gtc);
                    } else {
                        for (int j = 0; j < arrayList.size(); j++) {
                            if (gtc.getNrdoc() == arrayList.get(j).getNrdoc()) {
                                adiciona = false;
                            }
                        }

                        if (adiciona) {
                            arrayList.add(gtc);
                        }
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }


    }

    //=========================================================================================
    private void carregaCliente(int codCliente) {
        // A found customer fills identity, address and discount. When no customer is found, the
        // form falls back to a default counterpart with zero discount and cleared unloading
        // fields.
        ClientesTabela ct = new ClientesTabela(myApplication.getDb());
        Clientes cliente = ct.getCliente(codCliente);
        if (cliente != null) {
            btn_moradas.setVisibility(View.VISIBLE);
            txtNome.setText(cliente.getNome());
            txtNif.setText(cliente.getContrib());
            txtMorada.setText(cliente.getMorada());
            txtLocalidade.setText(cliente.getLocali());
            txtCodigoPostal.setText(cliente.getCp());
            txt_pais1.setText(cliente.getPais());
            // The email field is only overwritten when the customer has a non-empty email.
            // Otherwise whatever was already typed stays.
            if (cliente.getEmail() != null) {
                if (!cliente.getEmail().isEmpty()) {
                    txtEmail.setText(cliente.getEmail());
                }
            }

            SharedPreferences sp = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            boolean isActivated = sp.getBoolean("CARREGA_CARGA_DESCARGA", false);

            // With the CARREGA_CARGA_DESCARGA setting on, the customer's address is also copied
            // into the unloading tab.
            if (isActivated) {
                txt_descarga.setText("" + cliente.getMorada());
                txt_localidade_d.setText("" + cliente.getLocali());
                txt_cp_d.setText("" + cliente.getCp());
                txt_pais_d.setText("" + cliente.getPais());
            }

            //DESCONTO
            if (cliente.getDesconto() > 0 && myApplication.getTipoDoc().matches("FAC|FS|FR|GT|GR|GCS|GD|GA|ORC|ENC")) {
                txtDesc1.setText(String.valueOf(cliente.getDesconto()));
                if (txtDesc1.getText().toString().isEmpty()) {
                    txtDesc1.setText("0");
                }
                // Any percentage above 100 is reset to 0 before use.
                if (Double.valueOf(txtDesc1.getText().toString().replace("%", "")
                        .replace(" ", "")) > 100) {
                    txtDesc1.setText("0");
                }

                // The percentage is turned into a fraction and applied to the total field. For
                // example, total 200 and discount 10 give 0.10, so desc1 is 20.
                double desconto = Double.valueOf(
                        txtDesc1.getText().toString().replace("%", "")
                                .replace(" ", "")) / 100;
                double desc1 = total * desconto;

                // The formatted amount is reshaped into a plain decimal: dots removed, comma
                // turned into a dot, and whitespace stripped. For example, 1.234,50 becomes
                // 1234.50.
                txtDesc2.setText(DadosApp.formatoTotal.format(desc1)
                        .replace(".", "")
                        .replace(",", ".")
                        .replaceAll("\\s", ""));

                // The % sign is appended only once, so reloading a customer does not stack signs.
                if (!txtDesc1.getText().toString().contains("%")) {
                    txtDesc1.setText(txtDesc1.getText() + "%");
                }

                // The displayed total subtracts the discount from the value returned by
                // getTotal(), while the discount itself was computed from the total field.
                txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal() - desc1));

                //PAGOU
                if (myApplication.getTipoDoc().equals("FAC")) {
                    txtPagou.setText("0.00€");
                } else {
                    txtPagou.setText(DadosApp.formatoTotal.format(getTotal())
                            .replace(".", "")
                            .replace(",", ".")
                            .replaceAll("\\s", ""));
                }

                getTotal();

            } else {
                txtDesc1.setText(String.valueOf(0));
                if (txtDesc1.getText().toString().isEmpty()) {
                    txtDesc1.setText("0");
                }
                if (Double.valueOf(txtDesc1.getText().toString().replace("%", "")
                        .replace(" ", "")) > 100) {
                    txtDesc1.setText("0");
                }

                double desconto = Double.valueOf(
                        txtDesc1.getText().toString().replace("%", "")
                                .replace(" ", "")) / 100;
                double desc1 = total * desconto;

                txtDesc2.setText(DadosApp.formatoTotal.format(desc1)
                        .replace(".", "")
                        .replace(",", ".")
                        .replaceAll("\\s", ""));

                if (!txtDesc1.getText().toString().contains("%")) {
                    txtDesc1.setText(txtDesc1.getText() + "%");
                }

                txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal() - desc1));

                //PAGOU
                if (myApplication.getTipoDoc().equals("FAC")) {
                    txtPagou.setText("0.00€");
                } else {
                    txtPagou.setText(DadosApp.formatoTotal.format(getTotal())
                            .replace(".", "")
                            .replace(",", ".")
                            .replaceAll("\\s", ""));
                }

                getTotal();
            }


            if (cliente.getIsencao() > 0) {
                tv_isencao.setVisibility(View.VISIBLE);
            } else {
                tv_isencao.setVisibility(View.GONE);
            }
        } else {
            // The addresses button is only offered when a customer is loaded. Here the exemption
            // label follows the company's codmotivo, and it stays as it was when no company record
            // exists.
            btn_moradas.setVisibility(View.GONE);
            Empresa empresa = DadosApp.getEmpresa(myApplication.getDb());
            if (empresa != null) {
                if (!empresa.getCodmotivo().isEmpty()) {
                    tv_isencao.setVisibility(View.VISIBLE);
                } else {
                    tv_isencao.setVisibility(View.GONE);
                }
            }

            txtNome.setText("Consumidor Final");
            txtNif.setText("");
            txtMorada.setText("");
            txtLocalidade.setText("");
            txtCodigoPostal.setText("");
            txt_pais1.setText("PT");
            txtEmail.setText("");

            // The discount is forced to 0, so desc1 is always 0 here and txtDesc2 shows a
            // formatted zero. In this branch the total and paid fields are not rewritten.
            double desconto;

            //DESCONTO
            txtDesc1.setText("0");

            desconto = Double.valueOf(
                    txtDesc1.getText().toString().replace("%", "")
                            .replace(" ", "")) / 100;
            double desc1 = total * desconto;

            txtDesc2.setText(DadosApp.formatoTotal.format(desc1)
                    .replace(".", "")
                    .replace(",", ".")
                    .replaceAll("\\s", ""));

            txtDesc1.setText(txtDesc1.getText() + "%");

            // The unloading fields are cleared unconditionally, whatever the
            // CARREGA_CARGA_DESCARGA setting is.
            txt_descarga.setText("");
            txt_localidade_d.setText("");
            txt_cp_d.setText("");
            txt_pais_d.setText("");
        }


        getTotal();
    }

    //==============================================================================================
    private void carregaArmazens(EditText codigo, EditText descri) {

        // Reads every warehouse row and closes the cursor before the dialog is built, so the
        // adapter holds plain Loja objects and no open cursor.
        List<Loja> lojas = new ArrayList<>();
        LojasTabela lojasTabela = new LojasTabela(myApplication.getDb());
        Cursor cursor = lojasTabela.getDados();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Loja l = new Loja(
                        cursor.getInt(cursor.getColumnIndexOrThrow(LojasTabela.ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.CODIGO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.LOCALIZACAO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.DESCRICAO)),
                        false
                );
                lojas.add(l);
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogLayout = inflater.inflate(R.layout.popup_armazens, null);
        RecyclerView recyclerView = dialogLayout.findViewById(R.id.rv_armazens);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


        // A tap copies the warehouse code and description into the two EditTexts passed in by the
        // caller. The dialog is not dismissed here, so the user closes it with a button.
        ArmazensAdapter armazensAdapter = new ArmazensAdapter(this, lojas, new ArmazensAdapter.OnClickArmazem() {
            @Override
            public void onClickListener(Loja loja) {
                codigo.setText(loja.getCodigo());
                descri.setText(loja.getDescricao());
            }
        });

        recyclerView.setAdapter(armazensAdapter);

        builder.setView(dialogLayout);
        builder.setCancelable(true);
        // Opens the warehouse screen without waiting for a result. The current list is not
        // reloaded, so a new warehouse appears only the next time this dialog is built.
        builder.setPositiveButton("Criar Armazem", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Emite.this, LojasActivity.class);
                startActivity(i);
            }
        });

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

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
    /*
     * Checkout activity whose fields hold the form and payment state. emiteFatura reads them all at
     * emission time instead of receiving them as arguments, so every value typed on screen is taken as
     * it stands at the moment the user asks to emit.
     */

    /**
     * Product code, propri and quantity triple. getProdutos returns a list of these and
     * atualizaStockGuiaDiaria compares it with today's guide to produce the code that decides
     * whether and how emiteDoc runs.
     *
     * Holds one product total. It has no setters, so the methods change an entry by replacing it
     * with a new instance in the list.
     *
     * Holds a product code, the propri value and a quantity. All three are set once in the
     * constructor and are only read through the getters.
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
                                                        String nrdocRecibo = recibos.getNrdoc() + "";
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
                                                        MovCaixa movCaixa1 = new MovCaixa("REC", "E", "N", "", data, nrordemc, -1, serie_in, nrdocRecibo, 1, valor, dinheiro, cheque, mb, troco, saldo);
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
                                                        String nrdocRecibo = recibos.getNrdoc() + "";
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
                                                        MovCaixa movCaixa1 = new MovCaixa("REC", "E", "N", "", data, nrordemc, -1, serie_in, nrdocRecibo, 1, valor, dinheiro, cheque, mb, troco, saldo);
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

                                                    boolean reciboInserido = new DRecibos2Tabela(myApplication.getDb()).insereDados(recibos2);
                                                    if (!reciboInserido) {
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
                                String nrdocRecibo = "" + recibos.getNrdoc();
                                double valor = recibos.getTotal();
                                // Every checked tender gets the full receipt total.
                                double dinheiro = tbDinh.isChecked() ? recibos.getTotal() : 0.0;
                                double cheque = tbCheque.isChecked() ? recibos.getTotal() : 0.0;
                                double mb = tbMB.isChecked() ? recibos.getTotal() : 0.0;
                                // Change: 20.00 paid on 18.75 gives 1.25; otherwise 0.0.
                                double trocoRecibo = dvenda.getPago() > dvenda.getTotal() ? dvenda.getPago() - dvenda.getTotal() : 0.0;
                                MovCaixa movCaixa1 = new MovCaixa("REC", "E", "N", "", dataMov, nrordemMov, -1, serieRecibo, nrdocRecibo, 1, valor, dinheiro, cheque, mb, trocoRecibo, saldo);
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
                                String nrdocRecibo = "" + recibos.getNrdoc();
                                double valor = recibos.getTotal();
                                double dinheiro = tbDinh.isChecked() ? recibos.getTotal() : 0.0;
                                double cheque = tbCheque.isChecked() ? recibos.getTotal() : 0.0;
                                double mb = tbMB.isChecked() ? recibos.getTotal() : 0.0;
                                double trocoRecibo = dvenda.getPago() > dvenda.getTotal() ? dvenda.getPago() - dvenda.getTotal() : 0.0;
                                MovCaixa movCaixa1 = new MovCaixa("REC", "E", "N", "", dataMov, nrordemMov, -1, serieRecibo, nrdocRecibo, 1, valor, dinheiro, cheque, mb, trocoRecibo, saldo);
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

    /*
     * Emite finishes a sale after its document has been emitted. modoImpressao shows a popup with two
     * choices. Print runs ImprimeDocumentoTask once per copy, and when there is more than one copy a
     * worker thread waits on a lock for the user to confirm each further copy. Email builds the PDF
     * path and starts EnviaPDF. Every path that goes ahead ends in eliminaProdsConta, which clears the
     * account's pending products and closes the activity with RESULT_OK. The listeners read total,
     * pagou, troco, nrVias, cb_valoriza and produtosGuiaArrayList when a button is clicked, so these
     * fields must be set before the popup is used.
     */
    /**
     * Last step of every print or email path: it clears the account's pending products and then
     * shows the totals before closing the activity; total, pagou and troco are only formatted for
     * display here.
     */
    private void eliminaProdsConta(final double total, final double pagou, final double troco) {

        // Deletes every ProFaturar row for the current conta number, passed as a string, and the
        // current local code; when this returns false only an "Erro" toast is shown, and the
        // activity stays open with no result set.
        if (!new ProFaturarTabela(myApplication.getDb()).deleteAllProdConta(myApplication.getConta().getConta()+"", myApplication.getLocal().getCodigo())) {
            Toast.makeText(this, "Erro", Toast.LENGTH_LONG).show();
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("total", DadosApp.formatoTotal.format(total));
            intent.putExtra("pagou", DadosApp.formatoTotal.format(pagou));
            intent.putExtra("troco", DadosApp.formatoTotal.format(troco));
            // Success dialog showing the three values with DadosApp.formatoTotal; for example
            // total 12.5, pagou 20 and troco 7.5 appear as three lines under "Documento Emitido".
            SweetAlertDialog sweetB = new SweetAlertDialog(Emite.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Documento Emitido")
                    .setContentText("Total: " + DadosApp.formatoTotal.format(total) + "\n" +
                            "Pagou:" + DadosApp.formatoTotal.format(pagou) + "\n" +
                            "Troco:" + DadosApp.formatoTotal.format(troco))
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // The result is RESULT_OK with no data Intent, so the caller learns
                            // only that the document was finished.
                            Emite.this.setResult(RESULT_OK, null);
                            finish();
                        }
                    });
            // Not cancelable, so Ok is the only way out; this makes sure setResult runs before
            // finish.
            sweetB.setCancelable(false);
            sweetB.show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back does nothing while btnEmitir is disabled. When the button is enabled, the activity
        // returns RESULT_CANCELED and closes normally.
        if(btnEmitir.isEnabled()){
            Emite.this.setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }


    /**
     * Builds and shows the popup for the emitted document dvenda. The client name and the given
     * email are shown as labels, and the two buttons decide between printing and sending by email.
     */
    private void modoImpressao(final Empresa empresa, final Dvenda dvenda, final String email) {
        // Declarar aqui as opções personalizadas
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the view is handed to the AlertDialog builder through
        // setView below.
        View convertView = inflater.inflate(R.layout.popup_emissao_imprime, null);
        Button btnImprime = (Button) convertView.findViewById(R.id.btn_imprime);
        Button btnEmail = (Button) convertView.findViewById(R.id.btn_email);
        TextView tvCliente = (TextView) convertView.findViewById(R.id.tv_cliente);
        TextView tvEmail = (TextView) convertView.findViewById(R.id.tv_email);
        tvCliente.setText("Nome: " + dvenda.getNome());
        tvEmail.setText("Email: " + email);
        // Printing needs a caixa with a print zone id above 0; otherwise only an error dialog is
        // shown, no products are cleared and the popup is still dismissed.
        btnImprime.setOnClickListener(new View.OnClickListener() { // imprimir
            @Override
            public void onClick(View view)
            {
                if (myApplication.getCaixa() != null && myApplication.getCaixa().getZonaImpressaoID() > 0) {
                    boolean valoriza;
                    // The checkbox may not exist in this layout, and in that case valuation
                    // defaults to on.
                    if (cb_valoriza != null) {
                        valoriza = cb_valoriza.isChecked();
                    } else {
                        valoriza = true;
                    }
                    if(nrVias > 0) {
                        // First copy: the nrVias count is passed along with the first boolean flag
                        // set to true, unlike the later copies, which use false.
                        ImprimeDocumentoTask task = new ImprimeDocumentoTask(empresa, dvenda, null, null, Emite.this, true, false, nrVias, valoriza);
                        task.execute();
                    }
                    // With several copies the confirmation loop runs on a worker thread so it can
                    // block on the lock, while all dialogs and print tasks are posted back to the
                    // UI thread.
                    if (nrVias > 1) {
                        // Imprime as restantes vias uma a uma, esperando pela confirmação do utilizador entre elas
                        new Thread(new Runnable() {

                            // Monitor the worker waits on after each pass; the Ok button of the
                            // "Continuar Impressão" dialog notifies it to start the next pass.
                            private final Object lock = new Object();
                            // Counts the extra copies printed; it is only incremented inside
                            // runnables posted to the UI thread.
                            int i = 0;
                            private volatile boolean isEnabled = true;
                            // Skips printing on the first pass, because the first copy was already
                            // queued before the thread started.
                            private boolean first = true;

                            @Override
                            public void run(){
                                // Each pass may post a print runnable, then posts a check
                                // runnable, then waits on the lock; because both runnables go to
                                // the same UI queue in order, the print and its i++ always run
                                // before the check sees i.
                                while (isEnabled) {
                                    if (first) {
                                        first = false;
                                    }
                                    else {
                                        Log.e("sample", "working...");
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                // Each extra copy passes the first flag as false and
                                                // the current value of i, before i is incremented.
                                                ImprimeDocumentoTask task = new ImprimeDocumentoTask(empresa, dvenda, null, null, Emite.this, false, false, i, valoriza);
                                                task.execute();
                                                i++;
                                            }

                                        });
                                    }
                                    runOnUiThread(new Runnable() { // em que o "this" é a Activity
                                        @Override
                                        public void run()
                                        {
                                            // Trace for nrVias = 3. Pass 1: i = 0 and 0 < 2, so
                                            // "Continuar Impressão 2?" is shown. After Ok, pass 2
                                            // prints, i becomes 1 and 1 < 2, so "3?" is shown.
                                            // After Ok, pass 3 prints, i becomes 2, and the code
                                            // falls through to the closing steps.
                                            if (i < nrVias - 1) {
                                                try {
                                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Emite.this);
                                                    builder1.setTitle("");
                                                    builder1.setCancelable(false);
                                                    // i+2 is the number of the copy about to be printed,
                                                    // since the first copy is outside the count and i
                                                    // has not yet been incremented for the next one.
                                                    builder1.setMessage("Continuar Impressão " + (i+2) + "?\n" +
                                                            "Certifique-se que a impressora não esteja ocupada!");
                                                    builder1.setPositiveButton(
                                                            "Ok",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    // Wakes the worker blocked in lock.wait so it runs
                                                                    // the next pass.
                                                                    synchronized (lock) {
                                                                        lock.notify();
                                                                    }
                                                                }
                                                            });
                                                    builder1.setCancelable(false);
                                                    // Sleeps for getTimeoutImpressora(true) milliseconds
                                                    // before showing the dialog, which gives the printer
                                                    // time before the user is asked to continue.
                                                    Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                    builder1.show();
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // Returns while isEnabled is still true, so the
                                                // worker goes round again once it is notified.
                                                return;
                                            }
                                            // All copies are done, so isEnabled is cleared; the
                                            // while condition then fails the next time it is
                                            // checked.
                                            isEnabled = false;
                                            // The caixa id is used as a string, or an empty string
                                            // when there is no caixa. If verificaCaixa returns
                                            // false, abreCaixa is tried, and a toast is shown only
                                            // if that also returns false; the flow goes on either
                                            // way.
                                            if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                                    Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                            // Position 3 of the sales document-type spinner is the
                                            // case where the user is asked whether this document
                                            // becomes today's guia; any other position, or a null
                                            // spinner, goes straight to eliminaProdsConta.
                                            if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {
                                                SweetAlertDialog sweetA = new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE);
                                                sweetA.setTitleText("")
                                                        .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                                        .setConfirmText("Sim")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.cancel();
                                                                // DATA_GUIA holds the date of the stored guia in
                                                                // DadosApp.FORMATO_DATA, and an empty string means
                                                                // none has been saved yet.
                                                                SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                                                                if (preferences.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                                    final SharedPreferences.Editor editor = preferences.edit();
                                                                    // Saves today's date and the current document number
                                                                    // as the day's guia, then stores its products before
                                                                    // clearing the account.
                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                    editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                    eliminaProdsConta(total, pagou, troco);
                                                                } else {
                                                                    // If the stored date equals today, the user must
                                                                    // confirm the replacement; if it is an older date,
                                                                    // it is overwritten without asking.
                                                                    if (preferences.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                                        final SweetAlertDialog sweetA = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Já existe uma guia para o dia de hoje!\n" +
                                                                                        "Deseja substituir a guia?")
                                                                                .setConfirmText("Sim")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.cancel();
                                                                                        final SharedPreferences.Editor editor = preferences.edit();
                                                                                        editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                                        editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                                                        guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                                        eliminaProdsConta(total, pagou, troco);
                                                                                    }
                                                                                }).setCancelText("Não")
                                                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.cancel();
                                                                                        // Declining keeps the existing guia and its products
                                                                                        // but still finishes the sale.
                                                                                        eliminaProdsConta(total, pagou, troco);
                                                                                    }
                                                                                });
                                                                        sweetA.show();
                                                                    } else {
                                                                        final SharedPreferences.Editor editor = preferences.edit();
                                                                        editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                        editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                                        guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                        eliminaProdsConta(total, pagou, troco);
                                                                    }
                                                                }

                                                            }
                                                        }).setCancelText("Não")
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.cancel();
                                                                // Answering "Não" to the guia question does not
                                                                // touch the preferences; it only clears the account.
                                                                eliminaProdsConta(total, pagou, troco);
                                                            }
                                                        });
                                                sweetA.show();
                                            } else {
                                                eliminaProdsConta(total, pagou, troco);
                                            }
                                        }
                                    });
                                    // The worker blocks here after posting its runnables and stays
                                    // blocked until a dialog's Ok calls notify.
                                    synchronized (lock) {
                                        try {
                                            Log.e("sample", "work stopped 5. Waiting for dialog click.");
                                            lock.wait();
                                        } catch (InterruptedException e) {}
                                    }
                                }
                            }
                        }).start();
                    }
                    else {
                        // Single-copy path: it runs the same caixa check and guia question as the
                        // loop's closing steps, but directly on the UI thread with no waiting.
                        if (!verificaCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                            if (!abreCaixa(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "")) {
                                Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Same spinner test as in the multi-copy branch, so both paths handle the
                        // guia the same way.
                        if (Vendas.sp_tipoDoc != null && Vendas.sp_tipoDoc.getSelectedItemPosition() == 3) {
                            SweetAlertDialog sweetA = new SweetAlertDialog(Emite.this, SweetAlertDialog.WARNING_TYPE);
                            sweetA.setTitleText("")
                                    .setContentText("Deseja que esta Guia seja utilizada durante o dia de hoje?")
                                    .setConfirmText("Sim")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                                            if (preferences.getString(DadosApp.DATA_GUIA, "").equals("")) {
                                                final SharedPreferences.Editor editor = preferences.edit();
                                                editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                eliminaProdsConta(total, pagou, troco);
                                            } else {
                                                if (preferences.getString(DadosApp.DATA_GUIA, "").equals(DadosApp.FORMATO_DATA.format(new Date()))) {
                                                    final SweetAlertDialog sweetA = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("Erro")
                                                            .setContentText("Já existe uma guia para o dia de hoje!\n" +
                                                                    "Deseja substituir a guia?")
                                                            .setConfirmText("Sim")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.cancel();
                                                                    final SharedPreferences.Editor editor = preferences.edit();
                                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                                    editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                                    eliminaProdsConta(total, pagou, troco);
                                                                }
                                                            }).setCancelText("Não")
                                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                    sDialog.cancel();
                                                                    eliminaProdsConta(total, pagou, troco);
                                                                }
                                                            });
                                                    sweetA.show();
                                                } else {
                                                    final SharedPreferences.Editor editor = preferences.edit();
                                                    editor.putString(DadosApp.DATA_GUIA, DadosApp.FORMATO_DATA.format(new Date())).apply();
                                                    editor.putString(DadosApp.NR_GUIA, myApplication.getNrDoc() + "").apply();
                                                    guardaProdutosGuiaDiaria(produtosGuiaArrayList);
                                                    eliminaProdsConta(total, pagou, troco);
                                                }
                                            }

                                        }
                                    }).setCancelText("Não")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            eliminaProdsConta(total, pagou, troco);
                                        }
                                    });
                            sweetA.show();
                        } else {
                            eliminaProdsConta(total, pagou, troco);
                        }
                    }
                } else {
                    // Reached when there is no caixa or its zona id is 0 or less; nothing is
                    // printed or cleared, and the sale stays open.
                    SweetAlertDialog sweetB = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Sem zona de impressão definida")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    sweetB.show();
                }
                // Runs on every print outcome, so the popup closes even while the worker thread
                // still has copies to confirm.
                modoImprime.dismiss();
            }
        });
        // Email path: it works out the PDF file name, starts EnviaPDF with the first company row,
        // and clears the account straight away without waiting for the send to finish.
        btnEmail.setOnClickListener(new View.OnClickListener() { // email
            @Override
            public void onClick(View view) {
                SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                // When PROTEGER_PDF is true the "_signed" file is sent, otherwise the plain one;
                // the default is false.
                boolean protegerPdf = preferences.getBoolean("PROTEGER_PDF", false);
                // On Android R and later the app's own Documents directory is used, and before
                // that the root of external storage is used, each followed by the same subfolder.
                final String path = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ?
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "/PixPOS/POS Faturas/";
                final File finalFile = new File(path);
                // The name is type, space, series, dash and number, with "(anulado)" added when
                // situacao is 2; for example type FT, series A and number 12 give "FT A-12.pdf",
                // or "FT A-12(anulado).pdf" for a cancelled document.
                String pdfNormal = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ?
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "/PixPOS/POS Faturas/" +
                        dvenda.getTipo() + " " + dvenda.getSerie() + "-" + dvenda.getNrdoc() + "" +
                        (dvenda.getSituacao() == 2 ? "(anulado)" : "") + ".pdf";
                // Same name as the plain file with "_signed" before the extension, for example "FT
                // A-12_signed.pdf".
                String pdfEncrypted = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R ?
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) : Environment.getExternalStorageDirectory()) + "/PixPOS/POS Faturas/" +
                        dvenda.getTipo() + " " + dvenda.getSerie() + "-" + dvenda.getNrdoc() + "" +
                        (dvenda.getSituacao() == 2 ? "(anulado)" : "") + "_signed" + ".pdf";
                // Creates the folder when it does not exist; mkdir creates only this last
                // directory level.
                if (!finalFile.exists()) {
                    finalFile.mkdir();
                }
                EmpresaTabela empresaTabela = new EmpresaTabela(myApplication.getDb());
                Cursor cursorEmpresa = empresaTabela.getDados();
                // Only the first company row is used; when the table is empty no email is sent,
                // but the account is still cleared below.
                if (cursorEmpresa.getCount() > 0) {
                    cursorEmpresa.moveToNext();
                    Empresa empresaEnvioDados = getEmpresa(cursorEmpresa);
                    new EnviaPDF(modoImprime, protegerPdf ? pdfEncrypted : pdfNormal, email, dvenda, empresaEnvioDados).execute();
                }
                // The cursor is closed whether or not a row was found.
                if (cursorEmpresa != null && !cursorEmpresa.isClosed()) {
                    cursorEmpresa.close();
                }
                // Runs right after EnviaPDF is started, so a failed send does not keep the
                // products in the account.
                eliminaProdsConta(total, pagou, troco);
                modoImprime.dismiss();
            }
        });

        builderSingle.setView(convertView);
        // The created dialog is kept in modoImprime before it is shown, because the click
        // listeners above dismiss it through that field.
        modoImprime = builderSingle.create();
        modoImprime.show();
    }

    /*
     * Issues a receipt for a payment against an existing sale document and then prints it or turns it
     * into a PDF. emiteRecibo2 first checks the NIF and adds the payment to the invoice's paid total.
     * It then takes the next receipt number from the series table and saves the receipt header with a
     * chained signature, plus a line linking it to the invoice. After that it records the cash
     * movement and the client's current-account entry, and moves the series number on. The fields
     * pagou, tipo_Rec, serie_Rec and nrDoc_Rec must hold the payment and the invoice key before
     * emiteRecibo2 runs.
     */
    /*
     * Activity that issues receipts; all its work in this code runs in emiteRecibo2, which reads the
     * screen widgets and the payment fields below.
     */

    /**
     * Runs the whole receipt in one pass on the calling thread; the only background work is the
     * multi-copy print loop started near the end.
     */
    private void emiteRecibo2() {

        // The NIF check only blocks when the country field is exactly "PT"; any other country
        // skips validation.
        if(!DadosApp.validaNIF(txtNif.getText().toString()) && txt_pais1.getText().toString().equals("PT")){
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("NIF inválido")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            // Returns before any database write, so a rejected NIF leaves the invoice, series and
            // cash untouched.
            return;
        }

        Series serie2;
        Dvenda dven = null;
        DRecibos2 drc;
        // Stays 0 if the invoice is not found or its data fails to parse, so the new paid total
        // becomes just pagou.
        double pagamentos = 0;

        RecibosTabela fdb = new RecibosTabela(myApplication.getDb());

        try {
            dven  = new DvendaTabela(myApplication.getDb()).getFatura(tipo_Rec,serie_Rec,nrDoc_Rec);
            if(dven != null) {
                pagamentos = dven.getPago();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The invoice's new paid total is the previous payments plus this one, e.g. 30.00 already
        // paid plus pagou 20.00 gives 50.00.
        boolean atualizado = new DvendaTabela(myApplication.getDb()).atualizaTotalPagoFat(pagamentos + pagou, dven.getId());

        // A failed update only shows a dialog; the method goes on and still issues the receipt.
        if(!atualizado){
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Não foi possivel atualizar a fatura")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
        // Default receipt number used when the series table has no REC row for the current series.
        int ser2 = 1;

        Cursor c = new SeriesTabela(myApplication.getDb()).getNrDoc("REC",myApplication.getSerie());
        if (c.getCount() > 0) {
            c.moveToNext();
            // The stored numero is the number this receipt takes; serie2 holds numero+1 so that
            // updateSerie later moves the series on. With numero 7, the receipt is number 7 and
            // the series is saved as 8.
            ser2     = c.getInt(c.getColumnIndexOrThrow("numero")) ;
            int serie1     = c.getInt(c.getColumnIndexOrThrow("serie"));
            String vali     = c.getString(c.getColumnIndexOrThrow("validacao")) ;
            int idx     = c.getInt(c.getColumnIndexOrThrow("_id")) ;
            serie2 = new Series("REC",  serie1 ,    ser2+1,  vali,   idx,   false);
        } else {
            // No REC row yet: it is created at 1, as a new series starts it, and moved on below.
            new SeriesTabela(myApplication.getDb()).insertSerie(new Series("REC", myApplication.getSerie(), ser2, "", -1, false));
            serie2 = new Series("REC", myApplication.getSerie(), ser2 + 1, "", -1, false);
        }

        if(c != null) {
            c.close();
        }

        Recibos fd;

        //Verifica se existe cliente
        Clientes contrib = null;
        // Clients are looked up by NIF only when one was typed; an empty field always falls back
        // to the invoice's customer data.
        if(!txtNif.getText().toString().isEmpty()) {
            contrib = new ClientesTabela(myApplication.getDb()).getClienteContrib(txtNif.getText().toString());
        }
        // A known client supplies the code (its id), name and address; otherwise the invoice's
        // code, name and address are used with the NIF exactly as typed. Both branches set pagou
        // as the total, EUR as the currency, a 9-character unique string and two generated order
        // numbers.
        if(contrib != null) {
            fd = new Recibos(
                    -1,
                    myApplication.getSerie(),
                    ser2,
                    1,
                    2,
                    new Date(),
                    new Date(),
                    "",
                    0,
                    0,
                    ""+contrib.getId(),
                    contrib.getNome(),
                    contrib.getMorada(),
                    contrib.getLocali(),
                    contrib.getCp(),
                    contrib.getContrib(),
                    "",
                    ((myApplication.getCaixa() != null) ? "" + myApplication.getCaixa().getId() : ""),
                    0,
                    "",
                    null,
                    "",
                    "",
                    "",
                    pagou,
                    "EUR",
                    DadosApp.generateUniqueString(9),
                    DadosApp.generateNrOrdem(myApplication),
                    DadosApp.generateNrOrdem(myApplication),
                    "",
                    0,
                    false
            );
        }else{
            fd = new Recibos(
                    -1,
                    myApplication.getSerie(),
                    ser2,
                    1,
                    2,
                    new Date(),
                    new Date(),
                    "",
                    0,
                    0,
                    dven.getCodigo(),
                    dven.getNome(),
                    dven.getMorada(),
                    dven.getLocali(),
                    dven.getCp(),
                    txtNif.getText().toString(),
                    "",
                    ((myApplication.getCaixa() != null) ? "" + myApplication.getCaixa().getId() : ""),
                    0,
                    "",
                    null,
                    "",
                    "",
                    "",
                    pagou,
                    "EUR",
                    DadosApp.generateUniqueString(9),
                    DadosApp.generateNrOrdem(myApplication),
                    DadosApp.generateNrOrdem(myApplication),
                    "",
                    0,
                    false
            );
        }

        // Guards against reusing a receipt number: if a receipt line already exists for this
        // series and number, nothing is inserted and the error dialog is shown instead.
        if(!new DRecibos2Tabela(myApplication.getDb()).existeReciboNr(fd.getSerie(),fd.getNrdoc())) {
            // insereDados returns the new row id; only a positive id gets a signature.
            int idtmp = (int) fdb.insereDados(fd);
            if(idtmp > 0) {

                try {
                    // The signature chains onto the previous REC key for this series and covers
                    // the order number, document type, series, a fixed 1 and the amount. Any
                    // exception is only printed, so the receipt then stays without a hash.
                    String chavetmp = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(this,myApplication,"REC",myApplication.getSerie()), fd.getNrordemc(), "REC", myApplication.getSerie(), 1, pagou);
                    fd.setHash(chavetmp);
                    fd.setHash_ctrl(1);
                    new RecibosTabela(myApplication.getDb()).atualizaHash(idtmp, chavetmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Links this receipt (series, number ser2, header row idtmp) to the settled invoice
            // (series, type, number) for the amount pagou.
            drc = new DRecibos2(-1, myApplication.getSerie() ,
                    ser2,
                    dven.getSerie(),
                    dven.getTipo(),
                    new Date(),
                    dven.getNrdoc(),
                    0,
                    pagou,
                    DadosApp.generateNrOrdem(myApplication),
                    idtmp,
                    false
            );
            DRecibos2Tabela tabela = new DRecibos2Tabela(myApplication.getDb());
            boolean insert = tabela.insereDados(drc);
            if(!insert){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Não foi possivel completar\na acção")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }else{

                // The cash balance is read before the new movement is inserted and is stored in it
                // as the running balance.
                double saldo = new MovCaixaTabela(
                        myApplication.getDb(),
                        myApplication.getCaixa().getId()
                ).getSaldo();

                // An entry ("E") of type REC. The full receipt total goes to each checked payment
                // toggle, so if two toggles are checked both get the whole amount. The change is
                // worked out from the invoice as read before this payment was added: paid 120.00
                // against a total of 100.00 gives 20.00.
                MovCaixa movCaixa = new MovCaixa(
                        "REC",
                        "E",
                        "N",
                        "",
                        new Date(),
                        DadosApp.generateNrOrdem(myApplication),
                        -1,
                        fd.getSerie(),
                        ""+fd.getNrdoc(),
                        1,
                        fd.getTotal(),
                        tbDinh.isChecked()?fd.getTotal():0,
                        tbCheque.isChecked()?fd.getTotal():0,
                        tbMB.isChecked()?fd.getTotal():0,
                        //troco
                        (dven.getPago() > dven.getTotal())?dven.getPago() - dven.getTotal():0,
                        saldo
                );
                new MovCaixaTabela(myApplication.getDb(),
                        myApplication.getCaixa().getId()
                ).insert(movCaixa);

                // Integer.valueOf needs a numeric code; a client id always is, while the invoice's
                // code is used as stored.
                if(fd.getCodigo() != null) {
                    Clientes contrib2 = new ClientesTabela(myApplication.getDb()).getCliente(Integer.valueOf(fd.getCodigo()));

                    ContaCTabela contaCTabela = new ContaCTabela(myApplication.getDb());
                    // Adds a credit of pagou with no debit, and a balance equal to the client's
                    // previous balance plus pagou, e.g. 50.00 + 20.00 = 70.00.
                    contaCTabela.insereContaC(new ContaC(-1,
                            contrib2.getId(),
                            contrib2.getCodigo(),
                            fd.getDataemi(),
                            "REC",
                            myApplication.getSerie(),
                            ser2,
                            0,
                            pagou,
                            new ContaCTabela(myApplication.getDb()).retornaSaldo(contrib2.getId())+ pagou,
                            false
                    ));
                }

                // Saves the series as numero+1 only after the receipt line insert has succeeded.
                new SeriesTabela(myApplication.getDb()).updateSerie(serie2,"REC",myApplication.getSerie());

                Empresa empresa = null;
                EmpresaTabela etab = new EmpresaTabela(myApplication.getDb());
                Cursor cursor = etab.getDados();
                // Company data is needed both for the PDF and for printing; without a row neither
                // happens and only a toast is shown.
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    empresa = getEmpresa(cursor);
                    Empresa finalEmpresa = empresa;
                    // A print-zone id below 1 means there is no printer zone, so a PDF is made and
                    // the activity returns the invoice id.
                    if (myApplication.getCaixa().getZonaImpressaoID() < 1){
                        new CriaPDF(this, empresa).criaPDFRecibo(userid, idtmp, total, pagou, myApplication.getDb(), String.valueOf(fd.getNrdoc()), dven.getNrdoc());
                        setResult(Activity.RESULT_OK, new Intent().putExtra("id", dven.getId()));
                        finish();
                    }else {
                        if (cb_valoriza != null) {
                            cb_valoriza.isChecked();
                        }

                        // The configured receipt copy count applies unless REC is set to ask for
                        // copies, in which case getNrVias supplies it.
                        nrVias = myApplication.getNrvias_recibos(); // Impressão Normal

                        boolean usaEtPerguntaNumVias = DadosApp.perguntaVias("REC", myApplication);
                        if (usaEtPerguntaNumVias) {
                            nrVias = DadosApp.getNrVias(myApplication.getTipoDoc(), myApplication);
                        }
                        // For several copies, a worker thread and the UI thread take turns through
                        // lock. Each loop asks for an Ok, and the next loop prints one copy before
                        // asking again, so every copy, the first included, waits for a
                        // confirmation. With nrVias 2 the order is: ask 1, Ok, print (1), ask 2,
                        // Ok, print (2), then finish.
                        if(nrVias > 1) {
                            Dvenda finalDvenda = dven;
                            // Imprime uma via de cada vez, pedindo confirmação antes de cada impressão
                            Runnable runnable = new Runnable() {
                                // Monitor shared by the worker, which waits on it, and the
                                // dialog's Ok button, which notifies it.
                                private final Object lock = new Object();
                                // Only changed and read in runnables posted to the UI thread;
                                // these run in posting order, so the count is already raised when
                                // the check runs.
                                int impressoes = 0;
                                // Volatile because the UI thread clears it while the worker thread
                                // reads it as the loop condition.
                                private volatile boolean isEnabled = true;

                                // Makes the first loop skip printing so the first copy also waits
                                // for confirmation.
                                private boolean first = true;
                                @Override
                                public void run() {
                                    while (isEnabled) {
                                        if(first)
                                            first = false;
                                        else
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ImprimeDocumentoTask imprime_documento = new ImprimeDocumentoTask(finalEmpresa, null, fd,
                                                            drc, Emite.this, true, false,
                                                            0, true);

                                                    String[] params = {};
                                                    imprime_documento.execute(params);
                                                    impressoes++;
                                                }
                                            });
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When the count reaches nrVias, the loop is stopped
                                                // and the activity finishes, returning the invoice
                                                // id.
                                                if (impressoes < nrVias) {
                                                    try {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                                                        builder.setTitle("");
                                                        builder.setCancelable(false);
                                                        builder.setMessage("Continuar impressão " + (impressoes + 1) + "?\n" +
                                                                "Certifique-se que a impressora não esteja ocupada!");
                                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                synchronized (lock){
                                                                    lock.notify(); // wake up thread
                                                                }
                                                            }
                                                        });
                                                        builder.setCancelable(false);
                                                        // Waits for the printer timeout before showing the
                                                        // next prompt.
                                                        Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                        builder.show();
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }else{
                                                    isEnabled = false;
                                                    Emite.this.setResult(Activity.RESULT_OK, new Intent().putExtra("id", finalDvenda.getId()));
                                                    Emite.this.finish();
                                                }
                                            }
                                        });
                                        synchronized (lock){
                                            try {
                                                Log.e("sample", "work stopped 8. Waiting for dialog click.");
                                                // Blocks the worker until the dialog's Ok calls
                                                // notify; an interrupt is ignored and the loop goes
                                                // on.
                                                lock.wait();  // wait for thread notification
                                            } catch(InterruptedException ie){
                                            }
                                        }
                                    }
                                }
                            };
                            new Thread(runnable).start();
                            // As with the document's copies, the activity finishes after the last
                            // copy (above), not while the copy dialogs are still to come.
                            cursor.close();
                            return;
                        }else{
                            // A single copy is printed directly with no confirmation prompt.
                            ImprimeDocumentoTask imprime_documento = new ImprimeDocumentoTask(finalEmpresa, null, fd,
                                    drc, Emite.this, true, false,
                                    0, true);
                            String[] params = {};
                            imprime_documento.execute(params);
                        }
                    }
                }else{
                    Toast.makeText(this,"Ocorreu um erro ao carregar os listDados da empresa.",Toast.LENGTH_LONG).show();
                }
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

                // Runs on every path where the receipt line was inserted, including straight after
                // the single copy's print task has been started.
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Já existe um Recibo com o mesmo número\nVerificar Recibos emitidos e séries.")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Re-enables btnEmitir after a duplicate number so the user can check
                            // the series and try again.
                            btnEmitir.setEnabled(true);
                        }
                    })
                    .show();
        }
    }

    /*
     * Recomputes the sale total for the current account from its stored lines, and reads or opens
     * cash-register records. atualizaTotal takes the client from codCliente and then follows one of
     * several paths: a receipt or reversal, a client subject to IRS withholding, or an ordinary
     * client. For each line it picks a price, adjusts it for VAT exemption and the line discount, and
     * rounds it to two decimals before summing. It then stores the sum in total, applies the global
     * percentage from txtDesc1, and writes txtTotal and txtPagou. verificaCaixa and abreCaixa both
     * work on the table named "fecho" plus the register code.
     */
    /*
     * Activity that holds the sale-closing fields; atualizaTotal reads codCliente, recibo, estorna
     * and the three views, so they must be set before it runs.
     */

        /**
         * Every path ends by writing txtTotal and setting txtPagou, either to "0.00€" for FAC
         * documents or to the total in plain dot-decimal form; only the client paths loop over the
         * account lines.
         */
        private void atualizaTotal() {
            // The formatter forces '.' as the decimal separator so its output can go straight into
            // Double.valueOf whatever the device locale; for example 12.345 becomes "12.35".
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(decimalFormatSymbols);
            ClientesTabela clientesTabela = new ClientesTabela(myApplication.getDb());
            Clientes cliente = clientesTabela.getCliente(codCliente);
            // A null client sends control to the final else, which shows getTotal() without
            // touching any line.
            if (cliente != null) {
                if (recibo || estorna) {
                    // The discount text has "%" and spaces stripped and is then parsed, so "10 %"
                    // gives 10; text that is not a number makes Double.valueOf throw
                    // NumberFormatException.
                    double desconto_global = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", ""));
                    desconto_global = desconto_global /100;
                    txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal()));
                    // Invoices of type FAC start with nothing paid; every other document type
                    // pre-fills the paid field with the full total.
                    if (myApplication.getTipoDoc().equals("FAC")) {
                        txtPagou.setText("0.00€");
                    } else {
                        String prod_pagou = DadosApp.formatoTotal.format(getTotal());
                        // These three replacements turn a grouped, comma-decimal string such as
                        // "1.234,50" into "1234.50" and drop any whitespace.
                        prod_pagou = prod_pagou.replace(".", "");
                        prod_pagou = prod_pagou.replace(",",".");
                        prod_pagou = prod_pagou.replaceAll("\\s","");
                        txtPagou.setText(prod_pagou);
                    }
                } else {
                    // Clients whose getIrs() is 1 have withholding taken off their total.
                    if (cliente.getIrs() == 1) {
                        double subtotal = 0;
                        double total_retencao = 0;
                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        // Reads the stored lines of the current account at the current location;
                        // the cursor is closed after the loop.
                        Cursor c = proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                        Cursor c_dados_empresa;
                        // When the account has no lines, nothing in this block runs, so txtTotal,
                        // txtPagou and total keep their previous values.
                        if (c.getCount() > 0) {
                            while (c.moveToNext()) {
                                ProdutosTabela produtos = new ProdutosTabela(myApplication.getDb());
                                double preco = 0;
                                double total_linha = 0;
                                double defRet = 0;
                                // Each line is matched to its product by cod_produto; a line with
                                // no product row adds nothing on this path.
                                Cursor c_produtos = produtos.getProdCod(c.getString(c.getColumnIndexOrThrow("cod_produto")));
                                if (c_produtos.getCount() > 0) {
                                    c_produtos.moveToNext();
                                    FamiliasTabela familiasTabela = new FamiliasTabela(myApplication.getDb());
                                    // The product's Familia column selects the family row, and
                                    // that row's IRS column gives the withholding percentage.
                                    Cursor c_familia = familiasTabela.getFamilia(c_produtos.getString(c_produtos.getColumnIndexOrThrow("Familia")));
                                    if (c_familia.getCount() > 0) {
                                        c_familia.moveToNext();
                                        // Only lines whose family has an IRS rate above zero reach
                                        // the price and total code, so only they add to subtotal
                                        // and total_retencao.
                                        if (c_familia.getDouble(c_familia.getColumnIndexOrThrow("IRS")) > 0) {
                                            // Lines where the price is asked at sale time, or that
                                            // belong to a menu, keep the price stored on the line;
                                            // otherwise the client's tier 0 to 3 selects pvp1 to
                                            // pvp4, and any other tier leaves preco at 0.
                                            if (c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pedepreco")) == 1 ||
                                                    c.getInt(c.getColumnIndexOrThrow("menu")) > 0 || c.getInt(c.getColumnIndexOrThrow("ref_menu")) > 0) {
                                                preco = c.getDouble(c.getColumnIndexOrThrow("preco"));
                                            } else if (cliente.getPvp() == 0) {
                                                preco = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp1"));
                                            } else if (cliente.getPvp() == 1) {
                                                preco = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp2"));
                                            } else if (cliente.getPvp() == 2) {
                                                preco = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp3"));
                                            } else if (cliente.getPvp() == 3) {
                                                preco = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp4"));
                                            }
                                            // Withholding base: the gross value divided by one
                                            // plus the figure retornaIVA gives for the line's VAT
                                            // code; for example qt 2, preco 12.30 and a figure of
                                            // 0.23 give 24.60 / 1.23 = 20.00.
                                            defRet = (c.getDouble(c.getColumnIndexOrThrow("qt")) * preco) / (DadosApp.retornaIVA(c.getInt(c.getColumnIndexOrThrow("iva_codigo")),myApplication) + 1);
                                            // Company data is queried again for every line and
                                            // closed at the end of the same block.
                                            c_dados_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                            if (c_dados_empresa.getCount() > 0) {
                                                c_dados_empresa.moveToNext();
                                            }
                                            // A non-empty company exemption code or a positive
                                            // client exemption removes VAT through
                                            // retornaValorSemIva, but only for VAT codes above 1;
                                            // other lines fall back to the plain discounted value.
                                            if ((getEmpresa(c_dados_empresa) != null && !getEmpresa(c_dados_empresa).getCodmotivo().equals(""))
                                                    || cliente.getIsencao() > 0) {
                                                if (c.getInt(c.getColumnIndexOrThrow("iva_codigo")) > 1) {
                                                    total_linha = DadosApp.retornaValorSemIva(preco, c_produtos.getInt(c_produtos.getColumnIndexOrThrow("Iva")),
                                                            c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                                } else {
                                                    // Gross value less the line discount percentage; for
                                                    // example qt 3, preco 10 and desc 10 give 30 - 3 =
                                                    // 27.
                                                    total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * preco -
                                                            ((preco * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                                }
                                            } else {
                                                total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * preco -
                                                        ((preco * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                            }
                                            // Each line is rounded to two decimals before it is
                                            // summed, so the subtotal matches the sum of the
                                            // printed lines.
                                            String valor_total_linha = df.format(total_linha);
                                            valor_total_linha = valor_total_linha.replace("€", "");
                                            subtotal += Double.valueOf(valor_total_linha);
                                            // Withholding is the family rate applied to the base;
                                            // for example IRS 25 on a base of 20.00 gives 5.00,
                                            // also rounded per line.
                                            String valor_retencao = df.format(((c_familia.getDouble(c_familia.getColumnIndexOrThrow("IRS"))) / 100) * defRet);
                                            valor_retencao = valor_retencao.replace("€", "");
                                            total_retencao += Double.valueOf(valor_retencao);
                                            if (c_dados_empresa != null && !c_dados_empresa.isClosed()) {
                                                c_dados_empresa.close();
                                            }
                                        }
                                    }
                                    if (c_familia != null) {
                                        c_familia.close();
                                    }
                                }
                                if (c_produtos != null) {
                                    c_produtos.close();
                                }
                            }

                            double desconto_global = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", ""));
                            desconto_global = desconto_global /100;
                            total = subtotal;
                            // The display takes off withholding and the global discount of the
                            // subtotal; for example subtotal 100, withholding 25 and a 10%
                            // discount show 100 - 25 - 10 = 65.
                            txtTotal.setText("Total: " + DadosApp.formatoTotal.format(total - total_retencao - (subtotal * desconto_global)));
                            if (myApplication.getTipoDoc().equals("FAC")) {
                                txtPagou.setText("0.00€");
                            } else {
                                String prod_pagou = DadosApp.formatoTotal.format(getTotal());
                                prod_pagou = prod_pagou.replace(".", "");
                                prod_pagou = prod_pagou.replace(",",".");
                                prod_pagou = prod_pagou.replaceAll("\\s","");
                                txtPagou.setText(prod_pagou);
                            }
                            // Both messages are shown only when the account had lines to
                            // recalculate.
                            Toast.makeText(this, "Cliente Sujeito a Retenção na Fonte", Toast.LENGTH_LONG).show();
                            Toast.makeText(this, "Total atualizado", Toast.LENGTH_LONG).show();
                        }
                        if (c != null) {
                            c.close();
                        }
                    } else {

                        // Declared outside the loop, so each branch below must assign it for every
                        // line, or a previous line's price would carry over.
                        double prod_preco_unitario = 0;
                        final ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        final Cursor c = proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                        double subtotal = 0;
                        Cursor c_dados_empresa;
                        if (c.getCount() > 0) {
                            while (c.moveToNext()) {
                                final ProdutosTabela produtos = new ProdutosTabela(myApplication.getDb());
                                final Cursor c_produtos = produtos.getProdCod(c.getString(c.getColumnIndexOrThrow("cod_produto")));
                                double prod_preco_linha = 0;
                                double prod_total_linha = 0;
                                if (c_produtos.getCount() > 0) {
                                    c_produtos.moveToNext();
                                    // The same price-selection rule as the withholding path,
                                    // except that an unknown tier sets the price to 0 explicitly.
                                    if (c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pedepreco")) == 1 ||
                                            c.getInt(c.getColumnIndexOrThrow("menu")) > 0 || c.getInt(c.getColumnIndexOrThrow("ref_menu")) > 0) {
                                        prod_preco_unitario = c.getDouble(c.getColumnIndexOrThrow("preco"));
                                    } else if (cliente.getPvp() == 0) {
                                        prod_preco_unitario = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp1"));
                                    } else if (cliente.getPvp() == 1) {
                                        prod_preco_unitario = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp2"));
                                    } else if (cliente.getPvp() == 2) {
                                        prod_preco_unitario = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp3"));
                                    } else if (cliente.getPvp() == 3) {
                                        prod_preco_unitario = c_produtos.getDouble(c_produtos.getColumnIndexOrThrow("pvp4"));
                                    } else {
                                        // Explicit reset, because this variable lives across loop
                                        // iterations.
                                        prod_preco_unitario = 0;
                                    }
                                    c_dados_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    if (c_dados_empresa.getCount() > 0) {
                                        c_dados_empresa.moveToNext();
                                    }
                                    // A company exemption code strips VAT from any product whose
                                    // price is not asked at sale time, whatever its VAT code;
                                    // products with a variable price go to the client-exemption
                                    // checks instead.
                                    if (getEmpresa(c_dados_empresa) != null && !getEmpresa(c_dados_empresa).getCodmotivo().equals("")
                                            && c_produtos.getInt(c_produtos.getColumnIndexOrThrow("pedepreco")) == 0) {
                                        prod_total_linha = DadosApp.retornaValorSemIva(prod_preco_unitario, c_produtos.getInt(c_produtos.getColumnIndexOrThrow("Iva")),
                                                c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                    } else {
                                        // A client exemption strips VAT only from lines whose VAT
                                        // code is above 1.
                                        if (cliente.getIsencao() > 0) {
                                            if (c.getInt(c.getColumnIndexOrThrow("iva_codigo")) > 1) {
                                                prod_total_linha = DadosApp.retornaValorSemIva(prod_preco_unitario, c_produtos.getInt(c_produtos.getColumnIndexOrThrow("Iva")),
                                                        c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                            } else {
                                                prod_total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * prod_preco_unitario -
                                                        ((prod_preco_unitario * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                            }
                                        } else {
                                            prod_total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * prod_preco_unitario -
                                                    ((prod_preco_unitario * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                        }
                                    }
                                    if (c_dados_empresa != null && !c_dados_empresa.isClosed()) {
                                        c_dados_empresa.close();
                                    }
                                    // The rounded string is parsed back so the subtotal adds only
                                    // two-decimal values; for example 26.999 becomes 27.00.
                                    prod_preco_linha = Double.valueOf(df.format(prod_total_linha)
                                            .replace("€", "").replaceAll("\\s", "")
                                            .replace(" ", ""));
                                } else {
                                    // Without a product row, the price and VAT code stored on the
                                    // line itself are used.
                                    prod_preco_unitario = c.getDouble(c.getColumnIndexOrThrow("preco"));
                                    c_dados_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                    if (c_dados_empresa.getCount() > 0) {
                                        c_dados_empresa.moveToNext();
                                    }
                                    // The line's own VAT code is passed here, where the product
                                    // path passes the product's Iva column.
                                    if (getEmpresa(c_dados_empresa) != null && !getEmpresa(c_dados_empresa).getCodmotivo().equals("")) {
                                        prod_total_linha = DadosApp.retornaValorSemIva(prod_preco_unitario, c.getInt(c.getColumnIndexOrThrow("iva_codigo")),
                                                c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                    } else if (cliente.getIsencao() > 0 && c.getInt(c.getColumnIndexOrThrow("iva_codigo")) > 1) {
                                        prod_total_linha = DadosApp.retornaValorSemIva(prod_preco_unitario, c.getInt(c.getColumnIndexOrThrow("iva_codigo")),
                                                c.getDouble(c.getColumnIndexOrThrow("qt")), c.getDouble(c.getColumnIndexOrThrow("desc")), 0, myApplication);
                                    } else if (!DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                        prod_total_linha = (prod_preco_unitario * (c.getDouble(c.getColumnIndexOrThrow("iva_codigo")) + 1)) * c.getDouble(c.getColumnIndexOrThrow("qt"));
                                        double prod_desconto = (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100) * prod_total_linha;
                                        prod_total_linha = prod_desconto;
                                    } else {
                                        prod_total_linha = c.getDouble(c.getColumnIndexOrThrow("qt")) * prod_preco_unitario -
                                                ((prod_preco_unitario * c.getDouble(c.getColumnIndexOrThrow("qt"))) * (c.getDouble(c.getColumnIndexOrThrow("desc")) / 100));
                                    }
                                    if (c_dados_empresa != null && !c_dados_empresa.isClosed()) {
                                        c_dados_empresa.close();
                                    }
                                    prod_preco_linha = Double.valueOf(df.format(prod_total_linha)
                                            .replace("€", "").replaceAll("\\s", "")
                                            .replace(" ", ""));
                                }
                                // Runs once per line, including lines with no product row.
                                subtotal += prod_preco_linha;
                                if (c_produtos != null) {
                                    c_produtos.close();
                                }
                            }

                            // Tier numbers start at 0, so a client with tier 2 is reported as
                            // PVP3.
                            Toast.makeText(this, "Preços de Venda Carregados: PVP" + (cliente.getPvp() + 1), Toast.LENGTH_LONG).show();
                            if (cliente.getIsencao() > 0) {
                                Toast.makeText(this, "Cliente com isenção de IVA", Toast.LENGTH_LONG).show();
                            }
                        }
                        if (c != null) {
                            c.close();
                        }
                        // Unlike the withholding path, this runs even when the account has no
                        // lines, which sets total to 0 and shows a zero total.
                        double desconto_global = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", ""));
                        desconto_global = desconto_global / 100;
                        total = subtotal;
                        // For example subtotal 80 and a discount of "5%" show 80 - 4 = 76.
                        txtTotal.setText("Total: " + DadosApp.formatoTotal.format(total - (subtotal * desconto_global)));
                        if (myApplication.getTipoDoc().equals("FAC")) {
                            txtPagou.setText("0.00€");
                        } else {
                            String prod_pagou = DadosApp.formatoTotal.format(getTotal());
                            prod_pagou = prod_pagou.replace(".", "");
                            prod_pagou = prod_pagou.replace(",",".");
                            prod_pagou = prod_pagou.replaceAll("\\s","");
                            txtPagou.setText(prod_pagou);
                        }
                    }

                }
            } else {
                // Path for a missing client: only getTotal() is shown.
                double desconto_global = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", ""));
                txtTotal.setText("Total: " + DadosApp.formatoTotal.format(getTotal()));
                if (myApplication.getTipoDoc().equals("FAC")) {
                    txtPagou.setText("0.00€");
                } else {
                    String prod_pagou = DadosApp.formatoTotal.format(getTotal());
                    prod_pagou = prod_pagou.replace(".", "");
                    prod_pagou = prod_pagou.replace(",",".");
                    prod_pagou = prod_pagou.replaceAll("\\s","");
                    txtPagou.setText(prod_pagou);
                }
            }
        }

        /**
         * Returns true only when a register is set and the last row of fecho plus codcaixa has a
         * blank "fecho" column; an empty table or no register gives false.
         */
        private boolean verificaCaixa(String codcaixa) {
            //ultimo fecho
            if (myApplication.getCaixa() != null) {
                // The register code is appended to the table name, so each register has its own
                // closing table.
                String query = "select * from fecho" + codcaixa;
                Cursor c = myApplication.getDb().rawQuery(query, null);
                if (c.getCount() > 0) {
                    // Only the most recent row, the last one returned by the query, decides the
                    // result.
                    c.moveToLast();
                    // StringUtils.isNotBlank treats null, empty and whitespace-only values alike,
                    // so any of these counts as blank.
                    if (StringUtils.isNotBlank(c.getString(c.getColumnIndexOrThrow("fecho")))) {
                        c.close();
                        return false;
                    } else {
                        // Logs the code and the first column of the last row before returning
                        // true.
                        Log.v("VERIFICA", "CodCAIXA--> " + codcaixa + "  " + c.getString(0));
                        c.close();
                        return true;
                    }
                } else {
                    if (c != null) {
                        c.close();
                    }
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Inserts a new row with the current date, time and operator username into the register's
         * fecho table, and reports whether the insert succeeded.
         */
        private boolean abreCaixa(String codcaixa) {
            //abre caixa
            if (myApplication.getCaixa() != null) {
                ContentValues valores_fecho = new ContentValues();
                // The date uses DadosApp.FORMATO_DATA_SQLITE and the time uses formatoHora, each
                // in its own column.
                valores_fecho.put("dataa", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
                valores_fecho.put("horaa", DadosApp.formatoHora.format(new Date()));
                valores_fecho.put("opera", myApplication.getUtilizador().getUsername());
                // The row is given no value for "fecho", the column that verificaCaixa tests.
                long idFCAB = myApplication.getDb().insert("fecho" + codcaixa, null, valores_fecho);
                // SQLiteDatabase.insert returns -1 on failure, so any other row id means success.
                return idFCAB != -1;
            } else {
                // With no register set, nothing is written and the method still reports true.
                return true;
            }

        }

    /*
     * Recalculates the prices of the lines on the current account and writes them back. The customer's
     * price tier and the VAT rules of the company, the customer and the document type decide each
     * price, and the running sum goes into total. It also fills the form fields from a supplier, sums
     * the quantities of a product on the daily guide read from shared preferences, and records a stock
     * movement for a document line. The methods share codCliente, codFornece, total and the
     * application object, which supplies the database, the current account, the cash register and the
     * document type.
     */

    /**
     * Visits every line of the current account, works out a new unit price, adds quantity times
     * price less discount to total, and saves the line with that price.
     */
    private void atualizaPrecosProFaturar()
    {
        if(codCliente>-1)
        {
            int contem;
            double  precoCliente=0;
            total=0;
            // Loaded once for the whole loop: getPvp picks the price column and getIsencao
            // triggers VAT removal for every line.
            Clientes cliente=new ClientesTabela(myApplication.getDb()).getCliente(codCliente);
            // Lines are selected by the current account number, passed as text, and the current
            // place code.
            Cursor dados_conta=new ProFaturarTabela(myApplication.getDb()).getDadosMesa(""+this.myApplication.getConta().getConta(),this.myApplication.getLocal().getCodigo());
            if(dados_conta.getCount()>0)
            {
                while (dados_conta.moveToNext())
                {
                    // The product row is looked up by the line's product code; when it is missing,
                    // the line's stored price is used instead.
                    Cursor dados=new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(dados_conta.getString(dados_conta.getColumnIndexOrThrow("cod_produto")));

                    // comiva equal to 1 means the stored price already includes VAT; the removal
                    // rules below only apply when it does.
                    if(dados_conta.getInt(dados_conta.getColumnIndexOrThrow("comiva"))==1)
                        contem=1;
                    else
                        contem=0;

                    if(dados.getCount()>0)
                    {
                        dados.moveToNext();

                        // The tier price is used only for a product that does not ask for its
                        // price, is neither a menu nor part of one, and has a non-zero line code;
                        // any other line keeps its stored preco.
                        if(dados.getInt(dados.getColumnIndexOrThrow("pedepreco"))!=1 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("ref_menu"))<=0 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("menu"))<=0 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("codigo"))!=0) // se nao for combinado
                        {
                            // Tier 0 reads pvp1, 1 reads pvp2, 2 reads pvp3 and 3 reads pvp4; any
                            // other tier value makes the price 0.
                            if(cliente.getPvp()==0)
                            {
                                precoCliente=dados.getDouble(dados.getColumnIndexOrThrow("pvp1"));

                                // For a line not flagged as VAT-included, the tier price is passed
                                // through retornaValorSemIva with the product's Iva code.
                                if(contem==0)
                                    precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                            }
                            else if(cliente.getPvp()==1)
                            {
                                precoCliente=dados.getDouble(dados.getColumnIndexOrThrow("pvp2"));

                                if(contem==0)
                                    precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);

                            }
                            else if(cliente.getPvp()==2)
                            {
                                precoCliente=dados.getDouble(dados.getColumnIndexOrThrow("pvp3"));

                                if(contem==0)
                                    precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                            }
                            else if(cliente.getPvp()==3)
                            {
                                precoCliente=dados.getDouble(dados.getColumnIndexOrThrow("pvp4"));

                                if(contem==0)
                                    precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                            }
                            else
                                precoCliente=0;
                        }
                        else
                            precoCliente=dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("preco"));

                        // dados da empresa
                        Cursor dadosE = new EmpresaTabela(myApplication.getDb()).getDados();
                        // The company cursor is opened again for every line, and it must sit on
                        // its first row before getEmpresa reads the columns of the current row.
                        if(dadosE.getCount() > 0){
                            dadosE.moveToNext();
                        }

                        //verificar se a empresa tem motivo de isencao
                        if(getEmpresa(dadosE) != null && !getEmpresa(dadosE).getCodmotivo().equals("") && dados.getInt(dados.getColumnIndexOrThrow("pedepreco")) == 0 && contem != 0) {
                            // The first matching rule removes VAT: the company has a non-empty
                            // exemption code, the customer is exempt and the line's iva_codigo is
                            // above 1, or the selected document type does not include VAT. Each
                            // rule also needs pedepreco 0 and a VAT-included line.
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                        }// se o cliente for isento retirar o IVA ao produto
                        else if(cliente.getIsencao()> 0 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("iva_codigo")) > 1 && dados.getInt(dados.getColumnIndexOrThrow("pedepreco")) == 0 && contem != 0)
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);
                        else if(!DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(),myApplication) && dados.getInt(dados.getColumnIndexOrThrow("pedepreco"))==0 && contem!=0)
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados.getInt(dados.getColumnIndexOrThrow("Iva")),1,0,0,myApplication);

                        // The company cursor is closed before the next line so that one cursor is
                        // not left open per account line.
                        if(dadosE != null && !dadosE.isClosed()){
                            dadosE.close();;
                        }

                        // Line value is qt × price minus retornaValorDesconto; for example qt 2 at
                        // 5.00 gives 10.00 before the discount on desc is taken off.
                        total+= dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt"))*precoCliente-DadosApp.retornaValorDesconto(precoCliente,dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("desc")));

                    }
                    else
                    {
                        // With no product row the stored price is kept, and VAT is removed using
                        // the line's own iva_codigo. Here only the company and customer exemption
                        // rules apply; the customer rule does not look at comiva, and the
                        // document-type rule is not checked.
                        precoCliente=dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("preco"));

                        // dados da empresa
                        Cursor dadosE = new EmpresaTabela(myApplication.getDb()).getDados();
                        if(dadosE.getCount() > 0){
                            dadosE.moveToNext();
                        }

                        //verificar se a empresa tem motivo de isencao
                        if(getEmpresa(dadosE) != null && !getEmpresa(dadosE).getCodmotivo().equals("") && contem != 0) {
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados_conta.getInt(dados_conta.getColumnIndexOrThrow("iva_codigo")),1,0,0,myApplication);
                        }
                        else if(cliente.getIsencao()> 0 && dados_conta.getInt(dados_conta.getColumnIndexOrThrow("iva_codigo")) > 1)
                            precoCliente=DadosApp.retornaValorSemIva(precoCliente,dados_conta.getInt(dados_conta.getColumnIndexOrThrow("iva_codigo")),1,0,0,myApplication);

                        if(dadosE != null && !dadosE.isClosed()){
                            dadosE.close();;
                        }

                        total+= dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt"))*precoCliente-DadosApp.retornaValorDesconto(precoCliente,dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("desc")));
                    }

                    // Closes the product cursor on both paths, whether or not the product row was
                    // found.
                    if(dados != null ){
                        dados.close();;
                    }

                    // The line is rebuilt with its own values except the new price, a fixed 0 for
                    // the fourth field, and a VAT code of 1 when the customer is exempt.
                    ProFaturar consumo= new ProFaturar(dados_conta.getInt(dados_conta.getColumnIndexOrThrow("codigo")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("cod_produto")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("conta")),0,dados_conta.getInt(dados_conta.getColumnIndexOrThrow("pedido")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("menu")),
                            dados_conta.getInt(dados_conta.getColumnIndexOrThrow("ref_menu")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("num_menu")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("qt")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("desc")),precoCliente,dados_conta.getString(dados_conta.getColumnIndexOrThrow("descricao")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("unidade")),
                            cliente.getIsencao()>0? 1:dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("iva_codigo")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("propri")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("local")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("ref_pedido")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("comiva")),dados_conta.getDouble(dados_conta.getColumnIndexOrThrow("irs")),dados_conta.getString(dados_conta.getColumnIndexOrThrow("tipoo")),dados_conta.getInt(dados_conta.getColumnIndexOrThrow("serieo")),
                            dados_conta.getInt(dados_conta.getColumnIndexOrThrow("nrdoco")));
                    // The update is keyed by the line's codigo; a failure only shows a message and
                    // the loop moves on to the next line.
                    if(!new ProFaturarTabela(myApplication.getDb()).updateProd(String.valueOf(consumo.getCodigo()),consumo))
                    {
                        Toast.makeText(this,"Ocorreu um erro ao atualizar os preços de venda dos produtos.",Toast.LENGTH_LONG).show();
                    }
                }
            }
            if(dados_conta != null){
                dados_conta.close();;
            }
            // Rounding happens once at the end, so the per-line values are summed at full
            // precision.
            total= DadosApp.round(total, DadosApp.NR_CASAS_DECIMAIS);
        }
    }

    /**
     * Copies the name, tax number, address, locality, postcode and country of the supplier at
     * codFornece into the form; the text fields must already be bound.
     */
    private void carregaFornecedor(){
        this.fornecedor = new FornecedorTabela(this.myApplication.getDb()).getFornecedor(codFornece);
        this.txtNome.setText(this.fornecedor.getNome());
        this.txtNif.setText(this.fornecedor.getContrib());
        this.txtMorada.setText(this.fornecedor.getMorada());
        this.txtLocalidade.setText(this.fornecedor.getLocalidade());
        this.txtCodigoPostal.setText(this.fornecedor.getCp());
        this.txt_pais1.setText(this.fornecedor.getPais());
    }

    // Check if there is any connectivity
    private boolean isNetworkAvailable() {
        // The connectivity service is taken from the activity's context.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected; a missing
        // network counts as unavailable.
        return (info != null && info.isConnected());
    }

    /**
     * Adds up the qt column of every row for this product under the current document series and
     * the guide number kept in shared preferences.
     */
    private double retornaQuantidadeGuiaDiariaVendida(String codProduto)
    {
        double total=0;
        SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The stored guide number is parsed as an integer, so a non-numeric stored value makes
        // Integer.valueOf throw NumberFormatException; when none is stored, -1 is used.
        Cursor docsDiarios=new DdvendaTabela(myApplication.getDb()).getQtProdDiaria(myApplication.getSerieDocumentos().getSerie(),Integer.valueOf(preferences.getString(DadosApp.NR_GUIA, "-1")),codProduto);
        if(docsDiarios.getCount()>0)
        {
            while (docsDiarios.moveToNext())
            {
                total+=docsDiarios.getDouble(docsDiarios.getColumnIndexOrThrow("qt"));
            }
        }
        // The cursor is closed before the sum is returned; when no rows are found, the result is
        // 0.
        if(docsDiarios != null && !docsDiarios.isClosed()){
            docsDiarios.close();;
        }
        return  total;
    }

    /**
     * Adds up the qt column of the rows on the guide for this product, in the same way as the
     * daily sale sum but through getProdsGuia.
     */
    private double retornaQuantidadeGuiaDiariaEmGuia(String codProduto)
    {
        double total=0;
        SharedPreferences preferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Unlike the daily sale sum, the guide number goes to the query as stored text and is not
        // parsed.
        Cursor docsDiarios=new DdvendaTabela(myApplication.getDb()).getProdsGuia(preferences.getString(DadosApp.NR_GUIA, ""),myApplication.getSerieDocumentos().getSerie(),codProduto);
        if(docsDiarios.getCount()>0)
        {
            while (docsDiarios.moveToNext())
            {
                total+=docsDiarios.getDouble(docsDiarios.getColumnIndexOrThrow("qt"));
            }
        }
        if(docsDiarios != null && !docsDiarios.isClosed()){
            docsDiarios.close();;
        }
        return  total;
    }

    /**
     * Builds an Empresa from whatever row the cursor is on, so the caller must have moved it to a
     * row first. Several fields are filled with fixed empty strings, 0 or false rather than read
     * from the cursor.
     */
    private Empresa getEmpresa(Cursor cursor)
    {
        Empresa empresa;
        empresa = new Empresa(
                cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                cursor.getString(cursor.getColumnIndexOrThrow("Atividade")),
                cursor.getString(cursor.getColumnIndexOrThrow("Morada")),
                cursor.getString(cursor.getColumnIndexOrThrow("Localizacao")),
                cursor.getString(cursor.getColumnIndexOrThrow("CP")),
                cursor.getString(cursor.getColumnIndexOrThrow("EMAIL")),
                "",
                cursor.getString(cursor.getColumnIndexOrThrow("REG_COM")),
                cursor.getString(cursor.getColumnIndexOrThrow("CONSERV")),
                cursor.getString(cursor.getColumnIndexOrThrow("CAE")),
                "",
                "",
                cursor.getString(cursor.getColumnIndexOrThrow("Telefone")),
                cursor.getString(cursor.getColumnIndexOrThrow("telemovel")),
                cursor.getString(cursor.getColumnIndexOrThrow("FAX")),
                cursor.getInt(cursor.getColumnIndexOrThrow("Contribuinte")),
                "",
                cursor.getString(cursor.getColumnIndexOrThrow("CODMOTIVO")),
                cursor.getDouble(cursor.getColumnIndexOrThrow("CAPITAL")),
                0,
                cursor.getString(cursor.getColumnIndexOrThrow("userat")),
                cursor.getString(cursor.getColumnIndexOrThrow("passat")),
                cursor.getString(cursor.getColumnIndexOrThrow("iban")),
                cursor.getString(cursor.getColumnIndexOrThrow("swift")),
                false);
        return  empresa;
    }

    // region Stock Movements

        private void insereStock(Dvenda documento, Ddvenda detalheDocumento) {

            getIntent().getStringExtra("DOCUMENTO_SELECIONADO");

            // Nothing is recorded unless there is a cash register with a store id above zero, the
            // line has a non-blank reference, and the document type is FAC, FS, FR, ND, NC or GD.
            if (myApplication.getCaixa() == null || myApplication.getCaixa().getLojaId() <= 0 ||
                    StringUtils.isBlank(detalheDocumento.getRef()) || !Arrays.asList("FAC", "FS", "FR", "ND", "NC", "GD").contains(myApplication.getTipoDoc())) return;

            // For NC and GD the store goes into the first store argument of the movement; for
            // every other allowed type it goes into the second.
            final boolean lDevolucao = Arrays.asList("NC", "GD").contains(myApplication.getTipoDoc());

            // The store is loaded from the cash register's store id, already checked above zero by
            // the guard.
            Loja objLoja = new LojasTabela(myApplication.getDb()).getObjeto(myApplication.getCaixa().getLojaId());

            // The movement takes the line's propri and quantity, a number from generateNrOrdem,
            // the current date, the document series and number as text, the product by its
            // reference, and a movement type named by the document type.
            MovStock objMovStock = new MovStock(detalheDocumento.getPropri(),
                    DadosApp.generateNrOrdem(myApplication),
                    new Date(),
                    documento.getSerie(),
                    String.valueOf(documento.getNrdoc()),
                    1,
                    detalheDocumento.getQt(),
                    0,
                    new Produtos(detalheDocumento.getRef()),
                    lDevolucao ? objLoja : null,
                    lDevolucao ? null : objLoja,
                    new TipoMovSto(myApplication.getTipoDoc()),
                    false,
                    null,
                    null,
                    null,
                    null,
                    -1
            );

            // The result of the insert is not checked, so a failed insert does not stop the
            // caller.
            new MovStockTabela(myApplication.getDb()).insertStock(objMovStock);
        }

    // endregion

    /*
     * Turns the items staged for the current account and location into a stored sale document. It is
     * either an editable draft (Dvendar with Ddvendar lines) or a final document (Dvenda with Ddvenda
     * lines). For a final document, emiteDoc then chains a signature hash, may add a receipt, records
     * a cash movement and a customer account entry, advances the series number, and prints, emails or
     * writes a PDF. Form widgets supply totals, payment and transport data, and MyApplication supplies
     * the shared database. Fields such as idDvendar, troco, nrVias and estorna carry state into
     * emiteDoc, and extra print copies run on a thread that waits for one dialog confirmation per
     * copy.
     */

    /**
     * Stores a document of type tipo and, for a final document, runs every follow-up step. perc is
     * the percentage applied to each line value to get its irs_linha; taxa_scais is stored in the
     * header. deseja_nota_credito links the document to a GT, loja_gera_recibo forces a receipt,
     * and deseja_guardar selects draft instead of final. Form-field parsing errors throw before
     * any row is written, while database failures are reported through dialogs.
     */
    private void emiteDoc(String tipo, Clientes cliente, double perc, double taxa_scais,
                          String referencia, boolean deseja_nota_credito, boolean loja_gera_recibo, boolean deseja_guardar) throws Exception {
        System.out.println("EmiteDoc(Emite:7259):" + deseja_nota_credito+ "\nRecibo: "+loja_gera_recibo+"\nRascunho: "+deseja_guardar);
        double total;

        // Set only from the customer's exemption code below. empresa_isenta covers the
        // company-wide case, and either flag switches the line calculation to
        // DadosApp.retornaValorSemIva.
        boolean documento_isento = false;

            // When IVA is included, the total comes from the label instead of getTotal(). For
            // "Total: 1.234,56€", removing the prefix and the last character leaves "1.234,56".
            // Dropping the thousands dot and turning the comma into a dot then gives 1234.56.
            if (DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication)) {

                total = Double.valueOf(txtTotal.getText().toString().replace("Total: ", "")
                        .substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1)
                        .replace(".", "").replace(",", ".").
                                replaceAll("\\s", ""));
            } else {

                total = getTotal();
            }

        //Valor pago
       double pagou = Double.valueOf(txtPagou.getText().toString().replace("€", "").replaceAll("\\s", ""));
        //Documento Isento
        String motivo_iva_isento = "";
        boolean empresa_isenta = false;
        // The company's CODMOTIVO decides exemption for the whole company. A non-empty code sets
        // empresa_isenta and becomes the exemption reason stored in the header. With no company
        // row, the reason stays empty.
        Cursor cur = new EmpresaTabela(myApplication.getDb()).getDados();
        if (cur.getCount() > 0) {
            cur.moveToNext();
            motivo_iva_isento = cur.getString(cur.getColumnIndexOrThrow("CODMOTIVO"));
            if (motivo_iva_isento == null || motivo_iva_isento.isEmpty()) {
                empresa_isenta = false;
            } else {
                empresa_isenta = true;
            }
        } else {
            motivo_iva_isento = "";
        }

        if (cur != null) {
            cur.close();
        }

        // The customer's exemption is consulted only when the company has no reason of its own, so
        // a company code always wins. A non-empty customer code marks just this document as exempt
        // and is stored as its reason.
        if (motivo_iva_isento.equals("") && cliente != null) {
            motivo_iva_isento = DadosApp.retornaCodIsencao(cliente.getIsencao());
            if (motivo_iva_isento != null && !motivo_iva_isento.isEmpty())
                //doc isento
                documento_isento = true;
            else
                documento_isento = false;
        }

        //inicializa
        String local_carga = "";
        String morada_carga = "";
        String cp_carga = "";
        String pais_carga = "";
        String local_descarga = "";
        String cp_descarga = "";
        String localidade_descarga = "";
        String pais_descarga = "";
        String viatura = "";
        String hora_carga = "";
        String hora_descarga = "";
        Date data_carga = null;
        Date data_descarga = null;
        double valor_portes = 0;
        String at = "";

        if(!txt_carga.getText().toString().isEmpty()){
            local_carga = txt_carga.getText().toString();
        }
        // The load address, morada_carga, is taken from txt_localidade.
        if(!txt_localidade.getText().toString().isEmpty()){
            morada_carga = txt_localidade.getText().toString();
        }
        if(!txt_hora_s.getText().toString().isEmpty()){
            hora_carga = txt_hora_s.getText().toString();
        }
        if(!txt_data.getText().toString().isEmpty()){
            // The load date is parsed from txt_data and the unload date from txt_data_c, both with
            // the same format.
            data_carga = DadosApp.getDate(txt_data.getText().toString(),DadosApp.FORMATO_DATA);
        }
        if(!txt_cp.getText().toString().isEmpty()){
            cp_carga = txt_cp.getText().toString();
        }
        if(!txt_pais.getText().toString().isEmpty()){
            pais_carga = txt_pais.getText().toString();
        }
        if(!txt_descarga.getText().toString().isEmpty()){
            local_descarga = txt_descarga.getText().toString();
        }
        if(!txt_localidade_d.getText().toString().isEmpty()){
            localidade_descarga = txt_localidade_d.getText().toString();
        }
        if(!txt_cp_d.getText().toString().isEmpty()){
            cp_descarga = txt_cp_d.getText().toString();
        }
        if(!txt_pais_d.getText().toString().isEmpty()){
            pais_descarga = txt_pais_d.getText().toString();
        }
        if(!txt_hora_c.getText().toString().isEmpty()){
            hora_descarga = txt_hora_c.getText().toString();
        }
        if(!txt_data_c.getText().toString().isEmpty()){
            data_descarga = DadosApp.getDate(txt_data_c.getText().toString(),DadosApp.FORMATO_DATA);
        }
        if(!txt_viatura.getText().toString().isEmpty()){
            viatura =  txt_viatura.getText().toString();
        }
        if(!txt_portes.getText().toString().isEmpty()){
            // Carriage cost is parsed with plain Double.valueOf, so this field also needs '.' as
            // its decimal separator.
            valor_portes = Double.valueOf(txt_portes.getText().toString());
        }
        if(!txt_at.getText().toString().isEmpty()){
            at = txt_at.getText().toString();
        }

        // nrordem is generated once and passed as one order-number argument of the header. The
        // other order-number argument and every line call generateNrOrdem again.
        String nrordem = DadosApp.generateNrOrdem(myApplication);
        Dvendar dvenda_rascunho = null;
        Dvenda dvenda = null;

        Log.d("DEBUG", "Adiciona relacionados: " + deseja_nota_credito);
        // With deseja_nota_credito, the header records a GT origin. Its series comes from
        // myApplication.getSerie() and its number from the NR_GUIA preference, which is 0 when
        // unset; a non-numeric preference makes Integer.valueOf throw here.
        if (deseja_nota_credito) {
            int serie_guia = myApplication.getSerie();
            String numaux = this.getSharedPreferences("mysettings", MODE_PRIVATE).getString(DadosApp.NR_GUIA, "");
            int nr_guia = 0;
            if (!numaux.equals("")) {
                nr_guia = Integer.valueOf(numaux);
            }
            // The draft and final constructors differ in one flag argument: 0 for the draft and 1
            // for the final document. The draft also receives the price level (the customer's pvp,
            // or the caixa's selling price without a customer) plus one, and the store code. Both
            // store estorna ? total : pagou as the paid amount and total - totaliva as the net
            // amount.
            if(deseja_guardar) {
                dvenda_rascunho = new Dvendar(-1, tipo, myApplication.getSerieDocumentos().getSerie(),
                        myApplication.getNrDoc(), "GT", serie_guia, nr_guia, null,
                        0, 0, null, 0, 0, 0,
                        tipo.equals("ENC") || tipo.equals("GT") ? 1 : 0, 0, new Date(), new Date(), null,
                        null, (cliente == null ? null : cliente.getId() + ""), txtNome.getText().toString(),
                        txtMorada.getText().toString(),
                        txtLocalidade.getText().toString(), txtCodigoPostal.getText().toString(),
                        txtNif.getText().toString(), null, (tbCheque.isChecked() ? pagou : 0),
                        null, null, null, 0,perc,taxa_scais,
                        null,null,DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                        retencoes,total - totaliva,0,totaliva,Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                        total,"EUR",estorna?total:pagou,DadosApp.generateUniqueString(30),"",0,at,
                        nrordem,DadosApp.generateNrOrdem(myApplication),referencia,"",local_carga,hora_carga,data_carga,
                        morada_carga,cp_carga,pais_carga,local_descarga,localidade_descarga,cp_descarga
                        ,pais_descarga,hora_descarga,
                        data_descarga,viatura,valor_portes,motivo_iva_isento,(cliente==null?myApplication.getCaixa().getPrecoVenda():cliente.getPvp())+1,myApplication.getCaixa().getLoja().getCodigo(),false);
                        // Through DvendarTabela, the referenced GT (type "GT", serie_guia,
                        // nr_guia) gets situation "3" and a fresh order number. This happens
                        // before the draft itself is stored.
                        new DvendarTabela(myApplication.getDb()).alteraSituacaoFat("3", DadosApp.generateNrOrdem(myApplication), "GT", serie_guia, nr_guia);
            }else{
                dvenda = new Dvenda(-1, tipo, myApplication.getSerieDocumentos().getSerie(),
                        myApplication.getNrDoc(), "GT", serie_guia, nr_guia, null,
                        0, 0, null, 0, 0, 1,
                        tipo.equals("ENC") || tipo.equals("GT") ? 1 : 0, 0, new Date(), new Date(), null,
                        null, (cliente == null ? null : cliente.getId() + ""), txtNome.getText().toString(),
                        txtMorada.getText().toString(),
                        txtLocalidade.getText().toString(), txtCodigoPostal.getText().toString(),
                        txtNif.getText().toString(), null, (tbCheque.isChecked() ? pagou : 0),
                        null, null, null, 0,perc,taxa_scais,
                        null,null,DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                        retencoes,total - totaliva,0,totaliva,Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                        total,"EUR",estorna?total:pagou,DadosApp.generateUniqueString(30),"",0,at,nrordem,DadosApp.generateNrOrdem(myApplication),
                        referencia,"",local_carga,hora_carga,data_carga,
                        morada_carga,cp_carga,pais_carga,local_descarga,localidade_descarga,cp_descarga
                        ,pais_descarga,hora_descarga,
                        data_descarga,viatura,valor_portes,motivo_iva_isento,false);
                        // Same marking through DvendaTabela. It runs before the duplicate-number
                        // check further down.
                        new DvendaTabela(myApplication.getDb()).alteraSituacaoFat("3", DadosApp.generateNrOrdem(myApplication), "GT", serie_guia, nr_guia);
            }
        } else {
           // Without a GT link, the origin type is null and the origin series and number are 0;
           // the other arguments match the GT variants.
           if(deseja_guardar) {
                dvenda_rascunho = new Dvendar(-1, tipo, myApplication.getSerieDocumentos().getSerie(),
                        myApplication.getNrDoc(), null, 0, 0, null,
                        0, 0, null, 0, 0, 0,
                        tipo.equals("ENC") || tipo.equals("GT") ? 1 : 0, 0, new Date(), new Date(), null,
                        null, (cliente == null ? null : cliente.getId() + ""), txtNome.getText().toString(),
                        txtMorada.getText().toString(),
                        txtLocalidade.getText().toString(), txtCodigoPostal.getText().toString(),
                        txtNif.getText().toString(), null, (tbCheque.isChecked() ? pagou : 0),
                        null, null, null, 0,perc,taxa_scais,
                        null,null,DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                        retencoes,total - totaliva,0,totaliva,Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                        total,"EUR",estorna?total:pagou,DadosApp.generateUniqueString(30),"",0,at,nrordem,DadosApp.generateNrOrdem(myApplication),referencia,"",
                        local_carga,hora_carga,data_carga,
                        morada_carga,cp_carga,pais_carga,local_descarga,localidade_descarga,cp_descarga
                        ,pais_descarga,hora_descarga,
                        data_descarga,viatura,valor_portes,motivo_iva_isento,(cliente==null?myApplication.getCaixa().getPrecoVenda():cliente.getPvp())+1,myApplication.getCaixa().getLoja().getCodigo(),false);
            } else {
                dvenda = new Dvenda(-1, tipo, myApplication.getSerieDocumentos().getSerie(),
                        myApplication.getNrDoc(), null, 0, 0, null,
                        0, 0, null, 0, 0, 1,
                        tipo.equals("ENC") || tipo.equals("GT") ? 1 : 0, 0, new Date(), new Date(), null,
                        null, (cliente == null ? null : cliente.getId() + ""), txtNome.getText().toString(),
                        txtMorada.getText().toString(),
                        txtLocalidade.getText().toString(), txtCodigoPostal.getText().toString(),
                        txtNif.getText().toString(), null, (tbCheque.isChecked() ? pagou : 0),
                        null, null, null, 0,perc,taxa_scais,
                        null,null,DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                        retencoes,total - totaliva,0,totaliva,Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                        total,"EUR",estorna?total:pagou,DadosApp.generateUniqueString(30),"",0,at,nrordem,DadosApp.generateNrOrdem(myApplication),referencia,"",local_carga,hora_carga,data_carga,
                        morada_carga,cp_carga,pais_carga,local_descarga,localidade_descarga,cp_descarga
                        ,pais_descarga,hora_descarga,
                        data_descarga,viatura,valor_portes,motivo_iva_isento,false);
            }
        }
        Log.d("DEPURACAO", "Antes do if(rascunhoParam), valor = " + deseja_guardar);
        // Draft path. The header is written first so its id can be stamped on every line. The
        // closing dialog finishes the screen with a draft result only on success.
        if(deseja_guardar){
            Log.d("DEPURACAO", ">>> BLOCO RASCUNHO executado");
            dvenda_rascunho.setCliente(cliente);
            // An existing draft id means the header is updated in place and all its old lines are
            // removed, so saving the same draft again does not duplicate lines. Otherwise the new
            // row id is kept in idDvendar for the next save.
            if(idDvendar > -1) {
                dvenda_rascunho.setId(idDvendar);
                new DvendarTabela(myApplication.getDb()).atualizaDvendar(dvenda_rascunho);

                new DdvendarTabela(myApplication.getDb()).remover(dvenda_rascunho.getId());
            }else{
                idDvendar = (int)new DvendarTabela(myApplication.getDb()).insereFatura(dvenda_rascunho);
                dvenda_rascunho.setId(idDvendar);
            }
            double subivaperc = 0;

            double soma_irs = 0;
            int resultado2 = 0;
            // Lines come from the staging table for the current account number and location code.
            // The final path runs the same query, so the staged items must still be there when
            // emiteDoc runs.
            Cursor linhas_doc = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta()+"",myApplication.getLocal().getCodigo());
            if(linhas_doc.getCount()>0) {
                dvenda_rascunho.setdDvendarLista(new ArrayList<Ddvendar>());
                while (linhas_doc.moveToNext()) {
                    double irs_linha = 0;

                    // soma_irs adds up the stored irs column of each staged line. It is what
                    // atualizaIRS later writes to the header, independent of the irs_linha
                    // computed below.
                    soma_irs += linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("irs"));
                    subivaperc = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("iva_codigo"));

                    // For a non-exempt document, the line value is preco*qt less its discount
                    // percentage, and then perc percent of that. Example: preco 10, qt 3, desc 10
                    // and perc 25 give 30 - 3 = 27, then 6.75. Exempt documents or companies
                    // instead use DadosApp.retornaValorSemIva with location 1 and a last argument
                    // of 0, followed by the same perc.
                    if(!documento_isento && !empresa_isenta) {
                        irs_linha = (linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")))*(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"))) -
                                ((linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")))*(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"))) *   //valor bruto
                                        (linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")) / 100));
                        irs_linha *= (perc / 100);
                    }else{
                        int localizacao_aux = 1;
                        irs_linha = DadosApp.retornaValorSemIva(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")),
                                localizacao_aux, linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt")),
                                linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")),0,myApplication);
                        irs_linha *= (perc / 100);
                    }

                    //razao
                    Cursor cursor = new ProdutosTabela(myApplication.getDb()).getProdCod(linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("cod_produto")));
                    // The product row supplies the codmotivo stored on the line (null becomes "")
                    // and its family. The family's IRS value is copied only when it is above zero,
                    // and an unknown product leaves "" and 0.
                    String codmotivoprod = "";
                    double irsfamilia = 0;
                    if(cursor.getCount()>0){
                        cursor.moveToNext();
                        codmotivoprod = cursor.getString(cursor.getColumnIndexOrThrow("codmotivo"));
                        Cursor cursor1 = new FamiliasTabela(myApplication.getDb()).getFamilia(cursor.getString(cursor.getColumnIndexOrThrow("Familia")));
                        if(cursor1.getCount()>0){
                            cursor1.moveToNext();
                            if(cursor1.getDouble(cursor1.getColumnIndexOrThrow("IRS"))>0){
                                double valor_total_item = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco"));
                                double quantidade = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"));
                                double percentagem_desc = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc"));

                                irsfamilia = cursor1.getDouble(cursor1.getColumnIndexOrThrow("IRS"));
                            }
                        }
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                        if(codmotivoprod==null){
                            codmotivoprod = "";
                        }
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    // Each line copies series, number, origin, customer code and issue date from
                    // the header, plus the draft id. The unit price is formatted by
                    // DadosApp.formatoPreco and parsed back: '.' is dropped, ',' becomes '.', and
                    // the euro sign and spaces are removed, so the stored price carries the
                    // formatter's rounding.
                    Ddvendar linhas = new Ddvendar(tipo,
                            UUID.randomUUID().toString(), dvenda_rascunho.getSerie(), dvenda_rascunho.getNrdoc(), dvenda_rascunho.getTipoo(), dvenda_rascunho.getSerieo(),
                            dvenda_rascunho.getNrdoco(), -1, dvenda_rascunho.getCodigo(), dvenda_rascunho.getDataemi(),
                            linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("cod_produto")),
                            linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("propri")),
                            linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("descricao")),
                            linhas_doc.getInt(linhas_doc.getColumnIndexOrThrow("unidade")),
                            linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt")),
                            0,
                            DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                            Double.valueOf(DadosApp.formatoPreco.format(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco"))).
                                    replace(".", "").replace(",", ".").replace("€", "")
                                    .replaceAll("\\s", "")),
                            subivaperc,
                            irsfamilia,
                            linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")),
                            irs_linha,
                            DadosApp.generateNrOrdem(myApplication), null, null, 0,
                            idDvendar,
                            myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "",
                            codmotivoprod,
                            false);
                    // The IVA rate object is looked up from iva_codigo truncated to int.
                    linhas.setIva(DadosApp.retornaEscalao((int) subivaperc, myApplication));
                    // Lines are stored only with a positive draft id and are added to the
                    // in-memory list only when the insert returns a positive id. resultado2 keeps
                    // the result of the latest insert.
                    if(idDvendar>0) {
                        resultado2 = (int) new DdvendarTabela(myApplication.getDb()).insereDdvendar(linhas);
                        if (resultado2 > 0) {
                            dvenda_rascunho.getdDvendarLista().add(linhas);
                        }
                    }
                }
                Log.d("DEBUG", "Adiciona relacionados: " + deseja_nota_credito);
                // The GT link adds one line with an empty product code whose description names the
                // GT by myApplication.getSerie() and the NR_GUIA preference, with a fixed 0% "ISE"
                // rate. The GT identified by myApplication.getSerie() and getNrDoc() then gets a
                // new order number and situation "3".
                if (deseja_nota_credito) {
                    SharedPreferences pref = this.getSharedPreferences("mysettings", MODE_PRIVATE);
                    //Adiciona linha aos documentos
                    Ddvendar dvendar_aux = new Ddvendar(tipo, UUID.randomUUID().toString(), dvenda_rascunho.getSerie(), dvenda_rascunho.getNrdoc(), dvenda_rascunho.getTipoo(), dvenda_rascunho.getSerieo(),
                            dvenda_rascunho.getNrdoco(), -1, dvenda_rascunho.getCodigo(), dvenda_rascunho.getDataemi(),
                            "", "", "Produtos relacionados com a GT " + myApplication.getSerie() + "/" + pref.getString(DadosApp.NR_GUIA, ""), 1, 0, 0,
                            DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                            0, 1, 0,
                            0, 0, DadosApp.generateNrOrdem(myApplication), null, null, 0,
                            idDvendar,
                            myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "", "", false);
                    dvendar_aux.setIva(new Iva(0, "0%", "PT", "ISE", false));
                    long result = new DdvendarTabela(myApplication.getDb()).insereDdvendar(dvendar_aux);
                    // resultado2 now holds the result of this extra line, so when a GT is linked,
                    // this insert alone decides the success test below.
                    resultado2= (int) result;
                    dvenda_rascunho.getdDvendarLista().add(dvendar_aux);
                    //atualiza n de ordem faturas
                    new DvendarTabela(myApplication.getDb()).atualizaNrordema(DadosApp.generateNrOrdem(myApplication), "GT", myApplication.getSerie(), myApplication.getNrDoc());
                    new DvendarTabela(myApplication.getDb()).alteraSituacaoFat("3", "", "GT", myApplication.getSerie(), myApplication.getNrDoc());
                }
            }

            //Atualiza IRS
            if (linhas_doc != null && !linhas_doc.isClosed()) {
                linhas_doc.close();
            }
            // The summed IRS is written to the header even when no lines were staged.
            new DvendarTabela(myApplication.getDb()).atualizaIRS(idDvendar, soma_irs);
            dvenda_rascunho.setTotalIrs(soma_irs);

            // Success needs a positive draft id and a positive last line insert. With no staged
            // lines, resultado2 stays 0 and the error dialog is shown while the header row remains
            // saved.
            if(idDvendar>0 && resultado2>0) {
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Sucesso")
                        .setContentText("Documento guardado nos rascunhos")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                // The caller receives RESULT_OK with "rascunho" set to true, and
                                // the screen closes only after the user confirms.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("rascunho", true);
                                setResult(RESULT_OK, returnIntent);
                                finish();

                            }
                        })
                        .show();
            }else{
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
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
        }else{
            // Final path. The number is checked for duplicates, then the header is inserted and
            // signed and the lines are stored with stock updates. The method goes on to receipt,
            // cash, account, series and output only if every line was stored.
            dvenda.setCliente(cliente);
            //atualiza hash
            if (!new DvendaTabela(myApplication.getDb()).existeDoc(dvenda)) {
                idDvenda = (int)new DvendaTabela(myApplication.getDb()).insereFatura(dvenda);
                dvenda.setId(idDvenda);

                // The signature chains to the previous key for the same type and series, and
                // covers the header's nrordema, type, series, number and total. Newlines are
                // removed before the hash is saved.
                String chave_anterior = DadosApp.getChaveAnterior(this, myApplication,dvenda.getTipo(),dvenda.getSerie());
                String hash = DadosApp.assinaturaDoc(chave_anterior, dvenda.getNrordema(), dvenda.getTipo(),
                        dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTotal()).replace("\n", "");

                boolean updatehash = new DvendaTabela(myApplication.getDb()).setHashDocumento(hash, idDvenda);
                // A failed hash update only shows a dialog, and the method carries on with the
                // lines. On success, hashctrl is set to 1 whenever the hash is non-empty.
                if (!updatehash) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao gerar\no código hash\n do documento.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    dvenda.setHash(hash);
                    if (!hash.isEmpty()) {
                        dvenda.setHashctrl(1);
                    }
                }


                //vendas linhas
                double subivaperc = 0;
                double soma_irs = 0;
                int resultado = 0;
                int i = 0;
                Cursor linhas_doc = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta()+"",myApplication.getLocal().getCodigo());
                if(linhas_doc.getCount()>0) {
                    dvenda.setdDvendaLista(new ArrayList<Ddvenda>());
                    while (linhas_doc.moveToNext()) {
                        double irs_linha = 0;

                        soma_irs += linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("irs"));
                        subivaperc = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("iva_codigo"));

                        if(!documento_isento && !empresa_isenta) {
                            irs_linha = (linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")))*(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"))) -
                                    ((linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")))*(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"))) *   //valor bruto
                                            (linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")) / 100));
                            irs_linha *= (perc / 100);
                        }else{
                            int localizacao_aux = 1;
                            irs_linha = DadosApp.retornaValorSemIva(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco")),
                                    localizacao_aux, linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt")),
                                    linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")),0,myApplication);
                            irs_linha *= (perc / 100);
                        }

                        //razao
                        Cursor cursor = new ProdutosTabela(myApplication.getDb()).getProdCod(linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("cod_produto")));
                        String codmotivoprod = "";
                        double irsfamilia = 0;
                        if(cursor.getCount()>0){
                            cursor.moveToNext();
                            codmotivoprod = cursor.getString(cursor.getColumnIndexOrThrow("codmotivo"));
                            Cursor cursor1 = new FamiliasTabela(myApplication.getDb()).getFamilia(cursor.getString(cursor.getColumnIndexOrThrow("Familia")));
                            if(cursor1.getCount()>0){
                                cursor1.moveToNext();
                                if(cursor1.getDouble(cursor1.getColumnIndexOrThrow("IRS"))>0){
                                    double valor_total_item = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco"));
                                    double quantidade = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt"));
                                    double percentagem_desc = linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc"));

                                    irsfamilia = cursor1.getDouble(cursor1.getColumnIndexOrThrow("IRS"));
                                }
                            }
                            if (cursor1 != null) {
                                cursor1.close();
                            }
                            if(codmotivoprod==null){
                                codmotivoprod = "";
                            }
                        }

                        if (cursor != null) {
                            cursor.close();
                        }


                        Ddvenda linhas = new Ddvenda(tipo,
                                UUID.randomUUID().toString(), dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTipoo(), dvenda.getSerieo(),
                                dvenda.getNrdoco(), -1, dvenda.getCodigo(), dvenda.getDataemi(),
                                linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("cod_produto")),
                                linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("propri")),
                                linhas_doc.getString(linhas_doc.getColumnIndexOrThrow("descricao")),
                                linhas_doc.getInt(linhas_doc.getColumnIndexOrThrow("unidade")),
                                linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("qt")),
                                0,
                                DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                                Double.valueOf(DadosApp.formatoPreco.format(linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("preco"))).
                                        replace(".", "").replace(",", ".").replace("€", "")
                                        .replaceAll("\\s", "")),
                                subivaperc,
                                irsfamilia,
                                linhas_doc.getDouble(linhas_doc.getColumnIndexOrThrow("desc")),
                                irs_linha,
                                DadosApp.generateNrOrdem(myApplication), null, null, 0,
                                idDvenda,
                                myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "",
                                codmotivoprod,
                                false);
                        linhas.setIva(DadosApp.retornaEscalao((int) subivaperc, myApplication));
                        if(idDvenda>0) {
                            resultado = (int) new DdvendaTabela(myApplication.getDb()).insereDdvenda(linhas);
                            if (resultado > 0) {
                                // Stock is updated through insereStock only for lines that were
                                // stored, with one call per line.
                                insereStock(dvenda, linhas);
                                dvenda.getdDvendaLista().add(linhas);
                            }else{
                                i=1;
                            }
                        }else{
                            i=1;
                        }
                    }

                    Log.d("DEBUG", "Adiciona relacionados: " + deseja_nota_credito);
                    // The GT line is added only when every product line was stored. Stock and the
                    // in-memory list are updated for it right after its insert.
                    if (deseja_nota_credito && i==0) {
                        SharedPreferences pref = this.getSharedPreferences("mysettings", MODE_PRIVATE);
                        //Adiciona linha aos documentos
                        Ddvenda dvendar_aux = new Ddvenda(tipo, UUID.randomUUID().toString(), dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTipoo(), dvenda.getSerieo(),
                                dvenda.getNrdoco(), -1, dvenda.getCodigo(), dvenda.getDataemi(),
                                "", "", "Produtos relacionados com a GT " + myApplication.getSerie() + "/" + pref.getString(DadosApp.NR_GUIA, ""), 1, 0, 0,
                                DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                                0, 1, 0,
                                0, 0, DadosApp.generateNrOrdem(myApplication), null, null, 0,
                                idDvenda,
                                myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "", "", false);
                        dvendar_aux.setIva(new Iva(0, "0%", "PT", "ISE", false));
                        new DdvendaTabela(myApplication.getDb()).insereDdvenda(dvendar_aux);
                        insereStock(dvenda, dvendar_aux);
                        dvenda.getdDvendaLista().add(dvendar_aux);
                        //atualiza n de ordem faturas
                        new DvendaTabela(myApplication.getDb()).atualizaNrordema(DadosApp.generateNrOrdem(myApplication), "GT", myApplication.getSerie(), myApplication.getNrDoc());
                        new DvendaTabela(myApplication.getDb()).alteraSituacaoFat("3", "", "GT", myApplication.getSerie(), myApplication.getNrDoc());
                    }
                }

                //Atualiza IRS
                if (linhas_doc != null && !linhas_doc.isClosed()) {
                    linhas_doc.close();
                }
                // When any line failed, the stored header and the lines already stored stay as
                // they are. The method returns after a non-cancelable dialog, skipping receipt,
                // cash movement, customer account, series update and output.
                if(i==0) {
                    new DvendaTabela(myApplication.getDb()).atualizaIRS(idDvenda, soma_irs);
                    dvenda.setTotalIrs(soma_irs);
                }else{
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setTitle("Erro");
                    dialogBuilder.setIcon(R.drawable.erro_96);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage("Ocorreu um erro ao guardar o documento!\nConfirme os dados do documento na página dos documentos.\nNA EXISTÊNCIA DE ERROS ANULE O DOCUMENTO ANTES DE EMITIR UM NOVO!");

                    //caso pressione o botao
                    dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogo1, int id) {
                            dialogo1.dismiss();
                        }
                    });

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    return;
                }

            } else {
                // existeDoc found a document with the same identification. Nothing is stored for
                // this document, btnEmitir is re-enabled on Ok, and the method returns.
                new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Já existe um documento com o mesmo numero")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                btnEmitir.setEnabled(true);
                            }
                        })
                        .show();
                return;
            }
            // Because && binds tighter than ||, a receipt is made for a paid FAC or whenever
            // loja_gera_recibo is true. A FAC with pagou 0 and loja_gera_recibo false gets none;
            // any type with loja_gera_recibo true gets one.
            if (dvenda.getTipo().equals("FAC") && pagou > 0 || loja_gera_recibo) {
                //Gerar recibo automaticamente
                boolean result;
                // The last REC row of the current series gives the receipt number nr. serie3 holds
                // nr + 1, to be saved as the next number after the receipt is built.
                Cursor cursor2 = new SeriesTabela(myApplication.getDb()).getNrDoc("REC", myApplication.getSerie());
                Series serie3 = null;
                boolean falha = false;
                Recibos recibos = null;
                DRecibos2 drecibo2 = null;
                int idRecibo;
                if (cursor2.getCount() > 0) {
                    cursor2.moveToLast();
                    serie3 = new Series(cursor2.getString(cursor2.getColumnIndexOrThrow("doc")),
                            cursor2.getInt(cursor2.getColumnIndexOrThrow("serie")),
                            cursor2.getInt(cursor2.getColumnIndexOrThrow("numero")) + 1,
                            cursor2.getString(cursor2.getColumnIndexOrThrow("validacao")),
                            cursor2.getInt(cursor2.getColumnIndexOrThrow("_id")), false);
                    int nr = cursor2.getInt(cursor2.getColumnIndexOrThrow("numero"));
                    // The receipt copies the customer code, name, address, postcode and tax number
                    // from the document and carries pagou as its amount.
                    recibos = new Recibos(-1, myApplication.getSerie(), nr, 1,
                            2, new Date(), new Date(), null,
                            0, 0, dvenda.getCodigo(), dvenda.getNome(),
                            dvenda.getMorada(), dvenda.getLocali(), dvenda.getCp(),
                            dvenda.getContrib(), "", myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "", 0, "", null, "",
                            "", "", pagou, "EUR", DadosApp.generateUniqueString(9), DadosApp.generateNrOrdem(myApplication), DadosApp.generateNrOrdem(myApplication), "", 0, false);
                    idRecibo = (int) new RecibosTabela(myApplication.getDb()).insereDados(recibos);
                    // Only a stored receipt is signed. The previous REC key, its nrordemc, type
                    // "REC", the series, the literal 1 and pagou go into DadosApp.assinaturaDoc,
                    // and atualizaHash writes the result.
                    if (idRecibo > 0) {
                        String chave_anterior = DadosApp.getChaveAnterior(this, myApplication,"REC",myApplication.getSerie());
                        String hash = DadosApp.assinaturaDoc(chave_anterior, recibos.getNrordemc(), "REC", myApplication.getSerie(), 1, pagou);
                        recibos.setHash(hash);
                        recibos.setHash_ctrl(1);

                        new RecibosTabela(myApplication.getDb()).atualizaHash(idRecibo, hash);
                    }
                    // The DRecibos2 row ties the receipt number and idRecibo to the document's
                    // series, type and number with the paid amount. Its insert result sets falha,
                    // which gates receipt printing.
                    drecibo2 = new DRecibos2(-1, myApplication.getSerie(), nr, dvenda.getSerie(), dvenda.getTipo(),
                            new Date(), dvenda.getNrdoc(), 0, pagou, DadosApp.generateNrOrdem(myApplication), idRecibo, false);
                    result = new DRecibos2Tabela(myApplication.getDb()).insereDados(drecibo2);
                    if (!result) {
                        falha = true;
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao gerar Recibo")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        Toast.makeText(this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                    } else {
                        falha = false;
                    }
                } else {
                    //Gera primeiro recibo
                    // The missing REC row is created at 2, the number after this receipt.
                    serie3 = new Series("REC", myApplication.getSerie(), 2, "", -1, false);
                    new SeriesTabela(myApplication.getDb()).insertSerie(serie3);
                    recibos = new Recibos(-1, myApplication.getSerie(), 1, 1,
                            2, new Date(), new Date(), null,
                            0, 0, dvenda.getCodigo(), dvenda.getNome(),
                            dvenda.getMorada(), dvenda.getLocali(), dvenda.getCp(),
                            dvenda.getContrib(), "", myApplication.getCaixa() != null ? myApplication.getCaixa().getId() + "" : "", 0, "", null, "",
                            "", "", pagou, "EUR", DadosApp.generateUniqueString(9), DadosApp.generateNrOrdem(myApplication), DadosApp.generateNrOrdem(myApplication), "", 0, false);
                    // In this branch no REC row exists for the series, so the receipt is numbered
                    // 1. Storing, signing and linking follow the branch above.
                    idRecibo = (int) new RecibosTabela(myApplication.getDb()).insereDados(recibos);
                    if (idRecibo > 0) {
                        String chave_anterior = DadosApp.getChaveAnterior(this, myApplication,"REC",myApplication.getSerie());
                        String hash = DadosApp.assinaturaDoc(chave_anterior, recibos.getNrordemc(), "REC", myApplication.getSerie(), 1, pagou);
                        recibos.setHash(hash);
                        recibos.setHash_ctrl(1);
                        new RecibosTabela(myApplication.getDb()).atualizaHash(idRecibo, hash);
                    }
                    drecibo2 = new DRecibos2(-1, myApplication.getSerie(), 1, dvenda.getSerie(), dvenda.getTipo(),
                            new Date(), dvenda.getNrdoc(), 0, pagou, DadosApp.generateNrOrdem(myApplication), idRecibo, false);
                    result = new DRecibos2Tabela(myApplication.getDb()).insereDados(drecibo2);
                    if (!result) {
                        falha = true;
                        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao gerar Recibo")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        Toast.makeText(this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                    } else {
                        falha = false;
                    }
                }
                if (cursor2 != null) {
                    cursor2.close();
                }

                // Receipt copies: the first prints at once, as the document's do. For more copies,
                // the thread's first pass prints nothing and only asks the user. Each Ok
                // wakes the thread through lock, and the next pass prints one receipt on the UI
                // thread and increments via. When via reaches nrVias - 1, the dialog runnable
                // clears isEnabled instead of asking again.
                if (!falha) {
                    Empresa empresa = null;
                    Cursor cursor = new EmpresaTabela(myApplication.getDb()).getDados();
                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        // getEmpresa builds the company from the current cursor row. A missing row
                        // leaves empresa null for the print task and shows an error.
                        empresa = getEmpresa(cursor);
                    } else {
                        new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Erro ao carregar listDados da empresa.")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                        Toast.makeText(this, "Ocorreu um erro ao carregar os listDados da empresa.", Toast.LENGTH_LONG).show();
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                    // Final copies, so the anonymous classes below can read them.
                    Empresa finalEmpresa = empresa;
                    Recibos finalRecibos = recibos;
                    DRecibos2 finalDRecibos = drecibo2;
                    if (nrVias > 0) {
                        new ImprimeDocumentoTask(finalEmpresa, null, finalRecibos, finalDRecibos, Emite.this, true, false, 0, true).execute();
                    }
                    if (nrVias > 1) {
                    new Thread(new Runnable() {

                        // lock pairs the worker's wait with the dialog button's notify. via counts
                        // printed copies and is changed only inside runnables posted to the UI
                        // thread.
                        private final Object lock = new Object();
                        int via = 0;
                        private volatile boolean isEnabled = true;
                        private boolean first = true;

                        @Override
                        public void run() {
                            while (isEnabled) {

                                if (first)
                                    first = false;
                                else {
                                    Log.e("sample", "Recibo...");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new ImprimeDocumentoTask(finalEmpresa, null, finalRecibos, finalDRecibos, Emite.this, true, false, 0, true).execute();
                                            via++;
                                        }
                                    });
                                }


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (via < nrVias - 1) {
                                            String msg = "";

                                            try {
                                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Emite.this);
                                                dialogBuilder.setTitle("");
                                                dialogBuilder.setCancelable(false);
                                                msg = "Continuar impressão " + (via + 2) + "?\nCertifique-se que a impressora não esteja ocupada!";
                                                dialogBuilder.setMessage(msg);

                                                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogo1, int id) {
                                                        dialogo1.dismiss();
                                                        synchronized (lock) {
                                                            lock.notify();
                                                        }
                                                    }
                                                });
                                                dialogBuilder.setCancelable(false);

                                            // The sleep of getTimeoutImpressora(true) milliseconds
                                            // runs before the dialog is shown, so the question
                                            // appears only after that delay. The message numbers
                                            // the next copy as via + 2.
                                            Thread.sleep(myApplication.getTimeoutImpressora(true));
                                            dialogBuilder.show();

                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            isEnabled = false;

                                        }
                                    }
                                });
                                // The worker blocks here until a dialog Ok calls notify on the
                                // same lock. An interrupt is ignored, and the loop then re-checks
                                // isEnabled.
                                synchronized (lock) {

                                    try {
                                        Log.e("sample", "work stopped 7. Waiting for dialog click.");
                                        lock.wait();
                                    } catch (InterruptedException e) {

                                    }
                                }
                            }
                        }
                    }).start();
                    }
                }

                // The REC series is moved to the number held in serie3; a failure only shows a
                // dialog.
                boolean serieRecAtualizada = new SeriesTabela(myApplication.getDb()).updateSerie(serie3, "REC", serie3.getSerie());
                if (!serieRecAtualizada) {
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
            // Cash movement: the last saldo in the table named "m" plus the caixa id is read, and
            // a new row adds the paid amount to it, so saldo 100 and pago 20 give 120. NC rows are
            // marked "S" and all other types "E".
            double saldo = 0;
            if (myApplication.getCaixa() != null) {
                //seleciona ultimo saldo
                Cursor cursor = myApplication.getDb().rawQuery("select saldo from m" + (this.myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""), null);
                if (cursor.getCount() > 0) {
                    cursor.moveToLast();
                    saldo = cursor.getDouble(0);
                }

                if (troco < 0) {
                    troco = 0;
                }

                ContentValues newValues = new ContentValues();
                newValues.put("tipo", tipo);
                newValues.put("serie", myApplication.getSerie());
                newValues.put("nrdoc", myApplication.getNrDoc());
                newValues.put("tipom", (tipo.equals("NC") ? "S" : "E"));
                newValues.put("fecho", "N");
                newValues.put("descri", "");
                newValues.put("data", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
                // The paid amount stored on the document enters the total and every checked
                // payment column; when estorna is set, this is the document total.
                newValues.put("total", dvenda.getPago());

                newValues.put("dinheiro", tbDinh.isChecked() ? dvenda.getPago() : 0);
                newValues.put("cheque", tbCheque.isChecked() ? dvenda.getPago() : 0);
                newValues.put("cartao", tbMB.isChecked() ? dvenda.getPago() : 0);

                newValues.put("troco", troco);
                newValues.put("saldo", saldo + dvenda.getPago());
                newValues.put("protec", 1);
                newValues.put("nrordem", dvenda.getNrordeme());

                SharedPreferences settings = this.getSharedPreferences("mysettings", MODE_PRIVATE);
                // The row is written only when the MOV_CAIXA setting is on (default true). A
                // failed insert returns -1 and shows a dialog and a toast; nothing else is undone.
                boolean mov_caixa = settings.getBoolean(DadosApp.MOV_CAIXA, true);
                if (mov_caixa && myApplication.getDb().insert("m" + (this.myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""), null, newValues) == -1) {
                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Não foi possivel adicionar o movimento à caixa.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    Toast.makeText(Emite.this, "Não foi possivel adicionar o movimento a caixa.", Toast.LENGTH_LONG).show();
                }
            }
            //validação do cliente
            if ((cliente != null && dvenda.getCodigo() != null && !dvenda.getCodigo().isEmpty()) && (tipo.equals("FAC") || tipo.equals("FS") || tipo.equals("FR") || tipo.equals("NC"))) {
                //tabela de controlo conta clientes
                if (tipo.equals("NC")) {
                    // A customer account entry is made only for a known customer with a non-empty
                    // code and type FAC, FS, FR or NC, and its balance is the last balance from
                    // retornaSaldo plus the movement. NC records only the paid amount, so balance
                    // -30 and pago 10 give -20.
                    new ContaCTabela(myApplication.getDb()).insereContaC(new ContaC(-1, cliente.getId(), cliente.getCodigo(),
                            dvenda.getDataemi(), tipo, dvenda.getSerie(), dvenda.getNrdoc(), 0, dvenda.getPago(),
                            new ContaCTabela(myApplication.getDb()).retornaSaldo(cliente.getId()) + dvenda.getPago(), false));

                } else {
                    // Other types record both total and paid, and the balance moves by pago -
                    // total: balance 0, total 50 and pago 20 give -30.
                    new ContaCTabela(myApplication.getDb()).insereContaC(new ContaC(-1, cliente.getId(), cliente.getCodigo(),
                            dvenda.getDataemi(), tipo, dvenda.getSerie(), dvenda.getNrdoc(), dvenda.getTotal(), dvenda.getPago(),
                            new ContaCTabela(myApplication.getDb()).retornaSaldo(cliente.getId()) + (dvenda.getPago() - dvenda.getTotal()), false));

                }
            }

            //update nr doc em series

            int nr_doc = dvenda.getNrdoc() + 1;
            Series serie2 = null;
            serie2 = new Series(dvenda.getTipo(), dvenda.getSerie(), nr_doc, "", -1, false);

            // The series for this type is set to the document number plus one, so the next
            // document of this type takes the following number; a failed update only shows a
            // toast.
            boolean serieAtualizada = new SeriesTabela(myApplication.getDb()).updateSerie(serie2, dvenda.getTipo(), +dvenda.getSerie());
            if (!serieAtualizada) {
                Toast.makeText(Emite.this, R.string.error, Toast.LENGTH_LONG).show();
            }

            //Imprimir doc.
            Cursor cursor = new EmpresaTabela(myApplication.getDb()).getDados();
            // Output needs the company row, whose locali column fills the company's postcode
            // object. Without that row only an error dialog is shown, while everything above is
            // already stored.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                Empresa empresa2 = getEmpresa(cursor);
                empresa2.setCodigoPostal(new CPostal(empresa2.getCp(), cursor.getString(cursor.getColumnIndexOrThrow("locali")), null, false));

                Cursor cursor2 = new ClientesTabela(myApplication.getDb()).getClienteNif(dvenda.getContrib());
                String email = "";
                boolean envia_email = false;
                // A customer found by the document's tax number is emailed only when its
                // authorization column is 1 and its email contains '@'. A non-empty txtEmail
                // overrides that address and forces sending even when no customer matches.
                if (cursor2.getCount() > 0) {
                    //possivel cliente
                    cursor2.moveToNext();
                    int autorizacao_email = cursor2.getInt(cursor2.getColumnIndexOrThrow(ClientesTabela.AUTORIZACAO_EMAIL));
                    if (autorizacao_email == 1 && cursor2.getString(cursor2.getColumnIndexOrThrow(ClientesTabela.EMAIL)).contains("@")) {
                        envia_email = true;
                        email = cursor2.getString(cursor2.getColumnIndexOrThrow(ClientesTabela.EMAIL));
                    }
                }
                if (!txtEmail.getText().toString().isEmpty()) {
                    email = txtEmail.getText().toString();
                    envia_email = true;
                }
                // Email output goes through modoImpressao. Otherwise, a caixa with a positive
                // print zone prints on the printer, and every other case writes a PDF.
                if (envia_email) {
                    modoImpressao(empresa2, dvenda, email);
                } else {
                    if(myApplication.getCaixa()!=null && myApplication.getCaixa().getZonaImpressaoID() > 0) {
                        boolean valoriza_stock = true;
                        if(cb_valoriza != null) {
                            valoriza_stock = cb_valoriza.isChecked();
                        }
                        // The first print passes nrVias to the task; any further copies are driven
                        // by the thread below.
                        if(nrVias > 0){
                            new ImprimeDocumentoTask(empresa2, dvenda, null, null,
                                    this, true, false, nrVias, valoriza_stock).execute();
                        }
                        // With nrVias 3, the first pass asks "Continuar Impressão 2?". Ok prints
                        // copy via 0 and asks for copy 3; Ok prints via 1, making via 2. That
                        // pass's runnable then stops the loop, handles the drawer and calls
                        // eliminaProdsConta, so together with the first print three copies come
                        // out.
                        if(nrVias > 1) {
                            Dvenda finalDvenda = dvenda;
                            boolean finalValoriza_stock = valoriza_stock;
                            double finalPagou1 = pagou;
                            new Thread(new Runnable() {

                                private final Object lock = new Object();
                                int via = 0;
                                private volatile boolean isEnabled = true;
                                private boolean first = true;

                                @Override
                                public void run() {
                                    while (isEnabled) {

                                        if (first)
                                            first = false;
                                        else {
                                            Log.e("sample", "working...");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    new ImprimeDocumentoTask(empresa2, finalDvenda, null, null, Emite.this, false, false, via, finalValoriza_stock).execute();
                                                    via++;
                                                }
                                            });
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String msg = "";
                                                if (via < nrVias - 1) {
                                                    try {
                                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Emite.this);
                                                        dialogBuilder.setTitle("");
                                                        msg = "Continuar Impressão " + (via + 2) + "?" + "\nCertifique-se que a impressora não esteja ocupada!";
                                                        dialogBuilder.setMessage(msg);
                                                        dialogBuilder.setCancelable(false);

                                                            dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogo1, int id) {
                                                                    dialogo1.dismiss();
                                                                    synchronized (lock) {
                                                                        lock.notify();
                                                                    }
                                                                }
                                                            });
                                                            dialogBuilder.setCancelable(false);
                                                        Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                            dialogBuilder.show();

                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // Drawer handling and eliminaProdsConta wait for the
                                                    // last copy, so they run only after every further
                                                    // copy has been confirmed.
                                                    isEnabled = false;
                                                    //Abre a caixa no ultimo print
                                                    //Abertura da caixa
                                                    if (!verificaCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                                        if (!abreCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                                            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                    .setTitleText("Erro")
                                                                    .setContentText("Não foi possivel abrir a caixa")
                                                                    .setConfirmText("Ok")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sDialog) {
                                                                            sDialog.dismissWithAnimation();
                                                                        }
                                                                    })
                                                                    .show();
                                                            Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                    //Depois de abrir a caixa, elimina os dados da conta
                                                    eliminaProdsConta(total, finalPagou1, troco);
                                                }
                                            }
                                        });
                                        synchronized (lock) {

                                            try {
                                                Log.e("sample", "work stopped 8. Waiting for dialog click.");
                                                lock.wait();
                                            } catch (InterruptedException e) {

                                            }
                                        }
                                    }

                                }
                            }).start();
                        }else {
                            //Abertura da caixa
                            if (!verificaCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                // With at most one copy, drawer handling and eliminaProdsConta run
                                // at once, with the same verificaCaixa-then-abreCaixa order.
                                if (!abreCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                    new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Não foi possivel abrir a caixa")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                    Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                }
                            }
                            //Depois de abrir a caixa, elimina os dados da conta
                            eliminaProdsConta(total, pagou, troco);
                        }


                    }else {
                        // PDF path: DadosApp.REPORT_A4 chooses the A4 layout, and the document is
                        // loaded by idDvenda. The drawer is then handled with only a toast on
                        // failure before eliminaProdsConta.
                        CriaPDF pdf = new CriaPDF(this, empresa2);
                        if (DadosApp.REPORT_A4) {
                            pdf.criaPDFFaturaA4(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                        } else {
                            pdf.criaPDFFatura(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                        }

                        //Abertura da caixa
                        if (!verificaCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                            if (!abreCaixa("" + (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""))) {
                                Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                            }
                        }
                        //Depois de abrir a caixa, elimina os dados da conta
                        eliminaProdsConta(total, pagou, troco);
                    }

                }
            } else {
                // Without company data nothing is printed or sent and eliminaProdsConta is not
                // called, though the document, the cash movement and the series update are already
                // stored.
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Ocorreu um erro")
                        .setContentText("Para imprimir o documento insira os listDados da empresa!")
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



    }//emiteDoc()

    /*
     * Works out how much is left on the daily transport guide after the current sale. getProdutos
     * totals the sale's lines by product code and propri. atualizaStockGuiaDiaria subtracts those
     * totals from the stored guide stock, and acertaFicheiroGuiaD does the same against the guide's
     * text file. Both return a shared status code: 1 means every match stayed at or above zero, 2
     * means at least one total was clamped to zero, -2 means nothing matched, and -1 means nothing
     * could be read. guardaProdutosGuiaDiaria replaces the stored guide rows with a given list.
     */

    /**
     * Replaces the whole table: it deletes every stored product first, so an empty list leaves the
     * table empty.
     */
    private void guardaProdutosGuiaDiaria(List<StockGuiaTransporte> lista){
        new StockGuiaTransporteTabela(myApplication.getDb()).eliminaProdutos();
        for(StockGuiaTransporte q : lista){
            new StockGuiaTransporteTabela(myApplication.getDb()).insereProduto(q);
        }
    }

    /**
     * Returns -1 only when the table is empty. Once any row matches, the result stays at 1 or 2,
     * and 2 is never downgraded.
     */
    private int atualizaStockGuiaDiaria(List<ProdutosGuia> prods){
        int flagCheio=-1;
        List<StockGuiaTransporte> lista = new StockGuiaTransporteTabela(myApplication.getDb()).getDados();

        if(lista.size()>0){
            for(StockGuiaTransporte q : lista){
                String cod = q.getCodigo();
                String propri = q.getPropri();
                double qtStock = q.getQt_stock();
                boolean flag=false;

                for(ProdutosGuia pg : prods){
                    // A row matches only when both the code and propri are equal, so the same code
                    // with a different propri is left untouched.
                    if(cod.equals(pg.getCodigo_produto()) && propri.equals(pg.getPropri())){
                        flag=true;
                        qtStock -= pg.getQt();
                        // Stock never goes negative. For example, stock 5 minus a sale of 7 gives
                        // 0, and the result becomes 2.
                        if(qtStock<0){
                            qtStock=0;
                            flagCheio=2;
                        }
                        q.setQt_stock(qtStock);
                        if(flagCheio!=2)
                            flagCheio=1;
                    }
                }
                if(!flag && flagCheio!=1 && flagCheio!=2)
                    flagCheio=-2;

                // Every row is written back, including rows with no match and an unchanged
                // quantity.
                new StockGuiaTransporteTabela(myApplication.getDb()).atualizaProduto(q);
            }
        }

        return flagCheio;
    }

    /**
     * Changes the caller's list in place: matched entries become the remaining quantity with an
     * empty propri, and every file code with no match is appended. The result is -2 when nothing
     * matched, and -1 when the file can't be read.
     */
    private int acertaFicheiroGuiaD(ArrayList<ProdutosGuia> prods){
        ArrayList<ProdutosGuia> lst = new ArrayList<ProdutosGuia>();
        int flagCheio=-2;
        SharedPreferences sp = getSharedPreferences("mysettings", MODE_PRIVATE);

        String seuCaminho;
        // From Android R on, the app-specific documents directory is used; below it, the shared
        // external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            seuCaminho = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
        else
            seuCaminho = String.valueOf(Environment.getExternalStorageDirectory());

        File pasta = new File(seuCaminho + "/PixPOS/Guias Diarias/");
        File f = new File(pasta, "guia_diaria_"+sp.getString(DadosApp.NR_GUIA,"")+".txt");
        try {
            BufferedReader leitor = new BufferedReader(new FileReader(f));
            String linha="";
            String cod = "";
            double qtGuia = 0, qtVenda = 0, total=0;
            while ((linha = leitor.readLine()) != null) {
                boolean flag=false;
                // Each line must contain "-->". Without it, indexOf returns -1, and substring
                // throws an exception that the IOException handler does not catch.
                cod = linha.substring(0, linha.indexOf("-->"));
                qtGuia = retornaQuantidadeGuiaDiariaEmGuia(cod);
                qtVenda = retornaQuantidadeGuiaDiariaVendida(cod);
                // Remaining quantity is the quantity on the guide minus the quantity sold, floored
                // at zero. For example, 10 on the guide and 4 sold gives 6.
                total = qtGuia - qtVenda;
                if(total <0)
                    total=0;
                for(int ii=0; ii<prods.size(); ii++){
                    // Matching here uses the code only; propri is ignored. Several entries with
                    // the same code draw down the same running total in turn.
                    if(cod.equals(prods.get(ii).getCodigo_produto())) {
                        total -= prods.get(ii).getQt();
                        if(total<0){
                            total=0;
                            flagCheio=2;
                        }
                        // Continuing the example, a sale of 8 against 6 remaining clamps to 0 and
                        // stores (cod, "", 0) with result 2.
                        prods.set(ii, new ProdutosGuia(cod, "", total));
                        flag=true;
                        if(flagCheio!=2)
                            flagCheio=1;
                    }
                }
                if(!flag){
                    prods.add(new ProdutosGuia(cod, "", total));
                    if(flagCheio!=1 && flagCheio!=2)
                        flagCheio=-2;

                }
            }
            leitor.close();
            lst.addAll(prods);
        } catch (IOException ex) {
            ex.printStackTrace();
            new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao ler o ficheiro")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
            // A missing file reaches this branch too, since FileNotFoundException is an
            // IOException.
            flagCheio=-1;
        }

        return flagCheio;

    }

    /**
     * Groups the current conta's lines at the current local by code and propri, summing qt. For
     * example, rows A/x 2, A/x 3 and A/y 1 give A/x 5 and A/y 1.
     */
    private ArrayList<ProdutosGuia> getProdutos(){
        ArrayList<ProdutosGuia> lst = new ArrayList<ProdutosGuia>();
        Cursor cursor = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta()+"", myApplication.getLocal().getCodigo());
        if(cursor.getCount()>0){
            while(cursor.moveToNext()){

                // The empty-list branch below only adds the first row; after that, every row is
                // checked against the existing totals.
                if(lst.size()>0){
                    boolean flag=false;
                    for(int ii=0; ii<lst.size(); ii++){
                        if ( cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")).equals(lst.get(ii).getCodigo_produto()) && cursor.getString(cursor.getColumnIndexOrThrow("propri")).equals(lst.get(ii).getPropri())) {
                            lst.set(ii, new ProdutosGuia(lst.get(ii).getCodigo_produto(), lst.get(ii).getPropri(), lst.get(ii).getQt() + cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))));
                            flag=true;
                        }
                    }
                    if(!flag)
                        lst.add(new ProdutosGuia(cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")), cursor.getString(cursor.getColumnIndexOrThrow("propri")), cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))));
                }
                else
                    lst.add(new ProdutosGuia(cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")), cursor.getString(cursor.getColumnIndexOrThrow("propri")), cursor.getDouble(cursor.getColumnIndexOrThrow("qt"))));
            }
        }
        // Closed only after all the rows have been copied into the list.
        if (cursor != null) cursor.close();
        return lst;
    }

    /*
     * Turns the values on a sales screen into a new sales document that refers to an existing
     * document. It bills the lines still pending on the current account and place, then writes a
     * receipt, cash movements, a customer-account entry and the next series number. Finally it prints,
     * sends by email or builds a PDF. estornaDoc reads the widgets and the static Vendas state, writes
     * rows through the table helpers in a fixed order, and shares the activity fields idDvenda, troco,
     * totaliva, retencoes and nrVias with the rest of the class. Extra printed copies are driven by a
     * worker thread that waits on a lock until the user confirms each copy in a dialog on the UI
     * thread.
     */
    /*
     * The activity holds the form widgets and counters that estornaDoc reads and updates while it
     * builds and stores one document.
     */

    /**
     * Builds and saves a document of the type selected in Vendas.sp_tipoDoc that refers back to
     * the document with id idFatura. The steps run in order: parse the screen, resolve the
     * customer and exemption code, take the next number, insert the header and its hash, add one
     * reference line per origin document, update the origin status, optionally issue a receipt,
     * and add the real product lines. Then it updates IRS, cash, customer account and series, and
     * finally prints or mails. No transaction is opened, so a failure midway leaves the earlier
     * rows in place.
     */
    private void estornaDoc(int idFatura) {
        try {
            String nif = txtNif.getText().toString();
            // With IVA included the total comes from the label. "Total: 1.234,56€" loses the
            // prefix, then its last character, giving "1.234,56"; the thousands dots go, giving
            // "1234,56"; the comma becomes a point, giving 1234.56. Otherwise getTotal() supplies
            // the value. This local hides the field total.
            double total = DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication) ? Double.valueOf(txtTotal.getText().toString().replace("Total: ", "").substring(0, txtTotal.getText().toString().replace("Total: ", "").length() - 1).replace(".", "").replace(",", ".").replaceAll("\\s", "")) : getTotal();
            // "12.50€" becomes 12.5. A comma decimal throws NumberFormatException, which the outer
            // catch absorbs before any row exists.
            double pagou = Double.valueOf(txtPagou.getText().toString().replace("€", ""));
            // Percentage discount for the whole document: "10%" becomes 10, later applied as desc
            // / 100 to each product line's net amount.
            double desc = Double.valueOf(txtDesc1.getText().toString().replaceAll("%", ""));
            double desc2 = Double.valueOf(txtDesc2.getText().toString().replaceAll("€", "").replaceAll("\\s", ""));
            // idClient stays -1 when no row matches the NIF. The code below treats a null cliente
            // as a sale without a customer, which leaves the customer code, receipt party fields
            // and current-account entry empty.
            Cursor cliente_nif = new ClientesTabela(myApplication.getDb()).getClienteNif(nif);
            int idClient = -1;
            if (cliente_nif.getCount() > 0) {
                cliente_nif.moveToNext();
                idClient = cliente_nif.getInt(cliente_nif.getColumnIndexOrThrow(ClientesTabela.ID));
            }
            Clientes cliente = new ClientesTabela(myApplication.getDb()).getCliente(idClient);
            Cursor cEmp = new EmpresaTabela(myApplication.getDb()).getDados();
            String codigoMotivoEmpresa = "";
            // Only the first company row is read. An empty table leaves the code as "", so the
            // customer's exemption can be used instead.
            if (cEmp.getCount() > 0) {
                cEmp.moveToNext();
                codigoMotivoEmpresa = cEmp.getString(cEmp.getColumnIndexOrThrow("CODMOTIVO"));
            }
            if (cEmp != null)
                cEmp.close();

            //Caso o código de motivo de isenção da empresa não tenha sido especificado
            //e o cliente tenha, o código de motivo de isenção inserido é do cliente
            if (codigoMotivoEmpresa.equals("") && cliente != null)
                codigoMotivoEmpresa = DadosApp.retornaCodIsencao(cliente.getIsencao());

            // The number is read from the series row for this document type and the documents
            // series, and starts at 0 when there is no row. It is used unchanged, and the series
            // is set to this number plus 1 once the document is saved. A row holding 15 gives
            // document 15 and leaves 16.
            String tipoDoc = DadosApp.getTipoDoc(Vendas.sp_tipoDoc.getSelectedItemPosition());
            Cursor cursor = new SeriesTabela(myApplication.getDb()).getNrDoc(tipoDoc, myApplication.getSerieDocumentos().getSerie());
            int numero_doc = 0;
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                numero_doc = cursor.getInt(cursor.getColumnIndexOrThrow("numero"));
            }

            // The origin document. Its type decides which status updates and import links are
            // written further down.
            Dvenda f = new DvendaTabela(myApplication.getDb()).getFatura(idFatura);

            // Each transport field is optional; an empty box becomes "" here and in the lines that
            // follow.
            String carga = !txt_carga.getText().toString().isEmpty() ? txt_carga.getText().toString() : "";
            String localidade_c = !txt_localidade.getText().toString().isEmpty() ? txt_localidade.getText().toString() : "";
            String hora_saida = !txt_hora_s.getText().toString().isEmpty() ? txt_hora_s.getText().toString() : "";
            // Parsed with DadosApp.FORMATO_DATA. An empty box gives null rather than today's date.
            Date data_cd = !txt_data.getText().toString().isEmpty() ? DadosApp.getDate(txt_data.getText().toString(), DadosApp.FORMATO_DATA) : null;
            String cp = !txt_cp.getText().toString().isEmpty() ? txt_cp.getText().toString() : "";
            String pais = !txt_pais.getText().toString().isEmpty() ? txt_pais.getText().toString() : "";

            String descarga = !txt_descarga.getText().toString().isEmpty() ? txt_descarga.getText().toString() : "";
            String localidade_d = !txt_localidade_d.getText().toString().isEmpty() ? txt_localidade_d.getText().toString() : "";
            String cp_d = !txt_cp_d.getText().toString().isEmpty() ? txt_cp_d.getText().toString() : "";
            String pais_d = !txt_pais_d.getText().toString().isEmpty() ? txt_pais_d.getText().toString() : "";

            String hora_c = !txt_hora_c.getText().toString().isEmpty() ? txt_hora_c.getText().toString() : "";
            Date data_cc = !txt_data_c.getText().toString().isEmpty() ? DadosApp.getDate(txt_data_c.getText().toString(), DadosApp.FORMATO_DATA) : null;

            String matricula_vi = !txt_viatura.getText().toString().isEmpty() ? txt_viatura.getText().toString() : "";
            // Freight charge. When present it must be a dot-decimal number, otherwise the parse
            // failure aborts the whole method.
            double portes = !txt_portes.getText().toString().isEmpty() ? Double.valueOf(txt_portes.getText().toString()) : 0d;
            String at = !txt_at.getText().toString().isEmpty() ? txt_at.getText().toString() : "";


            // Three separate order numbers go into the header. nrordema is also written into the
            // origin document below as its link to this one, and it is part of the signature
            // input.
            String nrordem = DadosApp.generateNrOrdem(myApplication);
            String nrordema = DadosApp.generateNrOrdem(myApplication);
            String nrordemc = DadosApp.generateNrOrdem(myApplication);

            int serie = myApplication.getSerieDocumentos().getSerie();
            // The header is marked 1 for the ENC and GT types and 0 for every other type.
            int guia = tipoDoc.equals("ENC")
                    || tipoDoc.equals("GT")
                    ? 1 : 0;

            Date d = new Date();
            Date data = new Date();
            // The header is passed by position. It gets id -1 for a new row, the documents series
            // and number, the current time for both dates, and the customer id as text when one is
            // known. It also gets the typed name, address and NIF, both discounts, the
            // IVA-included flag, the field retencoes, net total - totaliva, totaliva and total. As
            // paid value it gets total when estorna is set outside an import, otherwise pagou. A
            // 30-character unique string, the order numbers, transport data and exemption code
            // follow.
            Dvenda fatura = new Dvenda(-1,
                    tipoDoc,
                    serie,
                    numero_doc,
                    null,
                    0,
                    0,
                    null,
                    0,
                    0,
                    null,
                    0,
                    0,
                    1,
                    guia,
                    0,
                    d,
                    data,
                    null,
                    null,
                    cliente == null ? null : String.valueOf(cliente.getId()),
                    txtNome.getText().toString(),
                    txtMorada.getText().toString(),
                    txtLocalidade.getText().toString(),
                    txtCodigoPostal.getText().toString(),
                    txtNif.getText().toString(),
                    null,
                    tbCheque.isChecked() ? pagou : 0,
                    null,
                    null,
                    null,
                    0,
                    desc,
                    desc2,
                    null,
                    null,
                    DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                    this.retencoes,
                    total - totaliva,
                    0,
                    this.totaliva,
                    Double.valueOf(txtDesc2.getText().toString().replace("€", "").replaceAll("\\s", "")),
                    total,
                    "EUR",
                    (estorna && !Vendas.importa) ? total : pagou,
                    DadosApp.generateUniqueString(30),
                    "",
                    0,
                    at,
                    nrordema,
                    nrordem,
                    nrordemc,
                    "",
                    carga,
                    hora_saida,
                    data_cd,
                    localidade_c,
                    cp,
                    pais,
                    descarga,
                    localidade_d,
                    cp_d,
                    pais_d,
                    hora_c,
                    data_cc,
                    matricula_vi,
                    portes,
                    codigoMotivoEmpresa,
                    false);
            // The full customer object travels with the document so the mail and printing steps
            // that receive fatura can use it.
            fatura.setCliente(cliente);
            // When a document with the same identity is already stored, nothing is written and
            // only the duplicate dialog appears.
            if (!new DvendaTabela(myApplication.getDb()).existeDoc(fatura)) {
                // The returned row id is narrowed to int and kept both in the field and on the
                // object, so the signature and the lines can refer to it.
                idDvenda = (int) new DvendaTabela(myApplication.getDb()).insereFatura(fatura);
                fatura.setId(idDvenda);

                // The signature chains to the previous key of the same type and series and covers
                // nrordema, type, series, number and total; line breaks are removed before it is
                // stored. If storing fails, only an error dialog is shown and the method carries
                // on without the hash set on fatura.
                String hash = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(this, myApplication, fatura.getTipo(), fatura.getSerie()),
                        fatura.getNrordema(), fatura.getTipo(), fatura.getSerie(), fatura.getNrdoc(), fatura.getTotal());
                hash = hash.replace("\n", "");
                if (!new DvendaTabela(myApplication.getDb()).setHashDocumento(hash, idDvenda)) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao gerar\no código hash\ndo documento.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    pDialog.show();

                } else {
                    fatura.setHash(hash);
                    // hashctrl is set to 1 only when the signature is not empty, so an empty
                    // result leaves the object's control flag unchanged.
                    if (!hash.isEmpty())
                        fatura.setHashctrl(1);
                }

                // Set to 1 when the header insert fails or a product line cannot be saved. It is
                // checked once at the very end to show the warning dialog.
                int erro = 0;
                List<ProFaturar> listProdutos = new ArrayList<>();
                SQLiteDatabase db = myApplication.getDb();
                // Lines still pending for the current account and place. This first pass keeps a
                // single ProFaturar per origin document, for the reference lines.
                Cursor localTableCursor = new ProFaturarTabela(db).getDadosMesa(myApplication.getConta().getConta() + ""
                        , myApplication.getLocal().getCodigo());
                if (localTableCursor.getCount() > 0) {
                    while (localTableCursor.moveToNext()) {
                        boolean exists = false;
                        // Linear scan on the triple tipoo, serieo, nrdoco. Three lines of ENC 1/7
                        // and one of ORC 1/3 give two entries, each taken from the first matching
                        // row seen.
                        for (ProFaturar pf : listProdutos) {
                            if (pf.getTipoo().equals(localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("tipoo")))
                                    && pf.getSerieo() == localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("serieo"))
                                    && pf.getNrdoco() == localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("nrdoco")))
                                exists = true;
                        }

                        if (!exists) {
                            int codigo = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("codigo"));
                            String cod_produto = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("cod_produto"));
                            int conta = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("conta"));
                            int pedido = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("pedido"));
                            int menu = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("menu"));
                            int ref_menu = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("ref_menu"));
                            int num_menu = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("num_menu"));
                            double qt = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("qt"));
                            double desconto = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("desc"));
                            double preco = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("preco"));
                            String descricao = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("descricao"));
                            int unidade = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("unidade"));
                            double iva_codigo = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("iva_codigo"));
                            String propri = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("propri"));
                            String local = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("local"));
                            String ref_pedido = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("ref_pedido"));
                            int comiva = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("comiva"));
                            double irs = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("irs"));
                            String tipoo = localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("tipoo"));
                            int serieo = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("serieo"));
                            int nrdoco = localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("nrdoco"));

                            // Copies the row into a ProFaturar, passing 0 in the fourth position.
                            // Afterwards only tipoo, serieo and nrdoco are read from these
                            // objects.
                            ProFaturar prof = new ProFaturar(codigo,
                                    cod_produto,
                                    conta,
                                    0,
                                    pedido,
                                    menu,
                                    ref_menu,
                                    num_menu,
                                    qt,
                                    desconto,
                                    preco,
                                    descricao,
                                    unidade,
                                    iva_codigo,
                                    propri,
                                    local,
                                    ref_pedido,
                                    comiva,
                                    irs,
                                    tipoo,
                                    serieo,
                                    nrdoco);

                            listProdutos.add(prof);
                        }
                    }
                }

                // fatura's line list starts empty and only grows as lines are actually inserted,
                // so it matches what is stored when the printing tasks receive the document.
                List<Ddvenda> listD = new ArrayList<>();
                fatura.setdDvendaLista(new ArrayList<Ddvenda>());
                for (ProFaturar prod : listProdutos) {
                    UUID uuid = UUID.randomUUID();
                    // One reference line per origin document. For ENC series 1 number 7 the
                    // description is "Referente a " + retornaTipoDoc("ENC") + " 1/7". Quantity is
                    // 1 and every amount is 0, so the line adds nothing to the totals.
                    Ddvenda linha = new Ddvenda(tipoDoc,
                            uuid.toString(),
                            fatura.getSerie(),
                            fatura.getNrdoc(),
                            prod.getTipoo(),
                            prod.getSerieo(),
                            prod.getNrdoco(),
                            -1,
                            fatura.getCodigo(),
                            fatura.getDataemi(),
                            "",
                            "",
                            "Referente a " + DadosApp.retornaTipoDoc(prod.getTipoo()) + " " + prod.getSerieo() + "/" + prod.getNrdoco(),
                            1,
                            0.0d, //Quant. Vendida não interessa
                            0.0d, //Preço unitário não interessa
                            DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                            0.00,
                            1d, //Quantidade é sempre 1
                            0.0d,
                            0.0d, //Desconto percentual é sempre 0, não interessa
                            0.0d,// Desconto não interessa
                            DadosApp.generateNrOrdem(myApplication),
                            null,
                            null,
                            0,
                            idDvenda,
                            String.valueOf(myApplication.getCaixa() != null ?myApplication.getCaixa().getId() : ""),
                            "",
                            false);

                    // Reference lines always carry this 0% exempt rate instead of a product rate.
                    Iva iva = new Iva(0, "0%", "PT", "ISE", false);
                    linha.setIva(iva);
                    listD.add(linha);
                }

                // An ENC origin has its state set to "2" as soon as the header exists, before any
                // line is saved.
                if (f.getTipo().equals("ENC")) {
                    new DvendaTabela(myApplication.getDb()).alteraEstadoDoc("2", DadosApp.generateNrOrdem(myApplication), f.getTipo(), f.getSerie(), f.getNrdoc());
                }


                // A non-positive id means the header insert failed. Everything below is then
                // skipped and erro becomes 1.
                if (idDvenda > 0) {
                    // Each reference line is stored, passed to insereStock and only then added to
                    // the in-memory list used for printing.
                    for (Ddvenda d1 : listD) {
                        //-------------CARREGAR PRODUTOS DA LISTA------------//
                        new DdvendaTabela(myApplication.getDb()).insereDdvenda(d1);
                        //atualiza o stock
                        insereStock(fatura, d1);

                        fatura.getdDvendaLista().add(d1);
                    }

                    //Atualiza o documento de origem quando uma fatura ou fatura simplificada
                    //é gerada a partir de uma guia, orçamento ou encomenda importados
                    if (Vendas.importa && (fatura.getTipo().equals("FAC") || fatura.getTipo().equals("FS"))
                            && (f.getTipo().equals("GT") || f.getTipo().equals("GR") || f.getTipo().equals("GD")
                            || f.getTipo().equals("ORC") || f.getTipo().equals("ENC"))|| f.getTipo().equals("GA")) {
                        // Writes nrordema into the origin document so that it points at the
                        // document just created.
                        new DvendaTabela(myApplication.getDb()).atualizaNrordema(nrordema, f.getTipo(), f.getSerie(), f.getNrdoc());

                        // An ENC origin keeps the state "2" set above; the other origin types get
                        // situation "3".
                        if (!f.getTipo().equals("ENC")) {
                            new DvendaTabela(myApplication.getDb()).alteraSituacaoFat("3", DadosApp.generateNrOrdem(myApplication), f.getTipo(), f.getSerie(), f.getNrdoc());
                        }
                    }


                    //----------GERAR RECIBO-------------------//
                    if (fatura.getTipo().equals("FAC") && pagou > 0 ) {
                        // A receipt is issued only for FAC with a positive pagou. Its number comes
                        // from the last REC row of myApplication.getSerie(), which may differ from
                        // the documents series used for the header.
                        Cursor cServ = new SeriesTabela(myApplication.getDb()).getNrDoc("REC", myApplication.getSerie());
                        if (cServ.getCount() > 0) {
                            //Mover para o ultimo registo
                            cServ.moveToLast();
                            int serieInt = myApplication.getSerie();
                            // The receipt takes the stored number unchanged. The REC series moves
                            // on to numero + 1 only after the receipt's detail row is saved.
                            int numeroInt = cServ.getInt(cServ.getColumnIndexOrThrow("numero"));

                            //----------GRAVA INFORMAÇÃO DO RECIBO------------//
                            Date data_emissao = new Date();
                            Date data_criacao = new Date();
                            // Without a customer, every receipt party field below is null.
                            String codigo = cliente != null ? cliente.getCodigo() : null;
                            String nome = cliente != null ? cliente.getNome() : null;
                            String morada = cliente != null ? cliente.getMorada() : null;
                            String localidade = cliente != null ? cliente.getLocali() : null;
                            String cod_postal = cliente != null ? cliente.getCp() : null;
                            String contribuinte = cliente != null ? cliente.getContrib() : null;
                            String retencaoStr = "";
                            String caixaId = (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "";

                            String codigo_validacao = DadosApp.generateUniqueString(9);
                            String nrord = DadosApp.generateNrOrdem(myApplication);
                            String nrordemRecibo = DadosApp.generateNrOrdem(myApplication);
                            String assinatura = "";
                            int hctrl = 0;
                            // New receipt row with id -1 and pagou as its total. The hash starts
                            // empty with control 0 until the insert returns an id.
                            Recibos rec = new Recibos(-1,
                                    serieInt,
                                    numeroInt,
                                    0,
                                    2,
                                    data_emissao,
                                    data_criacao,
                                    "",
                                    0,
                                    0,
                                    codigo,
                                    nome,
                                    morada,
                                    localidade,
                                    cod_postal,
                                    contribuinte,
                                    retencaoStr,
                                    caixaId,
                                    0,
                                    "",
                                    null,
                                    "",
                                    "",
                                    "",
                                    pagou,
                                    "EUR",
                                    codigo_validacao,
                                    nrord,
                                    nrordemRecibo,
                                    assinatura,
                                    hctrl
                                    , false);

                            // A positive id means the row exists. Only then is the signature
                            // computed, chained to the previous REC key, and written both to the
                            // object and to the table.
                            long id = new RecibosTabela(myApplication.getDb()).insereDados(rec);

                            if (id > 0) {
                                assinatura = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(this, myApplication, "REC", myApplication.getSerie()),
                                        rec.getNrordemc(),
                                        "REC", myApplication.getSerie(), 1, pagou);
                                rec.setHash(assinatura);
                                rec.setHash_ctrl(1);
                                new RecibosTabela(myApplication.getDb()).atualizaHash((int) id, assinatura);
                            }

                            int seriedetr = myApplication.getSerie();
                            int recibo = cServ.getInt(cursor.getColumnIndexOrThrow("numero"));
                            int serief = fatura.getSerie();
                            String tipof = fatura.getTipo();
                            Date dt = new Date();
                            int nrdocf = fatura.getNrdoc();
                            String nrordemd = DadosApp.generateNrOrdem(myApplication);


                            // Becomes 1 only when the detail insert fails, and that suppresses
                            // printing of the receipt.
                            int falhou = 0;
                            //Gravar informação do detalhe do recibo
                            DRecibos2 recd = new DRecibos2(-1,
                                    seriedetr,
                                    recibo,
                                    serief,
                                    tipof,
                                    dt,
                                    nrdocf,
                                    0,
                                    pagou,
                                    nrordemd,
                                    (int) id
                                    , false);

                            // The detail row ties the receipt to the invoice type, series and
                            // number for the amount pagou, and keeps the receipt row id so they
                            // can be joined.
                            boolean result = new DRecibos2Tabela(myApplication.getDb()).insereDados(recd);
                            if (!result) {
                                Toast.makeText(Emite.this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                                falhou = 1;
                            } else {
                                //MOVIMENTO EM CAIXA CASO EXISTA UM RECIBO
                                double saldocx = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).getSaldo();
                                Date dataMov = new Date();

                                String nrordemmc = DadosApp.generateNrOrdem(myApplication);
                                MovCaixa movc = new MovCaixa("REC",
                                        "E", "N", "", dataMov, nrordemmc, -1,
                                        rec.getSerie(),
                                        String.valueOf(rec.getNrdoc()),
                                        1,
                                        rec.getTotal(),
                                        tbDinh.isChecked() ? rec.getTotal() : 0.00,
                                        tbCheque.isChecked() ? rec.getTotal() : 0.00,
                                        tbMB.isChecked() ? rec.getTotal() : 0.00,
                                        fatura.getPago() > fatura.getTotal() ? fatura.getPago() - fatura.getTotal() : 0.0,
                                        saldocx);


                                // The movement goes into the current drawer's table; the drawer
                                // must be set here, since its id is read without a null check.
                                new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).insert(movc);

                                //Atualiza o numero do ultimo Recibo gerado
                                SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                // Rewrites the REC row with numero + 1, keeping its serie,
                                // validacao and _id. A false result only shows a dialog.
                                boolean sucesso = seriesTabela.updateSerie(new Series(
                                                "REC",
                                                cServ.getInt(cServ.getColumnIndexOrThrow("serie")),
                                                cServ.getInt(cServ.getColumnIndexOrThrow("numero")) + 1,
                                                cServ.getString(cServ.getColumnIndexOrThrow("validacao")),
                                                cServ.getInt(cServ.getColumnIndexOrThrow("_id")),
                                                false),
                                        "REC",
                                        cServ.getInt(cServ.getColumnIndexOrThrow("serie")));

                                if (!sucesso) {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao atualizar numero\nde série")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                }


                            }

                            if (falhou == 0) {
                                // Printing needs the company row. Without it, an error dialog and
                                // a toast replace printing.
                                Cursor cursorDados = new EmpresaTabela(myApplication.getDb()).getDados();
                                if (cursorDados.getCount() > 0) {
                                    cursorDados.moveToNext();
                                    final Empresa empresa = getEmpresa(cursorDados);

                                    // A print zone id below 1 sends the receipt to CriaPDF.
                                    // Otherwise the copies go to the drawer's print zone through
                                    // the loop below.
                                    if (myApplication.getCaixa().getZonaImpressaoID() < 1) {//SE A ZONA FOR < 1
                                        CriaPDF cPDF = new CriaPDF(this, empresa);
                                        cPDF.criaPDFRecibo(userid, (int) id, total, pagou, myApplication.getDb(), String.valueOf(rec.getNrdoc()), fatura.getNrdoc());
                                    } else {//SENÃO IMPRIME NA ZONA DE IMPRESSÃO DA CAIXA
                                        // Final copies so the anonymous Runnable can capture the
                                        // receipt and its detail.
                                        final Recibos finalRec = rec;
                                        final DRecibos2 finalRecd = recd;
                                        if (nrVias > 0) {
                                            new ImprimeDocumentoTask(empresa, null, finalRec, finalRecd, Emite.this, true, false, 0, true).execute();
                                        }
                                        // The first copy prints at once; for more copies, a
                                        // worker loop follows. Each pass posts a print,
                                        // then a check, to the UI thread, and waits on lock until
                                        // the dialog's OK button notifies it. Both posts run in
                                        // posting order, so via is already incremented when the
                                        // check reads it. With nrVias 3: pass one prints nothing
                                        // and asks for copy 2, pass two prints and asks for copy
                                        // 3, and pass three prints and clears isEnabled.
                                        Runnable recibo1 = new Runnable() {
                                            private final Object lock = new Object();
                                            int via = 0;
                                            // volatile because the UI thread clears it while the
                                            // worker thread reads it to decide whether to loop
                                            // again.
                                            private volatile boolean isEnabled = true;
                                            // Skips printing on the first pass, so the user
                                            // confirms before this loop prints anything.
                                            private boolean first = true;

                                            @Override
                                            public void run() {
                                                while (isEnabled) {
                                                    if (first) {
                                                        first = false;
                                                    } else {
                                                        Log.e("sample", "Recibo...");

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Runs on the UI thread, where via is also
                                                                // incremented, so the following check sees the new
                                                                // count.
                                                                new ImprimeDocumentoTask(empresa, null, finalRec, finalRecd, Emite.this, true, false, 0, true).execute();
                                                                via++;
                                                            }
                                                        });

                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            // via counts the copies this loop has printed; the
                                                            // prompt names via + 2 as the next copy.
                                                            if (via < nrVias - 1) {//Se for a 1ª impressão a contagem é 0
                                                                try {
                                                                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(Emite.this);
                                                                    builderSingle.setTitle("");
                                                                    builderSingle.setCancelable(false);
                                                                    builderSingle.setMessage("Continuar impressão " + (via + 1 + 1) + "?\nCertifique-se que a impressora não esteja ocupada!");
                                                                    builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();

                                                                            synchronized (lock) {
                                                                                lock.notify();
                                                                            }
                                                                        }
                                                                    });

                                                                    builderSingle.setCancelable(false);
                                                                    // Sleeps on the UI thread for the printer timeout
                                                                    // before showing the prompt, giving the printer time
                                                                    // as the message asks.
                                                                    Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                                    builderSingle.show();
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                isEnabled = false;
                                                            }
                                                        }
                                                    });

                                                    // The worker blocks here. The OK handler notifies
                                                    // the same lock object, which starts the next pass.
                                                    synchronized (lock) {
                                                        try {
                                                            Log.e("sample", "work stopped 9. Waiting for dialog click.");
                                                            lock.wait();//버튼 클릭후 동작 재수행을 위해 클릭 신호가 올때까지 기다림
                                                        } catch (InterruptedException e) {
                                                        }
                                                    }

                                                }
                                            }
                                        };
                                        // The loop runs off the UI thread so that lock.wait() does
                                        // not freeze the screen while the dialog is open.
                                        if (nrVias > 1) {
                                            Thread recibo2 = new Thread(recibo1);
                                            recibo2.start();
                                        }

                                    }
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao carregar listDados da empresa.")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                    Toast.makeText(this, "Ocorreu um erro ao carregar os listDados da empresa.", Toast.LENGTH_LONG).show();
                                }

                                if (cursorDados != null)
                                    cursorDados.close();
                            }
                        } else {
                            //Sem série de recibos: o recibo é gerado com o número 1
                            int serieInt = myApplication.getSerie();

                            //----------GRAVA INFORMAÇÃO DO RECIBO------------//
                            Date data_emissao = new Date();
                            Date data_criacao = new Date();
                            String codigo = cliente != null ? cliente.getCodigo() : null;
                            String nome = cliente != null ? cliente.getNome() : null;
                            String morada = cliente != null ? cliente.getMorada() : null;
                            String localidade = cliente != null ? cliente.getLocali() : null;
                            String cod_postal = cliente != null ? cliente.getCp() : null;
                            String contribuinte = cliente != null ? cliente.getContrib() : null;
                            String retencaoStr = "";
                            String caixaId = (myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + "";

                            String codigo_validacao = DadosApp.generateUniqueString(9);
                            String nrord = DadosApp.generateNrOrdem(myApplication);
                            String nrordemRecibo = DadosApp.generateNrOrdem(myApplication);
                            String assinatura = "";
                            int hctrl = 0;
                            // Same receipt as in the branch above but numbered 1. The REC series
                            // row is created below.
                            Recibos rec = new Recibos(-1,
                                    serieInt,
                                    1,
                                    0,
                                    2,
                                    data_emissao,
                                    data_criacao,
                                    "",
                                    0,
                                    0,
                                    codigo,
                                    nome,
                                    morada,
                                    localidade,
                                    cod_postal,
                                    contribuinte,
                                    retencaoStr,
                                    caixaId,
                                    0,
                                    "",
                                    null,
                                    "",
                                    "",
                                    "",
                                    pagou,
                                    "EUR",
                                    codigo_validacao,
                                    nrord,
                                    nrordemRecibo,
                                    assinatura,
                                    hctrl
                                    , false);

                            // The signature is computed only after the row exists, because the
                            // table update needs the returned id.
                            long id = new RecibosTabela(myApplication.getDb()).insereDados(rec);

                            if (id > 0) {
                                assinatura = DadosApp.assinaturaDoc(DadosApp.getChaveAnterior(this, myApplication, "REC", myApplication.getSerie()),
                                        rec.getNrordemc(),
                                        "REC", myApplication.getSerie(), 1, pagou);
                                rec.setHash(assinatura);
                                rec.setHash_ctrl(1);
                                new RecibosTabela(myApplication.getDb()).atualizaHash((int) id, assinatura);
                            }

                            int seriedetr = myApplication.getSerie();
                            int serief = fatura.getSerie();
                            String tipof = fatura.getTipo();
                            Date dt = new Date();
                            int nrdocf = fatura.getNrdoc();
                            String nrordemd = DadosApp.generateNrOrdem(myApplication);

                            //Gravar informação do detalhe do recibo
                            DRecibos2 recd = new DRecibos2(-1,
                                    seriedetr,
                                    1,
                                    serief,
                                    tipof,
                                    dt,
                                    nrdocf,
                                    0,
                                    pagou,
                                    nrordemd,
                                    (int) id
                                    , false);

                            // Detail row for receipt number 1, linked to the invoice and to the
                            // receipt row id in the same way as above.
                            boolean result = new DRecibos2Tabela(myApplication.getDb()).insereDados(recd);
                            if (!result) {
                                Toast.makeText(Emite.this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                            } else {
                                //MOVIMENTO EM CAIXA CASO EXISTA UM RECIBO
                                double saldocx = new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).getSaldo();
                                Date dataMov = new Date();

                                String nrordemmc = DadosApp.generateNrOrdem(myApplication);
                                MovCaixa movc = new MovCaixa("REC",
                                        "E", "N", "", dataMov, nrordemmc, -1,
                                        rec.getSerie(),
                                        String.valueOf(rec.getNrdoc()),
                                        1,
                                        rec.getTotal(),
                                        tbDinh.isChecked() ? rec.getTotal() : 0.00,
                                        tbCheque.isChecked() ? rec.getTotal() : 0.00,
                                        tbMB.isChecked() ? rec.getTotal() : 0.00,
                                        fatura.getPago() > fatura.getTotal() ? fatura.getPago() - fatura.getTotal() : 0.0,
                                        saldocx);


                                new MovCaixaTabela(myApplication.getDb(), myApplication.getCaixa().getId()).insert(movc);

                                //Atualiza o numero do ultimo Recibo gerado
                                SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
                                // There is no REC row to advance, so it is created at 2, the
                                // number after this receipt; a failure only shows a dialog.
                                boolean sucesso = seriesTabela.insertSerie(new Series("REC", myApplication.getSerie(), 2, "", -1, false));

                                if (!sucesso) {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao atualizar numero\nde série")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                }
                            }

                            int falhou = 0;
                            result = new DRecibos2Tabela(myApplication.getDb()).insereDados(recd);
                            if (!result) {
                                Toast.makeText(Emite.this, "Erro ao gerar Recibo", Toast.LENGTH_LONG).show();
                                falhou = 1;
                            }

                            // Receipt printing here follows the same PDF-or-print-zone choice and
                            // confirm loop as the first branch.
                            if (falhou == 0) {
                                Cursor cursorDados = new EmpresaTabela(myApplication.getDb()).getDados();
                                if (cursorDados.getCount() > 0) {
                                    cursorDados.moveToNext();
                                    final Empresa empresa = getEmpresa(cursorDados);

                                    if (myApplication.getCaixa().getZonaImpressaoID() < 1) {//SE A ZONA FOR < 1
                                        CriaPDF cPDF = new CriaPDF(this, empresa);
                                        cPDF.criaPDFRecibo(userid, (int) id, total, pagou, myApplication.getDb(), String.valueOf(rec.getNrdoc()), fatura.getNrdoc());
                                    } else {//SENÃO IMPRIME NA ZONA DE IMPRESSÃO DA CAIXA
                                        final Recibos finalRec = rec;
                                        final DRecibos2 finalRecd = recd;
                                        if (nrVias > 0) {
                                            new ImprimeDocumentoTask(empresa, null, finalRec, finalRecd, Emite.this, true, false, 0, true).execute();
                                        }
                                        // Same handshake as the first receipt loop: the print and
                                        // the check are posted in order, then the worker waits on
                                        // lock for the OK click.
                                        Runnable recibo1 = new Runnable() {
                                            private final Object lock = new Object();
                                            int via = 0;
                                            private volatile boolean isEnabled = true;
                                            private boolean first = true;

                                            @Override
                                            public void run() {
                                                while (isEnabled) {
                                                    if (first) {
                                                        first = false;
                                                    } else {
                                                        Log.e("sample", "Recibo...");

                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                new ImprimeDocumentoTask(empresa, null, finalRec, finalRecd, Emite.this, true, false, 0, true).execute();
                                                                via++;
                                                            }
                                                        });

                                                    }
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            if (via < nrVias - 1) {//Se for a 1ª impressão a contagem é 0
                                                                try {
                                                                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(Emite.this);
                                                                    builderSingle.setTitle("");
                                                                    builderSingle.setCancelable(false);
                                                                    builderSingle.setMessage("Continuar impressão " + (via + 1 + 1) + "?\nCertifique-se que a impressora não esteja ocupada!");
                                                                    builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();

                                                                            synchronized (lock) {
                                                                                lock.notify();
                                                                            }
                                                                        }
                                                                    });

                                                                    builderSingle.setCancelable(false);
                                                                    Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                                    builderSingle.show();
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                isEnabled = false;
                                                            }
                                                        }
                                                    });

                                                    synchronized (lock) {
                                                        try {
                                                            Log.e("sample", "work stopped 10. Waiting for dialog click.");
                                                            lock.wait();//버튼 클릭후 동작 재수행을 위해 클릭 신호가 올때까지 기다림
                                                        } catch (InterruptedException e) {
                                                        }
                                                    }

                                                }
                                            }
                                        };
                                        if (nrVias > 1) {
                                            Thread recibo2 = new Thread(recibo1);
                                            recibo2.start();
                                        }

                                    }
                                } else {
                                    SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao carregar listDados da empresa.")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            });
                                    pDialog.show();
                                    Toast.makeText(this, "Ocorreu um erro ao carregar os listDados da empresa.", Toast.LENGTH_LONG).show();
                                }

                                if (cursorDados != null)
                                    cursorDados.close();
                            }
                        }
                        // cServ is closed in both branches once the receipt work is done.
                        if (cServ != null)
                            cServ.close();
                    }

                    //Carrega novamente os produtos da mesa a faturar
                    db = myApplication.getDb();
                    localTableCursor = new ProFaturarTabela(db).getDadosMesa(myApplication.getConta().getConta() + ""
                            , myApplication.getLocal().getCodigo());

                    //Atualiza valor de retenção da Dvenda
                    double retencoes = 0;
                    // retencoes here is a local running sum of the irs column, written to the
                    // header below. It hides the field that was passed to the header constructor.
                    if (localTableCursor.getCount() > 0) {
                        while (localTableCursor.moveToNext()) {
                            //-------------UPDATE TOTAL DE RETENCOES ---------//
                            retencoes = retencoes + (localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("irs")));
                            double valor_iva = localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("iva_codigo"));
                            // Net amount from price, IVA code, quantity and the line's own
                            // discount. The document discount is applied on top: with a net of 40
                            // and txtDesc1 at 10, valor_desconto is 40 * 0.10 = 4.0.
                            double preco_sem_iva = DadosApp.retornaValorSemIva(localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("preco")), localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("iva_codigo")), localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("qt")), localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("desc")), 0.0d
                                    , myApplication);
                            double desconto = desc / 100.0d;
                            double valor_desconto = preco_sem_iva * desconto;

                            // The product row supplies the exemption code and the family.
                            // familiaIRS stays 0 unless the family row has an IRS above 0.
                            Cursor cLocal = new ProdutosTabela(myApplication.getDb()).getProdCod(localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("cod_produto")));

                            double familiaIRS = 0.0d;
                            String fundamento = "";
                            String value = "";
                            if (cLocal.getCount() > 0) {
                                cLocal.moveToNext();


                                fundamento = cLocal.getString(cLocal.getColumnIndexOrThrow("codmotivo"));

                                Cursor familia = new FamiliasTabela(myApplication.getDb()).getFamilia(cLocal.getString(cLocal.getColumnIndexOrThrow("Familia")));
                                if (familia.getCount() > 0) {
                                    familia.moveToNext();
                                    if (familia.getDouble(familia.getColumnIndexOrThrow("IRS")) > 0.0d) {
                                        familiaIRS = familia.getDouble(familia.getColumnIndexOrThrow("IRS"));
                                    }
                                }

                                if (familia != null)
                                    familia.close();
                            }


                            // A NULL codmotivo read from the cursor becomes "", so the line never
                            // stores null as its exemption code.
                            if (fundamento == null) {
                                value = "";
                            } else {
                                value = fundamento;
                            }

                            if (cLocal != null)
                                cLocal.close();

                            UUID uuid = UUID.randomUUID();
                            // The priced line takes the origin reference, product code, propri,
                            // description, unit and quantity. It also gets the price, IVA value,
                            // familiaIRS, line discount, valor_desconto, a fresh order number and
                            // idDvenda. The price goes through formatoPreco and back, so "1.234,50
                            // €" becomes 1234.50, carrying only the decimals that format shows.
                            Ddvenda linha = new Ddvenda(tipoDoc,
                                    uuid.toString(),
                                    fatura.getSerie(),
                                    fatura.getNrdoc(),
                                    localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("tipoo")),
                                    localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("serieo")),
                                    localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("nrdoco")),
                                    -1,
                                    fatura.getCodigo(),
                                    fatura.getDataemi(),
                                    localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("cod_produto")),
                                    localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("propri")),
                                    localTableCursor.getString(localTableCursor.getColumnIndexOrThrow("descricao")),
                                    localTableCursor.getInt(localTableCursor.getColumnIndexOrThrow("unidade")),
                                    localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("qt")),
                                    0.0d,
                                    DadosApp.iva_incluido(Vendas.sp_tipoDoc.getSelectedItemPosition(), myApplication),
                                    Double.valueOf(DadosApp.formatoPreco.format(localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("preco"))).replace(".", "").replace(",", ".").replace("€", "").replaceAll("\\s", "")),
                                    valor_iva,
                                    familiaIRS,
                                    localTableCursor.getDouble(localTableCursor.getColumnIndexOrThrow("desc")),
                                    valor_desconto,//desconto em euros
                                    DadosApp.generateNrOrdem(myApplication),
                                    null,
                                    null,
                                    0,
                                    idDvenda,
                                    String.valueOf(myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : ""),
                                    value,
                                    false);

                            // iva_codigo is truncated to int to pick the IVA bracket set on the
                            // line.
                            linha.setIva(DadosApp.retornaEscalao((int) valor_iva, myApplication));
                            long saved = new DdvendaTabela(myApplication.getDb()).insereDdvenda(linha);
                            // Only lines that were saved update stock and join fatura's list. A
                            // failed one sets erro, but the loop carries on with the remaining
                            // rows.
                            if ((int) saved > 0) {
                                insereStock(fatura, linha);
                                fatura.getdDvendaLista().add(linha);
                            } else {
                                erro = 1;
                            }
                        }
                    }

                    // The header row and the object both receive the summed IRS, so later printing
                    // sees the same value.
                    new DvendaTabela(myApplication.getDb()).atualizaIRS(idDvenda, retencoes);
                    // When estorna is set and the origin already has a paid amount, the next step
                    // raises that amount by this document's total, e.g. 30 + 20 = 50.
                    fatura.setTotalIrs(retencoes);

                    //Se for o estorno de uma fatura(dívida), o valor pago é atualizado
                    if (estorna && f != null && idFatura > 0 && f.getPago() > 0)
                        new DvendaTabela(myApplication.getDb()).atualizaTotalPagoFat(f.getPago() + fatura.getTotal(), idFatura);

                    // The cash row is written only when a drawer is set. The table name is "m"
                    // followed by the drawer id.
                    if (myApplication.getCaixa() != null) {
                        //Caixa
                        Cursor cursorSaldo;
                        cursorSaldo = myApplication.getDb().rawQuery("select saldo from m" + (myApplication.getCaixa() != null ? (myApplication.getCaixa().getId() + "") : ""), null);

                        // The last row's saldo is taken as the current balance; an empty table
                        // starts from 0.
                        double saldo = 0d;
                        if (cursorSaldo.getCount() > 0) {
                            cursorSaldo.moveToLast();
                            saldo = cursorSaldo.getDouble(0);
                        }

                        //se troco for negativo então atualiza para zero o troco
                        double cartao = 0d;
                        // A negative troco is stored as 0 here and stays 0 for the clearing call
                        // later.
                        if (troco < 0) {
                            troco = 0d;
                        }

                        ContentValues values = new ContentValues();
                        values.put("tipo", tipoDoc);
                        values.put("serie", myApplication.getSerie());
                        values.put("nrdoc", numero_doc);
                        // NC is recorded as an outgoing "S" movement; every other type is an
                        // incoming "E".
                        values.put("tipom", tipoDoc.equals("NC") ? "S" : "E");
                        values.put("fecho", "N");//Não está fechado
                        values.put("descri", "");
                        values.put("data", DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
                        values.put("total", fatura.getPago());
                        values.put("dinheiro", tbDinh.isChecked() ? fatura.getPago() : 0);
                        values.put("cheque", tbCheque.isChecked() ? fatura.getPago() : 0);
                        values.put("cartao", tbMB.isChecked() ? fatura.getPago() : cartao);
                        values.put("troco", troco);
                        double saldon = 0d;
                        // A balance of 100 with 20 paid gives 120, or 80 when the document is NC.
                        saldon = tipoDoc.equals("NC") ? saldo - fatura.getPago() : saldo + fatura.getPago();
                        values.put("saldo", saldon);

                        values.put("protec", 1);
                        values.put("nrordem", fatura.getNrordeme());
                        //-----------Adiciona caixa-------------------//
                        long insert;
                        // The "mysettings" preference MOV_CAIXA, true by default, decides whether
                        // the row is inserted. insert returns -1 on failure, which only produces a
                        // dialog and a toast.
                        if (getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean(DadosApp.MOV_CAIXA, true)) {
                            insert = myApplication.getDb().insert("m" + (myApplication.getCaixa() != null ? (myApplication.getCaixa().getId() + "") : ""), null, values);
                            if (insert == -1) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Não foi possivel adicionar o movimento à caixa.")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        });
                                pDialog.show();
                                Toast.makeText(this, "Não foi possivel adicionar o movimento a caixa.", Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                    //Adiciona movimento á conta corrente
                    if (cliente != null && fatura.getCodigo() != null && !fatura.getCodigo().isEmpty()) {
                        // A current-account entry is written only for a known customer with a
                        // code, and only for the FAC, FS, FR and NC types.
                        if (tipoDoc.equals("FAC") || tipoDoc.equals("FS")
                                || tipoDoc.equals("FR") || tipoDoc.equals("NC")) {
                            if (tipoDoc.equals("NC")) {
                                // NC entry: 0 and the paid value, with the new balance equal to
                                // the previous balance plus the paid value.
                                new ContaCTabela(myApplication.getDb()).insereContaC(
                                        new ContaC(-1,
                                                cliente.getId(),
                                                cliente.getCodigo(),
                                                fatura.getDataemi(),
                                                tipoDoc,
                                                fatura.getSerie(),
                                                fatura.getNrdoc(),
                                                0.0d,
                                                fatura.getPago(),
                                                new ContaCTabela(myApplication.getDb()).retornaSaldo(cliente.getId()) + fatura.getPago(),
                                                false));
                            } else {
                                // The other types record total and paid value, and the balance
                                // becomes previous + (pago - total). A previous -10 with total 50
                                // and 20 paid gives -40.
                                new ContaCTabela(myApplication.getDb()).insereContaC(
                                        new ContaC(-1,
                                                cliente.getId(),
                                                cliente.getCodigo(),
                                                fatura.getDataemi(),
                                                tipoDoc,
                                                fatura.getSerie(),
                                                fatura.getNrdoc(),
                                                fatura.getTotal(),
                                                fatura.getPago(),
                                                new ContaCTabela(myApplication.getDb()).retornaSaldo(cliente.getId()) + (fatura.getPago() - fatura.getTotal()),
                                                false));
                            }
                        }
                    }

                    //Atualizando o numero da série
                    boolean result1 = new SeriesTabela(myApplication.getDb())
                            .updateSerie(
                                    new Series(
                                            fatura.getTipo(),
                                            fatura.getSerie(),
                                            fatura.getNrdoc() + 1,
                                            "",
                                            -1,
                                            false),
                                    fatura.getTipo(),
                                    fatura.getSerie());
                    // The series row for this type and series was just set to nrdoc + 1 with empty
                    // validacao and id -1. A false result only raises a toast.
                    if (!result1) {
                        Toast.makeText(this, pt.bridalin.pos.R.string.error, Toast.LENGTH_LONG).show();
                    }


                    // The company row is required for printing. Without it, the else branch only
                    // shows an error and the pending lines are not cleared.
                    Cursor cursorDados = new EmpresaTabela(myApplication.getDb()).getDados();

                    if (cursorDados.getCount() > 0) {
                        cursorDados.moveToNext();
                        Empresa empresa = getEmpresa(cursorDados);

                        //Atualiza o codigo postal da empresa com o código postal desta
                        String codigo = empresa.getCp();
                        // The company postal code object is built from its cp value and the locali
                        // column of the same row.
                        String localidade = cursorDados.getString(cursorDados.getColumnIndexOrThrow("locali"));
                        CPostal cPostal = new CPostal(codigo, localidade, null, false);
                        empresa.setCodigoPostal(cPostal);

                        // The email lookup uses the NIF stored on the document, not the customer
                        // found earlier.
                        Cursor cliente_nif1 = new ClientesTabela(myApplication.getDb()).getClienteNif(fatura.getContrib());
                        String email_cliente = "";
                        boolean adicionar_email = false;

                        if (cliente_nif1.getCount() > 0) {
                            cliente_nif1.moveToNext();
                            //adiciona email caso a opção do cliente estiver activo
                            if (cliente_nif1.getInt(cliente_nif1.getColumnIndexOrThrow(ClientesTabela.AUTORIZACAO_EMAIL)) == 1) {
                                // A stored address is used only when the customer allows email and
                                // the address contains "@".
                                if (cliente_nif1.getString(cliente_nif1.getColumnIndexOrThrow(ClientesTabela.EMAIL)).contains("@")) {
                                    email_cliente = cliente_nif1.getString(cliente_nif1.getColumnIndexOrThrow(ClientesTabela.EMAIL));
                                    adicionar_email = true;
                                }
                            }
                        }
                        // A typed email always wins over the stored one and turns on the email
                        // path.
                        if (!txtEmail.getText().toString().isEmpty()) {
                            email_cliente = txtEmail.getText().toString();
                            adicionar_email = true;
                        }

                        // With an email, modoImpressao receives the document. The print-zone, PDF
                        // and clearing steps below are not run from here.
                        if (adicionar_email) {
                            modoImpressao(empresa, fatura, email_cliente);
                        } else {
                            // A drawer with a print zone above 0 prints through
                            // ImprimeDocumentoTask; any other case builds a PDF.
                            if (myApplication.getCaixa() != null && myApplication.getCaixa().getZonaImpressaoID() > 0) {//SE A ZONA FOR > 0
                                boolean valoriza = true;
                                // When the checkbox is absent, valoriza stays true.
                                if (cb_valoriza != null)
                                    valoriza = cb_valoriza.isChecked();

                                // The first print is started right away with nrVias as its last
                                // count argument.
                                if (nrVias > 0) {
                                    new ImprimeDocumentoTask(empresa, fatura, null, null, this, true, false, nrVias, valoriza).execute();
                                }

                                if (nrVias > 1) {
                                    final boolean finalValoriza = valoriza;
                                    // Loop for the copies after the first. With nrVias 2: pass one
                                    // prints nothing and asks for copy 2; after OK, pass two
                                    // prints with via 0, via becomes 1, and the check 1 < 1 fails.
                                    // That ends the loop, checks the drawer and clears the pending
                                    // lines.
                                    Runnable r1 = new Runnable() {
                                        private final Object lock = new Object();
                                        int via = 0;
                                        private volatile boolean isEnabled = true;
                                        private boolean first = true;

                                        @Override
                                        public void run() {
                                            while (isEnabled) {
                                                if (first) {
                                                    first = false;
                                                } else {
                                                    Log.e("sample", "working...");

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Each copy is printed with via as its count and
                                                            // false in the sixth argument, unlike the first
                                                            // print.
                                                            new ImprimeDocumentoTask(empresa, fatura, null, null, Emite.this, false, false, via, finalValoriza).execute();
                                                            via++;
                                                        }
                                                    });

                                                }
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        // While more copies remain, a prompt is shown after
                                                        // the printer timeout; otherwise the loop ends.
                                                        if (via < nrVias - 1) {//Se for a 1ª impressão a contagem é 0
                                                            try {
                                                                AlertDialog.Builder builderSingle = new AlertDialog.Builder(Emite.this);
                                                                builderSingle.setTitle("");
                                                                builderSingle.setCancelable(false);
                                                                builderSingle.setMessage("Continuar Impressão " + (via + 1 + 1) + "?\nCertifique-se que a impressora não esteja ocupada!");
                                                                builderSingle.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();

                                                                        synchronized (lock) {
                                                                            lock.notify();
                                                                        }
                                                                    }
                                                                });

                                                                builderSingle.setCancelable(false);
                                                                // Sleeps on the UI thread for the printer timeout
                                                                // before the prompt is shown.
                                                                Thread.sleep(myApplication.getTimeoutImpressora(true));
                                                                builderSingle.show();
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // Last copy reached: the worker stops looping, the
                                                            // drawer is checked, and the pending lines are
                                                            // cleared only now, after every copy.
                                                            isEnabled = false;

                                                            // When verificaCaixa reports false, abreCaixa is
                                                            // tried; a second false only produces a dialog and a
                                                            // toast.
                                                            if (!verificaCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""))) {
                                                                boolean caixa = abreCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""));
                                                                //SE AINDA FOR FALSE NÃO CONSEGUE ABRIR TEM DE MANUAL
                                                                if (!caixa) {
                                                                    SweetAlertDialog pDialog = new SweetAlertDialog(Emite.this, SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText("Erro")
                                                                            .setContentText("Não foi possivel abrir a caixa")
                                                                            .setConfirmText("Ok")
                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismissWithAnimation();
                                                                                }
                                                                            });
                                                                    pDialog.show();
                                                                    Toast.makeText(Emite.this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                                                }
                                                            }

                                                            eliminaProdsConta(total, pagou, troco);
                                                        }
                                                    }
                                                });

                                                // The worker waits here until the OK click notifies
                                                // the lock.
                                                synchronized (lock) {
                                                    try {
                                                        Log.e("sample", "work stopped 11. Waiting for dialog click.");
                                                        lock.wait();//버튼 클릭후 동작 재수행을 위해 클릭 신호가 올때까지 기다림
                                                    } catch (InterruptedException e) {
                                                    }
                                                }

                                            }
                                        }
                                    };
                                    Thread t1 = new Thread(r1);
                                    t1.start();
                                } else {
                                    // With a single copy, the drawer check and the clearing of
                                    // pending lines happen immediately.
                                    if (!verificaCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""))) {
                                        boolean caixa = abreCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""));
                                        //SE AINDA FOR FALSE NÃO CONSEGUE ABRIR TEM DE MANUAL
                                        if (!caixa) {
                                            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Não foi possivel abrir a caixa")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismissWithAnimation();
                                                        }
                                                    });
                                            pDialog.show();
                                            Toast.makeText(this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    // Passes the parsed total and paid value and the clamped
                                    // change.
                                    eliminaProdsConta(total, pagou, troco);
                                }
                            } else {

                                // Without a print zone, the invoice becomes a PDF.
                                // DadosApp.REPORT_A4 chooses the A4 layout, and the checkbox
                                // decides whether values are shown.
                                CriaPDF cPDF = new CriaPDF(this, empresa);
                                if (DadosApp.REPORT_A4)
                                    cPDF.criaPDFFaturaA4(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);
                                else
                                    cPDF.criaPDFFatura(idDvenda, userid, cb_valoriza.isChecked(), myApplication.getDb(), true);


                                //VERIFICAR SE A CAIXA ESTÁ ABERTA OU FECHADA
                                if (!verificaCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""))) {
                                    // A false from verificaCaixa leads to abreCaixa; a failure
                                    // here is reported only with a toast.
                                    boolean caixa1 = abreCaixa(((myApplication.getCaixa() != null ? myApplication.getCaixa().getId() : "") + ""));
                                    //SE AINDA FOR FALSE NÃO CONSEGUE ABRIR TEM DE MANUAL
                                    if (!caixa1) {
                                        Toast.makeText(this, "Não foi possivel abrir a caixa", Toast.LENGTH_LONG).show();
                                    }
                                }

                                //LIMPAR ITEMS DA MESA DE FATURA
                                eliminaProdsConta(total, pagou, troco);


                            }
                        }
                    } else {
                        // Without company data nothing is printed and eliminaProdsConta is not
                        // called, so the pending lines remain on the account.
                        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Ocorreu um erro")
                                .setContentText("Para imprimir o documento insira os listDados da empresa!")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                });
                        pDialog.show();
                    }
                } else
                    erro = 1;

                // Shown after all other steps when the header or any product line failed to save.
                // The user is told to check and cancel the document before issuing another.
                if (erro != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Emite.this);
                    builder.setTitle("Erro");
                    builder.setIcon(pt.bridalin.pos.R.drawable.erro_96);
                    builder.setCancelable(false);
                    builder.setMessage("Ocorreu um erro ao guardar o documento!\nConfirme os dados do documento na página dos documentos.\nNA EXISTÊNCIA DE ERROS ANULE O DOCUMENTO ANTES DE EMITIR UM NOVO!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    final AlertDialog builderSingleAlert = builder.create();
                    builderSingleAlert.show();
                }
            } else {
                //SweetAlert
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Já existe um documento com o mesmo numero")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Re-enables the emit button so the user can try again after a
                                // duplicate number.
                                btnEmitir.setEnabled(true);
                            }
                        });
                pDialog.show();
            }
        } catch (Exception e) {
            // Any exception in the method ends up here and is only printed. Rows already written
            // stay stored, and no message reaches the user.
            e.printStackTrace();
        }
    }

    /*
     * Issues a sale document from the pending lines of the current account. getTotal rebuilds the
     * document total from those lines, applying the client's price tier, line and global discounts,
     * VAT, withholding and any exemption, and writes the results into the total, net and paid fields.
     * Once a document exists, abre_gera_pdf renders it with CriaPDF, and ImprimeFaturaEthernet sends
     * its printed text to a network printer on a background thread. GeraEnvelope builds a SOAP
     * envelope for the document, shows the text LeitorMensagem.leMensagem returns and, when the user
     * confirms, fills txt_at and calls emiteFatura. The fields codCliente, recibo, total and the text
     * inputs are state that getTotal reads and updates.
     */

    /**
     * Required by DateDialog.SelectData; choosing a date has no effect on this screen.
     */
    @Override
    public void onSelectData() {
    }

    /**
     * Callback type that hands back a single result string.
     */
    public interface retornaResultadoCaixeiros {
        void onRetornaResultadoCaixeiros(String resultado);
    }

    /**
     * Recomputes the total with VAT from the pending rows, updates the total, the net total and,
     * for most document types, the paid field, and returns the rounded value. The steps below
     * apply tier price, line discount, global discount and withholding in that order.
     */
    private double getTotal() {
        if (!recibo) {
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            double pre, tot_s_iva = 0, tot_c_iva = 0;
            int codpedepreco = 0;
            // When the client is not found, these stay false, 0 and false, so the loop leaves
            // prices as stored and adds no withholding.
            boolean irs = false, isencao = false;
            Clientes clis = (new ClientesTabela(myApplication.getDb())).getCliente(codCliente);
            if (clis != null) {
                irs = clis.getIrs() == 1;
                codpedepreco = clis.getPvp();
                isencao = clis.getIsencao() > 0;
            }
            Empresa empresa = DadosApp.getEmpresa(myApplication.getDb());
            // A client without its own exemption is still exempt when the company has a non-empty
            // exemption motive code.
            if (!isencao) {
                //fica isento
                isencao = !empresa.getCodmotivo().isEmpty();
            }
            double irs_valor = 0;
            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
            // Rows are selected by the current account number and place code. An empty cursor
            // leaves both totals at zero, so the returned total is 0.
            Cursor tableProFaturar = proFaturarTabela.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
            if (tableProFaturar.getCount() > 0) {
                while (tableProFaturar.moveToNext()) {
                    // Rows whose price or quantity is zero or negative are skipped entirely. They
                    // add nothing to the totals and get no withholding stored.
                    if (tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("preco")) > 0 && tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("qt")) > 0) {
                        int codigo = tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("codigo"));
                        String codProduto = tableProFaturar.getString(tableProFaturar.getColumnIndexOrThrow("cod_produto"));
                        double qt = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("qt"));
                        double desconto = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("desc"));
                        pre = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("preco"));

                        if (clis != null) {
                            ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                            Cursor table = produtosTabela.getProdCod(codProduto);
                            if (table.getCount() > 0) {
                                table.moveToNext();
                                // The tier price replaces the row price only when all of these
                                // hold: the client is known, the product is found by its code with
                                // pedepreco 0, the row is neither a menu nor part of one, there is
                                // no exemption, and the row price includes VAT.
                                if (table.getInt(table.getColumnIndexOrThrow("pedepreco")) == 0) {
                                    if (tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("menu")) < 1 && tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("ref_menu")) < 1) {
                                        if (!isencao) {
                                            if (tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("comiva")) == 1) {
                                                // codpedepreco 0 to 3 picks pvp1 to pvp4. Any other
                                                // value keeps the row price.
                                                switch (codpedepreco) {
                                                    case 0:
                                                        pre = table.getDouble(table.getColumnIndexOrThrow("pvp1"));
                                                        break;
                                                    case 1:
                                                        pre = table.getDouble(table.getColumnIndexOrThrow("pvp2"));
                                                        break;
                                                    case 2:
                                                        pre = table.getDouble(table.getColumnIndexOrThrow("pvp3"));
                                                        break;
                                                    case 3:
                                                        pre = table.getDouble(table.getColumnIndexOrThrow("pvp4"));
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                pre = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("preco"));
                                            }
                                        }
                                    }
                                }
                            }

                        }

                        // Withholding is computed from the discounted unit price and saved with
                        // updateIRS, so later calls reuse the stored value instead of recomputing
                        // it. For example, price 10 with desc 20 passes 8 as the unit value.
                        if (irs) {
                            if (tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("irs")) <= 0) {

                                irs_valor = DadosApp.retornaValorIRS(tableProFaturar.getString(tableProFaturar.getColumnIndexOrThrow("cod_produto")), pre - pre * (tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("desc")) / 100), tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("iva_codigo")), tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("qt")), myApplication);
                                ProFaturarTabela proFaturarTabela1 = new ProFaturarTabela(myApplication.getDb());
                                proFaturarTabela1.updateIRS(codigo, irs_valor);

                            } else {
                                irs_valor = tableProFaturar.getDouble(tableProFaturar.getColumnIndexOrThrow("irs"));
                            }
                        }

                        double valor_c_iva, valor_s_iva;
                        if (tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("comiva")) == 1) {
                            valor_c_iva = pre * qt;
                            // For rows whose price includes VAT, the gross is price times quantity
                            // and the net is derived by retornaValorSemIva.
                            valor_s_iva = DadosApp.retornaValorSemIva(pre, tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("iva_codigo")), qt, 0, 0, myApplication);
                        } else {
                            // For net-priced rows the gross is built from the rate. If retornaIVA
                            // gives 0.23, price 10 and qt 2 produce gross 24.6 and net 20.
                            valor_c_iva = (1 + DadosApp.retornaIVA(tableProFaturar.getInt(tableProFaturar.getColumnIndexOrThrow("iva_codigo")), myApplication)) * pre * qt;
                            valor_s_iva = pre * qt;
                        }
                        double perc = desconto / 100;
                        double desconto1 = 0;
                        // The line discount percentage applies to both net and gross. With desc
                        // 10, net 20 becomes 18 and gross 24.6 becomes 22.14.
                        double total_linha = valor_s_iva - valor_s_iva * perc;
                        double total2 = valor_c_iva - perc * valor_c_iva;

                        // The global discount compounds with the line discount rather than adding
                        // to it. Taking 10% and then 5% off net 20 gives 17.1, not 17.
                        if (!txtDesc1.getText().toString().isEmpty())
                            desconto1 = Double.valueOf(txtDesc1.getText().toString().replace("%", "").replace(" ", "")) / 100;
                        // The same withholding amount is subtracted from both sums, so it does not
                        // change the VAT difference computed after the loop.
                        tot_s_iva += total_linha - total_linha * desconto1 - irs_valor;
                        tot_c_iva += total2 - desconto1 * total2 - irs_valor;
                    }
                }
            }

            // Under exemption the gross is forced to equal the net, which makes totaliva zero.
            if (isencao) {
                tot_c_iva = tot_s_iva;
            }
            txtTotal_s_iva.setText(DadosApp.formatoTotal.format(DadosApp.round(tot_s_iva, DadosApp.NR_CASAS_DECIMAIS)));
            totaliva = DadosApp.round(tot_c_iva - tot_s_iva, DadosApp.NR_CASAS_DECIMAIS);
            txtTotal.setText("Total: " + DadosApp.formatoTotal.format(DadosApp.round(tot_c_iva, DadosApp.NR_CASAS_DECIMAIS)));
            // When the document type spinner is at position 1, the paid field keeps whatever the
            // user typed. Every other type prefills it with the total.
            if (Vendas.sp_tipoDoc.getSelectedItemPosition() != 1) {
                txtPagou.setText("" + DadosApp.round(tot_c_iva, DadosApp.NR_CASAS_DECIMAIS));
            }
            // Stores the rounded total so that receipt mode can later return it without reading
            // the rows.
            total = DadosApp.round(tot_c_iva, DadosApp.NR_CASAS_DECIMAIS);
            return DadosApp.round(tot_c_iva, DadosApp.NR_CASAS_DECIMAIS);
        }else{
            // Receipt mode only logs the paid text and the pagou field, then returns total as last
            // stored.
            System.out.println("texto PAGO="+txtPagou.getText().toString());
            System.out.println("PAGO="+pagou);
            return total;
        }
    }

    /**
     * Renders the document dvenda.getId() through CriaPDF. It uses the A4 layout when
     * DadosApp.REPORT_A4 is set and the other layout otherwise, and shows prices according to the
     * valoriza checkbox.
     */
    private void abre_gera_pdf(Dvenda dvenda, String dir) {
        SharedPreferences mySPrefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        boolean pdfProtected = mySPrefs.getBoolean("PROTEGER_PDF", false);
        File outputFile = new File(dir);
        CriaPDF pdf = new CriaPDF(this, DadosApp.getEmpresa(myApplication));
        if (DadosApp.REPORT_A4) {
            pdf.criaPDFFaturaA4(dvenda.getId(), userid, cb_valoriza.isChecked(), myApplication.getDb(), false);
        } else {
            pdf.criaPDFFatura(dvenda.getId(), userid, cb_valoriza.isChecked(), myApplication.getDb(), false);
        }
    }

    /**
     * Builds a plain-text email signature. The company activity, name, phone, fax, email and web
     * page plus a confidentiality header go through Html.fromHtml together. Each later notice line
     * is converted on its own and joined with newlines.
     */
    private String assinaturaHTML(Empresa empresa) {
         //FORMATO HTML
        String str1= "<P align=left><FONT size=2 face=Arial><SPAN style=\"FONT-WEIGHT: normal\">Com os melhores Cumprimentos,<BR></SPAN></FONT><FONT face=Arial><FONT size=2><B>";
        String str2 = "<PRE style=\"TEXT-ALIGN: left\"><FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 9pt\" size=2><B>AVISO " +
                "DE CONFIDENCIALIDADE</B></FONT></FONT>";
        // A null activity becomes empty text, while the other company fields are inserted as they
        // are. Joining the Spanned results with strings keeps only their text, so the fonts and
        // colours in the markup do not reach the returned string.
        return Html.fromHtml(str1 + (empresa.getAtividade() != null ? empresa.getAtividade() : "")
                + "<BR></B></FONT></FONT>"
                + "<FONT face=Arial><FONT size=2><SPAN style=\"FONT-WEIGHT: normal\"><BR></SPAN></FONT></FONT>"
                + "<FONT face=Arial><FONT size=3><I><B>" + empresa.getNome() + "</B></I></FONT></FONT>"
                + "<FONT face=Arial><FONT size=2><B><BR></B></FONT></FONT>"
                + "<FONT face=Arial><FONT style=\"FONT-SIZE: 8pt\" size=1><SPAN style=\"FONT-WEIGHT: normal\">Telefone : "
                + empresa.getTelefone() + " <BR>Fax : " + empresa.getFax() + "<BR>Email : " + empresa.getEmail() + "<BR></SPAN></FONT></FONT>"
                + "<FONT face=\"Arial, sans-serif\"><FONT style=\"FONT-SIZE: 8pt\" size=1>"
                + empresa.getPweb() + "<BR><BR></FONT></FONT>"
                + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN style=\"FONT-STYLE: normal\"><SPAN style=\"FONT-WEIGHT: normal\">Este e-mail é gerado automaticamente pelo Software </SPAN></SPAN></FONT></FONT></STRONG>"
                + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><SPAN style=\"FONT-STYLE: normal\"><FONT color=#004080>ExemploPOS</FONT>.</SPAN></FONT></FONT></STRONG>"
                + "<STRONG><FONT face=\"Arial, sans-serif\"><FONT size=1><BR><A href=\"http://www.vendor.example\">"
                + "<FONT color=#000000>www.vendor.example</FONT></A></FONT></FONT></STRONG></P>" + str2)
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>Se recebeu este e-mail por engano, agradecemos a sua devolução e aviso ao remetente e a sua eliminação sem reprodução.</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>A mensagem e eventuais anexos são susceptíveis de conter informação confidencial ou sujeita a sigilo profissional,</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>ao regime legal de protecção de dados pessoais, de direitos de autor ou outro, pelo que a sua divulgação depende</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>de autorização do remetente. A mensagem foi filtrada por um detector de vírus, pelo que o remetente não se responsabiliza</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT face=\"Arial, sans-serif\"><FONT size=1><B>por danos provocados por terceiros no sistema de informação do destinatário.</B></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>If you have received this e-mail transmission by mistake, please return it to sender and delete it, do not use, disclose or keep</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>its contents. The message or attachments, if any, may be confidential or subject to professional confidentiality, personal data</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>protection, copyright or other legal disclosure restrictions, and, therefore, access by anyone else is subject to the sender's</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>authorization. A virus checker sweeps outgoing e-mail. Therefore the sender does not accept any responsibility or liability</B></FONT></FONT></FONT>")
                + "\n"
                + Html.fromHtml("<FONT color=#808080><FONT face=\"Arial, sans-serif\"><FONT size=1><B>whatsoever for any adverse effects on your systems or data arising from intercepted, corrupted or virus-infected e-mail.</B></FONT></FONT></FONT></PRE>");
    }


    /**
     * Sends the printed form of a document to the register's printer over a raw TCP socket,
     * showing a progress dialog while the background work runs.
     */
    private class ImprimeFaturaEthernet extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog;

        private final boolean valorizada;
        private Dvenda dvenda;
        private Empresa empresa;

        private ImprimeFaturaEthernet(Empresa empresa, Dvenda dvenda, boolean valorizada) {
            this.empresa = empresa;
            this.dvenda = dvenda;
            this.valorizada = valorizada;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Emite.this, Emite.this.getString(R.string.mensagem_aguardar), Emite.this.getString(R.string.mensagem_imprimir));
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean valor = false;
            OutputStream outputStream = null;
            Socket socket = null;
            try {
                // The host comes from the current caixa's printer setting and the port is fixed at
                // 9100. A connect or write failure is caught and leaves the result false.
                socket = new Socket(myApplication.getCaixa().getImpressora(), 9100);
                ImpressaoUtils impressaoUtils = new ImpressaoUtils(this.empresa, myApplication.getUtilizador(), Emite.this);
                outputStream = socket.getOutputStream();
                // The text is encoded with the platform default charset and written in a single
                // call. "Original" is passed along with the document, and prices are included when
                // valorizada is true.
                outputStream.write(impressaoUtils.getFatura("Original", this.dvenda, this.valorizada).getBytes());
                valor = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both are closed in finally whether or not the write succeeded. closeQuietly
                // accepts null, which covers the case where the socket never opened.
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(socket);
            }
            return valor;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Only a failure is reported to the user; on success the dialog simply closes.
            if (!aBoolean) {
                Toast.makeText(Emite.this, R.string.erro_imprimir_documento, Toast.LENGTH_SHORT).show();
            }

            progressDialog.dismiss();
        }
    }

    /**
     * Builds a SOAP envelope for the document and its lines on a background thread. It then shows
     * the resulting message and, on OK, records the returned code and issues the document.
     */
    class GeraEnvelope extends AsyncTask<String, String, String> {
        AlertDialog.Builder builder;
        Empresa finalEmpresa;
        Dvenda finalDvenda;
        ArrayList<Ddvenda> ddvendas;
        boolean flag;
        Fornecedor fornecedor;
        SweetAlertDialog sweetAlertDialog;
        String atcud;


        public GeraEnvelope(
                AlertDialog.Builder builder, Empresa finalEmpresa, Dvenda finalDvenda, ArrayList<Ddvenda> ddvendas, boolean flag, Fornecedor fornecedor,
                SweetAlertDialog sweetAlertDialog) {
            this.builder = builder;
            this.finalEmpresa = finalEmpresa;
            this.finalDvenda = finalDvenda;
            this.ddvendas = ddvendas;
            this.flag = flag;
            this.fornecedor = fornecedor;
            this.sweetAlertDialog = sweetAlertDialog;
            this.atcud = atcud;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SeriesTabela seriesTabela = new SeriesTabela(myApplication.getDb());
            // Reads the validacao value for the document's type and series into atcud. If no
            // series row exists, atcud is passed on unchanged.
            Cursor table = seriesTabela.getNrDoc(finalDvenda.getTipo(), finalDvenda.getSerie());
            if (table.getCount() > 0) {
                table.moveToNext();
                atcud = table.getString(table.getColumnIndexOrThrow("validacao"));
            }
            pt.bridalin.pos.Utilitarios.SOAP.AT.GeraEnvelope geraEnvelope = new pt.bridalin.pos.Utilitarios.SOAP.AT.GeraEnvelope();
            SharedPreferences prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            // The TESTE_AT preference, false by default, selects the test envelope instead of the
            // normal one. Both receive the same arguments.
            boolean testAT = prefs.getBoolean("TESTE_AT", false);
            if (!testAT) {
                return LeitorMensagem.leMensagem(geraEnvelope.setSoapMsg(Emite.this, finalEmpresa, finalDvenda, ddvendas, flag, fornecedor, atcud));
            } else {
                return LeitorMensagem.leMensagem(geraEnvelope.setSoapMsgTeste(Emite.this, finalEmpresa, finalDvenda, ddvendas, flag, fornecedor, atcud));
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            sweetAlertDialog.dismissWithAnimation();
            // Shows the text returned by leMensagem. The OK handler runs on the UI thread only
            // after the background work has finished.
            builder.setMessage(s);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Copies LeitorMensagem.atCod into txt_at before calling emiteFatura(false,
                    // false). Any exception is only printed, and the dialog still closes.
                    txt_at.setText(LeitorMensagem.atCod);
                    try {
                        emiteFatura(false, false);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /*
     * Generates a sales document as a PDF and offers it for sending by email, and lists warehouses
     * (Loja records) for the user to pick from. EnviaPDF runs abre_gera_pdf off the UI thread for one
     * Dvenda and output path. Back on the UI thread it attaches that same file to an ACTION_SEND
     * chooser, together with the address, body text and subject. ArmazensAdapter shows a private copy
     * of a Loja list, one card per item. A card tap passes that item to an OnClickArmazem callback.
     */

    /**
     * This is a non-static inner class so it can use Emite's context, FileProvider and
     * startActivityForResult. The path given to the constructor is where the PDF is written and is
     * also the file that gets attached.
     */
    public class EnviaPDF extends AsyncTask<String, Void, Boolean> {

        AlertDialog dialog;
        ProgressDialog progressDialog;
        String path, email;
        Dvenda dvenda;
        Empresa empresa;

        public EnviaPDF(AlertDialog dialog, String path, String email, Dvenda dvenda, Empresa empresa) {
            this.dialog = dialog;
            this.path = path;
            this.email = email;
            this.dvenda = dvenda;
            this.empresa = empresa;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // PDF generation may need a Looper on this background thread
            if (Looper.myLooper() == null) Looper.prepare();
            // The sale and the target path are handed to abre_gera_pdf, and onPostExecute expects
            // the file to exist at that path.
            abre_gera_pdf(dvenda, path);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            if (b) {
                File fileIn = new File(path);
                Uri.parse("content:///" + path);

                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/html");
                // EXTRA_EMAIL takes a String array, so the single recipient address is wrapped in
                // one.
                it.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                // With tipo "FT", serie "A" and nrdoc 12, the body reads "... Nº FT A/12 emitida
                // em nome de ..." followed by the date formatted with DadosApp.FORMATO_DATA and
                // the company signature.
                it.putExtra(Intent.EXTRA_TEXT, "Exmo(s) Sr(s).\n\nEnviamos em anexo " + DadosApp.retornaNomeDoc(dvenda.getTipo()) + " Nº " + dvenda.getTipo() + " " + dvenda.getSerie() + "/" + dvenda.getNrdoc() + " emitida em nome de " + dvenda.getNome() + " a " + DadosApp.FORMATO_DATA.format(dvenda.getDataemi()) + "\nCom os melhores Cumprimentos,\n\n" + assinaturaHTML(empresa));
                // getUriForFile builds a content URI under the authority packageName +
                // ".provider". It throws IllegalArgumentException if that provider is not
                // configured or the file lies outside its paths.
                it.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Emite.this, getApplicationContext().getPackageName() + ".provider", fileIn));
                it.putExtra(Intent.EXTRA_SUBJECT, "Documento Nr. " + dvenda.getTipo() + " " + dvenda.getSerie() + "/" + dvenda.getNrdoc());
                // The chooser lets the user pick the sending app, and its result comes back under
                // request code 102.
                startActivityForResult(Intent.createChooser(it, "Enviar Documento"), ENVIOPDF);
            }
        }
    }

    /**
     * It is static, so the adapter reaches its context, data and click callback only through the
     * constructor.
     */
    private static class ArmazensAdapter extends RecyclerView.Adapter<ArmazensAdapter.ViewHolder> {

        Context context;
        List<Loja> list;
        OnClickArmazem onClickArmazem;

        public ArmazensAdapter(Context context, List<Loja> list, OnClickArmazem onClickArmazem) {
            this.context = context;
            // The rows come from a new list, so adding or removing items in the caller's list
            // later does not change what is shown. The Loja objects themselves are still shared.
            this.list = new ArrayList<>();
            this.list.addAll(list);
            this.onClickArmazem = onClickArmazem;
        }

        @Override
        public ArmazensAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_armazens, null);
            ArmazensAdapter.ViewHolder viewHolder = new ArmazensAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ArmazensAdapter.ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            Loja loja;
            TextView tv_codigo, tv_armazem;
            CardView cv;

            public ViewHolder(View itemView) {
                super(itemView);

                cv = (CardView) itemView.findViewById(R.id.cv);
                tv_codigo = (TextView) itemView.findViewById(R.id.tv_codigo);
                tv_armazem = (TextView) itemView.findViewById(R.id.tv_armazem);

                // The listener is set on the whole card, so a tap anywhere on the row counts.
                cv.setOnClickListener(this);
            }

            public void setData(Loja loja) {
                // The bound Loja is stored because a recycled holder is rebound to other
                // positions. A click then reports the item it currently shows.
                this.loja = loja;
                tv_codigo.setText(loja.getCodigo());
                tv_armazem.setText(loja.getDescricao());
            }


            @Override
            public void onClick(View v) {
                // If no callback was supplied, taps are ignored.
                if (onClickArmazem != null) {
                    onClickArmazem.onClickListener(this.loja);
                }
            }
        }

        public interface OnClickArmazem {
            void onClickListener(Loja loja);
        }
    }
}
