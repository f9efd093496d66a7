/*
 * Provides the form that creates or edits one company record. With no "empresas" extra, the form
 * pre-fills the next sequential code. Otherwise it loads the passed company's code and name. Both
 * the Done key on the description field and the save menu item go through guardaEmpresas. That
 * method checks both fields, builds a new Empresas, and inserts or updates it through
 * EmpresasTabela on the shared writable db. It navigates up only when the table call reports a
 * positive result.
 */
package pt.bridalin.pos.Main;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.R;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresas;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.EmpresasBuilder;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelperGeral;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.EmpresasTabela;
import pt.bridalin.pos.databinding.ActivityDetalhesEmpresasBinding;
import pt.bridalin.pos.databinding.ContentDetalhesEmpresasBinding;

public class DetalhesEmpresasActivity extends AppCompatActivity {

    /**
     * Writable connection opened once in onCreate and reused by getProximoCodigo and by every
     * save.
     */
    private SQLiteDatabase db;
    private ActivityDetalhesEmpresasBinding activityDetalhesEmpresasBinding;
    /**
     * Company passed in for editing; null means create mode, and this null check decides between
     * insert and update and picks the error message.
     */
    private Empresas empresas;
    private ContentDetalhesEmpresasBinding conteudoAtividade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityDetalhesEmpresasBinding = DataBindingUtil.setContentView(this, R.layout.activity_detalhes_empresas);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        db = new DatabaseHelperGeral(this).getWritableDatabase();

        conteudoAtividade = activityDetalhesEmpresasBinding.contentDatelhesEmpresas;

        empresas = getIntent().getParcelableExtra("empresas");

        if (empresas == null){
            conteudoAtividade.editTextCodigo.setText(getProximoCodigo());
        } else {
            // -- Para editar
            conteudoAtividade.editTextCodigo.setText(empresas.getCodigo());
            conteudoAtividade.editTextDescricao.setText(empresas.getNome());
            // Mantém o teclado escondido ao abrir para edição
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        conteudoAtividade.editTextDescricao.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action saves; returning guardaEmpresas' result leaves the action
                // unconsumed when a field is blank.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    return guardaEmpresas();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Derives the next code from the last stored company: "007" is numeric, becomes 8 and is
     * padded to "008"; the pattern only sets a minimum width, so "999" gives "1000". A non-numeric
     * last code leaves the field empty, and isCamposValidos blocks saving until the user fills it.
     */
    private String getProximoCodigo() {
        // -- Ver último código
        EmpresasTabela et = new EmpresasTabela(db);
        Empresas empresas = et.getUltimaEmpresa();
        if (StringUtils.isNumeric(empresas.getCodigo())) {
            // -- Somar 1
            int cod = Integer.parseInt(empresas.getCodigo()) + 1;
            // -- Formatar para ter 3 dígitos
            DecimalFormat df = new DecimalFormat("000");
            return df.format(cod);
        } else {
            return ("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Delete and add make no sense on a single-record form, so only the remaining items of the
        // shared menu stay visible.
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_add).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            // guardaEmpresas already navigates up on success; on a validation failure the item is
            // consumed here so nothing further runs.
            if (!guardaEmpresas()) //Sai se houver algum erro e não passa para NavUtils
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean guardaEmpresas() {
        if(!isCamposValidos())
        {
            return false;
        }

        final Empresas empresasFormulario = new EmpresasBuilder()
                .setCodigo(activityDetalhesEmpresasBinding.contentDatelhesEmpresas.editTextCodigo.getText().toString())
                .setNome(activityDetalhesEmpresasBinding.contentDatelhesEmpresas.editTextDescricao.getText().toString())
                .createEmpresas();

        long result;
        if (empresas == null) {
                result = new EmpresasTabela(db).insert(empresasFormulario);
        } else {
            // Only the id is carried over from the original, so the update targets the same row
            // while taking code and name from the fields.
            empresasFormulario.setId(empresas.getId());
            result = new EmpresasTabela(db).altera(empresasFormulario);
        }

        // A positive result from insert or altera means success; otherwise the user stays on the
        // form with an indefinite Snackbar, worded differently for a failed insert and a failed
        // update. True is still returned, so callers treat the event as handled.
        if (result > 0)
            NavUtils.navigateUpFromSameTask(this);
        else if(empresas == null)
            Snackbar.make(findViewById(R.id.contentDatelhesEmpresas), R.string.codigo_descricao_existe, Snackbar.LENGTH_INDEFINITE).show();
        else
            Snackbar.make(findViewById(R.id.contentDatelhesEmpresas), R.string.erro_geral, Snackbar.LENGTH_INDEFINITE).show();

        return true;
    }

    private boolean isCamposValidos() {
        boolean cod = isCampoVazio(conteudoAtividade.editTextCodigo);
        boolean descricao= isCampoVazio(conteudoAtividade.editTextDescricao);

        // When both fields are blank, only the code field gets the error and focus; the
        // description error shows only once the code is filled.
        if (cod || descricao) {
            EditText campoErro;
            if (cod) {
                campoErro = conteudoAtividade.editTextCodigo;
            } else {
                campoErro = conteudoAtividade.editTextDescricao;
            }
            campoErro.setError(getString(R.string.erro_campo_branco));
            campoErro.requestFocus();
            return false;
        }
        return true;
    }


    private boolean isCampoVazio(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

}
