/*
 * Screen that creates a subfamily under a chosen family or edits one; a positive EXTRA_TIPOP_ID
 * selects edit mode. Families fill a spinner whose first entry is a prompt. Choosing a real family
 * loads it, proposes a code that is unique within that family's code and, in create mode, the
 * first free id within that family. The familia object taken from Parameters or the spinner drives
 * code proposal, the code check and the family code stored with the subfamily. Saving needs a real
 * family selection and either updates the row by id or inserts a new one.
 */
package pt.bridalin.pos.Main.Vendas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import pt.bridalin.pos.Class.Parameters;
import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;
import pt.bridalin.pos.CriaBD.SQLite.DatabaseHelper;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.FamiliasTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class Add_SubFamilias extends AppCompatActivity {

    Spinner spinnerFam;
    TextView tvID,tvNome;
    TextInputLayout tv_codigo;
    EditText txt_codigo;
    MyApplication myApplication;
    FamiliasTabela familiasTabela;
    Activity activity;
    String selectedFamilia;
    SubFamiliasTabela subFamiliasTabela;
    /**
     * alCod holds family ids in cursor order and alDesc their names after the prompt, so spinner
     * position p maps to alCod index p-1.
     */
    ArrayList<String> alCodSQL, alDescSQL;
    ArrayList<Integer>alCod;
    ArrayList<String> alDesc;
    private EditText editTextCodigo;
    private SubFamilias tipoP;
    private Familias familia;
    private int ordem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subfamilias);

        long tipopId = getIntent().getLongExtra("EXTRA_TIPOP_ID", 0);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle((tipopId > 0) ? getString(R.string.title_edit_tipop) : "Adiciona SubFamilia");
        }

        myApplication = (MyApplication) getApplicationContext();

        spinnerFam = (Spinner)findViewById(R.id.spinnerFam);
        tvID = (TextView)findViewById(R.id.txtID);
        tvNome = (TextView)findViewById(R.id.txtNomeSubFamilia);
        editTextCodigo = getEditTextCodigo();
        txt_codigo = findViewById(R.id.txt_codigo);
        tv_codigo = findViewById(R.id.tv_codigo);
        final Button cancelButton = (Button) findViewById(R.id.btnCancel);
        final Button createButton = (Button) findViewById(R.id.btnCreate);

        SharedPreferences sharedpreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        if(sharedpreferences.getInt("TAM_TEXTO", 0)>0) {
            tvID.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14) +4);
            tvNome.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14) +4);
            cancelButton.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14));
            createButton.setTextSize(sharedpreferences.getInt("TAM_TEXTO", 14));
        }

        SQLiteDatabase db = DatabaseHelper.getBdLeitura(this);
        // A non-blank preselected family is loaded up front so a code can be proposed before the
        // spinner reports a selection; Long.parseLong throws if the value is not a number.
        selectedFamilia=Parameters.getSelectedFamilia();
        if (StringUtils.isNotBlank(selectedFamilia)) {
            familia = new FamiliasTabela(db).getObjeto(Long.parseLong(selectedFamilia));
        }
        getConnection();
        carregaFam();
        // Both views are hidden, so the code entry in use is editTextCodigo.
        tv_codigo.setVisibility(View.GONE);
        txt_codigo.setVisibility(View.GONE);

        //select the family we are working with
        for (int i = 0; i < alCod.size(); i++){
            if (alCod.get(i).toString().equals(Vendas.selectedFamilia))
            spinnerFam.setSelection(i+1);
        }
        // This local read-only table shadows the field and is the one the code listener below
        // captures.
        SubFamiliasTabela subFamiliasTabela = new SubFamiliasTabela(db);
        // Se estiver a editar a subfamilia ...
        if(tipopId > 0){
            tipoP = new pt.bridalin.pos.CriaBD.SQLite.Tabelas.SubFamiliasTabela(DatabaseHelper.getBdEscrita(this)).getObjeto(tipopId);
            tvID.setText(String.valueOf(tipopId));
            tvNome.setText(tipoP.getDescri());
            ordem = tipoP.getOrdem();
            editTextCodigo.setText(StringUtils.defaultString(tipoP.getCodigo()));
            editTextCodigo.setEnabled(true);
            createButton.setText(R.string.edit);
        } else {
            // Without a known family no code is proposed here; one is filled in when a family is
            // picked in the spinner.
            if (familia != null) {
                setCodigo(subFamiliasTabela);
            }
        }

        // Reformats a positive number, then reports codigo_existe only when the family has a
        // non-blank code and another subfamily in that family code already uses this code. The
        // record being edited is excluded when both its code and family code are unchanged. When
        // the line reaches the final error, erroNumerico is always true, so the message there is
        // erro_campo_numerico.
        editTextCodigo.setOnEditorActionListener((editView, actionId, event) -> {
            boolean erroNumerico = false;
            int codigo = NumberUtils.toInt(editView.getText().toString());
            if (codigo > 0) {
                editView.setText(subFamiliasTabela.getFormatoCodigo().format(codigo));
            }
            if (familia != null && StringUtils.isNotBlank(familia.getCodigo())
                    && !(tipoP != null && editView.getText().toString().equals(tipoP.getCodigo()) && familia.getCodigo().equals(tipoP.getCodigoFamilia()))
                    && subFamiliasTabela.existe("codigo=? AND codigoFamilia=?", new String[] {editView.getText().toString(), familia.getCodigo()})) {
                editView.setError(getString(R.string.codigo_existe));
                return true;
            }
            erroNumerico = !StringUtils.isNumeric(editView.getText().toString());
            if (!erroNumerico) {
                return false;
            }
            editView.setError(getString(erroNumerico ? R.string.erro_campo_numerico : R.string.codigo_existe));
            return true;
        });

        spinnerFam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and is ignored; otherwise the id is taken from alCod at
                // position-1 and the family is reloaded by _id from the shared connection.
                if (position>0){
                    selectedFamilia = String.valueOf(alCod.get(position - 1));

                    SQLiteDatabase db = myApplication.getDb();
                    ArrayList<Familias> familias = new FamiliasTabela(db).getDados(null, "_id=?", new String[] { selectedFamilia }, false, null);
                    if (familias.size() > 0) {
                        familia = familias.get(0);
                        setCodigo(new SubFamiliasTabela(db));
                    }

                    // Only create mode re-proposes an id, since ids are counted per family; an
                    // edited subfamily keeps its own.
                    if(tipopId<1) {
                        autoIncrement(selectedFamilia);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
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
                if(tipopId > 0){
                    updateTipo();
                } else {
                    insereSubFamilia();
                }
            }
        });
    }

    /**
     * familia must be non-null. Nothing changes when the family has no code. The edited
     * subfamily's own code is kept only when it has one and belongs to this family code. Otherwise
     * the next code among that family's subfamilies is proposed, so moving a subfamily to a
     * different family gets a fresh code.
     */
    private void setCodigo(SubFamiliasTabela subFamiliasTabela) {
        if (StringUtils.isNotBlank(familia.getCodigo())) {
            if (tipoP == null || !StringUtils.isNotBlank(tipoP.getCodigo()) || !StringUtils.defaultString(tipoP.getCodigoFamilia()).equals(familia.getCodigo())) {
                editTextCodigo.setText(subFamiliasTabela.getProximoCodigo("codigoFamilia=?", new String[] { familia.getCodigo() }));
            } else {
                editTextCodigo.setText(tipoP.getCodigo());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the application-wide connection, and both table fields share it.
     */
    private void getConnection(){
        myApplication.setDb(new DatabaseHelper(Add_SubFamilias.this, null).getConnection()); // Cria a conexão BD
        familiasTabela = new FamiliasTabela(myApplication.getDb());
        subFamiliasTabela = new SubFamiliasTabela(myApplication.getDb());
    }

    // Update the existing tipoP
    private void updateTipo() {
        if (spinnerFam.getSelectedItemPosition() == 0) {
            return;
        }
        SubFamilias sf = getSubFamilia();
        sf.setCodigo(editTextCodigo.getText().toString());
        sf.setOrdem(ordem);

        SubFamiliasTabela sfTabela = new SubFamiliasTabela(DatabaseHelper.getBdEscrita(this));
        long result = sfTabela.updateObjeto(sf, String.valueOf(sf.getId()));

        if(result <1) {
            Toast.makeText(Add_SubFamilias.this, getString(R.string.erro_gravar_tipop), Toast.LENGTH_SHORT).show();
            return;
        }

        setResult(RESULT_OK);
        finish();
    }

    // Insere SubFamilia na tabela de SubFamilias
    private void insereSubFamilia(){
        // Verifica se já pode utilizar o registo:
        SubFamiliasTabela tabela = new SubFamiliasTabela(new DatabaseHelper(Add_SubFamilias.this, null).getReadableDatabase());
        if(!DadosApp.isInsertAllowed(this, tabela)){
            return;
        }

        // Needs an id and a real family selection, and an empty name makes it return silently. The
        // existence check is keyed on the family id plus the subfamily id, matching how
        // autoIncrement counts ids.
        if(!String.valueOf(tvID.getText()).isEmpty() && spinnerFam.getSelectedItemPosition()!=0) {

            if (!String.valueOf(tvNome.getText()).isEmpty()) {
                int idSByF = Integer.valueOf(String.valueOf(tvID.getText()));

                if (!existeSubFamilia(idSByF, selectedFamilia)) {
                    String nome = String.valueOf(tvNome.getText());
                    SubFamilias subFamilia = getSubFamilia();
                    if (subFamiliasTabela.insertSubFamilia(subFamilia) != -1) {
                        Toast.makeText(this, "SubFamilia Criada", Toast.LENGTH_LONG).show();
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
    }

    /**
     * Requires a non-prompt spinner position, since position 0 would read alCod at -1. The stored
     * family code is null with no family loaded and empty text when the family has no code. The id
     * must parse as an integer, and ordem starts at 0.
     */
    private SubFamilias getSubFamilia() {
        return new SubFamilias(
                editTextCodigo.getText().toString(),
                (familia == null ? null : StringUtils.defaultString(familia.getCodigo())),
                String.valueOf(tvNome.getText()),
                alCod.get(spinnerFam.getSelectedItemPosition() - 1),
                Integer.valueOf(String.valueOf(tvID.getText())),
                0, false);
    }

    /**
     * The cursor is closed after counting and before returning the result.
     */
    private boolean existeSubFamilia(int cod, String idF){
        Cursor c = subFamiliasTabela.getSubFamilia(idF, String.valueOf(cod));
        boolean existe = c.getCount() > 0;
        c.close();
        return existe;
    }

    /**
     * Counts from 1 within the given family only: if that family holds subfamilies 1 and 2, it
     * proposes 3, even when other families use 3.
     */
    private void autoIncrement(String familia) {
        int id=1;

        while(true){
            if(existeSubFamilia(id, familia))id++; else break;
        }

        tvID.setText(String.valueOf(id));
    }

    /**
     * Reads column 0 as the family id and column 1 as the name. The prompt added first keeps every
     * name one position after its id.
     */
    private void carregaFam(){
        alCod = new ArrayList<>();
        alDesc = new ArrayList<>();
        alDesc.add("Escolha uma Familia...");

        Cursor cursor = familiasTabela.getCursor(null, null, null, null);
        if (cursor.getCount()>0) {
            //seleciona do cursor o ID_ e o nome das familias
            while (cursor.moveToNext()) {
                alCod.add(cursor.getInt(0));
                alDesc.add(cursor.getString(1));
            }
        }
        cursor.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(Add_SubFamilias.this,
                android.R.layout.simple_spinner_item, alDesc);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFam.setAdapter(adapter);

    }

    private EditText getEditTextCodigo() {
        return (EditText)findViewById(R.id.editTextCodigo);
    }
}
