/*
 * Holds one stock movement record that is exchanged as JSON through Gson. It has scalar fields for
 * the document, quantity and unit value, plus string codes for the product, the entry and exit
 * locations and the movement type. The linked objects for those codes are not read from JSON.
 * Objeto.synchronize marks the record as synced and then calls setObjectImport, which builds them.
 * Export adds nothing beyond the base class for this type.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.builder.ProdutosBuilder;

public class MovStock extends Objeto {
    // movimentos de stock
    @SerializedName("Propri")
    private String propri;
    @SerializedName("NumeroOrdem")
    private String nrordem;
    @SerializedName("Data")
    private Date data;
    @SerializedName("Serie")
    private int serie;
    @SerializedName("NumeroDocumento")
    private String nrdoc;
    @SerializedName("Protec")
    private int protec;
    @SerializedName("Quantidade")
    private double qt;
    @SerializedName("ValorUnitario")
    private double valoru;
    /**
     * These four fields have no SerializedName, so Gson would use the field names as keys.
     * setObjectImport replaces all four with objects built from the string codes below.
     */
    private Produtos produto;
    private Loja armazemEntrada;
    private Loja armazemSaida;
    private TipoMovSto tipoMovimentosStock;
    /**
     * Codigo, LocalEntrada, LocalSaida and Movimento are the plain codes that the import step
     * turns into produto, armazemEntrada, armazemSaida and tipoMovimentosStock.
     */
    @SerializedName("Codigo")
    private String codProduto;
    @SerializedName("LocalEntrada")
    private String localEntrada;
    @SerializedName("LocalSaida")
    private String localSaida;
    @SerializedName("Movimento")
    private String tipoMov;
    /**
     * This local identifier has no SerializedName, so Gson maps it under the key id.
     */
    private long id;

    /**
     * The constructor takes both the linked objects and their string codes, and nothing checks
     * that produto matches codProduto or that the Loja objects match localEntrada and localSaida.
     * The synced flag is passed to Objeto.
     */
    public MovStock(String propri, String nrordem, Date data, int serie, String nrdoc,
                    int protec, double qt, double valoru,
                    Produtos produto, Loja armazemEntrada, Loja armazemSaida,
                    TipoMovSto tipoMovimentosStock, boolean synced, String codProduto, String localEntrada, String localSaida, String tipoMov,long id) {
        super(synced);
        this.propri = propri;
        this.nrordem = nrordem;
        this.data = data;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.protec = protec;
        this.qt = qt;
        this.valoru = valoru;
        this.produto = produto;
        this.armazemEntrada = armazemEntrada;
        this.armazemSaida = armazemSaida;
        this.tipoMovimentosStock = tipoMovimentosStock;
        this.codProduto = codProduto;
        this.localEntrada = localEntrada;
        this.localSaida = localSaida;
        this.tipoMov = tipoMov;
        this.id = id;
    }

    public TipoMovSto getTipoMovimentosStock() {
        return tipoMovimentosStock;
    }

    public void setTipoMovimentosStock(TipoMovSto tipoMovimentosStock) {
        this.tipoMovimentosStock = tipoMovimentosStock;
    }

    public Loja getArmazemEntrada() {
        return armazemEntrada;
    }

    public void setArmazemEntrada(Loja armazemEntrada) {
        this.armazemEntrada = armazemEntrada;
    }

    public Loja getArmazemSaida() {
        return armazemSaida;
    }

    public void setArmazemSaida(Loja armazemSaida) {
        this.armazemSaida = armazemSaida;
    }

    public Produtos getProduto() {
        return produto;
    }

    public void setProduto(Produtos produto) {
        this.produto = produto;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getPropri() {
        return propri;
    }

    public void setPropri(String propri) {
        this.propri = propri;
    }

    public String getNrordem() {
        return nrordem;
    }

    public void setNrordem(String nrordem) {
        this.nrordem = nrordem;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public String getNrdoc() {
        return nrdoc;
    }

    public void setNrdoc(String nrdoc) {
        this.nrdoc = nrdoc;
    }

    public int getProtec() {
        return protec;
    }

    public void setProtec(int protec) {
        this.protec = protec;
    }

    public double getQt() {
        return qt;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public double getValoru() {
        return valoru;
    }

    public void setValoru(double valoru) {
        this.valoru = valoru;
    }

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(String codProduto) {
        this.codProduto = codProduto;
    }

    public String getLocalEntrada() {
        return localEntrada;
    }

    public void setLocalEntrada(String localEntrada) {
        this.localEntrada = localEntrada;
    }

    public String getLocalSaida() {
        return localSaida;
    }

    public void setLocalSaida(String localSaida) {
        this.localSaida = localSaida;
    }

    public String getTipoMov() {
        return tipoMov;
    }

    public void setTipoMov(String tipoMov) {
        this.tipoMov = tipoMov;
    }

    /**
     * This override stays empty because no linked rows need preparing before export.
     */
    @Override
    public void setObjectExport(SQLiteDatabase db) {

    }

    /**
     * It rebuilds the four linked objects from the codes on the received object, not from this
     * one. Scalar fields on this instance, such as qt, data or nrdoc, keep their current values.
     * For example, a received record with LocalEntrada A1 and Codigo P7 leaves this record with a
     * Loja built from A1 and a Produtos built with codigo P7.
     */
    @Override
    public void setObjectImport(Objeto object, SQLiteDatabase db) {
        super.setObjectImport(object, db);
        // The cast throws ClassCastException for any other Objeto subtype, so synchronize must be
        // handed a MovStock.
        MovStock mvs = (MovStock) object;
        armazemEntrada = new Loja(mvs.getLocalEntrada());
        armazemSaida = new Loja(mvs.getLocalSaida());
        // Only the product code is given to the builder, so the Produtos carries that code and
        // whatever ProdutosBuilder supplies for everything else.
        produto = new ProdutosBuilder().setCodigo(mvs.getCodProduto()).createProdutos();
        tipoMovimentosStock = new TipoMovSto(mvs.getTipoMov());
    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
