/*
 * Inventory screen that lists stock per product, shows per-store stock for one product over a date
 * range, and moves quantities between stores. onCreate wires the search field and the product
 * list, then loads the list through prepareListStocks. Tapping a row opens a popup whose store
 * spinner and date fields both feed prepareListStockArm; codProd, tv_de and tv_ate are held as
 * fields and shared by the popup, the DateDialog callback onSelectData and the queries.
 * onEditClick writes a transfer as an exit followed by an entry inside one transaction. The
 * scratch strings and the parallel code/description lists are also read and written by the
 * listener classes in this package.
 */
package pt.bridalin.pos.Main.Relatorios;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovStock;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Stocks;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.MovStockBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MovStockTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StocksTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.StocksView;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.TipoMovStoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Adapters.InventStocksAdapter;
import pt.bridalin.pos.Main.Adapters.LojaStockAdapter;
import pt.bridalin.pos.Main.Adapters.Prod2Adapter;
import pt.bridalin.pos.Main.Adapters.StockArmAdapter;
import pt.bridalin.pos.Main.Classes.InventStocksClass;
import pt.bridalin.pos.Main.Classes.Prod2Class;
import pt.bridalin.pos.Main.Classes.StockArmClass;
import pt.bridalin.pos.Main.Vendas.DialogNovoMovimento;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.ativacao.DateDialog;

public class InventStocks extends AppCompatActivity implements InventStocksAdapter.EditClick, DateDialog.SelectData, DialogNovoMovimento.DialogNovoMovimentoListener {


    public static final String INVENTARIO_NOVO_MOVIMENTO = "inventario_novo_movimento";
    MyApplication myApplication;
    ProdutosTabela produtosTabela;
    StocksTabela stocksTabela;
    MovStockTabela movStockTabela;
    LojasTabela lojasTabela;
    TipoMovStoTabela tipoMovStoTabela;

    ListView lv_prods, lv_stock;
    EditText tv_search, tv_de, tv_ate;
    ImageButton btn_search;
    Spinner sp_arm_lv;
    /**
     * Parallel lists: index i of a code list and index i of its description list describe the same
     * row, and spinner positions index both.
     */
    ArrayList<String> alCodMov = new ArrayList<>(), alDescriMov = new ArrayList<>();
    ArrayList<String> alTipoMov = new ArrayList<>();
    ArrayList<String> alLocalArm = new ArrayList<>(), alDescriArm = new ArrayList<>(), alLocalArm1 = new ArrayList<>(), alDescriArm1 = new ArrayList<>(), alLocalArmSwap = new ArrayList<>(), alDescriArmSwap = new ArrayList<>();

    ArrayList<InventStocksClass> arrayList = new ArrayList<>();
    ArrayList<Prod2Class> arrayListProds = new ArrayList<>();
    ArrayList<StockArmClass> arrayListStockArm = new ArrayList<>();




    InventStocksAdapter inventStocksAdapter;
    Prod2Adapter prod2Adapter;
    StockArmAdapter stockArmAdapter;

