/*
 * Same shape as Propri1, but for the second property table and read-only: the constructor sets all
 * five fields and only getters follow. It extends Objeto without passing a sync state.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Own property 2 of a product (table propri2): product code, property, name and description.
 */
public class Propri2 extends Objeto {
    private int id;
    private String codigo;
    private String propri;
    private String nome;
    private String descri;

    public Propri2(int id, String codigo, String propri, String nome, String descri) {
        this.id = id;
        this.codigo = codigo;
        this.propri = propri;
        this.nome = nome;
        this.descri = descri;
    }

    public int getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getPropri() {
        return propri;
    }

    public String getNome() {
        return nome;
    }

    public String getDescri() {
        return descri;
    }
}
