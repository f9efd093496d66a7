package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Component of an order (table compped): the order (pedido) it belongs to, the product code, its
 * type (1 menu, 2 supplement) and a description.
 */
public class Compped {
    private int id;
    private String pedido;
    private String codigo;
    private int tipo;
    private String descricao;

    public Compped(int id, String pedido, String codigo, int tipo, String descricao) {
        this.id = id;
        this.pedido = pedido;
        this.codigo = codigo;
        this.tipo = tipo;
        this.descricao = descricao;
    }

    public int getId() {
        return id;
    }

    public String getPedido() {
        return pedido;
    }

    public String getCodigo() {
        return codigo;
    }

    public int getTipo() {
        return tipo;
    }

    public String getDescricao() {
        return descricao;
    }
}
