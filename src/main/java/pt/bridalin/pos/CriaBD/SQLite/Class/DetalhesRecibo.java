/*
 * Carries one detail entry of a receipt, mapped by Gson to the JSON keys in its annotations, and
 * only stores and returns values. Unlike Ddvenda and Ddvendar, it does not extend Objeto, so it
 * has no synced flag and no import hook that rewrites values against the local database.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DetalhesRecibo {

    @SerializedName("DataEmissao")
    private Date dataEmissao;
    @SerializedName("NumeroDocumento")
    private int numeroDocumento;
    @SerializedName("NumeroFatura")
    private int numeroFatura;
    /**
     * Kept as a String, unlike the other numbers here, which are int.
     */
    @SerializedName("NumeroOrdem")
    private String numeroORdem;
    /**
     * Stored as a plain int with no range check.
     */
    @SerializedName("Prestacao")
    private int prestacao;
    @SerializedName("SerieDocumento")
    private int serieDocumeento;
    @SerializedName("SerieFatura")
    private int serieFatura;
    @SerializedName("TipoFatura")
    private String tipoFatura;
    /**
     * Amount held as a double, so sums of several entries can carry floating-point rounding.
     */
    @SerializedName("Valor")
    private double valor;

    /**
     * Sets all nine fields from the arguments in declaration order. java.util.Date here is the
     * same type as the imported Date.
     */
    public DetalhesRecibo(java.util.Date dataEmissao, int numeroDocumento, int numeroFatura, String numeroORdem, int prestacao, int serieDocumeento, int serieFatura, String tipoFatura, double valor) {
        this.dataEmissao = dataEmissao;
        this.numeroDocumento = numeroDocumento;
        this.numeroFatura = numeroFatura;
        this.numeroORdem = numeroORdem;
        this.prestacao = prestacao;
        this.serieDocumeento = serieDocumeento;
        this.serieFatura = serieFatura;
        this.tipoFatura = tipoFatura;
        this.valor = valor;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public int getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(int numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public int getNumeroFatura() {
        return numeroFatura;
    }

    public void setNumeroFatura(int numeroFatura) {
        this.numeroFatura = numeroFatura;
    }

    public String getNumeroORdem() {
        return numeroORdem;
    }

    public void setNumeroORdem(String numeroORdem) {
        this.numeroORdem = numeroORdem;
    }

    public int getPrestacao() {
        return prestacao;
    }

    public void setPrestacao(int prestacao) {
        this.prestacao = prestacao;
    }

    public int getSerieDocumeento() {
        return serieDocumeento;
    }

    public void setSerieDocumeento(int serieDocumeento) {
        this.serieDocumeento = serieDocumeento;
    }

    public int getSerieFatura() {
        return serieFatura;
    }

    public void setSerieFatura(int serieFatura) {
        this.serieFatura = serieFatura;
    }

    public String getTipoFatura() {
        return tipoFatura;
    }

    public void setTipoFatura(String tipoFatura) {
        this.tipoFatura = tipoFatura;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }
}
