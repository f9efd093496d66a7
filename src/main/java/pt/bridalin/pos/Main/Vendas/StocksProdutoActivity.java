/*
 * Shows one product's stock split by location, with the summed quantity and money value. The
 * product comes from the launching intent on first creation and from saved state after recreation,
 * and it is saved again under the same "arg_produto" key. Each onResume queries StocksView for the
 * product and binds the rows to a ListView through a SimpleCursorAdapter. It then sums the
 * cursor's stock and valor columns into the total fields. The menu opens InventarioStocksActivity
 * for the same product.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.google.android.material.appbar.AppBarLayout;

import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StocksView;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.utils.StatusBarUtils;

public class StocksProdutoActivity extends AppCompatActivity {

    /**
     * Stays null when neither the intent nor the saved state carries one; onResume then shows
     * nothing, and the inventory action shows a toast instead.
     */
    private Produtos produto;
    private EditText totalEuros;
    private TextView stockMinimo;
    private TextView stockMaximo;
    /**
     * Set by getStockDisponivel as a second result next to its return value, and read right after
     * that call in onResume.
     */
    private double totalStockEuros;
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocks_produto);

        // Configurar status bar
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        StatusBarUtils.setupStatusBarWithAppBar(this, appBarLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myApplication = (MyApplication) getApplicationContext();
        // Replaces the application's shared database connection each time this activity is
        // created, so StocksView in onResume uses this connection.
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);

        // Saved state wins over the intent, so a recreated activity keeps the product it was
        // showing.
        if (savedInstanceState == null) {
            produto = getIntent().getParcelableExtra("arg_produto");
        } else {
            produto = savedInstanceState.getParcelable("arg_produto");
        }
        if (produto != null) {
            // The title is the activity's own title followed by the product description.
            getSupportActionBar().setTitle(getTitle() +" "+ produto.getDescri());
        }
        // Keeps the keyboard closed on entry even though the screen holds several EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        stockMinimo = findViewById(R.id.textViewStockMinimo);
        TextView stockDisponivel = findViewById(R.id.textViewStockDisponivel);
        stockMaximo = findViewById(R.id.textViewStockMaximo);
        TextView textView71 = findViewById(R.id.textView71);
        TextView textView51 = findViewById(R.id.textView51);
        TextView textView52 = findViewById(R.id.textView52);
        TextView textView53 = findViewById(R.id.textView53);
        TextView textView54 = findViewById(R.id.textView54);
        TextView textView55 = findViewById(R.id.textView55);
        EditText editTextStockMinimo = findViewById(R.id.editTextStockMinimo);
        EditText editTextStockDisponivel = findViewById(R.id.editTextStockDisponivel);
        EditText editTextStockMaximo = findViewById(R.id.editTextStockMaximo);
        EditText editTextTotal = findViewById(R.id.editTextTotal);
        totalEuros = findViewById(R.id.editTextTotalEuros);

        SharedPreferences sp = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        // A missing or zero TAM_TEXTO keeps the layout sizes, so the fallback 14 below is never
        // used. A stored 12 sets every listed view to 16 sp.
        if (sp.getInt("TAM_TEXTO", 0) > 0) {
            stockMinimo.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            stockDisponivel.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            stockMaximo.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            textView71.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            textView51.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            textView52.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            textView53.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            textView54.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            textView55.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            editTextStockMinimo.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            editTextStockMaximo.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            editTextStockDisponivel.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            editTextTotal.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
            totalEuros.setTextSize(sp.getInt("TAM_TEXTO", 14) + 4);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the inventory screen requeries and shows current
        // stock.
        if (produto != null) {
            ListView listView = findViewById(R.id.listViewStocks);
            listView.setNestedScrollingEnabled(true);
            StocksView stocksView = new StocksView(myApplication.getDb());
            Cursor cursor = stocksView.getStocks(produto);
            // Configuração do adaptador
            String[] fromColumns = {LojasTabela.DESCRICAO, MovStockTabela.PROPRI, LojasTabela.LOCALIZACAO, "stock", "valor"};
            int[] toViews = {R.id.textViewArmazem, R.id.textViewPropriedade, R.id.textViewLocalizacao, R.id.textViewStock, R.id.textViewValor};
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.linha_stock, cursor, fromColumns, toViews, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

            if (listView.getAdapter() instanceof CursorAdapter) {
                ((CursorAdapter) listView.getAdapter()).changeCursor(null);
            }
            listView.setAdapter(adapter);
            // Walks the same cursor the adapter displays, and also sets totalStockEuros before it
            // is read below.
            double stock = getStockDisponivel(cursor);
            EditText editTextStockDisponivel = findViewById(R.id.editTextStockDisponivel);
            // The available and total fields both show the same summed quantity.
            editTextStockDisponivel.setText(DadosApp.FORMATO_NUMERO.format(stock));
            EditText editTextTotal = findViewById(R.id.editTextTotal);
            editTextTotal.setText(DadosApp.FORMATO_NUMERO.format(stock));
            totalEuros.setText(DadosApp.FORMATO_NUMERO.format(totalStockEuros));
        }
    }

    /**
     * Advances with moveToNext, so a new cursor, which starts before the first row, is read in
     * full. Example: rows with stock 3 and 5 and valor 10 and 20 return 8 and leave
     * totalStockEuros at 30. An empty cursor gives 0 for both. getColumnIndexOrThrow throws if
     * either column is absent.
     */
    private double getStockDisponivel(Cursor cursor) {
        double valor = 0;
        totalStockEuros = 0;
        while (cursor.moveToNext()) {
            totalStockEuros += cursor.getDouble(cursor.getColumnIndexOrThrow("valor"));
            valor += cursor.getDouble(cursor.getColumnIndexOrThrow("stock"));
        }
        return valor;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putParcelable("arg_produto", produto);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stocks_produto, menu);
        MenuItem inventory = menu.findItem(R.id.actionInventory);
        Drawable iconInventory = inventory.getIcon();
        // mutate gives this menu item its own drawable state, so the tint is not shared with other
        // uses of the same icon.
        iconInventory.mutate();
        iconInventory.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.actionInventory) {
            // Hands on the product under the same key that this activity reads.
            if (produto != null) {
                Intent intent = new Intent(this, InventarioStocksActivity.class);
                intent.putExtra("arg_produto", produto);
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.erro_guarda_produto, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        // All other items, including the home arrow, are left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
