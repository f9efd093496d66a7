/*
 * Holds one document row for LiquidarAdapter: its type, series and number, issue date, client
 * name, NIF, amount paid and total. All values are set in the constructor and read through the
 * getters.
 */
package pt.bridalin.pos.Main.Vendas;

class LiquidarClass {

    String tipo;
    int serie;
    int nrdoc;
    /**
     * Kept as ready-made text; the adapter prints it after "Data: " without parsing it.
     */
    String dataemi;
    String cliente;
    String nif;
    double pago;
    double total;

    public LiquidarClass(String tipo, int serie, int nrdoc, String dataemi, String cliente, String nif, double pago, double total) {
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.dataemi = dataemi;
        this.cliente = cliente;
        this.nif = nif;
        this.pago = pago;
        this.total = total;
    }

    public String getTipo() {
        return tipo;
    }

    public int getSerie() {
        return serie;
    }

    public int getNrdoc() {
        return nrdoc;
    }

    public String getDataemi() {
        return dataemi;
    }

    public String getCliente() {
        return cliente;
    }

    public String getNif() {
        return nif;
    }

    public double getPago() {
        return pago;
    }

    public double getTotal() {
        return total;
    }
}
