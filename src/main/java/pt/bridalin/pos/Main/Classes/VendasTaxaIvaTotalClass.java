/*
 * Holds one row of totals keyed by a single text field, data, with no document, client or user
 * columns. Unlike VendasTaxaClass1, every field has both a getter and a setter, so a caller can
 * build an instance once and then overwrite any value afterwards. No value is validated or
 * recalculated: incidencia, valoriva and total keep whatever was last set, even when the
 * per-suffix fields change.
 */
package pt.bridalin.pos.Main.Classes;

public class VendasTaxaIvaTotalClass {
    /**
     * Package-private fields, so classes in the same package can bypass the setters.
     */
    String data;
    double iliquido;
    double desconto;
    double liquido;
    double total;
    double incidencia;
    double valoriva;
    double inc0;
    double iva0;
    double inc6;
    double iva6;
    double inc13;
    double iva13;
    double inc23;
    double iva23;

    /**
     * The per-suffix arguments come in pairs in ascending order: inc0, iva0, inc6, iva6, inc13,
     * iva13, inc23, iva23. This is not the grouped 23-first order of VendasTaxaClass1's
     * constructor. All of them are doubles, so a misplaced argument is not caught at compile time.
     */
    public VendasTaxaIvaTotalClass(String data, double iliquido, double desconto, double liquido, double total, double incidencia, double valoriva, double inc0, double iva0, double inc6, double iva6, double inc13, double iva13, double inc23, double iva23) {
        this.data = data;
        this.iliquido = iliquido;
        this.desconto = desconto;
        this.liquido = liquido;
        this.total = total;
        this.incidencia = incidencia;
        this.valoriva = valoriva;
        this.inc0 = inc0;
        this.iva0 = iva0;
        this.inc6 = inc6;
        this.iva6 = iva6;
        this.inc13 = inc13;
        this.iva13 = iva13;
        this.inc23 = inc23;
        this.iva23 = iva23;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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

    public double getIncidencia() {
        return incidencia;
    }

    public void setIncidencia(double incidencia) {
        this.incidencia = incidencia;
    }

    public double getValoriva() {
        return valoriva;
    }

    public void setValoriva(double valoriva) {
        this.valoriva = valoriva;
    }

    public double getInc0() {
        return inc0;
    }

    public void setInc0(double inc0) {
        this.inc0 = inc0;
    }

    public double getIva0() {
        return iva0;
    }

    public void setIva0(double iva0) {
        this.iva0 = iva0;
    }

    public double getInc6() {
        return inc6;
    }

    public void setInc6(double inc6) {
        this.inc6 = inc6;
    }

    public double getIva6() {
        return iva6;
    }

    public void setIva6(double iva6) {
        this.iva6 = iva6;
    }

    public double getInc13() {
        return inc13;
    }

    public void setInc13(double inc13) {
        this.inc13 = inc13;
    }

    public double getIva13() {
        return iva13;
    }

    public void setIva13(double iva13) {
        this.iva13 = iva13;
    }

    public double getInc23() {
        return inc23;
    }

    public void setInc23(double inc23) {
        this.inc23 = inc23;
    }

    public double getIva23() {
        return iva23;
    }

    public void setIva23(double iva23) {
        this.iva23 = iva23;
    }
}
