package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.Time;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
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
import pt.bridalin.pos.Main.Adapters.ContaAdapter;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.Main.ClientesActivity;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.BarcodeScanner.BarcodeScanner;
import pt.bridalin.pos.Utilitarios.OrientationLock.OrientationUtils;
import pt.bridalin.pos.Utilitarios.Relogio.Clock;
import pt.bridalin.pos.Utilitarios.Relogio.OnClockTickListner;

/**
 * Ecrã de vendas: escolha do tipo de documento, linhas da conta e emissão rápida.
 */
public class Vendas extends AppCompatActivity {
    MyApplication myApplication;

    boolean relogio;

    ActionBar actionBar;
    public static Spinner sp_tipoDoc;

    /**
     * Static, so the selected family and subfamily outlive this activity. They start at "1" until
     * a family list returns a first row.
     */
    public static String selectedFamilia = "1", selectedSubFamilia = "1";
    private boolean existeSerie;

    TextView txtNrFs;
    String nrdoc, userid;

    /**
     * Account total and VAT total. total drives the zero-value check and both totals are passed to
     * Emite.
     */
    private double total, iva;
    Button btn_conta, btn_transfere;

    Button btn_qt, btn_desc, btn_mais, btn_del, btn_scan, btn_docs, btn_clientes, btn_descri, btn_preco,
            btn_fatura_rapida, btn_recibos;


    Button btnPay, btn_transfere_conta, btn_alter_menu;
    /**
     * Quantity (or, from the price dialog, price) entered while no line was selected, held for the
     * next product added.
     */
    private double qtAddProd;

    /**
     * Static layout flags shared by every instance and read by other code through the class.
     */
    public static boolean modoTablet, modo_landscape;

    Button btn_novo;
    Button btn_contas, btn_menus;

    ContaAdapter contaAdapter;
    List<ContaClass> contalist;

    /**
     * Lines of the original document in a return. Quantity and price edits for positions 7 and 8
     * are capped against it.
     */
    public static List<ProFaturar> proFaturarList;
    /**
     * Static return and import flags. They survive recreation unless reset near the end of
     * onCreate.
     */
    public static boolean estorna, importa;
    /**
     * -1 means no original document is selected for a return.
     */
    public static int idDvenda_estorna = -1;
    /**
     * -1 means no draft is loaded. It is passed as "id_dvendar" on emission.
     */
    public static int idDvendar_rascunho = -1;
    /**
     * When true, the next creation keeps the return flags instead of resetting them. It is cleared
     * after that single use.
     */
    private boolean estorna_doc_emitido;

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

            Clock clock = new Clock(this);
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
                        startActivityForResult(new Intent(Vendas.this, Mesas.class).putExtra("TRANSFERE_CONTA", true), 10);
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
                    startActivityForResult(newIntent, 13);
                }
            });

            //botao docs emitidos
            btn_docs = (Button) findViewById(R.id.btn_docs);
            btn_docs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(Vendas.this, DocsEmitidos.class), 201);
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
                                startActivityForResult(newIntent, 14);
                                dialog.dismiss();
                            }
                        });

                        sub_fam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent newIntent = new Intent(Vendas.this, Add_SubFamilias.class);
                                startActivityForResult(newIntent, 15);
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
                                startActivityForResult(intentNew, 16);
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
                    startActivityForResult(newIntent, 202);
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
                    startActivityForResult(new Intent(Vendas.this, Mesas.class).putExtra("TRANSFERE_CONTA", true), 10);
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
}
