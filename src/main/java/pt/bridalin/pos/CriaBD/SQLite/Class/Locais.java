package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Place where tables are served (table locais), with the price table (pvp) used there.
 */
public class Locais {
    private int id;
    private String codigo;
    private String nome;
    private int pvp;

    public Locais(int id, String codigo, String nome, int pvp) {
        this.id = id;
        this.codigo = codigo;
        this.nome = nome;
        this.pvp = pvp;
    }

    public int getId() {
        return id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public int getPvp() {
        return pvp;
    }
}
