/*
 * Plain record in which each value maps to a JSON key through @SerializedName, except id and
 * recibosId, which are local only. It overrides no import or export hooks and passes synced to the
 * Objeto constructor. It pairs a document series and number with a separate invoice series, number
 * and type, plus dataemi, prestacao, valor and nrordem.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DRecibos2 extends Objeto {

    private int id;
    @SerializedName("SerieDocumento")
    private int srdoc;
    @SerializedName("NumeroDocumento")
    private int nrdoc;
    @SerializedName("SerieFatura")
    private int serie;
    @SerializedName("TipoFatura")
    private String tipo;
    @SerializedName("DataEmissao")
    private Date dataemi;
    /**
     * fatura is an int here, unlike the String fatura in DRecibos.
     */
    @SerializedName("NumeroFatura")
    private int fatura;
    @SerializedName("Prestacao")
    private int prestacao;
    @SerializedName("Valor")
    private double valor;
    @SerializedName("NumeroOrdem")
    private String nrordem;

    private int recibosId;

    /**
     * Takes id first and synced last, and sets every field. The only way to build one is with all
     * values supplied.
     */
    public DRecibos2(int id, int srdoc, int nrdoc, int serie, String tipo, Date dataemi, int fatura, int prestacao, double valor, String nrordem, int recibosId, boolean synced) {
        super(synced);
        this.id = id;
        this.srdoc = srdoc;
        this.nrdoc = nrdoc;
        this.serie = serie;
        this.tipo = tipo;
        this.dataemi = dataemi;
        this.fatura = fatura;
        this.prestacao = prestacao;
        this.valor = valor;
        this.nrordem = nrordem;
        this.recibosId = recibosId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSrdoc() {
        return srdoc;
    }

    public void setSrdoc(int srdoc) {
        this.srdoc = srdoc;
    }

    public int getNrdoc() {
        return nrdoc;
    }

    public void setNrdoc(int nrdoc) {
        this.nrdoc = nrdoc;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Date getDataemi() {
        return dataemi;
    }

    public void setDataemi(Date dataemi) {
        this.dataemi = dataemi;
    }

    public int getFatura() {
        return fatura;
    }

    public void setFatura(int fatura) {
        this.fatura = fatura;
    }

    public int getPrestacao() {
        return prestacao;
    }

    public void setPrestacao(int prestacao) {
        this.prestacao = prestacao;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getNrordem() {
        return nrordem;
    }

    public void setNrordem(String nrordem) {
        this.nrordem = nrordem;
    }

    public int getRecibosId() {
        return recibosId;
    }

    public void setRecibosId(int recibosId) {
        this.recibosId = recibosId;
    }
}
