/*
 * Holds one document row for listing: type, client, nif, series, number, total, discount,
 * situacao, id, receipt flag and number, paid amount, several date and time strings, an AT code,
 * and a second tipoo/serieo/nrdoco triple. Everything is fixed at construction except desc, which
 * has a setter.
 */
package pt.bridalin.pos.Main.Classes;

public class FaturasClass {


    private final String tipo;
    private final String cliente;
    private final String nif;
    private final int serie;
    private final int nrdoc;
    private final double total;
    private final int situacao;
    private final int id;
    private final boolean recibo;
    private final String nrRecibo;
    private final double pago;
    private final String data;
    private final String atCode;
    /**
     * Dates and times are kept as the text they were given; nothing here parses or checks them.
     */
    private final String datac;
    private final String horas;
    private final String datad;
    private final String horac;
    /**
     * desc is the only field that is not final, so setDesc is the only way to change a built
     * instance.
     */
    private double desc;
    /**
     * tipoo, serieo and nrdoco have the same types as tipo, serie and nrdoc and are stored
     * independently of them.
     */
    private final String tipoo;
    private final int serieo;
    private final int nrdoco;

    /**
     * The parameter order differs from the field order: desc is the seventh argument, right after
     * total, although it is declared after horac. Adjacent String and int arguments can be swapped
     * without a compile error. recibo and nrRecibo are stored as given, with no check that they
     * agree.
     */
    public FaturasClass(String tipo, String cliente, String nif, int serie, int nrdoc, double total, double desc, int situacao, int id, boolean recibo, String nrRecibo, double pago, String data, String atCode, String datac,
                        String horas, String datad, String horac, String tipoo, int serieo, int nrdoco) {
        this.tipo = tipo;
        this.cliente = cliente;
        this.nif = nif;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.total = total;
        this.situacao = situacao;
        this.id = id;
        this.recibo = recibo;
        this.nrRecibo = nrRecibo;
        this.pago = pago;
        this.data = data;
        this.atCode = atCode;
        this.datac = datac;
        this.horas = horas;
        this.datad = datad;
        this.horac = horac;
        this.desc = desc;
        this.tipoo = tipoo;
        this.serieo = serieo;
        this.nrdoco = nrdoco;
    }

    public String getTipo() {
        return tipo;
    }

    public String getCliente() {
        return cliente;
    }

    public String getNif() {
        return nif;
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

    public int getSituacao() {
        return situacao;
    }

    public int getId() {
        return id;
    }

    public String getNrRecibo() {
        return nrRecibo;
    }

    public boolean isRecibo() {
        return recibo;
    }

    public double getPago() {
        return pago;
    }

    public String getData() {
        return data;
    }

    public String getAtCode() {
        return atCode;
    }

    public String getDatac() {
        return datac;
    }

    public String getHoras() {
        return horas;
    }

    public String getDatad() {
        return datad;
    }

    public String getHorac() {
        return horac;
    }

    public double getDesc() {
        return desc;
    }

    public void setDesc(double desc) {
        this.desc = desc;
    }

    public String getTipoo() {
        return tipoo;
    }

    public int getSerieo() {
        return serieo;
    }

    public int getNrdoco() {
        return nrdoco;
    }
}
