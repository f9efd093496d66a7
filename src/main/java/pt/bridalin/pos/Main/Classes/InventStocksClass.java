/*
 * Holds one stock-count line: code, description, uni value, barcode text and quantity. Code,
 * description and quantity are final; uni is package-private and barras can be changed through
 * setBarras.
 */
package pt.bridalin.pos.Main.Classes;

public class InventStocksClass {

    private final String codigo;
    private final String descri;
    int uni;
    /**
     * barras is the only private field that can change after construction.
     */
    private String barras;
    private final double qt;

    public InventStocksClass(String codigo, String descri, int uni, String barras, double qt) {
        this.codigo = codigo;
        this.descri = descri;
        this.uni = uni;
        this.barras = barras;
        this.qt = qt;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescri() {
        return descri;
    }

    public int getUni() {
        return uni;
    }

    public double getQt() {
        return qt;
    }

    public String getBarras() {
        return barras;
    }

    public void setBarras(String barras) {
        this.barras = barras;
    }
}
