/*
 * Shows the configured cash registers (caixas) in a RecyclerView and opens their detail editor
 * either in a side pane or in a separate activity. onCreate stores a database connection in the
 * application object and sets two-pane mode from whether the inflated layout holds the detail
 * container. onResume then rebuilds the whole list from the database every time the screen returns
 * to the foreground, so changes made elsewhere appear. Each row combines one joined register row
 * with a separate query for that register's users. Adding opens the detail with no "caixa"
 * argument, while tapping a row passes the chosen Caixa under that key.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.CaixasUtilizadorTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * An activity representing a list of Caixas. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {CaixaDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 */
public class CaixaListActivity extends AppCompatActivity {

    /**
     * Shared application object; onCreate sets its database connection and setupRecyclerView reads
     * it back through getDb, so the list can only be built after onCreate has run.
     */
    MyApplication myApplication;

    /**
     * Read by the floating button, the add menu item and every row click to choose between
     * replacing a fragment in this activity and starting CaixaDetailActivity.
     */
    private boolean mTwoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caixa_list);

        myApplication = (MyApplication) getApplicationContext();
        // Replaces the connection held by the application each time this activity is created;
        // every query in setupRecyclerView goes through this connection.
        myApplication.setDb(new DatabaseHelper(this, null).getConnection());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.voltar_65);
        }


        if (findViewById(R.id.caixa_detail_container) != null) {
            // The detail container view is present only in the
            // large-screen layouts. If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;
        }

        // Same behaviour as the action_add menu item: the detail gets an empty arguments Bundle,
        // unlike a row click, which supplies a "caixa" entry.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.botaoNovaCaixa);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mTwoPane) {
                    Bundle arguments = new Bundle();
                    CaixaDetailFragment fragment = new CaixaDetailFragment();
                    fragment.setArguments(arguments);
                    // replace keeps a single detail fragment in the container, discarding
                    // whichever register was shown before.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.caixa_detail_container, fragment)
                            .commit();

                } else {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, CaixaDetailActivity.class);

                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Returned as a plain View; onResume casts it, so the view with id caixa_list must be a
     * RecyclerView or a ClassCastException is thrown.
     */
    public View getRecyclerViewCaixas(){
        return findViewById(R.id.caixa_list);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // The shared menu resource holds items this list screen does not use, so they are hidden
        // here.
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);


        // action_add ends up visible in either mode, because both branches set it visible.
        if (!mTwoPane) {
            menu.findItem(R.id.action_add).setVisible(true);
        }
        else {
            menu.findItem(R.id.action_add).setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow (voltar_65 icon) behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        // Opens an empty detail like the floating button; afterwards control still falls through
        // to super.onOptionsItemSelected instead of returning true.
        if (id == R.id.action_add) {
            if (mTwoPane) {
                Bundle arguments = new Bundle();
                CaixaDetailFragment fragment = new CaixaDetailFragment();
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.caixa_detail_container, fragment)
                        .commit();

            } else {
                Intent intent = new Intent(this, CaixaDetailActivity.class);

                startActivity(intent);
            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate rebuilds the list on every return to this
        // screen.
        View recyclerView = getRecyclerViewCaixas();
        setupRecyclerView((RecyclerView) recyclerView);
    }

    public void setupRecyclerView(RecyclerView recyclerView) {

        List<Caixa> caixa_list = new ArrayList<>();

        // The cursor must expose the register columns plus joined columns named "lojas_…",
        // "zonas_impressao_…", "series_documentos_…" and "endereco_mac"; getColumnIndexOrThrow
        // throws IllegalArgumentException if any is missing.
        Cursor cursorcaixas = new CaixasTabela(myApplication.getDb()).getDados();
        Caixa caixa;


        while (cursorcaixas.moveToNext())
        {
            // Arguments are positional and must follow the Caixa constructor order; on an SQLite
            // cursor, getInt or getDouble on a NULL column gives 0, and getString gives null.
            caixa = new Caixa(  cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.CODIGO)),
                                cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.NOME)),
                                cursorcaixas.getInt(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.PRECO_VENDA)),
                                cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.IMPRESSORA_NOME)),
                                cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.LOCALIZACAO)),
                                cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.ABERTURA_GAVETA)),
                                cursorcaixas.getInt(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.ID)),
                                cursorcaixas.getInt(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.LOJA_ID)),
                                cursorcaixas.getInt(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.TIPO_TICKET)),
                                cursorcaixas.getInt(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.FECHO)),
                                cursorcaixas.getInt(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.SERIE_ID)),
                                cursorcaixas.getInt(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.ZONA_IMPRESSAO_ID)),
                                cursorcaixas.getDouble(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.FUNDO)),
                                cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow(CaixasTabela.CODIGO_GESTOR)),
                                null
                        );


            /////////////////////////////////// LOJA
            Loja loja = new Loja(-1,null,null,cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow("lojas_" + LojasTabela.DESCRICAO)), false);
            // Only the store description is read from the joined row; the remaining Loja fields
            // get fixed values.
            caixa.setLoja(loja);

            /////////////////////////////////// ZONA
            ZonaImpressao zona = new ZonaImpressao(null,cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow("zonas_impressao_" + ZonasImpressaoTabela.NOME)),null,cursorcaixas.getString(cursorcaixas.getColumnIndexOrThrow("endereco_mac")),-1,0,40,false);
            // Only the zone name and MAC address come from the joined row; the other constructor
            // arguments are constants.
            caixa.setZonaImpressao(zona);


            /////////////////////////////////// SERIE
            SerieDocumentos serieDocumentos = new SerieDocumentos(-1,cursorcaixas.getInt(cursorcaixas.getColumnIndexOrThrow("series_documentos_" + SeriesDocumentosTabela.SERIE)),0,0,null, null,null,1,"",false);
            // Only the series number comes from the joined row; the remaining SerieDocumentos
            // fields are constants.
            caixa.setSerieDocumentos(serieDocumentos);




            /////////////////////////////// UTILIZADORES //////////////////////////////////////////////
            Utilizador utilizador;
            // A separate query per register, keyed by the id just read into caixa, so the Caixa
            // must be built before its users are loaded.
            Cursor cursorUtilizadores = new CaixasUtilizadorTabela(myApplication.getDb()).getUtilizadores(caixa.getId());

            ArrayList<Utilizador> lista_utilizadores= new ArrayList<>();

            // A register with no users leaves an empty list rather than null.
            while (cursorUtilizadores.moveToNext()) {
                utilizador = new Utilizador(
                        cursorUtilizadores.getString(cursorUtilizadores.getColumnIndexOrThrow("username")),
                        cursorUtilizadores.getInt(cursorUtilizadores.getColumnIndexOrThrow("_id")),
                        false);
                lista_utilizadores.add(utilizador);
            }

            cursorUtilizadores.close();

            caixa.setUtilizadores(lista_utilizadores);

            caixa_list.add(caixa);
        }


        cursorcaixas.close();

        // A new adapter replaces the previous one on every call, so the list always shows the
        // latest query result.
        recyclerView.setAdapter(new SimpleItemRecyclerViewAdapter(caixa_list));
    }

    public class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.ViewHolder> {

        /**
         * Holds the list built in setupRecyclerView by reference; positions in the RecyclerView
         * index directly into it.
         */
        private final List<Caixa> caixas;

        public SimpleItemRecyclerViewAdapter(List<Caixa> items) {
            caixas = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.caixa_list_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // ViewHolders are recycled, so holder.caixa is reassigned on every bind; the click
            // listener reads it at click time and so always sends the register currently on
            // screen.
            holder.caixa = caixas.get(position);
            holder.textViewCaixa.setText(caixas.get(position).getNome());


            // The size is changed only when TAM_TEXTO is saved and positive, and it becomes the
            // saved value plus 4 (for example, 16 gives 20). The default 14 in the second read is
            // never used, because the first check already proves the key exists.
            SharedPreferences settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            if (settings.getInt("TAM_TEXTO", 0) > 0)
            {
                holder.textViewCaixa.setTextSize(settings.getInt("TAM_TEXTO", 14)+4);
            }

            // Each bind sets a new listener that replaces the one left from the holder's previous
            // position.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mTwoPane) {
                            Bundle arguments = new Bundle();
                            // The Caixa travels under the key "caixa" in both branches;
                            // putParcelable and putExtra accept it only because Caixa is
                            // Parcelable.
                            arguments.putParcelable("caixa", holder.caixa);
                            CaixaDetailFragment fragment = new CaixaDetailFragment();
                            fragment.setArguments(arguments);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.caixa_detail_container, fragment)
                                    .commit();
                    } else {
                            Context context = v.getContext();
                            Intent intent = new Intent(context, CaixaDetailActivity.class);
                            intent.putExtra("caixa", holder.caixa);

                            context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return caixas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView textViewCaixa;
            /**
             * Reassigned on each bind; the two final fields are looked up once, when the holder is
             * created.
             */
            public Caixa caixa;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                textViewCaixa = (TextView) view.findViewById(R.id.nomeCaixa);
            }

            @Override
            public String toString() {
                // Appends the displayed register name to the default description.
                return super.toString() + " '" + textViewCaixa.getText() + "'";
            }
        }
    }
}
