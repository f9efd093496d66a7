package pt.bridalin.pos.Main.Classes;

/**
 * Product shown in a pick list: its code and description.
 */
public class Prod2Class {

    private final String cod;
    private final String descri;

    public Prod2Class(String cod, String descri) {
        this.cod = cod;
        this.descri = descri;
    }

    public String getCod() {
        return cod;
    }

    public String getDescri() {
        return descri;
    }
}
