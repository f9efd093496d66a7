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
import pt.bridalin.pos.Utilitarios.DateDialog;

/**
 * Implements DateDialog.SelectData, so this activity can receive the date chosen in a DateDialog.
 */
public class Emite extends AppCompatActivity implements DateDialog.SelectData {

    private static final int ENVIOPDF = 102;
    int idDvenda, idDvendar;
    /**
     * Starts as an empty string, so reading it before any assignment gives "" rather than null.
     */
    public static String         selectedGuia   =""; // static qualificador que permite a sua utilizacao como global
    boolean tablet;
    AlertDialog modoImprime;
    TextView  tv_isencao,tv_armazem;
    private TabHost tabHost;
    boolean receiverRegisted = false;
    String tipo, serie, mensagem;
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
    MyApplication myApplication;
    private OngetOperacaoCallback ongetOperacaoCallback;
    ToggleButton tbMB, tbDinh, tbCheque,tbFs,tbFac;
    EditText txt_descri,txt_at, txt_data_c,txt_hora_c,txt_iva;
    EditText txt_pais_d, txt_cp_d, txt_localidade_d, txt_total_p, txt_encargos, txt_deducao, txt_portes, txt_viatura;
    EditText txt_cp, txt_localidade, txt_pais, txt_pais1, txt_data,txt_hora_s;
    EditText txtArmazemEntradaCodigo,txtArmazemSaidaCodigo, txtArmazemEntrada,txtArmazemSaida;
    EditText txtNif, txtNome, txtMorada, txtEmail, txtLocalidade, txtCodigoPostal, txt_carga, txt_descarga;
    EditText txt_valor_d, txt_valor_e;
    EditText txtDesc1, txtDesc2, txtPagou;
    TextView txtTotal,txtTroco,txtTotal_s_iva;
    Button btn_viaturas, btnEmitir, btn_at, btn_atualiza_total, btn_caixeiros, btn_guardar_rascunho, btn_moradas;
    Spinner sp_clienteforncece;
    GuiasTransporteAdapter gtAdapter;
    ArrayList<StockGuiaTransporte> produtosGuiaArrayList;
    String nrdoc, codForneceSQL, codClienteSQL;
    int codFornece;
    /**
     * Starts at -1, unlike codFornece, which takes Java's default of 0.
     */
    int codCliente=-1;
    /**
     * Both accumulators start at zero.
     */
    double totaliva=0;
    double retencoes=0;
    private int serie_Rec,nrDoc_Rec;
    private String tipo_Rec;
    private int idDvenda_estorna;
    String userid;
    Fornecedor fornecedor;
    /**
     * The request codes 1, 400, 2 and 3, together with ENVIOPDF (102), are five distinct values.
     */
    private final int CLIENTE=1,VIATURAS=400,FORNECEDOR=2,RESULT_MORADAS=3;
    private CheckBox cb_valoriza;
    /**
     * Created at declaration, so the list is never null when the activity is built.
     */
    ArrayList<GuiasTransporteClass>arrayList=new ArrayList<>();
    /**
     * All the flags from here down start as false.
     */
    private boolean geraRecibo=false;
    private boolean recibo=false;
    private int nrVias;
    private boolean emite_fatura_caixeiros=false;
    private boolean estorna=false;

    /**
     * Sets nrVias to 1, because an int field would otherwise default to 0.
     */
    public Emite() {
        nrVias=1;
    }


}
