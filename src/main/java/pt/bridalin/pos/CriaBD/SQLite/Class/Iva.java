/*
 * Holds an Iva record that Gson maps to JSON: a numeric codigo, descri, espaco and tipo strings,
 * and a list of IvaData entries under "DadosIva". The constructors fill different subsets of these
 * fields. setObjectExport reduces descri to its digits after the base export step.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Iva extends Objeto {
    @SerializedName("DadosIva")
    private ArrayList<IvaData> ivaData;
    @SerializedName("Codigo")
    private int codigo;
    @SerializedName("Descri")
    private String descri;
    @SerializedName("Espaco")
    private String espaco;
    @SerializedName("Tipo")
    private String tipo;

    /**
     * None of the three constructors calls super(synced). Each assigns the inherited synced field
     * directly after Objeto's no-argument constructor has run.
     */
    public Iva(int codigo, String descri, String espaco, String tipo,boolean synced) {
        this.codigo = codigo;
        this.descri = descri;
        this.espaco = espaco;
        this.tipo = tipo;
        this.synced = synced;
    }

    public Iva(int codigo,boolean synced){
        this.codigo = codigo;
        this.synced =synced;
    }

    public Iva(String descri,boolean synced){
        this.descri = descri;
        this.synced = synced;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getEspaco() {
        return espaco;
    }

    public void setEspaco(String espaco) {
        this.espaco = espaco;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @Override
    public boolean isSynced() {
        return this.synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public void setObjectExport(SQLiteDatabase db) {
        super.setObjectExport(db);
        // keeps only the digits
        this.descri = this.descri.replaceAll("[^\\d]","");
    }

    public ArrayList<IvaData> getIvaData() {
        return ivaData;
    }

    public void setIvaData(ArrayList<IvaData> ivaData) {
        this.ivaData = ivaData;
    }
}
