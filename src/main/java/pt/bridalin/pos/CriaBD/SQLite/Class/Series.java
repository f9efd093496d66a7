/*
 * Holds one per-document-type counter within a numbered series: the document type code, the series
 * number, the current number and a validation code. The string constants are the type codes stored
 * in doc. getDocumentoDescricao turns a code into a label taken from the app's string resources.
 * SerieDocumentos loads these objects on export and flags them synced on import.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import pt.bridalin.pos.R;

public class Series extends Objeto {

    /**
     * Type codes are matched by exact, case-sensitive equals in getDocumentoDescricao.
     */
    public static final String FATURA = "FAC";
    public static final String VENDA_DINHEIRO = "VD";
    public static final String TALAO_VENDA = "TLV";
    public static final String FATURA_SIMPLIFICADA = "FS";
    public static final String CONSULTA_VENDA = "DC";
    public static final String GUIA_TRANSPORTE = "GT";
    public static final String GUIA_MOVIMENTO_ATIVOS_PROPRIOS = "GA";
    public static final String GUIA_REMESSA = "GR";
    public static final String ENCOMENDA = "ENC";
    public static final String NOTA_CREDITO = "NC";
    public static final String NOTA_DEBITO = "ND";
    public static final String GUIA_DEVOLUCAO = "GD";
    public static final String FATURA_PRO_FORMA = "FP";
    public static final String ORCAMENTO = "ORC";
    public static final String GUIA_CONSIGNACAO = "GCS";
    public static final String AVISO_LANCAMENTO_CONTA = "ALC";
    public static final String FOLHA_OBRA = "FO";
    public static final String FATURA_RECIBO = "FR";
    public static final String RECIBO = "REC";

    @SerializedName("Documento")
    private String doc;
    @SerializedName("Serie")
    private int serie;
    @SerializedName("Numero")
    private int numero;
    @SerializedName("Validacao")
    private String cod_validacao;
    private int id;

    public Series(String doc, int serie, int numero, String cod_validacao, int id, boolean isSync) {
        super(isSync);
        this.doc = doc;
        this.serie = serie;
        this.numero = numero;
        this.cod_validacao = cod_validacao;
        this.id = id;
    }

    @Override
    public void setObjectImport(Objeto rmt_object, SQLiteDatabase db) {
        super.setObjectImport(rmt_object, db);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDoc() {
        return doc;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getCod_validacao() {
        return cod_validacao;
    }

    public void setCod_validacao(String cod_validacao) {
        this.cod_validacao = cod_validacao;
    }

    /**
     * Checks the codes in order and returns the string resource for the first match. A null tipo
     * throws NullPointerException, because equals is called on it. Codes with no branch return
     * null, and that includes RECIBO ("REC") as well as any unknown code, so callers must handle
     * null.
     */
    public static String getDocumentoDescricao(String tipo, Context context) {
        String descricao = null;
        if (tipo.equals(FATURA))
            descricao = context.getString(R.string.fatura);
        else if (tipo.equals(VENDA_DINHEIRO))
            descricao = context.getString(R.string.venda_dinheiro);
        else if (tipo.equals(TALAO_VENDA))
            descricao = context.getString(R.string.talao_venda);
        else if (tipo.equals(FATURA_SIMPLIFICADA))
            descricao = context.getString(R.string.faturaS);
        else if (tipo.equals(CONSULTA_VENDA))
            descricao = context.getString(R.string.consulta_venda);
        else if (tipo.equals(GUIA_TRANSPORTE))
            descricao = context.getString(R.string.guia_transporte);
        else if (tipo.equals(GUIA_MOVIMENTO_ATIVOS_PROPRIOS))
            descricao = context.getString(R.string.guia_movimento_ativos_proprios);
        else if (tipo.equals(GUIA_REMESSA))
            descricao = context.getString(R.string.guia_remessa);
        else if (tipo.equals(ENCOMENDA))
            descricao = context.getString(R.string.encomenda);
        else if (tipo.equals(NOTA_CREDITO))
            descricao = context.getString(R.string.nota_credito);
        else if (tipo.equals(NOTA_DEBITO))
            descricao = context.getString(R.string.nota_debito);
        else if (tipo.equals(GUIA_DEVOLUCAO))
            descricao = context.getString(R.string.guia_devolucao);
        else if (tipo.equals(FATURA_PRO_FORMA))
            descricao = context.getString(R.string.fatura_pro_forma);
        else if (tipo.equals(ORCAMENTO))
            descricao = context.getString(R.string.orcamento);
        else if (tipo.equals(GUIA_CONSIGNACAO))
            descricao = context.getString(R.string.guia_consignacao);
        else if (tipo.equals(AVISO_LANCAMENTO_CONTA))
            descricao = context.getString(R.string.aviso_lancamento_conta);
        else if (tipo.equals(FOLHA_OBRA))
            descricao = context.getString(R.string.folha_obra);
        else if (tipo.equals(FATURA_RECIBO))
            descricao = "Fatura/Recibo";
        // The FATURA_RECIBO branch sets a fixed literal instead of a resource, so that label is
        // the same in every locale.
        return descricao;
    }
}
