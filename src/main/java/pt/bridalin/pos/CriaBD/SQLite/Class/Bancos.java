/*
 * Bank record that Gson maps between JSON keys and fields through the @SerializedName annotations.
 * It carries the synced flag declared in Objeto, which it reads and writes directly.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

public class Bancos extends Objeto {

    public int codbanco;

    @SerializedName("Nome")
    public String nome;
    @SerializedName("Dependencia")
    private String depend;
    @SerializedName("Nib")
    private String nib;
    @SerializedName("Conta")
    private String nrconta;
    @SerializedName("Zib")
    private String codigo;

    /**
     * Leaves codigo null, so that field is filled only from the JSON key "Zib" or through
     * setCodigo. The synced flag is assigned straight to the field inherited from Objeto instead
     * of being passed to a super constructor.
     */
    public Bancos(int codbanco, String nome,String  depend, String nib, String nrconta, boolean synced) {
        this.codbanco = codbanco;
        this.nome = nome;
        this.depend = depend;
        this.nib = nib;
        this.nrconta = nrconta;
        this.synced=synced;
    }

    public int getCodbanco() {
        return codbanco;
    }

    public void setCodbanco(int codbanco) {
        this.codbanco = codbanco;
    }


    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDepend() {
        return depend;
    }

    public void setDepend(String depend) {
        this.depend = depend;
    }

    public String getNib() {
        return nib;
    }

    public void setNib(String nib) {
        this.nib = nib;
    }

    public String getNrconta() {
        return nrconta;
    }

    public void setNrconta(String nrconta) {
        this.nrconta = nrconta;
    }

    /**
     * The override reads the inherited field directly, so the value set in the constructor or in
     * setSynced is what is reported.
     */
    @Override
    public boolean isSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }


    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }


}
