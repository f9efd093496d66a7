/*
 * Holds a family record that Gson maps to JSON: nome travels under "Descri", irs under "Irs" and
 * codigo under "Codigo", while id and ordem keep their field names. Four constructors build it: a
 * full one, one without ordem, one from the code alone, and a copy of another instance.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

public class Familias extends Objeto{
    private int id;
    @SerializedName("Descri")
    private String nome;
    @SerializedName("Irs")
    private double irs;
    @SerializedName("Codigo")
    private String codigo;
    private int ordem;

    public Familias(int id, String nome, double irs, String codigo, int ordem,boolean synced) {
        super(synced);
        this.id = id;
        this.nome = nome;
        this.irs = irs;
        this.codigo = codigo;
        this.ordem = ordem;
    }

    /**
     * Same as the full constructor, except that ordem is fixed at 0.
     */
    public Familias(int id, String nome, double irs, String codigo, boolean synced) {
        super(synced);
        this.id = id;
        this.nome = nome;
        this.irs = irs;
        this.codigo = codigo;
        this.ordem = 0;
    }

    /**
     * Only codigo is set here. Objeto's no-argument constructor runs, id, irs and ordem stay 0,
     * and nome stays null.
     */
    public Familias(String codigo) {
        this.codigo = codigo;
    }

    /**
     * Copies field by field, including the synced flag through super. The String references are
     * shared rather than duplicated.
     */
    public Familias(Familias familias) {
        super(familias.synced);
        this.id = familias.id;
        this.nome = familias.nome;
        this.irs = familias.irs;
        this.codigo = familias.codigo;
        this.ordem = familias.ordem;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public double getIrs() {
        return irs;
    }

    public void setIrs(double irs) {
        this.irs = irs;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

}
