/*
 * Lets the user attach, to one product given by the CODIGO intent extra, a set of named entries
 * (Compped rows, each with tipo 1 or 2) and, under each entry, Composto lines that name a family,
 * a subfamily, an optional product and a price mode. The spinner and listCompped are always filled
 * together in the same order, so the spinner's selected position is used throughout as an index
 * into listCompped, and choosing an entry redraws its lines through prepareProdutosMenu. Adding
 * lines runs a chain of dialogs: families, then subfamilies, then checkable products, then a
 * price-mode dialog whose buttons write the rows. The options menu adds and deletes entries, and
 * tapping a saved line offers to delete it. ComposicaoAdapter drives the picker dialogs and
 * CompostoAdapter the saved lines.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Composto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Compped;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CompostoTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ComppedTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * All screen state lives in fields because the nested anonymous handlers, several dialogs deep,
 * read and replace it long after onCreate returns. Each loader method rebuilds its list from
 * scratch instead of appending, so a field always reflects the last query run for it.
 */
public class ComposicaoActivity extends AppCompatActivity {

    /**
     * Intent extra key whose string value is the product code. onCreate reads it once, and every
     * query and insert on this screen is keyed by that value.
     */
    public static final String CODIGO = "CODIGO";
    Button btn_adiciona_produto;
    ToggleButton btn_menu, btn_suplemento;
    Spinner sp_menu_suplementos;
    /**
     * Starts empty and is then replaced by the intent extra, which is null if the caller left
     * CODIGO out. It is the lookup key for produtos and the codigo stored on every Compped and
     * Composto row created here.
     */
    String codigoProduto = "";
    /**
     * Null when no product matches the code. The title is then left unchanged and
     * prepareMenuSuplementos is not run from onCreate, so the spinner starts with no adapter and
     * the add button stays hidden.
     */
    Produtos produtos;

