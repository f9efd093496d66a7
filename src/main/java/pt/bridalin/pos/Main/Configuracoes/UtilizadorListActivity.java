/*
 * Lists the app's users from the local database and opens an editor for a chosen or new user.
 * onCreate stores a fresh database connection on the shared application object. onResume then
 * finds the RecyclerView and calls setupRecyclerView, which reads every row into Utilizador
 * objects and hands them to the inner adapter. The editor is shown as a fragment in the detail
 * container when the layout has one, otherwise as a separate UtilizadorDetailActivity. The
 * floating button, the add menu item and row clicks all make that same two-way choice.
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

import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

/**
 * An activity representing a list of Utilizadores. When the layout contains
 * a detail container, the list and the item details are shown side-by-side;
 * otherwise touching an item leads to a {@link UtilizadorDetailActivity}
 * representing item details.
 */
public class UtilizadorListActivity extends AppCompatActivity {

    /**
     * Whether or not the activity is in two-pane mode.
     */
    private boolean mTwoPane;
    /**
     * Looked up in onResume rather than onCreate; setupRecyclerView uses it, so it must be
     * assigned before that method runs.
     */
    private RecyclerView recyclerViewUtilizadores;
    /**
     * Cast from the application context; holds the database connection that setupRecyclerView
     * reads through getDb().
     */
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utilizador_list);

        myApplication= (MyApplication) getApplicationContext();
        DatabaseHelper db= new DatabaseHelper(this, null);
        // The connection is stored on the application object so later reads through
        // myApplication.getDb() use it; setupRecyclerView depends on this having run first.
        myApplication.setDb(db.getConnection());

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());

        FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.botaoNovaLoja);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // mTwoPane is read at click time, not when the listener is built, so it already
                // reflects the container check made further down in onCreate.
                if (mTwoPane) {
                    // An empty bundle carries no utilizador, so the fragment opens without a
                    // selected user, unlike a row click, which passes one.
                    Bundle arguments = new Bundle();
                    UtilizadorDetailFragment fragment = new UtilizadorDetailFragment();
                    fragment.setArguments(arguments);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.utilizador_detail_container, fragment)
                            .commit();
                } else {
                    Intent intent = new Intent(UtilizadorListActivity.this, UtilizadorDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        if (findViewById(R.id.utilizador_detail_container) != null) {
            // The detail container view is present only in some layouts.
            // If this view is present, then the
            // activity should be in two-pane mode.
            mTwoPane = true;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu , menu);

        // Save, delete, edit and select are hidden on this screen, and action_add is made visible
        // in either pane mode.
        menu.findItem(R.id.action_save).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);

        if(!mTwoPane){
            menu.findItem(R.id.action_add).setVisible(true);
        }else {
            menu.findItem(R.id.action_add).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // back button
            onBackPressed();
            return true;
        }else if (id == R.id.action_add) {
            // Same choice as the floating button: an empty detail fragment in two-pane mode,
            // otherwise the detail activity with no extras. This branch does not return true, so
            // the call also reaches the superclass handler.
            if(mTwoPane){
                Bundle arguments = new Bundle();
                UtilizadorDetailFragment fragment = new UtilizadorDetailFragment();
                fragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.utilizador_detail_container, fragment)
                        .commit();

            }else {
                startActivity(new Intent(this, UtilizadorDetailActivity.class));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupRecyclerView() {

        //GET LIST OBJECT
        Cursor cursor = new UtilizadoresTabela(myApplication.getDb()).getUtilizadores();

        // Filled from every row the cursor returns; getColumnIndexOrThrow throws
        // IllegalArgumentException if any named column is missing from it.
        List<Utilizador> list= new ArrayList<>();

        // Each row becomes one Utilizador. Integer flag columns count as true only when exactly 1,
        // so 0, 2 or any other value gives false. The fourth argument is always null, and the last
        // two are always false and null, whatever the row holds.
        while (cursor.moveToNext()) {
            list.add(new Utilizador(
                    cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                    cursor.getString(cursor.getColumnIndexOrThrow("username")),
                    null,
                    cursor.getInt(cursor.getColumnIndexOrThrow("acesso_configuracoes")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("acesso_vendas")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("acesso_fecho_caixa")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("acesso_relatorios")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("permite_abrir_gaveta")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("elimina_linhas_vendas")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("emite_consultas_vendas")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("permite_anular_documentos")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("permite_estornar_documentos")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("permite_emitir_recibos")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("permite_editar_recibos")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("permite_acesso_documentos_utilizadores")) == 1,
                    cursor.getInt(cursor.getColumnIndexOrThrow("first_login")) == 1,
                    false,
                    null
                    ));
        }
        cursor.close();
        //END GET LIST OBJECT

        //recyclerView adapter call
        UtilizadoresRecyclerViewAdapter adapter= new UtilizadoresRecyclerViewAdapter(list);
        // A new adapter is built on every call, so each resume replaces the whole list rather than
        // updating single rows.
        recyclerViewUtilizadores.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded from the database when returning from the
        // detail screen.
        recyclerViewUtilizadores = (RecyclerView)findViewById(R.id.utilizador_list);
        setupRecyclerView();
    }

    /**
     * Inner, non-static adapter, so bindings can read mTwoPane, the fragment manager and the
     * shared preferences of the enclosing activity.
     */
    public class UtilizadoresRecyclerViewAdapter
            extends RecyclerView.Adapter<UtilizadoresRecyclerViewAdapter.ViewHolder> {

        private final List<Utilizador> utilizadores;

        public UtilizadoresRecyclerViewAdapter(List<Utilizador> items) {
            // Keeps the caller's list reference; binding and getItemCount read it directly.
            utilizadores = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.utilizador_list_content, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The row's user is kept on the holder so the click listener uses the user this
            // recycled holder is bound to now, not the one from its first bind.
            holder.utilizador = utilizadores.get(position);
            holder.textViewUtilizador.setText(utilizadores.get(position).getUsername());

            SharedPreferences shared = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
            // TAM_TEXTO defaults to 0, meaning no override and the layout's size stays. A stored
            // 14 gives setTextSize(18), in scaled pixels.
            int tam_text=shared.getInt("TAM_TEXTO",0);
            if (tam_text > 0) {
                holder.textViewUtilizador.setTextSize((float) (shared.getInt("TAM_TEXTO",14)+4));
            }

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mTwoPane){

                        Bundle arguments = new Bundle();
                        // Passed as a Parcelable under the key utilizador, the same key the
                        // single-pane branch uses for its intent extra.
                        arguments.putParcelable("utilizador", holder.utilizador);
                        UtilizadorDetailFragment fragment = new UtilizadorDetailFragment();
                        fragment.setArguments(arguments);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.utilizador_detail_container, fragment)
                                .commit();

                    }else {

                        Context context = v.getContext();
                        Intent intent = new Intent(context, UtilizadorDetailActivity.class);
                        intent.putExtra("utilizador", holder.utilizador);
                        context.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return utilizadores.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final View mView;
            public final TextView textViewUtilizador;
            public Utilizador utilizador;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                textViewUtilizador = (TextView) view.findViewById(R.id.textViewUtilizador);
            }

            @Override
            public String toString() {
                // Appends the shown username to the default holder description.
                return super.toString() + " '" + textViewUtilizador.getText() + "'";
            }
        }
    }
}
