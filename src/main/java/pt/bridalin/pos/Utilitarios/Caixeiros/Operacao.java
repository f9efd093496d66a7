/*
 * Reply to an ICASH request; Gson fills the fields from the upper-case JSON keys and leaves absent
 * keys at 0 or null.
 */
package pt.bridalin.pos.Utilitarios.Caixeiros;

import com.google.gson.annotations.SerializedName;

public class Operacao {
    @SerializedName("CANCEL")
    int cancel;
    @SerializedName("ENTREGUE")
    int entregue;
    @SerializedName("IDOPERACAO")
    long id;
    @SerializedName("MENSAGEM")
    String mensagem;
    @SerializedName("STATUS")
    int status;
    @SerializedName("TROCO")
    int troco;
}
