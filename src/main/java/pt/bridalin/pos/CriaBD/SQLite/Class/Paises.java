/*
 * Country value read either from the table with its sync state or from server JSON under the keys
 * Codigo and Descricao. id has no JSON name, and setId lets callers assign the local row id.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

/**
 * Country (table paises): its code and description.
 */
public class Paises extends Objeto {
    private int id;
    @SerializedName("Codigo")
    private String cod;
    @SerializedName("Descricao")
    private String descri;

    public Paises(int id, String cod, String descri, boolean synced) {
        super(synced);
        this.id = id;
        this.cod = cod;
        this.descri = descri;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCod() {
        return cod;
    }

    public String getDescri() {
        return descri;
    }
}
