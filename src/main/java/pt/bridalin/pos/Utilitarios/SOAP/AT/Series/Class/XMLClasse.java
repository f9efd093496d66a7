package pt.bridalin.pos.Utilitarios.SOAP.AT.Series.Class;

/**
 * Uma série como a AT a devolve e como fica no ficheiro de respostas (elemento serie).
 */
public class XMLClasse {
    private String nr_serie;
    private String tipo_serie;
    private String tipo_doc;
    private String cod_validacao;
    private String data_inicio;
    private String estado;
    private String data_estado;
    private String msg_resposta;

    public XMLClasse(String nr_serie, String tipo_serie, String tipo_doc, String cod_validacao, String data_inicio,
                     String estado, String data_estado, String msg_resposta) {
        this.nr_serie = nr_serie;
        this.tipo_serie = tipo_serie;
        this.tipo_doc = tipo_doc;
        this.cod_validacao = cod_validacao;
        this.data_inicio = data_inicio;
        this.estado = estado;
        this.data_estado = data_estado;
        this.msg_resposta = msg_resposta;
    }

    public String getNr_serie() {
        return nr_serie;
    }

    public String getTipo_serie() {
        return tipo_serie;
    }

    public String getTipo_doc() {
        return tipo_doc;
    }

    public void setTipo_doc(String tipo_doc) {
        this.tipo_doc = tipo_doc;
    }

    public String getCod_validacao() {
        return cod_validacao;
    }

    public String getData_inicio() {
        return data_inicio;
    }

    public String getEstado() {
        return estado;
    }

    public String getData_estado() {
        return data_estado;
    }

    public String getMsg_resposta() {
        return msg_resposta;
    }
}
