/*
 * Holds one mutable line of a bill: a product code string, a description, decimal discount, price,
 * quantity and IRS values, integer uni, cod, iva and pvp values, a propri string and a pedido
 * flag. Every field has a plain getter and setter with no checks or derived values.
 */
package pt.bridalin.pos.Main.Classes;

public class ContaClass {

    /**
     * The fields are package-private, so other classes in this package can read or change them
     * directly without going through the setters.
     */
    String codigoProd;
    String descri;
    double desc;
    double preco;
    double qt;
    int uni, cod, iva, pvp;
    double irs;
    String propri;
    boolean pedido;

    /**
     * desc comes before preco, and uni, cod, iva and pvp are four adjacent ints, so swapping two
     * of them still compiles and silently stores the wrong values.
     */
    public ContaClass(String codigoProd, String descri, double desc, double preco, double qt, int uni, int cod, int iva, int pvp, double irs, String propri, boolean pedido) {
        this.codigoProd = codigoProd;
        this.descri = descri;
        this.desc = desc;
        this.preco = preco;
        this.qt = qt;
        this.uni = uni;
        this.cod = cod;
        this.iva = iva;
        this.pvp = pvp;
        this.irs=irs;
        this.propri=propri;
        this.pedido = pedido;
    }

    public String getCodigoProd() {
        return codigoProd;
    }

    public void setCodigoProd(String codigoProd) {
        this.codigoProd = codigoProd;
    }

    public int getCod() {
        return cod;
    }

    public void setCod(int cod) {
        this.cod = cod;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public double getDesc() {
        return desc;
    }

    public void setDesc(double desc) {
        this.desc = desc;
    }

    public double getPreco() {
        return preco;
    }

    public void setPreco(double preco) {
        this.preco = preco;
    }

    public double getQt() {
        return qt;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public int getUni() {
        return uni;
    }

    public void setUni(int uni) {
        this.uni = uni;
    }

    public int getIva() {
        return iva;
    }

    public void setIva(int iva) {
        this.iva = iva;
    }

    /**
     * pvp is an int while preco is a double, so any fractional part is lost before a value reaches
     * setPvp.
     */
    public int getPvp() {
        return pvp;
    }

    public void setPvp(int pvp) {
        this.pvp = pvp;
    }

    public double getIrs() {
        return irs;
    }

    public void setIrs(double irs) {
        this.irs = irs;
    }

    public String getPropri() {
        return propri;
    }

    public void setPropri(String propri) {
        this.propri = propri;
    }

    public boolean isPedido() {
        return pedido;
    }

    public void setPedido(boolean pedido) {
        this.pedido = pedido;
    }
}
