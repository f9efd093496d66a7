/*
 * Holds one printable document line: description, quantity, discount, total, an integer unit, a
 * reference and an imprime flag. Only the flag can be changed afterwards, through setImprime.
 */
package pt.bridalin.pos.Main.Classes;

public class ProdsFaturasClass {

    String descri;
    double qt;
    double desc;
    double total;
    /**
     * unidade is an int here, while VendasProdsClass keeps its unit as a String.
     */
    int unidade;
    boolean imprime;
    String ref;

    public ProdsFaturasClass(String descri, double qt, double desc, double total, int unidade, boolean imprime, String ref) {
        this.descri = descri;
        this.qt = qt;
        this.desc = desc;
        this.total = total;
        this.unidade = unidade;
        this.imprime = imprime;
        this.ref = ref;
    }

    public String getDescri() {
        return descri;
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

    public int getUnidade() {
        return unidade;
    }

    /**
     * This boolean getter is named getImprime rather than isImprime, so callers must use that
     * name.
     */
    public boolean getImprime() {
        return imprime;
    }

    public void setImprime(boolean imprime){
        this.imprime=imprime;
    }

    public String getRef() {
        return ref;
    }
}
