/*
 * Runs one ICASH request from an Android screen while a progress dialog that cannot be cancelled
 * is shown. onPreExecute shows the dialog. doInBackground builds the argument array, passes it to
 * CaixeirosRepository and blocks on a latch until the repository's callback fires. onPostExecute
 * then dismisses the dialog. The caller's OngetOperacaoCallback receives the forwarded result
 * before the latch is released.
 */
package pt.bridalin.pos.Utilitarios.Caixeiros;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

public class CaixeirosAsyncTask extends AsyncTask<Void, Boolean, String> {
    private final long readTimeout;
    Context context;
    ProgressDialog dialog;
    String operacao;
    String operador;
    String posto;
    String servidor;
    String valor;

    OngetOperacaoCallback ongetOperacaoCallback;

    /**
     * timeout is the read timeout in seconds, as applied by CaixeirosRepository.getInstance, and
     * context must be able to host a dialog.
     */
    public CaixeirosAsyncTask(Context context, String servidor, String operacao, String posto, String operador, String valor, long timeout, OngetOperacaoCallback ongetOperacaoCallback) {
        this.context = context;
        this.servidor = servidor;
        this.operacao = operacao;
        this.posto = posto;
        this.operador = operador;
        this.valor = valor;
        this.readTimeout = timeout;
        this.ongetOperacaoCallback = ongetOperacaoCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setIndeterminate(true);
        this.dialog.setTitle("Aguarde");
        this.dialog.setMessage("A carregar resposta...");
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override
    protected String doInBackground(Void... nothing) {
        // The value is sent without decimal separators or the euro sign
        String[] parametros = new String[]{this.servidor, this.operacao, this.posto, this.operador, this.valor.replace(",", "").replace(".", "").replace("€", "")};
        Long timeout = readTimeout;
        Log.v("ARGS CAIXEIROS", parametros[0] + " " + parametros[1] + " " + parametros[2] + " " + parametros[3] + " " + parametros[4]);
        // The task ends (and its dialog closes) only once the caller's callback has had the answer
        final CountDownLatch resposta = new CountDownLatch(1);
        // The array follows MainCaixeiros' layout, so getQueryParameters reads posto, operador and
        // valor at indices 2 to 4; for example "12,50€" becomes "1250" and is sent as 1250.0.
        CaixeirosRepository.getInstance(parametros[0], timeout).getOperacao(new OngetOperacaoCallback() {
            @Override
            public void onError(Erro erro) {
                ongetOperacaoCallback.onError(erro);
                resposta.countDown();
            }

            @Override
            public void onSucess(Operacao operacao) {
                ongetOperacaoCallback.onSucess(operacao);
                resposta.countDown();
            }
        }, parametros[1], CaixeirosApiService.getQueryParameters(parametros));
        try {
            resposta.await();
        } catch (InterruptedException e) {
            // On interruption the flag is restored and the task returns without waiting, so the
            // dialog can close before the callback has run.
            Thread.currentThread().interrupt();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        this.dialog.dismiss();
    }
}
