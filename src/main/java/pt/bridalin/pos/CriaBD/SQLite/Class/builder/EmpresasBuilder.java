/*
 * Collects an id, codigo and nome through chained setters, each returning this, and createEmpresas
 * passes those three values to the Empresas constructor; unset ones arrive as 0 or null.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class.builder;

import android.os.Parcel;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresas;

public class EmpresasBuilder {
    private int id;
    private String codigo;
    private String nome;
    private Parcel in;

    public EmpresasBuilder() {
    }

    public EmpresasBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public EmpresasBuilder setCodigo(String codigo) {
        this.codigo = codigo;
        return this;
    }

    public EmpresasBuilder setNome(String nome) {
        this.nome = nome;
        return this;
    }

    public EmpresasBuilder setIn(Parcel in) {
        this.in = in;
        return this;
    }

    public Empresas createEmpresas() {
        return new Empresas(id, codigo, nome);
    }
}
