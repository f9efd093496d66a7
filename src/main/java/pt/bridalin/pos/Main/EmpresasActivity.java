/*
 * Lists all companies from the general database and lets the user pick one, either to manage it
 * (add, edit, delete) or, when opened with a parent_activity extra, only to choose it. Tapping a
 * row stores it in empresas and rebuilds the menu, whose visible items depend on that selection
 * and on whether a parent was given. Choosing a company resets the application-wide state, stores
 * the selection in MyApplication and restarts Login. Deleting is refused while the company is the
 * one in use or while its own database holds invoices; otherwise both its row and its database
 * file are removed.
 */
package pt.bridalin.pos.Main;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import pt.bridalin.pos.R;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresas;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelperGeral;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresasTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.databinding.ActivityEmpresasBinding;

public class EmpresasActivity extends AppCompatActivity {

    /**
     * Extra key whose presence switches the screen into pick-only mode; only whether its value is
     * null is ever tested.
     */
    public static final String PARENT_ACTIVITY = "parent_activity";
    /**
     * Extra key for the selected company; its value matches the literal that
     * DetalhesEmpresasActivity reads.
     */
    public static final String EMPRESAS = "empresas";

    ActivityEmpresasBinding empresasBinding;

    /**
     * Row last tapped in the list, null until the first tap; edit, select and delete rely on it
     * being set, which the menu visibility ensures.
     */
    private Empresas empresas;
    private String parentActivity;
    MyApplication myApplication;
    private SQLiteDatabase dbGeral;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empresas);

        empresasBinding = DataBindingUtil.setContentView(this, R.layout.activity_empresas);//binding na activity

        parentActivity = getIntent().getStringExtra(PARENT_ACTIVITY);

        myApplication = (MyApplication) getApplication();

        // -- Substituir Action Bar por Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // -- Activar o botão da Action Bar
        if (parentActivity == null) {
            // In pick-only mode no up arrow is offered, so the home item below can only be reached
            // in full mode.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        } else {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        DatabaseHelperGeral dbHelperGeral = new DatabaseHelperGeral(this);
        dbGeral = dbHelperGeral.getReadableDatabase();
        // Maps the nome column to the first text line and codigo to the second; CursorAdapter
        // requires the cursor to include an _id column.
        SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(this, R.layout.linha_dois_items, new EmpresasTabela(dbGeral).obtemEmpresas(), new String[]{"nome", "codigo"}, new int[]{R.id.primaryText, R.id.secondaryText}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        empresasBinding.contentEmpresas.listViewEmpresas.setAdapter(simpleCursorAdapter);

        empresasBinding.contentEmpresas.listViewEmpresas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter returns its cursor already moved to row i, so getObjeto reads that
                // row's values.
                Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
                empresas  = EmpresasTabela.getObjeto(cursor);

                invalidateOptionsMenu(); // -- Força recriar o menu, i.e., executar onCreateOptionsMenu.
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Pick-only mode exposes only select; full mode always shows add, and shows edit, save and
        // delete once a row is selected.
        boolean existeEmpresaSelecionada = (empresas != null);
        boolean semActividadePai = (parentActivity == null);

        menu.findItem(R.id.action_select).setVisible(existeEmpresaSelecionada);
        menu.findItem(R.id.action_add).setVisible(semActividadePai);
        menu.findItem(R.id.action_edit).setVisible(existeEmpresaSelecionada && semActividadePai);
        menu.findItem(R.id.action_save).setVisible(existeEmpresaSelecionada && semActividadePai);
        menu.findItem(R.id.action_delete).setVisible(existeEmpresaSelecionada && semActividadePai);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Created up front for add and edit; add sends no extra, so the details screen runs in
        // create mode and proposes the next code.
        Intent intent = new Intent(this, DetalhesEmpresasActivity.class);
        if (id == R.id.action_add) {
            startActivity(intent);
        } else if (id == R.id.action_edit) {
            intent.putExtra(EMPRESAS, empresas);
            startActivity(intent);
        } else if (id == R.id.action_select) {
            intent = new Intent(this, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // resetVar runs before setEmpresas so the new selection is not cleared; CLEAR_TOP
            // removes activities above an existing Login in the task.
            myApplication.resetVar();
            myApplication.setEmpresas(empresas);
            startActivity(intent);
            finish();
        } else if (id == R.id.action_delete) {
            //Verifica se a empresa está a ser usada de momento
            if(myApplication.getEmpresas() != null)
                if(myApplication.getEmpresas().getId() == empresas.getId()) {
                    new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Empresa está a ser utilizada!")
                            .setContentText("Operação Cancelada.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                    return super.onOptionsItemSelected(item);
                }
            // -- Verificar primeiro se a empresa já tem registos na dbPOS
            DatabaseHelper pos = new DatabaseHelper(this, empresas);
            SQLiteDatabase db = pos.getConnection();
            Cursor cursor = new DvendaTabela(db).getFaturas();
            boolean temFaturas = cursor.getCount() > 0;
            cursor.close();
            db.close();
            if (temFaturas) {
                new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Empresa já com registos!")
                        .setContentText("Operação cancelada!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Deseja apagar a empresa?")
                        .setContentText("")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                                SQLiteDatabase db = new DatabaseHelperGeral(EmpresasActivity.this).getWritableDatabase();
                                // The row is removed by codigo rather than id, and the per-company
                                // file name is built from the same code, e.g. codigo "003" deletes
                                // pos_003.db.
                                db.delete("empresas", "codigo=?", new String[]{empresas.getCodigo()});
                                db.close();
                                deleteDatabase("pos_" + empresas.getCodigo() + ".db");
                                DatabaseHelperGeral dbHelperGeral = new DatabaseHelperGeral(EmpresasActivity.this);
                                // A new adapter over a fresh query replaces the old one so the
                                // deleted row disappears from the list.
                                ((CursorAdapter) empresasBinding.contentEmpresas.listViewEmpresas.getAdapter()).changeCursor(null);
                                dbGeral.close();
                                dbGeral = dbHelperGeral.getReadableDatabase();
                                SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(EmpresasActivity.this, R.layout.linha_dois_items, new EmpresasTabela(dbGeral).obtemEmpresas(), new String[]{"nome", "codigo"}, new int[]{R.id.primaryText, R.id.secondaryText}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                                empresasBinding.contentEmpresas.listViewEmpresas.setAdapter(simpleCursorAdapter);
                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Declining closes the confirmation and then shows a separate
                                // notice that nothing was deleted.
                                sDialog.cancel();
                                new SweetAlertDialog(EmpresasActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Operação cancelada!")
                                        .setContentText("")
                                        .setConfirmText("Ok")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.cancel();
                                            }
                                        })
                                        .show();
                            }
                        })
                        .show();

            }

        } else if (id == android.R.id.home) {
            // Reached only in full mode, where the up arrow is shown; it simply closes this
            // screen.
            finish();
        }

        // Every branch falls through to the default handler, including those that started another
        // activity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        ((CursorAdapter) empresasBinding.contentEmpresas.listViewEmpresas.getAdapter()).changeCursor(null);
        dbGeral.close();
        super.onDestroy();
    }

}
