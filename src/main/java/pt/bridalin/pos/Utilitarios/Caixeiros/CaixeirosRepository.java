/*
 * Sends ICASH requests and turns each outcome into exactly one OngetOperacaoCallback call.
 * getInstance builds a Retrofit service on port 8080 of servidor, with Gson parsing and the given
 * read timeout. getOperacao puts the JSON parameters under the operation name, enqueues the call
 * and reports either a parsed Operacao or an Erro.
 */
package pt.bridalin.pos.Utilitarios.Caixeiros;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.commons.lang3.exception.ExceptionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CaixeirosRepository {
    CaixeirosApiService api;

    public CaixeirosRepository(CaixeirosApiService api) {
        this.api = api;
    }

    public static CaixeirosRepository getInstance(String servidor, Long timeout) {
        // Every call builds a new OkHttp client and service; timeout is in seconds and must not be
        // null, since it is unboxed.
        return new CaixeirosRepository(new Retrofit.Builder().client(new OkHttpClient().newBuilder().readTimeout(timeout.longValue(), TimeUnit.SECONDS).build()).baseUrl("http://" + servidor + ":8080/").addConverterFactory(GsonConverterFactory.create()).build().create(CaixeirosApiService.class));
    }

    public void getOperacao(final OngetOperacaoCallback callback, String operacao, JsonObject jsonObject) {
        HashMap<String, JsonObject> queryParameters = new HashMap<String, JsonObject>();
        // The operation name is the only query key and the object's JSON text is its value, e.g.
        // PAY={"posto":1,"operador":"A","valor":1250.0}.
        queryParameters.put(operacao, jsonObject);
        this.api.getIcash(queryParameters).enqueue(new Callback<Operacao>() {
            @Override
            public void onResponse(Call<Operacao> call, Response<Operacao> response) {
                if (response.isSuccessful()) {
                    Operacao operacao = response.body();
                    if (operacao != null) {
                        callback.onSucess(operacao);
                    } else {
                        // A successful reply with no body is still reported as an error with its
                        // HTTP status.
                        callback.onError(new Erro(response.code(), response.message()));
                    }
                } else {
                    String mensagem;
                    try {
                        // The server's error text is preferred; if it cannot be read, the HTTP
                        // reason phrase is used instead.
                        mensagem = response.errorBody().string();
                    } catch (IOException e) {
                        mensagem = response.message();
                    }
                    callback.onError(new Erro(response.code(), mensagem));
                }
            }

            @Override
            public void onFailure(Call<Operacao> call, Throwable tr) {
                tr.printStackTrace();
                // Code 0 marks a failure with no HTTP reply, such as a timeout or an unreachable
                // host.
                callback.onError(new Erro(0, tr.getLocalizedMessage(), ExceptionUtils.getStackFrames(tr)));
            }
        });
    }
}
