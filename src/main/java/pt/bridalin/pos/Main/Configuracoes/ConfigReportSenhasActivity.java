/*
 * Edits the text printed on tickets (senhas) and whether an image is loaded, with a live text
 * preview. Both values are read from the "mysettings" preferences on creation. insereDados redraws
 * the preview on every text change, on the button and once at startup by centering lines in 48
 * columns. Checkbox changes are saved right away and copied into MyApplication, while the text is
 * saved only by the save menu action.
 */
package pt.bridalin.pos.Main.Configuracoes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import pt.bridalin.pos.MyApplication;
import pt.bridalin.pos.R;

public class ConfigReportSenhasActivity extends AppCompatActivity {

    EditText txt_texto1;
    TextView tv_pre_senhas;
    Button btn_pre_visualiza;
    CheckBox cb_carregar_imagem;
    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_report_senhas);

        myApplication = (MyApplication) getApplicationContext();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
        }

        txt_texto1 = findViewById(R.id.txt_texto1);
        tv_pre_senhas = findViewById(R.id.tv_pre_senhas);
        cb_carregar_imagem = findViewById(R.id.cb_carregar_imagem);
        btn_pre_visualiza = findViewById(R.id.btn_pre_visualiza);

        btn_pre_visualiza.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                insereDados();
            }
        });

        // Set before the TextWatcher is attached, so loading the saved text does not trigger
        // insereDados; the explicit call at the end of onCreate draws the first preview.
        txt_texto1.setText(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getString("TEXTO_SENHAS", ""));

        // Defaults to checked when nothing has been saved. The listener is attached afterwards, so
        // this initial load neither writes preferences nor calls setImagem_senhas.
        cb_carregar_imagem.setChecked(getSharedPreferences("mysettings", Context.MODE_PRIVATE).getBoolean("IMAGEM_SENHAS", true));

        cb_carregar_imagem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saved without waiting for the save action, so leaving through the up arrow keeps
                // the checkbox state but discards unsaved text.
                getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit().putBoolean("IMAGEM_SENHAS", isChecked).apply();
                myApplication.setImagem_senhas(isChecked);
            }
        });

        txt_texto1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                insereDados();
            }
            public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });


        insereDados();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empresa, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.action_save) {
            SharedPreferences.Editor editor = getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit();

            // Both puts use the same editor, so the second apply also writes the first value.
            editor.putString("TEXTO_SENHAS", txt_texto1.getText().toString()).apply();
            editor.putBoolean("IMAGEM_SENHAS", cb_carregar_imagem.isChecked()).apply();

            // The activity closes only when the user confirms the dialog, not when the data is
            // written.
            new SweetAlertDialog(ConfigReportSenhasActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("")
                    .setContentText("Guardado com sucesso")
                    .setConfirmText("Continuar")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void insereDados() {
        // Characters per preview line; center pads each line to exactly this width.
        int width=48;
        String cabecalho="";

        // The preview is two blank lines, the centered custom text, two blank lines and a centered
        // sample product name.
        cabecalho = cabecalho + "\n\n";

        cabecalho = cabecalho + center(width, txt_texto1.getText().toString());
        cabecalho = cabecalho + "\n\n";


        ///////////////////////////////// nome produto ////////////////////////////////////////
        String nome_produto = "NOME PRODUTO";
        cabecalho = cabecalho + center(width, nome_produto);



        tv_pre_senhas.setText(cabecalho);
    }

    /**
     * The inner format right-aligns the text in length + (width − length)/2 columns, and the outer
     * one left-aligns that result in width columns. For "NOME PRODUTO" (12) in 48, the inner width
     * is 30, giving 18 leading and 18 trailing spaces. Text longer than the width comes back
     * unchanged.
     */
    private String center(int columnWidth, String buffer) {
        return String.format("%-" + columnWidth + "s", String.format("%" + (buffer.length() + (columnWidth - buffer.length()) / 2) + "s", buffer));
    }
}
