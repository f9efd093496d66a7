/*
 * Lists the stock movements of one product, passed in the launching intent under "arg_produto",
 * and shows the summed entry and exit quantities in two total fields. atualizaRecyclerView runs on
 * every resume: it reads the rows through the connection that onCreate stores on MyApplication,
 * then rebuilds the adapter. Tapping a row sets posicaoSelecionada, which the adapter reads for
 * highlighting and the options menu reads for the delete item's visibility and target. Each change
 * to it is followed by invalidateOptionsMenu so the menu matches. New movements are opened through
 * DialogNovoMovimento, from the floating button or the add menu item.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovStock;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.MovStockBuilder;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class InventarioStocksActivity extends AppCompatActivity {
    /**
     * Adapter index of the highlighted row, or -1 when no row is selected; the delete menu item
     * and the row background both depend on it.
     */
    private int posicaoSelecionada = -1;
    private RecyclerView recyclerView;
    /**
     * Read once in onCreate; it filters the movements query and chooses the unit label appended to
     * the totals.
     */
    private Produtos produto;
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventario_stocks);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        produto = intent.getParcelableExtra("arg_produto");

        recyclerView = findViewById(R.id.recyclerViewInventario);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The connection is stored on the application object, and atualizaRecyclerView reads it
        // from there with getDb; onCreate runs before onResume, so it is set before the first
        // reload.
        myApplication = (MyApplication) getApplicationContext();
        DatabaseHelper helper = new DatabaseHelper(this, null);
        myApplication.setDb(helper.getConnection());

        FloatingActionButton fab = findViewById(R.id.botaoNovoMovimento);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getSupportFragmentManager();
                // Opens the dialog with no warehouse preset, unlike the add menu item, which
                // prefills one from the first listed movement.
                DialogNovoMovimento adi = DialogNovoMovimento.newInstance("Some title", (Produtos) getIntent().getParcelableExtra("arg_produto"),null,null);
                adi.show(fm, "fragment_alert");
            }
        });
        final ActionBar actionBar = getSupportActionBar();
        // Show the Up button in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.voltar_65);
        if (produto != null) {
            actionBar.setTitle(getTitle() + " " + produto.getDescri());
        }
        // Keeps the keyboard from opening on entry, since the two totals are EditText fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView textViewData = findViewById(R.id.textViewData);
        TextView textViewPropriedade = findViewById(R.id.textViewPropriedade);
        TextView textViewMovimento = findViewById(R.id.textViewMovimento);
        TextView textViewNumeroDocumento = findViewById(R.id.textViewNumeroDocumento);
        TextView textViewQuantidade = findViewById(R.id.textViewQuantidade);
        TextView textViewArmazemSaida = findViewById(R.id.textViewArmazemSaida);
        TextView textViewArmazemEntrada = findViewById(R.id.textViewArmazemEntrada);
        TextView textView70 = findViewById(R.id.textView70);
        EditText editTextTotalSaida = findViewById(R.id.editTextTotalSaida);
        EditText editTextTotalEntrada = findViewById(R.id.editTextTotalEntrada);
        SharedPreferences prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // The stored text size is applied only when it is positive, and each header and total gets
        // that value plus 4; for example, a stored 14 gives 18.
        if (prefs.getInt("TAM_TEXTO",0)>0){
            textViewData.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            textViewMovimento.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            textViewPropriedade.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            textViewNumeroDocumento.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            textViewQuantidade.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            textViewArmazemEntrada.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            textViewArmazemSaida.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            textView70.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            editTextTotalEntrada.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
            editTextTotalSaida.setTextSize(prefs.getInt("TAM_TEXTO", 14)+4);
        }
    }

    /**
     * Forwards to super so fragments are dispatched to the resumed state.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * Create the menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Save is never offered here, and delete appears only while a row is selected.
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(this.posicaoSelecionada>=0);
        return true;
    }

    /**
     * Handle the clicks on the action bar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // This is the same list object the adapter displays, so a removal from it changes the
        // adapter's data directly.
        List<MovStock> movimentosStock = ((MovimentosRecyclerViewAdapter)recyclerView.getAdapter()).getMovimentosStock();
        switch (id){
            case R.id.action_add:
                FragmentManager fm = getSupportFragmentManager();
                Loja armazem = null;
                // Prefills the warehouse from the first movement: its entry warehouse when that
                // has a non-blank code, otherwise its exit warehouse; with an empty list it stays
                // null.
                if (!movimentosStock.isEmpty()) {
                    if (movimentosStock.get(0).getArmazemEntrada()!=null && StringUtils.isNotBlank(movimentosStock.get(0).getArmazemEntrada().getCodigo())){
                        armazem = movimentosStock.get(0).getArmazemEntrada();
                    } else {
                        armazem = movimentosStock.get(0).getArmazemSaida();
                    }
                }
                DialogNovoMovimento adi = DialogNovoMovimento.newInstance("Some title",(Produtos) getIntent().getParcelableExtra("arg_produto"),armazem,null);
                adi.show(fm, "fragment_alert");
                return true;
            case R.id.action_delete:
                // The delete item is visible only when posicaoSelecionada is at least 0, so the
                // index points into the current list.
                MovStock movimentoStock = movimentosStock.get(this.posicaoSelecionada);
                // A movement with a positive protec value gets only an error dialog, and nothing
                // is deleted.
                if (movimentoStock.getProtec()>0) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(android.R.string.dialog_alert_title))
                            .setContentText(getString(R.string.content_movimento_documento)+"\r\n"+getString(R.string.content_anulacao_nao_permitida))
                            .show();
                } else {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.title_confirmacao))
                            .setContentText(getString(R.string.content_anulacao_movimento)+"\r\n"+getString(R.string.content_confirma_anulacao))
                            .setConfirmText(getString(R.string.sim))
                            .setCancelText(getString(R.string.nao))
                            .setConfirmClickListener(sDialog -> {
                                sDialog.dismiss();
                                // Deletes by nrordem through a fresh writable connection rather
                                // than the one kept on MyApplication.
                                MovStockTabela stockTabela = new MovStockTabela(new DatabaseHelper(this, null).getWritableDatabase());
                                stockTabela.apaga(MovStockTabela.NRORDEM+"=?",new String[]{movimentoStock.getNrordem()});
                                // The list and adapter are updated in place, then reloaded
                                // through atualizaRecyclerView so the totals fields are
                                // recalculated.
                                movimentosStock.remove(this.posicaoSelecionada);
                                recyclerView.getAdapter().notifyItemRemoved(this.posicaoSelecionada);
                                // Cleared before the reload, so no row is highlighted and
                                // invalidateOptionsMenu hides the delete item.
                                this.posicaoSelecionada=-1;
                                atualizaRecyclerView();
                                invalidateOptionsMenu();
                            })
                            .show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list and totals show what the table holds
        // at that moment.
        atualizaRecyclerView();
    }

    /**
     * Queries the product's movements and builds one MovStock per cursor row. It installs a new
     * adapter over them and scrolls to the last row, then writes the entry and exit totals with
     * the product's unit label.
     */
    public void atualizaRecyclerView() {
        MovStockTabela movStockTabela = new MovStockTabela(myApplication.getDb());
        Cursor c = movStockTabela.getDados(produto);
        ArrayList<MovStock> dados = new ArrayList<>();
        MovStock movStock;
        double totalEntrada = 0d;
        double totalSaida = 0d;
        // A row whose date text fails to parse is logged and skipped with a toast, one toast per
        // failing row, and the remaining rows still load.
        while (c.moveToNext()) {
            try {
                movStock = new MovStockBuilder()
                        .setPropri(c.getString(c.getColumnIndexOrThrow(MovStockTabela.PROPRI)))
                        .setNrordem(c.getString(c.getColumnIndexOrThrow(MovStockTabela.NRORDEM)))
                        .setData(DadosApp.FORMATO_DATA_HORA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(MovStockTabela.DATA))))
                        .setSerie(c.getInt(c.getColumnIndexOrThrow(MovStockTabela.SERIE)))
                        .setNrdoc(c.getString(c.getColumnIndexOrThrow(MovStockTabela.NRDOC)))
                        .setProtec(c.getInt(c.getColumnIndexOrThrow(MovStockTabela.PROTEC)))
                        .setQt(c.getDouble(c.getColumnIndexOrThrow(MovStockTabela.QT)))
                        .setValoru(c.getDouble(c.getColumnIndexOrThrow(MovStockTabela.VALORU)))
                        .setProduto(new ProdutosBuilder()
                                .setCodigo(c.getString(c.getColumnIndexOrThrow("codigo")))
                                .setUnidade(c.getInt(c.getColumnIndexOrThrow("Unidade")))
                                .setSynced(false)
                                .createProdutos())
                        .setArmazemEntrada(new Loja(c.getString(c.getColumnIndexOrThrow(MovStockTabela.LOCALE)),
                                c.getString(c.getColumnIndexOrThrow("armazem_entrada")), false))
                        .setArmazemSaida(new Loja(c.getString(c.getColumnIndexOrThrow(MovStockTabela.LOCALS)),
                                c.getString(c.getColumnIndexOrThrow(LojasTabela.ALIAS_ARMAZEM_SAIDA)), false))
                        .setTipoMovimentosStock(new TipoMovSto(c.getString(c.getColumnIndexOrThrow("codigo")),
                                c.getString(c.getColumnIndexOrThrow("descri"))))
                        .setSynced(false)
                        .setCodigoProduto(null)
                        .createMovStock();
                dados.add(movStock);
            } catch (ParseException e) {
                Log.e(InventarioStocksActivity.this.getPackageName(), Log.getStackTraceString(e));
                Toast.makeText(InventarioStocksActivity.this,R.string.erro_obter_dados,Toast.LENGTH_SHORT).show();
            }
        }
        // Closed before the adapter is built, since every value has already been copied into the
        // MovStock objects.
        c.close();
        MovimentosRecyclerViewAdapter adapter = new MovimentosRecyclerViewAdapter(dados);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(dados.size()-1);
        // A movement adds its quantity to the entry total when its entry warehouse code is
        // non-empty, and to the exit total when its exit code is non-empty. A movement with both,
        // such as 5 units moved from one warehouse to another, adds 5 to each total.
        for(MovStock movimentoStock:dados){
            if (!TextUtils.isEmpty(movimentoStock.getArmazemEntrada().getCodigo())){
                totalEntrada += movimentoStock.getQt();
            }
            if (!TextUtils.isEmpty(movimentoStock.getArmazemSaida().getCodigo())){
                totalSaida += movimentoStock.getQt();
            }
        }
        // Column 1 of the MEDIDAS row chosen by the product's unit is the label appended to both
        // totals.
        Object medida = Produtos.MEDIDAS[produto.getUnidade()][1];
        EditText editTextTotalSaida = findViewById(R.id.editTextTotalSaida);
        // The "0.#" pattern keeps at most one decimal and drops a zero fraction, so 7.0 shows as
        // "7" and 3.5 as "3.5".
        editTextTotalSaida.setText(new DecimalFormat("0.#").format(totalSaida) + " " + medida);
        EditText editTextTotalEntrada = findViewById(R.id.editTextTotalEntrada);
        editTextTotalEntrada.setText(new DecimalFormat("0.#").format(totalEntrada) + " " + medida);
    }


    /**
     * Keeps the list it is given rather than a copy, and exposes it through getMovimentosStock so
     * the delete action can remove from it.
     */
    public class MovimentosRecyclerViewAdapter extends RecyclerView.Adapter<MovimentosRecyclerViewAdapter.ViewHolder> {

        private final List<MovStock> movimentosStock;

        public MovimentosRecyclerViewAdapter(List<MovStock> items) {
            movimentosStock = items;
        }

        public List<MovStock> getMovimentosStock() {
            return movimentosStock;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.linha_movimentos_stock, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The background depends only on posicaoSelecionada, so rebinding a row is enough to
            // show or clear its highlight.
            if (InventarioStocksActivity.this.posicaoSelecionada==position){
                holder.mView.setBackgroundColor(ContextCompat.getColor(InventarioStocksActivity.this,R.color.cor_selecao_lista));
            } else {
                holder.mView.setBackgroundColor(Color.WHITE);
            }
            holder.movimentoStock = movimentosStock.get(position);
            String nrdoc = holder.movimentoStock.getNrdoc();
            holder.textViewData.setText(DadosApp.FORMATO_DATA.format(movimentosStock.get(position).getData()));
            holder.textViewPropriedade.setText(movimentosStock.get(position).getPropri());
            holder.textViewMovimento.setText(movimentosStock.get(position).getTipoMovimentosStock().getCodigo());
            // NumberUtils.toInt gives 0 for a null or non-numeric value, so only a positive
            // document number is shown, as series and number; for example, series 1 and number
            // "42" give "1/42".
            holder.textViewNumeroDocumento.setText(NumberUtils.toInt(nrdoc)>0?holder.movimentoStock.getSerie() + "/" + nrdoc:"");
            holder.textViewQuantidade.setText(new DecimalFormat("0.#").format(movimentosStock.get(position).getQt()) + " " + Produtos.MEDIDAS[movimentosStock.get(position).getProduto().getUnidade()][1]);
            // Each warehouse shows its description, or its code when the description is blank, and
            // shows empty when there is no warehouse object.
            holder.textViewArmazemSaida.setText(movimentosStock.get(position).getArmazemSaida() != null?StringUtils.defaultIfBlank(movimentosStock.get(position).getArmazemSaida().getDescricao(),holder.movimentoStock.getArmazemSaida().getCodigo()):"");
            holder.textViewArmazemEntrada.setText(movimentosStock.get(position).getArmazemEntrada() != null? StringUtils.defaultIfBlank(movimentosStock.get(position).getArmazemEntrada().getDescricao(),holder.movimentoStock.getArmazemEntrada().getCodigo()):"");
            holder.mView.setOnClickListener(v -> {
                // Rebinds the previously selected row to clear its highlight, then the new one to
                // highlight it, and refreshes the menu so delete appears.
                this.notifyItemChanged(InventarioStocksActivity.this.posicaoSelecionada);
                // Current position, since rows shift after a removal without being rebound
                InventarioStocksActivity.this.posicaoSelecionada = holder.getAdapterPosition();
                this.notifyItemChanged(InventarioStocksActivity.this.posicaoSelecionada);
                InventarioStocksActivity.this.invalidateOptionsMenu();
            });
        }


        @Override
        public int getItemCount() {
            return movimentosStock.size();
        }

        /**
         * Caches the row's views; movimentoStock holds the movement last bound to the row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView textViewData;
            public final TextView textViewPropriedade;
            public final TextView textViewMovimento;
            public final TextView textViewNumeroDocumento;
            public final TextView textViewQuantidade;
            public final TextView textViewArmazemSaida;
            public final TextView textViewArmazemEntrada;
            public MovStock movimentoStock;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                textViewData= view.findViewById(R.id.textViewData);
                textViewPropriedade= view.findViewById(R.id.textViewPropriedade);
                textViewMovimento= view.findViewById(R.id.textViewMovimento);
                textViewNumeroDocumento= view.findViewById(R.id.textViewNumeroDocumento);
                textViewQuantidade= view.findViewById(R.id.textViewQuantidade);
                textViewArmazemSaida= view.findViewById(R.id.textViewArmazemSaida);
                textViewArmazemEntrada= view.findViewById(R.id.textViewArmazemEntrada);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString() + " '" + textViewMovimento.getText() + "'";
            }
        }
    }
}
