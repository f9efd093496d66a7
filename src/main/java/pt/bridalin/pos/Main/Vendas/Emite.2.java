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
package pt.bridalin.pos.Main.Vendas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.gson.Gson;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.StockGuiaTransporte;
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
import pt.bridalin.pos.Main.Classes.GuiasTransporteClass;
import pt.bridalin.pos.Main.Classes.PaisesClass;
import pt.bridalin.pos.Main.OutrasMoradasActivity;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.Caixeiros.Erro;
import pt.bridalin.pos.Utilitarios.Caixeiros.OngetOperacaoCallback;
import pt.bridalin.pos.Utilitarios.Caixeiros.Operacao;
import pt.bridalin.pos.Utilitarios.DateDialog;
import pt.bridalin.pos.Utilitarios.TimeDialog;

/**
 * Activity that issues a document from the ProFaturar table, with client, payment,
 * discount and transport (load/unload) data.
 * <p>
 * Typing a client NIF fills in the client data that is already stored.
 */

public class Emite extends AppCompatActivity implements DateDialog.SelectData {

    /**
     * Input fields bound in onCreate with findViewById. txt_hora_c, txt_portes and the other
     * transport and cost fields are looked up only after the AT button listener that reads them is
     * registered. That works because click listeners run only after onCreate has returned.
     */
    EditText txtNome, txtMorada, txtEmail,
            txtCodigoPostal, txtPagou, txtLocalidade, txtDesc1, txtDesc2, txt_at,
            txt_carga, txt_cp_d, txt_descri,
            txt_valor_d, txt_localidade, txt_localidade_d, txt_deducao,
            txt_valor_e, txt_viatura, txtArmazemSaida, txtArmazemSaidaCodigo, txtArmazemEntradaCodigo,
            txt_portes, txt_data_c, txt_data, txt_hora_c, txt_hora_s, txt_total_p, txt_iva;
    /**
     * txtTotal always holds "Total: " followed by a DadosApp.formatoTotal value. The AT handler
     * parses that text back into a number, so any change to the prefix or format must be matched
     * there.
     */
    TextView txtTroco, txtTotal, txtTotal_s_iva, tv_isencao, tv_armazem;
    /**
     * Document kind (tbFac, tbFs) and payment method toggles; onCreate starts them as FS with cash
     * and routes each click to its own altera method. tbCheque also decides whether the paid
     * amount goes into the cheque slot of the Dvenda built for an AT code.
     */
    ToggleButton tbFac, tbFs, tbDinh, tbCheque, tbMB;
    EditText txtNif, txt_pais_d, txt_pais, txtArmazemEntrada, txt_descarga, txt_encargos, txt_pais1, txt_cp;
    /**
     * True when the screen size class is large or extra large; computed once in onCreate.
     */
    boolean tablet;
    /**
     * idDvenda is passed to every Ddvenda line built in the AT handler. idDvendar comes from the
     * id_dvendar extra and stays 0 when that extra is absent.
     */
    int idDvenda, idDvendar;
    /**
     * Change shown in txtTroco: pagou minus total, set when the paid field loses focus, and
     * negative when less than the total was paid. The AT handler shadows it with a local of the
     * same name that gates the withholding calculation.
     */
    double troco;
    /**
     * Amount paid, parsed from txtPagou when that field loses focus; the AT handler parses the
     * field into its own local instead of reading this one.
     */
    double pagou;
    /**
     * Working total, the base for both discount fields and for the change. It starts from the
     * total extra and is replaced by getTotal() after each discount or NIF change. A discount is
     * therefore always computed against the value before that refresh.
     */
    double total;
    /**
     * Taken from the totaliva extra and passed unchanged into the Dvenda built for an AT code; 0
     * when the extra is absent.
     */
    double totaliva;
    /**
     * Copied from the tipo, doc, serie and userid extras; each stays null when its extra is
     * absent.
     */
    String tipo, nrdoc, serie, userid;

    /**
     * Set from the recibo and estorna extras. recibo makes onCreate copy the client of an earlier
     * invoice and lock those fields. estorna makes it load an earlier document and reapply that
     * document's discount.
     */
    private boolean recibo, estorna;
    /**
     * Document type of the invoice whose client data is copied in receipt mode; paired with
     * serie_Rec and nrDoc_Rec below.
     */
    private String tipo_Rec;
    /**
     * serie_Rec and nrDoc_Rec complete the receipt invoice key, and idDvenda_estorna is the row id
     * read in reversal mode. The getIntExtra defaults 1 and -1 apply only when the extra is
     * present but holds no int.
     */
    private int serie_Rec, nrDoc_Rec, idDvenda_estorna;
    Button btnEmitir, btn_guardar_rascunho, btn_atualiza_total, btn_viaturas, btn_at, btn_moradas, btn_caixeiros;
    /**
     * Shown only when the document type contains GT or GD. Any selection other than position 0
     * reaches GeraEnvelope as true, together with fornecedor.
     */
    Spinner sp_clienteforncece;
    Fornecedor fornecedor;
    /**
     * Number of copies to print. It defaults to DadosApp.getNrVias for the document type. The
     * Emitir flow replaces it with 1 for a consumer-final sale when that option is on, or with the
     * value typed in the copies prompt.
     */
    private int nrVias;
    MyApplication myApplication;
    private TabHost tabHost;
    /**
     * Reset to a new empty list each time the AT handler starts building document lines.
     */
    ArrayList<StockGuiaTransporte> produtosGuiaArrayList;
    private CheckBox cb_valoriza;
    /**
     * Id of the client found for the current NIF: set by the NIF watcher on a match, -1 when the
     * NIF matches nobody, and 0 until the watcher first runs. The AT handler loads the client by
     * this id, and the other-addresses button opens only when it is above 0.
     */
    int codCliente;
    ArrayList<GuiasTransporteClass> arrayList;
    /**
     * Created only when the USA_CAIXEIROS preference is on. Its success path writes the result to
     * a file and asks whether to issue the invoice; its error path writes the error and reports
     * it.
     */
    private OngetOperacaoCallback ongetOperacaoCallback;
    /**
     * Becomes true only when the user confirms issuing after a successful caixeiro operation.
     */
    private boolean emite_fatura_caixeiros;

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
                startActivityForResult(it, 400);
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
                startActivityForResult(new Intent(Emite.this, OutrasMoradasActivity.class).putExtra("ID_CLIENTE", codCliente).putExtra("EMITE", true), 3);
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
                            if (txtNif.getText().equals("999999990")) {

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
                    if (Build.VERSION.SDK_INT >= 30) {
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
                    if (Build.VERSION.SDK_INT >= 30) {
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


}
