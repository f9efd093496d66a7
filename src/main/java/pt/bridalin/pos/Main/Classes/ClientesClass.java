/*
 * Holds one client record as an id, a name, a nif, an integer code, a codSQL string and an integer
 * activo value, all fixed at construction.
 */
package pt.bridalin.pos.Main.Classes;

/**
 * Every field is final and only getters exist, so changing a client means building a new instance.
 */
public class ClientesClass {

    private final int id;
    private final String nome;
    private final String nif;
    private final int cod;
    private final String codSQL;
    private final int activo;

    public ClientesClass(int id, String nome, String nif, int cod, String codSQL, int activo) {
        this.id = id;
        this.nome = nome;
        this.nif = nif;
        this.cod = cod;
        this.codSQL = codSQL;
        this.activo = activo;
    }

    public int getCod() {
        return cod;
    }

    public String getNome() {
        return nome;
    }

    public String getNif() {
        return nif;
    }

    public int getId() {
        return id;
    }

    public String getCodSQL() {
        return codSQL;
    }

    public int getActivo() {
        return activo;
    }
}
