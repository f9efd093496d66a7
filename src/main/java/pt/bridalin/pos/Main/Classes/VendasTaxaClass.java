/*
 * Holds one row of a sales-by-tax listing: date, document, client, iva text and user, plus gross,
 * discount, net, total, incidence and tax amounts, and per-bucket incidence and tax values. Every
 * field has a plain getter and setter, and no value is derived from another.
 */
package pt.bridalin.pos.Main.Classes;

public class VendasTaxaClass {

    String data;
    String documento;
    String cliente;
    /**
     * iva is a String here, while the numeric tax amounts are kept in the double fields below.
     */
    String iva;
    String utilizador;
    double iliquido;
    double desconto;
    double liquido;
    double total;
    double inicidencia;
    double valoriva;

    /**
     * There are four incidence buckets but only three tax buckets; inc0 has no matching iva0
     * field.
     */
    double inc0;
    double inc6;
    double inc13;
    double inc23;

    double iva6;
    double iva13;
    double iva23;


    /**
     * The 18 arguments are stored exactly as given, with no check that liquido, total, inicidencia
     * or valoriva agree with the per-bucket values. The last thirteen are all doubles, so a
     * misordered call still compiles.
     */
    public VendasTaxaClass( String data, String documento, String cliente, String iva, String utilizador, double iliquido, double desconto, double liquido, double total, double inicidencia, double valoriva, double inc0, double inc6, double inc13, double inc23, double iva6, double iva13, double iva23) {
        this.data = data;
        this.documento = documento;
        this.cliente = cliente;
        this.iva = iva;
        this.utilizador = utilizador;
        this.iliquido = iliquido;
        this.desconto = desconto;
        this.liquido = liquido;
        this.total = total;
        this.inicidencia = inicidencia;
        this.valoriva = valoriva;
        this.inc0 = inc0;
        this.inc6 = inc6;
        this.inc13 = inc13;
        this.inc23 = inc23;
        this.iva6 = iva6;
        this.iva13 = iva13;
        this.iva23 = iva23;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getIva() {
        return iva;
    }

    public void setIva(String iva) {
        this.iva = iva;
    }

    public String getUtilizador() {
        return utilizador;
    }

    public void setUtilizador(String utilizador) {
        this.utilizador = utilizador;
    }

    public double getIliquido() {
        return iliquido;
    }

    public void setIliquido(double iliquido) {
        this.iliquido = iliquido;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public double getLiquido() {
        return liquido;
    }

    public void setLiquido(double liquido) {
        this.liquido = liquido;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getInicidencia() {
        return inicidencia;
    }

    public void setInicidencia(double inicidencia) {
        this.inicidencia = inicidencia;
    }

    public double getValoriva() {
        return valoriva;
    }

    public void setValoriva(double valoriva) {
        this.valoriva = valoriva;
    }

    /**
     * The bucket setters change one field each; nothing updates inicidencia or valoriva to match.
     */
    public double getInc0() {
        return inc0;
    }

    public void setInc0(double inc0) {
        this.inc0 = inc0;
    }

    public double getInc6() {
        return inc6;
    }

    public void setInc6(double inc6) {
        this.inc6 = inc6;
    }

    public double getInc13() {
        return inc13;
    }

    public void setInc13(double inc13) {
        this.inc13 = inc13;
    }

    public double getInc23() {
        return inc23;
    }

    public void setInc23(double inc23) {
        this.inc23 = inc23;
    }

    /**
     * The same holds for the three tax buckets: updating one leaves valoriva and total unchanged.
     */
    public double getIva6() {
        return iva6;
    }

    public void setIva6(double iva6) {
        this.iva6 = iva6;
    }

    public double getIva13() {
        return iva13;
    }

    public void setIva13(double iva13) {
        this.iva13 = iva13;
    }

    public double getIva23() {
        return iva23;
    }

    public void setIva23(double iva23) {
        this.iva23 = iva23;
    }
}
