/*
 * Plain data holder with a pedido reference, a codigo, family, subfamily and product codes, a
 * double quantity and two int price fields. It computes and validates nothing. One constructor
 * fills only the codes. The other also fills the matching display names familiaNome,
 * subFamiliaNome and produtoNome.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class Composto {
    int id;
    String pedido;
    String codigo;
    String familia;
    String subfamilia;
    String produto;
    /**
     * qt is a double and can hold fractional quantities, while preco and precomenu are ints.
     */
    double qt;
    int preco;
    int precomenu;
    int acao;

    /**
     * Leaves familiaNome, subFamiliaNome and produtoNome null, so readers of those getters must
     * handle null unless a setter fills them later. The subFamilia parameter goes into the
     * subfamilia field.
     */
    public Composto(int id, String pedido, String codigo, String familia, String subFamilia, String produto, double qt, int preco, int precomenu, int acao, String unico) {
        this.id = id;
        this.pedido = pedido;
        this.codigo = codigo;
        this.familia = familia;
        this.subfamilia = subFamilia;
        this.produto = produto;
        this.qt = qt;
        this.preco = preco;
        this.precomenu = precomenu;
        this.acao = acao;
        this.unico = unico;
    }

    /**
     * Same as the constructor above, but also stores the three names. Each name comes right after
     * its code in the argument list: familia then familiaNome, and so on.
     */
    public Composto(int id, String pedido, String codigo, String familia, String familiaNome, String subFamilia, String subFamiliaNome, String produto, String produtoNome, double qt, int preco, int precomenu, int acao, String unico) {
        this.id = id;
        this.pedido = pedido;
        this.codigo = codigo;
        this.familia = familia;
        this.familiaNome = familiaNome;
        this.subfamilia = subFamilia;
        this.subFamiliaNome = subFamiliaNome;
        this.produto = produto;
        this.produtoNome = produtoNome;
        this.qt = qt;
        this.preco = preco;
        this.precomenu = precomenu;
        this.acao = acao;
        this.unico = unico;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getFamilia() {
        return familia;
    }

    public void setFamilia(String familia) {
        this.familia = familia;
    }

    public String getSubfamilia() {
        return subfamilia;
    }

    public void setSubfamilia(String subfamilia) {
        this.subfamilia = subfamilia;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public double getQt() {
        return qt;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public int getPreco() {
        return preco;
    }

    public void setPreco(int preco) {
        this.preco = preco;
    }

    public int getPrecomenu() {
        return precomenu;
    }

    public void setPrecomenu(int precomenu) {
        this.precomenu = precomenu;
    }

    public int getAcao() {
        return acao;
    }

    public void setAcao(int acao) {
        this.acao = acao;
    }

    public String getUnico() {
        return unico;
    }

    public void setUnico(String unico) {
        this.unico = unico;
    }

    public String getFamiliaNome() {
        return familiaNome;
    }

    public void setFamiliaNome(String familiaNome) {
        this.familiaNome = familiaNome;
    }

    public String getSubFamiliaNome() {
        return subFamiliaNome;
    }

    public void setSubFamiliaNome(String subFamiliaNome) {
        this.subFamiliaNome = subFamiliaNome;
    }

    public String getProdutoNome() {
        return produtoNome;
    }

    public void setProdutoNome(String produtoNome) {
        this.produtoNome = produtoNome;
    }

    /**
     * These are ordinary instance fields declared after the methods. unico is set by both
     * constructors, and the three name fields only by the second one.
     */
    String unico;
    String familiaNome;
    String subFamiliaNome;
    String produtoNome;
}
