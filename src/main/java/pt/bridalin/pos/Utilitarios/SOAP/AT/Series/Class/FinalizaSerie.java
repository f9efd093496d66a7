/*
 * Holds one finalizarSerie request: the series identity, the sequence number of the last document
 * issued and a justification. All are fixed at construction, with no setters.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class;

/**
 * Pedido finalizarSerie do SeriesWS; a justificacao é opcional.
 */
public class FinalizaSerie {
    private String serie;
    private String classeDoc;
    private String tipoDoc;
    private String codValidacaoSerie;
    /**
     * The only numeric field; the others are text passed through unchanged.
     */
    private int seqUltimoDocEmitido;
    private String justificacao;

    /**
     * justificacao may be null or empty; it is stored as given.
     */
    public FinalizaSerie(String serie, String classeDoc, String tipoDoc, String codValidacaoSerie, int seqUltimoDocEmitido, String justificacao) {
        this.serie = serie;
        this.classeDoc = classeDoc;
        this.tipoDoc = tipoDoc;
        this.codValidacaoSerie = codValidacaoSerie;
        this.seqUltimoDocEmitido = seqUltimoDocEmitido;
        this.justificacao = justificacao;
    }

    public String getSerie() {
        return serie;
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

    public int getSeqUltimoDocEmitido() {
        return seqUltimoDocEmitido;
    }

    public String getJustificacao() {
        return justificacao;
    }
}
