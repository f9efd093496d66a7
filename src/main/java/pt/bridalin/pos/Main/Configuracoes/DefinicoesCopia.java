package pt.bridalin.pos.Main.Configuracoes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import pt.bridalin.pos.R;
import pt.bridalin.pos.Utilitarios.FileChooser.DirChooser;

/**
 * Definições das cópias de segurança, lidas por Menu e CopiasDB: cópia na Google Drive
 * (COPIAS_CLOUD e a conta Google), pasta das cópias (CAMINHO_BD), número de cópias guardadas
 * (NR_COPIAS), hora da cópia diária (HORAS_COPIAS, HHmm) e emails para envio (EMAILS_COPIA).
 */
public class DefinicoesCopia extends AppCompatActivity {

    private static final int ESCOLHE_PASTA = 5;
    private static final int ESCOLHE_PASTA_SAF = 42;
    private static final int CONTA_GOOGLE = 2;

    SharedPreferences settings;
    TextView tv_google_conta, tv_google_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definicoes_copia);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.voltar_65);
            getSupportActionBar().setTitle("Definições de Cópia de Segurança");
        }
        settings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);

        Switch sw_cloud = findViewById(R.id.sw_cloud);
        sw_cloud.setChecked(settings.getBoolean("COPIAS_CLOUD", false));
        sw_cloud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settings.edit().putBoolean("COPIAS_CLOUD", b).apply();
            }
        });

        tv_google_conta = findViewById(R.id.tv_google_conta);
        tv_google_email = findViewById(R.id.tv_google_email);
        mostraConta(GoogleSignIn.getLastSignedInAccount(this));
        Button btn_cloud = findViewById(R.id.btn_cloud);
        btn_cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mesmo pedido de acesso que Menu faz para a cópia na Google Drive
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();
                startActivityForResult(GoogleSignIn.getClient(DefinicoesCopia.this, gso).getSignInIntent(), CONTA_GOOGLE);
            }
        });

        Button btn_localizacao = findViewById(R.id.btn_localizacao);
        btn_localizacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settings.getBoolean("GESTOR", true)) {
                    startActivityForResult(new Intent(DefinicoesCopia.this, DirChooser.class), ESCOLHE_PASTA);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), ESCOLHE_PASTA_SAF);
                }
            }
        });

        final TextView txt_copias = findViewById(R.id.txt_copias);
        SeekBar sb_copias = findViewById(R.id.sb_copias);
        int nrCopias = settings.getInt("NR_COPIAS", 1);
        sb_copias.setProgress(nrCopias);
        txt_copias.setText(String.valueOf(nrCopias));
        sb_copias.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Guarda-se sempre pelo menos uma cópia
                int copias = Math.max(1, i);
                txt_copias.setText(String.valueOf(copias));
                settings.edit().putInt("NR_COPIAS", copias).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Mostra-se HH:mm; guarda-se HHmm, como Menu.verificaCopia compara
        EditText txt_hora = findViewById(R.id.txt_hora);
        String horas = settings.getString("HORAS_COPIAS", "");
        txt_hora.setText(horas.length() == 4 ? horas.substring(0, 2) + ":" + horas.substring(2) : horas);
        txt_hora.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().matches("([01]\\d|2[0-3]):?[0-5]\\d")) {
                    settings.edit().putString("HORAS_COPIAS", s.toString().replace(":", "")).apply();
                }
            }
        });

        EditText tv_email = findViewById(R.id.tv_email);
        tv_email.setText(settings.getString("EMAILS_COPIA", ""));
        tv_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                settings.edit().putString("EMAILS_COPIA", s.toString()).apply();
            }
        });
    }

    private void mostraConta(GoogleSignInAccount conta) {
        tv_google_conta.setText(conta != null ? conta.getDisplayName() : "");
        tv_google_email.setText(conta != null ? conta.getEmail() : "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ESCOLHE_PASTA) {
            settings.edit().putString("CAMINHO_BD", data.getStringExtra("PATH")).apply();
            Toast.makeText(this, "Cópias em " + data.getStringExtra("PATH"), Toast.LENGTH_LONG).show();
        } else if (requestCode == ESCOLHE_PASTA_SAF) {
            // Como em Menu: a permissão sobre a pasta fica para lá deste arranque
            Uri uri = data.getData();
            getContentResolver().takePersistableUriPermission(uri,
                    data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            settings.edit().putString("CAMINHO_BD", DocumentFile.fromTreeUri(this, uri).getUri().toString()).apply();
            Toast.makeText(this, "Cópias em " + uri.getPath(), Toast.LENGTH_LONG).show();
        } else if (requestCode == CONTA_GOOGLE) {
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(this::mostraConta)
                    .addOnFailureListener(e -> Toast.makeText(this, "Erro ao conectar a conta", Toast.LENGTH_LONG).show());
        }
    }
}
