/*
 * Warehouses (lojas table). CaixaDetailFragment and DialogNovoMovimento open it for a result with
 * the "parent_activity" extra: a tap then returns the chosen Loja under "loja". Without that extra
 * (Emite's "Criar Armazem") a tap opens the edit form. The floating button opens
 * AdicionaLojaActivity, and the list is reloaded on every return. A long press always edits.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class LojasActivity extends AppCompatActivity {
    MyApplication myApplication;
    ListView listViewLojas;
    /**
     * Reassigned on each reload. Positions from the ListView index straight into this list,
     * because carregaLojas fills it in the same order as the adapter's strings.
     */
    List<Loja> lojas = new ArrayList<>();
    /**
     * True when a caller passed "parent_activity": it waits for the chosen warehouse.
     */
    boolean seleciona;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lojas);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Armazéns");
        }

        myApplication = (MyApplication) getApplicationContext();
        // Only the presence of the extra matters; its value is never read.
        seleciona = getIntent().hasExtra("parent_activity");

        FloatingActionButton fab = findViewById(R.id.botaoNovaLoja);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is requested here; onResume reloads the list when the form closes, so
                // a new warehouse appears without further code.
                startActivity(new Intent(LojasActivity.this, AdicionaLojaActivity.class));
            }
        });

        listViewLojas = findViewById(R.id.listViewLojas);
        listViewLojas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (seleciona) {
                    // The position indexes lojas, which matches the row order of the adapter built
                    // in carregaLojas.
                    setResult(RESULT_OK, new Intent().putExtra("loja", lojas.get(position)));
                    finish();
                } else {
                    editaLoja(lojas.get(position));
                }
            }
        });
        listViewLojas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                editaLoja(lojas.get(position));
                // Returning true consumes the long press, so the item click listener does not also
                // fire and return a selection.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and after every return from another screen, so this is also
        // the first load.
        carregaLojas();
    }

    private void carregaLojas() {
        // The list and the adapter strings are rebuilt together, which keeps positions and rows
        // aligned.
        lojas = new ArrayList<>();
        List<String> descricoes = new ArrayList<>();
        Cursor c = new LojasTabela(myApplication.getDb()).getDados();
        while (c.moveToNext()) {
            Loja loja = new Loja(c.getInt(c.getColumnIndexOrThrow(LojasTabela.ID)),
                    c.getString(c.getColumnIndexOrThrow(LojasTabela.CODIGO)),
                    c.getString(c.getColumnIndexOrThrow(LojasTabela.LOCALIZACAO)),
                    c.getString(c.getColumnIndexOrThrow(LojasTabela.DESCRICAO)), false);
            lojas.add(loja);
            descricoes.add(loja.getCodigo() + " - " + loja.getDescricao());
        }
        c.close();
        // A fresh adapter is set each time instead of notifying the old one, because the old one
        // holds the previous strings.
        listViewLojas.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, descricoes));
    }

    /**
     * Edits description and location in the fragmento_loja form that AdicionaLojaActivity also
     * shows; the code stays. The neutral button deletes the warehouse after a confirmation.
     */
    private void editaLoja(final Loja loja) {
        View view = getLayoutInflater().inflate(R.layout.fragmento_loja, null);
        final EditText editTextDescricao = view.findViewById(R.id.editTextDescricao);
        final EditText editTextLocalizacao = view.findViewById(R.id.editTextLocalizacao);
        editTextDescricao.setText(loja.getDescricao());
        editTextLocalizacao.setText(loja.getLocalizacao());

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(loja.getCodigo())
                .setView(view)
                .setPositiveButton("Guardar", null)
                .setNeutralButton("Eliminar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The neutral button closes the edit dialog by default before the
                        // confirmation appears.
                        eliminaLoja(loja);
                    }
                })
                .setNegativeButton("Cancelar", null)
                .create();
        dialog.show();
        // AlertDialog creates its buttons only in show(), so getButton must come after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is required; an empty location is saved as is.
                if (TextUtils.isEmpty(editTextDescricao.getText().toString())) {
                    editTextDescricao.setError(getString(R.string.erro_campo_branco));
                    return;
                }
                // The Loja object from the list is changed in place and then passed to altera,
                // which decides success by its boolean result.
                loja.setDescricao(editTextDescricao.getText().toString());
                loja.setLocalizacao(editTextLocalizacao.getText().toString());
                if (new LojasTabela(myApplication.getDb()).altera(loja)) {
                    dialog.dismiss();
                    carregaLojas();
                } else {
                    new SweetAlertDialog(LojasActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Ocorreu um erro")
                            .setContentText("Não foi possivel alterar o armazem")
                            .setConfirmText("Ok")
                            .show();
                }
            }
        });
    }

    private void eliminaLoja(final Loja loja) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("")
                .setContentText("Tem a certeza que deseja eliminar este armazem?")
                .setConfirmText("Sim")
                .setCancelText("Não")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // The list is reloaded right after, so it shows whatever the table holds
                        // once elimina has run.
                        new LojasTabela(myApplication.getDb()).elimina(loja);
                        carregaLojas();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
