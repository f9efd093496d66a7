/*
 * Holds the values of one anularSerie request. All six are set once in the constructor and have no
 * setters, so a changed request needs a new object.
 */
package pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class;

/**
 * Pedido anularSerie do SeriesWS.
 */
public class AnulaSerie {
    private String serie;
    private String classeDoc;
    private String tipoDoc;
    private String codValidacaoSerie;
    private String motivo;
    private boolean declaracaoNaoEmissao;

    /**
     * Parameter order matches the getters; the five String arguments compile in any order, so a
     * swapped pair is not caught at compile time.
     */
    public AnulaSerie(String serie, String classeDoc, String tipoDoc, String codValidacaoSerie, String motivo, boolean declaracaoNaoEmissao) {
        this.serie = serie;
        this.classeDoc = classeDoc;
        this.tipoDoc = tipoDoc;
        this.codValidacaoSerie = codValidacaoSerie;
        this.motivo = motivo;
        this.declaracaoNaoEmissao = declaracaoNaoEmissao;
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

    public String getMotivo() {
        return motivo;
    }

    public boolean isDeclaracaoNaoEmissao() {
        return declaracaoNaoEmissao;
    }
}
