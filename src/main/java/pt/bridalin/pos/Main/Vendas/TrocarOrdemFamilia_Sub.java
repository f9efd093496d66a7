/*
 * Lets the user reorder families, or the subfamilies of one chosen family, by dragging rows in a
 * RecyclerView, and writes the resulting order back to the database. The field tipo picks the
 * mode: 0 for families, 1 for subfamilies. The swap menu item flips the mode, carregaDados reloads
 * the list for the current mode, and in subfamily mode each spinner selection loads that family's
 * subfamilies through carregaSubFamilia. Before every mode switch or spinner change, guardaPosicao
 * writes the positions of the list on screen, so dragged rows are stored even without pressing
 * save.
 */
package pt.bridalin.pos.Main.Vendas;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.Main.Adapters.OrdemFamiliasAdapter;
import pt.bridalin.pos.Main.Adapters.OrdemSubFamiliasAdapter;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.SwipeAndDragHelper;

/**
 * Rebuilds a fresh adapter each time a list is loaded, so famAdapter and subFamAdapter always
 * point at the last list shown in each mode, and guardaPosicao reads its positions from them.
 */
public class TrocarOrdemFamilia_Sub extends AppCompatActivity {
    Spinner sp_fam;
    RecyclerView rv_dados;
    MyApplication myApplication;
    /**
     * Mode flag read by carregaDados, guardaPosicao and the reset action: 0 shows families, 1
     * shows the subfamilies of the spinner's family.
     */
    int tipo = 0;
    /**
     * Holds the families behind the spinner, in the same order as the spinner entries, so a
     * spinner position indexes straight into this list.
     */
    List<Familias> listFamilias = new ArrayList<>();
    /**
     * Each of these stays null until a non-empty list of its kind has been loaded, and
     * guardaPosicao then skips saving for that mode.
     */
    OrdemFamiliasAdapter famAdapter;
    OrdemSubFamiliasAdapter subFamAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trocar_ordem_familia_sub);
        myApplication = (MyApplication) getApplicationContext();
        // The connection is placed on the application object, and every table helper below gets it
        // through myApplication.getDb().
        DatabaseHelper database = new DatabaseHelper(this, null);
        myApplication.setDb(database.getConnection());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Ordenar Familias");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }
        sp_fam = findViewById(R.id.sp_fam);
        rv_dados = findViewById(R.id.rv_dados);
        // The activity starts in family mode, where the spinner has no role.
        sp_fam.setVisibility(View.GONE);
        carregaDados();
        sp_fam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Saves the order of the subfamily list still on screen before it is replaced. On
                // the first selection subFamAdapter is still null, so nothing is written.
                guardaPosicao(tipo);
                // The spinner position i maps to listFamilias.get(i) because carregaSpinner builds
                // both from the same rows in the same order.
                carregaSubFamilia(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ordena_fam_sub,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // These checks are separate ifs rather than else-if, and super.onOptionsItemSelected is
        // reached for every item, including after finish().
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.swap) {
            if (tipo == 1) {
                getSupportActionBar().setTitle("Ordenar Familias");
                item.setTitle("Ordenar SubFamilias");
                sp_fam.setVisibility(View.GONE);
                // Stores the family order before tipo changes, since guardaPosicao uses the mode
                // value it is given to choose which adapter to read.
                guardaPosicao(tipo);
                tipo = 0;
                carregaDados();
            } else {
                getSupportActionBar().setTitle("Ordenar SubFamilias");
                item.setTitle("Ordenar Familias");
                sp_fam.setVisibility(View.VISIBLE);
                // In subfamily mode carregaDados only fills the spinner, and the subfamily list
                // appears once the spinner reports a selection.
                guardaPosicao(tipo);
                tipo = 1;
                carregaDados();
            }
        }
        if (item.getItemId() == R.id.btn_save) {
            // One call both persists the current order and decides which dialog to show. A false
            // result means at least one row update failed, though the other rows may already have
            // been written.
            if (guardaPosicao(tipo)) {
                new SweetAlertDialog(this,SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("")
                        .setContentText("Guardado com sucesso")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            } else {
                new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Erro ao guardar posições")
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
        // Reset the order: renumber the rows sequentially starting at 1
        if (item.getItemId() == R.id.btn_repor) {
            if (tipo == 0) {
                // Reset numbering starts at 1, while guardaPosicao stores zero-based positions.
                // Three families reset to 1, 2, 3, and saving them afterwards stores 0, 1, 2 in
                // the same order.
                Cursor cursor = new FamiliasTabela(myApplication.getDb()).getFamiliasOrdem(0);
                if (cursor.getCount() > 0) {
                    List<Familias> lFamilias = new ArrayList<>();
                    int no = 0;
                    while (cursor.moveToNext()) {
                        no = no + 1;
                        lFamilias.add(new Familias(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)),
                                cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                                cursor.getDouble(cursor.getColumnIndexOrThrow("IRS")),
                                cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                                no,
                                false));
                    }
                    // Each Familias built above carries the running number as its order, so each
                    // update writes that number for the row's id.
                    for (int i = 0; i < lFamilias.size(); i++) {
                        new FamiliasTabela(myApplication.getDb()).atualizaOrdem(lFamilias.get(i));
                    }
                }
                cursor.close();
                carregaDados();
            } else if (sp_fam.getSelectedItemPosition() >= 0 && sp_fam.getSelectedItemPosition() < listFamilias.size()) {
                // Uses the spinner's current position to find the family whose subfamilies are
                // renumbered. The family id is passed as a string.
                Cursor cursor = new SubFamiliasTabela(myApplication.getDb()).getSubFamiliasOrdem("" + listFamilias.get(sp_fam.getSelectedItemPosition()).getId(),0);
                if (cursor.getCount() > 0) {
                    List<SubFamilias> lubFamilias = new ArrayList<>();
                    int no = 0;
                    while (cursor.moveToNext()) {
                        no = no + 1;
                        lubFamilias.add(new SubFamilias(cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                                cursor.getString(cursor.getColumnIndexOrThrow("codigoFamilia")),
                                cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("familia")),
                                cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)),
                                no,
                                false));
                    }
                    for (int i = 0; i < lubFamilias.size(); i++) {
                        new SubFamiliasTabela(myApplication.getDb()).atualizaOrdem(lubFamilias.get(i));
                    }
                }
                cursor.close();
                // Redraws the subfamily list of the selected family directly, without refilling
                // the spinner.
                carregaSubFamilia(sp_fam.getSelectedItemPosition());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the family list in the order returned by getFamiliasOrdem(2) and attaches a
     * drag-enabled adapter to it. In subfamily mode it only refills the spinner.
     */
    private void carregaDados() {
        if (tipo == 0) {
            List<Familias> lfamilias = new ArrayList<>();
            Cursor cursor = new FamiliasTabela(myApplication.getDb()).getFamiliasOrdem(2);
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        lfamilias.add(new Familias(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)),
                                cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                                cursor.getDouble(cursor.getColumnIndexOrThrow("IRS")),
                                cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("ordem")),
                                false));
                    }
                }
            } finally {
                cursor.close();
            }
            // With no rows the RecyclerView keeps whatever adapter it already had, and famAdapter
            // is not replaced.
            if (lfamilias.size() > 0) {
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                rv_dados.setLayoutManager(layoutManager);
                famAdapter = new OrdemFamiliasAdapter();
                // The helper wraps the adapter, and the adapter is handed the ItemTouchHelper, so
                // drag gestures reorder the adapter's list. guardaPosicao later reads that order
                // back.
                SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(famAdapter);
                ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
                famAdapter.setTouchHelper(touchHelper);
                rv_dados.setAdapter(famAdapter);
                touchHelper.attachToRecyclerView(rv_dados);
                // The list is set after the adapter and touch helper are attached. From then on
                // the adapter's list order is the order that gets saved.
                famAdapter.setList(lfamilias);
            }
        } else {
            carregaSpinner();
        }
    }

    /**
     * Replaces listFamilias with the families from the database and shows their names in the
     * spinner. Setting a new adapter can cause the spinner to report a selection, which then loads
     * that family's subfamilies.
     */
    private void carregaSpinner() {
        listFamilias = new ArrayList<>();
        Cursor cursor = new FamiliasTabela(myApplication.getDb()).getFamiliasOrdem(2);
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    listFamilias.add(new Familias(cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("IRS")),
                            cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("ordem")),
                            false));
                }
            }
        } finally {
            cursor.close();
        }
        // With no families the spinner keeps its previous adapter, while listFamilias is already
        // empty.
        if (listFamilias.size() > 0) {
            List<String> lstring = new ArrayList<>();
            for (int i = 0; i < listFamilias.size(); i++) {
                lstring.add(listFamilias.get(i).getNome());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(TrocarOrdemFamilia_Sub.this,
                    android.R.layout.simple_spinner_dropdown_item,
                    lstring);
            sp_fam.setAdapter(adapter);
        }
    }

    /**
     * Loads the subfamilies of the family at spinner position pos and attaches a new drag-enabled
     * adapter, the same way carregaDados does for families.
     */
    private void carregaSubFamilia(int pos) {
        List<SubFamilias> lSubFamilias = new ArrayList<>();
        Cursor cursor = new SubFamiliasTabela(myApplication.getDb()).getSubFamiliasOrdem("" + listFamilias.get(pos).getId(),2);
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    lSubFamilias.add(new SubFamilias(cursor.getString(cursor.getColumnIndexOrThrow("codigo")),
                            cursor.getString(cursor.getColumnIndexOrThrow("codigoFamilia")),
                            cursor.getString(cursor.getColumnIndexOrThrow("descri")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("familia")),
                            cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)),
                            cursor.getInt(cursor.getColumnIndexOrThrow("ordem")),
                            false));
                }
            }
        } finally {
            cursor.close();
        }
        // An empty result clears the list and subFamAdapter, so a later guardaPosicao saves
        // nothing for this family.
        if (lSubFamilias.size() > 0) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            rv_dados.setLayoutManager(layoutManager);
            subFamAdapter = new OrdemSubFamiliasAdapter();
            SwipeAndDragHelper swipeAndDragHelper = new SwipeAndDragHelper(subFamAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
            subFamAdapter.setTouchHelper(touchHelper);
            rv_dados.setAdapter(subFamAdapter);
            touchHelper.attachToRecyclerView(rv_dados);
            subFamAdapter.setList(lSubFamilias);
        } else {
            rv_dados.setAdapter(null);
            subFamAdapter = null;
        }
    }

    // Stores each item's current list position as its order; false if any update fails
    private boolean guardaPosicao (int Tipo) {
        // Starts as true, so an absent adapter or an empty list counts as success.
        boolean resultado = true;
        if (Tipo == 1) {
            if (subFamAdapter != null) {
                List<SubFamilias> lsubFam = subFamAdapter.getList();
                for (int i = 0; i < lsubFam.size(); i++) {
                    // Copies each subfamily with its list index i as the new order. The loop keeps
                    // going after a failed update, so every row is attempted.
                    if (!new SubFamiliasTabela(myApplication.getDb()).atualizaOrdem(new SubFamilias(lsubFam.get(i).getCodigo(), lsubFam.get(i).getCodigoFamilia(), lsubFam.get(i).getDescri(), lsubFam.get(i).getFamilia(), lsubFam.get(i).getId(), i, false))) {
                        resultado = false;
                    }
                }
            }
        } else {
            if (famAdapter != null) {
                List<Familias> fObjects = famAdapter.getList();
                for (int i = 0; i < fObjects.size(); i++) {
                    // Same as the subfamily branch: the family at index 0 gets order 0, the next
                    // gets 1, and so on, whatever order value it was loaded with.
                    if (!new FamiliasTabela(myApplication.getDb()).atualizaOrdem(new Familias(fObjects.get(i).getId(), fObjects.get(i).getNome(), fObjects.get(i).getIrs(), fObjects.get(i).getCodigo(), i, false))) {
                        resultado = false;
                    }
                }
            }
        }
        return resultado;
    }
}
