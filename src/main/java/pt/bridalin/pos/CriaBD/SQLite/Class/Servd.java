/*
 * Holds one record of 19 values: nine Strings, six ints and four doubles, set by a positional
 * constructor or by setters and returned exactly as stored. No total, discount or tax is computed
 * from qt, valor, desconto, iva or irs here; each is kept as passed. Unlike Serv, it does not
 * implement Parcelable, so it cannot be put into an Intent or Bundle directly.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class Servd {
    /**
     * Package-access fields, so classes in this package can change them without going through the
     * setters.
     */
    int id;
    int numero;
    String cliente;
    String ref;
    String ref2;
    String propri;
    String descri;
    int unidade;
    int iva;
    /**
     * irs, desconto, qt and valor are doubles, so fractional values are kept, subject to normal
     * double rounding; iva and unidade are ints and drop any fraction before they get here.
     */
    double irs;
    double desconto;
    double qt;
    String armazem;
    double valor;
    String tipo;
    int nrfac;
    int serie;
    String nrordem;
    String unico;


    /**
     * Parameters follow declaration order. The adjacent doubles irs, desconto and qt, the adjacent
     * ints unidade and iva, and the adjacent ints nrfac and serie can each be swapped by a caller
     * with no compile error, so positions must be matched carefully.
     */
    public Servd(int id, int numero, String cliente, String ref, String ref2, String propri,
                 String descri, int unidade, int iva, double irs, double desconto, double qt,
                 String armazem, double valor, String tipo, int nrfac, int serie, String nrordem, String unico) {
        this.id = id;
        this.numero = numero;
        this.cliente = cliente;
        this.ref = ref;
        this.ref2 = ref2;
        this.propri = propri;
        this.descri = descri;
        this.unidade = unidade;
        this.iva = iva;
        this.irs = irs;
        this.desconto = desconto;
        this.qt = qt;
        this.armazem = armazem;
        this.valor = valor;
        this.tipo = tipo;
        this.nrfac = nrfac;
        this.serie = serie;
        this.nrordem = nrordem;
        this.unico = unico;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getRef2() {
        return ref2;
    }

    public void setRef2(String ref2) {
        this.ref2 = ref2;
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

    public int getUnidade() {
        return unidade;
    }

    public void setUnidade(int unidade) {
        this.unidade = unidade;
    }

    public int getIva() {
        return iva;
    }

    public void setIva(int iva) {
        this.iva = iva;
    }

    public double getIrs() {
        return irs;
    }

    public void setIrs(double irs) {
        this.irs = irs;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public double getQt() {
        return qt;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public String getArmazem() {
        return armazem;
    }

    public void setArmazem(String armazem) {
        this.armazem = armazem;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getNrfac() {
        return nrfac;
    }

    public void setNrfac(int nrfac) {
        this.nrfac = nrfac;
    }

    public int getSerie() {
        return serie;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public String getNrordem() {
        return nrordem;
    }

    public void setNrordem(String nrordem) {
        this.nrordem = nrordem;
    }

    public String getUnico() {
        return unico;
    }

    public void setUnico(String unico) {
        this.unico = unico;
    }
}
