/*
 * Holds one document row for ContaCorrenteRecAdapter. The constructor sets every field, and the
 * class has getters but no setters.
 */
package pt.bridalin.pos.Main.Vendas;

class ContaCorrenteRec {
    /**
     * Fields are package-private, so other code in this package can still change them directly.
     */
    String tipo, dataemi, codCliente, cliente;
    int serie, nrdoc, situacao;
    double total, liquido, aliquidar;

    /**
     * Values are stored as given, with no checks; null strings are accepted, and nothing ties
     * total, liquido and aliquidar together.
     */
    public ContaCorrenteRec(String tipo, int serie, int nrdoc,
                            int situacao, String dataemi, String codCliente,
                            String cliente, double total, double liquido, double aliquidar) {
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.situacao = situacao;
        this.dataemi = dataemi;
        this.codCliente = codCliente;
        this.cliente = cliente;
        this.total = total;
        this.liquido = liquido;
        this.aliquidar = aliquidar;
    }

    public int getSituacao() {
        return situacao;
    }

    public int getSerie() {
        return serie;
    }

    public int getNrdoc() {
        return nrdoc;
    }

    public String getTipo() {
        return tipo;
    }

    public String getDataemi() {
        return dataemi;
    }

    public String getCodCliente() {
        return codCliente;
    }

    public String getCliente() {
        return cliente;
    }

    public double getTotal() {
        return total;
    }

    public double getLiquido() {
        return liquido;
    }

    public double getAliquidar() {
        return aliquidar;
    }
}
