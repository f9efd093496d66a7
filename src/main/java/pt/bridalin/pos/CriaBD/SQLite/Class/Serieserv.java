/*
 * Value object for one service serial-number row. The thirteen-argument constructor sets all
 * thirteen fields, and they are read back through getters; the class has no setters. The date
 * stays a String exactly as stored, so callers parse it themselves when they need a date.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Serial-number record of a service (table serieserv): equipment, client and vehicle kilometres.
 * The date is kept as text.
 */
public class Serieserv {
    private int id;
    private int numero;
    /**
     * Held as text rather than Date, so no format or time zone is applied here, and getData
     * returns the string unchanged.
     */
    private String data;
    /**
     * The client is held as a String, unlike the int id_cliente used by ContaC and Climorada.
     */
    private String cliente;
    private String descri;
    private String nserie;
    private String ref;
    private String marca;
    private String modelo;
    private String anterior;
    private String obs;
    private String unico;
    /**
     * Kilometres are an int, so fractional values cannot be held.
     */
    private int kmvei;

    /**
     * The argument order follows the field order, so a caller reading a cursor must pass data
     * before cliente and kmvei last.
     */
    public Serieserv(int id, int numero, String data, String cliente, String descri, String nserie,
                     String ref, String marca, String modelo, String anterior, String obs,
                     String unico, int kmvei) {
        this.id = id;
        this.numero = numero;
        this.data = data;
        this.cliente = cliente;
        this.descri = descri;
        this.nserie = nserie;
        this.ref = ref;
        this.marca = marca;
        this.modelo = modelo;
        this.anterior = anterior;
        this.obs = obs;
        this.unico = unico;
        this.kmvei = kmvei;
    }

    public int getNumero() {
        return numero;
    }

    public String getData() {
        return data;
    }

    public String getCliente() {
        return cliente;
    }

    public String getDescri() {
        return descri;
    }

    public String getNserie() {
        return nserie;
    }

    public String getRef() {
        return ref;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public String getAnterior() {
        return anterior;
    }

    public String getObs() {
        return obs;
    }

    public String getUnico() {
        return unico;
    }

    public int getKmvei() {
        return kmvei;
    }
}
