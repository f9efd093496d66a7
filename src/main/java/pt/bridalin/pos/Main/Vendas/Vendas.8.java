package pt.bridalin.pos.Main.Vendas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import pt.bridalin.pos.Class.Parameters;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.PedidosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.FamiliasAdapter;
import pt.bridalin.pos.Main.Adapters.ProdsRecyclerAdapter;
import pt.bridalin.pos.Main.Adapters.SubFamiliasAdapter;
import pt.bridalin.pos.Main.Classes.ContaClass;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.AutoFitGridLayoutManager;
import pt.bridalin.pos.Utilitarios.VisorCliente.VisorClienteFunc;

public class Vendas extends AppCompatActivity {
    private List<Produtos> prodsList;
    private double iva;
    public static Spinner sp_tipoDoc;
    public ArrayList<String> alSubFamilias;
    public ArrayList<Integer> alCodSubFamilias;
    DecimalFormat formaterQt;
    RecyclerView mRecyclerViewSubFam;
    public RecyclerView mRecyclerViewFam;
    public  RecyclerView.Adapter mAdapterFamilias;
    RecyclerView.Adapter mAdapterSubFamilias;
    public RecyclerView.LayoutManager mLayoutManagerFam;
    RecyclerView.LayoutManager mLayoutManagerSubFam;
    AlertDialog dialog1;
    private double total, qt;
    private boolean loadAutoSubFam;
    ArrayList<String> alFamilias;
    ArrayList<Integer> alCodFamilias;
    private int mSelectedPosFam;
    private int mSelectedPosSubFam;
    /**
     * These are static, so they are shared by every Vendas instance and keep their values across
     * activity recreation. Both start as "1".
     */
    public static String selectedFamilia = "1", selectedSubFamilia = "1";
    String selectedProdCod;
    public static boolean modoTablet, modo_landscape;
    public static Clientes clientes;
    MyApplication myApplication;
    List<ContaClass> contalist;
    TextView txtQt;
    TextView txtTotal;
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
}
