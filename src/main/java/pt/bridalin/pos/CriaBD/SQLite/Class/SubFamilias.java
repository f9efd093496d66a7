/*
 * Holds one record that Gson can map from JSON, where codigo, codigoFamilia and descri come from
 * the keys Codigo, Familia and Descri. It also passes a synced flag up to Objeto. Constructors
 * cover full creation, creation without ordem, a code-only form and a copy.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

public class SubFamilias extends Objeto {

    /**
     * SerializedName makes Gson use the JSON key Descri for this field; familia, id and ordem have
     * no annotation, so Gson matches them by their own field names.
     */
    @SerializedName("Descri")
    String descri;
    int familia;
    int id;
    @SerializedName("Codigo")
    private String codigo;
    @SerializedName("Familia")
    private String codigoFamilia;
    private int ordem;


    public SubFamilias(String codigo, String codigoFamilia, String descri, int familia, int id, int ordem, boolean synced) {
        super(synced);
        this.codigo = codigo;
        this.codigoFamilia = codigoFamilia;
        this.descri = descri;
        this.familia = familia;
        this.id = id;
        this.ordem = ordem;
    }

    /**
     * Same as the full constructor except that ordem is set to 0.
     */
    public SubFamilias(String codigo, String codigoFamilia, String descri, int familia, int id, boolean synced) {
        super(synced);
        this.codigo = codigo;
        this.codigoFamilia = codigoFamilia;
        this.descri = descri;
        this.familia = familia;
        this.id = id;
        this.ordem = 0;
    }

    /**
     * Sets only codigo and codigoFamilia. Objeto's no-argument constructor runs implicitly, descri
     * stays null, and familia, id and ordem stay 0.
     */
    public SubFamilias(String codigo, String codigoFamilia) {
        this.codigo = codigo;
        this.codigoFamilia = codigoFamilia;
    }

    /**
     * Copies each field, including synced from Objeto, into a new object; the String fields refer
     * to the same String objects as the source. A null argument throws NullPointerException when
     * familias.synced is read.
     */
    public SubFamilias(SubFamilias familias){
        super(familias.synced);
        this.descri = familias.descri;
        this.id = familias.id;
        this.codigo = familias.codigo;
        this.codigoFamilia = familias.codigoFamilia;
        this.familia = familias.familia;
        this.ordem = familias.ordem;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public int getFamilia() {
        return familia;
    }

    public void setFamilia(int familia) {
        this.familia = familia;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigoFamilia() {
        return codigoFamilia;
    }

    public void setCodigoFamilia(String codigoFamilia) {
        this.codigoFamilia = codigoFamilia;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }
}
