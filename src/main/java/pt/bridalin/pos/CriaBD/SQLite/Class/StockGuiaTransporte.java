/*
 * Holds one stock entry of 14 values, with tipo, serie and nrdoc kept as separate fields and two
 * quantities, qt_inicio and qt_stock, kept side by side for a codigo. Values are set through the
 * constructor or setters and returned unchanged. Nothing here lowers qt_stock or compares it with
 * qt_inicio, so any stock movement must be applied by the caller through setQt_stock.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

//  tabela para guardar Stock que ficará em loja (guias de transporte...)
public class StockGuiaTransporte {
    int id;
    String tipo;
    int serie;
    int nrdoc;
    String codigo;
    String descri;
    String propri; // cod. proprietario/obra
    int iva;
    /**
     * qt_inicio and qt_stock are independent doubles; setting one never changes the other, so they
     * stay in step only through whatever code calls the setters.
     */
    double qt_inicio;
    double qt_stock; // para saber qtd. actual em armazem loja
    double valoru;
    int unidade;
    boolean comiva; /*1-sim 0-não*/
    double irs;


    /**
     * Takes every value positionally in declaration order. qt_inicio, qt_stock and valoru are
     * three adjacent doubles, so swapping any two of them compiles but stores the wrong value.
     */
    public StockGuiaTransporte(int id, String tipo, int serie, int nrdoc, String codigo,
                               String descri, String propri, int iva, double qt_inicio,
                               double qt_stock, double valoru, int unidade, boolean comiva, double irs) {
        this.id = id;
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.codigo = codigo;
        this.descri = descri;
        this.propri = propri;
        this.iva = iva;
        this.qt_inicio = qt_inicio;
        this.qt_stock = qt_stock;
        this.valoru = valoru;
        this.unidade = unidade;
        this.comiva = comiva;
        this.irs = irs;

    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getNrdoc() {
        return nrdoc;
    }

    public void setNrdoc(int nrdoc) {
        this.nrdoc = nrdoc;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getPropri() {
        return propri;
    }

    public void setPropri(String propri) {
        this.propri = propri;
    }

    public int getIva() {
        return iva;
    }

    public void setIva(int iva) {
        this.iva = iva;
    }

    public double getQt_inicio() {
        return qt_inicio;
    }

    public void setQt_inicio(double qt_inicio) {
        this.qt_inicio = qt_inicio;
    }

    public double getQt_stock() {
        return qt_stock;
    }

    /**
     * Replaces the current quantity outright; there is no add or subtract helper and no check
     * against negative results.
     */
    public void setQt_stock(double qt_stock) {
        this.qt_stock = qt_stock;
    }

    public double getValoru() {
        return valoru;
    }

    public void setValoru(double valoru) {
        this.valoru = valoru;
    }

    public int getUnidade() {
        return unidade;
    }

    public void setUnidade(int unidade) {
        this.unidade = unidade;
    }

    public boolean isComiva() {
        return comiva;
    }

    public void setComiva(boolean comiva) {
        this.comiva = comiva;
    }

    public double getIrs() {
        return irs;
    }

    public void setIrs(double irs) {
        this.irs = irs;
    }

}
