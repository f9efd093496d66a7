/*
 * Permission of one user for one document type. Only ativo can change after construction, through
 * setAtivo; id, userid and tipo_doc stay fixed.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Whether a user may use a document type (table utilizadores_docs).
 */
public class UtilizadorDocs {
    private int id;
    private int userid;
    private String tipo_doc;
    private boolean ativo;

    public UtilizadorDocs(int id, int userid, String tipo_doc, boolean ativo) {
        this.id = id;
        this.userid = userid;
        this.tipo_doc = tipo_doc;
        this.ativo = ativo;
    }

    public int getUserid() {
        return userid;
    }

    public String getTipo_doc() {
        return tipo_doc;
    }

    public boolean isAtivo() {
        return ativo;
    }

    /**
     * Sets only the in-memory flag; nothing in this class writes it to the table.
     */
    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }
}
