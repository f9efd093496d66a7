/*
 * Activity screen for a sale account that reprices menu lines stored in ProFaturarTabela, expands
 * menu compositions into Composto rows, checks the latest invoice of the current series and
 * handles the toolbar actions for adding products, price history and the customer. Every query
 * goes through the connection held by MyApplication, so getConnection must run before the table
 * fields or any of these helpers are used. The selected customer lives in the static
 * Vendas.clientes, shared with the rest of the sale flow, and each change to lines or customer
 * ends with atualizaLista refreshing the display.
 */
package pt.bridalin.pos.Main.Vendas;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.ClientesActivity;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Conta1 extends AppCompatActivity {
    ProdutosTabela produtosTabela;
    ProFaturarTabela proFaturarTabela;
    DvendaTabela dvendaTabela;
    SeriesTabela seriesTabela;

    /**
     * Set to false when the series warning dialog is confirmed.
     */
    private boolean existeSerie;
    /**
     * Series of the documents, read from MyApplication's document series as a string.
     */
    private String serie;
    TextView txtCliente;

    Button btn_remove_cliente;
    Button btn_adiciona_cliente;
    /**
     * Kept from onCreateOptionsMenu so the customer item can be retitled later; null until the
     * menu has been inflated.
     */
    Menu menu;
    MyApplication myApplication;


    /**
     * Splits the price of menu refpedido across its component lines, then refreshes the list.
     * Parent price, quantity and tipo come from the last line of the order with a menu value above
     * zero. If no Compped row is found, tipo stays 2 and nothing is repriced.
     */
    private void calculaPrecosMenu(int refpedido){
        double qtMenu = 0.0;
        double preco_final = 0.0;
        int tipo = 2;

        // Every later pass works on this one list, and changes are written back row by row with
        // updateProd.
        List<ProFaturar> lista = new ProFaturarTabela(myApplication.getDb()).getRefPedido(refpedido);
        //é o produto menu pai
        if(lista.size() > 0) {
            for(ProFaturar item : lista) {
                if (item.getMenu() > 0 ) {
                    String produto = item.getProduto();
                    Cursor c = new ComppedTabela(myApplication.getDb()).getDadosCodigo(item.getProduto());
                    if (c.getCount() > 0) {
                        c.moveToNext();
                        tipo = c.getInt(c.getColumnIndexOrThrow("tipo"));
                    }
                    Cursor cp = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(item.getProduto());
                    if (cp.getCount() > 0) {
                        cp.moveToNext();
                        // The parent's unit pvp1 is the amount to share out; when the product is
                        // not found, the line's own price times quantity is used.
                        preco_final = cp.getDouble(cp.getColumnIndexOrThrow("pvp1"));
                    } else {
                        preco_final = item.getPreco() * item.getQuantidade();
                    }
                    qtMenu= item.getQuantidade();
                }
            }
        } else {
            qtMenu = 0.0;
            preco_final = 0.0;
        }

        // Only tipo 1 menus are repriced; other types only get the final refresh.
        if(tipo == 1) {
            // soma is qtMenu times the sum of the rounded pvp1 of every component whose ref_menu
            // is refpedido, and it is the base for the proportional shares.
            double soma = 0;
            for(ProFaturar item : lista) {
                if (item.getRef_menu() == refpedido) {
                    Cursor cp = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(item.getProduto());
                    double preco = 0;
                    if (cp.getCount() > 0) {
                        cp.moveToNext();
                        preco = cp.getDouble(cp.getColumnIndexOrThrow("pvp1"));
                    }
                    soma += DadosApp.round(preco,DadosApp.NR_CASAS_DECIMAIS) * qtMenu;
                }
            }

            for(ProFaturar item : lista) {
                if (item.getRef_menu() == refpedido) {
                    Cursor cp = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(item.getProduto());
                    double preco = 0;
                    if (cp.getCount() > 0) {
                        cp.moveToNext();
                        preco = cp.getDouble(cp.getColumnIndexOrThrow("pvp1"));
                    }

                    Cursor cftr = new CompostoTabela(myApplication.getDb()).getDadosID(item.getNum_menu());
                    if (cftr.getCount() > 0) {
                        cftr.moveToNext();

                        // Only components whose Composto row has preco 0 are repriced; the others
                        // keep their stored price.
                        if (cftr.getInt(cftr.getColumnIndexOrThrow("preco")) == 0) {
                            //(pvp1 * qt)/soma = calculo proporcional
                            item.setPreco(DadosApp.round(DadosApp.round(preco,DadosApp.NR_CASAS_DECIMAIS) * qtMenu / soma * preco_final / qtMenu,DadosApp.NR_CASAS_DECIMAIS));
                            String numero_menu = "" + cftr.getInt(cftr.getColumnIndexOrThrow("pedido")) + "";
                            // The description is prefixed with the Composto pedido number only
                            // when it does not already start with it, so running this again does
                            // not stack prefixes.
                            if (item.getDescri().indexOf(numero_menu) != 0) { //se a descricao não tiver marcação
                                item.setDescri(cftr.getInt(cftr.getColumnIndexOrThrow("pedido")) + " - " + item.getDescri());
                            }
                            new ProFaturarTabela(myApplication.getDb()).updateProd("" + item.getCodigo(), item);
                        }
                    }
                }
            }

            // Lines whose menu value equals refpedido are zeroed: price and discount 0, iva 1.0,
            // plus a "# " prefix added once, so the menu total is carried only by the components.
            for(ProFaturar item : lista) {
                if (item.getMenu() == refpedido) {
                    item.setPreco(0.0);
                    item.setIva(1.0);
                    item.setDesconto(0.0);
                    if (item.getDescri().indexOf("#") != 0) { //se a referencia não tiver marcação
                        item.setDescri("# " + item.getDescri());
                    }
                    new ProFaturarTabela(myApplication.getDb()).updateProd("" + item.getCodigo(), item);
                }
            }
        }

        atualizaLista();
    }


    /**
     * Builds the choosable products of a menu from the Composto rows for produto and idreferencia,
     * attaching family and subfamily descriptions, or empty strings when the lookup finds nothing.
     * A row with a product gives one Composto with that product's description. A row with an empty
     * product gives one Composto per product of its family and subfamily, each reusing the row's
     * id, pedido, qt and flags. An empty result gives an empty list.
     */
    private List<Composto> carregaProdutosMenu(String produto, String idreferencia){
        List<Composto> prods = new ArrayList<>();

        String familia_desc = "";
        String subfamilia_desc = "";
        String produto_desc = "";

        Cursor c = new CompostoTabela(myApplication.getDb()).getDados(produto, idreferencia);
        if (c.getCount() > 0){
            while (c.moveToNext()) {
                // Descriptions are reset on each row, so a missing family or subfamily never
                // inherits the previous row's text.
                Cursor cf = new FamiliasTabela(myApplication.getDb()).getFamilia(c.getString(c.getColumnIndexOrThrow("familia")));
                if (cf.getCount() > 0) {
                    cf.moveToNext();
                    familia_desc = cf.getString(cf.getColumnIndexOrThrow("descri"));
                } else {
                    familia_desc = "";
                }
                Cursor cs = new SubFamiliasTabela(myApplication.getDb()).getSubFamilia(c.getString(c.getColumnIndexOrThrow("familia")), c.getString(c.getColumnIndexOrThrow("subfamilia")));
                if (cs.getCount() > 0) {
                    cs.moveToNext();
                    subfamilia_desc = cs.getString(cs.getColumnIndexOrThrow("descri"));
                } else {
                    subfamilia_desc = "";
                }

                //**para corrigir sem produto
                if (c.getString(c.getColumnIndexOrThrow("produto")).equals("")) {
                    // Expands a row without a product into every product that getProds2 returns
                    // for its family and subfamily; if there are none, the row adds nothing.
                    Cursor cp = new ProdutosTabela(myApplication.getDb()).getProds2(c.getString(c.getColumnIndexOrThrow("familia")), c.getString(c.getColumnIndexOrThrow("subfamilia")));
                    if (cp.getCount() > 0) {
                        while (cp.moveToNext()) {
                            prods.add(new Composto(
                                    c.getInt(c.getColumnIndexOrThrow("id")),
                                    c.getString(c.getColumnIndexOrThrow("pedido")),
                                    c.getString(c.getColumnIndexOrThrow("codigo")),
                                    c.getString(c.getColumnIndexOrThrow("familia")),
                                    familia_desc,
                                    c.getString(c.getColumnIndexOrThrow("subfamilia")),
                                    subfamilia_desc,
                                    cp.getString(cp.getColumnIndexOrThrow("codigo")),
                                    cp.getString(cp.getColumnIndexOrThrow("descri")),
                                    c.getDouble(c.getColumnIndexOrThrow("qt")),
                                    c.getInt(c.getColumnIndexOrThrow("preco")),
                                    c.getInt(c.getColumnIndexOrThrow("precomenu")),
                                    c.getInt(c.getColumnIndexOrThrow("acao")),
                                    c.getString(c.getColumnIndexOrThrow("unico"))
                            ));
                        }
                    }
                } else {


                    Cursor cp = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(c.getString(c.getColumnIndexOrThrow("produto")));
                    if (cp.getCount() > 0) {
                        cp.moveToNext();
                        produto_desc = cp.getString(cp.getColumnIndexOrThrow("descri"));
                    } else {
                        produto_desc = "";
                    }
                    cp.close();

                    prods.add(new Composto(
                            c.getInt(c.getColumnIndexOrThrow("id")),
                            c.getString(c.getColumnIndexOrThrow("pedido")),
                            c.getString(c.getColumnIndexOrThrow("codigo")),
                            c.getString(c.getColumnIndexOrThrow("familia")),
                            familia_desc,
                            c.getString(c.getColumnIndexOrThrow("subfamilia")),
                            subfamilia_desc,
                            c.getString(c.getColumnIndexOrThrow("produto")),
                            produto_desc,
                            c.getDouble(c.getColumnIndexOrThrow("qt")),
                            c.getInt(c.getColumnIndexOrThrow("preco")),
                            c.getInt(c.getColumnIndexOrThrow("precomenu")),
                            c.getInt(c.getColumnIndexOrThrow("acao")),
                            c.getString(c.getColumnIndexOrThrow("unico"))
                    ));
                }
            }

        }
        c.close();
        return prods;
    }

    /**
     * Returns true when the newest invoice of the current series has an order number whose
     * timestamp lies after the device clock. The date part (index 0) loses its slashes and the
     * time part (index 1) its colons, and together they must read as yyyyMMddHHmmss. With no
     * invoice, or with text that fails to parse (the exception is only printed), the result is
     * false.
     */
    private boolean existemDocsPosteriores(){
        Cursor c = new DvendaTabela(myApplication.getDb()).getNrOrdemUltimaFatura(myApplication.getSerieDocumentos().getSerie());
        if (c.getCount() > 0) {
            c.moveToNext();
            try {
                String dt = DadosApp.getNrOrdemInfo(this,c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordemc)),0).replaceAll("/","");
                String hr = DadosApp.getNrOrdemInfo(this,c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordemc)),1).replaceAll(":","");
                String dataFatura = dt+hr;
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = format.parse(dataFatura);
                if(date.after(new Date())){
                    return true;
                }

            } catch(ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void getConnection() {
        // Opens the connection and stores it in MyApplication, so every table helper created here
        // and elsewhere shares it.
        DatabaseHelper dh = new DatabaseHelper(this,null);
        myApplication.setDb(dh.getConnection());
        produtosTabela = new ProdutosTabela(myApplication.getDb());
        proFaturarTabela = new ProFaturarTabela(myApplication.getDb());
        dvendaTabela = new DvendaTabela(myApplication.getDb());
        seriesTabela = new SeriesTabela(myApplication.getDb());
    }

    /**
     * Loads the series string from the application's document series and shows a warning dialog
     * when serie is null.
     */
    private void carregaNrSerie(final Context context){
        //*** carrega o nr de serie
        serie = myApplication.getSerieDocumentos().getSerie()+"";
        //No caso de não existir serie, mostrar aviso
        if (serie==null) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.warning))
                    .setContentText("Numero de serie não foi carregado ou não existe.\nSelecione ou crie uma serie.")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            existeSerie = false;
                        }
                    })
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_conta and keeps the reference for later retitling.
        getMenuInflater().inflate(R.menu.menu_conta, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home returns RESULT_OK to the caller before closing.
            setResult(RESULT_OK);
            finish();
        }
        if (item.getItemId() == R.id.addbtn) {
            adicionarProduto();

        }
        if (item.getItemId() == R.id.btn_historico_preco) {
            // Opens the price history with request code 13, passing the selected customer id or an
            // empty string when there is none.
            startActivityForResult(new Intent(this, HistoricoPrecosActivity.class).putExtra("Cliente",(Vendas.clientes != null ? Vendas.clientes.getId()+"" : "")), 13);
        }
        if (item.getItemId() == R.id.btn_adiciona_cliente) {

            // Toggles the customer. With none selected, ClientesActivity opens with request code
            // 12. Otherwise the shared customer is cleared, the label goes back to "Consumidor
            // Final", the remove and add buttons swap visibility, and the list is refreshed.
            if(Vendas.clientes == null){
                startActivityForResult(new Intent(this, ClientesActivity.class), 12);
            } else if (Vendas.clientes != null) {
                Vendas.clientes = null;
                txtCliente.setText("Consumidor Final");
                btn_remove_cliente.setVisibility(View.GONE);
                btn_adiciona_cliente.setVisibility(View.VISIBLE);
                // The menu may not be inflated yet, so the title is changed only when the
                // reference exists.
                if (menu != null) {
                    menu.findItem(R.id.btn_adiciona_cliente).setTitle("Selecionar Cliente");
                }
                atualizaLista();

            }
        }
        return super.onOptionsItemSelected(item);
    }
}
