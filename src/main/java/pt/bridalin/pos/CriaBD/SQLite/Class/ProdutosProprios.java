/*
 * Holds a lightweight, local-only view of a product: id, code, barcode, description, button text,
 * unit, and three boolean flags. It has no Objeto base, no Gson key mapping and no database logic,
 * only fields with getters and setters.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class ProdutosProprios {

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    int id;
    String codigo;
    String barras;
    String descri;
    String botao;
    int unidade;
    /**
     * com_botao, ativo and seleciona are independent flags; nothing here ties one to another.
     */
    boolean com_botao;
    boolean ativo;
    boolean seleciona;

    /**
     * Leaves seleciona at false, its boolean default.
     */
    public ProdutosProprios(int id, String codigo, String barras, String descri, String botao, int unidade, boolean com_botao, boolean ativo) {
        this.id = id;
        this.codigo = codigo;
        this.barras = barras;
        this.descri = descri;
        this.botao = botao;
        this.unidade = unidade;
        this.com_botao = com_botao;
        this.ativo = ativo;
    }

    /**
     * Same as the eight-argument constructor, but it also sets seleciona.
     */
    public ProdutosProprios(int id, String codigo, String barras, String descri, String botao, int unidade, boolean com_botao, boolean ativo, boolean seleciona) {
        this.id = id;
        this.codigo = codigo;
        this.barras = barras;
        this.descri = descri;
        this.botao = botao;
        this.unidade = unidade;
        this.com_botao = com_botao;
        this.ativo = ativo;
        this.seleciona = seleciona;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getBarras() {
        return barras;
    }

    public void setBarras(String barras) {
        this.barras = barras;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getBotao() {
        return botao;
    }

    public void setBotao(String botao) {
        this.botao = botao;
    }

    public int getUnidade() {
        return unidade;
    }

    public void setUnidade(int unidade) {
        this.unidade = unidade;
    }

    public boolean isCom_botao() {
        return com_botao;
    }

    public void setCom_botao(boolean com_botao) {
        this.com_botao = com_botao;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public boolean isSeleciona() {
        return seleciona;
    }

    public void setSeleciona(boolean seleciona) {
        this.seleciona = seleciona;
    }
}
