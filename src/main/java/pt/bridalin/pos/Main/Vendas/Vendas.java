package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.Main.Adapters.ContaAdapter;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.MyApplication;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.Time;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import java.text.ParseException;
import java.util.Date;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadorDocsTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ClientesActivity;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.BarcodeScanner.BarcodeScanner;
import pt.bridalin.pos.Utilitarios.OrientationLock.OrientationUtils;
import pt.bridalin.pos.Utilitarios.Relogio.Clock;
import pt.bridalin.pos.Utilitarios.Relogio.OnClockTickListner;
import java.text.DateFormat;
import java.util.GregorianCalendar;
import org.apache.commons.lang3.BooleanUtils;
import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresaTabela;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StockGuiaTransporteTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PedidosTabela;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContPedidos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContPedidosTabela;
import pt.bridalin.pos.Utilitarios.Imprime.ImprimeDocumentoTask;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import pt.bridalin.pos.Class.Parameters;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.Main.Adapters.FamiliasAdapter;
import pt.bridalin.pos.Main.Adapters.ProdsRecyclerAdapter;
import pt.bridalin.pos.Main.Adapters.SubFamiliasAdapter;
import pt.bridalin.pos.Utilitarios.AutoFitGridLayoutManager;
import pt.bridalin.pos.Utilitarios.VisorCliente.VisorClienteFunc;
import pt.bridalin.pos.CriaBD.SQLite.Class.Contas;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri1;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ContasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Propri2Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PropriTabela;
import pt.bridalin.pos.Main.Adapters.LotesAdapter;
import pt.bridalin.pos.Main.Adapters.PropriAdapter;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt1Tabela;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvendar;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Compped;
import org.apache.commons.lang3.math.NumberUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import org.apache.commons.lang3.StringUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import android.view.inputmethod.InputMethodManager;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt6;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Produt6Tabela;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.ViewGroup;
import com.securepreferences.SecurePreferences;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

@SuppressWarnings("ALL")
public class Vendas extends AppCompatActivity {

    Button btn_transfere, btn_transfere_conta, btn_del, btn_qt, btn_preco, btn_desc, btn_novo, btn_conta, btn_clientes, btn_adiciona_cliente;
    Button btn_remove_cliente, btn_mais, btn_scan, btnPay, btn_alter_menu, btn_menus, btn_pedido, btn_fatura_rapida;
    Button btn_contas, btn_recibos, btn_docs, btn_descri;
    String userid;

    // Declaracao da class myApplication
    // VARIAVEIS
    // Supplies the database, the current account and the local for every inserted row, so it must
    // be set before any sale method runs.
    MyApplication myApplication;

    /**
     * Request codes must stay distinct from each other and from the codes below, since
     * onActivityResult tells results apart only by this number.
     */
    public static final int RETORNA_DOC_IMPORT = 200;
    public static final int DOCS_EMITIDOS = 201;
    public static final int RESULT_CLIENTES = 202;

    public static final String GUIA_DIARIA = "Guia Diária";
    public static final String DOCUMENTO_SELECIONADO = "DOCUMENTO_SELECIONADO";
    /**
     * A null value is shown as "Consumidor Final". Being static, the chosen client outlives this
     * activity instance.
     *
     * null means no client is selected. The title of the client menu item follows this value.
     */
    public static Clientes clientes;
    /**
     * Lines of the original document in a return. Quantity and price edits for positions 7 and 8
     * are capped against it.
     *
     * Lines of the current document. addProduct only checks whether this list is non-empty.
     *
     * In-memory copy of the lines that the last import, reversal or draft load wrote to the
     * ProFaturar table. Each of those operations replaces the list rather than appending to it.
     *
     * This list is replaced, not cleared, on each document type change.
     */
    public static List<ProFaturar> proFaturarList;
    /**
     * -1 means no original document is selected for a return.
     *
     * -1 means no draft is loaded. It is passed as "id_dvendar" on emission.
     *
     * -1 is the starting value of both ids before any reversal or draft is set.
     *
     * Id of the imported or reversed document, or -1 when there is none. It returns to -1 when an
     * import yields no lines, and after emission.
     *
     * Id of the loaded draft, or -1 when there is none. Importing, reversing and emitting all
     * reset it.
     *
     * -1 marks that no document is selected. The listener resets it when a type change is not
     * preserved.
     */
    public static int idDvenda_estorna = -1, idDvendar_rascunho = -1;
    // Read each time a descriptive row is inserted to pick the tax flag, so it must be assigned
    // before adicionaDescritivo runs or the call throws.
    /**
     * Document type selector. Its selected position decides whether prices carry IVA and whether
     * an add is refused. Callbacks read it again when they fire, so a change made while a dialog
     * is open affects the row that gets inserted.
     *
     * Static so other classes can read the current document type. Many branches below depend on
     * its selected position, and so do all the iva_incluido calls.
     *
     * The selected document type is read every time a line is inserted, to set the IVA-included
     * flag through DadosApp.iva_incluido.
     *
     * Its selected position decides iva_incluido, both for the price conversion at scan time and
     * for the flag stored on each line.
     */
    public static Spinner sp_serie, sp_tipoDoc;

    // Read by the confirm handler to decide whether atualizaContas() is called after the rows are
    // inserted.
    /**
     * Static layout flags shared by every instance and read by other code through the class.
     *
     * Static return and import flags. They survive recreation unless reset near the end of
     * onCreate.
     *
     * These fields are static, so every instance of this activity shares them.
     *
     * Static flags are passed as extras when the receipt screen opens.
     *
     * These static flags select the reversal/import branch in the pay handler and allow the
     * position-7 document to be issued.
     *
     * Together with modo_landscape this flag picks one of the two add paths. Both are static and
     * are read again inside the callbacks, so their values at click time decide whether
     * atualizaContas runs.
     *
     * Raised when the imported or reversed document's type differs from the selected one. It is
     * cleared only after a document is emitted.
     *
     * When either flag is true, every insert in addProd is followed by atualizaContas.
     *
     * These static fields are shared by every Vendas instance and survive the activity being
     * recreated.
     */
    public static boolean estorna, importa, modo_landscape, modoTablet;


    BarcodeDetector barcodeDetector;
    CameraSource cameraSource;


    /**
     * Instance fields, unlike the static codes, so they are only reachable through a Vendas
     * object.
     */
    public final int VENDAS = 12, BARCODE = 13, FAMILIAS = 14, SUBFAMILIAS = 15, CRIAPRODUTOS = 16;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int RETORNA_CONTA1 = 17;

    private static final int PICK_PRODUCT_REQUEST = 1000;
    private static final int HISTORICO_PRECO = 18;
    boolean relogio = false;
    Clock clock;
    public static View view_contas;
    TextView txtCliente, txtTotal, txtConta, txtQt, txtNrFs;
    boolean exit;

    // Familia selecionada para mostrar produtos.
    /**
     * Kept as strings, and both start at "1" before any selection is made.
     *
     * Static, so the selected family and subfamily outlive this activity. They start at "1" until
     * a family list returns a first row.
     *
     * Static selection state outlives this activity and is read by other screens. "1" is the
     * starting family and sub-family.
     *
     * These are static, so they are shared by every Vendas instance and keep their values across
     * activity recreation. Both start as "1".
     *
     * These are static, so the selection is shared by every instance of the screen. It starts at
     * "1" until another is chosen.
     */
    public static String selectedFamilia = "1";
    // SubFamilia selecionada para mostrar produtos.
    public static String selectedSubFamilia = "1";

    /**
     * Both ids start at -1 and are passed to Emite as "id_dvenda" and "id_dvendar". Being static,
     * they keep their values across instances.
     */
    public static int selectedCodOrdered;
    // Codigo selecionado do produto
    /**
     * Must be set before the camera is launched with request 1, because the resulting image is
     * stored against this product code.
     */
    String selectedProdCod;

    // Estrutura de informação para agrupar as propriedfades de um vetor (ordered)
    public ArrayList<Integer> alCodOrdered;
    // Estrutura de informação para agrupar as propriedfades de um vetor (ordering)
    public ArrayList<Integer> alCodOrdering;
    public ArrayList<String> alCodProdutoOrdering;
    public ArrayList<String> alUniOrdered;
    public ArrayList<String> alUniOrdering;
    public ArrayList<String> alDescOrdered;
    public ArrayList<String> alQtOrdered;
    public ArrayList<String> alDescOrdering;
    public ArrayList<String> alQtOrdering;
    public ArrayList<String> alPriceOrdered;
    public ArrayList<String> alPriceOrdering;
    ArrayList<String> alFamilias;
    public ArrayList<String> alSubFamilias;
    /**
     * Account total and VAT total. total drives the zero-value check and both totals are passed to
     * Emite.
     */
    private double total, qt;
    /**
     * This field is shadowed inside addProd by the product's integer IVA rate.
     */
    private double iva;

    // Lista de produtos a mostrar.
    private List<Produtos> prodsList;
    public ArrayList<String> alDescriptionOrdered;
    /**
     * Table number whose Contas row is created when missing and then updated after each add.
     */
    int selectMesa = 1;
    double totalOrders = 0, qtOrders = 0;
    /**
     * Always prints three decimals with grouping, using the default locale's symbols. In an
     * English locale, 1234.5 gives "1,234.500" and 0.5 gives "0.500".
     */
    DecimalFormat formaterQt = new DecimalFormat("#,##0.000");
    /**
     * Per-product prompt flags loaded from the pedeqt and pedepreco columns, where 1 means true
     * and any other value means false.
     *
     * pedeqt and pedepreco are copied from the scanned product's row. pdqt and pdPreco hold the
     * last typed values and are read later by the selection callbacks.
     */
    boolean pedeqt = false;
    boolean pedepreco = false;
    /**
     * Quantity and price typed in the prompts. They are fields because the picker callbacks read
     * them after the prompt has closed. They hold the last confirmed input, not a copy per flow.
     */
    double pdqt = 0;
    double pdPreco = 0;

    List<ContaClass> contalist = new ArrayList<>();
    /**
     * Index into compPedList of the popup page now shown. It is shared and changed by every
     * listener in addMenu, and reset at the start of each call.
     */
    int pagina = 0;
    public static final String EXTRA_FAMILIA_ID = "EXTRA_FAMILIA_ID";
    public static final String EXTRA_TIPOP_ID = "EXTRA_TIPOP_ID";

    public ArrayList<String> alDescriptionOrdering;
    ContaAdapter contaAdapter;
    static ListView lvContas;
    /**
     * First-level picker of the current flow. It is a field because the picker's own click
     * callbacks are built before create() returns the dialog, and they still have to dismiss it.
     * Each new flow overwrites it, so only the most recent picker can be closed through this
     * reference.
     *
     * Second-level picker, which may be a Propri1 or a Propri2 list. Inner callbacks close it
     * together with dialog1 or dialog3. It is reassigned every time a second-level picker opens.
     *
     * Third-level picker. It is used only when Propri, Propri1 and Propri2 entries all exist for
     * the product. Its callback closes it together with dialog2.
     *
     * These hold the chooser currently open at each level, so the nested callbacks can dismiss
     * their parent lists. In the three-level flow they hold lots, first properties and second
     * properties; in the property-only flow dialog1 holds first properties and dialog2 second
     * properties.
     */
    AlertDialog dialog1, dialog2, dialog3;
    /**
     * Kept as a field so the item and button listeners created before the dialog is built can
     * dismiss it later.
     */
    private AlertDialog dialogMenu;
    String nrdoc;

    public RecyclerView mRecyclerViewFam;
    RecyclerView mRecyclerViewSubFam;
    public RecyclerView.Adapter mAdapterFamilias;
    RecyclerView.Adapter mAdapterSubFamilias;
    public RecyclerView.LayoutManager mLayoutManagerFam;
    RecyclerView.LayoutManager mLayoutManagerSubFam;
    private int mSelectedPosFam = 0;
    private int mSelectedPosSubFam;
    private boolean loadAutoSubFam = false;
    ArrayList<Integer> alCodFamilias;
    public ArrayList<Integer> alCodSubFamilias;

    ActionBar actionBar;
    Menu menu;

    private boolean existeSerie = true;
    /**
     * Quantity (or, from the price dialog, price) entered while no line was selected, held for the
     * next product added.
     *
     * Quantity override. Only the tablet or landscape price-only path and no-prompt path read it.
     * A value above zero replaces the default quantity of 1; zero or a negative value keeps 1.
     */
    private double qtAddProd = 0;
    /**
     * When true, the next creation keeps the return flags instead of resetting them. It is cleared
     * after that single use.
     */
    private boolean estorna_doc_emitido = false;

    public Vendas() {
    }


    /**
     * Reads only the first row of the query. The intent must carry a content Uri, and the cursor
     * is closed before returning, so the caller gets just the path string.
     */
    public static String getPathFromCameraData(Intent data, Context context) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Get the cursor
        Cursor cursor = context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        // Move to first row
        cursor.moveToFirst();

        // Throws IllegalArgumentException when the provider returns no column with this name,
        // instead of returning -1.
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    /**
     * Static, so the position is shared by every instance and can be set from an adapter without
     * an activity reference.
     */
    public static void onReturnPos(int selectedCodOrdered) {
        Vendas.selectedCodOrdered = selectedCodOrdered;
    }

    /**
     * Reads the static spinner, so a Vendas instance must already have assigned sp_tipoDoc and
     * have an item selected. putExtra returns the same intent, so the result can be chained or
     * ignored.
     */
    public static Intent getIntentEmite(Intent i) {
        return i.putExtra(DOCUMENTO_SELECIONADO, sp_tipoDoc.getSelectedItem().toString());
    }

    /*
     * Ecrã de vendas: escolha do tipo de documento, linhas da conta e emissão rápida.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //--criar instacia Base de dados
        myApplication = (MyApplication) getApplicationContext();
        // A new database connection is stored on the application object on every creation, before
        // any table helper below reads it.
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());

        //--[inicicio] barra de ferramentas
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPopupTheme(R.style.CustomPopupTheme);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        //[fim] Barra de ferramentas


        //ROTACAO-nao roda
        SharedPreferences sharedPref = getSharedPreferences("mysettings",
                Context.MODE_PRIVATE);

        boolean rota_pref = sharedPref.getBoolean("ROTACAO", false);
        // ROTACAO forces landscape but sets neither mode flag, so the phone layout logic below
        // still follows the current configuration.
        if (rota_pref) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        //Rotacao de dispositivo
        //verificar se os dispositivos sao tablets e se estaoem posicao portrait fazer setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // on a large screen device ...
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // On a large screen, modoTablet mirrors the orientation in effect at this moment. If
            // the screen is still portrait when landscape is requested above, it stays false for
            // this pass.
            modoTablet = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        } else {
            // On smaller screens, landscape sets only modo_landscape and leaves modoTablet with
            // its previous static value.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                modo_landscape = true;
            } else {
                modoTablet = false;
                modo_landscape = false;
            }
        }

        // From here on, either flag selects the tablet layout. Nearly every branch below tests the
        // two together.
        if (modoTablet || modo_landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            OrientationUtils.lockOrientationLandscape(this);
        }

        SharedPreferences preferences = getSharedPreferences("mysettings",
                Context.MODE_PRIVATE);
        myApplication.setMostraPreco(preferences.getBoolean("PRECO_BOTAO", false));

        //TODO: alterar para ir buscar utilizador à base de utilizadores?????
        if (myApplication != null) {
            if (myApplication.getUtilizador() != null) {
                // userid stays null when no user is set on the application, and is passed to Emite
                // as is.
                userid = myApplication.getUtilizador().getUserid() + "";
            }

        }


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.tipo_doc,
                R.layout.spinner_item);

        actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_item);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);

        sp_tipoDoc = (Spinner) findViewById(R.id.spinner1);
        sp_tipoDoc.setAdapter(adapter);
        // FS is the default type; the saved spinner position is applied only near the end of
        // onCreate.
        myApplication.setTipoDoc("FS");


        /*carrega iva*/
        DadosApp.carregaIVA(myApplication, this);

        // verificaCodMotivoEmpresa runs before the product lists load, after VAT data is loaded.
        verificaCodMotivoEmpresa();

        //Em caso de Modo Tablet ou landscape carrega pagina especifica
        if (modoTablet || modo_landscape) {
            TextView txt_data = (TextView) findViewById(R.id.txt_data);
            final TextView txt_hora = (TextView) findViewById(R.id.txt_hora);
            TextView txt_caixa = (TextView) findViewById(R.id.txt_caixa);

            txt_hora.setText(DadosApp.FORMATO_HORA.format(new Date()));

            clock = new Clock(this);
            clock.AddClockTickListner(new OnClockTickListner() {

                @Override
                public void OnSecondTick(Time time) {
                    // alterna os dois pontos para o relógio piscar
                    if (relogio) {
                        txt_hora.setText(DadosApp.FORMATO_HORA.format(time.toMillis(true)));
                        relogio = false;
                    } else {
                        txt_hora.setText(DadosApp.FORMATO_HORA.format(time.toMillis(true)).replace(":", " "));
                        relogio = true;
                    }
                }

                @Override
                public void OnMinuteTick(Time time) {

                }
            });

            // The date is written once; unlike the time, it is not refreshed by the clock.
            txt_data.setText(DadosApp.FORMATO_DATA.format(new Date()));

            txt_caixa.setText("");


            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            OrientationUtils.lockOrientationLandscape(this);

            atualizaContas();

        }

        //carrega lista de familias
        myApplication.setmSelectedViewFam(null);
        // The selected family and subfamily views and positions are reset to -1 before the lists
        // are rebuilt, so no stale highlight carries over.
        myApplication.setmSelectedPositionFam(-1);

        //carrega lista de subfamilias
        myApplication.setmSelectedViewSubFam(null);
        myApplication.setmSelectedPositionSubFam(-1);

        //Valor de ordem Default
        int ordem = sharedPref.getInt("ORDEM", 0);


        FamiliasTabela familiasTabela = new FamiliasTabela(myApplication.getDb());
        // The first family in the ORDEM sort order becomes the selection. With no families, the
        // previous static value stays.
        Cursor famCursor = familiasTabela.getFamiliasOrdem(ordem);

        if (famCursor.getCount() > 0) {
            famCursor.moveToNext();
            selectedFamilia = famCursor.getString(famCursor.getColumnIndexOrThrow("_id"));
        }

        SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(myApplication.getDb());
        Cursor subCursor = subFamiliasTabela.getSubFamiliasOrdem(selectedFamilia, ordem);

        // A subfamily is picked automatically only when isLoadAutoSubFam is on. Otherwise the
        // products are loaded with getSelectedSubFam.
        if (myApplication.isLoadAutoSubFam()) {
            if (subCursor.getCount() > 0) {
                subCursor.moveToNext();
                selectedSubFamilia = subCursor.getString(subCursor.getColumnIndexOrThrow("_id"));
            }
        }

        if (subCursor != null) {
            subCursor.close();
        }

        //verifica se existe subfamilia para tipificar recarregaProdutos
        boolean existeSubFam = existeSubFamilia(selectedFamilia, selectedSubFamilia);

        //carregar lista familias
        if (existeSubFam) {
            recarregaFamilias();
            recarregaSubFamilias(selectedFamilia);
            recarregaProdutos(selectedFamilia, myApplication.isLoadAutoSubFam() ? selectedSubFamilia : myApplication.getSelectedSubFam());
        } else {
            recarregaFamilias();
        }

        sp_tipoDoc.setOnItemSelectedListener(new onItemSelectedListener());

