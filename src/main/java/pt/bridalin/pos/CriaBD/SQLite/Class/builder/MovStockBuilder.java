/*
 * Builds a MovStock from chained setter calls. Each setter stores its argument and returns this,
 * and createMovStock passes all eighteen fields to the MovStock constructor at once. The builder
 * carries both object references (produto, the two Loja values, the TipoMovSto) and separate code
 * strings, and forwards both kinds without checking one against the other. Unset fields arrive as
 * null, 0, 0.0 or false.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class.builder;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.MovStock;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMovSto;

public class MovStockBuilder {
    private String propri;
    private String nrordem;
    private Date data;
    private int serie;
    /**
     * A String here rather than an int, so a value such as "0012" keeps its leading zeros.
     */
    private String nrdoc;
    private int protec;
    private double qt;
    private double valoru;
    private Produtos produto;
    private Loja armazemEntrada;
    private Loja armazemSaida;
    private String codigoProduto;
    private String lojaEntradaCodigo;
    private String lojaSaidaCodigo;
    private String codigoTipoMovimentoStock;
    private TipoMovSto tipoMovimentosStock;
    /**
     * A long that stays 0 unless setId is called; it is the last constructor argument.
     */
    private long id;
    private boolean synced;

    public MovStockBuilder setPropri(String propri) {
        this.propri = propri;
        return this;
    }

    public MovStockBuilder setNrordem(String nrordem) {
        this.nrordem = nrordem;
        return this;
    }

    public MovStockBuilder setData(Date data) {
        this.data = data;
        return this;
    }

    public MovStockBuilder setSerie(int serie) {
        this.serie = serie;
        return this;
    }

    public MovStockBuilder setNrdoc(String nrdoc) {
        this.nrdoc = nrdoc;
        return this;
    }

    public MovStockBuilder setProtec(int protec) {
        this.protec = protec;
        return this;
    }

    public MovStockBuilder setQt(double qt) {
        this.qt = qt;
        return this;
    }

    public MovStockBuilder setValoru(double valoru) {
        this.valoru = valoru;
        return this;
    }

    public MovStockBuilder setProduto(Produtos produto) {
        this.produto = produto;
        return this;
    }

    public MovStockBuilder setArmazemEntrada(Loja armazemEntrada) {
        this.armazemEntrada = armazemEntrada;
        return this;
    }

    public MovStockBuilder setArmazemSaida(Loja armazemSaida) {
        this.armazemSaida = armazemSaida;
        return this;
    }

    public MovStockBuilder setTipoMovimentosStock(TipoMovSto tipoMovimentosStock) {
        this.tipoMovimentosStock = tipoMovimentosStock;
        return this;
    }

    public MovStockBuilder setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    public MovStockBuilder setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
        return this;
    }

    /**
     * The argument order differs from the field order: synced follows tipoMovimentosStock and
     * comes before codigoProduto, and id goes last. The list must track the constructor's
     * parameters, not the field list. The setters declared below this method still affect it,
     * because the fields are read at call time.
     */
    public MovStock createMovStock() {
        return new MovStock(propri, nrordem, data, serie, nrdoc, protec,
                qt, valoru, produto, armazemEntrada, armazemSaida, tipoMovimentosStock,
                synced, codigoProduto, lojaEntradaCodigo, lojaSaidaCodigo,
                codigoTipoMovimentoStock, id);
    }

    public MovStockBuilder setLojaEntradaCodigo(String lojaEntradaCodigo) {
        this.lojaEntradaCodigo = lojaEntradaCodigo;
        return this;
    }

    public MovStockBuilder setLojaSaidaCodigo(String lojaSaidaCodigo) {
        this.lojaSaidaCodigo = lojaSaidaCodigo;
        return this;
    }

    public MovStockBuilder setCodigoTipoMovimentoStock(String codigoTipoMovimentoStock) {
        this.codigoTipoMovimentoStock = codigoTipoMovimentoStock;
        return this;
    }

    public MovStockBuilder setId(long id) {
        this.id = id;
        return this;
    }
}