    /**
     * Scratch values for the add-store and add-movement dialogs; their cancel listeners reset them
     * to empty strings.
     */
    String codMov = "", nomeMov = "", localArm = "", nomeArm = "";
    /**
     * Product code of the row last tapped or edited; prepareListStockArm reads this field instead
     * of taking the code as a parameter.
     */
    String codProd;
    /**
     * Unit label for the product being moved; onEditClick sets it before building the store
     * adapters that receive it.
     */
    private String unidade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invent__produtos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);

        }
        myApplication = (MyApplication) getApplicationContext();
        // Must run before any list is loaded, because the table helpers it creates are null until
        // then.
        getConnection();

        btn_search = (ImageButton) findViewById(R.id.btn_search);
        // tv_search is still unassigned at this point, but the listener only runs on a click,
        // which happens after onCreate has assigned it.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_search.getText().toString().isEmpty())
                    tv_search.requestFocus();
                else
                    tv_search.setText("");
            }
        });
        tv_search = (EditText) findViewById(R.id.tv_search);
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows while any text is left, the magnifier once the field is
                // empty.
                if (s.length() > 0) {
                    btn_search.setBackgroundResource(R.drawable.ic_clear_white_48dp);
                } else {
                    btn_search.setBackgroundResource(R.drawable.magnify48);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters the current adapter using a query lowercased with the
                // default locale and passed through DadosApp.tiraAcentos. prepareListStocks
                // replaces the adapter, so a reload drops any filter already in effect.
                String text = DadosApp.tiraAcentos(s.toString().toLowerCase(Locale.getDefault()));
                inventStocksAdapter.filter(text);
            }
        });

        SharedPreferences prefs = this.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        lv_prods = (ListView) findViewById(R.id.lv_prods);
        lv_prods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(InventStocks.this);
                LayoutInflater inflater = LayoutInflater.from(InventStocks.this);
                View popup = inflater.inflate(R.layout.popup_stock, null);
                dialog.setView(popup);

                TextView tv_prod = (TextView) popup.findViewById(R.id.tv_prod);
                tv_prod.setText(arrayList.get(position).getCodigo() + " - " + arrayList.get(position).getDescri());
                // Kept for prepareListStockArm and onSelectData, which query by this field.
                codProd = arrayList.get(position).getCodigo();

                lv_stock = (ListView) popup.findViewById(R.id.lv_stock);
                // data inicial: o mês anterior (Calendar.MONTH começa em 0)
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                String month = cal.get(Calendar.MONTH) + "";
                // January reads as 0 and becomes month 12 of the previous year, e.g. 15 January of
                // year Y gives (Y-1)-12-15; the day of month is kept unchanged.
                if (month.equals("0")) {
                    month = "12";
                    year--;
                }
                // Pads a single digit, so 2 becomes "02" in the year-month-day text.
                if (month.length() == 1)
                    month = "0" + month;

                int day = cal.get(Calendar.DAY_OF_MONTH);
                tv_de = (EditText) popup.findViewById(R.id.tv_de);
                tv_de.setText(year + "-" + month + "-" + String.format(Locale.US, "%02d", day));
                tv_de.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.requestFocus();
                        // Both date fields open the same picker. The activity implements
                        // DateDialog.SelectData, and its onSelectData reloads the store list with
                        // the new range.
                        DateDialog dialogFragment = new DateDialog(v, 0);
                        dialogFragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                    }
                });
                tv_ate = (EditText) popup.findViewById(R.id.tv_ate);
                tv_ate.setText(DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
                tv_ate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.requestFocus();
                        DateDialog dialogFragment = new DateDialog(v, 0);
                        dialogFragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                    }
                });
                // Any stored size above zero sets the fields to that size plus 4 sp, e.g. 12 gives
                // 16. The default of 14 never applies, because the check above requires a stored
                // value.
                if (prefs.getInt("TAM_TEXTO", 0) > 0) {
                    tv_de.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
                    tv_ate.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
                }

                sp_arm_lv = (Spinner) popup.findViewById(R.id.sp_arm);
                sp_arm_lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        prepareListStockArm(sp_arm_lv.getSelectedItem().toString(), alLocalArm1.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Fills the list once before the spinner gets its adapter, so the popup opens
                // showing every store.
                prepareListStockArm("Todos", "0");
                // carrega os armazens
                carregaStockArm(sp_arm_lv);
                // A null listener leaves this button only to close the popup.
                dialog.setPositiveButton(R.string.exit, null);
                dialog.create().show();
            }
        });
        if (prefs.getInt("TAM_TEXTO", 0) > 0)
            tv_search.setTextSize(prefs.getInt("TAM_TEXTO", 14) + 4);
        // Runs last, after lv_prods has been looked up, because prepareListStocks sets its
        // adapter.
        prepareListStocks();
    }

    private void getConnection() {
        // Every table helper shares the single connection stored on the application object.
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());
        produtosTabela = new ProdutosTabela(myApplication.getDb());
        movStockTabela = new MovStockTabela(myApplication.getDb());
        stocksTabela = new StocksTabela(myApplication.getDb());
        lojasTabela = new LojasTabela(myApplication.getDb());
        tipoMovStoTabela = new TipoMovStoTabela(myApplication.getDb());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_stocks, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the screen, then falls through to the super call, because home
        // never matches action_add.
        if (id == android.R.id.home) {
            finish();
        }
        if (id == R.id.action_add) {
            FragmentManager fm = getSupportFragmentManager();
            // This activity implements DialogNovoMovimentoListener, and its onFinishDialogNovo
            // reloads the stock list.
            DialogNovoMovimento dialog = DialogNovoMovimento.newInstance(getString(R.string.novo_movimento), null, null, this.getClass().getName());
            dialog.show(fm, "fragment_alert");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the main list from the inventory view over a separate readable connection that is
     * opened and closed here. It then sets a fresh adapter, so any earlier filter is lost.
     */
    final void prepareListStocks() {
        arrayList.clear();

        SQLiteDatabase db = new DatabaseHelper(this, null).getReadableDatabase();
        StocksView stocksView = new StocksView(db);
        arrayList.addAll(stocksView.getInventarioStock());
        db.close();
        inventStocksAdapter = new InventStocksAdapter(this, arrayList);
        lv_prods.setAdapter(inventStocksAdapter);
    }

    /**
     * Reads columns 4 and 2 of getAllProds as code and description. The adapter is built but not
     * attached here; ProdPickClick attaches it. With no products, the adapter wraps an empty list.
     */
    final void prepareListProdutos() {
        arrayListProds.clear();

        Cursor cursor = produtosTabela.getAllProds();
        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                String cod = cursor.getString(4);
                String descri = cursor.getString(2);

                Prod2Class prod2Class = new Prod2Class(cod, descri);
                arrayListProds.add(prod2Class);
            }
        }
        prod2Adapter = new Prod2Adapter(this, arrayListProds);
    }

    private void prepareListStockArm(String nomeArm, String localArm) {
        arrayListStockArm.clear();
        Cursor cursor;
        Cursor cursor1;

        if (nomeArm.equals("Todos") && localArm.equals("0")) {
            cursor = stocksTabela.getDistArmData(codProd, tv_de.getText().toString(), tv_ate.getText().toString());
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String nome = cursor.getString(1);
                    String loc = cursor.getString(0);
                    // Columns 1 and 0 of the outer row are passed as the first two arguments of
                    // getArmProdData.
                    cursor1 = stocksTabela.getArmProdData(nome, loc, codProd, tv_de.getText().toString(), tv_ate.getText().toString());
                    if (cursor1.getCount() > 0) {
                        cursor1.moveToNext();

                        String prod = cursor1.getString(4);
                        String dis = cursor1.getString(6);
                        String descri = cursor1.getString(2);
                        Double qt = cursor1.getDouble(5);

                        StockArmClass stockArmClass = new StockArmClass(prod, descri, dis, qt);
                        arrayListStockArm.add(stockArmClass);
                    }
                    // Each per-store cursor is closed inside the loop; the outer cursor is closed
                    // after the branch.
                    cursor1.close();
                }
            }
        } else {
            cursor = stocksTabela.getArmProdData(localArm, nomeArm, codProd, tv_de.getText().toString(), tv_ate.getText().toString());
            if (cursor.getCount() > 0) {
                cursor.moveToNext();

                String prod = cursor.getString(4);
                String dis = cursor.getString(6);
                String descri = cursor.getString(2);
                Double qt = cursor.getDouble(5);

                StockArmClass stockArmClass = new StockArmClass(prod, descri, dis, qt);
                arrayListStockArm.add(stockArmClass);
            }
        }
        cursor.close();
        stockArmAdapter = new StockArmAdapter(this, arrayListStockArm);
        lv_stock.setAdapter(stockArmAdapter);
    }

    /**
     * Fills alCodMov and alDescriMov from columns 0 and 1 of getDados. An empty table yields a
     * single "-1" placeholder, which StockMovSaveListener rejects. The spinner shows descriptions
     * only.
     */
    final void carregaMov(Spinner spinner) {
        alCodMov.clear();
        alDescriMov.clear();
        Cursor cursor = tipoMovStoTabela.getDados();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                alCodMov.add(cursor.getString(0));
                alDescriMov.add(cursor.getString(1));
            }
        } else {
            alCodMov.add("-1");
            alDescriMov.add("Sem Tipos de Movimentos Registados...");
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, alDescriMov);
        spinner.setAdapter(adapter);
    }

    /**
     * Works like carregaMov but reads the location and description columns by name. The "-1"
     * placeholder marks an empty store table.
     */
    final void carregaArm(Spinner spinner) {
        alLocalArm.clear();
        alDescriArm.clear();
        Cursor cursor = lojasTabela.getDados();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                alLocalArm.add(cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.LOCALIZACAO)));
                alDescriArm.add(cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.DESCRICAO)));
            }
        } else {
            alLocalArm.add("-1");
            alDescriArm.add("Sem Armazéns Registados...");
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, alDescriArm);
        spinner.setAdapter(adapter);
    }

    private void carregaStockArm(Spinner spinner) {
        alLocalArm1.clear();
        alDescriArm1.clear();
        alLocalArm1.add("0");
        alDescriArm1.add("Todos");

        Cursor cursor = lojasTabela.getDados();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                alLocalArm1.add(cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.LOCALIZACAO)));
                alDescriArm1.add(cursor.getString(cursor.getColumnIndexOrThrow(LojasTabela.DESCRICAO)));
            }
        }
        cursor.close();
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, alDescriArm1);
        spinner.setAdapter(adapter);
    }

    /**
     * Builds a transfer spinner from StocksView.getStocksLojas for the given product; the unidade
     * field must already be set, because the adapter receives it.
     */
    private void carregaStockArmSwap(Spinner spinner, String codProd, SQLiteDatabase db) {
        ArrayList<Stocks> arrayListLoja = new StocksView(db).getStocksLojas(codProd);

        LojaStockAdapter lojaAdapter = new LojaStockAdapter(this, unidade, arrayListLoja);
        spinner.setAdapter(lojaAdapter);
    }

    /**
     * Index 0 is "ENT" and index 1 is "SAI"; MovSelectListener selects by these positions.
     */
    private void carregaTipoMov(Spinner spinner) {
        alTipoMov.clear();
        alTipoMov.add("ENT");
        alTipoMov.add("SAI");

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, alTipoMov);
        spinner.setAdapter(adapter);
    }

    /**
     * Returns column 0 of the first row from getArmCodProd, or 0.0 when there is no row.
     */
    private double verificaStockArm(String codigoArm, String codProd) {
        Cursor cursor = stocksTabela.getArmCodProd(codigoArm, codProd);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            return cursor.getDouble(0);
        } else {

            return 0.0;
        }
    }

    /**
     * Opens the transfer popup for the tapped row. One readable connection is opened for the
     * spinners and kept for the save. The dismiss listener closes it, or it is closed right away
     * when the source spinner is empty.
     */
    @Override
    public void onEditClick(int position) {
        InventStocksClass inventStocks = arrayList.get(position);
        codProd = inventStocks.getCodigo();
        int unidades = inventStocks.getUni();
        // The product's unit number indexes Produtos.MEDIDAS, and column 1 of that row becomes the
        // label passed to the store adapters.
        unidade = (String) Produtos.MEDIDAS[unidades][1];
        LayoutInflater inflater = LayoutInflater.from(InventStocks.this);
        View view1 = inflater.inflate(R.layout.popup_mov_stock, null);
        final Spinner sp_arm_de = (Spinner) view1.findViewById(R.id.sp_de);
        final Spinner sp_arm_para = (Spinner) view1.findViewById(R.id.sp_para);
        EditText tv_qt = (EditText) view1.findViewById(R.id.tv_qt);

        SQLiteDatabase db = new DatabaseHelper(this, null).getReadableDatabase();
        carregaStockArmSwap(sp_arm_de, codProd, db);
        carregaStockArmSwap(sp_arm_para, codProd, db);

        // With no store listed for this product, show an error, close the connection opened above
        // and return before any dialog is built.
        if (sp_arm_de.getAdapter().getCount() < 1) {
            Snackbar.make(findViewById(android.R.id.content), getString(R.string.titulo_erro) + " " + getString(R.string.erro_adicionar_armazem), Snackbar.LENGTH_LONG).show();
            db.close();
            return;
        }


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(view1);
        alertDialog.setPositiveButton(R.string.save, (dialog, which) -> {
            // Commas become dots, so "3,5" is accepted as 3.5; an invalid value shows a toast and
            // saves nothing.
            if (!NumberUtils.isParsable(tv_qt.getText().toString().replace(",", "."))) {
                Toast.makeText(InventStocks.this, "Insira uma quantidade de stock válida.", Toast.LENGTH_LONG).show();
                return;
            }
            // Both inserts share one transaction: if either throws, endTransaction runs without
            // setTransactionSuccessful and both are rolled back.
            db.beginTransaction();
            try {
                String codArmDe = ((Stocks) sp_arm_de.getSelectedItem()).getLoja().getCodigo();
                String codArmPara = ((Stocks) sp_arm_para.getSelectedItem()).getLoja().getCodigo();
                // The builder's initial "ENT" type is replaced before each insert, and the same
                // object with a single order number is written twice.
                MovStock movStock = new MovStockBuilder().setTipoMovimentosStock(new TipoMovSto("ENT"))
                        .setProduto(new Produtos(codProd)).setData(new Date())
                        .setQt(NumberUtils.toDouble(tv_qt.getText().toString().replace(",", ".")))
                        .setNrordem(DadosApp.generateNrOrdem(myApplication)).setPropri("").createMovStock();
                // First write: the exit from the source store, with type "SAI".
                movStock.setArmazemSaida(new Loja(codArmDe));
                movStock.setTipoMovimentosStock(new TipoMovSto("SAI"));
                MovStockTabela movStockTabela = new MovStockTabela(db);
                movStockTabela.insertStock(movStock);

                // Clears the exit store so that the second insert carries only the entry store.
                movStock.setArmazemSaida(null);

                movStock.setArmazemEntrada(new Loja(codArmPara));
                movStock.setTipoMovimentosStock(new TipoMovSto("ENT"));

                // Second write: the entry into the target store, with type "ENT".
                movStockTabela.insertStock(movStock);

                db.setTransactionSuccessful();
                Toast.makeText(InventStocks.this, "Atualizado com sucesso.", Toast.LENGTH_LONG).show();
            } finally {
                db.endTransaction();
            }
        });


        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        // Closes the connection however the dialog ends, since a button click also dismisses it.
        alertDialog.setOnDismissListener(d -> db.close());
        alertDialog.create().show();
    }


    @Override
    public void onSelectData() {
        if (sp_arm_lv.getSelectedItemPosition() == 0)
            prepareListStockArm("Todos", "0");
        else
            prepareListStockArm(sp_arm_lv.getSelectedItem().toString(), alLocalArm1.get(sp_arm_lv.getSelectedItemPosition()));
    }

    /**
     * Reloads the stock list once the new-movement dialog opened from the menu reports back.
     */
    @Override
    public void onFinishDialogNovo() {
        prepareListStocks();
    }


}
