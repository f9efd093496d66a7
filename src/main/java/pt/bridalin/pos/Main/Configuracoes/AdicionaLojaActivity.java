/*
 * A form screen that inserts one row into the lojas table. onCreate stores a fresh database
 * connection on the shared MyApplication object. Both the floating button and the toolbar save
 * action then call adicionaLoja, which reads that connection back. adicionaLoja requires a name,
 * inserts a Loja with a random three-character code, and reports the outcome in a
 * SweetAlertDialog, closing the screen only on success.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.LojasTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class AdicionaLojaActivity extends AppCompatActivity {
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adiciona_loja);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        myApplication = (MyApplication) getApplicationContext();
        // Replaces the application-wide connection every time this activity is created.
        // adicionaLoja later reads it back through getDb(), so this must run before any save.
        myApplication.setDb(new DatabaseHelper(this,null).getConnection());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.botaoNovaLoja);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adicionaLoja();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        // Of the shared menu resource, only the save action is shown here; delete, edit, select
        // and add are hidden.
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The save action runs the same path as the floating button, so both share one set of
        // validation and insert rules.
        if (item.getItemId() == R.id.action_save) {
            adicionaLoja();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the insert from the current field contents. It returns early with an inline error
     * when the name is blank, and otherwise shows a success or error dialog based on the row id
     * returned by LojasTabela.insert.
     */
    private void adicionaLoja() {
        LojasTabela tf = new LojasTabela(myApplication.getDb());
        EditText editTextLojaNome = (EditText) findViewById(R.id.editTextDescricao);
        EditText editTextLojaLocalizacao = (EditText) findViewById(R.id.editTextLocalizacao);
        TextView textoNome = (TextView) findViewById(R.id.textViewDescricao);
        TextView textoLocalizacao = (TextView) findViewById(R.id.textViewLocalizacao);

        // Text sizing is applied here, on every save attempt, not in onCreate, so the labels and
        // fields keep their layout sizes until the first save.
        SharedPreferences settings = getSharedPreferences("mysettings", MODE_PRIVATE);

        // Runs only when a positive TAM_TEXTO is stored. Each view is then set to that value plus
        // 4 in sp; for example, a stored 16 gives 20.
        if (settings.getInt("TAM_TEXTO", 0) > 0) {
            int val = 4;
            textoNome.setTextSize(settings.getInt("TAM_TEXTO", 14) + val);
            textoLocalizacao.setTextSize(settings.getInt("TAM_TEXTO", 14) + val);
            editTextLojaNome.setTextSize(settings.getInt("TAM_TEXTO", 14) + val);
            editTextLojaLocalizacao.setTextSize(settings.getInt("TAM_TEXTO", 14) + val);
        }

        // The description is mandatory
        if (TextUtils.isEmpty(editTextLojaNome.getText().toString())) {
            editTextLojaNome.setError(getString(R.string.erro_campo_branco));
            editTextLojaNome.requestFocus();
            return;
        }

        // The id is passed as -1, and the code is the first three characters of a random UUID,
        // uppercased. Those are always hex digits, for example "3F9", giving 4096 possible codes.
        // Location is passed before name, matching the Loja constructor's order.
        long id = tf.insert(new Loja(-1, UUID.randomUUID().toString().substring(0, 3).toUpperCase(), editTextLojaLocalizacao.getText().toString(), editTextLojaNome.getText().toString(), false));

        // Any id above zero counts as success. Zero or a negative id, such as -1, shows the error
        // dialog and keeps the activity open, so the user can edit and retry.
        if (id > 0) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("")
                    .setContentText("Armazem inserido com sucesso")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            AdicionaLojaActivity.this.finish();
                        }
                    })
                    .show();
            // finish() runs from the confirm listener, so the activity closes after the Ok tap.
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Ocorreu um erro")
                    .setContentText("Não foi possivel inserir o armazem")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
        }

    }
}
