/*
 * Declares the ICASH GET endpoint, whose query map is filled by getQueryParameters from argument
 * indices 2 to 4.
 */
package pt.bridalin.pos.Utilitarios.Caixeiros;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CaixeirosApiService {

    @GET("ICASH")
    Call<Operacao> getIcash(@QueryMap Map<String, JsonObject> parametros);

    static JsonObject getQueryParameters(String[] parametros) {
        JsonObject jsonObject = new JsonObject();
        // This needs at least five entries, and a non-numeric posto or valor throws
        // NumberFormatException.
        jsonObject.addProperty("posto", Integer.valueOf(parametros[2]));
        jsonObject.addProperty("operador", parametros[3]);
        jsonObject.addProperty("valor", Double.valueOf(parametros[4]));
        return jsonObject;
    }
}
