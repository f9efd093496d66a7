/*
 * Holds one receipt row: the sale id, series, number, type, issue date, nrordem, client id, due
 * date, total, paid amount and nrdocFat. The fields have no setters but are package-private, so
 * same-package code can still change them.
 */
package pt.bridalin.pos.Main.Classes;

public class RecibosClass {

    int idDvenda;
    int serie;
    int nrdoc;
    String tipo;
    String dataemi;
    String nrordem;
    /**
     * idCliente is kept as a String, and dataemi and data_venc as unparsed text.
     */
    String idCliente;
    String data_venc;
    double total;
    double pago;
    /**
     * nrdocFat is stored separately from nrdoc, and nothing here links the two.
     */
    int nrdocFat;

    /**
     * total and pago are stored as given, with no check that pago stays within total.
     */
    public RecibosClass(int idDvenda, int serie, int nrdoc, String tipo, String dataemi, String nrordem, String idCliente, String data_venc, double total, double pago, int nrdocFat) {
        this.idDvenda = idDvenda;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.tipo = tipo;
        this.dataemi = dataemi;
        this.nrordem = nrordem;
        this.idCliente = idCliente;
        this.data_venc = data_venc;
        this.total = total;
        this.pago = pago;
        this.nrdocFat = nrdocFat;
    }

    public int getIdDvenda() {
        return idDvenda;
    }

    public int getSerie() {
        return serie;
    }

    public int getNrdoc() {
        return nrdoc;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDataemi() {
        return dataemi;
    }

    public String getNrordem() {
        return nrordem;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public String getData_venc() {
        return data_venc;
    }

    public double getTotal() {
        return total;
    }

    public double getPago() {
        return pago;
    }

    public int getNrdocFat() {
        return nrdocFat;
    }

}
