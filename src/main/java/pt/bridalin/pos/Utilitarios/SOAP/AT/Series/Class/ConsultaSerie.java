/*
 * Carries the nine filter values of one consultarSeries query, all as text. They are set once in
 * the constructor and read through getters; there are no setters.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class;

/**
 * Filtros do pedido consultarSeries do SeriesWS; PedidoSeries deixa de fora os vazios.
 */
public class ConsultaSerie {
    private String serie;
    private String tipoSerie;
    private String classeDoc;
    private String tipoDoc;
    private String codValidacaoSerie;
    /**
     * The two registration-date bounds are kept as text, with no format or order check here.
     */
    private String dataRegistoDe;
    private String dataRegistoAte;
    /**
     * estado and meioProcessamento are stored as given; nothing here restricts their values.
     */
    private String estado;
    private String meioProcessamento;

    /**
     * Nine String parameters in a row: a swapped pair, such as the two dates, compiles without
     * error, so keep argument order in step with this signature.
     */
    public ConsultaSerie(String serie, String tipoSerie, String classeDoc, String tipoDoc, String codValidacaoSerie,
                         String dataRegistoDe, String dataRegistoAte, String estado, String meioProcessamento) {
        this.serie = serie;
        this.tipoSerie = tipoSerie;
        this.classeDoc = classeDoc;
        this.tipoDoc = tipoDoc;
        this.codValidacaoSerie = codValidacaoSerie;
        this.dataRegistoDe = dataRegistoDe;
        this.dataRegistoAte = dataRegistoAte;
        this.estado = estado;
        this.meioProcessamento = meioProcessamento;
    }

    public String getSerie() {
        return serie;
    }

    public String getTipoSerie() {
        return tipoSerie;
    }

    public String getClasseDoc() {
        return classeDoc;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public String getCodValidacaoSerie() {
        return codValidacaoSerie;
    }

    public String getDataRegistoDe() {
        return dataRegistoDe;
    }

    public String getDataRegistoAte() {
        return dataRegistoAte;
    }

    public String getEstado() {
        return estado;
    }

    public String getMeioProcessamento() {
        return meioProcessamento;
    }
}
