/*
 * Holds one registarSerie request. serie, tipoSerie, numInicialSeq, the start date, numCertSWFatur
 * and meioProcessamento are fixed at construction, while classeDoc and tipoDoc can still be
 * changed through setters afterwards.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class;

/**
 * Pedido registarSerie do SeriesWS: os valores que PedidoSeries escreve no corpo do envelope.
 */
public class RegistaSerie {
    private String serie;
    private String tipoSerie;
    private String classeDoc;
    private String tipoDoc;
    /**
     * The only int field; MensagemClasse holds the same value as text.
     */
    private int numInicialSeq;
    private String dataInicioPrevUtiliz;
    private String numCertSWFatur;
    private String meioProcessamento;

    /**
     * numCertSWFatur comes before meioProcessamento in this parameter list; as both are Strings,
     * swapping them compiles without error.
     */
    public RegistaSerie(String serie, String tipoSerie, String classeDoc, String tipoDoc, int numInicialSeq,
                        String dataInicioPrevUtiliz, String numCertSWFatur, String meioProcessamento) {
        this.serie = serie;
        this.tipoSerie = tipoSerie;
        this.classeDoc = classeDoc;
        this.tipoDoc = tipoDoc;
        this.numInicialSeq = numInicialSeq;
        this.dataInicioPrevUtiliz = dataInicioPrevUtiliz;
        this.numCertSWFatur = numCertSWFatur;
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

    /**
     * Replaces the document class after construction; the value is stored as given, with no check
     * against tipoDoc.
     */
    public void setClasseDoc(String classeDoc) {
        this.classeDoc = classeDoc;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public int getNumInicialSeq() {
        return numInicialSeq;
    }

    public String getDataInicioPrevUtiliz() {
        return dataInicioPrevUtiliz;
    }

    public String getNumCertSWFatur() {
        return numCertSWFatur;
    }

    public String getMeioProcessamento() {
        return meioProcessamento;
    }
}
