/*
 * Postal code record that Gson maps from the JSON keys Codigo, Localidade and Rua, with its synced
 * flag stored through Objeto's constructor.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

public class CPostal  extends Objeto {

    @SerializedName("Codigo")
    private String codigo;

    @SerializedName("Localidade")
    private String locali;

    @SerializedName("Rua")
    private String rua;

    /**
     * Unlike Bancos, this constructor passes synced to the Objeto constructor instead of assigning
     * the field itself.
     */
    public CPostal(String codigo, String locali, String rua, boolean synced) {
        super(synced);
        this.codigo = codigo;
        this.locali = locali;
        this.rua = rua;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getLocali() {
        return locali;
    }

    public void setLocali(String locali) {
        this.locali = locali;
    }

    public String getRua() {
        return rua;
    }

    public void setRua(String rua) {
        this.rua = rua;
    }
}
