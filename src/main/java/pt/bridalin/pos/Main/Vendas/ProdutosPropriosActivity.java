/*
 * List of own products (produtos_proprios), opened from the Vendas menu. With SELECIONA false it
 * manages them: a tap opens CriaProdutosPropriosActivity on the row, the add action opens it
 * empty. With SELECIONA true a tap adds the product to the open account as an own-product line
 * (quantity 1, no price), the lines a goods movement guide carries and invoices refuse. The
 * search box filters by description, code or barcode; the switch also lists inactive rows.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pt.bridalin.pos.CriaBD.SQLite.Class.ProFaturar;
import pt.bridalin.pos.CriaBD.SQLite.Class.ProdutosProprios;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosPropriosTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.CriaProdutosPropriosActivity;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * Keeps no list of its own: each reload builds a new filtered list and a new adapter, and the
 * adapter reads the seleciona field at click time.
 */
public class ProdutosPropriosActivity extends AppCompatActivity {
    MyApplication myApplication;
    RecyclerView rv_produtos_proprios;
    EditText txt_pesquisa;
    Switch sw_inativos;
    /**
     * From the SELECIONA extra: true adds the tapped product to the account instead of editing it.
     */
    boolean seleciona;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produtos_proprios);
        myApplication = (MyApplication) getApplicationContext();
        // Read once here, so the mode stays fixed for the activity's life; without the extra the
        // screen manages products.
        seleciona = getIntent().getBooleanExtra("SELECIONA", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Produtos Próprios");
        }

        rv_produtos_proprios = findViewById(R.id.rv_produtos_proprios);
        rv_produtos_proprios.setLayoutManager(new LinearLayoutManager(this));
        txt_pesquisa = findViewById(R.id.txt_pesquisa);
        sw_inativos = findViewById(R.id.sw_inativos);

        txt_pesquisa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change of the search text runs carregaProdutos again, which queries the
                // table anew rather than filtering a cached list.
                carregaProdutos();
            }
        });
        sw_inativos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch state is the argument of the table query, so toggling it must reload.
                carregaProdutos();
            }
        });
    }

    /**
     * onResume also runs right after onCreate, so this is the first load as well; onCreate itself
     * never fills the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every return, so rows saved in CriaProdutosPropriosActivity show up.
        carregaProdutos();
    }

    /**
     * Fetches the rows for the current switch state, keeps those whose description, code or
     * barcode contains the search text, and installs a new adapter over the result.
     */
    private void carregaProdutos() {
        // The search text and the description get the same lower-casing and DadosApp.tiraAcentos,
        // so both sides are compared in one form; code and barcode are only lower-cased.
        String pesquisa = DadosApp.tiraAcentos(txt_pesquisa.getText().toString().toLowerCase(Locale.getDefault()));
        List<ProdutosProprios> lista = new ArrayList<>();
        for (ProdutosProprios p : new ProdutosPropriosTabela(myApplication.getDb()).selecionaProdutosProprios(sw_inativos.isChecked())) {
            // An empty search keeps every row. String.valueOf turns a null field into text instead
            // of throwing. Example: search "ab" keeps code "AB12", since "ab12" contains "ab".
            if (pesquisa.isEmpty()
                    || DadosApp.tiraAcentos(String.valueOf(p.getDescri()).toLowerCase(Locale.getDefault())).contains(pesquisa)
                    || String.valueOf(p.getCodigo()).toLowerCase(Locale.getDefault()).contains(pesquisa)
                    || String.valueOf(p.getBarras()).toLowerCase(Locale.getDefault()).contains(pesquisa)) {
                lista.add(p);
            }
        }
        // Replacing the adapter is how the list refreshes; the new adapter holds this list.
        rv_produtos_proprios.setAdapter(new ProdutosPropriosAdapter(lista));
    }

    /**
     * Adds one own-product line to the open account and location.
     */
    private void adicionaConta(ProdutosProprios produto) {
        // The line is tied to the account from myApplication.getConta() and the location from
        // getLocal(), so both must be set before a tap in selection mode, or the call chain fails
        // on null.
        ProFaturar linha = new ProFaturar(-1, produto.getCodigo(), myApplication.getConta().getConta(), 0, 0, 0, 0, 0,
                1, 0, 0, produto.getDescri(), produto.getUnidade(), 1, "", myApplication.getLocal().getCodigo(), "",
                0, 0, true, "", 0, 0);
        // Each tap calls insertProd once and the activity stays open, so repeated taps each go
        // through insertProd again.
        if (new ProFaturarTabela(myApplication.getDb()).insertProd(linha)) {
            Toast.makeText(this, "Adicionado: " + produto.getDescri(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_produtos_proprios, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.btn_adicionar) {
            // EDITA false with no ID extra opens the form for a new product; the new row appears
            // through onResume when the form closes.
            startActivity(new Intent(this, CriaProdutosPropriosActivity.class).putExtra(CriaProdutosPropriosActivity.EDITA, false));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each product into the platform two-line row; what a tap does depends on the activity's
     * seleciona field.
     */
    class ProdutosPropriosAdapter extends RecyclerView.Adapter<ProdutosPropriosAdapter.ViewHolder> {
        private final List<ProdutosProprios> produtos;

        ProdutosPropriosAdapter(List<ProdutosProprios> produtos) {
            this.produtos = produtos;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ProdutosProprios produto = produtos.get(position);
            // Inactive rows, when the query returns them, stay tappable and only get the "
            // (inativo)" suffix.
            holder.text1.setText(produto.getDescri() + (produto.isAtivo() ? "" : " (inativo)"));
            // The barcode follows " | " only when it is present: code A1 with barcode 789 shows
            // "A1 | 789", with a null or empty barcode just "A1".
            holder.text2.setText(produto.getCodigo() + (produto.getBarras() != null && !produto.getBarras().isEmpty() ? " | " + produto.getBarras() : ""));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seleciona) {
                        adicionaConta(produto);
                    } else {
                        // Edit mode sends EDITA true plus the row's id, so the form knows which
                        // product to load.
                        startActivity(new Intent(ProdutosPropriosActivity.this, CriaProdutosPropriosActivity.class)
                                .putExtra(CriaProdutosPropriosActivity.EDITA, true)
                                .putExtra(CriaProdutosPropriosActivity.ID, produto.getId()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return produtos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView text1, text2;

            ViewHolder(View view) {
                super(view);
                // text1 and text2 are the two view ids inside android.R.layout.simple_list_item_2.
                text1 = view.findViewById(android.R.id.text1);
                text2 = view.findViewById(android.R.id.text2);
            }
        }
    }
}
