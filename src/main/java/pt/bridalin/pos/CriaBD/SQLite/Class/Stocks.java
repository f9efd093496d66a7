package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Stock of a product in a shop (table stocks and the stock view). The view only fills the stock,
 * and the shop when listing a product's stock per shop.
 */
public class Stocks extends Objeto {
    private String codigo;
    private Loja loja;
    private String propri;
    private String local;
    private double stock;
    private String data;
    private Produtos produto;

    public Stocks(Loja loja, double stock) {
        this.loja = loja;
        this.stock = stock;
    }

    public Stocks(double stock) {
        this.stock = stock;
    }

    public String getCodigo() {
        return codigo;
    }

    public Loja getLoja() {
        return loja;
    }

    public String getLojaCodigo() {
        return loja.getCodigo();
    }

    public String getPropri() {
        return propri;
    }

    public String getLocal() {
        return local;
    }

    public double getStock() {
        return stock;
    }

    public String getData() {
        return data;
    }

    public Produtos getProduto() {
        return produto;
    }
}
