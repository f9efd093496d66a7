/*
 * Immutable record: every field is final and set once in the constructor, and each getter returns
 * its field exactly as stored, so an instance cannot change after it is built.
 */
package pt.bridalin.pos.Main.Vendas;

/**
 * Document offered for import: id, "tipo serie/nrdoc", state, date, client name and total.
 */
public class ImportaDocClass {

    private final int id;
    /**
     * One preformatted string, not separate type, series and number fields; nothing here splits or
     * checks it.
     */
    private final String nrDoc;
    private final String situacao;
    /**
     * The date is kept as text; nothing in this class parses it or checks its format.
     */
    private final String data;
    private final String cliente;
    private final double total;

    public ImportaDocClass(int id, String nrDoc, String situacao, String data, String cliente, double total) {
        this.id = id;
        this.nrDoc = nrDoc;
        this.situacao = situacao;
        this.data = data;
        this.cliente = cliente;
        this.total = total;
    }

    public int getId() {
        return id;
    }

    public String getNrDoc() {
        return nrDoc;
    }

    public String getSituacao() {
        return situacao;
    }

    public String getData() {
        return data;
    }

    public String getCliente() {
        return cliente;
    }

    public double getTotal() {
        return total;
    }
}
