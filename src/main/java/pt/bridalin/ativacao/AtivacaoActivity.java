package pt.bridalin.ativacao;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.ativacao.databinding.ActivityAtivacaoBinding;
import pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding;
import pt.bridalin.pos.MyApplication;

/**
 * Ecrã de ativação da licença. Mostra o registo do dispositivo e os dados da versão, recebe nome,
 * email, NIF, data de expiração e chave, e só guarda a ativação nas preferências "ativacao" quando
 * a chave é a que AtivacaoUtils.calculateChaveAtivacao dá para esses valores (a mesma conta que
 * DadosApp.isAtivo refaz). Devolve RESULT_OK com action "ativacao" ao ativar, RESULT_OK com action
 * "demonstracao" na escolha de demonstração e RESULT_CANCELED ao voltar atrás.
 */
public class AtivacaoActivity extends AppCompatActivity implements DateDialog.SelectData {

    public static final String ACAO_ATIVACAO = "ativacao";
    public static final String ACAO_DEMONSTRACAO = "demonstracao";
    /**
     * Módulo ativado por esta aplicação (POS), guardado em AtivacaoUtils.MODULO.
     */
    public static final long MODULO_POS = 1;

    private static final int PEDIDO_PERMISSAO = 1;
    private static final SimpleDateFormat FORMATO_DATA = new SimpleDateFormat("dd/MM/yyyy");

    ActivityAtivacaoBinding binding;
    long registo;
    long dataVersao;
    long versao;

    /**
     * Número de registo do dispositivo. Desde o Android 10 o número de série não é legível, por
     * isso é tirado do ANDROID_ID (as letras passam a algarismos como em AtivacaoUtils.getRegisto).
     */
    public static long geraChaveRegisto() {
        String androidId = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return AtivacaoUtils.getRegisto(StringUtils.defaultString(androidId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ativacao);

        if (getIntent().getBooleanExtra("hideActionBar", false) && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        dataVersao = getIntent().getLongExtra("dataVersao", BuildConfig.buildTime.getTime());
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versao = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        binding.setUser(new User());
        binding.setAppName(String.valueOf(getApplicationInfo().loadLabel(getPackageManager())));
        binding.setVersionName(versionName);
        binding.setVersionCode((int) versao);
        binding.setDataVersao(FORMATO_DATA.format(new Date(dataVersao)));
        binding.dados.moduloValue.setText(String.valueOf(MODULO_POS));
        atualizaRegisto();

        final FormularioAtivacaoBinding form = binding.formularioAtivacao;
        // A data de expiração só se escolhe pelo calendário (dd/MM/yyyy)
        form.editTextDataExpiracao.setFocusable(false);
        form.editTextDataExpiracao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog(v, 1).show(getFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        // Na renovação os dados do titular vêm da ativação anterior
        boolean renovar = getIntent().getBooleanExtra("renovar", false);
        if (renovar) {
            SharedPreferences preferences = AtivacaoUtils.getAtivacaoPrefrences(this);
            form.editTextNome.setText(preferences.getString(AtivacaoUtils.NOME, ""));
            form.editTextEmail.setText(preferences.getString(AtivacaoUtils.EMAIL, ""));
            form.editTextNif.setText(preferences.getString(AtivacaoUtils.NIF, ""));
        }

        LinearLayout botoes = new LinearLayout(this);
        botoes.setOrientation(LinearLayout.HORIZONTAL);
        Button btnDemonstracao = new Button(this);
        btnDemonstracao.setText("Demonstração");
        btnDemonstracao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("action", ACAO_DEMONSTRACAO);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        Button btnAtivar = new Button(this);
        btnAtivar.setText("Ativar");
        btnAtivar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ativa();
            }
        });
        if (!renovar) {
            botoes.addView(btnDemonstracao, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        botoes.addView(btnAtivar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ((LinearLayout) binding.getRoot()).addView(botoes);
    }

    /**
     * Calcula o registo como DadosApp.isAtivo o calcula. Abaixo do Android 10 lê o número de série,
     * o que precisa da permissão READ_PHONE_STATE: sem ela o registo fica 0 até ser concedida.
     */
    private void atualizaRegisto() {
        String numeroSerie;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            numeroSerie = String.valueOf(geraChaveRegisto()).trim();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PEDIDO_PERMISSAO);
            numeroSerie = "";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            numeroSerie = Build.getSerial();
        } else {
            numeroSerie = Build.SERIAL;
        }
        registo = AtivacaoUtils.getRegisto(numeroSerie);
        binding.setRegisto(registo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PEDIDO_PERMISSAO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            atualizaRegisto();
        }
    }

    /**
     * Guarda a ativação só quando a chave introduzida é a calculada para o registo, a data e a
     * versão, o módulo, o NIF e a data de expiração; qualquer outra chave é recusada, e também uma
     * data de expiração que não seja depois de hoje (DadosApp.isAtivo não a daria por ativa).
     */
    private void ativa() {
        FormularioAtivacaoBinding form = binding.formularioAtivacao;
        String nome = form.editTextNome.getText().toString().trim();
        String email = form.editTextEmail.getText().toString().trim();
        String nif = form.editTextNif.getText().toString().trim();
        String data = form.editTextDataExpiracao.getText().toString().trim();
        String chave = form.editTextChave.getText().toString();

        if (nome.isEmpty() || nif.isEmpty() || data.isEmpty() || chave.trim().isEmpty()) {
            mostraErro("Preencha o nome, o NIF, a data de expiração e a chave.");
            return;
        }
        if (registo == 0) {
            mostraErro("Sem número de registo: conceda a permissão de acesso ao estado do telefone.");
            return;
        }

        Date dataExpiracao;
        try {
            dataExpiracao = FORMATO_DATA.parse(data);
        } catch (ParseException e) {
            mostraErro("Data de expiração inválida.");
            return;
        }

        String chaveCalculada = AtivacaoUtils.calculateChaveAtivacao(registo, new Date(dataVersao), versao, MODULO_POS, nif, dataExpiracao);
        // A máscara do campo acrescenta separadores: comparam-se só letras e algarismos
        if (!soAlfanumericos(chave).equals(soAlfanumericos(chaveCalculada)) || !new Date().before(dataExpiracao)) {
            mostraErro("Chave de ativação inválida!");
            return;
        }

        SharedPreferences.Editor editor = AtivacaoUtils.getAtivacaoPrefrences(this).edit();
        editor.putString(AtivacaoUtils.NOME, nome);
        editor.putString(AtivacaoUtils.EMAIL, email);
        editor.putString(AtivacaoUtils.NIF, nif);
        editor.putLong(AtivacaoUtils.DATA_EXPIRACAO, dataExpiracao.getTime());
        editor.putLong(AtivacaoUtils.DATA_VERSAO, dataVersao);
        editor.putLong(AtivacaoUtils.VERSAO, versao);
        editor.putLong(AtivacaoUtils.MODULO, MODULO_POS);
        AtivacaoUtils.putChaveAtivacao(chaveCalculada, editor);
        editor.commit();

        Intent intent = new Intent();
        intent.putExtra("action", ACAO_ATIVACAO);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static String soAlfanumericos(String texto) {
        return texto.replaceAll("[^A-Za-z0-9]", "");
    }

    private void mostraErro(String mensagem) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Erro")
                .setContentText(mensagem)
                .setConfirmText("Ok")
                .show();
    }

    @Override
    public void onSelectData() {
    }
}
