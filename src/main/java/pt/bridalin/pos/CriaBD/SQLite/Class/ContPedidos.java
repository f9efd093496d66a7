/*
 * Counter row for one product code. The quantity is a double, so fractional amounts can be
 * counted, and it is the only field callers can change.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Quantity ordered so far of one product code (table cont_pedidos).
 */
public class ContPedidos {
    private int id;
    private String codigo;
    private double qt_pedida;

    public ContPedidos(int id, String codigo, double qt_pedida) {
        this.id = id;
        this.codigo = codigo;
        this.qt_pedida = qt_pedida;
    }

    public String getCodigo() {
        return codigo;
    }

    public double getQt_pedida() {
        return qt_pedida;
    }

    /**
     * Overwrites the stored total rather than adding to it, so callers compute the new sum
     * themselves.
     */
    public void setQt_pedida(double qt_pedida) {
        this.qt_pedida = qt_pedida;
    }
}