        if (!modoTablet && !modo_landscape) {
            btn_conta = (Button) findViewById(R.id.btn_conta);
            btn_transfere = (Button) findViewById(R.id.btn_transfere);

            //region BTN Contas
            if (btn_conta != null) {
                btn_conta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same Mesas screen serves both buttons. The TRANSFERE_CONTA extra and
                        // the request codes 17 and 10 tell the two uses apart.
                        startActivityForResult(new Intent(Vendas.this, Mesas.class).putExtra("TRANSFERE_CONTA", false), 17);
                    }
                });
            }

            if (btn_transfere != null) {
                btn_transfere.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(Vendas.this, Mesas.class).putExtra("TRANSFERE_CONTA", true), Mesas.TRANSFERE_CONTA);
                    }
                });
            }
            //endregion

            //region verifica settings de Btn Conta e Btn Transfere Conta
            if (!getSharedPreferences("mysettings",
                    Context.MODE_PRIVATE).getBoolean("UTILIZA_LOCAIS_CONTAS", true)) {

                if (btn_conta != null && btn_transfere != null) {
                    btn_conta.setVisibility(View.GONE);
                    btn_transfere.setVisibility(View.GONE);
                }
            } else {
                if (btn_conta != null && btn_transfere != null) {
                    btn_conta.setVisibility(View.VISIBLE);
                    btn_transfere.setVisibility(View.VISIBLE);
                }
            }

            if (btn_conta != null) {
                // The label assumes a current location and account are set on the application.
                btn_conta.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            }
            //endregion

        } else {

            btn_qt = (Button) findViewById(R.id.btn_qt);
            btn_qt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Vendas.this);
                    View mView = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);

                    TextInputLayout inputLayout = (TextInputLayout) mView.findViewById(R.id.inputLayout);
                    inputLayout.setHint(getString(R.string.quantidade));
                    final EditText txtInput = inputLayout.getEditText();
                    // Numeric input with decimals. The soft keyboard alone does not guarantee
                    // valid text, hence the checks on save.
                    txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    txtInput.setText("");

                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Vendas.this);
                    alertDialogBuilderUserInput.setView(mView);
                    alertDialogBuilderUserInput.setCancelable(true);
                    alertDialogBuilderUserInput
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            //cancell
                                        }
                                    });

                    // set dialog message
                    alertDialogBuilderUserInput
                            .setPositiveButton(R.string.save,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // get checked items on selected map
                                            final SparseBooleanArray selected = contaAdapter.getSelectedIds();
                                            if (!txtInput.getText().toString().isEmpty()) {
                                                // Text containing "-", "/", "(", ")", "=" or a space
                                                // is refused before parsing, so negative or
                                                // expression-like input never reaches
                                                // Double.valueOf.
                                                if (!txtInput.getText().toString().contains("-")
                                                        && !txtInput.getText().toString().contains("/")
                                                        && !txtInput.getText().toString().contains("(")
                                                        && !txtInput.getText().toString().contains(")")
                                                        && !txtInput.getText().toString().contains("=")
                                                        && !txtInput.getText().toString().contains(" ")) {
                                                    /*verificar se os produtos a fatuar existem em proFaturar e se esta a tentar-se
                                                     * adicionar produtos a mais!*/
                                                    if (proFaturarList != null && proFaturarList.size() > 0
                                                            && (sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8)) {
                                                        // The entered quantity is compared with every
                                                        // original line that has the same product code. Each
                                                        // line within the limit gets its own update, so a
                                                        // code repeated in the original can be updated more
                                                        // than once.
                                                        for (int i = selected.size() - 1; i >= 0; i--) {
                                                            if (selected.valueAt(i)) {
                                                                ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                                                for (int f = 0; f < proFaturarList.size(); f++) {
                                                                    if (proFaturarList.get(f).getProduto().equals(selectedItem.getCodigoProd())) {
                                                                        // The cap is the original quantity of that product.
                                                                        // With 3 in the original, 3 is accepted and 3.5 is
                                                                        // refused.
                                                                        if (Double.valueOf(txtInput.getText().toString()) > proFaturarList.get(f).getQuantidade()) {
                                                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                                    .setTitleText("Erro")
                                                                                    .setContentText("Quantidade não pode\nser maior que a\npresente no\ndocumento original")
                                                                                    .setConfirmText("Ok")
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                            sweetAlertDialog.dismissWithAnimation();
                                                                                        }
                                                                                    })
                                                                                    .show();

                                                                        } else {
                                                                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                            Cursor dados = proFaturarTabela.getDados(String.valueOf(selectedItem.getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                                                            if (dados.getCount() > 0) {
                                                                                dados.moveToNext();
                                                                                ProFaturar proFaturar = new ProFaturar(selectedItem.getCod(),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("cod_produto")),
                                                                                        myApplication.getConta().getConta(),
                                                                                        0,
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("pedido")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("menu")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("ref_menu")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("num_menu")),
                                                                                        Double.valueOf(txtInput.getText().toString()),
                                                                                        dados.getDouble(dados.getColumnIndexOrThrow("desc")),
                                                                                        DadosApp.round(dados.getDouble(dados.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("descricao")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("unidade")),
                                                                                        dados.getDouble(dados.getColumnIndexOrThrow("iva_codigo")),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("propri")),
                                                                                        myApplication.getLocal().getCodigo(),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("ref_pedido")),
                                                                                        DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                                                        dados.getDouble(dados.getColumnIndexOrThrow("irs")),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("tipoo")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("serieo")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("nrdoco")));


                                                                                if (!proFaturarTabela.updateProd(String.valueOf(selectedItem.getCod()), proFaturar)) {
                                                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                                } else {
                                                                                    atualizaContas();
                                                                                }
                                                                            } else {
                                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                            }

                                                                            if (dados != null) {
                                                                                dados.close();
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else if (Double.valueOf(txtInput.getText().toString()) > 0) {
                                                        boolean existeMenuAtualizado = false;
                                                        for (int i = selected.size() - 1; i >= 0; i--) {
                                                            if (selected.valueAt(i)) {
                                                                ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                Cursor dados = proFaturarTabela.getDados(String.valueOf(selectedItem.getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                                                if (dados.getCount() > 0) {
                                                                    dados.moveToNext();
                                                                    // Every edit rebuilds the whole row from a fresh
                                                                    // read of the table and changes only the edited
                                                                    // field, here the quantity. The fourth argument is
                                                                    // always 0. The price is rounded again to
                                                                    // NR_CASAS_DECIMAIS. The VAT-included flag is
                                                                    // recomputed from the document type selected now, so
                                                                    // editing a line also re-stamps it with the current
                                                                    // type's flag.
                                                                    ProFaturar proFaturar = new ProFaturar(selectedItem.getCod(),
                                                                            dados.getString(dados.getColumnIndexOrThrow("cod_produto")),
                                                                            myApplication.getConta().getConta(),
                                                                            0,
                                                                            dados.getInt(dados.getColumnIndexOrThrow("pedido")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("menu")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("ref_menu")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("num_menu")),
                                                                            Double.valueOf(txtInput.getText().toString()),
                                                                            dados.getDouble(dados.getColumnIndexOrThrow("desc")),
                                                                            DadosApp.round(dados.getDouble(dados.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                                                            dados.getString(dados.getColumnIndexOrThrow("descricao")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("unidade")),
                                                                            dados.getDouble(dados.getColumnIndexOrThrow("iva_codigo")),
                                                                            dados.getString(dados.getColumnIndexOrThrow("propri")),
                                                                            myApplication.getLocal().getCodigo(),
                                                                            dados.getString(dados.getColumnIndexOrThrow("ref_pedido")),
                                                                            DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                                            dados.getDouble(dados.getColumnIndexOrThrow("irs")),
                                                                            dados.getString(dados.getColumnIndexOrThrow("tipoo")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("serieo")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("nrdoco")));


                                                                    if (!proFaturarTabela.updateProd(String.valueOf(selectedItem.getCod()), proFaturar)) {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        atualizaContas();
                                                                    }
                                                                } else {
                                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                }

                                                                if (dados != null) {
                                                                    dados.close();
                                                                }

                                                                // The flag is set for every selected line, even when
                                                                // its update failed. The pending quantity below is
                                                                // kept only when nothing at all was selected.
                                                                existeMenuAtualizado = true;
                                                            }
                                                        }

                                                        // sem linhas selecionadas, guarda a quantidade para o próximo produto
                                                        if (!existeMenuAtualizado) {
                                                            // This value is held for the next product added
                                                            // while no line is selected.
                                                            qtAddProd = Double.valueOf(txtInput.getText().toString());
                                                        }
                                                    } else {
                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                .setTitleText("Erro")
                                                                .setContentText("Quantidade inválida")
                                                                .setConfirmText("Ok")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                } else {
                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("Erro")
                                                            .setContentText("Quantidade inválida")
                                                            .setConfirmText("OK")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismissWithAnimation();
                                                                }
                                                            })
                                                            .show();
                                                }
                                            }
                                            // The same selection object is handed back after the
                                            // edits, so the lines stay selected after
                                            // atualizaContas.
                                            contaAdapter.setmSelectedItemsIds(selected);
                                        }
                                    });

                    AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    alertDialogAndroid.show();
                }
            });

            btn_desc = (Button) findViewById(R.id.btn_desc);
            btn_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The discount dialog opens only when at least one line is selected. Otherwise
                    // the click does nothing.
                    if (contaAdapter.getSelectedIds().size() > 0) {

                        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Vendas.this);
                        View mView = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);

                        TextInputLayout inputLayout = (TextInputLayout) mView.findViewById(R.id.inputLayout);
                        inputLayout.setHint(getString(R.string.desconto));
                        final EditText txtInput = inputLayout.getEditText();
                        txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        txtInput.setText("");

                        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Vendas.this);
                        alertDialogBuilderUserInput.setView(mView);
                        alertDialogBuilderUserInput.setCancelable(true);
                        alertDialogBuilderUserInput
                                .setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                //
                                            }
                                        });

                        // set dialog message
                        alertDialogBuilderUserInput
                                .setPositiveButton(R.string.save,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // get checked items on selected map
                                                final SparseBooleanArray selected = contaAdapter.getSelectedIds();
                                                if (!txtInput.getText().toString().isEmpty()) {
                                                    // The discount filter also refuses "*". For "=" it
                                                    // only refuses the sequence "= ", an equals sign
                                                    // followed by a space.
                                                    if (!txtInput.getText().toString().contains("-")
                                                            && !txtInput.getText().toString().contains("*")
                                                            && !txtInput.getText().toString().contains("/")
                                                            && !txtInput.getText().toString().contains("(")
                                                            && !txtInput.getText().toString().contains(")")
                                                            && !txtInput.getText().toString().contains("= ")
                                                            && !txtInput.getText().toString().contains(" ")) {
                                                        // The discount is a percentage in the closed range 0
                                                        // to 100. 0 and 100 are both accepted; 100.01 is
                                                        // refused.
                                                        if (Double.valueOf(txtInput.getText().toString()) >= 0 && Double.valueOf(txtInput.getText().toString()) <= 100) {
                                                            for (int i = selected.size() - 1; i >= 0; i--) {
                                                                if (selected.valueAt(i)) {
                                                                    ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                                                    ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                    Cursor dados = proFaturarTabela.getDados(String.valueOf(selectedItem.getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                                                    if (dados.getCount() > 0) {
                                                                        dados.moveToNext();
                                                                        // This rebuild keeps the stored quantity and price
                                                                        // and replaces only the discount.
                                                                        ProFaturar proFaturar = new ProFaturar(selectedItem.getCod(),
                                                                                dados.getString(dados.getColumnIndexOrThrow("cod_produto")),
                                                                                myApplication.getConta().getConta(),
                                                                                0,
                                                                                dados.getInt(dados.getColumnIndexOrThrow("pedido")),
                                                                                dados.getInt(dados.getColumnIndexOrThrow("menu")),
                                                                                dados.getInt(dados.getColumnIndexOrThrow("ref_menu")),
                                                                                dados.getInt(dados.getColumnIndexOrThrow("num_menu")),
                                                                                dados.getDouble(dados.getColumnIndexOrThrow("qt")),
                                                                                Double.valueOf(txtInput.getText().toString()),
                                                                                DadosApp.round(dados.getDouble(dados.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                                                                dados.getString(dados.getColumnIndexOrThrow("descricao")),
                                                                                dados.getInt(dados.getColumnIndexOrThrow("unidade")),
                                                                                dados.getDouble(dados.getColumnIndexOrThrow("iva_codigo")),
                                                                                dados.getString(dados.getColumnIndexOrThrow("propri")),
                                                                                myApplication.getLocal().getCodigo(),
                                                                                dados.getString(dados.getColumnIndexOrThrow("ref_pedido")),
                                                                                DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                                                dados.getDouble(dados.getColumnIndexOrThrow("irs")),
                                                                                dados.getString(dados.getColumnIndexOrThrow("tipoo")),
                                                                                dados.getInt(dados.getColumnIndexOrThrow("serieo")),
                                                                                dados.getInt(dados.getColumnIndexOrThrow("nrdoco")));

                                                                        if (!proFaturarTabela.updateProd(String.valueOf(selectedItem.getCod()), proFaturar)) {
                                                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                        } else {
                                                                            atualizaContas();
                                                                        }
                                                                    } else {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    }

                                                                    if (dados != null) {
                                                                        dados.close();
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                    .setTitleText("Erro")
                                                                    .setContentText("Desconto inválido")
                                                                    .setConfirmText("Ok")
                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                        @Override
                                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                            sweetAlertDialog.dismissWithAnimation();
                                                                        }
                                                                    })
                                                                    .show();
                                                        }
                                                    } else {
                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                .setTitleText("Erro")
                                                                .setContentText("Desconto inválido")
                                                                .setConfirmText("Ok")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                }
                                                contaAdapter.setmSelectedItemsIds(selected);
                                            }
                                        });

                        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                        alertDialogAndroid.show();
                    }
                }
            });

            btn_mais = (Button) findViewById(R.id.btn_mais);
            btn_mais.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SparseBooleanArray selected = contaAdapter.getSelectedIds();
                    final SparseBooleanArray selected1 = contaAdapter.getSelectedIds();

                    /*caso seja nota de credito conforme documento original*/
                    if (proFaturarList != null && proFaturarList.size() > 0
                            && (sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8)) {
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                for (int f = 0; f < proFaturarList.size(); f++) {
                                    // Original lines are matched by product code. If the same code
                                    // appears on several original lines, each match is checked and
                                    // applied separately.
                                    if (selectedItem.getCodigoProd().equals(proFaturarList.get(f).getProduto())) {
                                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                        Cursor dados = proFaturarTabela.getDados(String.valueOf(selectedItem.getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                        if (dados.getCount() > 0) {
                                            dados.moveToNext();
                                            ProFaturar proFaturar = new ProFaturar(selectedItem.getCod(),
                                                    dados.getString(dados.getColumnIndexOrThrow("cod_produto")),
                                                    myApplication.getConta().getConta(),
                                                    0,
                                                    dados.getInt(dados.getColumnIndexOrThrow("pedido")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("menu")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("ref_menu")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("num_menu")),
                                                    dados.getDouble(dados.getColumnIndexOrThrow("qt")) + 1,
                                                    dados.getDouble(dados.getColumnIndexOrThrow("desc")),
                                                    DadosApp.round(dados.getDouble(dados.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                                    dados.getString(dados.getColumnIndexOrThrow("descricao")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("unidade")),
                                                    dados.getDouble(dados.getColumnIndexOrThrow("iva_codigo")),
                                                    dados.getString(dados.getColumnIndexOrThrow("propri")),
                                                    myApplication.getLocal().getCodigo(),
                                                    dados.getString(dados.getColumnIndexOrThrow("ref_pedido")),
                                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                    dados.getDouble(dados.getColumnIndexOrThrow("irs")),
                                                    dados.getString(dados.getColumnIndexOrThrow("tipoo")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("serieo")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("nrdoco")));

                                            // For returns against an original document, the
                                            // incremented quantity may not exceed the quantity of
                                            // the matching product in proFaturarList. With 2 units
                                            // in the original, a line already at 2 is refused.
                                            if (proFaturar.getQuantidade() > proFaturarList.get(f).getQuantidade()) {
                                                //existe linhas para fatura superiores a existentes!!
                                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                        .setTitleText("Erro")
                                                        .setContentText("Quantidade não pode\nser maior que a\npresente no\ndocumento original")
                                                        .setConfirmText("Ok")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                sweetAlertDialog.dismissWithAnimation();
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                if (!proFaturarTabela.updateProd(String.valueOf(selectedItem.getCod()), proFaturar)) {
                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                } else {
                                                    atualizaContas();
                                                }
                                            }
                                        }

                                        if (dados != null) {
                                            dados.close();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                Cursor dados = proFaturarTabela.getDados(selectedItem.getCod() + "", myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());

                                //verificar se a linha é menu, e se esta completo, caso esteja o botão funciona.
                                boolean existePrecoZero = false;
                                if (dados.getCount() > 0) {
                                    dados.moveToNext();
                                    String ref_pedido = dados.getString(dados.getColumnIndexOrThrow("ref_pedido"));

                                    CompostoTabela compostoTabela = new CompostoTabela(myApplication.getDb());
                                    Cursor dadosPedido = compostoTabela.getDadosPedido(ref_pedido);
                                    if (dadosPedido.getCount() > 0) {
                                        while (dadosPedido.moveToNext()) {
                                            // The price is read with getInt, which truncates. Any
                                            // component price below 1, such as 0.50, counts as
                                            // zero and blocks the increment.
                                            int preco = dadosPedido.getInt(dadosPedido.getColumnIndexOrThrow("preco"));
                                            if (preco == 0) {
                                                existePrecoZero = true;
                                            }
                                        }

                                    }

                                    dadosPedido.close();

                                }
                                // An increment is applied only when no component of the line's
                                // pedido has a zero price. A line with no pedido rows counts as
                                // having none.
                                if (!existePrecoZero) {
                                    Cursor dados1 = proFaturarTabela.getDados(String.valueOf(selectedItem.getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                    if (dados1.getCount() > 0) {
                                        dados1.moveToNext();
                                        ProFaturar proFaturar = new ProFaturar(selectedItem.getCod(),
                                                dados1.getString(dados1.getColumnIndexOrThrow("cod_produto")),
                                                myApplication.getConta().getConta(),
                                                0,
                                                dados1.getInt(dados1.getColumnIndexOrThrow("pedido")),
                                                dados1.getInt(dados1.getColumnIndexOrThrow("menu")),
                                                dados1.getInt(dados1.getColumnIndexOrThrow("ref_menu")),
                                                dados1.getInt(dados1.getColumnIndexOrThrow("num_menu")),
                                                dados1.getDouble(dados1.getColumnIndexOrThrow("qt")) + 1,
                                                dados1.getDouble(dados1.getColumnIndexOrThrow("desc")),
                                                DadosApp.round(dados1.getDouble(dados1.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                                dados1.getString(dados1.getColumnIndexOrThrow("descricao")),
                                                dados1.getInt(dados1.getColumnIndexOrThrow("unidade")),
                                                dados1.getDouble(dados1.getColumnIndexOrThrow("iva_codigo")),
                                                dados1.getString(dados1.getColumnIndexOrThrow("propri")),
                                                myApplication.getLocal().getCodigo(),
                                                dados1.getString(dados1.getColumnIndexOrThrow("ref_pedido")),
                                                DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                dados.getDouble(dados.getColumnIndexOrThrow("irs")),
                                                dados.getString(dados.getColumnIndexOrThrow("tipoo")),
                                                dados.getInt(dados.getColumnIndexOrThrow("serieo")),
                                                dados.getInt(dados.getColumnIndexOrThrow("nrdoco")));

                                        // Unlike the other edits, the list is refreshed even when
                                        // the update fails.
                                        if (!proFaturarTabela.updateProd(String.valueOf(selectedItem.getCod()), proFaturar)) {
                                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                        }

                                        atualizaContas();
                                    } else {
                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                    }

                                    if (dados1 != null) {
                                        dados1.close();
                                    }
                                } else {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Linha de Menu!\nFunção não permitida.")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }

                                if (dados != null) {
                                    dados.close();
                                }
                            }
                        }
                    }

                    //volta a selecionar as linhas que selecionou antes.
                    contaAdapter.setmSelectedItemsIds(selected1);
                }
            });

            btn_menus = findViewById(R.id.btn_menus);
            btn_menus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without isEliminaLinhasVendas, the decrement button only shows the
                    // permission error.
                    if (!myApplication.getUtilizador().isEliminaLinhasVendas()) {
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Utilizador sem Permissões")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        final SparseBooleanArray selected = contaAdapter.getSelectedIds();
                        final SparseBooleanArray selected1 = contaAdapter.getSelectedIds();
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                //pega no produto selecionado e remove 1
                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                Cursor dados = proFaturarTabela.getDados(selectedItem.getCod() + "", myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());

                                //verificar se a linha é menu, e se esta completo, caso esteja o botão funciona.
                                boolean existePrecoZero = false;
                                if (dados.getCount() > 0) {
                                    dados.moveToNext();
                                    String ref_pedido = dados.getString(dados.getColumnIndexOrThrow("ref_pedido"));

                                    CompostoTabela compostoTabela = new CompostoTabela(myApplication.getDb());
                                    Cursor dadosPedido = compostoTabela.getDadosPedido(ref_pedido);
                                    if (dadosPedido.getCount() > 0) {
                                        while (dadosPedido.moveToNext()) {
                                            int preco = dadosPedido.getInt(dadosPedido.getColumnIndexOrThrow("preco"));
                                            if (preco == 0) {
                                                existePrecoZero = true;
                                            }
                                        }
                                    }
                                    dadosPedido.close();
                                }
                                // Lines that belong to a menu with a zero-priced component can't
                                // be decremented; they get the "Linha de Menu" message instead.
                                if (!existePrecoZero) {
                                    dados = proFaturarTabela.getDados(String.valueOf(selectedItem.getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                    if (dados.getCount() > 0) {
                                        dados.moveToNext();
                                        // A line is decremented only while the result stays above
                                        // zero; otherwise it is deleted. A quantity of 3 becomes
                                        // 2, 1.5 becomes 0.5, and 1 or 0.5 makes the line
                                        // disappear from both the adapter and the table.
                                        if ((dados.getDouble(dados.getColumnIndexOrThrow("qt")) - 1) > 0) {
                                            ProFaturar proFaturar = new ProFaturar(selectedItem.getCod(),
                                                    dados.getString(dados.getColumnIndexOrThrow("cod_produto")),
                                                    myApplication.getConta().getConta(),
                                                    0,
                                                    dados.getInt(dados.getColumnIndexOrThrow("pedido")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("menu")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("ref_menu")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("num_menu")),
                                                    dados.getDouble(dados.getColumnIndexOrThrow("qt")) - 1,
                                                    dados.getDouble(dados.getColumnIndexOrThrow("desc")),
                                                    DadosApp.round(dados.getDouble(dados.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                                    dados.getString(dados.getColumnIndexOrThrow("descricao")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("unidade")),
                                                    dados.getDouble(dados.getColumnIndexOrThrow("iva_codigo")),
                                                    dados.getString(dados.getColumnIndexOrThrow("propri")),
                                                    myApplication.getLocal().getCodigo(),
                                                    dados.getString(dados.getColumnIndexOrThrow("ref_pedido")),
                                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                    dados.getDouble(dados.getColumnIndexOrThrow("irs")),
                                                    dados.getString(dados.getColumnIndexOrThrow("tipoo")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("serieo")),
                                                    dados.getInt(dados.getColumnIndexOrThrow("nrdoco")));

                                            if (!proFaturarTabela.updateProd(String.valueOf(selectedItem.getCod()), proFaturar)) {
                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                            } else {
                                                atualizaContas();
                                                //volta a selecionar as linhas que selecionou antes.
                                                contaAdapter.setmSelectedItemsIds(selected1);
                                            }
                                        } else {
                                            // The line leaves the adapter and the selection is
                                            // cleared before the row is deleted from the table.
                                            // The list is refreshed whether or not the delete
                                            // succeeded.
                                            contaAdapter.remove(selectedItem);

                                            // close cab
                                            contaAdapter.removeSelection();

                                            if (!proFaturarTabela.deleteProd(String.valueOf(selectedItem.getCod()))) {
                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                            }
                                            atualizaContas();
                                        }
                                    } else {
                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("ERRO")
                                            .setContentText("Linha de Menu!\nFunção não Permitida.")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                                if (dados != null) {
                                    dados.close();
                                }
                            }
                        }
                    }
                }
            });

            btn_del = (Button) findViewById(R.id.btn_del);
            btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting lines needs the isEliminaLinhasVendas permission. The same
                    // permission guards the long press that clears the account and the decrement
                    // button.
                    if (myApplication.getUtilizador().isEliminaLinhasVendas()) {
                        // get cheked items on selected map
                        final SparseBooleanArray selected = contaAdapter.getSelectedIds();
                        // The loop runs from the highest selected key down to the lowest. Removing
                        // one line therefore does not shift the positions still to be visited.
                        for (int i = selected.size() - 1; i >= 0; i--) {
                            if (selected.valueAt(i)) {
                                ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                // Remove  from database
                                contaAdapter.remove(selectedItem);
                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                if (!proFaturarTabela.deleteProd(String.valueOf(selectedItem.getCod()))) {
                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    atualizaContas();
                                }
                            }
                        }
                    } else {
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Utilizador sem Permissões")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }

                }
            });

            btn_del.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (myApplication.getUtilizador().isEliminaLinhasVendas()) {
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(getString(R.string.warning))
                                .setContentText(getString(R.string.eliminaAllProdLista))
                                .setConfirmText(getString(R.string.sim))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());

                                        // The long press removes every line of the current account
                                        // in the current location, not only the selected ones.
                                        if (!proFaturarTabela.deleteAllProdConta(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo())) {
                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.SUCCESS_TYPE)
                                                    .setTitleText("Ocorreu um erro!")
                                                    .setContentText("")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.cancel();
                                                        }
                                                    })
                                                    .show();
                                            sDialog.cancel();
                                        } else {
                                            atualizaContas();
                                            sDialog.cancel();
                                        }

                                    }
                                })
                                .setCancelText(getString(R.string.nao))
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                    }
                                })
                                .show();
                    } else {
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("utilizador sem Permissão")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }

                    // The long press is always consumed, so no normal click follows it.
                    return true;
                }
            });

            btn_alter_menu = (Button) findViewById(R.id.btn_alter_menu);
            btn_alter_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // get cheked items on selected map
                    final SparseBooleanArray selected = contaAdapter.getSelectedIds();
                    for (int i = selected.size() - 1; i >= 0; i--) {
                        //verificar se o menu está completo caso esteja não abre a janela
                        if (selected.valueAt(i)) {
                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                            List<Conta1.PedidosClass> pedidoClassList = proFaturarTabela.isPedidoCompleto(contalist.get(selected.keyAt(i)).getCod());
                            // The pedido counts as complete only when every entry is already added
                            // and its composto row has a zero menu price. A single entry that is
                            // not added, or that has a price, makes it incomplete and opens the
                            // menu window.
                            boolean pedidoCompleto = true;
                            for (Conta1.PedidosClass p : pedidoClassList) {
                                CompostoTabela compostoTabela = new CompostoTabela(myApplication.getDb());
                                Cursor dados = compostoTabela.getDados(p.ref_pedido, contalist.get(selected.keyAt(i)).getCodigoProd());
                                // No composto row for the entry is treated the same as a zero
                                // price.
                                boolean temPrecoVazio = true;
                                if (dados.getCount() > 0) {
                                    dados.moveToNext();
                                    // precomenu is read as an int, so a fractional menu price
                                    // below 1 counts as zero here.
                                    int preco = dados.getInt(dados.getColumnIndexOrThrow("precomenu"));

                                    temPrecoVazio = preco == 0;

                                }

                                boolean pedido_isAdicionado = p.isAdicionado();
                                if (!(pedido_isAdicionado && temPrecoVazio))
                                    pedidoCompleto = false;

                                // Entries with a nonzero menu price are marked not added before
                                // the list goes to addMenu, so the window offers them again.
                                if (!temPrecoVazio) {
                                    p.setAdicionado(false);
                                }
                            }

                            if (pedidoCompleto) {
                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("")
                                        .setContentText("O pedido já está completo")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            } else {

                                ProFaturarTabela pt = new ProFaturarTabela(myApplication.getDb());
                                Cursor cursor = pt.getDados(String.valueOf(Vendas.this.contalist.get(selected.keyAt(i)).getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                // ref_menu takes the row's "menu" column and stays -1 when the row
                                // is not found. In that case addMenu receives -1.
                                int ref_menu = -1;
                                if (cursor.getCount() > 0) {
                                    cursor.moveToNext();
                                    ref_menu = cursor.getInt(cursor.getColumnIndexOrThrow("menu"));
                                }

                                ProdutosTabela produtosTabela = new ProdutosTabela(myApplication.getDb());
                                Produtos p1 = produtosTabela.getProdutoCodigo(Vendas.this.contalist.get(selected.keyAt(i)).getCodigoProd());
                                // The menu window opens only when the line's product code still
                                // exists in the product table.
                                if (p1 != null) {
                                    //Carrega janela com produtos existentes no menu e preparar para atualizar os precos
                                    addMenu(p1, pedidoClassList, ref_menu);
                                }

                            }
                        }
                    }
                }
            });
            // The listener is attached, but the button is hidden straight after, so it only reacts
            // if something makes it visible again.
            btn_alter_menu.setVisibility(View.GONE);


            //botao faturacao rapida
            btn_fatura_rapida = (Button) findViewById(R.id.btn_fatura_rapida);
            btn_fatura_rapida.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //nao acessivel a outro tipo que nao seja Fatura Simplificada!!
                    if (sp_tipoDoc.getSelectedItemPosition() == 0) {
                        //verificar se o user tem permissões ou não!
                        UtilizadorDocsTabela utilizadorDocsTabela = new UtilizadorDocsTabela(myApplication.getDb());
                        // The type code comes from the spinner position, so the permission follows
                        // what the user selected.
                        String tipoDocumento = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());
                        // The permission check uses the document code that DadosApp.getTipoDoc
                        // derives from the spinner position, not the value stored through
                        // setTipoDoc.
                        if (!utilizadorDocsTabela.permiteDoc(tipoDocumento, myApplication.getUtilizador().getUserid())) {
                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Utilizador sem permissões para emitir este tipo de documento")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        } else {
                            // Nothing is checked further when the account has no lines to invoice;
                            // a toast is shown instead.
                            if (existeProdFaturas()) {
                                if (existeSerie) {
                                    // Emission is refused when existemDocsPosteriores reports
                                    // documents issued later than this date.
                                    if (!existemDocsPosteriores()) {
                                        // Emission is checked in a fixed order, and the first
                                        // failing check wins. A zero or negative total is blocked
                                        // unless the document type is GT, GR, GD or ENC. Next come
                                        // the two simplified-invoice ceilings, then the
                                        // associated-document rule, then the two VAT-exemption
                                        // checks. Only when all of these pass is the Emite screen
                                        // started.
                                        double totalSemIVA = getTotalSemIVA();

                                        boolean utiliza_tipo_fs_a_servicos = getSharedPreferences("mysettings",
                                                Context.MODE_PRIVATE).getBoolean("SERVICOS", false);

                                        // GT, GR, GD and ENC may be emitted with a zero or
                                        // negative total; every other type needs a positive total.
                                        if (total <= 0 && !myApplication.getTipoDoc().equals("GT") && !myApplication.getTipoDoc().equals("GR")
                                                && !myApplication.getTipoDoc().equals("GD") && !myApplication.getTipoDoc().equals("ENC")) {
                                            new SweetAlertDialog(Vendas.this)
                                                    .setTitleText(getString(R.string.titulo_atencao))
                                                    .setContentText(getString(R.string.aviso_documento_sem_valor) + "\n" + getString(R.string.aviso_emissao_nao_permitida))
                                                    .show();
                                        } else if (totalSemIVA >= 1001 && txtNrFs.getText().toString().contains("FS") && !utiliza_tipo_fs_a_servicos) {
                                            // Reached when the total without VAT is 1001 or more,
                                            // the number shown contains "FS" and the SERVICOS
                                            // setting is off. The test is ">= 1001", so a total
                                            // without VAT of 1000.50 still passes and 1001.00 is
                                            // refused, even though the message quotes 1000.00.
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendas.this);
                                            alertDialog.setMessage("Ultrapassado o valor máximo de emissão de Fatura Simplificada (€1000.00)\nA partir deste valor é necessário emitir Fatura!");
                                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                            alertDialog.show();
                                        } else if (totalSemIVA > 100 && txtNrFs.getText().toString().contains("FS") && utiliza_tipo_fs_a_servicos) {
                                            // The services variant uses a strict "> 100": a total
                                            // without VAT of 100.00 passes and 100.01 is refused.
                                            // Which ceiling applies depends only on the SERVICOS
                                            // setting, not on the products in the account.
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendas.this);
                                            alertDialog.setMessage("Ultrapassado o valor máximo de emissão de Serviços em Fatura Simplificada (€100.00)\nA partir deste valor é necessário emitir Fatura!");
                                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                            alertDialog.show();
                                        } else if (sp_tipoDoc.getSelectedItemPosition() == 7 && !importa && !estorna) {
                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Não é possivel emitir uma nota de crédito sem nenhum documento associado.")
                                                    .setConfirmText("Ok")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        } else if (verificaProdutosIsencao() && getSharedPreferences("mysettings",
                                                Context.MODE_PRIVATE).getBoolean("VERIFICA_ISENCAO", true)) {
                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Existem produtos com taxa de IVA igual a 0% sem motivo de isenção descrito")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        } else if (new ProFaturarTabela(myApplication.getDb())
                                                .verificaMotivosIsencao(myApplication.getLocal().getCodigo(), myApplication.getConta().getConta())) {
                                            //region EMITIR FATURA RAPIDA
                                            Intent newIntent = new Intent(Vendas.this, Emite.class);
                                            // getIntentEmite fills the intent first. The extras
                                            // added afterwards overwrite any of the same keys it
                                            // may have set.
                                            newIntent = getIntentEmite(newIntent);
                                            newIntent.putExtra("fatura_rapida", true);

                                            if (!estorna && !importa) {
                                                // For a normal emission, "doc" and "serie" are sent
                                                // as Strings. In the return branch below the same
                                                // keys carry ints, so the receiving screen has to
                                                // accept both types under one key.
                                                newIntent.putExtra("doc", nrdoc);
                                                newIntent.putExtra("serie", myApplication.getSerieDocumentos().getSerie() + "");
                                                newIntent.putExtra("total", total);
                                                newIntent.putExtra("userid", userid);
                                                newIntent.putExtra("totaliva", iva);
                                                // The draft id goes along in both branches; -1 means
                                                // no draft is loaded.
                                                newIntent.putExtra("id_dvendar", idDvendar_rascunho);
                                                startActivityForResult(newIntent, 12);
                                            } else {
                                                // This loop calls retornaValorDesconto once per line
                                                // of the original document, and the values it
                                                // returns are not kept.
                                                for (int i = 0; i < Vendas.proFaturarList.size(); i++) {
                                                    ProFaturar produto = Vendas.proFaturarList.get(i);
                                                    DadosApp.retornaValorDesconto(produto.getPreco(), produto.getQuantidade(), produto.getDesconto());
                                                }

                                                // The return branch stops here when verficaNC
                                                // rejects the original document and the selected
                                                // type is position 7 or 8.
                                                if (!verficaNC(Vendas.idDvenda_estorna) && (sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8)) {
                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("Erro")
                                                            .setContentText("Não é\npossivel proceceder\ncom a ação.")
                                                            .setConfirmText("Ok")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismissWithAnimation();
                                                                }
                                                            })
                                                            .show();
                                                } else {
                                                    //caso seja uma estorno, tem de, obrigatoriamente, ter o documento original escolhido.
                                                    String tipoDocEstorno = "";
                                                    // Series and number of the original document stay -1
                                                    // when getCursorFatura finds no row for
                                                    // idDvenda_estorna. The emission still goes ahead,
                                                    // with "tipo" left as an empty string.
                                                    int serieEstorna;
                                                    int nrEstorna;

                                                    DvendaTabela dvendaTabela1 = new DvendaTabela(myApplication.getDb());
                                                    Cursor dvendaCursor1 = dvendaTabela1.getCursorFatura(idDvenda_estorna);
                                                    if (dvendaCursor1.getCount() > 0) {
                                                        dvendaCursor1.moveToNext();
                                                        tipoDocEstorno = dvendaCursor1.getString(dvendaCursor1.getColumnIndexOrThrow(DvendaTabela.tipo));
                                                        serieEstorna = dvendaCursor1.getInt(dvendaCursor1.getColumnIndexOrThrow(DvendaTabela.serie));
                                                        nrEstorna = dvendaCursor1.getInt(dvendaCursor1.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                                                    } else {
                                                        serieEstorna = -1;
                                                        nrEstorna = -1;
                                                    }
                                                    dvendaCursor1.close();

                                                    // The return branch sends the original document's
                                                    // number, series and type plus its row id, and flags
                                                    // "estorna". It sends no "totaliva", unlike the
                                                    // normal branch.
                                                    newIntent.putExtra("doc", nrEstorna);
                                                    newIntent.putExtra("serie", serieEstorna);
                                                    newIntent.putExtra("tipo", tipoDocEstorno);
                                                    newIntent.putExtra("total", total);
                                                    newIntent.putExtra("userid", userid);
                                                    newIntent.putExtra("id_dvenda", idDvenda_estorna);
                                                    newIntent.putExtra("id_dvendar", idDvendar_rascunho);
                                                    newIntent.putExtra("estorna", true);
                                                    startActivityForResult(newIntent, 12);
                                                }
                                            }
                                            //endregion
                                        } else {
                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Existem produtos com IVA 0% e sem isenção")
                                                    .setConfirmText("Continuar")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    })
                                                    .show();
                                        }


                                    } else {
                                        //avisa do erro...
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Vendas.this);
                                        alertDialog.setTitle("Erro");
                                        alertDialog.setMessage("Emissão não permitida!\nJá existem documentos\nemitidos posteriores a\nesta data.");
                                        alertDialog.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                } else {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText(getString(R.string.warning))
                                            .setContentText("Numero de serie não foi carregado ou não existe.\nSelecione ou crie uma serie.")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.cancel();
                                                    // existeSerie is cleared only when the user confirms
                                                    // the warning. It stays false, so every later
                                                    // attempt lands here again until something sets it
                                                    // back to true.
                                                    existeSerie = false;
                                                }
                                            })
                                            .show();
                                }
                            } else {
                                Toast.makeText(Vendas.this, "Sem Produtos para Faturar.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Não é possivel emissão rapida de um documento que nao seja Fatura Simplificada")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                }
            });


            //botao scanner qrcode e codigo de barras
            btn_scan = (Button) findViewById(R.id.btn_scan);
            btn_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent newIntent = new Intent(Vendas.this, BarcodeScanner.class);
                    // The scanner is started with info 1 and answers under request code 13.
                    newIntent.putExtra("info", 1);
                    startActivityForResult(newIntent, BARCODE);
                }
            });

            //botao docs emitidos
            btn_docs = (Button) findViewById(R.id.btn_docs);
            btn_docs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(Vendas.this, DocsEmitidos.class), DOCS_EMITIDOS);
                }
            });

            //Botao Recibos Emitidos
            btn_recibos = (Button) findViewById(R.id.btn_recibos);
            btn_recibos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Vendas.this, RecibosActivity.class));
                }
            });

            //botao para adicionar produtos, familias e subfamilias
            btn_novo = (Button) findViewById(R.id.btn_botao);
            SharedPreferences sharedPreferences = getSharedPreferences("mysettings",
                    Context.MODE_PRIVATE);
            boolean adicionaProds = sharedPreferences.getBoolean("ADICIONA_PRODS", true);

            // ADICIONA_PRODS defaults to true; when off, the button is hidden but keeps its
            // listener.
            if (!adicionaProds) {
                btn_novo.setVisibility(View.GONE);
            }

            btn_novo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without isPermiteEditarProdutos, the click does nothing and shows no
                    // message.
                    if (myApplication.getUtilizador().isPermiteEditarProdutos()) {
                        final AlertDialog.Builder alert = new AlertDialog.Builder(Vendas.this);
                        LayoutInflater inflater = LayoutInflater.from(Vendas.this);
                        final View dialoglayout = inflater.inflate(R.layout.popup_novo_botao, null);
                        alert.setView(dialoglayout);

                        Button fam = (Button) dialoglayout.findViewById(R.id.btn_fam);
                        Button sub_fam = (Button) dialoglayout.findViewById(R.id.btn_sub_fam);
                        Button prod = (Button) dialoglayout.findViewById(R.id.btn_prod);

                        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                        final AlertDialog dialog = alert.create();
                        fam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent newIntent = new Intent(Vendas.this, Add_Familias.class);
                                startActivityForResult(newIntent, FAMILIAS);
                                dialog.dismiss();
                            }
                        });

                        sub_fam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent newIntent = new Intent(Vendas.this, Add_SubFamilias.class);
                                startActivityForResult(newIntent, SUBFAMILIAS);
                                dialog.dismiss();
                            }
                        });

                        prod.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intentNew = new Intent(Vendas.this, CriaProdutos.class);
                                intentNew.putExtra("edit", false);
                                // A new product starts with an empty code and edit false,
                                // pre-filled with the current family and subfamily.
                                intentNew.putExtra("cod", "");
                                intentNew.putExtra("selectedFamilia", selectedFamilia);/*familia selecionada*/
                                intentNew.putExtra("selectedSubFamilia", selectedSubFamilia);
                                startActivityForResult(intentNew, CRIAPRODUTOS);
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                }
            });

            //botao clientes
            btn_clientes = (Button) findViewById(R.id.btn_clientes);
            btn_clientes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent newIntent = new Intent(Vendas.this, ClientesActivity.class);
                    // The clients screen opens on page 0 and answers under request code 202.
                    newIntent.putExtra("page", 0);
                    startActivityForResult(newIntent, RESULT_CLIENTES);
                }
            });

            //botao descritivo
            btn_descri = (Button) findViewById(R.id.btn_descri);
            btn_descri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Vendas.this);
                    LayoutInflater layoutInflater = LayoutInflater.from(Vendas.this);
                    View mView = layoutInflater.inflate(R.layout.popup_descritivo, null);
                    final EditText txt_descritivo = (EditText) mView.findViewById(R.id.txt_descri);
                    alertDialogBuilderUserInput.setView(mView);


                    alertDialogBuilderUserInput
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogBox, int id) {
                                            //Adiciona descritivo.
                                            //gera um id unico!
                                            int ID = autoincrementProFaturar();
                                            ProFaturar proFaturar = new ProFaturar(ID,
                                                    "",
                                                    myApplication.getConta().getConta(),
                                                    0,
                                                    0, 0,
                                                    0, 0,
                                                    0, 0,
                                                    0,
                                                    txt_descritivo.getText().toString(),
                                                    0,
                                                    1,
                                                    "",
                                                    myApplication.getLocal().getCodigo(),
                                                    "",
                                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                    0,
                                                    "", 0, 0
                                            );
                                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                            // A failed insert shows an error, but the list is
                                            // refreshed in both cases.
                                            if (!proFaturarTabela.insertProd(proFaturar)) {
                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                            }

                                            atualizaContas();
                                        }
                                    });

                    // Cancelling discards the typed text; no line is inserted.
                    alertDialogBuilderUserInput.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogBox, int id) {
                                    dialogBox.dismiss();
                                }
                            });

                    AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    alertDialogAndroid.show();
                }
            });

            //botão para alterar preco de um produto numa linha de faturação
            btn_preco = (Button) findViewById(R.id.btn_preco);
            // The price button shows only for spinner position 7. It is re-evaluated once the
            // saved document type is restored.
            if (sp_tipoDoc.getSelectedItemPosition() == 7) {
                btn_preco.setVisibility(View.VISIBLE);
            } else {
                btn_preco.setVisibility(View.GONE);
            }

            btn_preco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Vendas.this);
                    View mView = layoutInflaterAndroid.inflate(R.layout.activity_text_input, null);

                    TextInputLayout inputLayout = (TextInputLayout) mView.findViewById(R.id.inputLayout);
                    inputLayout.setHint(getString(R.string.preco));
                    final EditText txtInput = inputLayout.getEditText();
                    txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    txtInput.setText("");

                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Vendas.this);
                    alertDialogBuilderUserInput.setView(mView);
                    alertDialogBuilderUserInput.setCancelable(true);
                    alertDialogBuilderUserInput
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            //cancell
                                        }
                                    });

                    // set dialog message
                    alertDialogBuilderUserInput
                            .setPositiveButton(R.string.save,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // get checked items on selected map
                                            final SparseBooleanArray selected = contaAdapter.getSelectedIds();
                                            if (!txtInput.getText().toString().isEmpty()) {
                                                if (!txtInput.getText().toString().contains("-")
                                                        && !txtInput.getText().toString().contains("/")
                                                        && !txtInput.getText().toString().contains("(")
                                                        && !txtInput.getText().toString().contains(")")
                                                        && !txtInput.getText().toString().contains("=")
                                                        && !txtInput.getText().toString().contains(" ")) {
                                                    /*verificar se os produtos a fatuar existem em proFaturar e se esta a tentar-se adicionar produtos a mais!*/
                                                    if (proFaturarList != null && proFaturarList.size() > 0
                                                            && (sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8)) {
                                                        for (int i = selected.size() - 1; i >= 0; i--) {
                                                            if (selected.valueAt(i)) {
                                                                ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                                                for (int f = 0; f < proFaturarList.size(); f++) {
                                                                    if (proFaturarList.get(f).getProduto().equals(selectedItem.getCodigoProd())) {
                                                                        // In a return, the new price may not exceed the
                                                                        // price of the matching product in the original
                                                                        // document. With 2.50 in the original, 2.50 passes
                                                                        // and 2.51 is refused.
                                                                        if (Double.valueOf(txtInput.getText().toString()) > proFaturarList.get(f).getPreco()) {

                                                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                                    .setTitleText("Erro")
                                                                                    .setContentText("Preço não pode\nser maior que o\npresente no\ndocumento original")
                                                                                    .setConfirmText("Ok")
                                                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                        @Override
                                                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                            sweetAlertDialog.dismissWithAnimation();
                                                                                        }
                                                                                    })
                                                                                    .show();

                                                                        } else {
                                                                            final ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                            Cursor dados = proFaturarTabela.getDados(String.valueOf(selectedItem.getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                                                            if (dados.getCount() > 0) {
                                                                                dados.moveToNext();
                                                                                ProFaturar proFaturar = new ProFaturar(selectedItem.getCod(),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("cod_produto")),
                                                                                        myApplication.getConta().getConta(),
                                                                                        0,
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("pedido")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("menu")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("ref_menu")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("num_menu")),
                                                                                        dados.getDouble(dados.getColumnIndexOrThrow("qt")),
                                                                                        dados.getDouble(dados.getColumnIndexOrThrow("desc")),
                                                                                        Double.valueOf(txtInput.getText().toString()),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("descricao")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("unidade")),
                                                                                        dados.getDouble(dados.getColumnIndexOrThrow("iva_codigo")),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("propri")),
                                                                                        myApplication.getLocal().getCodigo(),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("ref_pedido")),
                                                                                        DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                                                        dados.getDouble(dados.getColumnIndexOrThrow("irs")),
                                                                                        dados.getString(dados.getColumnIndexOrThrow("tipoo")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("serieo")),
                                                                                        dados.getInt(dados.getColumnIndexOrThrow("nrdoco")));


                                                                                if (!proFaturarTabela.updateProd(String.valueOf(selectedItem.getCod()), proFaturar)) {
                                                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                                } else {
                                                                                    atualizaContas();
                                                                                }
                                                                            } else {
                                                                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                            }

                                                                            if (dados != null) {
                                                                                dados.close();
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else if (Double.valueOf(txtInput.getText().toString()) > 0) {
                                                        boolean existeMenuAtualizado = false;
                                                        for (int i = selected.size() - 1; i >= 0; i--) {
                                                            if (selected.valueAt(i)) {
                                                                ContaClass selectedItem = contaAdapter.getItem(selected.keyAt(i));
                                                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                                                Cursor dados = proFaturarTabela.getDados(String.valueOf(selectedItem.getCod()), myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                                                                if (dados.getCount() > 0) {
                                                                    dados.moveToNext();
                                                                    ProFaturar proFaturar = new ProFaturar(selectedItem.getCod(),
                                                                            dados.getString(dados.getColumnIndexOrThrow("cod_produto")),
                                                                            myApplication.getConta().getConta(),
                                                                            0,
                                                                            dados.getInt(dados.getColumnIndexOrThrow("pedido")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("menu")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("ref_menu")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("num_menu")),
                                                                            dados.getDouble(dados.getColumnIndexOrThrow("qt")),
                                                                            dados.getDouble(dados.getColumnIndexOrThrow("desc")),
                                                                            Double.valueOf(txtInput.getText().toString()),
                                                                            dados.getString(dados.getColumnIndexOrThrow("descricao")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("unidade")),
                                                                            dados.getDouble(dados.getColumnIndexOrThrow("iva_codigo")),
                                                                            dados.getString(dados.getColumnIndexOrThrow("propri")),
                                                                            myApplication.getLocal().getCodigo(),
                                                                            dados.getString(dados.getColumnIndexOrThrow("ref_pedido")),
                                                                            DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                                            dados.getDouble(dados.getColumnIndexOrThrow("irs")),
                                                                            dados.getString(dados.getColumnIndexOrThrow("tipoo")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("serieo")),
                                                                            dados.getInt(dados.getColumnIndexOrThrow("nrdoco")));


                                                                    if (!proFaturarTabela.updateProd(String.valueOf(selectedItem.getCod()), proFaturar)) {
                                                                        Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                    } else {
                                                                        atualizaContas();
                                                                    }
                                                                } else {
                                                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                                                }

                                                                if (dados != null) {
                                                                    dados.close();
                                                                }

                                                                existeMenuAtualizado = true;
                                                            }
                                                        }

                                                        if (!existeMenuAtualizado) {
                                                            // When no line is selected, the entered price is
                                                            // stored in qtAddProd, the same field the quantity
                                                            // dialog uses.
                                                            qtAddProd = Double.valueOf(txtInput.getText().toString());
                                                        }
                                                    } else {
                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                .setTitleText("Erro")
                                                                .setContentText("Preço inválido")
                                                                .setConfirmText("Ok")
                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                    @Override
                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                    }
                                                                })
                                                                .show();
                                                    }
                                                } else {
                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("Erro")
                                                            .setContentText("Preço inválido")
                                                            .setConfirmText("OK")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismissWithAnimation();
                                                                }
                                                            })
                                                            .show();
                                                }
                                            }
                                            contaAdapter.setmSelectedItemsIds(selected);
                                        }
                                    });

                    AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    alertDialogAndroid.show();
                }
            });


            //botao conta
            btn_contas = (Button) findViewById(R.id.btn_contas);
            btn_contas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(Vendas.this, Mesas.class).putExtra("TRANSFERE_CONTA", false), 17);
                }
            });

            //botao transfere conta
            btn_transfere_conta = (Button) findViewById(R.id.btn_transfereconta);
            btn_transfere_conta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(Vendas.this, Mesas.class).putExtra("TRANSFERE_CONTA", true), Mesas.TRANSFERE_CONTA);
                }
            });

            // Same rule as for the phone account buttons: UTILIZA_LOCAIS_CONTAS defaults to true.
            if (!getSharedPreferences("mysettings",
                    Context.MODE_PRIVATE).getBoolean("UTILIZA_LOCAIS_CONTAS", true)) {

                if (btn_contas != null && btn_transfere_conta != null) {
                    btn_contas.setVisibility(View.GONE);
                    btn_transfere_conta.setVisibility(View.GONE);
                }
            } else {
                if (btn_contas != null && btn_transfere_conta != null) {
                    btn_contas.setVisibility(View.VISIBLE);
                    btn_transfere_conta.setVisibility(View.VISIBLE);
                }
            }

            //atualiza texto do botao

            btn_contas.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());

            // -------------------------- [INICIO] DEFINIR PREFERENCIAS DE TAMANHO --------------------
            //preferencia tamanho texto
            SharedPreferences settings = getSharedPreferences("mysettings",
                    Context.MODE_PRIVATE);

            // TAM_TEXTO is applied only when it is above 0. The 14 passed as a default inside is
            // never used, because the key is already known to be positive. Only these five buttons
            // are resized.
            if (settings.getInt("TAM_TEXTO", 0) > 0) {
                btn_scan.setTextSize(settings.getInt("TAM_TEXTO", 14));
                btn_docs.setTextSize(settings.getInt("TAM_TEXTO", 14));
                btn_recibos.setTextSize(settings.getInt("TAM_TEXTO", 14));
                btn_novo.setTextSize(settings.getInt("TAM_TEXTO", 14));
                btn_clientes.setTextSize(settings.getInt("TAM_TEXTO", 14));
            }

            // -------------------------- [FIM] DEFINIR PREFERENCIAS DE TAMANHO --------------------

            //avisa quando é para renovar a licença
            showAvisoLicensa();
        }

        // Restoring the saved document type happens only after every view and listener above is in
        // place. The spinner listener was attached earlier, so it is already registered when this
        // selection is set.
        if (sp_tipoDoc.getAdapter() != null) {

            // spinner_pos is the saved TIPO_DOCUMENTO position, 0 by default. It also drives the
            // number generation and the pay button text below.
            int spinner_pos = sharedPref.getInt(DadosApp.TIPO_DOCUMENTO, 0);
            sp_tipoDoc.setSelection(spinner_pos, true);


            //converte documento normal para nota de credito após documento emitido.
            if (!estorna_doc_emitido) {
                estorna = false;
                importa = false;
                idDvenda_estorna = -1;
            } else {
                estorna_doc_emitido = false;
            }

            if (!modoTablet && !modo_landscape) {
                SeriesDocumentosTabela tabela;


                if (existeSeries()) {
                    //ir buscar a serie da caixa para a app
                    tabela = new SeriesDocumentosTabela(myApplication.getDb());
                    // The series comes from the one configured for the current caixa.
                    Cursor cursor = tabela.getSerieID(myApplication.getCaixa().getSerieID());

                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        try {
                            myApplication.setSerieDocumentos(new SerieDocumentos(
                                    cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                                    cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                                    cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                                    cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                                    DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                                    DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                                    cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                                    cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                                    cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                                    false));
                        } catch (ParseException e) {
                            // If a date in the series fails to parse, the series held in
                            // myApplication is left unchanged.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                atualizaContas();
            }

            // The list of original-document lines is emptied on every creation, even when the
            // return flags were kept just above.
            proFaturarList = new ArrayList<>();
            // The number is generated from the series held in myApplication. On phones that is the
            // one loaded just above; in tablet or landscape it is whatever series was already set.
            DadosApp.geraNrDoc(spinner_pos, "" + myApplication.getSerieDocumentos().getSerie(), myApplication);

            if (modoTablet || modo_landscape) {
                txtNrFs.setText(myApplication.getNrDocCompleto());
                //ajustar botão Pagar
                if (spinner_pos == 0) {
                    btnPay.setText(R.string.pay);
                } else {
                    btnPay.setText(R.string.emitir);
                }

                if (spinner_pos == 7) {
                    btn_preco.setVisibility(View.VISIBLE);
                } else {
                    btn_preco.setVisibility(View.GONE);
                }


                prepareListContas();
            }
        }
    }


    private void verificaCodMotivoEmpresa() {
        EmpresaTabela et = new EmpresaTabela(myApplication.getDb());
        Cursor dados = et.getDados();
        if (dados.getCount() > 0) {
            // Only the first company row is read.
            dados.moveToNext();

            //TRATA O CÓDIGO MOTIVO ISENÇÃO
            String codmotivo = dados.getString(dados.getColumnIndexOrThrow("CODMOTIVO"));
            // The "Sem Isenção" label means no exemption, so it is stored as an empty code rather
            // than as text.
            if (codmotivo.equals("Sem Isenção")) {
                codmotivo = "";
            }
            // Only codes longer than three characters are cut, down to their first three (for
            // example "M07 - Isento" becomes "M07"). Shorter codes and the empty string are kept
            // as they are.
            if (codmotivo.length() > 3) {
                while (codmotivo.length() != 3) {
                    codmotivo = codmotivo.substring(0, codmotivo.length() - 1);
                }
            }

            Empresa empresa = new Empresa(
                    dados.getInt(dados.getColumnIndexOrThrow("_id")),
                    dados.getString(dados.getColumnIndexOrThrow("nome")),
                    dados.getString(dados.getColumnIndexOrThrow("Atividade")),
                    dados.getString(dados.getColumnIndexOrThrow("Morada")),
                    dados.getString(dados.getColumnIndexOrThrow("Localizacao")),
                    dados.getString(dados.getColumnIndexOrThrow("CP")),
                    dados.getString(dados.getColumnIndexOrThrow("EMAIL")),
                    dados.getString(dados.getColumnIndexOrThrow("PWEB")),
                    dados.getString(dados.getColumnIndexOrThrow("REG_COM")),
                    dados.getString(dados.getColumnIndexOrThrow("CONSERV")),
                    dados.getString(dados.getColumnIndexOrThrow("CAE")),
                    dados.getString(dados.getColumnIndexOrThrow("Logo")),
                    dados.getString(dados.getColumnIndexOrThrow("Tipo")),
                    dados.getString(dados.getColumnIndexOrThrow("Telefone")),
                    dados.getString(dados.getColumnIndexOrThrow("telemovel")),
                    dados.getString(dados.getColumnIndexOrThrow("FAX")),
                    dados.getInt(dados.getColumnIndexOrThrow("Contribuinte")),
                    dados.getString(dados.getColumnIndexOrThrow("Banco")),
                    codmotivo,
                    dados.getDouble(dados.getColumnIndexOrThrow("CAPITAL")),
                    dados.getInt(dados.getColumnIndexOrThrow("IVACAIXA")),
                    dados.getString(dados.getColumnIndexOrThrow("userat")),
                    dados.getString(dados.getColumnIndexOrThrow("passat")),
                    dados.getString(dados.getColumnIndexOrThrow("iban")),
                    dados.getString(dados.getColumnIndexOrThrow("swift")),
                    false);

            // The company row is written back with the normalised code, so later reads get at most
            // three characters.
            EmpresaTabela tabela = new EmpresaTabela(myApplication.getDb());
            tabela.updateMesa(empresa);
        }
        // The cursor is closed whether or not a row was found.
        if (dados != null) {
            dados.close();
        }
    }

    private void showAvisoLicensa() {

        SharedPreferences preferences = AtivacaoUtils.getAtivacaoPrefrences(Vendas.this);
        long ts = preferences.getLong("data_expiracao",0);

        Date dataExpiracao = new Date(ts);

        MyApplication editor = (MyApplication) getApplication();

        // The flag is cleared before the dialog is built, so the warning appears at most once
        // while the flag stays false. A stored timestamp of 0 means no expiry date, and a null
        // activation state counts as inactive.
        if (editor.isAvisoDataExpiracao() && dataExpiracao.getTime() > 0 && BooleanUtils.isTrue(DadosApp.isAtivo(Vendas.this))) {
            editor.setAvisoDataExpiracao(false);

            Date releaseAt = new GregorianCalendar(2018, 11, 12).getTime();
            long diasLimite = AtivacaoUtils.daysBetween(new Date(), dataExpiracao);

            // The warning appears only when daysBetween(now, expiry) is below 60.
            if (diasLimite < 60) {

                //Avisa sobre expiração futura
                SweetAlertDialog pDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE);

                pDialog.setTitleText(getString(R.string.label_aviso) + " !")
                        .setContentText(getString(R.string.atencao) + "\n" +
                                getString(R.string.licensa_expira_a) + " " + DateFormat.getDateInstance().format(dataExpiracao) + " !\n" +
                                getString(R.string.mensagem_renovar_subscricao)+" "+
                                getString(R.string.title_configuracoes) + " -> " +
                                getString(R.string.botao_renovar_subscricao) + ".")
                        .show();

            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.spinner_menu, menu);

        // In tablet or landscape mode, most actions are hidden from this menu. The else branch is
        // the exact complement, so one of the two branches always runs.
        if (modoTablet || modo_landscape) {
            menu.findItem(R.id.docs).setVisible(false);
            menu.findItem(R.id.receipt).setVisible(false);
            menu.findItem(R.id.addFam).setVisible(false);
            menu.findItem(R.id.addSubFam).setVisible(false);
            menu.findItem(R.id.addProd).setVisible(false);
            menu.findItem(R.id.itemPersonalizado).setVisible(true);
            menu.findItem(R.id.scan).setVisible(false);
            menu.findItem(R.id.descritivo).setVisible(false);
            menu.findItem(R.id.recibos).setVisible(false);
            menu.findItem(R.id.clientes).setVisible(false);
            sp_tipoDoc.setVisibility(View.VISIBLE);
            actionBar.setDisplayShowTitleEnabled(false);
        } else if (modoTablet == false && modo_landscape == false) {
            menu.findItem(R.id.docs).setVisible(true);
            menu.findItem(R.id.receipt).setVisible(true);
            menu.findItem(R.id.addFam).setVisible(true);
            menu.findItem(R.id.addSubFam).setVisible(true);
            menu.findItem(R.id.addProd).setVisible(true);
            menu.findItem(R.id.itemPersonalizado).setVisible(true);
            menu.findItem(R.id.descritivo).setVisible(true);
            menu.findItem(R.id.scan).setVisible(true);
            menu.findItem(R.id.clientes).setVisible(true);
            sp_tipoDoc.setVisibility(View.VISIBLE);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The menu is kept so other code can change item visibility after inflation.
        this.menu = menu;
        return true;
    }

    /*
     * Sales screen. Menu actions add lines to the current account's ProFaturar table, open related
     * screens, and reload family, sub-family and product lists.
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // home falls through to the if chain and super after finish(). action_produts returns true
        // at once and skips them.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_produts:
                Intent intent = new Intent(this, ProdutosActivity.class);
                startActivityForResult(intent, PICK_PRODUCT_REQUEST);
                return true;
        }

        // These checks run after the switch for every item. Each id matches at most one branch,
        // and all of them end in super.onOptionsItemSelected.
        if (item.getItemId()==R.id.docs){
            Intent intent2=new Intent(this, DocsEmitidos.class);
            startActivityForResult(intent2,DOCS_EMITIDOS);
        }
        if (item.getItemId()==R.id.receipt) {
            // The receipt always goes out with table 1 and modoRes "0". The import, reversal and
            // draft state come from the static fields.
            Intent intent2 = getIntentEmite(new Intent(this, Conta1.class));
            intent2.putExtra("nrMesa", 1);

            intent2.putExtra("modoRes", "0");
            intent2.putExtra("importa", importa);
            intent2.putExtra("estorna", estorna);
            intent2.putExtra("idDvenda_estorna", idDvenda_estorna);
            intent2.putExtra("id_dvendar", idDvendar_rascunho);
            intent2.putExtra("userid", myApplication.getUtilizador().getUserid());

            startActivityForResult(intent2, 17);
        }
        if (item.getItemId()==R.id.addFam){
            Intent intent2=new Intent(this, Add_Familias.class);
            startActivityForResult(intent2,FAMILIAS);
        }

        if (item.getItemId()==R.id.addSubFam){
            Intent intent2=new Intent(this, Add_SubFamilias.class);
            startActivityForResult(intent2,SUBFAMILIAS);
        }

        if (item.getItemId()==R.id.addProd){
            // Without product-edit permission the item does nothing, with no message.
            if (myApplication.getUtilizador().isPermiteEditarProdutos()) {
                Intent intent2 = new Intent(this, CriaProdutos.class);
                intent2.putExtra("edit", false);
                intent2.putExtra("barras", "");
                intent2.putExtra("selectedFamilia", selectedFamilia);
                intent2.putExtra("selectedSubFamilia", selectedSubFamilia);
                startActivityForResult(intent2, CRIAPRODUTOS);
            }
        }

        if (item.getItemId()==R.id.itemPersonalizado){
            // Custom items are refused while an imported document is loaded.
            if (!importa) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogLayout = LayoutInflater.from(this).inflate(R.layout.popup_item_personalizado, null);
                builder.setView(dialogLayout);

                EditText tv_descri = (EditText) dialogLayout.findViewById(R.id.editTextDescricao);
                EditText tv_qt = (EditText) dialogLayout.findViewById(R.id.editTextQuantidade);
                Spinner sp_uni = (Spinner) dialogLayout.findViewById(R.id.spinnerUnidade);
                EditText tv_valorUni = (EditText) dialogLayout.findViewById(R.id.editTextValorUnitario);
                Spinner sp_iva = (Spinner) dialogLayout.findViewById(R.id.spinnerIva);
                EditText tv_desconto = (EditText) dialogLayout.findViewById(R.id.editTextDesconto);

                builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Position 0 of the VAT spinner means no VAT and is refused.
                        if (sp_iva.getSelectedItemPosition() == 0) {
                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("Produto sem IVA!")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        } else {
                            // Checks run in order: VAT, description, price, quantity. Only the
                            // first failure is shown.
                            if (tv_descri.getText().toString().isEmpty()) {
                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Adicione uma descrição.")
                                        .setContentText("")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .show();
                            } else {

                                if (tv_valorUni.getText().toString().isEmpty()) {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText("Adicione um preço.")
                                            .setContentText("")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            })
                                            .show();
                                } else {

                                    if (tv_qt.getText().toString().isEmpty()) {
                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText("Adicione uma Quantidade.")
                                                .setContentText("")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sDialog) {
                                                        sDialog.cancel();
                                                    }
                                                })
                                                .show();
                                    } else {

                                        // The defaults only matter for the discount: quantity and
                                        // price were checked non-empty above. Text that
                                        // Double.valueOf cannot parse throws NumberFormatException
                                        // here.
                                        double quantidade = 1, valorUnitario = 0, desconto = 0;

                                        if (!tv_qt.getText().toString().isEmpty())
                                            quantidade = Double.valueOf(tv_qt.getText().toString());
                                        if (!tv_desconto.getText().toString().isEmpty())
                                            desconto = Double.valueOf(tv_desconto.getText().toString());
                                        if (!tv_valorUni.getText().toString().isEmpty())
                                            valorUnitario = Double.valueOf(tv_valorUni.getText().toString());

                                        // Only the first company row is read. With no rows, motivo
                                        // stays empty and the chosen VAT option is used.
                                        Cursor dados_empresa = new EmpresaTabela(myApplication.getDb()).getDados();
                                        String motivo = "";
                                        if (dados_empresa.getCount() > 0) {
                                            dados_empresa.moveToNext();
                                            motivo = dados_empresa.getString(dados_empresa.getColumnIndexOrThrow("CODMOTIVO"));
                                        }
                                        if (dados_empresa != null)
                                            dados_empresa.close();

                                        // with an exemption reason the item takes the first VAT option
                                        ProFaturar pro;
                                        // The chosen VAT option is stored as spinner position + 1.
                                        // Position 0 was rejected above, so position 2 becomes 3.
                                        if (motivo.isEmpty()) {
                                            // id -1 and product code "0" mark a custom item. The
                                            // price is rounded to NR_CASAS_DECIMAIS before
                                            // storing. The last VAT flag is 1 when the selected
                                            // document type includes VAT.
                                            pro = new ProFaturar(-1,
                                                    "0",
                                                    myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                    quantidade, desconto,
                                                    DadosApp.round(valorUnitario,DadosApp.NR_CASAS_DECIMAIS), tv_descri.getText().toString(),
                                                    sp_uni.getSelectedItemPosition(), (sp_iva.getSelectedItemPosition() + 1),
                                                    "",
                                                    myApplication.getLocal().getCodigo(), "",
                                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                    0.0,"",0,0);
                                        } else {
                                            pro = new ProFaturar(-1,
                                                    "0",
                                                    myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                                                    quantidade, desconto,
                                                    DadosApp.round(valorUnitario,DadosApp.NR_CASAS_DECIMAIS), tv_descri.getText().toString(),
                                                    sp_uni.getSelectedItemPosition(), 1.0,
                                                    "",
                                                    myApplication.getLocal().getCodigo(), "",
                                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                                    0.0,"",0,0);
                                        }

                                        // A failed insert only shows an error. The account refresh
                                        // and the dismiss below still run.
                                        if (!new ProFaturarTabela(myApplication.getDb()).insertProd(pro)) {
                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Ocorreu um erro.")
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
                                        // Only tablet and landscape layouts show the account list,
                                        // so only they refresh it.
                                        if (modoTablet || modo_landscape) {
                                            atualizaContas();
                                        }

                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                // TAM_TEXTO is read with default 0 only to test whether it was ever set. Once it
                // is above 0, the default 18 is never used. A stored 14 gives 18.
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                if (settings.getInt("TAM_TEXTO", 0) > 0) {
                    tv_descri.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    tv_qt.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    tv_valorUni.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    TextView txt_uni = (TextView) dialogLayout.findViewById(R.id.textViewUnidade);
                    TextView txt_iva = (TextView) dialogLayout.findViewById(R.id.textViewIva);
                    txt_iva.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    txt_uni.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                    tv_desconto.setTextSize(settings.getInt("TAM_TEXTO", 18) + 4);
                }

                AlertDialog dialog = builder.create();
                // Not cancelable, so only Save or Cancel closes it.
                dialog.setCancelable(false);
                dialog.show();
            }else{
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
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
            }
        }

        if (item.getItemId()==R.id.recibos) {
            Intent intent2 = new Intent(this, RecibosActivity.class);
            startActivity(intent2);
        }

        if (item.getItemId()==R.id.cria_guia){
            // Confirming first deletes every line of the current account and location, then copies
            // in each transport stock with a quantity above zero. Lines at zero or below are
            // dropped. Insert results are not checked, so a failed row is silently skipped.
            // Cancelling leaves the account untouched.
            SweetAlertDialog guiaDialog = new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Deseja importar os stocks restantes da Guia Diária anterior?")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            new ProFaturarTabela(myApplication.getDb()).deleteAllProdConta(myApplication.getConta().getConta()+"",myApplication.getLocal().getCodigo());
                            // The type is switched to position 3 before the loop, so iva_incluido
                            // below reads the new type for every imported line.
                            sp_tipoDoc.setSelection(3);
                            for(StockGuiaTransporte stock : new StockGuiaTransporteTabela(myApplication.getDb()).getDados()){
                                if (stock.getQt_stock()>0) {
                                    ProFaturar pro = new ProFaturar(autoincrementProFaturar(),
                                            stock.getCodigo(),
                                            myApplication.getConta().getConta(), 0, 0, 0, 0, 0, stock.getQt_stock(), 0.0,
                                            DadosApp.round(stock.getValoru(),DadosApp.NR_CASAS_DECIMAIS), stock.getDescri(), stock.getUnidade(), stock.getIva(),
                                            stock.getPropri(),
                                            myApplication.getLocal().getCodigo(), "",
                                            DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                            0.0,"",0,0);

                                    new ProFaturarTabela(myApplication.getDb()).insertProd(pro);
                                }
                            }
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .setCancelText("Cancelar")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
            guiaDialog.setCancelable(false);
            guiaDialog.show();
        }

        if (item.getItemId()==R.id.scan){
            Intent intent2=new Intent(this,BarcodeScanner.class);
            // info 1 is passed to the scanner; the result returns under request code 13.
            intent2.putExtra("info",1);
            startActivityForResult(intent2,BARCODE);
        }

        if (item.getItemId()==R.id.descritivo){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.popup_descritivo, null);

            final EditText txt_descritivo=(EditText) inflate.findViewById(R.id.txt_descri);
            SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            // As above, the default 14 is never reached because the value is already known to be
            // above 0.
            if(settings.getInt("TAM_TEXTO", 0)>0)
                txt_descritivo.setTextSize(settings.getInt("TAM_TEXTO", 14) + 4);

            builder.setView(inflate);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A description-only line: quantity, price and discount 0, VAT code 1.0, empty
                    // product code. Empty text is accepted.
                    ProFaturar pro =new ProFaturar(autoincrementProFaturar(),
                                    "",
                                    myApplication.getConta().getConta(),0, 0, 0, 0, 0,
                                    0.0, 0.0,
                                    0.0, txt_descritivo.getText().toString(),
                                    0, 1.0,
                                    "",
                                    myApplication.getLocal().getCodigo(), "",
                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                    0.0,"",0,0);

                    if(!new ProFaturarTabela(myApplication.getDb()).insertProd(pro)){
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getString(R.string.error_invalid_username))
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
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
        if (item.getItemId()==R.id.clientes) {
            Intent intentClientes = new Intent(this, ClientesActivity.class);
            intentClientes.putExtra("page", 0);
            // Shares request code 202 with the client button, so their results cannot be told
            // apart by code.
            startActivityForResult(intentClientes, RESULT_CLIENTES);
        }

        if (item.getItemId()==R.id.ordena){
            Intent intent2=new Intent(this,TrocarOrdem2.class);
            intent2.putExtra("modotablet", modoTablet || modo_landscape);
            startActivity(intent2);
        }
        if (item.getItemId()==R.id.ordem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.popup_ordem, null);


            final RadioGroup rb = (RadioGroup) dialogLayout.findViewById(R.id.rb);
            RadioButton rb_asc = (RadioButton) dialogLayout.findViewById(R.id.rb_asc);
            RadioButton rb_desc = (RadioButton) dialogLayout.findViewById(R.id.rb_desc);
            RadioButton rb_pers = (RadioButton) dialogLayout.findViewById(R.id.rb_pers);

            SharedPreferences settings=getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            // ORDEM: 0 ascending, 1 descending, 2 personalised. Any other stored value shows
            // ascending.
            int ordem=settings.getInt("ORDEM",0);

            if (ordem==1){
                rb_desc.setChecked(true);
                rb_asc.setChecked(false);
                rb_pers.setChecked(false);
            }else
                if (ordem==2){
                    rb_pers.setChecked(true);
                    rb_asc.setChecked(false);
                    rb_desc.setChecked(false);
                }else {
                    rb_asc.setChecked(true);
                    rb_desc.setChecked(false);
                    rb_pers.setChecked(false);
                }

            // this is set the view from XML inside AlertDialog
            builder.setView(dialogLayout);
            // disallow cancel of AlertDialog on click of back button and outside touch
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // With no radio checked, nothing is written, but the lists below still reload
                    // with the stored order.
                    dialog.dismiss();
                    int selectedId = rb.getCheckedRadioButtonId();
                    SharedPreferences settings=getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    if (selectedId== R.id.rb_asc) {
                        editor.putInt("ORDEM", 0).apply();
                    }
                    if (selectedId== R.id.rb_desc) {
                        editor.putInt("ORDEM", 1).apply();
                    }
                    if (selectedId== R.id.rb_pers) {
                        editor.putInt("ORDEM", 2).apply();
                    }

                    // Families, then sub-families, then products are reloaded, so every list picks
                    // up the order just saved.
                    recarregaFamilias();
                    recarregaSubFamilias(selectedFamilia);
                    recarregaProdutos(selectedFamilia,selectedSubFamilia);
                }
            });

            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            builder.show();
        }

        if (item.getItemId()==R.id.importa_doc) {
            Intent intent2=new Intent(this,ImportaDocs.class);
            startActivityForResult(intent2,RETORNA_DOC_IMPORT);
        }
        if (item.getItemId()==R.id.btn_historico_preco) {
            // The client id is sent as text, or empty when no client is selected.
            startActivityForResult(new Intent(this, HistoricoPrecosActivity.class).putExtra("Cliente",(clientes!=null? clientes.getId()+"":"")), HISTORICO_PRECO);
        }
        if (item.getItemId()==R.id.btn_adiciona_cliente) {
            // This item toggles. With no client it opens the picker; with a client it clears it
            // back to "Consumidor Final".
            if(clientes==null){
                startActivityForResult(new Intent(this, ClientesActivity.class), RESULT_CLIENTES);
            }else{
                clientes = null;
                // menu can still be null if the options menu was never created, so the title
                // update is skipped.
                if (menu != null) {
                    MenuItem mMenuItem = menu.findItem(R.id.btn_adiciona_cliente);
                    mMenuItem.setTitle("Selecionar Cliente");
                }
                if (modo_landscape) {
                    txtCliente.setText("Consumidor Final");
                    atualizaContas();
                } else if (modoTablet) {
                    txtCliente.setText("Consumidor Final");
                    atualizaContas();
                }

                // The full reload runs only if the selected sub-family still exists in the
                // selected family; otherwise only families are reloaded. Products use the saved
                // sub-family unless auto-load is on.
                if (existeSubFamilia(selectedFamilia,selectedSubFamilia)){
                    recarregaFamilias();
                    recarregaSubFamilias(selectedFamilia);
                    recarregaProdutos(selectedFamilia,(myApplication.isLoadAutoSubFam() ? selectedSubFamilia : myApplication.getSelectedSubFam()));
                }else{
                    recarregaFamilias();
                }
            }
        }

        if (item.getItemId()==R.id.btn_criar_produto_proprio) {
            startActivity(new Intent(this,ProdutosPropriosActivity.class).putExtra("SELECIONA",false));
        }
          if (item.getItemId()==R.id.btn_adiciona_produto_proprio) {
            startActivity(new Intent(this,ProdutosPropriosActivity.class).putExtra("SELECIONA",true));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // loadAutoSubFam skips exactly one reload and then resets, so the next resume reloads
        // normally.
        if (!loadAutoSubFam) {
            if (existeSubFamilia(selectedFamilia, selectedSubFamilia)) {
                recarregaFamilias();
                recarregaSubFamilias(selectedFamilia);
                recarregaProdutos(selectedFamilia, selectedSubFamilia);
            } else
                recarregaFamilias();
        }else loadAutoSubFam=false;
        // Unlike the item handlers, only modoTablet refreshes accounts here. Landscape alone does
        // not.
        if(modoTablet) {
            atualizaContas();
        }
    }

    @Override
    protected void onDestroy() {
        if (clock != null) {
            clock.StopClock();
        }
        super.onDestroy();
    }

    // true when the given sub-family exists in the given family
    private boolean existeSubFamilia(String selectedFamilia, String selectedSubFamilia) {
        SubFamiliasTabela sft=new SubFamiliasTabela(myApplication.getDb());
        Cursor dados=sft.getSubFamilia(selectedFamilia,selectedSubFamilia);
        if (dados.getCount()>0){
            if (dados!=null) dados.close();
            return true;
        }else{
            if (dados!=null) dados.close();
            return false;
        }
    }


    /**
     * Rebuilds every ordering list from scratch for the selected table, so repeated calls replace
     * rather than append. An empty result leaves the lists empty and shows zero totals.
     */
    private void carregaOrdering() {
        Cursor c = new PedidosTabela(myApplication.getDb()).getDadosMesa(String.valueOf(selectMesa));

        double qt = 0;
        double total = 0;

        alCodOrdering = new ArrayList<>();
        alDescriptionOrdering = new ArrayList<>();
        alDescOrdering = new ArrayList<>();
        alPriceOrdering = new ArrayList<>();
        alQtOrdering = new ArrayList<>();
        alCodProdutoOrdering = new ArrayList<>();    //Estoy creando ArrayList Codigo Sistema
        alUniOrdering = new ArrayList<>();

        Cursor cProd;

        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                //Calculo de valor total
                qt += c.getDouble(c.getColumnIndexOrThrow("qt"));
                total += (c.getDouble(c.getColumnIndexOrThrow("preco"))) * (c.getDouble(c.getColumnIndexOrThrow("qt")));

                alCodOrdering.add(c.getInt(c.getColumnIndexOrThrow("codigos")));
                alQtOrdering.add(c.getString(c.getColumnIndexOrThrow("qt")));
                alCodProdutoOrdering.add(c.getString(c.getColumnIndexOrThrow("cod_produto")));
                alDescOrdering.add(c.getString(c.getColumnIndexOrThrow("desc")));
                // Stores the line total (price times quantity), not the unit price, e.g. preco 2.5
                // and qt 3 is stored as "7.5".
                alPriceOrdering.add(String.valueOf((c.getDouble(c.getColumnIndexOrThrow("preco"))) * (c.getDouble(c.getColumnIndexOrThrow("qt")))));

                String codigo = c.getString(c.getColumnIndexOrThrow("cod_produto"));

                cProd = new ProdutosTabela(myApplication.getDb()).getProdCod(codigo);

                // Description and unit are appended only when the product code is found, so these
                // two lists can end up shorter than the other ordering lists.
                if (cProd.getCount() > 0) {
                    cProd.moveToNext();
                    String desc = cProd.getString(cProd.getColumnIndexOrThrow("descri"));

                    alDescriptionOrdering.add(desc);

                    String unidade = DadosApp.retornaUnidade(cProd.getInt(cProd.getColumnIndexOrThrow("Unidade")));   //Estoy agregando aqui la Unidade

                    alUniOrdering.add(unidade);
                }
                // A product cursor is opened for every order row, so it is closed here each time
                // round.
                if (cProd != null)
                    cProd.close();
            }
        }
        if (c != null)
            c.close();

        txtQt.setText(formaterQt.format(qt));
        txtTotal.setText(DadosApp.formatoPreco.format(total));
    }

    /**
     * Fills the ordered lists and resets the qtOrders and totalOrders fields, but, unlike
     * carregaOrdering, does not update any TextView.
     */
    public void carregaOrders() {
        Cursor c;
        Cursor cProd;

        qtOrders = 0;
        totalOrders = 0;
        double desconto;

        c = new ProFaturarTabela(myApplication.getDb()).getDadosMesa("" + myApplication.getConta().getConta(),
                myApplication.getLocal().getCodigo());

        alCodOrdered = new ArrayList<>();
        alDescriptionOrdered = new ArrayList<>();
        alDescOrdered = new ArrayList<>();
        alPriceOrdered = new ArrayList<>();
        alQtOrdered = new ArrayList<>();
        alUniOrdered = new ArrayList<>();

        if (c.getCount() > 0) {
            while (c.moveToNext()) {

                //Calculo de valor total
                desconto = (c.getDouble(c.getColumnIndexOrThrow("desc"))) / 100;
                qtOrders += c.getDouble(c.getColumnIndexOrThrow("qt"));
                // The desc column is a percentage taken off the unit price before multiplying by
                // quantity, e.g. preco 10, desc 20, qt 2 gives (10 - 2) * 2 = 16.
                totalOrders += ((c.getDouble(c.getColumnIndexOrThrow("preco"))) - ((c.getDouble(c.getColumnIndexOrThrow("preco"))) * desconto)) * (c.getDouble(c.getColumnIndexOrThrow("qt")));

                alCodOrdered.add(c.getInt(c.getColumnIndexOrThrow("codigo")));
                alQtOrdered.add(c.getString(c.getColumnIndexOrThrow("qt")));
                alDescOrdered.add(c.getString(c.getColumnIndexOrThrow("desc")));
                // Unlike the ordering list, this keeps the raw unit price with no quantity or
                // discount applied.
                alPriceOrdered.add(c.getString(c.getColumnIndexOrThrow("preco")));

                String codigo = c.getString(c.getColumnIndexOrThrow("cod_produto"));
                cProd = new ProdutosTabela(myApplication.getDb()).getProdCod(codigo);

                if (cProd.getCount() > 0) {
                    cProd.moveToNext();
                    alDescriptionOrdered.add(cProd.getString(cProd.getColumnIndexOrThrow("descri")));

                    String unidade = DadosApp.retornaUnidade(cProd.getInt(c.getColumnIndexOrThrow("unidade")));   //Estoy agregando aqui la Unidade

                    alUniOrdered.add(unidade);
                }
                if (cProd != null)
                    cProd.close();
            }
        }
        if (c != null)
            c.close();
    }

    ArrayList<Integer> alCod;

    /**
     * Sets up the account panel: series, client, line edit buttons, payment and order buttons.
     *
     * @param v
     */
    public void onLoadContas(View v) {
        LinearLayout serije = v.findViewById(R.id.layout_serie);
        // The series row and spinner are hidden. The series therefore comes from myApplication
        // rather than from a user choice here.
        serije.setVisibility(View.GONE);
        txtConta = v.findViewById(R.id.txtconta);
        txtNrFs = v.findViewById(R.id.txtNrFs);
        txtQt = v.findViewById(R.id.txtQt);
        txtTotal = v.findViewById(R.id.txtTotal);
        txtCliente = v.findViewById(R.id.txtCliente);
        btn_remove_cliente = v.findViewById(R.id.btn_remove_cliente);
        btn_adiciona_cliente = v.findViewById(R.id.btn_adiciona_cliente);
        sp_serie = v.findViewById(R.id.sp_serie);
        sp_serie.setVisibility(View.GONE);
        // Selecting a series reloads its row, makes it the current series and regenerates the
        // number. Only the first row returned by getSerie is used.
        sp_serie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());
                Cursor cursor = seriesDocumentosTabela.getSerie(sp_serie.getItemAtPosition(i).toString());
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    myApplication.setSerieDocumentos(new SerieDocumentos(
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                            DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                            DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                            false));
                    // Uses the spinner's text for the series, while line 162 uses the series held
                    // by myApplication.
                    DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), sp_serie.getItemAtPosition(i).toString(), myApplication);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // With no series the user can only confirm, and confirming closes the activity.
        if (!existeSeries()) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Sem séries criadas")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            Vendas.this.finish();
                        }
                    }).show();
        } else {
            List<SerieDocumentos> serieDocumentosList = new ArrayList<>();
            SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(myApplication.getDb());
            Cursor cursor = seriesDocumentosTabela.getSeriesAtivas();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    serieDocumentosList.add(new SerieDocumentos(
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                            DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                            DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                            cursor.getString(cursor.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                            false));
                }
            }
            ArrayList<String> series = new ArrayList<>();
            if (serieDocumentosList.size() > 0) {
                for (SerieDocumentos s : serieDocumentosList) {
                    series.add(s.getSerie() + "");
                }

            }
        }
        btn_remove_cliente.setVisibility(View.GONE);
        btn_adiciona_cliente.setVisibility(View.GONE);
        LinearLayout llayout_mesas = v.findViewById(R.id.llayout_mesas);
        llayout_mesas.setVisibility(View.GONE);
        // The number is generated from the series already held by myApplication, not from the
        // hidden sp_serie. A series must therefore already be set on myApplication before this
        // runs.
        DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), myApplication.getSerieDocumentos().getSerie() + "", myApplication);
        // The "FS" checks in the pay handler read this text rather than the spinner. The displayed
        // number must therefore carry the document type code for those caps to apply.
        txtNrFs.setText(myApplication.getNrDocCompleto());

        if (clientes != null) {
            btn_remove_cliente.setVisibility(View.VISIBLE);
            btn_adiciona_cliente.setVisibility(View.GONE);
            String nome = clientes.getNome();
            // "lda" and "Lda" are removed first, so the ",Lda" and ", Lda" replacements can no
            // longer match; the final step strips any leftover commas. Example: "Alfa, Beta Gama
            // Lda" becomes "Alfa Beta Gama ", which then shows as "Alfa Gama".
            nome = nome.replace("lda", "").replace("Lda", "").replace(",Lda", "").replace(", Lda", "").replace(",", "");
            String[] partesNome = nome.split(" ");
            // Only the first and last words are shown. A single-word name is shown as it is.
            if (partesNome.length > 1) {
                txtCliente.setText(partesNome[0] + " " + partesNome[partesNome.length - 1]);
            } else {
                txtCliente.setText(partesNome[0]);
            }
        } else {
            btn_adiciona_cliente.setVisibility(View.VISIBLE);
            btn_remove_cliente.setVisibility(View.GONE);
            txtCliente.setText("Consumidor Final");
        }
        btn_remove_cliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clientes != null) {
                    // Clearing the client refreshes the account list so totals reflect the change.
                    clientes = null;
                    txtCliente.setText("Consumidor Final");
                    btn_remove_cliente.setVisibility(View.GONE);
                    btn_adiciona_cliente.setVisibility(View.VISIBLE);
                    atualizaContas();
                }
            }
        });
        btn_adiciona_cliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clientes == null) {
                    Intent intent = new Intent(Vendas.this, ClientesActivity.class);
                    // 202 is the request code the result handler must match for a chosen client.
                    // The button acts only while no client is set.
                    startActivityForResult(intent, RESULT_CLIENTES);
                }
            }
        });
        Button btnQt = v.findViewById(R.id.btnQt);
        btnQt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to change while the list has no line at the selected position.
                if (selectedCodOrdered >= alCod.size())
                    return;
                View promptsView = LayoutInflater.from(Vendas.this)
                        .inflate(R.layout.activity_text_input, null);
                TextInputLayout til = promptsView.findViewById(R.id.inputLayout);
                til.setHint(getString(R.string.quantidade));
                final EditText txtInput = til.getEditText();
                txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                txtInput.setText("");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Vendas.this);
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setPositiveButton(R.string.save, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a strictly positive quantity updates the row. An empty field, zero
                        // or a negative value shows an error dialog with no text, and nothing is
                        // written.
                        if (!txtInput.getText().toString().isEmpty() && Double.valueOf(txtInput.getText().toString()) > 0) {
                            ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                            // alCod maps the ordered position selectedCodOrdered to the row code.
                            // The lookup is scoped to the current account and local, and only the
                            // first matching row is used.
                            Cursor cursor = proFaturarTabela.getDados(alCod.get(selectedCodOrdered) + "", myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                            if (cursor.getCount() > 0) {
                                cursor.moveToNext();
                                // The row is rebuilt from its stored values with only the quantity
                                // replaced. The VAT-included flag is recomputed from the currently
                                // selected document type, so saving a quantity also rewrites that
                                // flag.
                                ProFaturar proFaturar = new ProFaturar(alCod.get(selectedCodOrdered),
                                        cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")),
                                        myApplication.getConta().getConta(),
                                        0,
                                        cursor.getInt(cursor.getColumnIndexOrThrow("pedido")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("menu")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("num_menu")),
                                        Double.valueOf(txtInput.getText().toString()),// qt
                                        cursor.getDouble(cursor.getColumnIndexOrThrow("desc")),
                                        DadosApp.round(cursor.getDouble(cursor.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                        cursor.getString(cursor.getColumnIndexOrThrow("descricao")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("unidade")),
                                        cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo")),
                                        cursor.getString(cursor.getColumnIndexOrThrow("propri")),
                                        myApplication.getLocal().getCodigo(),
                                        cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido")),
                                        DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                        cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),
                                        cursor.getString(cursor.getColumnIndexOrThrow("tipoo")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("serieo")),
                                        cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco")));
                                if (!proFaturarTabela.updateProd(alCod.get(selectedCodOrdered) + "", proFaturar)) {
                                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                                } else {
                                    atualizaContas();
                                }

                            } else {
                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        } else {
                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Erro")
                                    .setContentText("")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    }).show();
                        }
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        Button btnDesc = v.findViewById(R.id.btnDesc);
        btnDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCodOrdered >= alCod.size())
                    return;
                View promptsView = LayoutInflater.from(Vendas.this)
                        .inflate(R.layout.activity_text_input, null);
                TextInputLayout til = promptsView.findViewById(R.id.inputLayout);
                til.setHint(getString(R.string.desconto));
                final EditText txtInput = til.getEditText();
                txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                txtInput.setText("");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Vendas.this);
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setPositiveButton(R.string.save, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field changes nothing; the dialog just closes.
                        if (txtInput.getText().toString().isEmpty())
                            return;
                        // obtem os dados atuais
                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        Cursor cursor = proFaturarTabela.getDados(alCod.get(selectedCodOrdered) + "", myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            // Same rebuild as the quantity dialog, with only the discount
                            // replaced. There is no positivity check here, so entering 0 sets the
                            // discount to 0.
                            ProFaturar proFaturar = new ProFaturar(alCod.get(selectedCodOrdered),
                                    cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")),
                                    myApplication.getConta().getConta(),
                                    0,
                                    cursor.getInt(cursor.getColumnIndexOrThrow("pedido")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("menu")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("num_menu")),
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),// qt
                                    Double.valueOf(txtInput.getText().toString()),//desconto
                                    DadosApp.round(cursor.getDouble(cursor.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                                    cursor.getString(cursor.getColumnIndexOrThrow("descricao")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("unidade")),
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("propri")),
                                    myApplication.getLocal().getCodigo(),
                                    cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido")),
                                    DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0,
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("tipoo")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("serieo")),
                                    cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco")));
                            if (!proFaturarTabela.updateProd(alCod.get(selectedCodOrdered) + "", proFaturar)) {
                                Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                            } else {
                                atualizaContas();
                            }

                        } else {
                            Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        Button btnDel = v.findViewById(R.id.btnDel);
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCodOrdered >= alCod.size())
                    return;
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.warning))
                        .setContentText(getString(R.string.eliminaProdLista))
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The confirmation is closed before the delete runs, so a failure
                                // shows a separate error dialog.
                                sDialog.cancel();
                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                // The delete is keyed only by the row code, with no account or
                                // local in the call.
                                if (!proFaturarTabela.deleteProd(alCod.get(selectedCodOrdered) + "")) {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Ocorreu um erro!")
                                            .setContentText("")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            }).show();
                                } else {
                                    atualizaContas();
                                }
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
        });
        btnDel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.warning))
                        .setContentText(getString(R.string.eliminaAllProdLista))
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                                // deleteAllProd() takes no account or local, so the set of rows it
                                // removes is decided entirely inside ProFaturarTabela.
                                if (!proFaturarTabela.deleteAllProd()) {
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Ocorreu um erro")
                                            .setContentText("")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            }).show();
                                } else {
                                    atualizaContas();
                                }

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

                // Returning true consumes the long press. Without it the single-delete click
                // dialog would also open after the delete-all dialog.
                return true;
            }
        });

        btnPay = v.findViewById(R.id.btnPay);
        // In landscape the panel's pay button is hidden, and the activity-level btn_pagar takes
        // its place. That view may be absent, which is why btnPay is null-checked before the
        // listener is set.
        if (modo_landscape) {
            btnPay.setVisibility(View.GONE);
            btnPay = findViewById(R.id.btn_pagar);
        }
        if (btnPay != null) {
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String tipoDoc = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());
                    // Permission to emit the selected document type is checked first. None of the
                    // other rules are evaluated for a user who lacks it.
                    if (!new UtilizadorDocsTabela(myApplication.getDb()).permiteDoc(tipoDoc, myApplication.getUtilizador().getUserid())) {
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Utilizador sem permissões para emitir este tipo de documento")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();
                    } else {
                        if (existeProdFaturas()) {
                            // existeSerie is a field, and confirming the warning sets it to false.
                            // Once false, every later pay attempt ends in this same warning.
                            if (existeSerie) {

                                // This runs before every value and exemption rule. A later
                                // document therefore blocks issue for every type, including GT,
                                // GR, GD and ENC.
                                if (existemDocsPosteriores()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                    builder.setTitle("Erro");
                                    builder.setMessage("Emissão não permitida!\nJá existem documentos\nemitidos posteriores a\nesta data.");
                                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.show();
                                    return;
                                }

                                double valor_prods = getTotalSemIVA();
                                // SERVICOS defaults to false, so when the setting is absent the
                                // general €1000 cap applies instead of the services cap.
                                boolean SERVICOS = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("SERVICOS", false);

                                // A zero or negative total is allowed only for GT, GR, GD and ENC.
                                // Every other type falls through to the warning that the document
                                // has no value.
                                if (total > 0 || myApplication.getTipoDoc().equals("GT") || myApplication.getTipoDoc().equals("GR") || myApplication.getTipoDoc().equals("GD") || myApplication.getTipoDoc().equals("ENC")) {

                                    // The Fatura Simplificada cap is checked against the total
                                    // without VAT from getTotalSemIVA(). It applies only when the
                                    // number shown in txtNrFs contains "FS" and SERVICOS is off.
                                    // The test is >= 1001.0, so 1000.99 is still accepted and
                                    // 1001.00 is refused.
                                    if (valor_prods >= 1001.0 && txtNrFs.getText().toString().contains("FS") && !SERVICOS) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        builder.setMessage("Ultrapassado o valor máximo de emissão de Fatura Simplificada (€1000.00)" +
                                                "\nA partir deste valor é necessário emitir Fatura!");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        builder.show();
                                        return;
                                    }
                                    // The services cap applies only when SERVICOS is on, so at
                                    // most one of the two caps is ever tested. The test is
                                    // strictly greater than 100.0, so 100.00 passes and 100.01 is
                                    // refused.
                                    if (valor_prods > 100.0 && txtNrFs.getText().toString().contains("FS") && SERVICOS) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Vendas.this);
                                        builder.setMessage("Ultrapassado o valor máximo de emissão de Serviços em Fatura Simplificada (€100.00)" +
                                                "\nA partir deste valor é necessário emitir Fatura!");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        builder.show();
                                        return;
                                    }
                                    // Position 7 cannot be issued on its own. Either importa or
                                    // estorna must be set, which happens when a source document
                                    // was imported or is being reversed.
                                    if (sp_tipoDoc.getSelectedItemPosition() == 7 && !importa && !estorna) {
                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Não é possivel emitir uma nota de crédito sem nenhum documento associado.")
                                                .setConfirmText("Ok")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                }).show();
                                        return;
                                    }
                                    // VERIFICA_ISENCAO defaults to true, so this check runs unless
                                    // the setting has been explicitly stored as false.
                                    boolean VERIFICA_ISENCAO = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("VERIFICA_ISENCAO", true);
                                    if (verificaProdutosIsencao() && VERIFICA_ISENCAO) {
                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Erro")
                                                .setContentText("Existem produtos com taxa de IVA igual a 0% sem motivo de isenção descrito")
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismissWithAnimation();
                                                    }
                                                }).show();
                                    } else {
                                        // This table-level exemption check runs whatever
                                        // VERIFICA_ISENCAO says. When it fails, only a dialog is
                                        // shown and Emite is not started.
                                        if (new ProFaturarTabela(myApplication.getDb()).verificaMotivosIsencao(myApplication.getLocal().getCodigo(), myApplication.getConta().getConta())) {
                                            Intent intent = getIntentEmite(new Intent(Vendas.this, Emite.class));
                                            String tipo = "";
                                            if (estorna || importa) {
                                                for (int i = 0; i < proFaturarList.size(); i++) {
                                                    DadosApp.retornaValorDesconto(proFaturarList.get(i).getPreco(), proFaturarList.get(i).getQuantidade(), proFaturarList.get(i).getDesconto());
                                                }
                                                // A false verficaNC result blocks issue only at
                                                // spinner positions 7 and 8. At any other position
                                                // the flow continues to Emite.
                                                if (verficaNC(idDvenda_estorna) == false && (sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8)) {
                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                            .setTitleText("Erro")
                                                            .setContentText("Não é\npossivel proceceder\ncom a ação.")
                                                            .setConfirmText("Ok")
                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                @Override
                                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                    sweetAlertDialog.dismissWithAnimation();
                                                                }
                                                            }).show();
                                                    return;

                                                }
                                                int serie = -1;
                                                // This local nrdoc hides the String field of the
                                                // same name. On this branch "doc" and "serie" are
                                                // put as int, while the other branch puts the
                                                // field's String and a String serie. The receiver of
                                                // request 12 sees both forms.
                                                int nrdoc = -1;
                                                DvendaTabela dvendaTabela = new DvendaTabela(myApplication.getDb());
                                                Cursor cursor = dvendaTabela.getCursorFatura(idDvenda_estorna);
                                                // When no dvenda row matches idDvenda_estorna, tipo
                                                // stays "" and serie and nrdoc stay -1. Those values
                                                // are passed on to Emite unchanged.
                                                if (cursor.getCount() > 0) {
                                                    cursor.moveToNext();
                                                    tipo = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                                                    serie = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                                                    nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                                                }

                                                cursor.close();
                                                intent.putExtra("doc", nrdoc);
                                                intent.putExtra("serie", serie);
                                                intent.putExtra("tipo", tipo);
                                                intent.putExtra("total", total);
                                                intent.putExtra("userid", userid);
                                                intent.putExtra("id_dvenda", idDvenda_estorna);
                                                intent.putExtra("id_dvendar", idDvendar_rascunho);
                                                // Only this branch sends "tipo", "id_dvenda" and
                                                // "estorna". Only the other branch sends "totaliva".
                                                // Both start Emite with request code 12 and return
                                                // at once.
                                                intent.putExtra("estorna", true);
                                                startActivityForResult(intent, 12);
                                                return;
                                            } else {
                                                intent.putExtra("doc", nrdoc);
                                                intent.putExtra("serie", myApplication.getSerieDocumentos().getSerie() + "");
                                                intent.putExtra("total", total);
                                                intent.putExtra("userid", userid);
                                                intent.putExtra("totaliva", iva);
                                                intent.putExtra("id_dvendar", idDvendar_rascunho);
                                                startActivityForResult(intent, 12);
                                                return;
                                            }
                                        } else {
                                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Erro")
                                                    .setContentText("Existem produtos com IVA 0% e sem isenção")
                                                    .setConfirmText("Continuar")
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                            sweetAlertDialog.dismissWithAnimation();
                                                        }
                                                    }).show();
                                        }
                                    }
                                } else {
                                    new SweetAlertDialog(Vendas.this)
                                            .setTitleText(getString(R.string.titulo_atencao))
                                            .setContentText(getString(R.string.aviso_documento_sem_valor) + "\n" + getString(R.string.aviso_emissao_nao_permitida))
                                            .show();
                                }
                            } else {
                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText(getString(R.string.warning))
                                        .setContentText("Numero de serie não foi carregado ou não existe.\nSelecione ou crie uma serie.")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                                existeSerie = false;
                                            }
                                        }).show();
                            }
                        } else {
                            Toast.makeText(Vendas.this, "Sem Produtos para Faturar.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
        btn_pedido = v.findViewById(R.id.btn_pedir);
        // The order button is visible only when order printing is enabled, but its listener is
        // always attached.
        if (myApplication.isImprime_pedidos()) {
            btn_pedido.setVisibility(View.VISIBLE);
        } else {
            btn_pedido.setVisibility(View.GONE);
        }
        btn_pedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ProFaturar> proFaturars = new ArrayList<>();
                SQLiteDatabase db = myApplication.getDb();
                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                // Only lines not yet ordered are fetched, and only for the current account and
                // local.
                proFaturars = proFaturarTabela.getPorPedir(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
                if (proFaturars != null && proFaturars.size() > 0) {
                    Empresa empresa = DadosApp.getEmpresa(myApplication.getDb());
                    boolean individual = myApplication.isImprime_pedido_individual();
                    ImprimeDocumentoTask imprimeDocumentoTask = new ImprimeDocumentoTask(empresa, proFaturars, Vendas.this, true, individual);
                    imprimeDocumentoTask.execute();
                    // After the print task is started, each line is marked as ordered and its
                    // product and quantity are recorded in ContPedidos. The -1 is passed as the
                    // ContPedidos id.
                    for (ProFaturar proFaturar : proFaturars) {
                        SQLiteDatabase db2 = myApplication.getDb();
                        ProFaturarTabela proFaturarTabela1 = new ProFaturarTabela(db2);
                        proFaturarTabela1.atualizaPedido(proFaturar.getCodigo());
                        SQLiteDatabase db3 = myApplication.getDb();
                        ContPedidosTabela contPedidosTabela = new ContPedidosTabela(db3);
                        ContPedidos contPedidos = new ContPedidos(-1, proFaturar.getProduto(), proFaturar.getQuantidade());
                        contPedidosTabela.adicionaDados(contPedidos);
                    }
                    atualizaContas();
                    // When EMITE_DOC_PEDIDO is on, sending an order goes straight into the pay
                    // flow. In landscape that is the activity-level button.
                    boolean EMITE_DOC_PEDIDO = getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("EMITE_DOC_PEDIDO", false);
                    if (EMITE_DOC_PEDIDO) {
                        btnPay.callOnClick();
                    }
                } else {
                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Não existem produtos por pedir")
                            .setConfirmText("Continuar")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                }
                // This runs on both outcomes, so after a successful order the list is refreshed
                // twice.
                atualizaContas();
            }
        });

        lvContas = v.findViewById(R.id.listview_contas);
        lvContas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // With nothing selected, the description button is shown. Otherwise btn_alter_menu
                // or btn_descri is chosen from whether the clicked row is a menu.
                contaAdapter.toggleSelection(pos);
                SparseBooleanArray map = contaAdapter.getSelectedIds();
                // The line selected last is the one the quantity, discount and delete buttons use.
                if (map.get(pos))
                    selectedCodOrdered = pos;
                if (map.size() == 0) {
                    btn_alter_menu.setVisibility(View.GONE);
                    btn_descri.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < map.size(); i++) {
                        boolean is_menu = false;
                        ProFaturarTabela proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
                        is_menu = proFaturarTabela.isMenu(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo(), contalist.get(pos).getCod());
                        if (map.valueAt(i) && is_menu) {
                            btn_alter_menu.setVisibility(View.VISIBLE);
                            btn_descri.setVisibility(View.GONE);
                        } else {
                            btn_alter_menu.setVisibility(View.GONE);
                            btn_descri.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        TextView txtQtVenda = v.findViewById(R.id.textView13);
        TextView txtDocVenda = v.findViewById(R.id.textView11);

        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        int TAM_TEXTO = sharedPreferences.getInt("TAM_TEXTO", 0);
        // Sizes change only when TAM_TEXTO is stored above 0, and then each size is the stored
        // value plus 8. For example, 14 gives 22sp through TextView.setTextSize(float).
        if (TAM_TEXTO > 0) {
            if (txtConta != null) {
                txtConta.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (txtNrFs != null) {
                txtNrFs.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (txtQtVenda != null) {
                txtQtVenda.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (txtQt != null) {
                txtQt.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (btnDesc != null) {
                btnDesc.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (btnQt != null) {
                btnQt.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
            if (btnDel != null) {
                btnDel.setTextSize(sharedPreferences.getInt("TAM_TEXTO", 22) + 8);
            }
        }
    }


    //Retorna se existe serie ativa
    private boolean existeSeries() {
        // A missing caixa or a series id of -1 or below means no series is linked.
        if (myApplication.getCaixa() == null || myApplication.getCaixa().getSerieID() <= -1)
            return false;

        Cursor resultSerie = new SeriesDocumentosTabela(myApplication.getDb()).getSerieID(myApplication.getCaixa().getSerieID());
        if (resultSerie.getCount() > 0) {
            resultSerie.moveToNext();
            int estado = resultSerie.getInt(resultSerie.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO));
            // Only the first matching row is read; a series counts as active only when ESTADO is
            // 1.
            return estado == 1;
        }
        return false;
    }

    //Verifica se tem algum produto isento de iva
    private boolean verificaProdutosIsencao() {
        Cursor resultMesa = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
        if (resultMesa.getCount() > 0)
            while (resultMesa.moveToNext()) {
                Cursor resultProd = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(resultMesa.getString(resultMesa.getColumnIndexOrThrow("cod_produto")));
                if (resultProd.getCount() > 0) {
                    resultProd.moveToNext();
                    // Returns on the first product flagged Iva == 1 that has an empty codmotivo.
                    // Lines whose product code finds no product are skipped.
                    if (resultProd.getInt(resultProd.getColumnIndexOrThrow("Iva")) == 1
                            && resultProd.getString(resultProd.getColumnIndexOrThrow("codmotivo")).equals(""))
                        return true;
                }
            }
        return false;
    }

    //verifica se a nota de crédito ja foi criada
    private boolean verficaNC(int nrfacturaiva) {
        boolean divergencia = false;
        Cursor resultDoc = new DvendaTabela(myApplication.getDb()).getTipoSerieNrdoc(nrfacturaiva);
        String tipo = "";
        int serie = 0, nrdoc = 0;

        if (resultDoc.getCount() > 0) {
            resultDoc.moveToNext();
            tipo = resultDoc.getString(resultDoc.getColumnIndexOrThrow(DvendaTabela.tipo));
            serie = resultDoc.getInt(resultDoc.getColumnIndexOrThrow(DvendaTabela.serie));
            nrdoc = resultDoc.getInt(resultDoc.getColumnIndexOrThrow(DvendaTabela.nrdoc));

        }
        List<Ddvenda> dadosDocRelacionado = new ArrayList<>();
        List<Ddvenda> dadosDocrnc = new ArrayList<>();
        Ddvenda objDdvenda;
        // An empty tipo means no document was found for nrfacturaiva; the whole comparison is
        // skipped and the method returns false.
        if (!tipo.isEmpty()) {
            Cursor resultDocRelac = new DdvendaTabela(myApplication.getDb()).getProdsDocRelacionado(tipo, serie, nrdoc);
            if (resultDocRelac.getCount() > 0) {
                while (resultDocRelac.moveToNext()) {
                    try {
                        objDdvenda = new Ddvenda(resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("tipo")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("unico")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("serie")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("nrdoc")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("tipoo")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("serieo")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("nrdoco")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("_id")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("codigo_cliente")),
                                DadosApp.FORMATO_DATA_SQLITE.parse(resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("dataemi"))),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("codigo_produto")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("propri")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("descri")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("unidade")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("qt")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("pcusto")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("comiva")) != 0,
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("valoru")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("IVA_CODIGO")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("irs")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("desconto")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("descfv")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("nrordem")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("menu")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("ref_menu")),
                                resultDocRelac.getDouble(resultDocRelac.getColumnIndexOrThrow("preco_menu")),
                                resultDocRelac.getInt(resultDocRelac.getColumnIndexOrThrow("id_dvenda")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("caixa")),
                                resultDocRelac.getString(resultDocRelac.getColumnIndexOrThrow("motivo")), false
                        );
                        dadosDocRelacionado.add(objDdvenda);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The invoice's own lines are summed by qt and by valoru, and the related documents'
            // lines are summed the same way below, so the two sets of totals are directly
            // comparable.
            List<Ddvenda> ddvendaList = new DdvendaTabela(myApplication.getDb()).getDados(nrfacturaiva);

            double qtSDoc = 0;
            double valorSDoc = 0;
            for (int i = 0; i < ddvendaList.size(); i++) {
                qtSDoc = qtSDoc + ddvendaList.get(i).getQt();
                valorSDoc = valorSDoc + ddvendaList.get(i).getValoru();
            }

            double qtDoc = 0;
            double valorDoc = 0;
            for (int i = 0; i < dadosDocRelacionado.size(); i++) {
                qtDoc = qtDoc + dadosDocRelacionado.get(i).getQt();
                valorDoc = valorDoc + dadosDocRelacionado.get(i).getValoru();
            }

            // df is the shared DadosApp.formatoPrecoSAFT instance, so setting '.' as decimal
            // separator here changes it for every later user of that formatter too.
            DecimalFormat df = DadosApp.formatoPrecoSAFT;
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');

            df.setDecimalFormatSymbols(decimalFormatSymbols);

            Cursor resultMesa = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());

            if (resultMesa.getCount() > 0) {
                while (resultMesa.moveToNext()) {

                    int codigo = resultMesa.getInt(resultMesa.getColumnIndexOrThrow("codigo"));
                    String cod_Prod = resultMesa.getString(resultMesa.getColumnIndexOrThrow("cod_produto"));
                    double qt = resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("qt"));
                    double desc = resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("desc"));

                    double pre = resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("preco"))
                            - (resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("preco"))
                            * resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("desc"))) / 100;

                    double totalRetiraIVA = pre * resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("qt"));

                    double semIva = resultMesa.getDouble(resultMesa.getColumnIndexOrThrow("qt"));

                    String x = df.format(totalRetiraIVA);
                    double aux_preco = Double.valueOf(x.replaceAll("\\s", ""));
                }
            }

            // The credit is taken as still missing when the invoice's summed quantity exceeds the
            // related documents' summed quantity, e.g. invoice lines of 3 and 2 (5) against
            // related lines of 2 gives 3 and returns true. Value is compared only when the
            // quantity difference is zero or negative; equal or smaller totals on both give false.
            double diferencaQt = qtSDoc - qtDoc;
            double diferencaValor = valorSDoc - valorDoc;

            if (diferencaQt > 0) {
                divergencia = true;
            } else if (diferencaValor > 0) {
                divergencia = true;
            }

        }
        return divergencia;
    }

    private boolean existemDocsPosteriores() {
        // Reads the last invoice of the series currently set in myApplication, so that series must
        // be set before this is called.
        Cursor cUltimoRegisto = new DvendaTabela(myApplication.getDb()).getNrOrdemUltimaFatura(myApplication.getSerieDocumentos().getSerie());
        if (cUltimoRegisto.getCount() > 0) {
            cUltimoRegisto.moveToNext();
            try {
                String nrordem = cUltimoRegisto.getString(cUltimoRegisto.getColumnIndexOrThrow(DvendaTabela.nrordemc));

                String data = DadosApp.getNrOrdemInfo(this, nrordem, 0).replaceAll("/", "");
                String hora = DadosApp.getNrOrdemInfo(this, nrordem, 1).replaceAll(":", "");

                // The text is parsed as yyyyMMddHHmmss, so the date part returned by
                // getNrOrdemInfo must be in year/month/day order once the slashes are stripped.
                // Any other order fails the parse or gives a wrong time.
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
                Date d = f.parse(data + hora);
                // True only when the last invoice of the series is stamped later than the device
                // clock. A parse failure or an empty result gives false.
                return d.after(new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        if (cUltimoRegisto != null)
            cUltimoRegisto.close();

        return false;
    }

    // Retorna valor produtos à faturar sem IVA
    private double getTotalSemIVA() {
        double totalR = 0;
        Cursor resultPFaturar = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
        if (resultPFaturar.getCount() > 0) {
            while (resultPFaturar.moveToNext()) {
                totalR = totalR +
                        DadosApp.retornaValorSemIva(resultPFaturar.getDouble(resultPFaturar.getColumnIndexOrThrow("preco")),
                                resultPFaturar.getInt(resultPFaturar.getColumnIndexOrThrow("iva_codigo")),
                                resultPFaturar.getDouble(resultPFaturar.getColumnIndexOrThrow("qt")),
                                resultPFaturar.getDouble(resultPFaturar.getColumnIndexOrThrow("desc")),
                                0.0,
                                myApplication
                        );
            }
        }

        if (resultPFaturar != null)
            resultPFaturar.close();

        return totalR;
    }

    public void atualizaContas() {

        //Verifica se caixa tem ligada à serie ativa
        if (myApplication != null && myApplication.getCaixa() != null && myApplication.getCaixa().getSerieID() > 0 && existeSeries()) {
            Cursor resultSeries = new SeriesDocumentosTabela(myApplication.getDb()).getSerieID(myApplication.getCaixa().getSerieID());
            if (resultSeries.getCount() > 0) {
                resultSeries.moveToNext();
                // Caches the active series in myApplication; existemDocsPosteriores reads it from
                // there.
                myApplication.setSerieDocumentos(new SerieDocumentos(resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                        resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                        resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                        resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                        DadosApp.getDate(resultSeries.getString(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                        DadosApp.getDate(resultSeries.getString(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                        resultSeries.getString(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                        resultSeries.getInt(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                        resultSeries.getString(resultSeries.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)), false));

            }

            if (resultSeries != null)
                resultSeries.close();
        }
        onLoadContas(view_contas);
        view_contas.setPadding(0, 0, 0, 0);
        // An existing adapter is first replaced with one over an empty list and cleared, so the
        // old rows are gone before prepareListContas runs and a fresh adapter is built.
        if (contaAdapter != null) {
            contalist = new ArrayList<>();
            contaAdapter = new ContaAdapter(this, R.layout.listview_profaturar, contalist, myApplication);
            lvContas.setAdapter(contaAdapter);
            contaAdapter.clear();
            contaAdapter.notifyDataSetChanged();
        }
        prepareListContas();

        // A new adapter is always set, whether or not one existed before.
        contaAdapter = new ContaAdapter(this, R.layout.listview_profaturar, contalist, myApplication);
        lvContas.setAdapter(contaAdapter);
        // Multi-select mode is used only on a phone in portrait; tablet or landscape shows the
        // full document number in txtNrFs instead.
        if (!modoTablet && !modo_landscape) {
            lvContas.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        } else {
            txtNrFs.setText(myApplication.getNrDocCompleto());
        }
    }

    /**
     * True when the current account and location have at least one line to invoice. The cursor is
     * closed on both paths.
     */
    public boolean existeProdFaturas() {
        Cursor resultPFaturar = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());
        if (resultPFaturar.getCount() > 0) {

            if (resultPFaturar != null)
                resultPFaturar.close();

            return true;
        }

        if (resultPFaturar != null)
            resultPFaturar.close();

        return false;
    }

    public RecyclerView getmRecyclerViewFam() {
        return mRecyclerViewFam;
    }

    public void getConnection() {
        myApplication = (MyApplication) getApplication();
    }

    /**
     * This fills alCodFamilias and alFamilias in step, so index i in one matches index i in the
     * other. The sort order comes from the ORDEM preference and defaults to 0.
     */
    public void carregaFam() {
        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        int ordem = settings.getInt("ORDEM", 0);

        FamiliasTabela tabela = new FamiliasTabela(myApplication.getDb());
        Cursor c = tabela.getFamiliasOrdem(ordem);

        alFamilias = new ArrayList<String>();
        alCodFamilias = new ArrayList<Integer>();
        // prodsList is emptied here too, so reloading families also drops the loaded product list
        // until carregaProdutos runs.
        prodsList = new ArrayList<>();

        if(c.getCount() != 0)
            while (c.moveToNext()){
                alCodFamilias.add(c.getInt(c.getColumnIndexOrThrow("_id")));
                alFamilias.add(c.getString(c.getColumnIndexOrThrow("descri")));
            }
        if (c != null) {
            c.close();
        }
    }

    /**
     * This builds the parallel id and description lists for the subfamilies of fam, in the same
     * ORDEM order used for families.
     */
    public void carregaSubFam(String fam) {
        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        int ordem = settings.getInt("ORDEM", 0);
        SubFamiliasTabela t = new SubFamiliasTabela(myApplication.getDb());
        Cursor c = t.getSubFamiliasOrdem(fam, ordem);

        alSubFamilias = new ArrayList<String>();
        alCodSubFamilias = new ArrayList<Integer>();

        if(c.getCount() != 0)
            while (c.moveToNext()){
                alCodSubFamilias.add(c.getInt(c.getColumnIndexOrThrow("_id")));
                alSubFamilias.add(c.getString(c.getColumnIndexOrThrow("descri")));
            }
        if (c != null) {
            c.close();
        }
    }

    public void recarregaFamilias() {
        carregaFam();

        mRecyclerViewFam = findViewById(R.id.recycler_view_fam);
        mRecyclerViewFam.setHasFixedSize(true);
        mLayoutManagerFam = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewFam.setLayoutManager(mLayoutManagerFam);
        mAdapterFamilias = new FamiliasAdapter(this, this, alFamilias, alCodFamilias, mRecyclerViewFam, myApplication.getDb(), mSelectedPosFam);
        mRecyclerViewFam.setAdapter(mAdapterFamilias);
    }

    /**
     * The chosen family is stored both in the static selectedFamilia and in Parameters before the
     * subfamily list is rebuilt.
     */
    public void recarregaSubFamilias(final String fam) {
        selectedFamilia = fam;
        Parameters.setSelectedFamilia(fam);
        carregaSubFam(fam);
        mRecyclerViewSubFam = findViewById(R.id.recycler_view_subfam);
        mRecyclerViewSubFam.setHasFixedSize(true);
        mLayoutManagerSubFam = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        mRecyclerViewSubFam.setLayoutManager(mLayoutManagerSubFam);
        // The adapter's highlighted position comes from myApplication, while the branch below
        // tests the activity field mSelectedPosSubFam.
        mAdapterSubFamilias = new SubFamiliasAdapter(this, this, alSubFamilias, alCodSubFamilias, selectedFamilia, mRecyclerViewSubFam, myApplication.getDb(), myApplication.getmSelectedPositionSubFam());
        mRecyclerViewSubFam.setAdapter(mAdapterSubFamilias);
        // When products are not loaded automatically and no subfamily position is held (<= 0), the
        // grid is filled from the first subfamily in the configured ORDEM order. If the family has
        // no subfamilies, the product grid is left as it was.
        if(!loadAutoSubFam) {
            if(mSelectedPosSubFam <= 0){
                SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
                int ordem = settings.getInt("ORDEM", 0);
                Cursor c = new SubFamiliasTabela(myApplication.getDb()).getSubFamiliasOrdem(selectedFamilia, ordem);
                if (c.getCount() > 0){
                    c.moveToNext();
                    recarregaProdutos(selectedFamilia, c.getString(c.getColumnIndexOrThrow("_id")));
                }
                if (c != null) {
                    c.close();
                }
            }
            else{
                // A positive position reuses the last selected subfamily instead of the first one.
                recarregaProdutos(selectedFamilia, selectedSubFamilia);
            }
        }
    }


    /**
     * This returns the smallest positive code not yet used in Pedidos, issuing one query per
     * candidate. With codes 1, 2 and 4 in use it returns 3, so gaps are reused before higher
     * numbers.
     */
    public int autoincrementPedidos() {
        int i = 0;
        do {
            i = i + 1;
        } while (existeCodigoPedidos(String.valueOf(i)));

        return i;
    }

    /**
     * This is true when at least one row matches the code. The cursor is closed on both paths
     * before returning.
     */
    public boolean existeCodigoPedidos(@NonNull final String codigo) {
        PedidosTabela tabela = new PedidosTabela(myApplication.getDb());
        Cursor c = tabela.existeCodigo(codigo);
        if (c.getCount() > 0) {
            if (c != null) {
                c.close();
            }
            return true;
        } else {
            if (c != null) {
                c.close();
            }
            return false;
        }
    }

    /**
     * This works the same as autoincrementPedidos but checks ProFaturar codes. With 1 and 2 taken
     * it returns 3.
     */
    private int autoincrementProFaturar() {
        int i = 0;
        do {
            i = i + 1;
        } while (existeCodigoProFaturar(String.valueOf(i)));

        return i;
    }

    private boolean existeCodigoProFaturar(@NonNull final String codigo) {
        ProFaturarTabela tabela = new ProFaturarTabela(myApplication.getDb());
        Cursor c = tabela.existeCodigo(codigo);
        if (c.getCount() > 0) {
            if (c != null) {
                c.close();
            }
            return true;
        } else {
            if (c != null) {
                c.close();
            }
            return false;
        }
    }


    /**
     * Rebuilds contalist, the quantity and the total from the ProFaturar rows of the current
     * account and location. Each row's IRS value is also written back to the table, so this runs a
     * database update per line and is not read-only.
     */
    private void prepareListContas(){
        // This sets '.' as the decimal separator on the shared static formatoPrecoSAFT, so the
        // change also applies to every other user of that formatter.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DadosApp.formatoPrecoSAFT.setDecimalFormatSymbols(symbols);
        total = 0;
        qt = 0;
        iva = 0;
        contalist = new ArrayList<>();
        alCod = new ArrayList<>();
        ProFaturarTabela t = new ProFaturarTabela( myApplication.getDb());
        Cursor dados = t.getDadosMesa(myApplication.getConta().getConta() + "", myApplication.getLocal().getCodigo());

        double x = 0;
        int u = 0;
        String visorCliente = new String();

        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                ProdutosTabela tProds = new ProdutosTabela(myApplication.getDb());
                Cursor dadosProd = tProds.getProdCod(dados.getString(dados.getColumnIndexOrThrow("cod_produto")));
                if(dadosProd.getCount() > 0){
                    dadosProd.moveToNext();
                    u = dadosProd.getInt(dadosProd.getColumnIndexOrThrow("Unidade"));
                    if(clientes != null) {
                        // Free-priced products (pedepreco 1) and menu lines or menu components
                        // keep the price stored on the row. Only other products are priced from
                        // the client's tier.
                        if (dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pedepreco")) == 1 || dados.getInt(dados.getColumnIndexOrThrow("menu")) > 0 || dados.getInt(dados.getColumnIndexOrThrow("ref_menu")) > 0) {
                            x = dados.getDouble(dados.getColumnIndexOrThrow("preco"));
                        } else if (clientes.getPvp() == 0) {
                            x = dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp1"));
                            if(DadosApp.getEmpresa(myApplication.getDb()).getCodmotivo().equals("") && clientes.getIsencao() <= 0 && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication))
                                x = dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp1"));
                            else{
                                x = DadosApp.retornaValorSemIva( dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp1")),  dadosProd.getInt(dadosProd.getColumnIndexOrThrow("Iva")), 1, 0,0,  myApplication);
                            }
                        }
                        else if (clientes.getPvp() == 1) {
                            x = dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp2"));
                            if(DadosApp.getEmpresa(myApplication.getDb()).getCodmotivo().equals("") && clientes.getIsencao() <= 0 && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication))
                                x = dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp2"));
                            else{
                                x = DadosApp.retornaValorSemIva( dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp2")),  dadosProd.getInt(dadosProd.getColumnIndexOrThrow("Iva")), 1, 0,0,  myApplication);
                            }
                        }
                        else if (clientes.getPvp() == 2) {
                            if(DadosApp.getEmpresa(myApplication.getDb()).getCodmotivo().equals("") && clientes.getIsencao() <= 0 && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication))
                                x = dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp3"));
                            else{
                                x = DadosApp.retornaValorSemIva( dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp3")),  dadosProd.getInt(dadosProd.getColumnIndexOrThrow("Iva")), 1, 0,0,  myApplication);
                            }
                        }
                        else if (clientes.getPvp() == 3) {
                            if(DadosApp.getEmpresa(myApplication.getDb()).getCodmotivo().equals("") && clientes.getIsencao() <= 0 && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication))
                                x = dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp4"));
                            else{
                                x = DadosApp.retornaValorSemIva( dadosProd.getDouble(dadosProd.getColumnIndexOrThrow("pvp4")),  dadosProd.getInt(dadosProd.getColumnIndexOrThrow("Iva")), 1,0,0,   myApplication);
                            }
                        }
                        else {
                            // A client tier outside 0..3 prices the line at 0.
                            x = 0;
                        }
                    }
                    else{
                        // With no client, the line keeps the price stored on the row.
                        x = dados.getDouble(dados.getColumnIndexOrThrow("preco"));
                    }
                }
                else{
                    // When the product code is no longer in the product table, the stored price is
                    // used and the unit is 0.
                    x = dados.getDouble(dados.getColumnIndexOrThrow("preco"));
                    u = 0;
                }
                if(dadosProd != null)
                    dadosProd.close();
                double irs = 0;
                if(clientes != null && clientes.getIrs() == 1){
                    // IRS is computed on the discounted unit price. With x 10 and desc 20, it is
                    // based on 8 and the row quantity.
                    irs=DadosApp.retornaValorIRS(dados.getString(dados.getColumnIndexOrThrow("cod_produto")), x - dados.getDouble(dados.getColumnIndexOrThrow("desc")) / 100 * x, dados.getInt(dados.getColumnIndexOrThrow("iva_codigo")), dados.getDouble(dados.getColumnIndexOrThrow("qt")), myApplication);
                    t.updateIRS(dados.getInt(dados.getColumnIndexOrThrow("codigo")), irs);
                }else{
                    // Without a client, or with getIrs() not 1, the stored IRS value is reset to
                    // 0.
                    t.updateIRS(dados.getInt(dados.getColumnIndexOrThrow("codigo")), 0);
                }
                ContaClass adicionar = new ContaClass(
                        dados.getString(dados.getColumnIndexOrThrow("cod_produto")),
                        dados.getString(dados.getColumnIndexOrThrow("descricao")),
                        dados.getDouble(dados.getColumnIndexOrThrow("desc")),
                        ((x - dados.getDouble(dados.getColumnIndexOrThrow("desc")) * x / 100) * dados.getDouble(dados.getColumnIndexOrThrow("qt"))) - irs,
                        dados.getDouble(dados.getColumnIndexOrThrow("qt")), u, dados.getInt(dados.getColumnIndexOrThrow("codigo")),
                        dados.getInt(dados.getColumnIndexOrThrow("iva_codigo")), (clientes != null)? clientes.getPvp():0, irs,
                        dados.getString(dados.getColumnIndexOrThrow("propri")), dados.getInt(dados.getColumnIndexOrThrow("pedido")) == 1);
                // Quantities from all rows are summed, so the value can be fractional.
                qt = dados.getDouble(dados.getColumnIndexOrThrow("qt")) + qt;
                iva = 0;
                // The total adds each line rounded to NR_CASAS_DECIMAIS, taken before the IRS is
                // subtracted.
                total = total + DadosApp.round(((x - dados.getDouble(dados.getColumnIndexOrThrow("desc")) * x / 100) * dados.getDouble(dados.getColumnIndexOrThrow("qt"))), DadosApp.NR_CASAS_DECIMAIS);
                // This is overwritten on every row, so the customer display shows only the last
                // line read.
                visorCliente = DadosApp.FORMATO_QT_VISOR.format(DadosApp.round(dados.getDouble(dados.getColumnIndexOrThrow("qt")), 2)) + "x" + dados.getString(dados.getColumnIndexOrThrow("descricao"));
                contalist.add(adicionar);
                alCod.add(adicionar.getCod());
            }
            txtQt.setText(formaterQt.format(qt));
            txtTotal.setText(DadosApp.formatoPreco.format((myApplication.getTipoDoc().equals("FS")) ? (total) : (total + iva)));

            SharedPreferences state = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            boolean visor = state.getBoolean("VISOR_CLIENTE", false);

            if (visor) {
                // A line of 20 characters is sent whole. A line of 21 or more is cut to its first
                // 19 characters.
                if (visorCliente.length() > 20) {
                    visorCliente = visorCliente.substring(0, 19);
                }
                VisorClienteFunc v = new VisorClienteFunc(Vendas.this);
                v.clearVisor();
                v.sendData(visorCliente, true, false);
                v.cursorDown();
                v.cursorStartLine();
                v.sendData("TOTAL: " + DadosApp.formatoTotalSAFT.format((myApplication.getTipoDoc().equals("FS")) ? (total) : (total + iva)), true, false);
            }

        } else {
            // With no rows, both counters show zero and the customer display gets the idle text.
            txtQt.setText("0");
            txtTotal.setText("0.00€");
            if (getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("VISOR_CLIENTE", false)) {
                VisorClienteFunc v = new VisorClienteFunc(Vendas.this);
                v.clearVisor();
                v.sendData("  CLIENTE SEGUINTE  ", true, false);
            }
        }
        if (dados != null) {
            dados.close();
        }

    }

    /**
     * A null subFam stores "1" in selectedSubFamilia, but Parameters and carregaProdutos still
     * receive the null value.
     */
    public void recarregaProdutos(String fam, String subFam) {
        selectedFamilia = fam;
        selectedSubFamilia = subFam;
        if (subFam == null) {
            selectedSubFamilia = "1";
        }
        Parameters.setSelectedSubFamilia(subFam);
        carregaProdutos(fam, subFam);

        SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        RecyclerView rvProds = findViewById(R.id.rv_prods);
        // Grid cell width in dp; portrait phones default to wider cells
        if (modoTablet || modo_landscape) {
            rvProds.setLayoutManager(new AutoFitGridLayoutManager(this, DadosApp.convertDpToPixel(settings.getInt("LARGURA_PRODS", 150))));
        } else {
            rvProds.setLayoutManager(new AutoFitGridLayoutManager(this, DadosApp.convertDpToPixel(settings.getInt("LARGURA_PRODS", 200))));
        }
        rvProds.setAdapter(new ProdsRecyclerAdapter(this, prodsList, new ProdsRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(Produtos produtos) {
                // Products that have rows in ComppedTabela are added as menus with the next order
                // number. All other products go through addProduct.
                if (isMenu(produtos)) {
                    addMenu(produtos, null, getProximoNrPedido());
                    return;
                }
                addProduct(produtos);
            }

            @Override
            public void onItemLongClick(Produtos produtos) {
                // Long-press actions open only for users allowed to edit products. Other users get
                // the permission error below.
                if (myApplication.getUtilizador().isPermiteEditarProdutos()) {
                    // The dialog actions take no arguments. selectedProdCod is the product code
                    // stored here before any of them runs.
                    selectedProdCod = produtos.getCodigo();
                    final String codProd = produtos.getCodigo();
                    View dialogo = LayoutInflater.from(Vendas.this).inflate(R.layout.activity_defin_prods, null);
                    AlertDialog.Builder alert = new AlertDialog.Builder(Vendas.this);
                    alert.setView(dialogo);
                    final AlertDialog dialog = alert.create();
                    Button btnAddFav = dialogo.findViewById(R.id.addFav);
                    Button btnEditProd = dialogo.findViewById(R.id.editProd);
                    Button btnChangeImg = dialogo.findViewById(R.id.changeImg);
                    Button btnDelProd = dialogo.findViewById(R.id.delProd);
                    btnAddFav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adicionarFav();
                            dialog.dismiss();
                        }
                    });
                    btnEditProd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            editarProduto();
                            dialog.dismiss();
                        }
                    });
                    btnChangeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mudarImgProd();
                            dialog.dismiss();
                        }
                    });
                    btnDelProd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getString(R.string.warning))
                                    .setContentText(getString(R.string.eliminarProduto))
                                    .setConfirmText("Sim")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            // A product that already appears on invoices cannot be deleted
                                            if (verificaProdFaturas(codProd)) {
                                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                        .setTitleText("Erro")
                                                        .setContentText("Produto já faturado!\nOperação cancelada.")
                                                        .setConfirmText("Ok")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog eDialog) {
                                                                eDialog.cancel();
                                                            }
                                                        })
                                                        .show();
                                            } else {
                                                eliminarProduto();
                                            }
                                            // The options dialog closes whether the deletion ran
                                            // or was refused.
                                            dialog.dismiss();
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
                    });
                    dialog.show();
                    return;
                }
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Utilizador sem Permissões")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        }));
    }

    /**
     * A product counts as a menu when ComppedTabela holds any row for its code.
     */
    private boolean isMenu(Produtos produtos) {
        return new ComppedTabela(myApplication.getDb()).getDadosCodigo(produtos.getCodigo()).getCount() > 0;
    }

    /*
     * Screen that adds products to the open account as ProFaturar rows. The work splits into a phone
     * portrait path and a tablet or landscape path. Each path can prompt for a quantity, a price or
     * both, then walk up to three pickers (Propri, Propri1, Propri2) before inserting. Every prompt
     * and picker is an asynchronous dialog, so code written after a show() call runs before the user
     * answers.
     */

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


    private boolean verificaProdFaturas(String codigoProd) {
        boolean ok = false;
        DdvendaTabela ddvendaTabela = new DdvendaTabela(myApplication.getDb());
        Cursor c = ddvendaTabela.existeProd(codigoProd);
        // A product counts as used when the query returns at least one row, and the cursor is
        // closed before returning.
        if (c.getCount() > 0) {
            ok = true;
            if (c!=null) {c.close();}
        }
        if (c!=null) {c.close();}
        return ok;
    }

    private void carregaProdutos(String familia, String subfamilia) {

        Cursor principal = null;
        Cursor secundario = null;
        SharedPreferences preferences;
        preferences = getSharedPreferences("mysettings", MODE_PRIVATE);
        // Sort type from the settings, 0 when ORDEM was never saved.
        int tipoOrdem = preferences.getInt("ORDEM", 0);

        // The list is replaced before the query runs, so a failure leaves it empty or partly
        // filled rather than holding the previous products.
        prodsList = new ArrayList<>(); // Iniciar o array prodsList
        try {
            ProdutosTabela prodTab = new ProdutosTabela(myApplication.getDb());
            principal = prodTab.getProdsOrdem(familia, subfamilia, tipoOrdem);
            if (principal.getCount() > 0) { // Verifica se é possivel fazer get ao cursor
                while (principal.moveToNext()) { // Percorre todos os produtos encontrados para a familia e subfamilia selecionadas
                    // Rows with activo other than 1 are skipped, so prodsList keeps the query
                    // order minus the inactive products.
                    if (principal.getInt(principal.getColumnIndexOrThrow("activo")) == 1) {
                        Produt1 p1 = null; // p1 a null
                        // One query per active product. Only the first matching row is read, and
                        // p1 stays null when there is none.
                        secundario = new Produt1Tabela(myApplication.getDb()).getProduct1(principal.getString(principal.getColumnIndexOrThrow("codigo"))); // get produt1 relativo ao produto
                        if (secundario.getCount() > 0) { // Verifica se é possivel fazer get ao cursor
                            secundario.moveToNext();
                            p1 = new Produt1(secundario.getString(secundario.getColumnIndexOrThrow("imagem")),
                                    secundario.getString(secundario.getColumnIndexOrThrow("descricao")),
                                    secundario.getString(secundario.getColumnIndexOrThrow("codigo_produto")),
                                    false,
                                    secundario.getInt(secundario.getColumnIndexOrThrow("_id")));
                        }
                        // Closed inside the loop because secundario is reassigned on every active
                        // product. The finally block only covers a failure partway through a row.
                        if (secundario != null) {
                            secundario.close();
                        }
                        // The subfamily comes from the "tipo" column. The family and subfamily
                        // codes and objects are left empty or null and synced is false, since this
                        // query does not supply them.
                        Produtos p = new ProdutosBuilder()
                                .setFamilia(principal.getInt(principal.getColumnIndexOrThrow("Familia")))
                                .setSubfamilia(principal.getInt(principal.getColumnIndexOrThrow("tipo")))
                                .setPedeqt(principal.getInt(principal.getColumnIndexOrThrow("pedeqt")))
                                .setPedepreco(principal.getInt(principal.getColumnIndexOrThrow("pedepreco")))
                                .setBarras(principal.getString(principal.getColumnIndexOrThrow("Barras")))
                                .setDescri(principal.getString(principal.getColumnIndexOrThrow("descri")))
                                .setPrecovenda1(principal.getDouble(principal.getColumnIndexOrThrow("pvp1")))
                                .setPrecovenda2(principal.getDouble(principal.getColumnIndexOrThrow("pvp2")))
                                .setPrecovenda3(principal.getDouble(principal.getColumnIndexOrThrow("pvp3")))
                                .setPrecovenda4(principal.getDouble(principal.getColumnIndexOrThrow("pvp4")))
                                .setIva(principal.getInt(principal.getColumnIndexOrThrow("Iva")))
                                .setUnidade(principal.getInt(principal.getColumnIndexOrThrow("Unidade")))
                                .setFavorito(principal.getInt(principal.getColumnIndexOrThrow("favorito")))
                                .setId(principal.getInt(principal.getColumnIndexOrThrow("_id")))
                                .setCodigo(principal.getString(principal.getColumnIndexOrThrow("codigo")))
                                .setBotao(principal.getString(principal.getColumnIndexOrThrow("botao")))
                                .setDataac(DadosApp.getDate(principal.getString(principal.getColumnIndexOrThrow("dataac"))))
                                .setCodigoFamilia("")
                                .setCodigoSubFamilia("")
                                .setSynced(false)
                                .setFamiliasObject(null)
                                .setSubFamiliaObject(null)
                                .setProdut1(p1)
                                .setCodmotivo(principal.getString(principal.getColumnIndexOrThrow("codmotivo")))
                                .setOrdem(principal.getInt(principal.getColumnIndexOrThrow("ordem")))
                                .setActivo(principal.getInt(principal.getColumnIndexOrThrow("activo")))
                                .createProdutos();
                        prodsList.add(p);
                    }
                }
            }
        } finally {
            if (principal != null) {
                principal.close();
            }
            if (secundario != null) {
                secundario.close();
            }
        }
    }

    private void adicionarFav() {
        int maxFav;
        ProdutosTabela prodTab;
        Cursor c;
        boolean ok;
        prodTab = new ProdutosTabela(myApplication.getDb());
        c = prodTab.getFavoritos();
        if (c.getCount() > 0) { // Verifica se é possivel fazer get ao cursor
            if (c.moveToLast()) { // Vai para o ultimo favorito
                // The new favorite takes column 1 of the last returned row plus one, so a last
                // value of 4 gives 5. With no favorites it starts at 1.
                maxFav = c.getInt(1);
                maxFav = maxFav + 1;
            } else {
                maxFav = 1;
            }
        } else {
            maxFav = 1;
        }
        if (c != null) {
            c.close();
        }
        prodTab = new ProdutosTabela(myApplication.getDb());
        ok = prodTab.atualizaFav(selectedProdCod, maxFav);
        if (ok) {
            Toast.makeText(this, "Adicionado aos Favoritos", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Ocorreu um erro ao tentar adicionar aos favoritos", Toast.LENGTH_LONG).show();
        }
    }

    private void editarProduto() {
        // Vai iniciar a editar o produto selecionado
        Intent iFormulario;
        iFormulario = new Intent(this, CriaProdutos.class);
        iFormulario.putExtra("edit", true);
        iFormulario.putExtra("cod", selectedProdCod);
        iFormulario.putExtra("selectedFamilia", selectedFamilia);
        iFormulario.putExtra("selectedSubFamilia", selectedSubFamilia);
        // Request code 16 marks the edit form result, and the extras tell the form which product
        // and family to open.
        startActivityForResult(iFormulario, CRIAPRODUTOS);
    }

    private void mudarImgProd() {
        // Vai iniciar a mudar o icon do produto selecionado
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 marks the result of the gallery image pick.
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    private void eliminarProduto() {
        // Vai iniciar a eliminar o produto selecionado
        ProdutosTabela prodTab = new ProdutosTabela(myApplication.getDb());
        boolean ok = prodTab.deleteProd(selectedProdCod);
        if (ok) {
            Toast.makeText(this, "Produto eliminado", Toast.LENGTH_LONG).show();
            // The list is only reloaded after a successful delete, using the family and subfamily
            // currently selected.
            recarregaProdutos(selectedFamilia, selectedSubFamilia);
        } else {
            Toast.makeText(this, "Erro ao eliminar Produto", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Sales screen. The import, reversal, draft and client state lives in static fields, so every
     * instance of this activity shares it. That state stays in place for as long as the process runs,
     * even when the activity is recreated.
     */


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //seleção da camara
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            // Camera result. Nothing happens when no image path can be resolved from the returned
            // data.
            String selectedImagePath = getPathFromCameraData(data, this);

            if (selectedImagePath != null) {

                Cursor c_prod_cod = new ProdutosTabela(myApplication.getDb()).getProdCod(selectedProdCod);

                // Only the first matching product row is used. An unknown code shows an error
                // toast, and the products are still reloaded.
                if (c_prod_cod.getCount() > 0) {
                    c_prod_cod.moveToNext();
                    String prodName = c_prod_cod.getString(c_prod_cod.getColumnIndexOrThrow("descri"));
                    Produt1 prodImg = new Produt1(selectedImagePath, prodName, selectedProdCod, false, -1);

                    Cursor c_img = new Produt1Tabela(myApplication.getDb()).getImg(selectedProdCod);

                    // Keeps one image row per product code: an existing row is updated, otherwise
                    // a new row is inserted.
                    if (c_img.getCount() > 0) {
                        new Produt1Tabela(myApplication.getDb()).updateImg(selectedProdCod, prodImg);
                    } else {
                        new Produt1Tabela(myApplication.getDb()).insertImg(prodImg);
                    }

                    if (c_img != null) {
                        c_img.close();
                    }
                } else {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
                }

                if (c_prod_cod != null) {
                    c_prod_cod.close();
                }

                // Reloads the current family and subfamily so the product grid shows the new
                // image.
                recarregaProdutos(selectedFamilia, selectedSubFamilia);
            }
        }else if(requestCode == PICK_PRODUCT_REQUEST && resultCode == RESULT_OK) { //Resultado da câmara de scan

            // Scanner result. The code arrives in the "product_code" extra and is looked up in the
            // "codigo" column.
            String barcodeValue = data.getStringExtra("product_code");

            // This lookup opens its own readable database through DatabaseHelper instead of using
            // myApplication.getDb().
            ProdutosTabela produTab = new ProdutosTabela(new DatabaseHelper(this,null).getReadableDatabase());
            Produtos product = produTab.getObjeto("codigo", barcodeValue);

            // Menu products go through addMenu with the next order number; all other products go
            // through addProduct.
            if(isMenu(product)){
                addMenu(product, null, getProximoNrPedido());
            }else{
                addProduct(product);
            }
        }
        // Result 101 on request 200 imports an existing document into the current account. The
        // account keeps whatever lines it already holds.
        if(requestCode == RETORNA_DOC_IMPORT && resultCode == 101 && data != null){
            SQLiteDatabase db = myApplication.getDb();

            // Despite its name, this becomes true when any line of the account has a null or empty
            // tipoo, meaning a line with no origin document. Lines that do carry a tipoo leave it
            // unchanged.
            boolean conta_tem_documento = false;

            // Reads the rows of the current account at the current location. The account number is
            // passed as a string.
            Cursor c_conta = new ProFaturarTabela(db).getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

            if (c_conta.getCount() > 0) {
                while (c_conta.moveToNext()) {
                    String tipoo = c_conta.getString(c_conta.getColumnIndexOrThrow("tipoo"));
                    if (tipoo != null && !tipoo.isEmpty()) {
                        //tem doc emitido
                    } else {
                        conta_tem_documento = true;
                    }
                }
            }

            // The import is refused only for spinner positions 7 and 8, and only when the account
            // holds lines without an origin document. For any other position the imported lines
            // are added next to the existing ones.
            if((sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8) && conta_tem_documento){
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Conta já contem produtos, não é possivel importar o documento!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
            } else {
                //verifica se os documentos são de naturezas diferentes
                boolean tipos_diferentes = false;

                try {
                    // The string form of the returned Uri must be a plain integer id.
                    // Integer.valueOf throws NumberFormatException for anything else, and the
                    // ParseException handler below does not catch it.
                    Dvenda dvendaTab = new DvendaTabela(myApplication.getDb()).getFatura(Integer.valueOf(String.valueOf(data.getData())));

                    //natureza do documento atual
                    String naturezaDocAtual = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());

                    //natureza do documento a importar
                    String naturezaDocEst = dvendaTab.getTipo();

                    if (!naturezaDocAtual.equals(naturezaDocEst)) {
                        tipos_diferentes = true; //documentos de naturezas diferentes
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    tipos_diferentes = true;
                }

                if (tipos_diferentes) {
                    // importa is only ever raised on this path, never lowered. It is cleared after
                    // a document is emitted.
                    importa = true;
                }

                proFaturarList = new ArrayList<>();

                idDvenda_estorna = Integer.valueOf(String.valueOf(data.getData()));

                // Unlike the results 102 and 201, this path does not clear the account first. Each
                // line is also inserted as soon as it is built, not collected and inserted
                // afterwards.
                Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutosFat(idDvenda_estorna);

                if (c_prod_fatura.getCount() > 0) {

                    while (c_prod_fatura.moveToNext()) {
                        // The source line is stored without IVA but the selected document type
                        // includes it, so the unit price is grossed up. For example, 10.00 with a
                        // rate of 0.23 from retornaIVA becomes 10.00 × 1.23 = 12.30, which is then
                        // rounded to NR_CASAS_DECIMAIS.
                        if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                            int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                            double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) *( DadosApp.retornaIVA(iva, myApplication) + 1 ) ;
                            double valoru = valoru_iva_inc;
                            double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                            double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                            // Each imported line gets id -1 and the current account and location,
                            // whatever document it came from. Its comiva flag follows the selected
                            // document type, not the source line.
                            ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                    c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                            proFaturarList.add(proFatura);

                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFatura);

                        } else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                            int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                            double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                            double valoru = valoru_iva_sem;
                            double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                            double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                            ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                    c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                            proFaturarList.add(proFatura);

                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFatura);
                        } else {
                            String codigo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                            double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));
                            double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                            double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                            ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                    c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                            proFaturarList.add(proFatura);

                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFatura);
                        }
                    }
                }

                // This cursor is closed only when the import goes ahead; c_conta is closed
                // afterwards in either case.
                c_prod_fatura.close();
            }

            if (c_conta != null) c_conta.close();

            // The account panel is refreshed only in the tablet and landscape layouts.
            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }
        }
        // Result 102 on request 200 imports a document whose lines replace the account contents.
        if (requestCode == RETORNA_DOC_IMPORT && resultCode == 102 && data != null) {

            idDvendar_rascunho = -1; //ao dar import limpar o rascunho

            boolean mesmo_tipo_doc = false;

            try {

                // A ParseException leaves mesmo_tipo_doc false, so importa gets raised.
                int nrdoc = Integer.valueOf(String.valueOf(data.getData()));

                Dvenda dvendaTab = new DvendaTabela(myApplication.getDb()).getFatura(nrdoc);

                String codigoDoc = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());

                mesmo_tipo_doc = codigoDoc.equals(dvendaTab.getTipo());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(!mesmo_tipo_doc){
                importa = true; //tipos de documentos diferentes
            }

                proFaturarList = new ArrayList<>();

                SQLiteDatabase db_rascunho = myApplication.getDb();

                // deleteAllProd takes no account or location, unlike the deleteAllProdConta call
                // used after a document is emitted.
                new ProFaturarTabela(db_rascunho).deleteAllProd(); //limpa conta

                idDvenda_estorna = Integer.valueOf(String.valueOf(data.getData()));

                //recolher as linhas do documento e ver se os produtos existem em NC, se existirem subrair as quantidades

                if (sp_tipoDoc.getSelectedItemPosition() == 8) {

                    // These defaults stay in place if the document row is not found. The
                    // related-document query then runs with an empty tipo and zero serie and
                    // nrdoc.
                    int serie = 0;
                    String tipo = "";
                    int nrdoc = 0;

                    Cursor cursor = new DvendaTabela(myApplication.getDb()).getTipoSerieNrdoc(idDvenda_estorna);

                    if (cursor.getCount() > 0) {
                        // Only the first row is read.
                        cursor.moveToNext();
                        tipo = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                        serie = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                        nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                    }

                    List<Ddvenda> linhasRecolhidasRel = new ArrayList<>();
                    List<Ddvenda> linhasRecolhidas = new ArrayList<>();

                    // Fetches the lines of the documents related to this one by tipo, serie and
                    // nrdoc. Their quantities are subtracted from the source lines below.
                    Cursor cursor_cod_rel = new DdvendaTabela(myApplication.getDb()).getProdsDocRelacionado(tipo, serie, nrdoc);

                    if(cursor_cod_rel.getCount() > 0) {
                        while (cursor_cod_rel.moveToNext()) {

                            try {
                                String tipo_nc = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("tipo"));
                                String unico = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("unico"));
                                int serie_nc = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("serie"));
                                int nrdoc_nc = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("nrdoc"));
                                String tipoo = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("tipoo"));
                                int serieo = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("serieo"));
                                int nrdoco = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("nrdoco"));
                                int _id = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("_id"));
                                String codigo_cliente = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("codigo_cliente"));
                                // A related row whose dataemi does not parse is skipped, so
                                // nothing is subtracted for it.
                                Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("dataemi")));
                                String codigo_produto = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("codigo_produto"));
                                String propri = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("propri"));
                                String descri = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("descri"));
                                int unidade = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("unidade"));
                                double qt = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("qt"));
                                double pcusto = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("pcusto"));
                                boolean comiva = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("comiva")) == 0 ? false : true;
                                double valoru = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("valoru"));
                                double IVA_CODIGO = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("IVA_CODIGO"));
                                double irs = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("irs"));
                                double desconto = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("desconto"));
                                double descfv = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("descfv"));
                                String nrordem = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("nrordem"));
                                String menu = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("menu"));
                                // Ddvenda receives the ref_menu column in its ref argument. Both
                                // the matching below and the product code handed to ProFaturar
                                // rely on that value.
                                String ref = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("ref_menu"));
                                double preco_menu = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("preco_menu"));
                                int id_dvenda = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("id_dvenda"));
                                String caixa = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("caixa"));
                                String motivo = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("motivo"));

                                Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                        propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                        irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                linhasRecolhidasRel.add(linha);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // These two paths read the lines with getProdutos; the other paths use
                    // getProdutosFat.
                    Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutos(idDvenda_estorna);

                    if (c_prod_fatura.getCount() > 0) {

                        while (c_prod_fatura.moveToNext()) {
                            if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(iva, myApplication) + 1);
                                double valoru = valoru_iva_inc;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    // The line's comiva is set from the selected document type,
                                    // because valoru has already been converted to that type.
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasRecolhidas.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                                double valoru = valoru_iva_sem;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasRecolhidas.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasRecolhidas.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Every line with a non-empty ref is reduced by each related line that carries
                    // the same ref, so the reductions add up. For example, qt 5 against related
                    // lines of 2 and 1 leaves 2. The price becomes that of the last matching
                    // related line. Lines with a null or empty ref keep their quantity and price.
                    for(int i = 0; i < linhasRecolhidas.size(); i++){
                        if(linhasRecolhidas.get(i).getRef() != null && !linhasRecolhidas.get(i).getRef().isEmpty()){
                            //linha com referência
                            for(int j = 0; j < linhasRecolhidasRel.size(); j++) {
                                if (linhasRecolhidasRel.get(j).getRef() != null && !linhasRecolhidasRel.get(j).getRef().isEmpty()) {
                                    if(linhasRecolhidas.get(i).getRef().equals(linhasRecolhidasRel.get(j).getRef())){
                                        //linha com referencias iguais
                                        Ddvenda linhaNova = linhasRecolhidas.get(i);
                                        // Nothing bounds this result. If the related lines add up
                                        // to more than this line, the quantity goes to zero or
                                        // below.
                                        linhaNova.setQt(linhaNova.getQt() - linhasRecolhidasRel.get(j).getQt());
                                        linhaNova.setValoru(linhasRecolhidasRel.get(j).getValoru());
                                        linhasRecolhidas.set(i, linhaNova);
                                    }
                                }
                            }
                        }
                    }

                    // The new list holds the same Ddvenda objects as linhasRecolhidas, not copies
                    // of them.
                    List<Ddvenda> linhasProdutosConvertidos = new ArrayList<>();

                    //copiar linhas recolhidas para produtos convertidos
                    for(int i = 0; i < linhasRecolhidas.size(); i++){
                        linhasProdutosConvertidos.add(linhasRecolhidas.get(i));
                    }

                    //guardar em memoria as linhas convertidas
                    for (int j = 0; j < linhasProdutosConvertidos.size(); j++) {

                        // The account line takes getRef() as its product code, not codigo_produto.
                        String codigo = linhasProdutosConvertidos.get(j).getRef();
                        double qt = linhasProdutosConvertidos.get(j).getQt();
                        double desconto = linhasProdutosConvertidos.get(j).getDesconto();
                        double valoru = linhasProdutosConvertidos.get(j).getValoru();

                        ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, linhasProdutosConvertidos.get(j).getDescri(), linhasProdutosConvertidos.get(j).getUnidade(), linhasProdutosConvertidos.get(j).getIvaCodigo(), linhasProdutosConvertidos.get(j).getPropri(), myApplication.getLocal().getCodigo(), "", linhasProdutosConvertidos.get(j).getComiva() ? 1 : 0, linhasProdutosConvertidos.get(j).getIrs(),
                                linhasProdutosConvertidos.get(j).getTipo(), linhasProdutosConvertidos.get(j).getSerie(), linhasProdutosConvertidos.get(j).getNrdoc());

                        proFaturarList.add(proFatura);
                    }

                    if(c_prod_fatura != null) c_prod_fatura.close();

                }else{

                    Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutosFat(idDvenda_estorna);

                    if (c_prod_fatura.getCount() > 0) {

                        while (c_prod_fatura.moveToNext()) {
                            if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(iva, myApplication) + 1);
                                double valoru = valoru_iva_inc;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                                ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);

                            } else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                                double valoru = valoru_iva_sem;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                                ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);

                            } else {
                                String codigo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));

                                ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);
                            }
                        }
                    }

                    if(c_prod_fatura != null) c_prod_fatura.close();

                }

                // proFaturarList was just created, so it is never null at this point. An empty
                // list means nothing was imported, and idDvenda_estorna goes back to -1.
                if (proFaturarList != null) {
                    if (proFaturarList.size() > 0) {
                        for (int i = 0; i < proFaturarList.size(); i++) {
                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturarList.get(i));
                        }
                    } else {
                        idDvenda_estorna = -1;
                    }
                }


            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }
        }
        // Result 102 on request 201 with the "estorna" extra set to true reverses an emitted
        // document into the account.
        if (requestCode == DOCS_EMITIDOS && resultCode == 102) {

            if(data != null && data.hasExtra("estorna") && data.getBooleanExtra("estorna", false) == true) {
                idDvendar_rascunho = -1; //estornar limpa o nr rascunho

                estorna_doc_emitido = data.getBooleanExtra("estorna", false);

                // Position 7 has to be selected before the type comparison and the position test
                // below, because both of them read the spinner.
                sp_tipoDoc.setSelection(7);//estornar nota de credito

                boolean mesmo_tipo_doc = false;

                try {

                    int nrdoc = Integer.valueOf(String.valueOf(data.getData()));

                    Dvenda dvendaTab = new DvendaTabela(myApplication.getDb()).getFatura(nrdoc);

                    String codigoDoc = DadosApp.getTipoDoc(sp_tipoDoc.getSelectedItemPosition());

                    mesmo_tipo_doc = codigoDoc.equals(dvendaTab.getTipo());

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!mesmo_tipo_doc) {
                    importa = true; //tipos de documentos diferentes
                }

                proFaturarList = new ArrayList<>();

                SQLiteDatabase db = myApplication.getDb();

                // The account is cleared before the reversal lines are built. If every line turns
                // out to be credited already, the account is left empty.
                new ProFaturarTabela(db).deleteAllProd();

                idDvenda_estorna = Integer.valueOf(String.valueOf(data.getData()));

                //recolher as linhas do documento e ver se os produtos existem em NC, se existirem subrair as quantidades

                if (sp_tipoDoc.getSelectedItemPosition() == 7) {

                    int serie = 0;
                    String tipo = "";
                    int nrdoc = 0;

                    Cursor cursor = new DvendaTabela(myApplication.getDb()).getTipoSerieNrdoc(idDvenda_estorna);

                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        tipo = cursor.getString(cursor.getColumnIndexOrThrow(DvendaTabela.tipo));
                        serie = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.serie));
                        nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(DvendaTabela.nrdoc));
                    }

                    // Both lists are filled from cursors, and a row whose dataemi fails to parse
                    // is left out of its list.
                    List<Ddvenda> linhasRecolhidasRel = new ArrayList<>();
                    List<Ddvenda> linhasProdutosConvertidos = new ArrayList<>();

                    Cursor cursor_cod_rel = new DdvendaTabela(myApplication.getDb()).getProdsDocRelacionado(tipo, serie, nrdoc);

                    if(cursor_cod_rel.getCount() > 0) {
                        while (cursor_cod_rel.moveToNext()) {

                            try {
                                String tipo_nc = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("tipo"));
                                String unico = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("unico"));
                                int serie_nc = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("serie"));
                                int nrdoc_nc = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("nrdoc"));
                                String tipoo = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("tipoo"));
                                int serieo = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("serieo"));
                                int nrdoco = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("nrdoco"));
                                int _id = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("_id"));
                                String codigo_cliente = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("codigo_cliente"));
                                Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("dataemi")));
                                String codigo_produto = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("codigo_produto"));
                                String propri = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("propri"));
                                String descri = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("descri"));
                                int unidade = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("unidade"));
                                double qt = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("qt"));
                                double pcusto = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("pcusto"));
                                boolean comiva = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("comiva")) == 0 ? false : true;
                                double valoru = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("valoru"));
                                double IVA_CODIGO = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("IVA_CODIGO"));
                                double irs = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("irs"));
                                double desconto = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("desconto"));
                                double descfv = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("descfv"));
                                String nrordem = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("nrordem"));
                                String menu = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("menu"));
                                String ref = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("ref_menu"));
                                double preco_menu = cursor_cod_rel.getDouble(cursor_cod_rel.getColumnIndexOrThrow("preco_menu"));
                                int id_dvenda = cursor_cod_rel.getInt(cursor_cod_rel.getColumnIndexOrThrow("id_dvenda"));
                                String caixa = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("caixa"));
                                String motivo = cursor_cod_rel.getString(cursor_cod_rel.getColumnIndexOrThrow("motivo"));

                                Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                        propri, descri, unidade, qt, pcusto, comiva, valoru, IVA_CODIGO,
                                        irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                linhasRecolhidasRel.add(linha);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutos(idDvenda_estorna);

                    if (c_prod_fatura.getCount() > 0) {

                        while (c_prod_fatura.moveToNext()) {
                            if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(iva, myApplication) + 1);
                                double valoru = valoru_iva_inc;

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double qt_prod = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt_prod, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasProdutosConvertidos.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                                double valoru = valoru_iva_sem;

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double qt_prod = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt_prod, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasProdutosConvertidos.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {

                                    String tipo_nc = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo"));
                                    String unico = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("unico"));
                                    int serie_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie"));
                                    int nrdoc_nc = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc"));
                                    String tipoo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipoo"));
                                    int serieo = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serieo"));
                                    int nrdoco = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoco"));
                                    int _id = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("_id"));
                                    String codigo_cliente = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_cliente"));
                                    Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("dataemi")));
                                    String codigo_produto = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                    String propri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri"));
                                    String descri = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri"));
                                    int unidade = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade"));
                                    double qt_prod = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));
                                    double pcusto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("pcusto"));
                                    boolean comiva = DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication);
                                    double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));
                                    double IVA_CODIGO = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                    double irs = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs"));
                                    double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                    double descfv = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("descfv"));
                                    String nrordem = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("nrordem"));
                                    String menu = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("menu"));
                                    String ref = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_menu"));
                                    double preco_menu = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("preco_menu"));
                                    int id_dvenda = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("id_dvenda"));
                                    String caixa = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("caixa"));
                                    String motivo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("motivo"));

                                    Ddvenda linha = new Ddvenda(tipo_nc, unico, serie_nc, nrdoc_nc, tipoo, serieo, nrdoco, _id, codigo_cliente, dataemi, codigo_produto,
                                            propri, descri, unidade, qt_prod, pcusto, comiva, valoru, IVA_CODIGO,
                                            irs, desconto, descfv, nrordem, menu, ref, preco_menu, id_dvenda, caixa, motivo, false);

                                    linhasProdutosConvertidos.add(linha);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // This is the same subtraction as in the import path. Every related line with
                    // an equal ref lowers the quantity, and the last match sets the price. For
                    // example, qt 4 minus related lines of 1 and 1 gives 2.
                    for(int i = 0; i < linhasProdutosConvertidos.size(); i++){

                        if(linhasProdutosConvertidos.get(i).getRef() != null && !linhasProdutosConvertidos.get(i).getRef().isEmpty()){
                            //linha com referência
                            for(int j = 0; j < linhasRecolhidasRel.size(); j++) {
                                if (linhasRecolhidasRel.get(j).getRef() != null && !linhasRecolhidasRel.get(j).getRef().isEmpty()) {
                                    if(linhasProdutosConvertidos.get(i).getRef().equals(linhasRecolhidasRel.get(j).getRef())){
                                        //linha com referencias iguais
                                        Ddvenda linhaNova = linhasProdutosConvertidos.get(i);
                                        linhaNova.setQt(linhaNova.getQt() - linhasRecolhidasRel.get(j).getQt());
                                        linhaNova.setValoru(linhasRecolhidasRel.get(j).getValoru());
                                        linhasProdutosConvertidos.set(i, linhaNova);
                                    }
                                }
                            }
                        }
                    }

                    //fica true se nenhuma linha com referência tiver quantidade por emitir
                    boolean pode_emitir = true;
                    // Despite its name, this list receives every converted line. That includes
                    // lines without a ref and lines whose quantity has dropped to zero or below.
                    List<Ddvenda> linhasRecolhidasSemRefEQTZerada = new ArrayList<>();

                    for(int i = 0; i < linhasProdutosConvertidos.size(); i++) {
                        linhasRecolhidasSemRefEQTZerada.add(linhasProdutosConvertidos.get(i));

                        // Only lines with a ref decide the outcome. A single ref line that still
                        // has quantity left, such as 2 of 5 not yet credited, is enough to allow
                        // emission.
                        if(linhasProdutosConvertidos.get(i).getRef() != null && !linhasProdutosConvertidos.get(i).getRef().isEmpty() && linhasProdutosConvertidos.get(i).getQt() > 0){
                            pode_emitir = false;
                        }
                    }

                    // The warning also appears when no line has a ref at all, because pode_emitir
                    // turns false only for a ref line with quantity above zero. proFaturarList
                    // then stays empty, so idDvenda_estorna is reset to -1 further down.
                    if(linhasRecolhidasSemRefEQTZerada.isEmpty() || pode_emitir) {

                        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("Atenção")
                                .setContentText("Todas as linhas já emitidas em NC")
                                .setConfirmText("Continuar")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();
                    }else{

                        // Every line goes into the account, including ref lines that are already
                        // fully credited. For example, a line of qt 3 whose related lines add up
                        // to 3 is added with qt 0.
                        for (int j = 0; j < linhasRecolhidasSemRefEQTZerada.size(); j++) {
                            String codigo = linhasRecolhidasSemRefEQTZerada.get(j).getRef();
                            double qt = linhasRecolhidasSemRefEQTZerada.get(j).getQt();
                            double desconto = linhasRecolhidasSemRefEQTZerada.get(j).getDesconto();
                            double valoru = linhasRecolhidasSemRefEQTZerada.get(j).getValoru();

                            ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, linhasRecolhidasSemRefEQTZerada.get(j).getDescri(), linhasRecolhidasSemRefEQTZerada.get(j).getUnidade(), linhasRecolhidasSemRefEQTZerada.get(j).getIvaCodigo(), linhasRecolhidasSemRefEQTZerada.get(j).getPropri(), myApplication.getLocal().getCodigo(), "", linhasRecolhidasSemRefEQTZerada.get(j).getComiva() ? 1 : 0, linhasRecolhidasSemRefEQTZerada.get(j).getIrs(),
                                    linhasRecolhidasSemRefEQTZerada.get(j).getTipo(), linhasRecolhidasSemRefEQTZerada.get(j).getSerie(), linhasRecolhidasSemRefEQTZerada.get(j).getNrdoc());

                            proFaturarList.add(proFatura);
                        }
                    }

                    if(c_prod_fatura != null) c_prod_fatura.close();

                }else{

                    // Lines on this path carry their ref_pedido value, whereas the 102 import
                    // passes an empty string in that slot.
                    Cursor c_prod_fatura = new DdvendaTabela(myApplication.getDb()).getProdutosFat(idDvenda_estorna);

                    if (c_prod_fatura.getCount() > 0) {

                        while (c_prod_fatura.moveToNext()) {
                            if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 0) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication)) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_inc = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")) * (DadosApp.retornaIVA(iva, myApplication) + 1);
                                double valoru = valoru_iva_inc;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                                ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_pedido")), DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);

                            } else if ((c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("comiva")) == 1) && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false) {
                                int iva = c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO"));
                                double valoru_iva_sem = DadosApp.retornaValorSemIva(c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru")), iva, 1, 0, 0, myApplication);
                                double valoru = valoru_iva_sem;
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));

                                ProFaturar proFatura = new ProFaturar(-1, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto")), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, DadosApp.round(valoru, DadosApp.NR_CASAS_DECIMAIS), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_pedido")), DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);

                            } else {
                                String codigo = c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("codigo_produto"));
                                double qt = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("qt"));

                                double desconto = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("desconto"));
                                double valoru = c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("valoru"));

                                ProFaturar proFatura = new ProFaturar(-1, codigo, myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("descri")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("unidade")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("IVA_CODIGO")), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("propri")), myApplication.getLocal().getCodigo(), c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("ref_pedido")), DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, c_prod_fatura.getDouble(c_prod_fatura.getColumnIndexOrThrow("irs")),
                                        c_prod_fatura.getString(c_prod_fatura.getColumnIndexOrThrow("tipo")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("serie")), c_prod_fatura.getInt(c_prod_fatura.getColumnIndexOrThrow("nrdoc")));

                                proFaturarList.add(proFatura);
                            }
                        }
                    }

                    if(c_prod_fatura != null) c_prod_fatura.close();
                }

                if (proFaturarList != null) {
                    if (proFaturarList.size() > 0) {
                        for (int i = 0; i < proFaturarList.size(); i++) {
                            new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturarList.get(i));
                        }
                    } else {
                        idDvenda_estorna = -1;
                    }
                }


                if (modoTablet || Vendas.modo_landscape) {
                    atualizaContas();
                }

            }else if(data != null && data.hasExtra("ID_DVENDAR") && data.getIntExtra("ID_DVENDAR", -1) > -1){

                SQLiteDatabase db = myApplication.getDb();

                Dvendar dvendar = new DvendarTabela(db).getDocumento(data.getIntExtra("ID_DVENDAR", -1));

                // Kept so that emitting a document can later offer to remove this draft.
                idDvendar_rascunho = dvendar.getId();

                //selecionar cliente se tiver sido importado
                if(dvendar.getCodigo() != null){

                    Clientes clienteTab = new ClientesTabela(db).getClienteContrib(dvendar.getContrib());

                    clientes = clienteTab;

                    if(clienteTab != null){
                        Toast.makeText(this, "Cliente selecionado: " + clienteTab.getNome(), Toast.LENGTH_LONG).show();

                        if(menu != null){
                            if (clientes != null){
                                menu.findItem(R.id.btn_adiciona_cliente).setTitle("Remover Cliente");
                            }else{
                                menu.findItem(R.id.btn_adiciona_cliente).setTitle("Selecionar Cliente");
                            }
                        }

                        if (modoTablet || Vendas.modo_landscape) {
                            atualizaContas();
                        }

                        //recarregar listas
                        if(existeSubFamilia(selectedFamilia, selectedSubFamilia)){

                            // Families, subfamilies and products are reloaded only when the
                            // selected subfamily still exists. Otherwise only the families are
                            // reloaded.
                            recarregaFamilias();

                            recarregaSubFamilias(Vendas.selectedFamilia);

                            if(myApplication.isLoadAutoSubFam()){
                                recarregaProdutos(selectedFamilia, selectedSubFamilia); //subfamilia autoload
                            }else{
                                //subfamilia selecionada
                                recarregaProdutos(Vendas.selectedFamilia, myApplication.getSelectedSubFam());
                            }


                        }else{
                            recarregaFamilias();
                        }
                    }
                }

                // The spinner is set from the draft before its lines are converted, because every
                // iva_incluido call in the loop reads the spinner position. The first matching
                // entry wins; if no entry matches, the current selection stays.
                String nome_tipo_doc = DadosApp.retornaNomeDoc(dvendar.getTipo());

                String[] tipos_docs_list = getResources().getStringArray(R.array.tipo_doc);

                int index_tipo_doc = -1;

                for (int i = 0; i < tipos_docs_list.length; i++){
                    if(tipos_docs_list[i].equals(nome_tipo_doc)){
                        index_tipo_doc = i;
                        break;
                    }
                }

                if(index_tipo_doc != -1) sp_tipoDoc.setSelection(index_tipo_doc);

                //popular lista
                proFaturarList = new ArrayList<>();

                //limpar todos os produtos
                ProFaturarTabela proFaturarTabela = new ProFaturarTabela(db);
                // Every account line is removed before the draft lines are inserted.
                proFaturarTabela.deleteAllProd();

                for (Ddvendar ddvendar: dvendar.getdDvendarLista()) {

                    // Same IVA conversion as the import paths, driven by the draft line's own
                    // comiva flag and the selected document type.
                    if(ddvendar.isComiva() == false && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == true){
                        //com iva incluido
                        int iva = (int) ddvendar.getIvaCodigo();
                        double valoru_iva_inc = ddvendar.getValoru() *( DadosApp.retornaIVA(iva, myApplication) + 1 ) ;
                        double valoru = valoru_iva_inc;
                        double qt = ddvendar.getQt();
                        double desconto = ddvendar.getDesconto();

                        // The draft's tipoo, serieo and nrdoco fill the slots that the import
                        // paths fill from tipo, serie and nrdoc. getRef() is used as the product
                        // code.
                        ProFaturar proFatura = new ProFaturar(-1, ddvendar.getRef(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, ddvendar.getDescri(), ddvendar.getUnidade(), ddvendar.getIvaCodigo(), ddvendar.getPropri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, ddvendar.getIrs(),
                                ddvendar.getTipoo(), ddvendar.getSerieo(), ddvendar.getNrdoco());

                        proFaturarList.add(proFatura);
                    }else if(ddvendar.isComiva() == true && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) == false){
                        //comiva = true - iva incluido

                        int iva = (int) ddvendar.getIvaCodigo();
                        double valoru_iva_sem = DadosApp.retornaValorSemIva(ddvendar.getValoru(), iva, 1, 0, 0, myApplication);
                        double valoru = valoru_iva_sem;
                        double qt = ddvendar.getQt();
                        double desconto = ddvendar.getDesconto();

                        ProFaturar proFatura = new ProFaturar(-1, ddvendar.getRef(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, qt, desconto, valoru, ddvendar.getDescri(), ddvendar.getUnidade(), ddvendar.getIvaCodigo(), ddvendar.getPropri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, ddvendar.getIrs(),
                                ddvendar.getTipoo(), ddvendar.getSerieo(), ddvendar.getNrdoco());

                        proFaturarList.add(proFatura);
                    }else{
                        ProFaturar proFatura = new ProFaturar(-1, ddvendar.getRef(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0, ddvendar.getQt(), ddvendar.getDesconto(), ddvendar.getValoru(), ddvendar.getDescri(), ddvendar.getUnidade(), ddvendar.getIvaCodigo(), ddvendar.getPropri(), myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, ddvendar.getIrs(),
                                ddvendar.getTipoo(), ddvendar.getSerieo(), ddvendar.getNrdoco());

                        proFaturarList.add(proFatura);
                    }
                }

                if(proFaturarList != null && proFaturarList.size() > 0){
                    for (int j = 0; j < proFaturarList.size(); j++){
                        new ProFaturarTabela(db).insertProd(proFaturarList.get(j));
                    }
                }

                if (modoTablet || Vendas.modo_landscape) {
                    atualizaContas();
                }
            }
        }
        // Request 18 refreshes the account for any result code, where the account is shown.
        if (requestCode == HISTORICO_PRECO && (modoTablet || Vendas.modo_landscape)) {
            atualizaContas();
        }
        // When the "rascunho" extra is true the sale was saved as a draft. Only the account's
        // lines are removed; the import, reversal, draft and client state is kept.
        if (requestCode == 12 && resultCode == RESULT_OK) {

            if(data != null && data.hasExtra("rascunho") && data.getBooleanExtra("rascunho", false)) {
                SQLiteDatabase db = myApplication.getDb();

                // Scoped to the current account and location only.
                new ProFaturarTabela(db).deleteAllProdConta("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

                //Atualizar conta
                atualizaContas();

            }else{

                // After emission, all shared import, reversal, draft and client state is reset, so
                // the next sale starts from nothing.
                importa = false;
                estorna = false;
                idDvenda_estorna = -1;
                // The loaded draft's id is kept here for the offer to remove it, shown below.
                final int idRascunho = idDvendar_rascunho;
                idDvendar_rascunho = -1;

                clientes = null;

                proFaturarList = new ArrayList<>();

                SQLiteDatabase db = myApplication.getDb();

                new ProFaturarTabela(db).deleteAllProdConta("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

                if (modoTablet || Vendas.modo_landscape) {

                    if (data != null) {
                        // Positions 3 to 8 show only the total. The other positions also show the
                        // amount paid and the change, taken from the "pagou" and "troco" extras.
                        if (sp_tipoDoc.getSelectedItemPosition() == 3 || sp_tipoDoc.getSelectedItemPosition() == 4 || sp_tipoDoc.getSelectedItemPosition() == 5 || sp_tipoDoc.getSelectedItemPosition() == 6 || sp_tipoDoc.getSelectedItemPosition() == 7 || sp_tipoDoc.getSelectedItemPosition() == 8) {
                            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Documento emitido")
                                    .setContentText("Total: " + data.getStringExtra("total"))
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            sDialog.cancel();

                                            if(idRascunho > -1){

                                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("Atenção")
                                                        .setContentText("Remover documento dos rascunhos?")
                                                        .setConfirmText("Continuar")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();

                                                                DvendarTabela dvendarTab = new DvendarTabela(myApplication.getDb());

                                                                //remover idDvendar_rascunho associado da db
                                                                if(dvendarTab.remover(idRascunho)){

                                                                    if(new DdvendarTabela(myApplication.getDb()).remover(idRascunho)){
                                                                        idDvendar_rascunho = -1;
                                                                        idDvendar_rascunho = -1;
                                                                    }else{
                                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Ocorreu um erro ao eliminar as linhas do rascunho")
                                                                                .setConfirmText("Continuar")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();

                                                                        // Ends only this click handler.
                                                                        return;
                                                                    }
                                                                }else{
                                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText("Erro")
                                                                            .setContentText("Ocorreu um erro ao eliminar o documento dos rascunhos")
                                                                            .setConfirmText("Continuar")
                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismissWithAnimation();
                                                                                }
                                                                            }).show();
                                                                }
                                                            }
                                                        })
                                                        .setCancelText("Cancelar")
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                            }
                                                        }).show();
                                            }

                                            // The next document number is generated only when this
                                            // dialog is confirmed.
                                            DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), myApplication.getSerieDocumentos().getSerie() + "", myApplication);

                                            if (modoTablet || Vendas.modo_landscape) {
                                                // txtNrFs is written only in the tablet and
                                                // landscape layouts.
                                                txtNrFs.setText(myApplication.getNrDocCompleto());
                                            }
                                        }
                                    })
                                    .show();
                        } else {
                            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Documento emitido")
                                    .setContentText("Total: " + data.getStringExtra("total") + "\n" + "Pagou: " + data.getStringExtra("pagou") + "\n" + "Troco: " + data.getStringExtra("troco"))
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {

                                            sDialog.cancel();

                                            if(idRascunho > -1){

                                                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                                                        .setTitleText("Atenção")
                                                        .setContentText("Remover documento dos rascunhos?")
                                                        .setConfirmText("Continuar")
                                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();

                                                                DvendarTabela dvendarTab = new DvendarTabela(myApplication.getDb());

                                                                //remover idDvendar_rascunho associado da db
                                                                if(dvendarTab.remover(idRascunho)){
                                                                    //eliminar as linhas do rascunho
                                                                    DdvendarTabela ddvendarTab = new DdvendarTabela(myApplication.getDb());

                                                                    if(ddvendarTab.remover(idRascunho)){
                                                                        idDvendar_rascunho = -1;
                                                                        idDvendar_rascunho = -1;
                                                                    }else{
                                                                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Ocorreu um erro ao eliminar as linhas do rascunho")
                                                                                .setConfirmText("Continuar")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sDialog) {
                                                                                        sDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();

                                                                        return;
                                                                    }
                                                                }else{
                                                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                                                            .setTitleText("Erro")
                                                                            .setContentText("Ocorreu um erro ao eliminar o documento dos rascunhos")
                                                                            .setConfirmText("Continuar")
                                                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                @Override
                                                                                public void onClick(SweetAlertDialog sDialog) {
                                                                                    sDialog.dismissWithAnimation();
                                                                                }
                                                                            }).show();
                                                                }
                                                            }
                                                        })
                                                        .setCancelText("Cancelar")
                                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                            @Override
                                                            public void onClick(SweetAlertDialog sDialog) {
                                                                sDialog.dismissWithAnimation();
                                                            }
                                                        }).show();
                                            }

                                            DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), myApplication.getSerieDocumentos().getSerie() + "", myApplication);
                                            if (modoTablet || Vendas.modo_landscape) {
                                                txtNrFs.setText(myApplication.getNrDocCompleto());
                                            }
                                        }
                                    })
                                    .show();
                        }

                        atualizaContas();

                        if (modoTablet || Vendas.modo_landscape) {
                            atualizaContas();
                        }
                    } else {
                        // atualiza o numero de doc
                        DadosApp.geraNrDoc(sp_tipoDoc.getSelectedItemPosition(), myApplication.getSerieDocumentos().getSerie() + "", myApplication);
                        if (modoTablet || Vendas.modo_landscape) {
                            txtNrFs.setText(myApplication.getNrDocCompleto());
                        }
                        atualizaContas();

                        if (modoTablet || Vendas.modo_landscape) {
                            atualizaContas();
                        }
                    }
                }
            }
        }
        // Requests 14, 15 and 16 reload their lists for any result code.
        if (requestCode == FAMILIAS) {
            recarregaFamilias();
        }
        if (requestCode == SUBFAMILIAS) {
            recarregaSubFamilias(selectedFamilia);
        }
        if (requestCode == BARCODE) {
            //atualizar conta
            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }
        }
        if (requestCode == CRIAPRODUTOS) {
            // Forces the subfamily autoload before the products are reloaded.
            loadAutoSubFam = true;
            recarregaProdutos(selectedFamilia, selectedSubFamilia);
        }
        if (requestCode == 17 && resultCode == RESULT_OK) {
            if (!modoTablet && !Vendas.modo_landscape) {
                btn_conta.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            } else {
                btn_contas.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
                atualizaContas();
            }
        }
        if (requestCode == Mesas.TRANSFERE_CONTA && resultCode == RESULT_OK) {
            if (!modoTablet && !Vendas.modo_landscape) {
                btn_conta.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            } else {
                btn_contas.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            }

            // data is read without a null check, so the caller has to return an Intent along with
            // RESULT_OK. CONTA_ANTERIOR defaults to -1.
            int conta_anterior = data.getIntExtra("CONTA_ANTERIOR", -1);
            String local_anterior = data.getStringExtra("LOCAL_ANTERIOR");
            SQLiteDatabase db = myApplication.getDb();

            // Moves the lines from the previous account and location to the current ones.
            new ProFaturarTabela(db).transfere_conta(conta_anterior, local_anterior, myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());

            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }
        }
        // This block runs for any request code that comes back cancelled, in
        // addition to any branch above that matched.
        if (resultCode == RESULT_CANCELED) {
            if (!modoTablet && !Vendas.modo_landscape) {
                btn_conta.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
            } else {
                btn_contas.setText("Conta: " + myApplication.getLocal().getNome() + " - " + myApplication.getConta().getDescricao());
                atualizaContas();
            }
        }
        // Any result code that comes with data selects a client. The id defaults to -1.
        if(requestCode == RESULT_CLIENTES && data != null){

            //selecionar cliente
           clientes = new ClientesTabela(myApplication.getDb()).getCliente(data.getIntExtra("ID_CLIENTE", -1));

            // The lookup result is used without a null check, so the returned id has to match an
            // existing client.
            Toast.makeText(this, "Cliente selecionado: " + clientes.getNome(), Toast.LENGTH_LONG).show();

            if(menu != null){
                if (clientes != null){
                    menu.findItem(R.id.btn_adiciona_cliente).setTitle("Remover Cliente");
                }else{
                    menu.findItem(R.id.btn_adiciona_cliente).setTitle("Selecionar Cliente");
                }
            }

            if (modoTablet || Vendas.modo_landscape) {
                atualizaContas();
            }

            //recarregar listas
            if(existeSubFamilia(selectedFamilia, selectedSubFamilia)){

                // Reached only when the selected subfamily exists; otherwise only the families are
                // reloaded.
                recarregaFamilias();

                recarregaSubFamilias(Vendas.selectedFamilia);

                // With autoload on, the stored subfamily is used; otherwise the subfamily held in
                // MyApplication is used.
                if(myApplication.isLoadAutoSubFam()){
                    recarregaProdutos(selectedFamilia, selectedSubFamilia); //subfamilia autoload
                }else{
                    //subfamilia selecionada
                    recarregaProdutos(Vendas.selectedFamilia, myApplication.getSelectedSubFam());
                }


            }else{
                recarregaFamilias();
            }
        }
    }

    /*
     * Sales screen. Builds bill lines in the ProFaturar table, including menu products that are
     * assembled page by page in a popup.
     */


    /**
     * Opens the component popup for a menu product. A null pedidos means a new menu: the menu
     * product is inserted as a line first and paging starts at page 0. A non-null pedidos means
     * the popup starts on the first entry not yet added. Each component picked is inserted under
     * idPedido.
     */
    private void addMenu(Produtos produtoMenu, List<Conta1.PedidosClass> pedidos, int idPedido) {
        pagina = 0;
        if (pedidos != null) {
            // Starts at -1 so that only an entry not yet added can set the starting page.
            pagina = -1;
            for (int i = 0; i < pedidos.size(); i++) {
                if (!pedidos.get(i).isAdicionado()) {
                    pagina = i; // vai para a primeira pagina onde não foi adicionado.
                    // Ends the loop like a break, so the first entry not yet added wins. Example:
                    // flags [true, false, false] give pagina 1.
                    i = pedidos.size();
                }
            }
        }
        // List order defines page order, and pagina indexes it directly.
        final List<Compped> compPedList = new ArrayList<>();
        Cursor cursorCompPedido = new ComppedTabela(myApplication.getDb()).getDadosCodigo(produtoMenu.getCodigo());
        // With no rows there are no pages and no popup opens. A new menu still gets its menu
        // product line below.
        if (cursorCompPedido.getCount() > 0) {
            while (cursorCompPedido.moveToNext()) {
                compPedList.add(new Compped(cursorCompPedido.getInt(cursorCompPedido.getColumnIndexOrThrow("id")),
                        cursorCompPedido.getString(cursorCompPedido.getColumnIndexOrThrow("pedido")),
                        cursorCompPedido.getString(cursorCompPedido.getColumnIndexOrThrow("codigo")),
                        cursorCompPedido.getInt(cursorCompPedido.getColumnIndexOrThrow("tipo")),
                        cursorCompPedido.getString(cursorCompPedido.getColumnIndexOrThrow("descricao"))
                ));
            }
        }
        // Only a new menu inserts the menu product itself. An existing menu only reopens the popup
        // for its component pages.
        if (pedidos == null) {
            // The entity counts as exempt when the company has a non-empty codmotivo. The price is
            // then stored without IVA and the IVA field is set to 1.
            boolean motivoIsento = DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
            ProFaturar proFaturar = new ProFaturar(-1, produtoMenu.getCodigo(), myApplication.getConta().getConta(),
                    0, 0, idPedido, 0,
                    0, 1, 0,
                    DadosApp.round(motivoIsento ? DadosApp.retornaValorSemIva(produtoMenu.getPrecovenda1(),
                            produtoMenu.getIva(), 1, 0, 0, myApplication)
                            : produtoMenu.getPrecovenda1(), DadosApp.NR_CASAS_DECIMAIS),
                    produtoMenu.getDescri(), produtoMenu.getUnidade(), (motivoIsento ? 1 : produtoMenu.getIva()) ,
                    "", myApplication.getLocal().getCodigo(), "", DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
            new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
        }
        // The dialog is only built when there is at least one component page to choose from.
        if (compPedList.size() > 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            final View view = inflater.inflate(R.layout.popup_menu, null);
            final Button btn_anterior = view.findViewById(R.id.btn_anterior);
            final Button btn_proximo = view.findViewById(R.id.btn_proximo);
            final Button btn_sair = view.findViewById(R.id.btn_sair);
            final TextView tv_pagina = view.findViewById(R.id.tv_pagina);
            final RecyclerView rv_prods = view.findViewById(R.id.rv_prods);
            // The label is 1-based. Example: pagina 1 of 4 pages shows "2/4 - " followed by that
            // page's description.
            tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
            // The column count adapts to the width, with cells of about 100 dp.
            rv_prods.setLayoutManager(new AutoFitGridLayoutManager(this, DadosApp.convertDpToPixel(100)));
            // Vai para a pagina anterior
            btn_anterior.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps pagina from going below the first page.
                    if (pagina > 0) {
                        pagina--;
                        tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                        // Rebuilds the grid for the new page. Its item listener repeats the logic
                        // of the initial listener and keeps using pagina from this point on.
                        rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), new ProdutosMenuAdapter.ItemListener() {
                            @Override
                            public void itemClick(Composto composto) {
                                // QUando o item eh clicado, avança para a proxima pagina
                                pagina++;
                                // pagina already points at the next page here. All lookups below
                                // use pagina - 1 to reach the page the item was picked on.
                                if (pagina > compPedList.size() - 1) {
                                    // Closing the dialog does not stop this method. The picked
                                    // item is still priced and inserted below.
                                    dialogMenu.dismiss();
                                } else {
                                    tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                                    // Passing this keeps the same listener for the next page's
                                    // grid.
                                    rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), this));
                                }
                                // Procura o dados do produto
                                Produtos produtos = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
                                // Vai buscar o preco do produto
                                Cursor cursorCompostoProd = new CompostoTabela(myApplication.getDb()).getDadosProduto(compPedList.get(pagina - 1).getPedido(), composto.getProduto());
                                int idProd = -1;
                                String refped = "";
                                double preco = 0;
                                // A row defined for this exact product takes precedence over a
                                // family row. Only the first row of either cursor is read.
                                if (cursorCompostoProd.getCount() > 0) {
                                    if (cursorCompostoProd.moveToNext()) {
                                        // Lê o preço definido para o produto
                                        idProd = cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("id"));
                                        refped = cursorCompostoProd.getString(cursorCompostoProd.getColumnIndexOrThrow("pedido"));
                                        // The preco column selects which of the product's four
                                        // sale prices to use. A value of 0, or anything outside 1
                                        // to 4, leaves preco at 0, so the component is added at no
                                        // cost.
                                        if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) != 0) {
                                            if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 1) {
                                                // preco 1
                                                preco = produtos.getPrecovenda1();
                                                produtos.getIva();
                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 2) {
                                                preco = produtos.getPrecovenda2();
                                                produtos.getIva();
                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 3) {
                                                preco = produtos.getPrecovenda3();
                                                produtos.getIva();

                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 4) {
                                                preco = produtos.getPrecovenda4();
                                                produtos.getIva();
                                            }
                                        }
                                    }
                                } else {
                                    // Fallback used when no product row exists. It matches the
                                    // page's pedido by the item's family and subfamily.
                                    Cursor cursorCompostoFam = new CompostoTabela(myApplication.getDb()).getDadosFamilia(compPedList.get(pagina - 1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
                                    if (cursorCompostoFam.getCount() > 0) {
                                        if (cursorCompostoFam.moveToNext()) {
                                            // Lê o preço definido para a familia
                                            idProd = cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("id"));
                                            refped = cursorCompostoFam.getString(cursorCompostoFam.getColumnIndexOrThrow("pedido"));
                                            if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) != 0) {
                                                if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 1) {
                                                    // preco 1
                                                    preco = produtos.getPrecovenda1();
                                                    produtos.getIva();
                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 2) {
                                                    preco = produtos.getPrecovenda2();
                                                    produtos.getIva();
                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 3) {
                                                    preco = produtos.getPrecovenda3();
                                                    produtos.getIva();

                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 4) {
                                                    preco = produtos.getPrecovenda4();
                                                    produtos.getIva();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Vamos verificar se entidade eh isenta
                                boolean motivoIsento = DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
                                // Não adiciona se o pedido já foi adicionado ao menu
                                boolean adicionar = true;
                                // Rejects the pick when an entry with the same pedido reference is
                                // already marked as added. This stops a second component being
                                // inserted for the same page of an existing menu.
                                if (pedidos != null) {
                                    for (Conta1.PedidosClass pedido : pedidos) {
                                        if (pedido.getRef_pedido().equals(refped) && pedido.isAdicionado()) {
                                            adicionar = false;
                                            break;
                                        }
                                    }
                                }
                                if (!adicionar) {
                                    // não adicionou pois o pedido ja existe
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Pedido já existe no Menu")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                                // Inserir na tabela ProFaturar
                                if (adicionar) {
                                    // When no Composto row matched, 0 is stored instead of -1,
                                    // together with an empty refped and a price of 0.
                                    if (idProd == -1) {
                                        idProd = 0;
                                    }
                                    ProFaturar proFaturar = new ProFaturar(-1, composto.getProduto(), myApplication.getConta().getConta(),
                                            0, 0, 0, idPedido, idProd, 1, 0,
                                            DadosApp.round(motivoIsento ? DadosApp.retornaValorSemIva(preco, produtos.getIva(), 1, 0, 0, myApplication) : preco, DadosApp.NR_CASAS_DECIMAIS),
                                            produtos.getDescri(), produtos.getUnidade(), (motivoIsento ? 1 : produtos.getIva()), "",
                                            myApplication.getLocal().getCodigo(), refped, DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                    new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                }
                                // Totals are recalculated only once the last page has been passed.
                                // Leaving early goes through btn_sair instead.
                                if (pagina > compPedList.size() - 1) {
                                    calculaPrecosMenu(idPedido);
                                }
                            }
                        }));
                    }
                }

            });
            // Vai para a próxima pagina
            btn_proximo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keeps pagina from moving past the last page. Finishing the menu happens by
                    // picking an item on the last page.
                    if (pagina < compPedList.size() - 1) {
                        pagina++;
                        tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                        // Same item handling as the initial listener. Pages reached through this
                        // button keep this listener for later picks.
                        rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), new ProdutosMenuAdapter.ItemListener() {
                            @Override
                            public void itemClick(Composto composto) {
                                // QUando o item eh clicado, avança para a proxima pagina
                                pagina++;
                                if (pagina > compPedList.size() - 1) {
                                    dialogMenu.dismiss();
                                } else {
                                    tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                                    rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), this));
                                }
                                // Procura o dados do produto
                                Produtos produtos = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
                                // Vai buscar o preco do produto
                                Cursor cursorCompostoProd = new CompostoTabela(myApplication.getDb()).getDadosProduto(compPedList.get(pagina - 1).getPedido(), composto.getProduto());
                                int idProd = -1;
                                String refped = "";
                                double preco = 0;
                                if (cursorCompostoProd.getCount() > 0) {
                                    if (cursorCompostoProd.moveToNext()) {
                                        // Lê o preço definido para o produto
                                        idProd = cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("id"));
                                        refped = cursorCompostoProd.getString(cursorCompostoProd.getColumnIndexOrThrow("pedido"));
                                        if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) != 0) {
                                            if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 1) {
                                                // preco 1
                                                preco = produtos.getPrecovenda1();
                                                produtos.getIva();
                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 2) {
                                                preco = produtos.getPrecovenda2();
                                                produtos.getIva();
                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 3) {
                                                preco = produtos.getPrecovenda3();
                                                produtos.getIva();

                                            } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 4) {
                                                preco = produtos.getPrecovenda4();
                                                produtos.getIva();
                                            }
                                        }
                                    }
                                } else {
                                    Cursor cursorCompostoFam = new CompostoTabela(myApplication.getDb()).getDadosFamilia(compPedList.get(pagina - 1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
                                    if (cursorCompostoFam.getCount() > 0) {
                                        if (cursorCompostoFam.moveToNext()) {
                                            // Lê o preço definido para a familia
                                            idProd = cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("id"));
                                            refped = cursorCompostoFam.getString(cursorCompostoFam.getColumnIndexOrThrow("pedido"));
                                            if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) != 0) {
                                                if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 1) {
                                                    // preco 1
                                                    preco = produtos.getPrecovenda1();
                                                    produtos.getIva();
                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 2) {
                                                    preco = produtos.getPrecovenda2();
                                                    produtos.getIva();
                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 3) {
                                                    preco = produtos.getPrecovenda3();
                                                    produtos.getIva();

                                                } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 4) {
                                                    preco = produtos.getPrecovenda4();
                                                    produtos.getIva();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Vamos verificar se entidade eh isenta
                                boolean motivoIsento = DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
                                // Não adiciona se o pedido já foi adicionado ao menu
                                boolean adicionar = true;
                                if (pedidos != null) {
                                    for (Conta1.PedidosClass pedido : pedidos) {
                                        if (pedido.getRef_pedido().equals(refped) && pedido.isAdicionado()) {
                                            adicionar = false;
                                            break;
                                        }
                                    }
                                }
                                if (!adicionar) {
                                    // não adicionou pois o pedido ja existe
                                    new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Pedido já existe no Menu")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                                // Inserir na tabela ProFaturar
                                if (adicionar) {
                                    if (idProd == -1) {
                                        idProd = 0;
                                    }
                                    ProFaturar proFaturar = new ProFaturar(-1, composto.getProduto(), myApplication.getConta().getConta(),
                                            0, 0, 0, idPedido, idProd, 1, 0,
                                            DadosApp.round(motivoIsento ? DadosApp.retornaValorSemIva(preco, produtos.getIva(), 1, 0, 0, myApplication) : preco, DadosApp.NR_CASAS_DECIMAIS),
                                            produtos.getDescri(), produtos.getUnidade(), (motivoIsento ? 1 : produtos.getIva()), "",
                                            myApplication.getLocal().getCodigo(), refped, DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                                    new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                                }
                                if (pagina > compPedList.size() - 1) {
                                    calculaPrecosMenu(idPedido);
                                }
                            }
                        }));
                    }
                }

            });
            // Sair do popdown
            btn_sair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recalculates before closing, so lines already inserted are totalled even
                    // when pages remain unanswered.
                    calculaPrecosMenu(idPedido);
                    dialogMenu.dismiss();
                }
            });
            // Grid for the starting page. Its listener is passed on with this as the user advances
            // by picking items.
            rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), new ProdutosMenuAdapter.ItemListener() {
                @Override
                public void itemClick(Composto composto) {
                    // QUando o item eh clicado, avança para a proxima pagina
                    pagina++;
                    // Past the last page the dialog closes. The insert and recalculation below
                    // still run for this final pick.
                    if (pagina > compPedList.size() - 1) {
                        dialogMenu.dismiss();
                    } else {
                        tv_pagina.setText((pagina + 1) + "/" + compPedList.size() + " - " + compPedList.get(pagina).getDescricao());
                        rv_prods.setAdapter(new ProdutosMenuAdapter(Vendas.this, carregaProdutosMenu(compPedList.get(pagina).getPedido(), compPedList.get(pagina).getCodigo()), this));
                    }
                    // Procura o dados do produto
                    Produtos produtos = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(composto.getProduto());
                    // Vai buscar o preco do produto
                    Cursor cursorCompostoProd = new CompostoTabela(myApplication.getDb()).getDadosProduto(compPedList.get(pagina - 1).getPedido(), composto.getProduto());
                    int idProd = -1;
                    String refped = "";
                    double preco = 0;
                    if (cursorCompostoProd.getCount() > 0) {
                        if (cursorCompostoProd.moveToNext()) {
                            // Lê o preço definido para o produto
                            idProd = cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("id"));
                            refped = cursorCompostoProd.getString(cursorCompostoProd.getColumnIndexOrThrow("pedido"));
                            if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) != 0) {
                                if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 1) {
                                    // preco 1
                                    preco = produtos.getPrecovenda1();
                                    produtos.getIva();
                                } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 2) {
                                    preco = produtos.getPrecovenda2();
                                    produtos.getIva();
                                } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 3) {
                                    preco = produtos.getPrecovenda3();
                                    produtos.getIva();

                                } else if (cursorCompostoProd.getInt(cursorCompostoProd.getColumnIndexOrThrow("preco")) == 4) {
                                    preco = produtos.getPrecovenda4();
                                    produtos.getIva();
                                }
                            }
                        }
                    } else {
                        Cursor cursorCompostoFam = new CompostoTabela(myApplication.getDb()).getDadosFamilia(compPedList.get(pagina - 1).getPedido(), composto.getFamilia(), composto.getSubfamilia());
                        if (cursorCompostoFam.getCount() > 0) {
                            if (cursorCompostoFam.moveToNext()) {
                                // Lê o preço definido para a familia
                                idProd = cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("id"));
                                refped = cursorCompostoFam.getString(cursorCompostoFam.getColumnIndexOrThrow("pedido"));
                                if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) != 0) {
                                    if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 1) {
                                        // preco 1
                                        preco = produtos.getPrecovenda1();
                                        produtos.getIva();
                                    } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 2) {
                                        preco = produtos.getPrecovenda2();
                                        produtos.getIva();
                                    } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 3) {
                                        preco = produtos.getPrecovenda3();
                                        produtos.getIva();

                                    } else if (cursorCompostoFam.getInt(cursorCompostoFam.getColumnIndexOrThrow("preco")) == 4) {
                                        preco = produtos.getPrecovenda4();
                                        produtos.getIva();
                                    }
                                }
                            }
                        }
                    }
                    // Vamos verificar se entidade eh isenta
                    boolean motivoIsento = DadosApp.getEmpresa(myApplication) != null && !DadosApp.getEmpresa(myApplication).getCodmotivo().equals("");
                    // Não adiciona se o pedido já foi adicionado ao menu
                    boolean adicionar = true;
                    // For an existing menu, a pedido reference already marked as added blocks a
                    // second insert. An error dialog is shown instead.
                    if (pedidos != null) {
                        for (Conta1.PedidosClass pedido : pedidos) {
                            if (pedido.getRef_pedido().equals(refped) && pedido.isAdicionado()) {
                                adicionar = false;
                                break;
                            }
                        }
                    }
                    if (!adicionar) {
                        // não adicionou pois o pedido ja existe
                        new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Pedido já existe no Menu")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }
                    // Inserir na tabela ProFaturar
                    if (adicionar) {
                        // Se estiver no menu e existir o valor do item coloca como adicionado para que o outro botão não o coloque
                        if (pedidos != null) {
                            // Marks matching entries as added by replacing them with a new
                            // PedidosClass that keeps the page and reference. Later picks with the
                            // same refped are then refused by the check above.
                            for (int i = 0; i < pedidos.size(); i++) {
                                if (pedidos.get(i).getRef_pedido().equals(refped) && !pedidos.get(i).isAdicionado()) {
                                    pedidos.set(i, new Conta1.PedidosClass(pedidos.get(i).getPagina(), pedidos.get(i).getRef_pedido(), true));
                                }
                            }
                        }
                        // No matching Composto row leaves idProd at -1, so 0 is stored in its
                        // place.
                        if (idProd == -1) {
                            idProd = 0;
                        }
                        ProFaturar proFaturar = new ProFaturar(-1, composto.getProduto(), myApplication.getConta().getConta(),
                                0, 0, 0, idPedido, idProd, 1, 0,
                                DadosApp.round(motivoIsento ? DadosApp.retornaValorSemIva(preco, produtos.getIva(), 1, 0, 0, myApplication) : preco, DadosApp.NR_CASAS_DECIMAIS),
                                produtos.getDescri(), produtos.getUnidade(), (motivoIsento ? 1 : produtos.getIva()), "",
                                myApplication.getLocal().getCodigo(), refped, DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(), myApplication) ? 1 : 0, 0, "", 0, 0);
                        new ProFaturarTabela(myApplication.getDb()).insertProd(proFaturar);
                    }
                    // Runs after the last insert, so the totals include the final component.
                    if (pagina > compPedList.size() - 1) {
                        calculaPrecosMenu(idPedido);
                    }
                }
            }));
            builder.setView(view);
            dialogMenu = builder.create();
            // Back and outside touches cannot close the popup. The only ways out are btn_sair or
            // passing the last page, and both run calculaPrecosMenu.
            dialogMenu.setCancelable(false);
            dialogMenu.show();
        }
    }


    /**
     * Returns the next menu number for the current account at the current local.
     */
    private int getProximoNrPedido() {
        int res = 0;
        List<ProFaturar> lista = new ArrayList<>();
        ProFaturarTabela tProFat = new ProFaturarTabela(myApplication.getDb());
        Cursor cursor = tProFat.getDadosMesa("" + myApplication.getConta().getConta(), myApplication.getLocal().getCodigo());
        ProFaturar pFatu;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                pFatu = new ProFaturar(
                        cursor.getInt(cursor.getColumnIndexOrThrow("codigo")),
                        cursor.getString(cursor.getColumnIndexOrThrow("cod_produto")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("conta")),
                        0,
                        cursor.getInt(cursor.getColumnIndexOrThrow("pedido")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("menu")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ref_menu")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("num_menu")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("qt")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("desc")),
                        DadosApp.round(cursor.getDouble(cursor.getColumnIndexOrThrow("preco")), DadosApp.NR_CASAS_DECIMAIS),
                        cursor.getString(cursor.getColumnIndexOrThrow("descricao")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("unidade")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("iva_codigo")),
                        cursor.getString(cursor.getColumnIndexOrThrow("propri")),
                        cursor.getString(cursor.getColumnIndexOrThrow("local")),
                        cursor.getString(cursor.getColumnIndexOrThrow("ref_pedido")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("comiva")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("irs")),
                        cursor.getString(cursor.getColumnIndexOrThrow("tipoo")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("serieo")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("nrdoco")));
                lista.add(pFatu);
            }
        }
        // The result is one past the highest menu value among the rows. For example, menus 0, 2
        // and 5 give 6, and an account with no rows gives 1.
        for (ProFaturar pf : lista) {
            if (res < pf.getMenu()) {
                res = pf.getMenu();
            }
        }
        res += 1;
        return res;
    }
    /**
     * Recomputes the stored prices of the rows of one order line that is a menu, then writes them
     * back through updateProd.
     */
    private void calculaPrecosMenu(int refPedido) {
        double valorMenu = 0;
        double qtMenu = 0;
        // Defaults to 2, so no price is redistributed when no menu row exists or compped has no
        // entry for it.
        int tipoPP = 2;
        List<ProFaturar> lst = new ArrayList<>();
        ProFaturarTabela tProFat = new ProFaturarTabela(myApplication.getDb());
        lst = tProFat.getRefPedido(refPedido);
        if (lst.size() > 0) {
            // When several rows have menu > 0, the last one wins: tipoPP, valorMenu and qtMenu all
            // come from it. The value uses the product's pvp1 and falls back to the row's stored
            // price when the product is not found.
            for (ProFaturar pf : lst) {
                if (pf.getMenu() > 0) {
                    String cod_produto = pf.getProduto();
                    //verifica se é menu que é preco principal ou da soma dos precos dos elemntos
                    ComppedTabela tComp = new ComppedTabela(myApplication.getDb());
                    Cursor cMenu = tComp.getDadosCodigo(pf.getProduto());
                    if (cMenu.getCount() > 0) {
                        cMenu.moveToNext();
                        tipoPP = cMenu.getInt(cMenu.getColumnIndexOrThrow("tipo"));
                    }
                    ProdutosTabela prodsTab = new ProdutosTabela(myApplication.getDb());
                    Cursor pCursor = prodsTab.getDadosPorCodigo(pf.getProduto());
                    if (pCursor.getCount() > 0) {
                        pCursor.moveToNext();
                        valorMenu = pCursor.getDouble(pCursor.getColumnIndexOrThrow("pvp1")) * pf.getQuantidade();
                        qtMenu = pf.getQuantidade();
                    } else {
                        valorMenu = pf.getPreco() * pf.getQuantidade();
                        qtMenu = pf.getQuantidade();
                    }
                }
            }
        }
        // Only tipo 1 spreads the menu price over its components; any other tipo leaves the rows
        // as stored.
        if (tipoPP == 1) {
            //é preco principal
            ProdutosTabela prodsTab;
            Cursor pCursor;
            double preco = 0;
            // somapreco sums every component of this menu, including those whose composto row has
            // preco != 0. Those rows keep their own price below, so the shares handed out then add
            // up to less than valorMenu.
            double somapreco = 0;

            for (ProFaturar pf : lst) {
                if (pf.getRef_menu() == refPedido) {
                        prodsTab = new ProdutosTabela(myApplication.getDb());
                        pCursor = prodsTab.getDadosPorCodigo(pf.getProduto());
                        preco = 0;
                        if (pCursor.getCount() > 0) {
                            pCursor.moveToNext();
                            preco = pCursor.getDouble(pCursor.getColumnIndexOrThrow("pvp1"));
                            somapreco += DadosApp.round(preco,2) * qtMenu;
                        }
                }
            }
            for(ProFaturar pf : lst) {
                if (pf.getRef_menu() == refPedido) {
                    prodsTab = new ProdutosTabela(myApplication.getDb());
                    pCursor = prodsTab.getDadosPorCodigo(pf.getProduto());
                    preco = 0;
                    if (pCursor.getCount() > 0) {
                        pCursor.moveToNext();
                        preco = pCursor.getDouble(pCursor.getColumnIndexOrThrow("pvp1"));
                    }
                    CompostoTabela comp = new CompostoTabela(myApplication.getDb());
                    Cursor cComp = comp.getDadosID(pf.getNum_menu());
                    if (cComp.getCount() > 0) {
                        cComp.moveToNext();
                        if (cComp.getInt(cComp.getColumnIndexOrThrow("preco")) == 0) {
                            // Each component gets a per-unit share of the menu value in proportion
                            // to its rounded pvp1. For example, a menu worth 10.00 at quantity 1
                            // with components at 3.00 and 5.00 gives somapreco 8 and prices 3.75
                            // and 6.25. At quantity 2, valorMenu is 20 and somapreco is 16, so the
                            // prices are again 3.75 and 6.25.
                            pf.setPreco(DadosApp.round(DadosApp.round(preco,2) * qtMenu / somapreco * valorMenu / qtMenu, 2));
                            // The composto pedido number is prefixed only when the description
                            // does not already start with it, so repeated recalculations do not
                            // stack prefixes.
                            if (pf.getDescri().indexOf("" + cComp.getInt(cComp.getColumnIndexOrThrow("pedido"))) != 0) {
                                pf.setDescri(cComp.getInt(cComp.getColumnIndexOrThrow("pedido")) + " - " + pf.getDescri());
                            }
                            ProFaturarTabela pfTab = new ProFaturarTabela(myApplication.getDb());
                            pfTab.updateProd("" + pf.getCodigo(), pf);
                        }
                    }
                }
            }
            // Header rows (menu equal to refPedido) are set to price 0 and marked once with "# ",
            // so after repricing the menu's value is carried only by its component rows.
            for(ProFaturar pf : lst) {
                if(pf.getMenu() == refPedido) {
                    pf.setPreco(0);
                    if(pf.getDescri().indexOf("#") != 0) {
                        pf.setDescri("# " + pf.getDescri());
                    }
                    ProFaturarTabela pfTab = new ProFaturarTabela(myApplication.getDb());
                    pfTab.updateProd("" + pf.getCodigo(), pf);
                }
            }
        }
        // These static flags are shared by every instance; the account view is refreshed only in
        // tablet or landscape mode.
        if (modoTablet || modo_landscape) {
            atualizaContas();
        }
    }
    /**
     * Builds the list of choices for one menu from its composto rows. An empty cursor gives an
     * empty list.
     */
    private List<Composto> carregaProdutosMenu(String refPedido, String mMenu) {
        List<Composto> res = new ArrayList<>();
        CompostoTabela cTabela = new CompostoTabela(myApplication.getDb());
        Cursor cComp = cTabela.getDados(refPedido,mMenu);
        if(cComp.getCount() > 0) {
            FamiliasTabela famTabela;
            Cursor cFamilias;
            Cursor cSubFamilias;
            SubFamiliasTabela subFamsTabela;
            ProdutosTabela prodsTabela;
            while(cComp.moveToNext()) {
                famTabela = new FamiliasTabela(myApplication.getDb());
                cFamilias = famTabela.getFamilia(cComp.getString(cComp.getColumnIndexOrThrow("familia")));
                // Family and subfamily descriptions stay empty when no matching row is found.
                String fam = "";
                if (cFamilias.getCount() > 0) {
                    cFamilias.moveToNext();
                    fam = cFamilias.getString(cFamilias.getColumnIndexOrThrow("descri"));
                }
                subFamsTabela = new SubFamiliasTabela(myApplication.getDb());
                cSubFamilias = subFamsTabela.getSubFamilia(cComp.getString(cComp.getColumnIndexOrThrow("familia")),cComp.getString(cComp.getColumnIndexOrThrow("subfamilia")));
                String subfam = "";
                if (cSubFamilias.getCount() > 0) {
                    cSubFamilias.moveToNext();
                    subfam = cSubFamilias.getString(cSubFamilias.getColumnIndexOrThrow("descri"));
                }
                String desc = "";
                // An empty produto means the slot accepts any product of the family and subfamily.
                // It expands into one Composto per product, all sharing the composto id, qt and
                // price flags.
                if(cComp.getString(cComp.getColumnIndexOrThrow("produto")).equals("")) {
                    prodsTabela = new ProdutosTabela(myApplication.getDb());
                    Cursor pCursor = prodsTabela.getProds2(cComp.getString(cComp.getColumnIndexOrThrow("familia")),
                            cComp.getString(cComp.getColumnIndexOrThrow("subfamilia")));
                    if(pCursor.getCount() > 0) {
                        while(pCursor.moveToNext()) {
                            Composto comp = new Composto(
                                    cComp.getInt(cComp.getColumnIndexOrThrow("id")),
                                    cComp.getString(cComp.getColumnIndexOrThrow("pedido")),
                                    cComp.getString(cComp.getColumnIndexOrThrow("codigo")),
                                    cComp.getString(cComp.getColumnIndexOrThrow("familia")),
                                    fam,
                                    cComp.getString(cComp.getColumnIndexOrThrow("subfamilia")),
                                    subfam,
                                    pCursor.getString(pCursor.getColumnIndexOrThrow("codigo")),
                                    pCursor.getString(pCursor.getColumnIndexOrThrow("descri")),
                            cComp.getDouble(cComp.getColumnIndexOrThrow("qt")),
                                    cComp.getInt(cComp.getColumnIndexOrThrow("preco")),
                                    cComp.getInt(cComp.getColumnIndexOrThrow("precomenu")),
                                    cComp.getInt(cComp.getColumnIndexOrThrow("acao")),
                                    cComp.getString(cComp.getColumnIndexOrThrow("unico"))
                            );
                            res.add(comp);
                        }
                    }
                } else {
                    prodsTabela = new ProdutosTabela(myApplication.getDb());
                    Cursor pCursor = prodsTabela.getDadosPorCodigo(cComp.getString(cComp.getColumnIndexOrThrow("produto")));
                    if(pCursor.getCount() > 0) {
                        pCursor.moveToNext();
                        // desc stays empty when the product code is not in the product table, but
                        // the entry is still added.
                        desc = pCursor.getString(pCursor.getColumnIndexOrThrow("descri"));
                    }
                    pCursor.close();
                    Composto comp = new Composto(
                            cComp.getInt(cComp.getColumnIndexOrThrow("id")),
                            cComp.getString(cComp.getColumnIndexOrThrow("pedido")),
                            cComp.getString(cComp.getColumnIndexOrThrow("codigo")),
                            cComp.getString(cComp.getColumnIndexOrThrow("familia")),
                            fam,
                            cComp.getString(cComp.getColumnIndexOrThrow("subfamilia")),
                            subfam,
                            cComp.getString(cComp.getColumnIndexOrThrow("produto")),
                            desc,
                            cComp.getDouble(cComp.getColumnIndexOrThrow("qt")),
                            cComp.getInt(cComp.getColumnIndexOrThrow("preco")),
                            cComp.getInt(cComp.getColumnIndexOrThrow("precomenu")),
                            cComp.getInt(cComp.getColumnIndexOrThrow("acao")),
                            cComp.getString(cComp.getColumnIndexOrThrow("unico"))
                    );
                    res.add(comp);
                }
            }
        }
        cComp.close();
        return res;
    }
    /**
     * Options dialog for a family. It is shown only to users allowed to edit products; anyone else
     * gets an error dialog instead.
     */
    public void famDefin(String fam) {
        if (myApplication.getUtilizador().isPermiteEditarProdutos()) {
            View panel = LayoutInflater.from(this).inflate(R.layout.activity_defin_fam_subfam, null);
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setView(panel);
            final AlertDialog dialog = alerta.create();
            Button btnEditarFam = panel.findViewById(R.id.btnEdit);
            Button btnMover = panel.findViewById(R.id.btnMove);
            Button btnEliminar = panel.findViewById(R.id.btnDelete);
            Button btnIrs = panel.findViewById(R.id.btn_edit_irs);

            panel.findViewById(R.id.btnEditFamily)
                    .setOnClickListener(v -> {
                        dialog.dismiss();
                        // NumberUtils.toLong gives 0 when fam is not a number, so the editor is
                        // opened with id 0.
                        startActivity(new Intent(this, Add_Familias.class)
                                .putExtra("EXTRA_FAMILIA_ID", NumberUtils.toLong(fam)));
                    });

            btnEditarFam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editFam(fam);
                }
            });
            // Moving is not performed; it only shows a notice.
            btnMover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(Vendas.this, "Espere por futuras versões!", Toast.LENGTH_LONG).show();
                }
            });
            btnEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only delete closes the options dialog; edit and IRS open their input dialog
                    // on top and leave it behind.
                    eliminaFam(fam);
                    dialog.dismiss();
                }
            });
            btnIrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editIRS(fam);
                }
            });
            dialog.show();
        } else {
            final SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro").setContentText("Utilizador sem permissoes").setConfirmText("Continuar").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            });
            sDialog.show();
        }
    }
    private void editFam(String fam) {
        View panel = LayoutInflater.from(this).inflate(R.layout.activity_text_input,null);
        TextInputLayout txtLayout = panel.findViewById(R.id.inputLayout);
        txtLayout.setHint(getString(R.string.descri));
        EditText txtInput = txtLayout.getEditText();
        txtInput.setText("");
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setView(panel);
        alerta.setCancelable(true);
        alerta.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alerta.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                double irs = 0;
                FamiliasTabela fTabela = new FamiliasTabela(myApplication.getDb());
                Cursor c = fTabela.getFamilia(fam);
                String codigo = "";
                if(c.getCount() > 0) {
                    c.moveToNext();
                    // If the family is not found, IRS is saved as 0 and codigo as empty.
                    irs = c.getDouble(c.getColumnIndexOrThrow("IRS"));
                    codigo = c.getString(c.getColumnIndexOrThrow("codigo"));
                }
                if(c != null) c.close();
                // fam must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. The typed description replaces the old one even when
                // empty, while IRS and codigo are re-read from the current row so they are kept.
                Familias fam1 = new Familias(Integer.valueOf(fam),txtInput.getText().toString(),
                        irs,codigo,0,false);
                if(!fTabela.updateFamilia(fam1)) {
                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                } else {
                    recarregaFamilias();
                }
            }
        });
        alerta.create().show();
    }
    private void editIRS(String fam) {
        View panel = LayoutInflater.from(this).inflate(R.layout.activity_text_input,null);
        TextInputLayout txtLayout = panel.findViewById(R.id.inputLayout);
        txtLayout.setHint(getString(R.string.irs));
        EditText txtInput = txtLayout.getEditText();
        txtInput.setText("");
        // setRawInputType only picks the keyboard; it does not filter what is typed, which is why
        // the value is parsed under a try below.
        txtInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setView(panel);
        alerta.setCancelable(true);
        alerta.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alerta.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String descri = "";
                FamiliasTabela fTabela = new FamiliasTabela(myApplication.getDb());
                Cursor c = fTabela.getFamilia(fam);
                String codigo = "";
                if(c.getCount() > 0) {
                    c.moveToNext();
                    descri = c.getString(c.getColumnIndexOrThrow("descri"));
                    codigo = c.getString(c.getColumnIndexOrThrow("codigo"));
                }
                if(c != null) c.close();
                double irs;
                try {
                    irs = Double.valueOf(txtInput.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric value typed by the user
                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the IRS changes; the description and codigo are carried over from the
                // current row.
                Familias fam1 = new Familias(Integer.valueOf(fam),descri,
                        irs,codigo,
                        0,false);
                if(!fTabela.updateFamilia(fam1)) {
                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                } else {
                    recarregaFamilias();
                }
            }
        });
        alerta.create().show();
    }
    private void eliminaFam(String fam) {
        final SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getString(R.string.warning)).setContentText("Deseja eliminar a familia?").setConfirmText("Sim").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The confirmation is closed before deleting. A failure shows an error dialog, and
                // success reloads the families.
                sDialog.cancel();
                FamiliasTabela fTabela = new FamiliasTabela(myApplication.getDb());
                Boolean res = fTabela.eliminaFam(fam);
                if(!res) {
                    SweetAlertDialog sDialog1;
                    sDialog1 = new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Ocorreu um erro!")
                            .setContentText("")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            });
                    sDialog1.show();
                } else {
                    recarregaFamilias();
                }
            }
        }).setCancelText("Não").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        });

        sDialog.show();
    }

    //Funcoes subFamilia
    public void subFamDefin(String fam, String subfam) {
        // Same flow as famDefin, but for a subfamily and without the IRS option.
        if(myApplication.getUtilizador().isPermiteEditarProdutos()) {
            View panel = LayoutInflater.from(this).inflate(R.layout.activity_defin_fam_subfam, null);
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setView(panel);
            final AlertDialog dialog = alerta.create();
            Button btnEditarSubFam = panel.findViewById(R.id.btnEdit);
            Button btnMover = panel.findViewById(R.id.btnMove);
            Button btnEliminar = panel.findViewById(R.id.btnDelete);
            Button btnIrs = panel.findViewById(R.id.btn_edit_irs);
            // The shared layout's family button is relabelled here to open the subfamily editor.
            Button btnEditarTipoP = panel.findViewById(R.id.btnEditFamily);
            btnEditarTipoP.setText(getString(R.string.botaoEditarTipoP));
            btnIrs.setVisibility(View.GONE);
            btnEditarTipoP.setOnClickListener(v -> {
                dialog.dismiss();
                // NumberUtils.toLong gives 0 when subfam is not a number.
                startActivity(new Intent(this, Add_SubFamilias.class)
                        .putExtra("EXTRA_TIPOP_ID", NumberUtils.toLong(subfam)));
            });

            // Unlike the family dialog, every action here also closes the options dialog.
            btnEditarSubFam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editSubFamilia(fam,subfam);
                    dialog.dismiss();
                }
            });
            btnMover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(Vendas.this,"Espere por futuras versões!",Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
            btnEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    eliminaSubFam(fam,subfam);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final SweetAlertDialog sDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("Erro").setContentText("Utilizador sem permiss\u00f5es").setConfirmText("Continuar").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            });
            sDialog.show();
        }
    }


    public void onReturnFamPos(int newValue) {
        mSelectedPosFam = newValue;
        // Changing the family resets the subfamily selection to position 0, so an index chosen
        // under another family is not carried over.
        mSelectedPosSubFam = 0;
    }

    private void editSubFamilia(String selectedFamilia, String selectedSubFamilia) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        View mView = layoutInflater.inflate(R.layout.activity_text_input, null);

        final TextInputLayout subFamiliaTxtInputLayout = (TextInputLayout) mView.findViewById(R.id.inputLayout);
        subFamiliaTxtInputLayout.setHint(getString(R.string.descri));

        final EditText subFamiliaTxtInput = subFamiliaTxtInputLayout.getEditText();
        // The field starts empty, so the current description is not prefilled.
        subFamiliaTxtInput.setText("");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(mView);
        dialogBuilder.setCancelable(true);

        dialogBuilder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        dialogBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                DatabaseHelper databaseHelper = new DatabaseHelper(Vendas.this, null);
                SQLiteDatabase db = databaseHelper.getReadableDatabase();

                SubFamiliasTabela subfam = new SubFamiliasTabela(db);
                // Both ids must be numeric strings, or Integer.valueOf throws
                // NumberFormatException. The lookup may return null, and then both codes fall back
                // to empty strings through defaultString.
                SubFamilias subfamilia = subfam.getSubFamilia(Integer.valueOf(selectedSubFamilia));
                String subfamiliaCodigo = subfamilia != null ? subfamilia.getCodigo() : null;
                String subfamiliafamCodigo = subfamilia != null ? subfamilia.getCodigoFamilia() : null;

                // Only the description comes from the user. The codes come from the stored row,
                // and the ids come from the arguments.
                SubFamilias novasubfam = new SubFamilias(StringUtils.defaultString(subfamiliaCodigo),
                                                         StringUtils.defaultString(subfamiliafamCodigo),
                                                         subFamiliaTxtInput.getText().toString(),
                                                         Integer.valueOf(selectedFamilia),
                                                         Integer.valueOf(selectedSubFamilia),
                                                         0,
                                                         false);

                // The lookup above reads through a newly opened readable database. The update goes
                // through the application's shared database.
                SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(myApplication.getDb());

                // The list is reloaded only when the update reports success. On failure a long
                // toast is shown, and the dialog still closes because that is how AlertDialog
                // buttons behave.
                if (subFamiliasTabela.updateSubFam2(novasubfam)) {
                    recarregaSubFamilias(selectedFamilia);
                } else {
                    Toast.makeText(Vendas.this, R.string.error, Toast.LENGTH_LONG).show();
                }
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    private void eliminaSubFam(String codFam, String codSubFam) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.warning))
                .setContentText("Deseja eliminar a subFamilia?")
                .setConfirmText("Sim")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The confirmation dialog is closed before deleting, so any error dialog
                        // appears on its own.
                        sDialog.cancel();
                        SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(myApplication.getDb());
                        if (subFamiliasTabela.eliminaSubFamilia(codFam, codSubFam)) {
                            // The list is reloaded for the same family code used in the delete.
                            recarregaSubFamilias(codFam);
                        } else {
                            new SweetAlertDialog(Vendas.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("ERRO")
                                    .setContentText("")
                                    .setConfirmText("Ok")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.cancel();
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .setCancelText("Não")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Returns the "_id" of the first matching user row, or an empty string when there is no match.
     * Throws if the cursor has no "_id" column.
     */
    private String getUserId(String user) {
        String utilizadorId = "";
        UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(myApplication.getDb());
        Cursor cursor = utilizadoresTabela.getUtilizador(user);
        if (cursor.getCount() > 0){
            // From the before-first position this lands on the first row, and only that row is
            // read.
            cursor.moveToNext();
            utilizadorId =cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        }

        if (cursor != null) {
            cursor.close();
        }
        return utilizadorId;
    }

    /*
     * Sales screen. addProd reads the static document-type spinner and the static mode flags when it
     * builds each document line.
     */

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


    /**
     * Pairs a product code with the quantity summed over all related-document lines that share it;
     * one entry per distinct code.
     */
    class ProdutosTotais{

        String codigo_produto;
        double qt;

        public ProdutosTotais(String codigo_produto, double qt) {
            this.codigo_produto = codigo_produto;
            this.qt = qt;
        }

        public String getCodigo_produto() {
            return codigo_produto;
        }

        public void setCodigo_produto(String codigo_produto) {
            this.codigo_produto = codigo_produto;
        }

        public double getQt() {
            return qt;
        }

        public void setQt(double qt) {
            this.qt = qt;
        }

    }
    /*
     **
     **
     **  retorna a escolha da sub família para obter os produtos
     **
     **
     */
    public void onReturnSubFamPos(int pos){
        mSelectedPosSubFam=pos;
    }

    /**
     * Builds the lines still open for crediting on document iddv: each line's quantity minus what
     * related documents already hold for the same product. For example, if 10 units were sold and
     * related lines hold 3 and 2, the result carries 5. If the related total is equal or larger,
     * the line is left out. If no related line has the product, the full quantity is kept.
     */
    private ArrayList<Ddvenda> verificaNotasCredito(int iddv) {

        ArrayList<Ddvenda> notaVenda = new ArrayList<>();
        ArrayList<Ddvenda> notasObj = new ArrayList<>();
        int serieOrigemD=0;
        int NdOrigemD=0;
        String tipoDocOrigemD="";
        // obter o tipo, serie e numero de documento de origem
        Cursor docsOrigem = new DdvendaTabela(myApplication.getDb()).getProdutos(iddv);
        // With no rows, notaVenda stays empty, so the method returns an empty list whatever the
        // related query below finds.
        if(docsOrigem.getCount()>0) {
            while (docsOrigem.moveToNext()) {
                notaVenda.add(new Ddvenda(docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("tipo")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("unico")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("serie")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("nrdoc")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("tipoo")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("serieo")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("nrdoco")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("_id")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("codigo_cliente")),
                        DadosApp.getDate(docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("dataemi"))),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("codigo_produto")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("propri")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("descri")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("unidade")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("qt")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("pcusto")),
                        true,
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("valoru")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("IVA_CODIGO")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("irs")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("desconto")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("descfv")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("nrordem")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("menu")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("ref_menu")),
                        docsOrigem.getDouble(docsOrigem.getColumnIndexOrThrow("preco_menu")),
                        docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("id_dvenda")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("caixa")),
                        docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("motivo")),
                        false));
            }
            // The while loop leaves the cursor past the last row, so it is moved back to read the
            // type, series and number. These are taken from the first row only.
            docsOrigem.moveToFirst();
            tipoDocOrigemD = docsOrigem.getString(docsOrigem.getColumnIndexOrThrow("tipo"));
            serieOrigemD = docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("serie"));
            NdOrigemD = docsOrigem.getInt(docsOrigem.getColumnIndexOrThrow("nrdoc"));
        }
        docsOrigem.close();

        // Related lines are looked up by the type, series and number read above, not by iddv.
        Cursor cursorProdsDocRel = new DdvendaTabela(myApplication.getDb()).getProdsDocRelacionado(tipoDocOrigemD,serieOrigemD,NdOrigemD);
        if(cursorProdsDocRel.getCount()>0) {
            while (cursorProdsDocRel.moveToNext()) {
                // Only lines with a positive quantity count towards what has already been
                // credited. Zero or negative lines are ignored.
                if(cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("qt")) > 0) {
                notasObj.add(new Ddvenda(cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("tipo")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("unico")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("serie")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("nrdoc")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("tipoo")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("serieo")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("nrdoco")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("_id")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("codigo_cliente")),
                        DadosApp.getDate(cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("dataemi"))),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("codigo_produto")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("propri")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("descri")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("unidade")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("qt")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("pcusto")),
                        true,
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("valoru")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("IVA_CODIGO")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("irs")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("desconto")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("descfv")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("nrordem")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("menu")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("ref_menu")),
                        cursorProdsDocRel.getDouble(cursorProdsDocRel.getColumnIndexOrThrow("preco_menu")),
                        cursorProdsDocRel.getInt(cursorProdsDocRel.getColumnIndexOrThrow("id_dvenda")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("caixa")),
                        cursorProdsDocRel.getString(cursorProdsDocRel.getColumnIndexOrThrow("motivo")),
                        false));
                }
            }
        }
        cursorProdsDocRel.close();

        // obtem os produtos do doc relacionado agrupados por referenciaproduto
            ArrayList<ProdutosTotais> prodTot=new ArrayList<>();
            // The totals must be complete before any sale line is compared. Comparing against
            // single related lines would subtract only part of what was credited for a product.
            for(int i=0;i<notasObj.size();i++ ) {
                if(prodTot.size()==0)
                    prodTot.add(new ProdutosTotais(notasObj.get(i).getRef(),notasObj.get(i).getQt()));
                else {
                    boolean existe = false;
                    // Codes in prodTot are unique, so at most one entry matches and the loop needs
                    // no early exit.
                    for (int j = 0; j < prodTot.size(); j++) {
                        if (prodTot.get(j).getCodigo_produto().equals(notasObj.get(i).getRef())) {
                            // The entry is replaced by a new object with the summed quantity
                            // rather than updated through setQt.
                            prodTot.set(j,new ProdutosTotais(
                                    prodTot.get(j).getCodigo_produto()
                                    ,prodTot.get(j).getQt() + notasObj.get(i).getQt()));
                            existe=true;
                        }
                    }
                    if(!existe)
                        prodTot.add(new ProdutosTotais(notasObj.get(i).getRef(),notasObj.get(i).getQt()));
                }
            }

        // ve se o produto existe para fazer a diminuicao caso a qt credito sejam maior que a venda
        ArrayList<Ddvenda> notaCredito = new ArrayList<>();
        // Each sale line is compared against the full total for its product. If the document has
        // two lines with the same product, the total is subtracted from each separately. For
        // example, lines of 5 and 3 against a total of 4 give one line of 1 and drop the line of
        // 3.
        for (int i = 0; i < notaVenda.size(); i++) {
            boolean existeAlterKeyCompara=false;
            for (int j = 0; j < prodTot.size(); j++) {
                if (notaVenda.get(i).getRef().equals(prodTot.get(j).getCodigo_produto())) {
                    // A sale quantity equal to or below the credited total adds nothing. The line
                    // counts as fully covered.
                    if (notaVenda.get(i).getQt() > prodTot.get(j).getQt()) {
                                notaCredito.add(new Ddvenda(
                                    notaVenda.get(i).getTipo(),
                                    notaVenda.get(i).getUnico(),
                                    notaVenda.get(i).getSerie(),
                                    notaVenda.get(i).getNrdoc(),
                                    notaVenda.get(i).getTipoo(),
                                    notaVenda.get(i).getSerieo(),
                                    notaVenda.get(i).getNrdoco(),
                                    notaVenda.get(i).getId(),
                                    notaVenda.get(i).getCodigo(),
                                    notaVenda.get(i).getDataemi(),
                                    notaVenda.get(i).getRef(),
                                    notaVenda.get(i).getPropri(),
                                    notaVenda.get(i).getDescri(),
                                    notaVenda.get(i).getUnidade(),
                                    ( notaVenda.get(i).getQt() - prodTot.get(j).getQt() ) ,
                                    notaVenda.get(i).getPcusto(),
                                    notaVenda.get(i).getComiva(),
                                    notaVenda.get(i).getValoru(),
                                    notaVenda.get(i).getIvaCodigo(),
                                    notaVenda.get(i).getIrs(),
                                    notaVenda.get(i).getDesconto(),
                                    notaVenda.get(i).getDescfv(),
                                    notaVenda.get(i).getNrordem(),
                                    notaVenda.get(i).getMenu(),
                                    notaVenda.get(i).getRef_menu(),
                                    notaVenda.get(i).getPreco_menu(),
                                    notaVenda.get(i).getIdDvenda(),
                                    notaVenda.get(i).getCaixa(),
                                    notaVenda.get(i).getMotivo(),
                                    false
                                    ));
                    }
                    // Set whether or not a reduced line was added, so a covered product is not
                    // re-added below with its full quantity.
                    existeAlterKeyCompara=true;
                }
            }
            // produto sem creditos no doc relacionado: entra com a quantidade total
            if(!existeAlterKeyCompara){
                notaCredito.add(new Ddvenda(
                        notaVenda.get(i).getTipo(),
                        notaVenda.get(i).getUnico(),
                        notaVenda.get(i).getSerie(),
                        notaVenda.get(i).getNrdoc(),
                        notaVenda.get(i).getTipoo(),
                        notaVenda.get(i).getSerieo(),
                        notaVenda.get(i).getNrdoco(),
                        notaVenda.get(i).getId(),
                        notaVenda.get(i).getCodigo(),
                        notaVenda.get(i).getDataemi(),
                        notaVenda.get(i).getRef(),
                        notaVenda.get(i).getPropri(),
                        notaVenda.get(i).getDescri(),
                        notaVenda.get(i).getUnidade(),
                        notaVenda.get(i).getQt(),
                        notaVenda.get(i).getPcusto(),
                        notaVenda.get(i).getComiva(),
                        notaVenda.get(i).getValoru(),
                        notaVenda.get(i).getIvaCodigo(),
                        notaVenda.get(i).getIrs(),
                        notaVenda.get(i).getDesconto(),
                        notaVenda.get(i).getDescfv(),
                        notaVenda.get(i).getNrordem(),
                        notaVenda.get(i).getMenu(),
                        notaVenda.get(i).getRef_menu(),
                        notaVenda.get(i).getPreco_menu(),
                        notaVenda.get(i).getIdDvenda(),
                        notaVenda.get(i).getCaixa(),
                        notaVenda.get(i).getMotivo(),
                        false
                ));
            }
        }
        // Lines keep the sale document's fields unchanged apart from the quantity.
        return notaCredito;
    }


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




    /**
     * Builds the lot picker without showing it, so the caller creates and shows it. Cancel only
     * dismisses the dialog, and a lot is chosen through propriClick.
     */
    private AlertDialog.Builder retornaJanelaPropri(List<Propri> listaProprietarios, LotesAdapter.PropriClick propriClick){
        AlertDialog.Builder builder=new AlertDialog.Builder(Vendas.this);
        builder.setTitle("Lotes");
        LayoutInflater li=LayoutInflater.from(Vendas.this);
        View custom=li.inflate(R.layout.activity_propri, null);
        RecyclerView rv = (RecyclerView) custom.findViewById(R.id.rv_propri);

        LinearLayoutManager layoutManager = new LinearLayoutManager(Vendas.this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        LotesAdapter adapter=new LotesAdapter(Vendas.this, listaProprietarios, propriClick);
        rv.setAdapter(adapter);
        builder.setView(custom);
        builder.setCancelable(true);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder;
    }

    /**
     * This is the same dialog as retornaJanelaPropri, but it lists properties through
     * PropriAdapter.
     */
    private AlertDialog.Builder retornaJanelaPropri1(List<Propri1> listaProprietarios, PropriAdapter.PropriClick  propriClick){
        AlertDialog.Builder builder=new AlertDialog.Builder(Vendas.this);
        builder.setTitle("Propriedades");
        LayoutInflater li=LayoutInflater.from(Vendas.this);
        View custom=li.inflate(R.layout.activity_propri, null);
        RecyclerView rv = (RecyclerView) custom.findViewById(R.id.rv_propri);

        LinearLayoutManager layoutManager = new LinearLayoutManager(Vendas.this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        PropriAdapter adapter=new PropriAdapter(Vendas.this, listaProprietarios, propriClick);
        rv.setAdapter(adapter);
        builder.setView(custom);
        builder.setCancelable(true);
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return builder;
    }

    /**
     * A grid adapter for product buttons that reports taps through ItemListener.
     */
    public static class ProdutosMenuAdapter extends RecyclerView.Adapter<ProdutosMenuAdapter.ViewHolder> {
        Context context;

        List<Composto> list;

        ItemListener itemListener;

        public ProdutosMenuAdapter(Context context, List<Composto> list, ItemListener itemListener) {
            this.context=context;
            // The items are copied into a new list, so later changes to the caller's list are not
            // shown until a new adapter is set.
            this.list=new ArrayList<>();
            this.list.addAll(list);
            this.itemListener=itemListener;
        }

        @NonNull
        @Override
        public ProdutosMenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater li=LayoutInflater.from(context);
            View v=li.inflate(R.layout.gridview_produtos,parent,false);
            ProdutosMenuAdapter.ViewHolder vh=new ProdutosMenuAdapter.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ProdutosMenuAdapter.ViewHolder holder, int position) {
            Composto item=list.get(position);
            holder.setData(item);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            LinearLayout lv_gridview_prod;
            TextView nmProd,tvRef;
            Composto item;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // item stays null until setData runs. A tap before binding would pass null to the
                // listener.
                itemView.setOnClickListener(this::onClick);
                lv_gridview_prod=(LinearLayout)itemView.findViewById(R.id.gridview_produtos);
                nmProd=(TextView)itemView.findViewById(R.id.nmProd);
                tvRef=(TextView)itemView.findViewById(R.id.tv_referencia);

                // Shows the product reference instead of its name when enabled in the settings
                SharedPreferences myPrefs = context.getSharedPreferences("mysettings", MODE_PRIVATE);
                if (myPrefs.getBoolean("ATIVA_REFERENCIA", false)==true){
                    nmProd.setVisibility(View.GONE);
                    tvRef.setVisibility(View.VISIBLE);
                }

                else {
                    nmProd.setVisibility(View.VISIBLE);
                    tvRef.setVisibility(View.GONE);
                }

                // The tile height comes from ALTURA_PRODS in dp, defaulting to 150, and is
                // converted to pixels for this device.
                ViewGroup.LayoutParams params= lv_gridview_prod.getLayoutParams();
                params.height=DadosApp.convertDpToPixel(context.getSharedPreferences("mysettings", MODE_PRIVATE).getInt("ALTURA_PRODS",150));
                lv_gridview_prod.setLayoutParams(params);

            }

            public void setData(Composto data){
                this.item=data;
                tvRef.setText(data.getCodigo());
                nmProd.setText(data.getProdutoNome());
            }

            @Override
            public void onClick(View view) {
                // With no listener, taps are ignored.
                if(itemListener!=null)
                    itemListener.itemClick(item);
            }
        }

        public interface ItemListener{
            void itemClick(Composto item);
        }
    }

    private class onItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // A draft loaded earlier no longer applies once the document type changes, so its id
            // is always cleared here.
            idDvendar_rascunho=-1;
            // estorna_doc_emitido lets exactly one selection change keep estorna, importa and
            // idDvenda_estorna. That one change consumes the flag, and the next change resets all
            // three.
            if (estorna_doc_emitido==false) {
                estorna = false;
                importa = false;
                idDvenda_estorna = -1;
            }else{
                estorna_doc_emitido=false;
            }

            if (modoTablet || modo_landscape==true) atualizaContas();


            // A fresh empty list replaces the shared static one on every type change. Any
            // reference kept to the old list stops seeing new lines.
            proFaturarList=new ArrayList<>();

            // The document number follows the spinner position, so it is regenerated before
            // txtNrFs shows it below.
            DadosApp.geraNrDoc(i,""+myApplication.getSerieDocumentos().getSerie(),myApplication);

            if (modoTablet || modo_landscape==true) {
                txtNrFs.setText(myApplication.getNrDocCompleto());

                // Position 0 shows the pay label and every other position shows the issue label.
                // Reordering the spinner entries changes which type gets which label.
                if (i == 0) {
                    btnPay.setText(R.string.pay);
                } else {
                    btnPay.setText(R.string.emitir);
                }

                if (btn_preco != null) {
                    // The price button appears only for position 7. btn_preco may be absent from
                    // the layout, hence the null check.
                    if (i == 7) {
                        btn_preco.setVisibility(View.VISIBLE);
                    } else {
                        btn_preco.setVisibility(View.GONE);
                    }
                }

                prepareListContas();
            }

            Cursor mycursor = null;
            // Only lines of the current account at the current location are repriced.
            mycursor = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(""+myApplication.getConta().getConta(),myApplication.getLocal().getCodigo());

            // Recalculates the prices of the open account when the document type changes VAT inclusion
            if (mycursor.getCount()>0) {
                while (mycursor.moveToNext()) {

                    // A line stored with VAT (comiva 1) going to a type without VAT gets its VAT
                    // stripped. Its comiva is then rewritten from the spinner's current selection.
                    if (mycursor.getInt(mycursor.getColumnIndexOrThrow("comiva")) == 1 && DadosApp.iva_incluido(i,myApplication) == false) {
                        int iva_codigo = mycursor.getInt(mycursor.getColumnIndexOrThrow("iva_codigo"));
                        double preco_sem_iva = DadosApp.retornaValorSemIva(mycursor.getDouble(mycursor.getColumnIndexOrThrow("preco")),iva_codigo,1.0,0,0,myApplication);

                        ProFaturar pf= new ProFaturar(mycursor.getInt(mycursor.getColumnIndexOrThrow("codigo")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")) ,
                                myApplication.getConta().getConta() ,0 ,0 ,
                                0 ,
                                0 ,0 ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt")) ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("desc")) ,
                                DadosApp.round(preco_sem_iva, DadosApp.NR_CASAS_DECIMAIS) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("descricao")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("unidade")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("iva_codigo")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("propri")) ,
                                myApplication.getLocal().getCodigo() ,
                                "" ,DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(),myApplication)?1:0 ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("irs")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("tipoo")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("serieo")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("nrdoco")) );

                        new ProFaturarTabela(myApplication.getDb()).updateProd(pf.getCodigo() + "", pf);
                    } else if (mycursor.getInt(mycursor.getColumnIndexOrThrow("comiva")) == 0 && DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(),myApplication) == true) {

                        int iva_codigo = mycursor.getInt(mycursor.getColumnIndexOrThrow("iva_codigo"));

                        double preco = mycursor.getDouble(mycursor.getColumnIndexOrThrow("preco"));

                        // The VAT rate is used as a fraction. A price of 10.00 with a rate of 0.23
                        // becomes 12.30.
                        preco = preco * (1 + DadosApp.retornaIVA(iva_codigo,myApplication));

                        Cursor mprodutos = new ProdutosTabela(myApplication.getDb()).getProdCod(mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")));

                        // When the product row exists, its stored pvp replaces the multiplied
                        // price. The multiplied price survives only when the product is not found,
                        // or when no pvp branch matches.
                        if (mprodutos.getCount()>0) {
                            mprodutos.moveToNext();
                            // With no client, pvp1 is used unless the product asks for its price
                            // (pedepreco not 0). In that case the multiplied price is kept.
                            if (mprodutos.getInt(mprodutos.getColumnIndexOrThrow("pedepreco")) == 0 && clientes == null) {
                                preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp1"));
                            } else {
                                if (clientes != null) {
                                    // The client's price level 0 to 3 picks pvp1 to pvp4. Any
                                    // other value keeps the multiplied price.
                                    int pvp = clientes.getPvp();
                                    if (pvp == 0) {
                                        preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp1"));
                                    } else if (pvp == 1) {
                                        preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp2"));
                                    } else if (pvp == 2) {
                                        preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp3"));
                                    } else if (pvp == 3) {
                                        preco = mprodutos.getDouble(mprodutos.getColumnIndexOrThrow("pvp4"));
                                    }
                                }
                            }
                        }
                        // Quantity, discount, tax codes and origin fields are copied unchanged, so
                        // only the price and comiva differ after the update.
                        ProFaturar pf= new ProFaturar(mycursor.getInt(mycursor.getColumnIndexOrThrow("codigo")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")) ,
                                myApplication.getConta().getConta() ,0 ,0 ,
                                0 ,
                                0 ,0 ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt")) ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("desc")) ,
                                DadosApp.round(preco,DadosApp.NR_CASAS_DECIMAIS) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("descricao")) ,mycursor.getInt(mycursor.getColumnIndexOrThrow("unidade")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("iva_codigo")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("propri")) ,
                                myApplication.getLocal().getCodigo() ,
                                "" ,DadosApp.iva_incluido(sp_tipoDoc.getSelectedItemPosition(),myApplication)?1:0 ,
                                mycursor.getDouble(mycursor.getColumnIndexOrThrow("irs")) ,
                                mycursor.getString(mycursor.getColumnIndexOrThrow("tipoo")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("serieo")) ,
                                mycursor.getInt(mycursor.getColumnIndexOrThrow("nrdoco")) );

                        new ProFaturarTabela(myApplication.getDb()).updateProd(pf.getCodigo() + "", pf);
                    }
                }

                // In tablet or landscape mode the account list is refreshed instead of reloading
                // the series.
                if (modo_landscape==true || modoTablet==true) {
                    atualizaContas();
                }else {
                    if (existeSeries() == true) {


                        // The series is reread from the cash register's series id, so the series
                        // set by the user follows that record.
                        Cursor mycursorSD = new SeriesDocumentosTabela(myApplication.getDb()).getSerieID(myApplication.getCaixa().getSerieID());

                        if (mycursorSD.getCount() > 0) {
                            mycursorSD.moveToNext();
                            try {
                                myApplication.setSerieDocumentos(new SerieDocumentos(mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.ID)),
                                        mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)),
                                        mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.DOCUMENTO_MANUAL)),
                                        mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.IVA_CAIXA)),
                                        DadosApp.FORMATO_DATA_SQLITE.parse(mycursorSD.getString(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.INICIO))),
                                        DadosApp.FORMATO_DATA_SQLITE.parse(mycursorSD.getString(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.FIM))),
                                        mycursorSD.getString(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.OBSERVACOES)),
                                        mycursorSD.getInt(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.ESTADO)),
                                        mycursorSD.getString(mycursorSD.getColumnIndexOrThrow(SeriesDocumentosTabela.VALIDACAO)),
                                        false));
                            } catch (ParseException e) {
                                // If a start or end date does not parse, the previous series is
                                // kept unchanged.
                                e.printStackTrace();
                            }
                        }


                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

    }

    public class ShowAvisoLicensaTask extends AsyncTask<Void,Void,Date> {

        @Override
        protected Date doInBackground(Void... voids) {
            // An expiry of 0 means no date is stored, and the check below then skips the warning.
            SecurePreferences prefs = new SecurePreferences(Vendas.this, "userpassword", "ativacao");
            final Date data=new Date(prefs.getLong("data_expiracao",0));

            MyApplication myApplication=(MyApplication) getApplication();
            // Warns once when the licence expires in less than 60 days
            if (myApplication.isAvisoDataExpiracao()==true
                    && myApplication.getModo()==2
                    && data.getTime()>0){

                // The flag is cleared before the day count. The warning is attempted at most once
                // per flag, even when expiry is more than 60 days away.
                myApplication.setAvisoDataExpiracao(false);

                Date convert_teste= new GregorianCalendar(2018,11,12).getTime();
                // Only a date under 60 days away is returned. Any other outcome returns null and
                // shows nothing.
                if (AtivacaoUtils.daysBetween(new Date(),data)<60) {
                    return data;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Date aDate) {
            super.onPostExecute(aDate);

            // onPostExecute runs on the UI thread, so the dialog is built here and not in
            // doInBackground.
            if (aDate!=null){
                new SweetAlertDialog(Vendas.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(Vendas.this.getString(R.string.label_aviso)+" !")
                        .setContentText(Vendas.this.getString(R.string.atencao)+"\n"
                                + Vendas.this.getString(R.string.licensa_expira_a)
                                +" "+ DateFormat.getDateInstance().format(aDate)+" !"
                                +"\n"+ Vendas.this.getString(R.string.mensagem_renovar_subscricao)+" "
                                + Vendas.this.getString(R.string.app_name)+".").show();
            }
        }
    }

    // Sums the quantities of the open account per product code
    private ArrayList<ProdutosGuia> getProdutos(){
        // Rows that share a product code merge into one entry. Rows A 2, B 1 and A 3 give A 5 and
        // B 1, in order of first appearance.
        ArrayList<ProdutosGuia> listaProdutos = new ArrayList<>();
        Cursor mycursor = null;

        mycursor = new ProFaturarTabela(myApplication.getDb()).getDadosMesa(""+myApplication.getConta().getConta(),myApplication.getLocal().getCodigo());
        if (mycursor.getCount()>0) {
            while (mycursor.moveToNext()) {

                if (listaProdutos.size()>0) {
                    boolean trocou = false;
                    for (int i = 0; i < listaProdutos.size(); i++) {
                        if (mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")).equals(listaProdutos.get(i).getCodigo_produto())) {
                            // ProdutosGuia has no setter, so the entry is replaced with the summed
                            // quantity. Codes are unique in the list, so at most one entry
                            // matches.
                            listaProdutos.set(i,new ProdutosGuia(listaProdutos.get(i).getCodigo_produto(),listaProdutos.get(i).getQt()+ mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt"))));
                            trocou = true;
                        }
                    }
                    if (trocou == false) {
                        listaProdutos.add(new ProdutosGuia(mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")),mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt"))));
                    }
                }else {
                    listaProdutos.add(new ProdutosGuia(mycursor.getString(mycursor.getColumnIndexOrThrow("cod_produto")), mycursor.getDouble(mycursor.getColumnIndexOrThrow("qt"))));
                }
            }
        }
        // The cursor is closed even when the account has no lines.
        if (mycursor!=null) mycursor.close();
        return listaProdutos;
    }

    // Reads the daily guide file, one "code-->quantity" per line, summing quantities per product
    private List<ProdutosGuia> leituraGuiaDiaria(){
        List<ProdutosGuia> lista = new ArrayList<>();

        SharedPreferences myPrefs = Vendas.this.getSharedPreferences("mysettings", MODE_PRIVATE);

        // The file sits under the external storage root, and its name is taken from the NR_GUIA
        // setting. A blank setting gives "guia_diaria_.txt".
        File root = new File(Environment.getExternalStorageDirectory() + "/PixPOS/Guias Diarias/");
        File gpxfile = new File(root, "guia_diaria_"+myPrefs.getString(DadosApp.NR_GUIA,"")+".txt");

        String codigo = "";
        try {
            // A missing or unreadable file is caught below and yields an empty or partial list.
            BufferedReader reader = new BufferedReader(new FileReader(gpxfile));
            String mLine;
            while ((mLine = reader.readLine()) != null) {

                // "A12-->2.5" gives code "A12" and quantity 2.5. A line without "-->" makes
                // substring throw StringIndexOutOfBoundsException, which this catch does not
                // handle.
                codigo = mLine.substring(0,mLine.indexOf("-->"));
                // A quantity that is not a number throws NumberFormatException. That is not an
                // IOException, so it leaves this method.
                double qt = Double.valueOf(mLine.substring(mLine.indexOf("-->") + 3));

                // Merges repeated codes the same way as getProdutos, so each code appears once
                // with its total.
                if (lista.size()>0){
                    boolean trocou = false;
                    for (int i=0;i<lista.size();i++){
                        if (lista.get(i).codigo_produto.equals(codigo)){
                            lista.set(i,new ProdutosGuia(codigo,lista.get(i).getQt()+qt));
                            trocou = true;
                        }
                    }
                    if (trocou == false){
                        lista.add(new ProdutosGuia(codigo,qt));
                    }
                }else {
                    lista.add(new ProdutosGuia(codigo,qt));
                }
            }

            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lista;
    }

    /**
     * An immutable code and quantity pair. Totals change by replacing the entry in its list.
     */
    private class ProdutosGuia {
        String codigo_produto;
        double qt;

        public ProdutosGuia(String codigo_produto, double qt) {
            this.codigo_produto = codigo_produto;
            this.qt = qt;
        }

        public String getCodigo_produto() {
            return codigo_produto;
        }

        public double getQt() {
            return qt;
        }
    }
}
