package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Table account (conta) of a place (local), with its state and description (table d_contas).
 */
public class D_contas {
    private int id;
    private String local;
    private int conta;
    private int estado;
    private String descricao;

    public D_contas(int id, String local, int conta, int estado, String descricao) {
        this.id = id;
        this.local = local;
        this.conta = conta;
        this.estado = estado;
        this.descricao = descricao;
    }

    public String getLocal() {
        return local;
    }

    public int getConta() {
        return conta;
    }

    public int getEstado() {
        return estado;
    }

    public String getDescricao() {
        return descricao;
    }
}
