/*
 * Shows a paged grid of numbered accounts (contas) for one selected location (local) and returns
 * the chosen account to the calling activity. A spinner of locations, previous/next buttons and an
 * options-menu switch all feed prepareContas, which queries ProFaturarTabela for item lines, sums
 * each account's total, attaches the stored description from D_contasTabela and rebuilds the
 * RecyclerView adapter. A tap stores the account and location on MyApplication and finishes with
 * RESULT_OK. A long press opens a dialog that renames the account or resets its name, then
 * refreshes. The fields pagina, position and sw_filtra hold the shared view state that every
 * reload reads.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.bridalin.pos.CriaBD.SQLite.Class.D_contas;
import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.D_contasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LocaisTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProFaturarTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.AutoFitGridLayoutManager;

/**
 * Activity that is started for a result: the extra TRANSFERE_CONTA decides whether the result also
 * carries the previously active account and location.
 */
public class Mesas extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult when opening LocaisActivity; onActivityResult
     * matches it to reload the location list.
     */
    public static final int LOCAIS = 18;
    public static final int CONTA = 17;
    public static final int TRANSFERE_CONTA = 10;
    RecyclerView rv_contas;

    MyApplication myApplication;
    /**
     * Rows shown in the grid; prepareContas replaces this list on every reload and passes it to a
     * new adapter.
     */
    ArrayList<ContasClass> arrayList;

    /**
     * Current page, starting at 1; only the default numbering mode (NR_CONTAS equal to 0) uses it
     * to pick the 25 accounts shown.
     */
    int pagina = 1;
    Button btn_seguinte, btn_anterior;
    Spinner sp_local;
    /**
     * When true, a tap returns CONTA_ANTERIOR and LOCAL_ANTERIOR along with the new account so the
     * caller can move an account.
     */
    private boolean transfere_conta = false;
    /**
     * Location rows in the same order as the spinner entries, so a spinner index maps directly to
     * a location code.
     */
    ArrayList<Locais> arrayListLocais = new ArrayList<>();

    /**
     * Index of the selected spinner entry, -1 until the spinner reports a selection; the page
     * buttons check it against arrayListLocais and use location code "0" when it is out of range.
     */
    int position = -1;
    /**
     * Filter switch from the options menu; it stays null until onCreateOptionsMenu runs, so every
     * read checks for null and treats null as unfiltered.
     */
    Switch sw_filtra = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesas);

        // The database connection must be set on the application before carregaLocais and
        // prepareContas run, since both read it through myApplication.getDb().
        myApplication = (MyApplication) getApplicationContext();
        DatabaseHelper db = new DatabaseHelper(this, null);
        myApplication.setDb(db.getConnection());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Log.d("ActionBar", "actionBar != null");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.voltar_65);
            actionBar.setCustomView(R.layout.actionbar_item);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Defaults to false when the caller did not send the extra, which gives the plain
        // single-account result.
        transfere_conta = getIntent().getBooleanExtra("TRANSFERE_CONTA",false);



        sp_local = (Spinner) findViewById(R.id.spinner1);
        sp_local.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A new location starts again at page 1, so the page number from another location
                // is not carried over.
                pagina = 1;
                prepareContas(arrayListLocais.get(position).getCodigo(),pagina,sw_filtra!=null && sw_filtra.isChecked());

                Mesas.this.position = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs after sp_local is assigned, because carregaLocais sets the spinner's adapter.
        carregaLocais();//carregar locais na spinner das mesas

        btn_anterior = (Button) findViewById(R.id.btn_anterior);
        btn_seguinte = (Button) findViewById(R.id.btn_seguinte);

        btn_seguinte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper limit: each tap moves to the next block of 25 account numbers.
                // For example, page 3 shows accounts 51 to 75.
                pagina += 1;
                prepareContas((position>=0 && position<arrayListLocais.size())?arrayListLocais.get(position).getCodigo():"0",pagina,sw_filtra!=null && sw_filtra.isChecked());
            }
        });

        btn_anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 1 is the lowest page, so a tap on page 1 does nothing and does not reload.
                if(pagina>1) {
                    pagina -= 1;
                prepareContas((position>=0 && position<arrayListLocais.size())?arrayListLocais.get(position).getCodigo():"0",pagina,sw_filtra!=null && sw_filtra.isChecked());
                }
            }
        });

        // rv_contas must be found before the first prepareContas call, which sets its adapter and
        // layout manager.
        rv_contas = (RecyclerView)findViewById(R.id.rv_contas);
        // The first load uses location code "0" and the current switch state, which is unfiltered
        // because the menu has not been created yet.
        prepareContas("0",pagina,sw_filtra!=null && sw_filtra.isChecked());
    }

    /**
     * Rebuilds both the location list and the spinner's name list from LocaisTabela in cursor
     * order, so both lists share the same indexes. With no rows, the spinner gets an empty
     * adapter.
     */
    private void carregaLocais() {
        arrayListLocais = new ArrayList<>();
        ArrayList<String> arrayList = new ArrayList<>();

        LocaisTabela locaisTabela = new LocaisTabela(myApplication.getDb());
        Cursor cursor = locaisTabela.getDados();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Locais locais = new Locais(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                        cursor.getString(cursor.getColumnIndexOrThrow("nome")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("tabela")));
                arrayListLocais.add(locais);
                // The name list feeds the spinner text, while the full Locais objects stay in
                // arrayListLocais for lookups by index.
                arrayList.add(cursor.getString(cursor.getColumnIndexOrThrow("nome")));
            }
        }
        cursor.close();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Mesas.this,
                R.layout.spinner_item, arrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_local.setAdapter(dataAdapter);
    }

    /**
     * Adds the filter switch as the action view of a menu item. This is the only place where
     * sw_filtra gets a value.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.menu_mesas, menu);
        MenuItem menuItem = menu.findItem(R.id.sw_layout_filtra);
        menuItem.setActionView(R.layout.switch_contas_filtro);

        sw_filtra = (Switch) menuItem.getActionView().findViewById(R.id.sw_filtra);
        sw_filtra.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the filter reloads the current page and location, using the new checked
                // state instead of reading the switch.
                prepareContas((arrayListLocais!=null && arrayListLocais.size()>0)?arrayListLocais.get(position).getCodigo():"0",pagina,isChecked);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home/up arrow closes the screen with RESULT_CANCELED, so the caller receives no
        // account.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
        }

        // Opens LocaisActivity to manage locations; the spinner is refreshed when it returns.
        if (item.getItemId() == R.id.btn_locais) {
            Intent intent = new Intent(this, LocaisActivity.class);
            startActivityForResult(intent, LOCAIS);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the locations for any result code, including a cancel, so edits saved before
        // leaving are still shown.
        if (requestCode == LOCAIS) {
            carregaLocais();
        }
    }

    /**
     * Builds the grid for one location. With filtra set, it shows only the account numbers that
     * appear in ProFaturarTabela for that location. Otherwise it shows either a fixed range of 1
     * to NR_CONTAS or a page of 25. Each account costs two or three queries.
     */
    private void prepareContas(String local, int pagina, boolean filtra) {
        arrayList = new ArrayList<>();

        //armazena contas para ir buscar o tamanho do array de contas
        ArrayList<Integer> arrayContas;
        // Filtered mode ignores pagina: every account with lines for this location is shown at
        // once.
        if(filtra){
            arrayContas = new ArrayList<>();
            ProFaturarTabela faturarTabela = new ProFaturarTabela(myApplication.getDb());
            // Collects each value of the "conta" column for the location first, then queries each
            // account separately in the loop below.
            Cursor cursor10 = faturarTabela.getDadosLocalDistinctConta(local);
            if (cursor10.getCount() > 0) {
                while (cursor10.moveToNext()) {
                    arrayContas.add(cursor10.getInt(cursor10.getColumnIndexOrThrow("conta")));
                }

                // The same build step repeats in all three modes: sum the lines, then take the
                // name and state from D_contasTabela if a row exists. Otherwise the name is the
                // account number as text and the state is 0. The drawable is btn_yellow in every
                // branch.
                for (int i : arrayContas) {
                    faturarTabela = new ProFaturarTabela(myApplication.getDb());
                    Cursor cursor = faturarTabela.getDadosMesa(i + "", local);
                    Cursor cursor2;
                    D_contasTabela contasTabela;
                    if (cursor.getCount() > 0) {
                        double total = 0;
                        while (cursor.moveToNext()) {
                            double d = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"));
                            double desc = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                            double q = cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));

                            // The line total is the price less a percentage discount, times the
                            // quantity. For example, preco 10, desc 20 and qt 3 give (10 -
                            // 10*20/100) * 3 = 24.
                            double totalTemp = (d - d * desc / 100) * q;

                            total += totalTemp;
                        }
                        contasTabela = new D_contasTabela(myApplication.getDb());
                        cursor2 = contasTabela.getDados(i, local);

                        // Only the first matching D_contasTabela row is read; if there is none,
                        // the row is still shown, with the number as its name.
                        if (cursor2.getCount() > 0) {
                            cursor2.moveToNext();
                            arrayList.add(new ContasClass(i,
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("descricao")),
                                    total, R.drawable.btn_yellow,
                                    cursor2.getInt(cursor2.getColumnIndexOrThrow("estado"))));
                        } else
                            arrayList.add(new ContasClass(i, i + "", total, R.drawable.btn_yellow, 0));

                        cursor2.close();
                    } else {
                        contasTabela = new D_contasTabela(myApplication.getDb());
                        cursor2 = contasTabela.getDados(i, local);
                        if (cursor2.getCount() > 0) {
                            cursor2.moveToNext();
                            arrayList.add(new ContasClass(i,
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("descricao")),
                                    0, R.drawable.btn_yellow,
                                    cursor2.getInt(cursor2.getColumnIndexOrThrow("estado"))));
                        } else
                            arrayList.add(new ContasClass(i, i + "", 0, R.drawable.btn_yellow, 0));
                        cursor2.close();
                    }
                    cursor.close();
                }
            }
            cursor10.close();
        }else {
            // NR_CONTAS in the "mysettings" preferences selects the numbering mode; when the key
            // is missing, it reads as 0 and paging is used.
            SharedPreferences sharedpreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            int nr_contas = sharedpreferences.getInt("NR_CONTAS", 0);
            if(nr_contas==0) {
                // i is the last account number on the page. For example, pagina 2 gives i = 50, so
                // the loop covers 26 to 50 inclusive, which is 25 accounts.
                int i = pagina * 25;
                for (int z = i - 24; z <= i; z++) {
                    ProFaturarTabela faturarTabela = new ProFaturarTabela(myApplication.getDb());
                    Cursor cursor = faturarTabela.getDadosMesa(z + "", local);
                    Cursor cursor2;
                    D_contasTabela contasTabela;
                    if (cursor.getCount() > 0) {
                        double total = 0;
                        while (cursor.moveToNext()) {
                            double d = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"));
                            double desc = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                            double q = cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));

                            double totalTemp = (d - d * desc / 100) * q;

                            total += totalTemp;
                        }
                        contasTabela = new D_contasTabela(myApplication.getDb());
                        cursor2 = contasTabela.getDados(z, local);

                        if (cursor2.getCount() > 0) {
                            cursor2.moveToNext();
                            arrayList.add(new ContasClass(z,
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("descricao")),
                                    total, R.drawable.btn_yellow,
                                    cursor2.getInt(cursor2.getColumnIndexOrThrow("estado"))));
                        } else
                            arrayList.add(new ContasClass(z, z + "", total, R.drawable.btn_yellow, 0));

                        cursor2.close();
                    } else {
                        contasTabela = new D_contasTabela(myApplication.getDb());
                        cursor2 = contasTabela.getDados(z, local);
                        if (cursor2.getCount() > 0) {
                            cursor2.moveToNext();
                            arrayList.add(new ContasClass(z,
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("descricao")),
                                    0, R.drawable.btn_yellow,
                                    cursor2.getInt(cursor2.getColumnIndexOrThrow("estado"))));
                        } else
                            arrayList.add(new ContasClass(z, z + "", 0, R.drawable.btn_yellow, 0));
                        cursor2.close();
                    }
                    cursor.close();
                }
            }else{
                // When NR_CONTAS is set, accounts 1 to NR_CONTAS are listed together on every
                // page, so the page buttons change pagina but not the accounts shown.
                for (int z = 1; z <= nr_contas; z++) {
                    ProFaturarTabela faturarTabela = new ProFaturarTabela(myApplication.getDb());
                    Cursor cursor = faturarTabela.getDadosMesa(z + "", local);
                    Cursor cursor2;
                    D_contasTabela contasTabela;
                    if (cursor.getCount() > 0) {
                        double total = 0;
                        while (cursor.moveToNext()) {
                            double d = cursor.getDouble(cursor.getColumnIndexOrThrow("preco"));
                            double desc = cursor.getDouble(cursor.getColumnIndexOrThrow("desc"));
                            double q = cursor.getDouble(cursor.getColumnIndexOrThrow("qt"));

                            double totalTemp = (d - d * desc / 100) * q;

                            total += totalTemp;
                        }
                        contasTabela = new D_contasTabela(myApplication.getDb());
                        cursor2 = contasTabela.getDados(z, local);

                        if (cursor2.getCount() > 0) {
                            cursor2.moveToNext();
                            arrayList.add(new ContasClass(z,
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("descricao")),
                                    total, R.drawable.btn_yellow,
                                    cursor2.getInt(cursor2.getColumnIndexOrThrow("estado"))));
                        } else
                            arrayList.add(new ContasClass(z, z + "", total, R.drawable.btn_yellow, 0));

                        cursor2.close();
                    } else {
                        contasTabela = new D_contasTabela(myApplication.getDb());
                        cursor2 = contasTabela.getDados(z, local);
                        if (cursor2.getCount() > 0) {
                            cursor2.moveToNext();
                            arrayList.add(new ContasClass(z,
                                    cursor2.getString(cursor2.getColumnIndexOrThrow("descricao")),
                                    0, R.drawable.btn_yellow,
                                    cursor2.getInt(cursor2.getColumnIndexOrThrow("estado"))));
                        } else
                            arrayList.add(new ContasClass(z, z + "", 0, R.drawable.btn_yellow, 0));
                        cursor2.close();
                    }
                    cursor.close();
                }
            }
        }

        // The listener captures this call's location code, so taps and renames act on the location
        // the grid was built for, even if the spinner changes later.
        RecyclerViewAdapterContas adapter = new RecyclerViewAdapterContas(this, arrayList, new RecyclerViewAdapterContas.ItemListener() {
            @Override
            public void onItemClick(ContasClass cc) {

                // The active location and account are read before they are replaced below, so a
                // transfer can report where the account was. These calls need both values already
                // set on MyApplication.
                String local0 = myApplication.getLocal().getCodigo();
                int conta0 = myApplication.getConta().getConta();

                D_contasTabela contasTabela = new D_contasTabela(myApplication.getDb());
                // Reuses the stored account row if one exists. Otherwise a row with id -1 is
                // inserted so the account exists in D_contasTabela before the caller uses it.
                Cursor cursor = contasTabela.getDados(cc.getNrConta(), local);
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    D_contas conta = new D_contas(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("local")),
                            cc.getNrConta(), cc.getEstado(), cc.getNome());
                    myApplication.setConta(conta);
                } else {
                    D_contas conta = new D_contas(-1, local, cc.getNrConta(), cc.getEstado(), cc.getNome());
                    contasTabela = new D_contasTabela(myApplication.getDb());
                    contasTabela.inserir(conta);

                    myApplication.setConta(conta);
                }
                cursor.close();

                // The active location is replaced only when a LocaisTabela row matches the code;
                // with no match, MyApplication keeps its previous location.
                LocaisTabela locaisTabela = new LocaisTabela(myApplication.getDb());
                Cursor cursor2 = locaisTabela.getDados(local);


                if (cursor2.getCount() > 0) {
                    cursor2.moveToNext();
                    Locais locais = new Locais(cursor2.getInt(cursor2.getColumnIndexOrThrow("id")),
                            cursor2.getString(cursor2.getColumnIndexOrThrow("codigo")),
                            cursor2.getString(cursor2.getColumnIndexOrThrow("nome")),
                            cursor2.getInt(cursor2.getColumnIndexOrThrow("tabela")));
                    myApplication.setLocal(locais);

                }
                cursor2.close();

                // The caller reads CONTA and LOCAL in both cases; the ANTERIOR extras are added
                // only in transfer mode.
                if (transfere_conta)
                    setResult(RESULT_OK, (new Intent().putExtra("CONTA", cc.getNrConta()).putExtra("LOCAL", local).putExtra("CONTA_ANTERIOR", conta0).putExtra("LOCAL_ANTERIOR", local0)));
                else {
                    setResult(RESULT_OK, (new Intent().putExtra("CONTA", cc.getNrConta()).putExtra("LOCAL", local)));
                }
                finish();
            }

            // Shows a rename dialog with three outcomes: save the typed description, cancel, or
            // reset the name to the account number.
            @Override
            public void onLongClick(ContasClass cc) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Mesas.this);
                LayoutInflater inflater = LayoutInflater.from(Mesas.this);
                View dialogView = inflater.inflate(R.layout.popup_descritivo, null);
                EditText txt_descri = (EditText) dialogView.findViewById(R.id.txt_descri);
                dialogBuilder.setView(dialogView);

                // Updates the existing row or inserts a new one, then rebuilds the grid only if
                // the write returns true. An empty description is saved as typed, and the grid
                // then shows the account number because setData falls back to it.
                dialogBuilder.setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        D_contasTabela contasTabela = new D_contasTabela(myApplication.getDb());
                        Cursor cursor = contasTabela.getDados(cc.getNrConta(), local);
                        if (cursor.getCount() > 0) {
                            contasTabela = new D_contasTabela(myApplication.getDb());
                            if (contasTabela.atualizarConta(cc.getNrConta(), new D_contas(-1, local, cc.getNrConta(), cc.getEstado(), txt_descri.getText().toString()))) {
                                //faz refresh
                                prepareContas(local, pagina,sw_filtra!=null && sw_filtra.isChecked());
                            }
                        } else {
                            contasTabela = new D_contasTabela(myApplication.getDb());
                            if (contasTabela.inserir
                                    (new D_contas(-1, local, cc.getNrConta(), cc.getEstado(), txt_descri.getText().toString()))) {
                                //faz refresh
                                prepareContas(local, pagina,sw_filtra!=null && sw_filtra.isChecked());
                            }
                        }
                        cursor.close();
                        dialog.dismiss();
                    }
                });

                dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                // Resets the description to the account number as text, using the same
                // update-or-insert and refresh steps as the save button.
                dialogBuilder.setNeutralButton("Repor Nome", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        D_contasTabela contasTabela = new D_contasTabela(myApplication.getDb());
                        Cursor cursor = contasTabela.getDados(cc.getNrConta(), local);
                        if (cursor.getCount() > 0) {
                            contasTabela = new D_contasTabela(myApplication.getDb());
                            if (contasTabela.atualizarConta(cc.getNrConta(), new D_contas(-1, local, cc.getNrConta(), cc.getEstado(), cc.getNrConta() + ""))) {
                                //faz refresh
                                prepareContas(local, pagina,sw_filtra!=null && sw_filtra.isChecked());
                            }
                        } else {
                            contasTabela = new D_contasTabela(myApplication.getDb());
                            if (contasTabela.inserir
                                    (new D_contas(-1, local, cc.getNrConta(), cc.getEstado(), cc.getNrConta() + ""))) {
                                //faz refresh
                                prepareContas(local, pagina,sw_filtra!=null && sw_filtra.isChecked());
                            }
                        }
                        cursor.close();
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();


            }
        });

        rv_contas.setAdapter(adapter);
        // The grid fits its column count to the given width of 250; a new manager is attached on
        // every reload together with the new adapter.
        AutoFitGridLayoutManager gridLayoutManager = new AutoFitGridLayoutManager(this, 250);
        rv_contas.setLayoutManager(gridLayoutManager);

    }

    /**
     * Binds each ContasClass to a card and forwards taps and long presses to the ItemListener
     * given by the activity. The adapter holds the list it was given and has no way to update it,
     * so every change creates a new adapter.
     */
    public static class RecyclerViewAdapterContas extends RecyclerView.Adapter<RecyclerViewAdapterContas.ViewHolder> {
        ArrayList<ContasClass> mValues;
        Context mContext;
        protected ItemListener mListener;

        public RecyclerViewAdapterContas(Context context, ArrayList<ContasClass> values, ItemListener itemListener) {

            mValues = values;
            mContext = context;
            mListener = itemListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_contas, viewGroup, false);


            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.setData(mValues.get(i));
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        public interface ItemListener {
            void onItemClick(ContasClass cc);
            void onLongClick(ContasClass cc);
        }

        /**
         * Keeps the bound item so click callbacks report the account currently shown in this
         * recycled view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public TextView tv_nrConta, tv_total;
            public CardView relativeLayout;
            ContasClass item;

            public ViewHolder(View itemView) {
                super(itemView);

                // Taps are caught both on the whole item view and on the card set in setData; both
                // go to the same onClick.
                itemView.setOnClickListener(this);

                tv_nrConta = (TextView) itemView.findViewById(R.id.tv_nr_conta);
                tv_total = (TextView) itemView.findViewById(R.id.tv_total);
                relativeLayout = (CardView) itemView.findViewById(R.id.cardView);
            }

            public void setData(ContasClass item) {
                this.item = item;

                // A name that is null or only spaces falls back to the account number, so every
                // card shows a label.
                if(item.getNome()!=null && !item.getNome().trim().isEmpty())
                    tv_nrConta.setText("" + item.getNome());
                else
                    tv_nrConta.setText("" + item.getNrConta());
                // The total is formatted with the app-wide DadosApp.formatoTotal pattern.
                tv_total.setText(DadosApp.formatoTotal.format(item.getTotal()));
                relativeLayout.setBackgroundResource(item.getColor());

                // Listeners are set again on each bind because the same holder is reused for
                // different rows; they read the item field set above.
                relativeLayout.setOnClickListener(this);
                relativeLayout.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }

            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) {
                    mListener.onLongClick(item);
                }
                // Returning true consumes the long press, so releasing the finger does not also
                // trigger onItemClick.
                return true;
            }
        }
    }

    /**
     * One grid cell: the account number, display name, summed total, background drawable and the
     * state copied from D_contasTabela or 0 when there is no row.
     */
    private class ContasClass {

        int nrConta;
        String nome;
        double total;
        int color;
        int estado;

        public ContasClass(int nrConta, String nome, double total, int color, int estado) {
            this.nrConta = nrConta;
            this.nome = nome;
            this.total = total;
            this.color = color;
            this.estado = estado;
        }

        public int getNrConta() {
            return nrConta;
        }

        public String getNome() {
            return nome;
        }

        public double getTotal() {
            return total;
        }

        public int getColor() {
            return color;
        }

        public int getEstado() {
            return estado;
        }
    }
}
