package pt.bridalin.pos.Main.Configuracoes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.FileChooser.FileChooser;

/**
 * Definições dos PDF, lidas por CriaPDF: certificado de assinatura (CAMINHO_CERTIFICADO_PDF) e a
 * sua password (PASSWORD_CERTIFICADO_PDF), proteção dos PDF com password (PROTEGER_PDF) e o tipo de
 * relatório (TIPO_REPORT: 0 talão, 1 A4, que Login passa a DadosApp.REPORT_A4).
 */
public class DefinicoesPDF extends AppCompatActivity {

    private static final int ESCOLHE_CERTIFICADO = 1;

    SharedPreferences settings;
    TextView txt_caminho_cert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definicoes_pdf);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Definições PDF");
        }
        settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        txt_caminho_cert = findViewById(R.id.txt_caminho_cert);
        txt_caminho_cert.setText(settings.getString("CAMINHO_CERTIFICADO_PDF", ""));

        EditText txt_password_cert = findViewById(R.id.txt_password_cert);
        txt_password_cert.setText(settings.getString("PASSWORD_CERTIFICADO_PDF", ""));
        txt_password_cert.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                settings.edit().putString("PASSWORD_CERTIFICADO_PDF", s.toString()).apply();
            }
        });

        Button btn_assinatura = findViewById(R.id.btn_assinatura);
        btn_assinatura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Como noutros ecrãs, GESTOR escolhe entre o explorador da aplicação e o do sistema
                if (settings.getBoolean("GESTOR", true)) {
                    Intent intent = new Intent(DefinicoesPDF.this, FileChooser.class);
                    intent.putExtra("TIPO", FileChooser.CERTIFICADO);
                    startActivityForResult(intent, ESCOLHE_CERTIFICADO);
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    startActivityForResult(intent, ESCOLHE_CERTIFICADO);
                }
            }
        });

        Button btn_remove_cert = findViewById(R.id.btn_remove_cert);
        btn_remove_cert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.edit().putString("CAMINHO_CERTIFICADO_PDF", "").apply();
                txt_caminho_cert.setText("");
            }
        });

        CheckBox cb_password_pdf = findViewById(R.id.cb_password_pdf);
        cb_password_pdf.setChecked(settings.getBoolean("PROTEGER_PDF", false));
        cb_password_pdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settings.edit().putBoolean("PROTEGER_PDF", b).apply();
            }
        });

        ArrayList<String> tipos = new ArrayList<>();
        tipos.add("Talão");
        tipos.add("A4");
        Spinner sp_tipo_report = findViewById(R.id.sp_tipo_report);
        sp_tipo_report.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, tipos));
        sp_tipo_report.setSelection(settings.getInt("TIPO_REPORT", 0) == 1 ? 1 : 0);
        sp_tipo_report.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                settings.edit().putInt("TIPO_REPORT", i).apply();
                DadosApp.REPORT_A4 = i == 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * CriaPDF lê o certificado de um caminho de ficheiro: um documento escolhido no explorador do
     * sistema é copiado para a pasta da aplicação.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ESCOLHE_CERTIFICADO || resultCode != RESULT_OK || data == null) {
            return;
        }
        String caminho;
        if (data.hasExtra("PATH")) {
            caminho = data.getStringExtra("PATH") + "/" + data.getStringExtra("FILE");
        } else {
            File destino = new File(getFilesDir(), "certificado_pdf.pfx");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(destino)) {
                byte[] buff = new byte[4096];
                int read;
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } catch (IOException e) {
                Toast.makeText(this, "Erro ao copiar o certificado: " + e.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            caminho = destino.getAbsolutePath();
        }
        settings.edit().putString("CAMINHO_CERTIFICADO_PDF", caminho).apply();
        txt_caminho_cert.setText(caminho);
    }
}
