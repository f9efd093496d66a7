/*
 * Holds one row of sale figures as plain values: four text fields and fourteen doubles, the last
 * eight split by the suffixes 23, 13, 6 and 0. Everything is set at once by the constructor, and
 * nothing is computed or checked. total, valoriva, inicidencia and the other sums are stored
 * exactly as passed and are never derived from the per-suffix values, so the caller must keep them
 * consistent.
 */
package pt.bridalin.pos.Main.Classes;

public class VendasTaxaClass1 {

    /**
     * Fields are package-private, so other classes in pt.bridalin.pos.Main.Classes can read and
     * overwrite them directly, without the accessors below.
     */
    String data;
    String documento;
    String cliente;
    String utilizador;
    double iliquido;
    double desconto;
    double liquido;
    double total;
    double inicidencia;
    double valoriva;
    double inci23;
    double inci13;
    double inci6;
    double inci0;
    double iva23;
    double iva13;
    double iva6;
    double iva0;

    /**
     * All eighteen values are assigned by position. The inci fields come in the order 23, 13, 6,
     * 0, followed by the iva fields in the same order. This differs from the interleaved 0, 6, 13,
     * 23 order of VendasTaxaIvaTotalClass. Since every one of these is a double, swapping two
     * arguments still compiles and silently stores a value in the wrong field.
     */
    public VendasTaxaClass1(String data, String documento, String cliente, String utilizador, double iliquido, double desconto, double liquido, double total, double inicidencia, double valoriva, double inci23, double inci13, double inci6, double inci0, double iva23, double iva13, double iva6, double iva0) {
        this.data = data;
        this.documento = documento;
        this.cliente = cliente;
        this.utilizador = utilizador;
        this.iliquido = iliquido;
        this.desconto = desconto;
        this.liquido = liquido;
        this.total = total;
        this.inicidencia = inicidencia;
        this.valoriva = valoriva;
        this.inci23 = inci23;
        this.inci13 = inci13;
        this.inci6 = inci6;
        this.inci0 = inci0;
        this.iva23 = iva23;
        this.iva13 = iva13;
        this.iva6 = iva6;
        this.iva0 = iva0;
    }

    /**
     * The text fields and the first six doubles have getters only, so they stay as constructed
     * unless code in the same package writes a field directly.
     */
    public String getData() {
        return data;
    }

    public String getDocumento() {
        return documento;
    }

    public String getCliente() {
        return cliente;
    }

    public String getUtilizador() {
        return utilizador;
    }

    public double getIliquido() {
        return iliquido;
    }

    public double getDesconto() {
        return desconto;
    }

    public double getLiquido() {
        return liquido;
    }

    public double getTotal() {
        return total;
    }

    public double getInicidencia() {
        return inicidencia;
    }

    public double getValoriva() {
        return valoriva;
    }

    public double getInci23() {
        return inci23;
    }

    /**
     * Only the eight per-suffix fields have setters, so a row's split can be adjusted after
     * construction without its sums changing to match.
     */
    public void setInci23(double inci23) {
        this.inci23 = inci23;
    }

    public double getInci13() {
        return inci13;
    }

    public void setInci13(double inci13) {
        this.inci13 = inci13;
    }

    public double getInci6() {
        return inci6;
    }

    public void setInci6(double inci6) {
        this.inci6 = inci6;
    }

    public double getInci0() {
        return inci0;
    }

    public void setInci0(double inci0) {
        this.inci0 = inci0;
    }

    public double getIva23() {
        return iva23;
    }

    public void setIva23(double iva23) {
        this.iva23 = iva23;
    }

    public double getIva13() {
        return iva13;
    }

    public void setIva13(double iva13) {
        this.iva13 = iva13;
    }

    public double getIva6() {
        return iva6;
    }

    public void setIva6(double iva6) {
        this.iva6 = iva6;
    }

    public double getIva0() {
        return iva0;
    }

    public void setIva0(double iva0) {
        this.iva0 = iva0;
    }
}
