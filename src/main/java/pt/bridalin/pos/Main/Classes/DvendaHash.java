/*
 * Holds one document's signed fields and its stored hash, set once in the constructor and only
 * read back through getters. Date and timestamp stay as the text they were given, not parsed, so
 * any check can rebuild the signed content from these exact values and compare it with hash.
 */
package pt.bridalin.pos.Main.Classes;

/**
 * Document with the data its signature is made of (date, timestamp, type, series/number, total)
 * and the stored signature (hash).
 */
public class DvendaHash {

    private final String data;
    private final String timestamp;
    private final String tipo;
    private final int serie;
    private final int nrdoc;
    /**
     * Kept as a double; any text made from it for signing depends on how it is formatted at that
     * point.
     */
    private final double total;
    /**
     * The stored signature, held unchanged for comparison.
     */
    private final String hash;

    public DvendaHash(String data, String timestamp, String tipo, int serie, int nrdoc, double total, String hash) {
        this.data = data;
        this.timestamp = timestamp;
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.total = total;
        this.hash = hash;
    }

    public String getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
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

    public String getHash() {
        return hash;
    }
}
