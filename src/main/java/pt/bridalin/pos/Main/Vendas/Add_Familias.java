/*
 * Screen that creates a product family or edits an existing one; a positive EXTRA_FAMILIA_ID
 * selects edit mode. onCreate opens the shared database connection, proposes the first free
 * numeric id and, in create mode, the next family code. In edit mode it instead loads the stored
 * family and overwrites those fields. The code field checks format and uniqueness when the
 * keyboard action is pressed. The create button requires a name, then either updates the row or
 * inserts a new one after the app's insert-permission check.
 */
package pt.bridalin.pos.Main.Vendas;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Add_Familias extends AppCompatActivity {

    EditText tvID,tvNome, txt_codigo, tv_irs;
    private EditText editTextCodigo;
    MyApplication myApplication;
    FamiliasTabela familiasTabela;
    private int ordem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_familias);

        long familiaId = getIntent().getLongExtra("EXTRA_FAMILIA_ID", 0);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle((familiaId > 0) ? getString(R.string.title_edit_family) : "Adiciona Familia");
        }

        myApplication = (MyApplication) getApplicationContext();

        tvID = (EditText)findViewById(R.id.txtID);
        tvNome = (EditText)findViewById(R.id.txtNomeFamilia);
        txt_codigo = (EditText)findViewById(R.id.txt_codigo);
        editTextCodigo = getEditTextCodigo();
        tv_irs = (EditText)findViewById(R.id.tv_irs);
        tv_irs.setText("0");
        final Button cancelButton = (Button) findViewById(R.id.btnCancel);
        final Button createButton = (Button) findViewById(R.id.btnCreate);

        SharedPreferences sharedpreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        // Sizes are only changed when a positive TAM_TEXTO is saved: input fields get it plus 4
        // and buttons get it as is, so 16 gives 20 for fields and 16 for buttons.
        if(sharedpreferences.getInt("TAM_TEXTO", 0)>0) {
            tvID.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14) +4);
            txt_codigo.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14) +4);
            tvNome.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14) +4);
            tv_irs.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14) +4);
            cancelButton.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14));
            createButton.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14));
        }

        // getConnection must run before autoIncrement and before the code listener, because both
        // use the familiasTabela field that it creates.
        getConnection();
        autoIncrement();

        final long finalFamiliaId = getIntent().getLongExtra("EXTRA_FAMILIA_ID", 0);

        // Se estiver a editar a familia ...
        if(finalFamiliaId > 0){
            SQLiteDatabase db = DatabaseHelper.getBdLeitura(this);
            // This local read-only table shadows the field and is only used to load the family
            // being edited.
            FamiliasTabela familiasTabela = new FamiliasTabela(db);
            Familias familia = familiasTabela.getObjeto(finalFamiliaId);
            tvID.setText(String.valueOf(finalFamiliaId));
            tvNome.setText(familia.getNome());
            tv_irs.setText(String.valueOf(familia.getIrs()));
            ordem = familia.getOrdem();

            getEditTextCodigo().setText(StringUtils.defaultString(familia.getCodigo()));
            getEditTextCodigo().setEnabled(true);
            createButton.setText(R.string.edit);
        } else {
            editTextCodigo.setText(familiasTabela.getProximoCodigo(null, null));
        }

        // Runs when the keyboard action key is pressed. A positive number is first rewritten with
        // the table's code format, so the existence check sees the formatted text; non-numbers
        // parse to 0 and are left as typed. Returning false lets the default action go on, while
        // returning true consumes it and shows the error. If the code already exists, erroNumerico
        // is still false, so the message is codigo_existe; a new but non-numeric code gets
        // erro_campo_numerico.
        editTextCodigo.setOnEditorActionListener((editView, actionId, event) -> {
            boolean erroNumerico = false;
            int codigo = NumberUtils.toInt(editView.getText().toString());
            if (codigo > 0) {
                editView.setText(familiasTabela.getFormatoCodigo().format(codigo));
            }
            if (!familiasTabela.existe("codigo", editView.getText().toString())){
                erroNumerico = !StringUtils.isNumeric(editView.getText().toString());
                if (!erroNumerico) {
                    return false;
                }
            }
            editView.setError(getString(erroNumerico ? R.string.erro_campo_numerico : R.string.codigo_existe));
            return true;
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty name is the only check before saving; the error dialog just closes
                // and the screen stays open for correction.
                if (tvNome.getText().toString().isEmpty()) {
                    new SweetAlertDialog(Add_Familias.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro").setContentText("Descrição vazia").setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    }).show();
                } else {
                    if(finalFamiliaId > 0){
                        updateFamilia();
                    } else {
                        insereFamilia();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the family from the fields: the id goes through Integer.valueOf, so non-integer
     * text throws, and an unparsable IRS becomes 0.0. It writes through a separate writable
     * database rather than the shared connection, and closes with RESULT_OK after the toast
     * whether or not a row was updated.
     */
    private void updateFamilia() {

        // Cria a familia
        Familias f = new Familias(
                Integer.valueOf(tvID.getText().toString()),
                tvNome.getText().toString(),
                NumberUtils.toDouble(tv_irs.getText().toString()),
                editTextCodigo.getText().toString(), ordem, false);

        SQLiteDatabase db = DatabaseHelper.getBdEscrita(Add_Familias.this);
        FamiliasTabela tabela = new FamiliasTabela(db);
        long result = tabela.updateObjeto(f, tvID.getText().toString());

        // Avisa se não gravou
        if(result <1) {
            Toast.makeText(Add_Familias.this, getString(R.string.erro_gravar_familia), Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Looks the view up on every call; onCreate keeps one result in editTextCodigo.
     */
    private EditText getEditTextCodigo() {
        return (EditText)findViewById(R.id.editTextCodigoFamilia);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getConnection(){
        // Replaces the application-wide connection held by MyApplication, so later code that reads
        // myApplication.getDb() gets this one.
        myApplication.setDb(new DatabaseHelper(Add_Familias.this, null).getConnection()); // Cria a conexão BD
        familiasTabela = new FamiliasTabela(myApplication.getDb());
    }

    // Insere uma familia na tabela de familias
    private void insereFamilia(){
        // Verifica se já pode utilizar o registo:
        if(!DadosApp.isInsertAllowed(this, new FamiliasTabela(new DatabaseHelper(Add_Familias.this, null).getReadableDatabase()))){
            return;
        }

        // Does nothing when the id field is empty. The existence check catches an id that became
        // taken after autoIncrement proposed it. New families start with ordem 0, and
        // insertFamilia returning -1 marks a failed insert that keeps the screen open.
        if(!String.valueOf(tvID.getText()).isEmpty()) {
            int idFam = Integer.valueOf(String.valueOf(tvID.getText()));

            if (!existeFamilia(idFam)) {
                String nome = String.valueOf(tvNome.getText());
                double irs = NumberUtils.toDouble(tv_irs.getText().toString());
                Familias familia = new Familias(idFam, nome, irs, editTextCodigo.getText().toString(),0, false);
                    if (familiasTabela.insertFamilia(familia) != -1) {
                        Toast.makeText(this, "Familia Criada", Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(this, "ERRO", Toast.LENGTH_LONG).show();
                    }

            } else {
                Toast.makeText(this, "Familia já existe", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The id is passed as text. The finally block closes the cursor even if getCount throws.
     */
    private boolean existeFamilia(int cod){
        Cursor c = familiasTabela.getFamilia(String.valueOf(cod));
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Probes ids upward from 1 with one query each and stops at the first gap: with families 1, 2
     * and 4 stored it proposes 3.
     */
    private void autoIncrement() {
        int id=1;

        while(true){
            if(existeFamilia(id))id++; else break;
        }

        tvID.setText(String.valueOf(id));
    }

}
