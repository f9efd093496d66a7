/*
 * Form for creating or editing one ProdutosProprios row. The EDITA extra picks the mode: create
 * mode fills in a generated code, and edit mode reads ID and loads that row into the fields. The
 * save action first requires a description. guardarProduto then builds a ProdutosProprios from the
 * widgets and inserts or updates it through ProdutosPropriosTabela on the application's database.
 * Each outcome is reported in a SweetAlertDialog, and after a successful insert the form is reset
 * for another product.
 */
package pt.bridalin.pos.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.UUID;

import pt.bridalin.pos.CriaBD.SQLite.Class.ProdutosProprios;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ProdutosPropriosTabela;
import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class CriaProdutosPropriosActivity extends AppCompatActivity {
    EditText txt_codigo, txt_barras, txt_descri, txt_botao;
    Switch sw_ativo;
    CheckBox cb_com_botao;
    Spinner sp_unidade;

    MyApplication myApplication;

    /**
     * Intent extra keys: EDITA is the boolean that selects edit mode, and ID is the int row id to
     * load.
     */
    public static final String EDITA = "EDITA";
    public static final String ID = "ID";

    /**
     * Read once in onCreate. It decides the title, whether a row is loaded, and whether saving
     * updates or inserts.
     */
    boolean edita = false;

    /**
     * Stays -1 when creating; in edit mode a missing ID extra also gives -1.
     */
    int id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cria_produtos_proprios);

        myApplication = (MyApplication) getApplicationContext();
        Intent intent = getIntent();
        edita = intent.getBooleanExtra(EDITA, false);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle(edita ? "Edita Produtos Próprios" : "Produtos Próprios");
        }

        sw_ativo = findViewById(R.id.sw_ativo);
        txt_codigo = findViewById(R.id.txt_codigo);
        txt_barras = findViewById(R.id.txt_barras);
        txt_descri = findViewById(R.id.txt_descri);
        txt_botao = findViewById(R.id.txt_botao);
        sp_unidade = findViewById(R.id.sp_unidade);
        cb_com_botao = findViewById(R.id.cb_com_botao);

        if (!edita) {
            // New products start with a 15-character code from geraCodigo.
            txt_codigo.setText(geraCodigo());
        } else {
            id = intent.getIntExtra(ID, -1);
            // If no row matches, carregaProduto shows an error and closes the activity.
            carregaProduto(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu resource supplies the action_save item handled below.
        getMenuInflater().inflate(R.menu.menu_empresa, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // There is no return here, so execution falls through to the super call at the end.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        if (item.getItemId() == R.id.action_save) {
            // Only the description is required, and a description of spaces alone passes because
            // it is not trimmed. Code and barcode may be empty.
            if (txt_descri.getText().toString().isEmpty()) {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Produto sem descrição")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Focus goes back to the description so the user can type it
                                // straight away.
                                txt_descri.requestFocus();
                            }
                        });
                dialog.show();
            }else{
                guardarProduto();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void carregaProduto(int id) {

        ProdutosPropriosTabela produtosPropriosTabela = new ProdutosPropriosTabela(myApplication.getDb());

        ProdutosProprios produtosProprios = produtosPropriosTabela.selecionaProdutoProprio(id);
        if (produtosProprios != null) {

            // The appended "" turns each value into text; any null value would show as the text
            // "null".
            txt_codigo.setText(produtosProprios.getCodigo() + "");
            txt_barras.setText(produtosProprios.getBarras() + "");
            txt_descri.setText(produtosProprios.getDescri() + "");
            txt_botao.setText(produtosProprios.getBotao() + "");
            // The unit is stored as the spinner position, so the order of the spinner entries must
            // match the stored numbers.
            sp_unidade.setSelection(produtosProprios.getUnidade());
            cb_com_botao.setChecked(produtosProprios.isCom_botao());
            sw_ativo.setChecked(produtosProprios.isAtivo());

        } else {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Erro")
                    .setContentText("Ocorreu um erro ao carregar o produto")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Closing after the error avoids leaving an empty edit form whose save
                            // would update row id with blank values.
                            finish();
                        }
                    });
            dialog.show();
        }


    }

    private String geraCodigo() {
        // A UUID without dashes has 32 hex characters and the first 15 are kept, e.g.
        // 123e4567-e89b-12d3-… gives 123e4567e89b12d. Uniqueness is not checked here.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 15);
    }

    private void guardarProduto() {

        // Built with id -1; in edit mode setId replaces it with the loaded row id before the
        // update.
        ProdutosProprios produtosProprios = new ProdutosProprios(
                -1,
                txt_codigo.getText().toString(),
                txt_barras.getText().toString(),
                txt_descri.getText().toString(),
                txt_botao.getText().toString(),
                sp_unidade.getSelectedItemPosition(),
                cb_com_botao.isChecked(),
                sw_ativo.isChecked()
        );

        if (edita) {

            produtosProprios.setId(id);

            // Both table methods return a boolean; false shows the error dialog and leaves the
            // form as it is.
            if (new ProdutosPropriosTabela(myApplication.getDb()).atualizaProdutoProprio(produtosProprios)) {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Sucesso")
                        .setContentText("Produto atualizado com sucesso")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // After an update the activity stays open with the edited values.
                                sDialog.dismissWithAnimation();
                            }
                        });
                dialog.show();

            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Ocorreu um erro ao guardar o produto")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                dialog.show();
            }

        } else {

            if (new ProdutosPropriosTabela(myApplication.getDb()).insereProdutoProprio(produtosProprios)) {
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Sucesso")
                        .setContentText("Produto adicionado com sucesso")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                // The form returns to its defaults: active on, button option
                                // checked, first unit and a fresh code.
                                sw_ativo.setChecked(true);
                                txt_codigo.setText(geraCodigo());
                                txt_barras.setText("");
                                txt_descri.setText("");
                                txt_botao.setText("");
                                sp_unidade.setSelection(0);
                                cb_com_botao.setChecked(true);


                                // Continue keeps the reset form open for another product, and
                                // Cancel closes the activity.
                                SweetAlertDialog dialog = new SweetAlertDialog(CriaProdutosPropriosActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText("")
                                        .setContentText("Criar novo produto?")
                                        .setConfirmText("Continuar")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .setCancelText("Cancelar")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                finish();
                                            }
                                        });
                                dialog.show();
                            }
                        });
                dialog.show();

            } else {
                // The form keeps what was typed, so the user can try again.
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Erro")
                        .setContentText("Ocorreu um erro ao adicionar o produto")
                        .setConfirmText("Continuar")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });
                dialog.show();

            }

        }

    }
}
