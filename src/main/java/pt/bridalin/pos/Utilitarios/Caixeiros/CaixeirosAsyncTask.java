package pt.bridalin.pos.Utilitarios.Caixeiros;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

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
        CaixeirosRepository.getInstance(parametros[0], timeout).getOperacao(ongetOperacaoCallback, parametros[1], CaixeirosApiService.getQueryParameters(parametros));
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        this.dialog.dismiss();
    }
}
