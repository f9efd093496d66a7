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

@SuppressWarnings("ALL")
public class Vendas extends AppCompatActivity {

    Button btn_transfere, btn_transfere_conta, btn_del, btn_qt, btn_preco, btn_desc, btn_novo, btn_conta, btn_clientes, btn_adiciona_cliente;
    Button btn_remove_cliente, btn_mais, btn_scan, btnPay, btn_alter_menu, btn_menus, btn_pedido, btn_fatura_rapida;
    Button btn_contas, btn_recibos, btn_docs, btn_descri;
    String userid;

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
    public static Clientes clientes;
    public static List<ProFaturar> proFaturarList;
    public static int idDvenda_estorna = -1, idDvendar_rascunho = -1;
    public static Spinner sp_serie, sp_tipoDoc;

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
    public static View view_contas;
    TextView txtCliente, txtTotal, txtConta, txtQt, txtNrFs;
    boolean exit;

    /**
     * Kept as strings, and both start at "1" before any selection is made.
     */
    public static String selectedFamilia = "1";
    public static String selectedSubFamilia = "1";

    public static int selectedCodOrdered;
    String selectedProdCod;

    public ArrayList<Integer> alCodOrdered;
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
    private double total, qt;
    private double iva;

    private List<Produtos> prodsList;
    public ArrayList<String> alDescriptionOrdered;
    int selectMesa = 1;
    double totalOrders = 0, qtOrders = 0;
    /**
     * Always prints three decimals with grouping, using the default locale's symbols. In an
     * English locale, 1234.5 gives "1,234.500" and 0.5 gives "0.500".
     */
    DecimalFormat formaterQt = new DecimalFormat("#,##0.000");
    boolean pedeqt = false;
    boolean pedepreco = false;
    double pdqt = 0;
    double pdPreco = 0;

    List<ContaClass> contalist = new ArrayList<>();
    int pagina = 0;
    public static final String EXTRA_FAMILIA_ID = "EXTRA_FAMILIA_ID";
    public static final String EXTRA_TIPOP_ID = "EXTRA_TIPOP_ID";

    public ArrayList<String> alDescriptionOrdering;
    ContaAdapter contaAdapter;
    static ListView lvContas;
    AlertDialog dialog1, dialog2, dialog3;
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
    private double qtAddProd = 0;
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


}
