/*
 * Form screen that creates or edits an exemption reason with a code, a text and a date, stored
 * through MotivosIsencaoTabela. The TIPO extra picks the mode: 100 builds a CriarMotivo, whose
 * constructor writes today's date into the date field, and 101 fills the fields from the ID,
 * CODIGO, MOTIVO and DATA extras. Any other value shows an error and finishes with result -2.
 * Saving happens from the toolbar save item or from the back arrow's confirmation, and each time a
 * fresh CriarMotivo or EditarMotivo is created. Its method checks the fields in a fixed order,
 * shows a dialog for the first failure, and otherwise writes the row. The inner classes share the
 * activity's EditText fields and myApplication.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.MotivosIsencao;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.MotivosIsencaoTabela;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class CriaMotivo extends AppCompatActivity {

    /**
     * Intent extra keys: callers put the row's values under these names and the mode under TIPO.
     */
    public static final String ID = "ID";
    public static final String CODIGO = "CODIGO";
    public static final String MOTIVO ="MOTIVO";
    public static final String DATA = "DATA";
    public static final String TIPO = "TIPO";

    EditText txt_id, txt_codigo, txt_motivo, txt_data;
    /**
     * Stays 0 when TIPO is absent, which leads to the error branch of onCreate.
     */
    int modo;

    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cria_motivo);

        // Application object that supplies the database handle each MotivosIsencaoTabela is built
        // on.
        myApplication = (MyApplication) getApplicationContext();

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);


        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        if(getIntent().hasExtra(TIPO))
            modo = getIntent().getIntExtra(TIPO, 0);


        //Componentes
        txt_id = (EditText) findViewById(R.id.txt_id);
        txt_codigo = (EditText) findViewById(R.id.txt_cod);
        txt_motivo = (EditText) findViewById(R.id.txt_motivo);
        txt_data = (EditText) findViewById(R.id.txt_data);

        // 100 = novo motivo, 101 = editar motivo
        if(modo == 100){
            // Built only for its constructor's side effect, which writes today's date in
            // FORMATO_DATA_SQLITE into txt_data.
            CriarMotivo c = new CriarMotivo();
        }
        else if(modo == 101) {
            // The id is kept as text so atualizaCodigo can parse it back with Integer.valueOf;
            // without an ID extra the field shows -1.
            txt_id.setText(""+ getIntent().getIntExtra(ID, -1));
            txt_codigo.setText(getIntent().getStringExtra(CODIGO));
            txt_motivo.setText(getIntent().getStringExtra(MOTIVO));
            txt_data.setText(getIntent().getStringExtra(DATA));
        }
        else{
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro")
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // -2 is a custom result code, distinct from RESULT_OK (-1) and
                            // RESULT_CANCELED (0), so the caller can tell a bad launch apart.
                            setResult(-2);
                            finish();
                        }
                    }).show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cria_motivo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow asks whether to save. Sim saves and finishes only if validation and the
        // write succeed; Não finishes with RESULT_OK without saving.
        if(item.getItemId() == android.R.id.home){
                new SweetAlertDialog(this)
                        .setTitleText("Atenção")
                        .setContentText("Deseja guardar?")
                        .setConfirmText("Sim")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                if(modo == 100){
                                    // This new CriarMotivo also rewrites txt_data with the current
                                    // date, through its constructor.
                                    CriarMotivo c = new CriarMotivo();
                                    if(c.guardaNovoCodigo()){
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                                else if(modo == 101){
                                    EditarMotivo e = new EditarMotivo();
                                    if(e.atualizaCodigo()){
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            }
                        })
                        .setCancelText("Não")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .show();
        }
        // The save item does not finish the activity here. In create mode the success dialog's
        // button closes the form; in edit mode the screen stays open.
        if(item.getItemId() == R.id.btn_save){
            if(modo == 100){
                CriarMotivo c = new CriarMotivo();
                c.guardaNovoCodigo();
            }
            else if(modo == 101){
                EditarMotivo e = new EditarMotivo();
                e.atualizaCodigo();
            }
        }
        // Both branches fall through to the superclass, so the return value is whatever it
        // reports.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Edit-mode save logic, reading the id, code and reason from the activity's fields.
     */
    class EditarMotivo {
        public EditarMotivo() {

        }

        /**
         * Passes the code exactly as it appears in the field to MotivosIsencaoTabela.existeCodigo.
         */
        private boolean existeCodigo(String codigo){
            MotivosIsencaoTabela m = new MotivosIsencaoTabela(myApplication.getDb());

            return !codigo.equals(getIntent().getStringExtra(CODIGO)) && m.existeCodigo(codigo);
        }
        /**
         * Checks run in this order: empty code, empty reason, reason under 6 characters after
         * trimming, then a code already present. The first check that fails shows its dialog and
         * returns false.
         */
        private boolean atualizaCodigo(){
            if(txt_codigo.getText().toString().isEmpty()){
                new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Código de Motivo\nvazio!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                txt_codigo.requestFocus();
                            }
                        }).show();
                return false;
            }
            else if(txt_motivo.getText().toString().isEmpty()){
                new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Motivo vazio!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                txt_motivo.requestFocus();
                            }
                        }).show();
                return false;
            }
            else if(txt_motivo.getText().toString().trim().length()<6){
                new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Motivo de isenção\ntem que ter mais\nde 6 caract.")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                txt_motivo.requestFocus();
                            }
                        }).show();
                return false;
            }

            else if(existeCodigo(txt_codigo.getText().toString())){
                new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Código de Motivo\njá existe!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
                return false;
            }
            else {
                //O código não existe é seguro guardar....
                MotivosIsencaoTabela m = new MotivosIsencaoTabela(myApplication.getDb());

                // Updates the row with the parsed id, the reason and code as typed, and the
                // current time rather than the date field's text; Integer.valueOf throws
                // NumberFormatException if txt_id does not hold an integer.
                if (m.atualizaMotivo(new MotivosIsencao(
                        Integer.valueOf(txt_id.getText().toString()),
                        txt_motivo.getText().toString(),
                        txt_codigo.getText().toString(),
                        new Date()
                ))) {
                    new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText("Atualizado com Sucesso")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                    // Returns true as soon as the dialog is shown, so on the back-arrow path the
                    // activity finishes without waiting for the user to dismiss it.
                    return true;
                } else {
                    new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao guardar")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                    return false;
                }
            }
        }

    }

    /**
     * Create-mode save logic; each instance rewrites the date field when it is constructed.
     */
    class CriarMotivo {
        public CriarMotivo() {
            txt_data.setText(DadosApp.FORMATO_DATA_SQLITE.format(new Date()));
        }

        private boolean existeCodigo(String codigo){
            MotivosIsencaoTabela m = new MotivosIsencaoTabela(myApplication.getDb());

            return m.existeCodigo("M"+codigo);
        }
        /**
         * Same check order as atualizaCodigo, followed by an insert instead of an update.
         */
        private boolean guardaNovoCodigo(){
            if(txt_codigo.getText().toString().isEmpty()){
                new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Código de Motivo\nvazio!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                txt_codigo.requestFocus();
                            }
                        }).show();
                return false;
            }
            else if(txt_motivo.getText().toString().isEmpty()){
                new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Motivo vazio!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                txt_motivo.requestFocus();
                            }
                        }).show();
                return false;
            }
            else if(txt_motivo.getText().toString().trim().length()<6){
                new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Motivo de isenção\ntem que ter mais\nde 6 caract.")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                txt_motivo.requestFocus();
                            }
                        }).show();
                return false;
            }

            else if(existeCodigo(txt_codigo.getText().toString())){
                new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Código de Motivo\njá existe!")
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
                return false;
            }
            else {
                //O código não existe é seguro guardar....
                MotivosIsencaoTabela m = new MotivosIsencaoTabela(myApplication.getDb());

                // Id -1 is passed for the new row, typing 12 stores the code M12, and the date is
                // the current time rather than the field text.
                if (m.insereMotivo(new MotivosIsencao(
                        -1,
                        txt_motivo.getText().toString(),
                        "M"+txt_codigo.getText().toString(),   //Martela o M à frente para garantir diferenciação com código da agt..
                        new Date()
                ))) {
                    new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("")
                            .setContentText("Adicionado com Sucesso")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Finishing here means a save from the toolbar item also
                                    // closes the form with RESULT_OK once the user confirms,
                                    // unlike in edit mode.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }).show();
                    return true;
                } else {
                    new SweetAlertDialog(CriaMotivo.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Erro")
                            .setContentText("Erro ao guardar")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                    return false;
                }
            }
        }
    }
}
