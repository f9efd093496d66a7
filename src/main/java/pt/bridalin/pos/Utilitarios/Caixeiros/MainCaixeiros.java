/*
 * Runs one ICASH request from an argument array and saves the outcome as JSON on external storage.
 * mainCaixeiros checks the argument count, picks a read timeout, builds the query object and
 * returns at once. The file is written later in the callback: resultado.json on success or
 * erro.json on failure.
 */
package pt.bridalin.pos.Utilitarios.Caixeiros;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

public class MainCaixeiros {
    public static final String CANCEL = "CANCEL";
    private static final long DEFAULT_READ_TIMEOUT = 60;
    public static final String ENT = "ENT";
    public static final String PAY = "PAY";
    public static final String SAI = "SAI";
    public static final String STATUS = "STATUS";

    public void mainCaixeiros(String[] parametros) {
        Long timeout = Long.valueOf(DEFAULT_READ_TIMEOUT);
        if (parametros == null || parametros.length < 2) {
            Log.v("LOG", "O programa tem que conter os parametros: SERVIDOR OPERACAO [POSTO] [OPERADOR] [VALOR]");
            return;
        }
        // With 3 or 6 parameters the last one is the read timeout
        if ((parametros.length == 6 || parametros.length == 3) && parametros[parametros.length - 1] != null) {
            // For example {host, STATUS, 30} waits 30 seconds and sends no query fields, while 7
            // or more entries keep the 60-second default; a non-numeric timeout throws
            // NumberFormatException.
            timeout = Long.valueOf(parametros[parametros.length - 1]);
        }
        // POSTO, OPERADOR and VALOR are sent only when given (with 3 parameters the third is the timeout)
        JsonObject queryParameters = new JsonObject();
        if (parametros.length >= 5) {
            // Unlike CaixeirosAsyncTask, VALOR is not stripped here, so it must already parse as a
            // Java number such as 12.5.
            queryParameters = CaixeirosApiService.getQueryParameters(parametros);
        } else if (parametros.length == 4) {
            queryParameters.addProperty("posto", Integer.valueOf(parametros[2]));
            queryParameters.addProperty("operador", parametros[3]);
        }
        CaixeirosRepository.getInstance(parametros[0], timeout).getOperacao(new OngetOperacaoCallback() {
            @Override
            public void onSucess(Operacao response) {
                String operacao = new Gson().toJson(response);
                Log.v("toJson", "" + operacao);
                try {
                    // Each result overwrites the earlier file of the same name.
                    FileUtils.writeStringToFile(new File(Environment.getExternalStorageDirectory() + "/resultado.json"), operacao, Charset.forName("UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Erro erro) {
                String operacao = new Gson().toJson(erro);
                Log.v("toJson", "" + operacao);
                try {
                    FileUtils.writeStringToFile(new File(Environment.getExternalStorageDirectory() + "/erro.json"), operacao, Charset.forName("UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, parametros[1], queryParameters);
    }
}
