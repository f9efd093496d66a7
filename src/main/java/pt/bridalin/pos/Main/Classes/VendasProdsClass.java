/*
 * Holds one sold-product line for VendasProdsAdapter: code, product name, unit, quantity,
 * discount, total and IRS amount. The fields have getters only.
 */
package pt.bridalin.pos.Main.Classes;

public class VendasProdsClass {

    /**
     * The adapter calls isEmpty on cod, so it must not be null.
     */
    String cod;
    String prod;
    /**
     * The adapter passes this to Integer.valueOf, so it must hold a decimal integer string.
     */
    String unidade;
    double qt;
    double desc;
    double total;
    double irs;

    public VendasProdsClass(String cod, String prod,String unidade, double qt, double desc, double total, double irs) {
        this.cod = cod;
        this.prod = prod;
        this.unidade = unidade;
        this.qt = qt;
        this.desc = desc;
        this.total = total;
        this.irs = irs;
    }

    public String getCod() {
        return cod;
    }

    public String getProd() {
        return prod;
    }

    public String getUnidade() {
        return unidade;
    }

    public double getQt() {
        return qt;
    }

    public double getDesc() {
        return desc;
    }

    public double getTotal() {
        return total;
    }

    public double getIrs() {
        return irs;
    }
}
