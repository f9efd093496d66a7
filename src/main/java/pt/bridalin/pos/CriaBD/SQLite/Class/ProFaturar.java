/*
 * Holds one line prepared for invoicing. It carries order identifiers, quantity, discount, price,
 * description, unit, iva and irs values, location, order reference, and the fields tipoo, serieo
 * and nrdoco. The two constructors take the same values and differ only in whether produto_proprio
 * is passed; the shorter one sets it to false. Fields are package-private, so classes in this
 * package can read them directly as well as through the accessors. Nothing is validated or derived
 * on construction.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class ProFaturar {
    //para faturação
    String propri;
    int codigo;
    /**
     * The product is a String here, unlike the int product in Pedidos, so values taken from
     * Pedidos must be converted before building a line.
     */
    String produto;
    int conta;
    int periodo;
    int pedido;
    int menu;
    int ref_menu;
    int num_menu;
    double quantidade;
    double desconto;
    double preco;
    String descri;
    int unidade;
    double iva;
    String local;
    String refPedido;
    int comiva;
    double irs;
    /**
     * This flag is false unless the longer constructor or setProduto_proprio supplies another
     * value.
     */
    boolean produto_proprio;
    String tipoo;
    int serieo;
    int nrdoco;


    /**
     * The parameter order differs from the field order: propri comes after iva, not first, so
     * positional calls must follow this signature. All the int and double parameters sit next to
     * each other, so swapping two of them still compiles.
     */
    public ProFaturar(int codigo, String produto, int conta, int periodo, int pedido, int menu, int ref_menu,
                      int num_menu, double quantidade, double desconto, double preco, String descri, int unidade, double iva, String propri,
                      String local, String refPedido, int comiva, double irs, String tipoo,
                      int serieo, int nrdoco) {
        // This shorter form sets the flag to false explicitly, so its result matches the longer
        // constructor called with false.
        this.produto_proprio = false;
        this.codigo = codigo;
        this.produto = produto;
        this.conta = conta;
        this.periodo = periodo;
        this.pedido = pedido;
        this.menu = menu;
        this.ref_menu = ref_menu;
        this.num_menu = num_menu;
        this.quantidade = quantidade;
        this.desconto = desconto;
        this.preco = preco;
        this.descri = descri;
        this.unidade = unidade;
        this.iva = iva;
        this.propri = propri;
        this.local = local;
        this.refPedido = refPedido;
        this.comiva = comiva;
        this.irs = irs;
        this.tipoo = tipoo;
        this.serieo = serieo;
        this.nrdoco = nrdoco;
    }

    /**
     * This is the same as the constructor above, with produto_prop inserted between irs and tipoo.
     */
    public ProFaturar(int codigo, String produto, int conta, int periodo, int pedido, int menu, int ref_menu,

                      int num_menu, double quantidade, double desconto, double preco, String descri, int unidade, double iva, String propri,
                      String local, String refPedido, int comiva, double irs, boolean produto_prop, String tipoo,
                      int serieo, int nrdoco) {
        this.codigo = codigo;
        this.produto = produto;
        this.conta = conta;
        this.periodo = periodo;
        this.pedido = pedido;
        this.menu = menu;
        this.ref_menu = ref_menu;
        this.num_menu = num_menu;
        this.quantidade = quantidade;
        this.desconto = desconto;
        this.preco = preco;
        this.descri = descri;
        this.unidade = unidade;
        this.iva = iva;
        this.propri = propri;
        this.local = local;
        this.refPedido = refPedido;
        this.comiva = comiva;
        this.irs = irs;
        this.produto_proprio = produto_prop;
        this.tipoo = tipoo;
        this.serieo = serieo;
        this.nrdoco = nrdoco;
    }

    public String getPropri() {
        return propri;
    }

    public void setPropri(String propri) {
        this.propri = propri;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getConta() {
        return conta;
    }

    public void setConta(int conta) {
        this.conta = conta;
    }

    public int getPeriodo() {
        return periodo;
    }

    public void setPeriodo(int periodo) {
        this.periodo = periodo;
    }

    public int getPedido() {
        return pedido;
    }

    public void setPedido(int pedido) {
        this.pedido = pedido;
    }

    public int getMenu() {
        return menu;
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }

    public int getRef_menu() {
        return ref_menu;
    }

    public void setRef_menu(int ref_menu) {
        this.ref_menu = ref_menu;
    }

    public int getNum_menu() {
        return num_menu;
    }

    public void setNum_menu(int num_menu) {
        this.num_menu = num_menu;
    }

    public int getUnidade() {
        return unidade;
    }

    public void setUnidade(int unidade) {
        this.unidade = unidade;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public double getPreco() {
        return preco;
    }

    public void setPreco(double preco) {
        this.preco = preco;
    }

    public double getIva() {
        return iva;
    }

    public void setIva(double iva) {
        this.iva = iva;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getRefPedido() {
        return refPedido;
    }

    public void setRefPedido(String refPedido) {
        this.refPedido = refPedido;
    }

    public int getComiva() {
        return comiva;
    }

    public void setComiva(int comiva) {
        this.comiva = comiva;
    }

    public double getIrs() {
        return irs;
    }

    public void setIrs(double irs) {
        this.irs = irs;
    }
    /**
     * It returns false after the shorter constructor and the passed value after the longer one,
     * unless the setter has changed it since.
     */
    public boolean isProduto_proprio() {
        return produto_proprio;
    }

    public void setProduto_proprio(boolean produto_proprio) {
        this.produto_proprio = produto_proprio;
    }

    public String getTipoo() {
        return tipoo;
    }

    public void setTipoo(String tipoo) {
        this.tipoo = tipoo;
    }

    public int getSerieo() {
        return serieo;
    }

    public void setSerieo(int serieo) {
        this.serieo = serieo;
    }

    public int getNrdoco() {
        return nrdoco;
    }

    public void setNrdoco(int nrdoco) {
        this.nrdoco = nrdoco;
    }
}
