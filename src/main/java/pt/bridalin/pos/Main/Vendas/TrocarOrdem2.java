/*
 * Shows the products of one family and subfamily as a draggable grid so the user can reorder the
 * sale buttons, and writes that order back to SQLite. Choosing a family reloads its subfamilies,
 * and choosing a subfamily reloads its products, so carregaFamilias, carregaSubFamilias and
 * carregaProds always run in that chain. carregaProds replaces the shared listProds, and the drag
 * callback moves entries within that same list. guardaProdutos then writes each product's list index
 * as its ordem. The reset action renumbers the products in query order directly in the database
 * and reloads the grid, which discards any unsaved drags.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.AutoFitGridLayoutManager;

public class TrocarOrdem2 extends AppCompatActivity {

    RecyclerView rv_prods;
    /**
     * Id of the family whose subfamilies are loaded. carregaSubFamilias sets it, and the subfamily
     * spinner listener and the reset action read it, so it must be set before either can run.
     */
    int familia;
    /**
     * Id of the subfamily whose products are shown. carregaProds sets it, and the reset action
     * uses it to select which rows to renumber.
     */
    int subfamilia;
    /**
     * Holds one entry per row of the family spinner, in the same order, so a spinner position can
     * index it directly.
     */
    List<Familias> listFam;
    /**
     * Holds one entry per row of the subfamily spinner, in the same order, and is rebuilt on every
     * family change.
     */
    List<SubFamilias> listSubFam;
    /**
     * The current on-screen product order. Drags move entries here, and guardaProdutos saves each
     * entry's index as its ordem. It is null when the subfamily has no products. Being static, it
     * is one list for the class rather than one per activity instance.
     */
    static List<Produtos> listProds;
    Spinner sp_fam;
    Spinner sp_subfam;
    Adapter adapter;
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trocar_ordem2);

        // The connection is stored on the application object before any loading. Every table
        // helper in this class is built from myApplication.getDb(), so this must run before
        // carregaFamilias.
        myApplication = (MyApplication) getApplicationContext();
        DatabaseHelper db = new DatabaseHelper(this, null);
        myApplication.setDb(db.getConnection());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setPopupTheme(R.style.CustomPopupTheme);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Ordem dos Botões");
        }

        sp_fam = findViewById(R.id.sp_fam);
        sp_subfam = findViewById(R.id.sp_subfam);
        rv_prods = findViewById(R.id.rv_prods);

        // The grid manager receives 200 in tablet mode and 400 otherwise; that number is the only
        // difference between the two branches.
        if (Vendas.modoTablet) {
            rv_prods.setLayoutManager(new AutoFitGridLayoutManager(TrocarOrdem2.this, 200));
        }else {
            rv_prods.setLayoutManager(new AutoFitGridLayoutManager(TrocarOrdem2.this, 400));
        }

        // Loads the family spinner and, through carregaSubFamilias and carregaProds, the first
        // subfamily's products. The grid therefore has content before the user picks anything.
        carregaFamilias();

        //Carregar produtos
        sp_fam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes listFam because the spinner's strings were added in the same
                // loop as the list entries.
                carregaSubFamilias(listFam.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        sp_subfam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the familia field set by the last carregaSubFamilias call, so the products
                // always belong to the family whose subfamilies are listed.
                carregaProds(familia, listSubFam.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ordenar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The back arrow asks whether to save first. "Sim" saves and closes only after a
        // successful save is acknowledged, and stays open on failure so the user can retry. "Não"
        // closes without saving.
        if (item.getItemId() == android.R.id.home) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("")
                    .setContentText("Deseja guardar\nantes de sair?")
                    .setConfirmText("Sim")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The question dialog is dismissed before saving, so the result dialog
                            // replaces it rather than stacking on top.
                            sweetAlertDialog.dismissWithAnimation();
                            if(guardaProdutos()){
                                new SweetAlertDialog(TrocarOrdem2.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("")
                                        .setContentText("Guardado com sucesso")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                // finish runs only from the success dialog's Ok
                                                // button, so a failed save never leaves the screen.
                                                finish();
                                            }
                                        }).show();
                            }else {
                                new SweetAlertDialog(TrocarOrdem2.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Erro")
                                        .setContentText("Erro ao guardar")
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
                    })
                    .setCancelText("Não")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();
        }

        // Opens the separate screen for ordering families and subfamilies. This activity stays on
        // the back stack underneath it.
        if(item.getItemId() == R.id.ordena_fam){
            startActivity(new Intent(TrocarOrdem2.this, TrocarOrdemFamilia_Sub.class));
        }

        // Saves the current drag order without leaving. Only the result dialog differs from the
        // back-arrow path.
        if(item.getItemId() == R.id.guardar){
            if(guardaProdutos()){
                new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Guardado com sucesso")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
            }else {
                new SweetAlertDialog(TrocarOrdem2.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Erro ao guardar")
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

        // Reset rewrites ordem straight into the database, numbering the products from 0 in the
        // order getProds2 returns them, and then reloads the grid. Any unsaved drag order is lost.
        if (item.getItemId() == R.id.reset){
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Atenção")
                    .setContentText("Deseja fazer\nreset à ordem?")
                    .setConfirmText("Sim")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();

                            // This local list shadows the static listProds. The grid's list is
                            // only replaced by the carregaProds call that follows.
                            List<Produtos> listProds = new ArrayList<>();
                            // Uses the familia and subfamilia fields, so only the products
                            // currently shown are renumbered.
                            Cursor cursorProds = new ProdutosTabela(myApplication.getDb()).getProds2(familia + "", subfamilia + "");

                            try {
                                int cnt = 0;
                                if (cursorProds.getCount() > 0) {
                                    while (cursorProds.moveToNext()) {
                                        listProds.add(new ProdutosBuilder()
                                                .setFamilia(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("Familia")))
                                                .setSubfamilia(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("tipo")))
                                                .setPedeqt(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("pedeqt")))
                                                .setPedepreco(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("pedepreco")))
                                                .setBarras(cursorProds.getString(cursorProds.getColumnIndexOrThrow("Barras")))
                                                .setDescri(cursorProds.getString(cursorProds.getColumnIndexOrThrow("descri")))
                                                .setPrecoCusto(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("preco_custo")))
                                                .setPrecovenda1(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("pvp1")))
                                                .setPrecovenda2(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("pvp2")))
                                                .setPrecovenda3(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("pvp3")))
                                                .setPrecovenda4(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("pvp4")))
                                                .setIva(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("Iva")))
                                                .setUnidade(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("Unidade")))
                                                .setFavorito(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("favorito")))
                                                .setId(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("_id")))
                                                .setCodigo(cursorProds.getString(cursorProds.getColumnIndexOrThrow("codigo")))
                                                .setBotao(cursorProds.getString(cursorProds.getColumnIndexOrThrow("botao")))
                                                .setDataac(DadosApp.getDate(cursorProds.getString(cursorProds.getColumnIndexOrThrow("dataac"))))
                                                .setCodigoFamilia("")
                                                .setCodigoSubFamilia("")
                                                .setSynced(false)
                                                .setFamiliasObject(null)
                                                .setSubFamiliaObject(null)
                                                .setProdut1(null)
                                                .setCodmotivo(cursorProds.getString(cursorProds.getColumnIndexOrThrow("codmotivo")))
                                                .setOrdem(cnt)
                                                .createProdutos());
                                        // cnt counts only the rows read, so three rows receive
                                        // ordem 0, 1 and 2 in cursor order.
                                        cnt++;
                                    }

                                }
                            } finally {
                                cursorProds.close();
                            }

                            // Each product is written with updateProduto, one table helper per
                            // row. The boolean result, if any, is not checked here.
                            for(int i=0;i<listProds.size();i++){
                                new ProdutosTabela(myApplication.getDb()).updateProduto(listProds.get(i));
                            }

                            // Reloads from the database so the grid shows the new numbering
                            // instead of the stale in-memory order.
                            carregaProds(familia, subfamilia);

                        }
                    })
                    .setCancelText("Não")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();

        }

        // Every branch falls through to the superclass, so the menu event is always passed on
        // after handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills listFam and the spinner strings in one pass so their positions match. Without any
     * family the grid stays empty, with nothing to save.
     */
    private void carregaFamilias(){
        listFam = new ArrayList<>();
        ArrayList<String> s = new ArrayList<String>();

        // The cursor is closed in the finally block, even if a column lookup throws.
        Cursor cursor_f = new FamiliasTabela(myApplication.getDb()).getDados();

        try {
            if (cursor_f.getCount() > 0) {
                while (cursor_f.moveToNext()) {
                    listFam.add(new Familias(cursor_f.getInt(cursor_f.getColumnIndexOrThrow("_id")),
                            cursor_f.getString(cursor_f.getColumnIndexOrThrow("descri")),
                            cursor_f.getDouble(cursor_f.getColumnIndexOrThrow("IRS")),
                            cursor_f.getString(cursor_f.getColumnIndexOrThrow("codigo")),
                            cursor_f.getInt(cursor_f.getColumnIndexOrThrow("ordem")),
                            false
                    ));
                    s.add(cursor_f.getString(cursor_f.getColumnIndexOrThrow("descri")));
                }
            }
        } finally {
            cursor_f.close();
        }
        ArrayAdapter<String> spinner_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, s);
        sp_fam.setAdapter(spinner_adapter);
        if (listFam.isEmpty()) {
            listProds = null;
            return;
        }
        // Loads the first family's subfamilies directly instead of waiting for the spinner
        // listener, so the screen is filled as soon as onCreate returns.
        carregaSubFamilias(listFam.get(0).getId());
    }

    /**
     * Stores the family id first, because the subfamily listener and the reset action read
     * this.familia later. It then rebuilds listSubFam and the spinner strings in matching order.
     */
    private void carregaSubFamilias(int familia){

        this.familia = familia;
        listSubFam = new ArrayList<>();
        ArrayList<String> s = new ArrayList<>();

        // The id is passed as a string, so getProds2 and getSubFamilias both take string arguments
        // built by concatenating an int with "".
        Cursor cursor_sf = new SubFamiliasTabela(myApplication.getDb()).getSubFamilias(familia+"");
        try {
            if (cursor_sf.getCount() > 0) {
                while (cursor_sf.moveToNext()) {
                    listSubFam.add(new SubFamilias(
                            cursor_sf.getString(cursor_sf.getColumnIndexOrThrow("codigo")),
                            cursor_sf.getString(cursor_sf.getColumnIndexOrThrow("codigoFamilia")),
                            cursor_sf.getString(cursor_sf.getColumnIndexOrThrow("descri")),
                            cursor_sf.getInt(cursor_sf.getColumnIndexOrThrow("familia")),
                            cursor_sf.getInt(cursor_sf.getColumnIndexOrThrow("_id")),
                            cursor_sf.getInt(cursor_sf.getColumnIndexOrThrow("ordem")),
                            false
                    ));
                    s.add(cursor_sf.getString(cursor_sf.getColumnIndexOrThrow("descri")));
                }
            }
        }finally {
            cursor_sf.close();
        }

        ArrayAdapter<String> spinner_adapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, s);
        sp_subfam.setAdapter(spinner_adapter2);
        // A family without subfamilies leaves the grid empty with nothing to save. Otherwise the
        // first subfamily's products are loaded immediately.
        if (listSubFam.isEmpty()) {
            listProds = null;
            rv_prods.setAdapter(null);
            return;
        }
        carregaProds(this.familia, listSubFam.get(0).getId());
    }

    /**
     * Reads the products of one family and subfamily into Produtos objects, carrying over the
     * stored ordem. It returns null rather than an empty list when nothing is read.
     */
    private List<Produtos> getProds(int familia, int subfamilia){

        List<Produtos> listProds = new ArrayList<>();
        Cursor cursorProds = new ProdutosTabela(myApplication.getDb()).getProds2(familia + "", subfamilia + "");

        try {
            if (cursorProds.getCount() > 0) {
                while (cursorProds.moveToNext()) {
                    try {
                        // The try wraps a single row, so a dataac value the SQLite date format
                        // cannot parse skips only that product; the other rows are still read.
                        listProds.add(new ProdutosBuilder()
                                .setFamilia(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("Familia")))
                                .setSubfamilia(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("tipo")))
                                .setPedeqt(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("pedeqt")))
                                .setPedepreco(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("pedepreco")))
                                .setBarras(cursorProds.getString(cursorProds.getColumnIndexOrThrow("Barras")))
                                .setDescri(cursorProds.getString(cursorProds.getColumnIndexOrThrow("descri")))
                                .setPrecovenda1(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("pvp1")))
                                .setPrecovenda2(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("pvp2")))
                                .setPrecovenda3(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("pvp3")))
                                .setPrecovenda4(cursorProds.getDouble(cursorProds.getColumnIndexOrThrow("pvp4")))
                                .setIva(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("Iva")))
                                .setUnidade(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("Unidade")))
                                .setFavorito(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("favorito")))
                                .setId(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("_id")))
                                .setCodigo(cursorProds.getString(cursorProds.getColumnIndexOrThrow("codigo")))
                                .setBotao(cursorProds.getString(cursorProds.getColumnIndexOrThrow("botao")))
                                .setDataac(DadosApp.FORMATO_DATA_SQLITE.parse(cursorProds.getString(cursorProds.getColumnIndexOrThrow("dataac"))))
                                .setCodigoFamilia(cursorProds.getString(cursorProds.getColumnIndexOrThrow("codigoFamilia")))
                                .setCodigoSubFamilia(cursorProds.getString(cursorProds.getColumnIndexOrThrow("codigoTipoP")))
                                .setSynced(false)
                                .setFamiliasObject(null)
                                .setSubFamiliaObject(null)
                                .setProdut1(null)
                                .setCodmotivo(cursorProds.getString(cursorProds.getColumnIndexOrThrow("codmotivo")))
                                .setOrdem(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("ordem")))
                                .setActivo(cursorProds.getInt(cursorProds.getColumnIndexOrThrow("activo")))
                                .createProdutos());
                    } catch (ParseException e) {
                        // The skipped row is only printed to the stack trace, so it is missing
                        // from the grid and its ordem is not rewritten by guardaProdutos.
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            cursorProds.close();
        }
        // A null result is what guardaProdutos checks to treat an empty subfamily as nothing to
        // save.
        return listProds.size() > 0 ? listProds : null;
    }

    /**
     * Records the subfamily and swaps in the product list for it. A new adapter is built each time
     * so the grid redraws from the new listProds.
     */
    private void carregaProds(int familia, int subfamilia){
        this.subfamilia = subfamilia;

        // Replaces the static list, so any drag order not yet saved for the previous subfamily is
        // dropped.
        listProds = getProds(familia, subfamilia);

        adapter = new Adapter();
        rv_prods.setAdapter(adapter);

        // Attaching the same helper to the same RecyclerView again has no effect in the support
        // library, so repeated loads do not stack drag handlers.
        touchHelper.attachToRecyclerView(rv_prods);
    }

    /**
     * The helper is created with the activity, so it exists before the first carregaProds call
     * attaches it.
     */
    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // arrastar
            int dragFlags = ItemTouchHelper.UP |ItemTouchHelper.DOWN
                    |ItemTouchHelper.START |ItemTouchHelper.END ;

            //swipe
            int swipeFlags = 0;

            // Drag is allowed in all four directions because the products sit in a grid, not a
            // single column. The swipe flags are 0, so items can never be swiped away and onSwiped
            // is never reached.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags) |
                    makeFlag(ItemTouchHelper.ACTION_STATE_SWIPE, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            // Moves the dragged entry to the target index in listProds, shifting the entries
            // between, so the list order follows what the user sees. For example, dragging the
            // product at position 0 onto position 1 puts it at index 1, and it saves with ordem 1.
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            listProds.add(to, listProds.remove(from));
            // Tells the adapter about the move so the grid animates it without rebinding every
            // item.
            adapter.notifyItemMoved(from, to);
            // Returning false means the callback's onMoved hook is not invoked. The move above has
            // already updated the data.
            return false;
        }

        // Left empty, because swipe flags of 0 keep swiping disabled.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipeDir) {
        }
    });

    /**
     * Writes each product's position in listProds as its ordem, so the saved order is exactly the
     * grid order. It returns true only if every atualizaOrdem call succeeds.
     */
    private boolean guardaProdutos() {

        boolean guardou = true;

        // sem produtos na subfamília não há ordem a guardar
        if (listProds == null) {
            return guardou;
        }

        // The index i becomes the ordem, so four products are saved as 0, 1, 2 and 3 regardless of
        // the ordem they were loaded with.
        for(int i=0;i<listProds.size();i++) {

            // A full Produtos is rebuilt for each row, with the other fields copied from the
            // loaded object, because atualizaOrdem takes a Produtos and not just an id and ordem.
            boolean s = new ProdutosTabela(myApplication.getDb()).atualizaOrdem(new ProdutosBuilder()
                    .setFamilia(listProds.get(i).getFamilia())
                    .setSubfamilia(listProds.get(i).getSubfamilia())
                    .setPedeqt(listProds.get(i).getPedeqt())
                    .setPedepreco(listProds.get(i).getPedepreco())
                    .setBarras(listProds.get(i).getBarras())
                    .setDescri(listProds.get(i).getDescri())
                    .setPrecoCusto(listProds.get(i).getPrecoCusto())
                    .setPrecovenda1(listProds.get(i).getPrecovenda1())
                    .setPrecovenda2(listProds.get(i).getPrecovenda2())
                    .setPrecovenda3(listProds.get(i).getPrecovenda3())
                    .setPrecovenda4(listProds.get(i).getPrecovenda4())
                    .setIva(listProds.get(i).getIva())
                    .setUnidade(listProds.get(i).getUnidade())
                    .setFavorito(listProds.get(i).getFavorito())
                    .setId(listProds.get(i).getId())
                    .setCodigo(listProds.get(i).getCodigo())
                    .setBotao(listProds.get(i).getBotao())
                    .setDataac(listProds.get(i).getDataac())
                    .setCodigoFamilia("")
                    .setCodigoSubFamilia("")
                    .setSynced(false)
                    .setFamiliasObject(null)
                    .setSubFamiliaObject(null)
                    .setProdut1(null)
                    .setCodmotivo(listProds.get(i).getCodmotivo())
                    .setOrdem(i)
                    .setActivo(listProds.get(i).getActivo())
                    .createProdutos());
            // A failure does not stop the loop; the remaining products are still written, and only
            // the final result reports it.
            if (!s) {
                guardou = false;
            }
        }
        // Returns true for an empty subfamily, so the back-arrow save path closes the screen as if
        // the save had succeeded.
        return guardou;
    }

}
