package pt.bridalin.pos.Main.Classes;

/**
 * Document (type, series, number) with its stored total, used to check it against its lines.
 */
public class DvendaDocs {

    private final int id;
    private final String tipo;
    private final int serie;
    private final int nrdoc;
    private final double total;

    public DvendaDocs(int id, String tipo, int serie, int nrdoc, double total) {
        this.id = id;
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.total = total;
    }

    public int getId() {
        return id;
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

    public double getTotal() {
        return total;
    }
}
