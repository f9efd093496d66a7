/*
 * Holds one document reference as a type string plus integer series and number. It has getters
 * only, but the fields are package-private.
 */
package pt.bridalin.pos.Main.Classes;

public class GuiasTransporteClass {

    String tipo;
    int serie;
    int nrdoc;

    public GuiasTransporteClass(String tipo, int serie, int nrdoc) {
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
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
}
