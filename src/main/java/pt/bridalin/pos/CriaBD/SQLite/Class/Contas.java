/*
 * Keeps mesa, nr_pessoas, total, hora, respon and modo in static fields. All instances share one
 * set of values, and each new Contas replaces them for every reader.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class Contas {
    static int mesa;
    static int nr_pessoas;
    static double total;
    static String hora;
    static String respon;
    /**
     * modo is private and has a getter but no setter, so only the constructor changes it.
     */
    private static int modo;

    /**
     * Writes the static fields through this, so the values of the most recently built Contas are
     * the ones every getter returns.
     */
    public Contas(int mesa, int nr_pessoas, double total, String hora, String respon, int modo) {
        this.mesa = mesa;
        this.nr_pessoas = nr_pessoas;
        this.total = total;
        this.hora = hora;
        this.respon = respon;
        this.modo = modo;
    }

    public static int getMesa() {
        return mesa;
    }

    public static void setMesa(int mesa) {
        Contas.mesa = mesa;
    }

    public static int getNr_pessoas() {
        return nr_pessoas;
    }

    public static void setNr_pessoas(int nr_pessoas) {
        Contas.nr_pessoas = nr_pessoas;
    }

    public static double getTotal() {
        return total;
    }

    public static void setTotal(double total) {
        Contas.total = total;
    }

    public static String getHora() {
        return hora;
    }

    public static void setHora(String hora) {
        Contas.hora = hora;
    }

    public static String getRespon() {
        return respon;
    }

    public static void setRespon(String respon) {
        Contas.respon = respon;
    }

    public static int getModo() {
        return modo;
    }

}
