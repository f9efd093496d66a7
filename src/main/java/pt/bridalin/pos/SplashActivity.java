/*
 * Decides at launch which mode the app runs in and where to go next. onCreate first installs
 * MyExceptionHandler for uncaught exceptions. When launched with the crash extra, it also shows a
 * toast and logs the passed stack trace. It then asks DadosApp.isAtivo whether the app is active:
 * true starts Login in COMPLETO mode, while false or null hands over to
 * DadosApp.iniciaAtividadeAtivacao. A SecurityException instead shows an error dialog whose
 * dismissal starts DEMONSTRACAO mode. onActivityResult handles request code 1: RESULT_OK selects
 * COMPLETO when the action extra equals ativacao and DEMONSTRACAO otherwise, and RESULT_CANCELED
 * closes the activity.
 */
package pt.bridalin.pos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.ativacao.AtivacaoActivity;
import pt.bridalin.ativacao.AtivacaoUtils;
import pt.bridalin.pos.Main.Login;

public class SplashActivity extends AppCompatActivity {

    /**
     * Stays empty unless this launch carried the crash extra; iniciaAtividade passes it to Login
     * as the stacktrace extra.
     */
    String ex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.w(this.getPackageName() + ": ANDROID", "ANDROID");

        // Replaces the process-wide default handler, so any thread without its own handler reports
        // uncaught exceptions to MyExceptionHandler from here on.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));

        if (getIntent().getBooleanExtra("crash", false)) {
            Toast.makeText(this, getString(R.string.erro_aplicacao_reiniciada)
                            + System.lineSeparator()
                            + getString(R.string.mensagem_consultar_registos),
                    Toast.LENGTH_SHORT).show();
            this.ex = getIntent().getStringExtra("stacktrace");
            Log.e(this.getPackageName(), this.ex);
        }

        getSharedPreferences("ativacao", MODE_PRIVATE);

        new Intent(this, AtivacaoActivity.class);

        // A Boolean rather than boolean, so isAtivo's null result can reach its own branch below.
        Boolean ativo;
        try {
            ativo = DadosApp.isAtivo(this);
        } catch (SecurityException e) {
            SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.error))
                    .setContentText(getString(R.string.erro_permissao_estado_telefone)
                            + getString(R.string.app_name));
            sd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    iniciaAtividade(MyApplication.DEMONSTRACAO);
                }
            });
            sd.show();

            // Returning here stops the activation checks below from running; the dismiss listener
            // continues the flow instead.
            return;
        }

        if (ativo != null && ativo) {
            this.iniciaAtividade(MyApplication.COMPLETO);
        } else if (ativo != null && !ativo) {
            DadosApp.iniciaAtividadeAtivacao(this);
        } else if (ativo == null) {
            DadosApp.iniciaAtividadeAtivacao(this);
        } else {
            SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.titulo_seguranca))
                    .setContentText(getString(R.string.mensagem_licensa_inavlida));
            sd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DadosApp.iniciaAtividadeAtivacao(SplashActivity.this);
                }
            });
            sd.show();
        }

    }

    /**
     * With enterNewLicense true, the message omits detalhe and confirming opens activation. With
     * false, detalhe is appended and confirming starts DEMONSTRACAO mode.
     */
    private void iniciaAppDemo(boolean enterNewLicense, String detalhe) {

        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(getString(R.string.titulo_erro))
                .setContentText("Licensa de Utilização Inválida" + (enterNewLicense ? "" : detalhe))
                .setConfirmClickListener(sweetAlertDialog -> {
                    if (enterNewLicense) {
                        DadosApp.iniciaAtividadeAtivacao(SplashActivity.this);
                    } else {
                        SplashActivity.this.iniciaAtividade(MyApplication.DEMONSTRACAO);
                    }
                })
                .show();
    }

    /**
     * Sets modo on the shared MyApplication before Login starts, so Login and later screens read
     * the mode from there; finish removes the splash from the back stack.
     */
    private void iniciaAtividade(int modo) {

        ((MyApplication) getApplication()).setModo(modo);
        finish();
        Intent i = new Intent(SplashActivity.this, Login.class);
        i.putExtra("crash", true);
        i.putExtra("stacktrace", this.ex);

        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes other than 1, and results other than OK or CANCELED, are ignored, which leaves the
        // splash showing.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {

                if (data.getStringExtra("action").equals("ativacao")) {
                    this.iniciaAtividade(MyApplication.COMPLETO);
                } else {
                    this.iniciaAtividade(MyApplication.DEMONSTRACAO);
                }

            } else if (resultCode == RESULT_CANCELED) {
                this.finish();
            }

        }
    }

    private boolean isEnterNewLicense(){
        AtivacaoUtils.getAtivacaoPrefrences(this);
        Date buildTime = BuildConfig.buildTime;
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);

        // substring(1, 4) keeps the last three digits of a four-digit year, so 2024 gives "024",
        // which parses to 24.
        Long year_new = Long.parseLong(String.valueOf(year).substring(1, 4));

        String preFixStr = StringUtils.substringBefore("23.08", ".");

        Long pref_year_new = Long.parseLong(preFixStr);

        // Returns true when the number parsed from the text before the first dot of the constant
        // is not less than year_new.
        return !(pref_year_new < year_new);
    }
}
