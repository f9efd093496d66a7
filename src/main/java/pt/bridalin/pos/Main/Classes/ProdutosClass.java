/*
 * Holds one product as a barcode string, a description, an integer uni and a double iva, with
 * read-only getters.
 */
package pt.bridalin.pos.Main.Classes;

public class ProdutosClass {

    private final String barras;
    private final String descri;
    int uni;
    double iva;


    public ProdutosClass(String barras, String descri, int uni, double iva) {
        this.barras = barras;
        this.descri = descri;
        this.uni = uni;
        this.iva = iva;
    }

    /**
     * getCod returns the barras field; no separate code is stored.
     */
    public String getCod() {
        return barras;
    }

    public String getDescri() {
        return descri;
    }

    public int getUni() {
        return uni;
    }

    public double getIva() {
        return iva;
    }

}
