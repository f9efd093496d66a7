/*
 * Holds one SeriesWS reply as fifteen text fields. They are filled either all at once through the
 * constructor or one by one through the setters. Nothing is parsed, checked or converted, so
 * numbers and dates keep whatever text they were given. Every field has a getter and a setter, so
 * an instance is mutable and any holder can change it.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class;

/**
 * Resposta do SeriesWS (registarSerie, consultarSeries, finalizarSerie, anularSerie): os valores
 * de infoSerie e infoResultOper, como texto. ConverteRegistaSerie.RegistaSerieMsg e
 * ConverteFinalizaSerie.FinalizaSerieMsg são esta classe.
 */
public class MensagemClasse {
    private String serie;
    private String tipoSerie;
    private String classeDoc;
    private String tipoDoc;
    /**
     * numInicialSeq is a String here while RegistaSerie holds it as an int, so comparing the two
     * needs a conversion such as Integer.parseInt, which throws on null or non-numeric text.
     */
    private String numInicialSeq;
    /**
     * The date fields (dataInicioPrevUtiliz, dataRegisto, dataEstado) are plain strings; no date
     * type or format is enforced.
     */
    private String dataInicioPrevUtiliz;
    private String meioProcessamento;
    private String numCertSWFatur;
    /**
     * Same name and type as the codValidacaoSerie that AnulaSerie, ConsultaSerie and FinalizaSerie
     * take in their constructors.
     */
    private String codValidacaoSerie;
    private String dataRegisto;
    private String estado;
    private String dataEstado;
    private String nifComunicou;
    /**
     * codResultOper and msgResultOper are stored as text only; this class does not decide whether
     * the operation succeeded, so whoever reads them must.
     */
    private String codResultOper;
    private String msgResultOper;

    /**
     * Fifteen String parameters in field order, so a swapped pair compiles without error. Note
     * that meioProcessamento comes before numCertSWFatur here but after it in RegistaSerie.
     */
    public MensagemClasse(String serie, String tipoSerie, String classeDoc, String tipoDoc,
            String numInicialSeq, String dataInicioPrevUtiliz, String meioProcessamento,
            String numCertSWFatur, String codValidacaoSerie, String dataRegisto, String estado,
            String dataEstado, String nifComunicou, String codResultOper, String msgResultOper) {
        this.serie = serie;
        this.tipoSerie = tipoSerie;
        this.classeDoc = classeDoc;
        this.tipoDoc = tipoDoc;
        this.numInicialSeq = numInicialSeq;
        this.dataInicioPrevUtiliz = dataInicioPrevUtiliz;
        this.meioProcessamento = meioProcessamento;
        this.numCertSWFatur = numCertSWFatur;
        this.codValidacaoSerie = codValidacaoSerie;
        this.dataRegisto = dataRegisto;
        this.estado = estado;
        this.dataEstado = dataEstado;
        this.nifComunicou = nifComunicou;
        this.codResultOper = codResultOper;
        this.msgResultOper = msgResultOper;
    }

    /**
     * Used by the parser, which fills fields through setters; fields absent from the reply
     * stay null.
     */
    public MensagemClasse() {
    }

    public String getSerie() {
        return serie;
    }

    /**
     * Each setter stores the value as given, including null, and replaces any earlier value
     * without validation.
     */
    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getTipoSerie() {
        return tipoSerie;
    }

    public void setTipoSerie(String tipoSerie) {
        this.tipoSerie = tipoSerie;
    }

    public String getClasseDoc() {
        return classeDoc;
    }

    public void setClasseDoc(String classeDoc) {
        this.classeDoc = classeDoc;
    }

    public String getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public String getNumInicialSeq() {
        return numInicialSeq;
    }

    public void setNumInicialSeq(String numInicialSeq) {
        this.numInicialSeq = numInicialSeq;
    }

    public String getDataInicioPrevUtiliz() {
        return dataInicioPrevUtiliz;
    }

    public void setDataInicioPrevUtiliz(String dataInicioPrevUtiliz) {
        this.dataInicioPrevUtiliz = dataInicioPrevUtiliz;
    }

    public String getMeioProcessamento() {
        return meioProcessamento;
    }

    public void setMeioProcessamento(String meioProcessamento) {
        this.meioProcessamento = meioProcessamento;
    }

    public String getNumCertSWFatur() {
        return numCertSWFatur;
    }

    public void setNumCertSWFatur(String numCertSWFatur) {
        this.numCertSWFatur = numCertSWFatur;
    }

    public String getCodValidacaoSerie() {
        return codValidacaoSerie;
    }

    public void setCodValidacaoSerie(String codValidacaoSerie) {
        this.codValidacaoSerie = codValidacaoSerie;
    }

    public String getDataRegisto() {
        return dataRegisto;
    }

    public void setDataRegisto(String dataRegisto) {
        this.dataRegisto = dataRegisto;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getDataEstado() {
        return dataEstado;
    }

    public void setDataEstado(String dataEstado) {
        this.dataEstado = dataEstado;
    }

    public String getNifComunicou() {
        return nifComunicou;
    }

    public void setNifComunicou(String nifComunicou) {
        this.nifComunicou = nifComunicou;
    }

    public String getCodResultOper() {
        return codResultOper;
    }

    public void setCodResultOper(String codResultOper) {
        this.codResultOper = codResultOper;
    }

    public String getMsgResultOper() {
        return msgResultOper;
    }

    public void setMsgResultOper(String msgResultOper) {
        this.msgResultOper = msgResultOper;
    }
}