    MyApplication myApplication;
    RecyclerView rv_produtos_menu;
    /**
     * Values written to a Composto's price field by the five buttons of the price dialog and
     * turned back into the labels below by CompostoAdapter: 0 marks the price as included, and 1
     * to 4 pick one of the four sale prices.
     */
    public static final int PRECO_INCLUIDO = 0;
    public static final int PRECO_VENDA_1 = 1;
    public static final int PRECO_VENDA_2 = 2;
    public static final int PRECO_VENDA_3 = 3;
    public static final int PRECO_VENDA_4 = 4;
    /**
     * Labels shown after "Preço de Venda: " in each saved line, one per price constant above,
     * matched by the switch in CompostoAdapter.ViewHolder.setData.
     */
    public static final String INCLUIDO = "Preco Incluido";
    public static final String PVP1 = "Preco Venda 1";
    public static final String PVP2 = "Preco Venda 2";
    public static final String PVP3 = "Preco Venda 3";
    public static final String PVP4 = "Preco Venda 4";
    /**
     * Kept in a field because the price buttons' click handlers are created before the dialog
     * itself and must dismiss it. It is assigned just before show(), so it is set by the time any
     * button can be tapped.
     */
    AlertDialog dialogPrecoVenda;
    /**
     * Family picker, stored in a field so the family click handler, created before the dialog, can
     * dismiss it once a family is chosen.
     */
    AlertDialog dialogFamilias;
    /**
     * Rebuilt by carregaFamilias alongside the picker items, one Familias per cursor row, each
     * time the family picker opens.
     */
    List<Familias> listFamilias;
    List<SubFamilias> listSubFamilias;
    /**
     * Subfamily picker, stored so the subfamily click handler can dismiss it before opening the
     * products dialog.
     */
    AlertDialog dialogSubFamilias;
    /**
     * Full Produtos objects for the subfamily shown last in the product picker, in cursor order.
     * The price handlers look items up here by id to get the product code they check and store.
     */
    List<Produtos> listProdutos;
    /**
     * This product's entries, index-aligned with the spinner's string adapter. Every
     * getSelectedItemPosition() on this screen is used as an index into it, so the two must only
     * ever be rebuilt together, which prepareMenuSuplementos does.
     */
    List<Compped> listCompped;
    /**
     * Items of the product picker. The adapter copies this list but shares the item objects, so
     * checkbox taps in the dialog change the selecionado flags seen here, and the price handlers
     * read the user's choice from this list.
     */
    List<ComposicaoClass> listProdutosSelecionados;
    /**
     * Order matters here: the product is read before the toolbar because the title comes from its
     * description, all listeners are attached before the entries load, and the spinner listener
     * that loads lines is registered last. The buttons act on whatever entry the spinner shows at
     * the moment they are tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composicao);
        myApplication = (MyApplication) getApplicationContext();
        // getStringExtra returns null when the extra is missing, and that null is passed on to
        // getProdutoCodigo unchanged.
        codigoProduto = getIntent().getStringExtra(CODIGO);

        // The product row is loaded once; later changes to it made elsewhere are not picked up
        // while this screen stays open.
        produtos = new ProdutosTabela(myApplication.getDb()).getProdutoCodigo(codigoProduto);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPopupTheme(R.style.CustomPopupTheme);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            if (produtos != null)
                getSupportActionBar().setTitle(produtos.getDescri() + "");
        }


        rv_produtos_menu = (RecyclerView) findViewById(R.id.rv_produtos_menu);
        sp_menu_suplementos = (Spinner) findViewById(R.id.sp_menu_suplementos);
        btn_adiciona_produto = (Button) findViewById(R.id.btn_adiciona_produto);
        btn_menu = (ToggleButton) findViewById(R.id.btn_menu);
        btn_suplemento = (ToggleButton) findViewById(R.id.btn_suplemento);

        // Hidden until prepareMenuSuplementos finds at least one entry, since new lines are always
        // attached to the selected entry's pedido.
        btn_adiciona_produto.setVisibility(View.GONE);
        // Makes the two toggles behave as a pair and moves the entries to tipo 1. Calling
        // setChecked(true) inside the handler keeps a second tap from unchecking the toggle. With
        // no entries nothing is written, but the toggle state still changes, and that state
        // decides the tipo of the next entry added from the options menu.
        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_menu.setChecked(true);
                btn_suplemento.setChecked(false);
                if (listCompped != null && listCompped.size() > 0) {
                    List<Compped> list = new ArrayList<>();
                    // Only the selected entry's codigo is used; every Compped row returned for
                    // that code is then rewritten, not just the selected one.
                    String codigo = listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getCodigo();
                    Cursor dadosCodigo = new ComppedTabela(myApplication.getDb()).getDadosCodigo(codigo);
                    // Rows are first read into new Compped objects that carry the row's own id,
                    // pedido, codigo and descricao but a fixed tipo of 1; the updates run after
                    // the cursor has been read through.
                    if (dadosCodigo.getCount() > 0) {
                        while (dadosCodigo.moveToNext()) {
                            list.add(new Compped(dadosCodigo.getInt(dadosCodigo.getColumnIndexOrThrow("id")),
                                    dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("pedido")),
                                    dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("codigo")),
                                    1,
                                    dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("descricao"))));
                        }
                    }
                    dadosCodigo.close();
                    // atualiza is keyed by each row's id, so pedido, codigo and descricao are
                    // written back as read and only tipo changes to 1.
                    for (Compped cm : list) {
                        new ComppedTabela(myApplication.getDb()).atualiza(cm.getId(), cm);
                    }
                }

            }
        });
        // Mirror of the menu toggle, writing tipo 2. It tests the spinner adapter instead of
        // listCompped; since both are filled together, a non-empty adapter means listCompped holds
        // the selected index.
        btn_suplemento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_suplemento.setChecked(true);
                btn_menu.setChecked(false);
                List<Compped> list = new ArrayList<>();
                // Stays "-1" when the spinner has no adapter or no entries, and the query below
                // still runs with that value.
                String codigo = "-1";
                if (sp_menu_suplementos.getAdapter() != null && sp_menu_suplementos.getAdapter().getCount() > 0) {
                    codigo = listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getCodigo();
                }
                // Same read-then-update sequence as the menu toggle: every row returned for the
                // code is copied with tipo 2 and written back by id.
                Cursor dadosCodigo = new ComppedTabela(myApplication.getDb()).getDadosCodigo(codigo);
                if (dadosCodigo.getCount() > 0) {
                    while (dadosCodigo.moveToNext()) {
                        list.add(new Compped(dadosCodigo.getInt(dadosCodigo.getColumnIndexOrThrow("id")),
                                dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("pedido")),
                                dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("codigo")),
                                2,
                                dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("descricao"))));
                    }
                }
                dadosCodigo.close();
                for (Compped cm : list) {
                    new ComppedTabela(myApplication.getDb()).atualiza(cm.getId(), cm);
                }
            }
        });

        // Starts the add-lines flow for the selected entry. Each level's dialog is built inside
        // the previous level's click handler, so the family id and subfamily id are captured as
        // final locals and reach the price handlers through the closures.
        btn_adiciona_produto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItemPosition() is -1 when the spinner has no selected item, which
                // would make every later listCompped.get fail, so the flow stops here with an
                // error dialog.
                if (sp_menu_suplementos.getSelectedItemPosition() == -1) {
                    new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("ERRO")
                            .setContentText("Crie um Menu/Suplemento primeiro")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                    // Returning here keeps the family picker from opening while no entry exists.
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ComposicaoActivity.this);
                LayoutInflater inflater = LayoutInflater.from(ComposicaoActivity.this);
                // Inflated with a null parent because the view is handed to an AlertDialog rather
                // than an existing layout; the same layout is reused for all three picker levels.
                View view1 = inflater.inflate(R.layout.popup_tabela_adiciona_composto, null);
                RecyclerView rv_produtos = (RecyclerView) view1.findViewById(R.id.rv_produtos);
                rv_produtos.setLayoutManager(new LinearLayoutManager(ComposicaoActivity.this, LinearLayoutManager.VERTICAL, false));
                // carregaFamilias fills the list before the dialog is created. The family picker
                // runs in non-product mode, so a tap on a family calls this listener rather than
                // toggling a checkbox.
                carregaFamilias(rv_produtos, new ComposicaoAdapter.ItemListener() {
                    @Override
                    public void onItemClick(ComposicaoClass item) {
                        dialogFamilias.dismiss();
                        // The picker item id is the family's _id column, kept final so the nested
                        // handlers can store it in the Composto rows.
                        final int idFamilias = item.getId();

                        AlertDialog.Builder builder = new AlertDialog.Builder(ComposicaoActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(ComposicaoActivity.this);
                        View view1 = inflater.inflate(R.layout.popup_tabela_adiciona_composto, null);
                        RecyclerView rv_produtos = (RecyclerView) view1.findViewById(R.id.rv_produtos);
                        rv_produtos.setLayoutManager(new LinearLayoutManager(ComposicaoActivity.this, LinearLayoutManager.VERTICAL, false));
                        // The family id is turned into text because carregaSubFamilias passes it
                        // as a string to getSubFamilias.
                        carregaSubFamilias(rv_produtos, "" + idFamilias, new ComposicaoAdapter.ItemListener() {
                            @Override
                            public void onItemClick(ComposicaoClass item) {
                                dialogSubFamilias.dismiss();


                                // The subfamily's _id, kept final for the price handlers; the same
                                // value is also passed to carregaProdutos through item.getId().
                                final int idSubFamilias = item.getId();

                                AlertDialog.Builder builder = new AlertDialog.Builder(ComposicaoActivity.this);
                                // Not cancelable, so the products dialog closes only through
                                // Guardar or Cancelar.
                                builder.setCancelable(false);
                                LayoutInflater inflater = LayoutInflater.from(ComposicaoActivity.this);
                                View view1 = inflater.inflate(R.layout.popup_tabela_adiciona_composto, null);
                                RecyclerView rv_produtos = (RecyclerView) view1.findViewById(R.id.rv_produtos);
                                rv_produtos.setLayoutManager(new LinearLayoutManager(ComposicaoActivity.this, LinearLayoutManager.VERTICAL, false));
                                // carregaProdutos rebuilds listProdutos and
                                // listProdutosSelecionados, which the price handlers read later.
                                // Its listener is empty because in product mode a tap toggles the
                                // checkbox and never calls it.
                                carregaProdutos(rv_produtos, idFamilias, item.getId(), new ComposicaoAdapter.ItemListener() {
                                    @Override
                                    public void onItemClick(ComposicaoClass item) {

                                    }
                                });
                                builder.setView(view1);
                                // Opens the price-mode dialog. AlertDialog closes the products
                                // dialog when this handler returns, but listProdutosSelecionados
                                // keeps the checked state the price buttons will read, so the
                                // choice survives the dialog closing.
                                builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(ComposicaoActivity.this);
                                        // Closes the price dialog without inserting any row; the
                                        // checks made in the products dialog are then not used.
                                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface di, int i) {
                                                di.dismiss();
                                            }
                                        });
                                        LayoutInflater inflater = LayoutInflater.from(ComposicaoActivity.this);
                                        View view1 = inflater.inflate(R.layout.popup_preco_venda, null);

                                        // The five buttons run the same steps and differ only in
                                        // the price constant they store.
                                        Button btn_preco_incluido = (Button) view1.findViewById(R.id.btn_preco_incluido);
                                        Button btn_preco_1 = (Button) view1.findViewById(R.id.btn_preco_1);
                                        Button btn_preco_2 = (Button) view1.findViewById(R.id.btn_preco_2);
                                        Button btn_preco_3 = (Button) view1.findViewById(R.id.btn_preco_3);
                                        Button btn_preco_4 = (Button) view1.findViewById(R.id.btn_preco_4);

                                        btn_preco_incluido.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogPrecoVenda.dismiss();
                                                dialogInterface.dismiss();

                                                // Stays true only when no item is checked, including
                                                // items pre-checked because they were already saved;
                                                // any check, new or old, suppresses the
                                                // whole-subfamily row.
                                                boolean vazia = true;

                                                for (ComposicaoClass cp : listProdutosSelecionados) {
                                                    if (cp.isSelecionado()) {
                                                        vazia = false;

                                                        // Checked items are matched to listProdutos by id
                                                        // rather than position, which yields the product
                                                        // code that both the existence test and the new row
                                                        // need.
                                                        for (int i = 0; i < listProdutos.size(); i++) {
                                                            if (listProdutos.get(i).getId() == cp.getId()) {

                                                                // Products already saved for this entry are skipped,
                                                                // so saving the same selection again never
                                                                // duplicates a line. Unchecking a saved product does
                                                                // not remove it, because this loop only inserts.
                                                                if (!new CompostoTabela(myApplication.getDb()).existeProdutoPedido(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido()
                                                                        , listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getCodigo(), listProdutos.get(i).getCodigo())) {
                                                                    // The new row gets -1 as id, the selected entry's
                                                                    // pedido, this product's code, the picked family and
                                                                    // subfamily ids as text, the product code, a 1, the
                                                                    // price constant, two more 1s and a fresh string
                                                                    // from generateUniqueString(10).
                                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                                            codigoProduto, idFamilias + "", idSubFamilias + "", listProdutos.get(i).getCodigo(), 1, PRECO_INCLUIDO,
                                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                                        // The lines list is rebuilt after every successful
                                                                        // insert, so checking several products redraws it
                                                                        // once per inserted row.
                                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                                    } else {
                                                                        // Shown per failed insert, so several failures in
                                                                        // one save stack several error dialogs.
                                                                        new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Erro ao inserir Produto ao menu")
                                                                                .setConfirmText("Ok")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // Logs each picker item's name under one of two tags
                                                // according to its check state; it does not affect
                                                // the rows written.
                                                for (ComposicaoClass cp : listProdutosSelecionados) {
                                                    if (cp.isSelecionado()) {
                                                        Log.v("Lista_Selecionados", cp.getNome());
                                                    } else {
                                                        Log.v("Lista_Nao_selecionados", cp.getNome());
                                                    }
                                                }


                                                if (vazia) {
                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                            codigoProduto, idFamilias + "", idSubFamilias + "", "", 1, PRECO_INCLUIDO,
                                                            0, 1, DadosApp.generateUniqueString(10)))) {
                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                    }
                                                }
                                            }
                                        });

                                        // Same steps as the included-price handler, storing
                                        // PRECO_VENDA_1 in each new row; its whole-subfamily row
                                        // passes 1 as the ninth argument.
                                        btn_preco_1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogPrecoVenda.dismiss();
                                                dialogInterface.dismiss();

                                                boolean vazia = true;

                                                for (ComposicaoClass cp : listProdutosSelecionados) {
                                                    if (cp.isSelecionado()) {
                                                        vazia = false;
                                                        for (int i = 0; i < listProdutos.size(); i++) {
                                                            if (listProdutos.get(i).getId() == cp.getId()) {
                                                                if (!new CompostoTabela(myApplication.getDb()).existeProdutoPedido(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido()
                                                                        , listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getCodigo(), listProdutos.get(i).getCodigo())) {
                                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                                            codigoProduto, idFamilias + "", idSubFamilias + "", listProdutos.get(i).getCodigo(), 1, PRECO_VENDA_1,
                                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                                    } else {
                                                                        new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Erro ao inserir produto ao menu")
                                                                                .setConfirmText("Ok")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                if (vazia) {
                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                            codigoProduto, idFamilias + "", idSubFamilias + "", "", 1, PRECO_VENDA_1,
                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                    }
                                                }
                                            }
                                        });
                                        // Same steps, storing PRECO_VENDA_2.
                                        btn_preco_2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogPrecoVenda.dismiss();
                                                dialogInterface.dismiss();

                                                boolean vazia = true;

                                                for (ComposicaoClass cp : listProdutosSelecionados) {
                                                    if (cp.isSelecionado()) {
                                                        vazia = false;
                                                        for (int i = 0; i < listProdutos.size(); i++) {
                                                            if (listProdutos.get(i).getId() == cp.getId()) {
                                                                if (!new CompostoTabela(myApplication.getDb()).existeProdutoPedido(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido()
                                                                        , listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getCodigo(), listProdutos.get(i).getCodigo())) {
                                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                                            codigoProduto, idFamilias + "", idSubFamilias + "", listProdutos.get(i).getCodigo(), 1, PRECO_VENDA_2,
                                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                                    } else {
                                                                        new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Erro ao inserir produto ao menu")
                                                                                .setConfirmText("Ok")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                if (vazia) {
                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                            codigoProduto, idFamilias + "", idSubFamilias + "", "", 1, PRECO_VENDA_2,
                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                    }
                                                }
                                            }
                                        });
                                        // Same steps, storing PRECO_VENDA_3.
                                        btn_preco_3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogPrecoVenda.dismiss();
                                                dialogInterface.dismiss();

                                                boolean vazia = true;

                                                for (ComposicaoClass cp : listProdutosSelecionados) {
                                                    if (cp.isSelecionado()) {
                                                        vazia = false;
                                                        for (int i = 0; i < listProdutos.size(); i++) {
                                                            if (listProdutos.get(i).getId() == cp.getId()) {
                                                                if (!new CompostoTabela(myApplication.getDb()).existeProdutoPedido(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido()
                                                                        , listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getCodigo(), listProdutos.get(i).getCodigo())) {

                                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                                            codigoProduto, idFamilias + "", idSubFamilias + "", listProdutos.get(i).getCodigo(), 1, PRECO_VENDA_3,
                                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                                    } else {
                                                                        new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Erro ao inserir produto ao menu")
                                                                                .setConfirmText("Ok")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                if (vazia) {
                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                            codigoProduto, idFamilias + "", idSubFamilias + "", "", 1, PRECO_VENDA_3,
                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                    }
                                                }
                                            }
                                        });
                                        // Same steps, storing PRECO_VENDA_4.
                                        btn_preco_4.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogPrecoVenda.dismiss();
                                                dialogInterface.dismiss();

                                                boolean vazia = true;

                                                for (ComposicaoClass cp : listProdutosSelecionados) {
                                                    if (cp.isSelecionado()) {
                                                        vazia = false;
                                                        for (int i = 0; i < listProdutos.size(); i++) {
                                                            if (listProdutos.get(i).getId() == cp.getId()) {
                                                                if (!new CompostoTabela(myApplication.getDb()).existeProdutoPedido(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido()
                                                                        , listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getCodigo(), listProdutos.get(i).getCodigo())) {
                                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                                            codigoProduto, idFamilias + "", idSubFamilias + "", listProdutos.get(i).getCodigo(), 1, PRECO_VENDA_4,
                                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                                                    } else {
                                                                        new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                                                .setTitleText("Erro")
                                                                                .setContentText("Erro ao inserir produto ao menu")
                                                                                .setConfirmText("Ok")
                                                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                                                    @Override
                                                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                                                        sweetAlertDialog.dismissWithAnimation();
                                                                                    }
                                                                                }).show();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                if (vazia) {
                                                    if (new CompostoTabela(myApplication.getDb()).insere(new Composto(-1, listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido(),
                                                            codigoProduto, idFamilias + "", idSubFamilias + "", "", 1, PRECO_VENDA_4,
                                                            1, 1, DadosApp.generateUniqueString(10)))) {
                                                        prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());

                                                    }
                                                }
                                            }
                                        });


                                        builder.setView(view1);
                                        // Assigned to the field before show(), because every price
                                        // button above dismisses the dialog through
                                        // dialogPrecoVenda.
                                        dialogPrecoVenda = builder.create();
                                        // Not cancelable, so the price dialog closes only through
                                        // one of the five price buttons or Cancelar.
                                        dialogPrecoVenda.setCancelable(false);

                                        dialogPrecoVenda.show();

                                    }
                                });
                                // Cancelar on the products dialog dismisses dialogSubFamilias
                                // along with itself, so all picker levels are closed and nothing
                                // is written.
                                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        dialogSubFamilias.dismiss();
                                        di.dismiss();
                                    }
                                });
                                builder.setCancelable(false);
                                // The products dialog is not kept in a field; the price handlers
                                // reach it through the dialogInterface captured by Guardar.
                                builder.create().show();
                                dialogSubFamilias.dismiss();
                            }
                        });
                        // Subfamily picker setup mirrors the family picker: list filled first,
                        // then a Cancelar button that closes only this dialog.
                        builder.setView(view1);
                        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        });
                        // Stored in the field before show() so the subfamily click handler above
                        // can dismiss it once a subfamily is chosen.
                        dialogSubFamilias = builder.create();
                        dialogSubFamilias.setCancelable(false);
                        dialogSubFamilias.show();
                    }
                });

                builder.setView(view1);
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });
                // Stored before show() so the family click handler can dismiss it; not cancelable,
                // so it closes only through a family tap or Cancelar.
                dialogFamilias = builder.create();
                dialogFamilias.setCancelable(false);
                dialogFamilias.show();
            }
        });


        // The lines list needs its layout manager before prepareProdutosMenu installs an adapter
        // on it.
        rv_produtos_menu.setLayoutManager(new LinearLayoutManager(ComposicaoActivity.this, LinearLayoutManager.VERTICAL, false));

        // Entries load only for a known product; otherwise the spinner has no adapter, the add
        // button stays hidden and both toggles keep their layout state.
        if (produtos != null) {
            prepareMenuSuplementos(codigoProduto);
        }
        // Fires for the spinner's initial selection once it is laid out and on every later change,
        // loading the lines of the entry at that position. Because listCompped follows the
        // spinner's order, i indexes it directly.
        sp_menu_suplementos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                prepareProdutosMenu(listCompped.get(i).getPedido());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Reads every family into two lists in cursor order: the picker items keep only _id and
     * descri, unchecked, and the Familias objects add IRS and codigo. It then installs a
     * non-product-mode adapter on the given view so taps reach itemListener. An empty table leaves
     * the picker with an empty adapter and only Cancelar to leave.
     */
    private void carregaFamilias(RecyclerView rv_produtos, ComposicaoAdapter.ItemListener itemListener) {
        List<ComposicaoClass> list = new ArrayList<>();
        listFamilias = new ArrayList<>();
        Cursor dados = new FamiliasTabela(myApplication.getDb())
                .getDados();
        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                list.add(new ComposicaoClass(dados.getInt(dados.getColumnIndexOrThrow("_id")),
                        dados.getString(dados.getColumnIndexOrThrow("descri")),
                        false));
                listFamilias.add(new Familias(dados.getInt(dados.getColumnIndexOrThrow("_id")),
                        dados.getString(dados.getColumnIndexOrThrow("descri")),
                        dados.getDouble(dados.getColumnIndexOrThrow("IRS")),
                        dados.getString(dados.getColumnIndexOrThrow("codigo")),
                        false
                ));
            }
        }
        dados.close();
        rv_produtos.setAdapter(new ComposicaoAdapter(ComposicaoActivity.this, list, false, itemListener));
    }

    /**
     * Same pattern for the subfamilies of one family, with idFamilia passed as text to
     * getSubFamilias. The picker item id is the subfamily's _id, which the click handler stores as
     * the Composto subfamilia value and passes on to carregaProdutos.
     */
    private void carregaSubFamilias(RecyclerView rv_produtos, String idFamilia, ComposicaoAdapter.ItemListener itemListener) {
        List<ComposicaoClass> list = new ArrayList<>();
        listSubFamilias = new ArrayList<>();
        Cursor dados = new SubFamiliasTabela(myApplication.getDb())
                .getSubFamilias(idFamilia);
        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                list.add(new ComposicaoClass(dados.getInt(dados.getColumnIndexOrThrow("_id")),
                        dados.getString(dados.getColumnIndexOrThrow("descri")),
                        false));
                listSubFamilias.add(new SubFamilias(dados.getString(dados.getColumnIndexOrThrow("codigo")),
                        dados.getString(dados.getColumnIndexOrThrow("codigoFamilia")),
                        dados.getString(dados.getColumnIndexOrThrow("descri")),
                        dados.getInt(dados.getColumnIndexOrThrow("familia")),
                        dados.getInt(dados.getColumnIndexOrThrow("_id")),
                        false
                ));
            }
        }
        dados.close();

        rv_produtos.setAdapter(new ComposicaoAdapter(ComposicaoActivity.this, list, false, itemListener));
    }

    /**
     * Builds the checkable product list for one family and subfamily pair, plus the matching
     * Produtos objects. Each item is pre-checked when the product is already saved for the
     * selected entry, so this reads listCompped at the spinner position and relies on a selection
     * existing, which the add button enforces. Both lists are reset first, so they always describe
     * only the subfamily opened last.
     */
    private void carregaProdutos(RecyclerView rv_produtos, int idFamilias, int idSubFamilias, ComposicaoAdapter.ItemListener itemListener) {
        listProdutosSelecionados = new ArrayList<>();
        listProdutos = new ArrayList<>();
        Cursor dados = new ProdutosTabela(myApplication.getDb())
                .getProds2(idFamilias + "", idSubFamilias + "");
        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                // The check uses the selected entry's pedido and codigo plus this row's product
                // code, the same three values the price handlers test before inserting.
                if (new CompostoTabela(myApplication.getDb()).existeProdutoPedido(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido()
                        , listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getCodigo(), dados.getString(dados.getColumnIndexOrThrow("codigo")))) {
                    listProdutosSelecionados.add(new ComposicaoClass(dados.getInt(dados.getColumnIndexOrThrow("_id")),
                            dados.getString(dados.getColumnIndexOrThrow("descri")),
                            true));
                } else {
                    listProdutosSelecionados.add(new ComposicaoClass(dados.getInt(dados.getColumnIndexOrThrow("_id")),
                            dados.getString(dados.getColumnIndexOrThrow("descri")),
                            false));
                }
                // dataac stays null when the stored text does not parse with FORMATO_DATA_SQLITE;
                // the ParseException is caught and ignored, so the product is still added.
                Date dataac = null;

                try {
                    dataac = DadosApp.FORMATO_DATA_SQLITE.parse(dados.getString(dados.getColumnIndexOrThrow("dataac")));
                } catch (ParseException e) {
                }

                // codigoFamilia and codigoTipoP are read once because they feed both the Produtos
                // fields and the nested Familias and SubFamilias objects.
                String codigofamilia = dados.getString(dados.getColumnIndexOrThrow("codigoFamilia"));
                String codigotipop = dados.getString(dados.getColumnIndexOrThrow("codigoTipoP"));


                // Familia and tipo hold the family and subfamily ids; tipo is what goes into
                // setSubfamilia and into the SubFamilias object's id.
                int familiasId = dados.getInt(dados.getColumnIndexOrThrow("Familia"));
                int subId = dados.getInt(dados.getColumnIndexOrThrow("tipo"));
                String codigo = dados.getString(dados.getColumnIndexOrThrow("codigo"));
                int indexFamiliaDescri = dados.getColumnIndexOrThrow("familias_descri");
                int indexFamiliaSubDescri = dados.getColumnIndexOrThrow("subfamilias_descri");


                // Both descriptions default to null and are read from the familias_descri and
                // subfamilias_descri columns of the same row; they decide below whether the nested
                // objects are built.
                String familiaDescri = null;
                String subFamiliaDescri = null;


                if (indexFamiliaDescri >= 0)
                    familiaDescri = dados.getString(indexFamiliaDescri);

                if (indexFamiliaSubDescri >= 0)
                    subFamiliaDescri = dados.getString(indexFamiliaSubDescri);


                // Builds a Produtos with synced set to false. Familias and SubFamilias objects are
                // attached only when the id is positive and the description is not blank by
                // StringUtils.isBlank, so a product with family id 0 or an empty family
                // description gets null there. Both nested objects take their ordem from the
                // product row.
                listProdutos.add(new ProdutosBuilder()
                        .setFamilia(familiasId)
                        .setSubfamilia(subId)
                        .setPrecoCusto(dados.getDouble(dados.getColumnIndexOrThrow("preco_custo")))
                        .setPedeqt(dados.getInt(dados.getColumnIndexOrThrow("pedeqt")))
                        .setPedepreco(dados.getInt(dados.getColumnIndexOrThrow("pedepreco")))
                        .setBarras(dados.getString(dados.getColumnIndexOrThrow("Barras")))
                        .setDescri(dados.getString(dados.getColumnIndexOrThrow("descri")))
                        .setPrecovenda1(dados.getDouble(dados.getColumnIndexOrThrow("pvp1")))
                        .setPrecovenda2(dados.getDouble(dados.getColumnIndexOrThrow("pvp2")))
                        .setPrecovenda3(dados.getDouble(dados.getColumnIndexOrThrow("pvp3")))
                        .setPrecovenda4(dados.getDouble(dados.getColumnIndexOrThrow("pvp4")))
                        .setIva(dados.getInt(dados.getColumnIndexOrThrow("Iva")))
                        .setUnidade(dados.getInt(dados.getColumnIndexOrThrow("Unidade")))
                        .setFavorito(dados.getInt(dados.getColumnIndexOrThrow("favorito")))
                        .setId(dados.getInt(dados.getColumnIndexOrThrow("_id")))
                        .setCodigo(codigo)
                        .setBotao(dados.getString(dados.getColumnIndexOrThrow("botao")))
                        .setDataac(dataac)
                        .setCodigoFamilia(codigofamilia)
                        .setCodigoSubFamilia(codigotipop)
                        .setSynced(false)
                        .setFamiliasObject(familiasId <= 0 || StringUtils.isBlank(familiaDescri) ? null : new Familias(familiasId, familiaDescri,
                                dados.getDouble(dados.getColumnIndexOrThrow("IRS")),
                                codigofamilia,
                                dados.getInt(dados.getColumnIndexOrThrow("ordem")),
                                false))
                        .setSubFamiliaObject(subId <= 0 || StringUtils.isBlank(subFamiliaDescri) ? null : new SubFamilias(codigotipop,
                                codigofamilia,
                                subFamiliaDescri,
                                familiasId,
                                subId,
                                dados.getInt(dados.getColumnIndexOrThrow("ordem")),
                                false))
                        .setCodmotivo(dados.getString(dados.getColumnIndexOrThrow("codmotivo")))
                        .setOrdem(dados.getInt(dados.getColumnIndexOrThrow("ordem")))
                        .createProdutos());
                // The adapter is replaced on every row, each time with a copy of the items read so
                // far, so after the last row it holds them all. With no rows no adapter is set,
                // and the dialog shows an empty list.
                rv_produtos.setAdapter(new ComposicaoAdapter(ComposicaoActivity.this, listProdutosSelecionados, true, itemListener));

            }
        }
        dados.close();
    }

    /**
     * Rebuilds the lines list for one entry: reads its Composto rows for this product, resolves
     * family, subfamily and product descriptions with one lookup each per row, and installs a
     * CompostoAdapter whose tap offers deletion. A lookup that finds no row leaves that name as an
     * empty string.
     */
    private void prepareProdutosMenu(String pedido) {
        List<Composto> list = new ArrayList<>();
        Cursor dados = new CompostoTabela(myApplication.getDb()).getDados(pedido, codigoProduto);
        if (dados.getCount() > 0) {
            while (dados.moveToNext()) {
                // The family lookup takes the familia column as text, while the subfamily lookup
                // reads the subfamilia column as an int for getSubFamilia3.
                Cursor familia = new FamiliasTabela(myApplication.getDb()).getFamilia(dados.getString(dados.getColumnIndexOrThrow("familia")));
                String familiaNome = "";
                String subfamiliaNome = "";
                String produtoNome = "";

                if (familia.getCount() > 0) {
                    familia.moveToNext();
                    familiaNome = familia.getString(familia.getColumnIndexOrThrow("descri"));
                }
                familia.close();
                Cursor subfamilia = new SubFamiliasTabela(myApplication.getDb()).getSubFamilia3(dados.getInt(dados.getColumnIndexOrThrow("subfamilia")));
                if (subfamilia.getCount() > 0) {
                    subfamilia.moveToNext();
                    subfamiliaNome = subfamilia.getString(subfamilia.getColumnIndexOrThrow("descri"));
                }
                subfamilia.close();
                if (dados.getString(dados.getColumnIndexOrThrow("produto")).equals("")) {
                    produtoNome = "Todos os Produtos";
                } else {
                    Cursor produto = new ProdutosTabela(myApplication.getDb()).getDadosPorCodigo(dados.getString(dados.getColumnIndexOrThrow("produto")));
                    if (produto.getCount() > 0) {
                        produto.moveToNext();
                        produtoNome = produto.getString(produto.getColumnIndexOrThrow("descri"));
                    }
                    produto.close();
                }
                // The row is rebuilt with its resolved names so the adapter needs no queries of
                // its own; preco holds the PRECO_* value the adapter turns into a label.
                list.add(new Composto(dados.getInt(dados.getColumnIndexOrThrow("id")),
                        dados.getString(dados.getColumnIndexOrThrow("pedido")),
                        dados.getString(dados.getColumnIndexOrThrow("codigo")),
                        dados.getString(dados.getColumnIndexOrThrow("familia")),
                        familiaNome,
                        dados.getString(dados.getColumnIndexOrThrow("subfamilia")),
                        subfamiliaNome,
                        dados.getString(dados.getColumnIndexOrThrow("produto")),
                        produtoNome,
                        dados.getDouble(dados.getColumnIndexOrThrow("qt")),
                        dados.getInt(dados.getColumnIndexOrThrow("preco")),
                        dados.getInt(dados.getColumnIndexOrThrow("precomenu")),
                        dados.getInt(dados.getColumnIndexOrThrow("acao")),
                        dados.getString(dados.getColumnIndexOrThrow("unico"))
                ));


            }
        }
        dados.close();
        // The adapter copies list, so each refresh installs a new adapter instead of changing the
        // old one.
        rv_produtos_menu.setAdapter(new CompostoAdapter(ComposicaoActivity.this, list, new CompostoAdapter.ItemListener() {
            @Override
            public void onItemCLick(Composto item) {
                new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("")
                        .setContentText("Confirma Eliminação da Linha?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // elimina deletes by the line's id. On success the list is rebuilt
                                // only when the user confirms the success dialog, through
                                // prepareProdutosMenu with the pedido captured from the call that
                                // built this adapter.
                                if (new CompostoTabela(myApplication.getDb()).elimina(item.getId())) {
                                    new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("")
                                            .setContentText("Eliminado com sucesso")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    prepareProdutosMenu(pedido);
                                                }
                                            })
                                            .show();
                                } else {
                                    new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Erro")
                                            .setContentText("Erro ao eliminar linha.")
                                            .setConfirmText("Ok")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                }
                                // Closes the confirmation whichever way the delete went; the
                                // success or error dialog is already on screen.
                                sweetAlertDialog.dismissWithAnimation();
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
        }));

    }

    /**
     * Reloads this product's entries into listCompped and the spinner strings in the same order,
     * keeping spinner position and list index interchangeable. The toggles are set from each row's
     * tipo in turn, so the last row decides: tipo 2 checks the supplement toggle, any other value
     * the menu toggle. With no entries the add button is hidden and the spinner gets an empty
     * adapter.
     */
    private void prepareMenuSuplementos(String codigoProduto) {
        listCompped = new ArrayList<>();
        List<String> list = new ArrayList<>();
        Cursor dadosCodigo = new ComppedTabela(myApplication.getDb()).getDadosCodigo(codigoProduto);
        if (dadosCodigo.getCount() > 0) {
            btn_adiciona_produto.setVisibility(View.VISIBLE);
            while (dadosCodigo.moveToNext()) {
                if (dadosCodigo.getInt(dadosCodigo.getColumnIndexOrThrow("tipo")) == 2) {
                    btn_suplemento.setChecked(true);
                    btn_menu.setChecked(false);
                } else {
                    btn_menu.setChecked(true);
                    btn_suplemento.setChecked(false);
                }
                list.add(dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("descricao")));
                // listCompped and the string list are appended in the same iteration, which is
                // what keeps spinner positions and list indices equal.
                listCompped.add(new Compped(dadosCodigo.getInt(dadosCodigo.getColumnIndexOrThrow("id")),
                        dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("pedido")),
                        dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("codigo")),
                        dadosCodigo.getInt(dadosCodigo.getColumnIndexOrThrow("tipo")),
                        dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("descricao"))));
            }
        } else {
            btn_adiciona_produto.setVisibility(View.GONE);
        }
        dadosCodigo.close();
        // Replacing the adapter makes the spinner select its first entry again, or nothing when
        // the list is empty; callers that want another entry set the selection afterwards.
        sp_menu_suplementos.setAdapter(new ArrayAdapter<String>(ComposicaoActivity.this, android.R.layout.simple_spinner_dropdown_item, list));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated menu supplies the btn_adiciona and btn_eliminar items handled below.
        getMenuInflater().inflate(R.menu.menu_compiscao_produto, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles three items by id: home finishes the activity, btn_adiciona asks for a name and
     * inserts a new entry, and btn_eliminar deletes the selected entry together with its lines.
     * Returns true for every item, so none is passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.btn_adiciona) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ComposicaoActivity.this);
            LayoutInflater inflater = LayoutInflater.from(ComposicaoActivity.this);
            View view1 = inflater.inflate(R.layout.popup_adiciona_menu_suplemento, null);
            final EditText txt_nome = (EditText) view1.findViewById(R.id.txt_nome);
            builder.setView(view1);
            builder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // An empty name shows an error and nothing is inserted; a name made only of
                    // spaces passes this check.
                    if (txt_nome.getText().toString().isEmpty()) {
                        new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Erro")
                                .setContentText("Insira o nome do pedido")
                                .setConfirmText("Ok")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        // tipo is 1 when the menu toggle is checked and 2 otherwise, so with
                        // neither toggle checked the new entry becomes tipo 2. getCodigoPedido
                        // runs as an argument, before the row exists, so it derives the new pedido
                        // from the previous last entry.
                        new ComppedTabela(myApplication.getDb()).insere(new Compped(-1,
                                getCodigoPedido(),
                                codigoProduto,
                                btn_menu.isChecked() ? 1 : 2,
                                txt_nome.getText().toString()));
                        // The reload must come first so that listCompped.size() - 1 refers to the
                        // reloaded list; selecting its last position then fires the spinner
                        // listener, which shows that entry's lines.
                        prepareMenuSuplementos(codigoProduto);

                        sp_menu_suplementos.setSelection(listCompped.size() - 1);
                    }
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
        if (item.getItemId() == R.id.btn_eliminar) {
            // Any position used below is the spinner's, valid here because listCompped is
            // non-empty and the spinner holds the same entries.
            if (listCompped != null && listCompped.size() > 0)
                new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("")
                        .setContentText("Eliminar pedido \"" + listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getDescricao() + "\"")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The entry goes by its id and its lines by its pedido; both read
                                // the selected index before the reload below replaces listCompped.
                                new ComppedTabela(myApplication.getDb()).elimina(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getId());
                                new CompostoTabela(myApplication.getDb()).eliminaPedido(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                // Clears the lines at once, so when no entry remains the deleted
                                // entry's lines are not left on screen.
                                rv_produtos_menu.setAdapter(null);
                                if (produtos != null) {
                                    prepareMenuSuplementos(codigoProduto);
                                }
                                // After the reload the spinner is back on its first entry, so this
                                // shows that entry's lines; with no entries left the list stays
                                // empty.
                                if (listCompped.size() > 0)
                                    prepareProdutosMenu(listCompped.get(sp_menu_suplementos.getSelectedItemPosition()).getPedido());
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).setCancelText("Cancelar")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            else
                new SweetAlertDialog(ComposicaoActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Selecione um pedido")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
        }
        // Every item is reported as handled, including ids this method does not recognise.
        return true;
    }

    // Next order code after the last one of this product, left-padded with zeros
    private String getCodigoPedido() {
        // Example: a last pedido of 0000000041 parses to 41, becomes 42 and is padded to
        // 0000000042; with no entries the result is 0000000001.
        String codigoPedido;

        Cursor dadosCodigo = new ComppedTabela(myApplication.getDb()).getDadosCodigo(codigoProduto);
        if (dadosCodigo.getCount() > 0) {
            // The last row in the order getDadosCodigo returns is taken as the highest existing
            // pedido.
            dadosCodigo.moveToLast();
            // Integer.valueOf throws NumberFormatException when the stored pedido is not a plain
            // integer that fits in an int.
            int codigoCount = Integer.valueOf(dadosCodigo.getString(dadosCodigo.getColumnIndexOrThrow("pedido")));
            codigoCount++;
            codigoPedido = codigoCount + "";
        } else {
            codigoPedido = "1";
        }
        dadosCodigo.close();
        // The do-while prepends at least one zero before checking the length, so a value that
        // already has ten digits, such as 1234567891, comes out with eleven.
        do {
            codigoPedido = "0" + codigoPedido;
        } while (codigoPedido.length() < 10);

        return codigoPedido;
    }

    /**
     * One row of a picker dialog: an id, a display name and a check flag. Only selecionado
     * changes, and since the adapter and listProdutosSelecionados share these objects, flipping it
     * in the dialog is how the selection reaches the price handlers.
     */
    private class ComposicaoClass {
        int id;
        String nome;
        boolean selecionado;

        public ComposicaoClass(int id, String nome, boolean selecionado) {
            this.id = id;
            this.nome = nome;
            this.selecionado = selecionado;
        }

        public int getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }

        public boolean isSelecionado() {
            return selecionado;
        }

        public void setSelecionado(boolean selecionado) {
            this.selecionado = selecionado;
        }
    }

    /**
     * Serves all three picker levels. With isProdutos false the checkbox is hidden and a tap on
     * the card calls itemListener; with it true the checkbox is shown and a tap toggles the item's
     * selecionado flag, never calling the listener.
     */
    private static class ComposicaoAdapter extends RecyclerView.Adapter<ComposicaoAdapter.ViewHolder> {
        Context mContext;
        List<ComposicaoClass> list;
        boolean isProdutos;
        ItemListener itemListener;

        public ComposicaoAdapter(Context mContext, List<ComposicaoClass> list, boolean isProdutos, ItemListener itemListener) {
            this.mContext = mContext;
            this.isProdutos = isProdutos;
            // The list itself is copied, so the caller rebuilding its list does not change this
            // adapter, while the item objects stay shared with the caller.
            this.list = new ArrayList<>();
            this.list.addAll(list);
            this.itemListener = itemListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_composicao_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setData(list.get(position), position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public interface ItemListener {
            void onItemClick(ComposicaoClass item);
        }

        /**
         * Remembers the bound item and its position so a click updates that same entry and rebinds
         * the right row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tv_nome;
            CardView cv;
            CheckBox cb_selecionado;
            int position;
            ComposicaoClass item;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
                cv = (CardView) itemView.findViewById(R.id.cv);
                cb_selecionado = (CheckBox) itemView.findViewById(R.id.cb_selecionado);
                // Checkbox visibility is fixed per holder from the adapter's mode, since one
                // adapter never mixes modes.
                if (isProdutos)
                    cb_selecionado.setVisibility(View.VISIBLE);
                else
                    cb_selecionado.setVisibility(View.GONE);
                // Listens on the whole card, so a tap anywhere on the row toggles the check or
                // selects the item.
                cv.setOnClickListener(this);
            }

            public void setData(ComposicaoClass item, int position) {
                this.item = item;
                this.position = position;
                tv_nome.setText("" + item.getNome());
                // The checkbox is set from the item's flag on every bind, so a recycled view never
                // keeps another row's check state.
                cb_selecionado.setChecked(item.isSelecionado());
            }

            /**
             * In product mode the checkbox is flipped first and its new state copied into the
             * item; list.set stores the same object back, and notifyItemChanged rebinds the row
             * from it.
             */
            @Override
            public void onClick(View view) {
                if (isProdutos) {
                    cb_selecionado.setChecked(!cb_selecionado.isChecked());
                    item.setSelecionado(cb_selecionado.isChecked());
                    list.set(position, item);
                    notifyItemChanged(position);
                } else {
                    if (itemListener != null)
                        itemListener.onItemClick(item);
                }

            }
        }
    }

    /**
     * Shows the saved lines of one entry: family, subfamily and product names with a label for the
     * price mode. A tap is passed to itemListener, which the activity uses to confirm and delete
     * the line.
     */
    private static class CompostoAdapter extends RecyclerView.Adapter<CompostoAdapter.ViewHolder> {
        Context mContext;
        List<Composto> list;
        ItemListener itemListener;

        public CompostoAdapter(Context mContext, List<Composto> list, ItemListener itemListener) {
            this.mContext = mContext;
            this.list = new ArrayList<>();
            this.list.addAll(list);
            this.itemListener = itemListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_composto, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public interface ItemListener {
            void onItemCLick(Composto item);
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            CardView cv;
            TextView tv_familia, tv_subfamilia, tv_nome, tv_precovenda;
            Composto item;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_familia = (TextView) itemView.findViewById(R.id.tv_familia);
                tv_subfamilia = (TextView) itemView.findViewById(R.id.tv_subfamilia);
                tv_nome = (TextView) itemView.findViewById(R.id.tv_nome);
                tv_precovenda = (TextView) itemView.findViewById(R.id.tv_precovenda);
                cv = (CardView) itemView.findViewById(R.id.cv);
            }

            public void setData(Composto item) {
                this.item = item;
                tv_familia.setText("Familia: " + item.getFamiliaNome());
                tv_subfamilia.setText("SubFamilia: " + item.getSubFamiliaNome());
                tv_nome.setText("Nome: " + item.getProdutoNome());
                // Maps the stored preco value to one of the five labels; a value outside 0 to 4
                // matches no case, and the text view keeps whatever it showed before.
                switch (item.getPreco()) {
                    case PRECO_INCLUIDO:
                        tv_precovenda.setText("Preço de Venda: " + INCLUIDO);
                        break;
                    case PRECO_VENDA_1:
                        tv_precovenda.setText("Preço de Venda: " + PVP1);
                        break;
                    case PRECO_VENDA_2:
                        tv_precovenda.setText("Preço de Venda: " + PVP2);
                        break;
                    case PRECO_VENDA_3:
                        tv_precovenda.setText("Preço de Venda: " + PVP3);
                        break;
                    case PRECO_VENDA_4:
                        tv_precovenda.setText("Preço de Venda: " + PVP4);
                        break;
                }
                // The holder is its own click listener and reads item at click time, so a tap
                // always refers to the row bound last.
                cv.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (itemListener != null)
                    itemListener.onItemCLick(item);
            }
        }
    }
}
