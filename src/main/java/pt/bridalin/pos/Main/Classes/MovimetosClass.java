/*
 * Holds one cash movement as read-only values: movement type, operator, document number and
 * series, type, date, time and fecho as strings, plus saldo, dinheiro, cheque, cartao and total
 * amounts and an integer protec value. Nothing is computed or checked.
 */
package pt.bridalin.pos.Main.Classes;

public class MovimetosClass {

    private final String tipom;
    private final String operador;
    /**
     * nrdoc and serie are Strings here, unlike the int series and number used by the document
     * classes, so callers must convert them when comparing.
     */
    private final String nrdoc;
    private final String serie;
    private final String tipo;
    private final String data;
    private final String hora;
    private final String fecho;
    private final double saldo;
    private final double dinheiro;
    private final double cheque;
    private final double cartao;
    /**
     * total is stored as given; the constructor does not check it against dinheiro, cheque and
     * cartao.
     */
    private final double total;
    private final int protec;


    /**
     * The first eight arguments are all Strings and the next five all doubles, so a wrong order
     * still compiles and shifts values between fields.
     */
    public MovimetosClass(String tipom, String operador, String nrdoc, String serie, String tipo, String data, String hora, String fecho, double saldo, double dinheiro, double cheque, double cartao, double total, int protec) {
        this.tipom = tipom;
        this.operador = operador;
        this.nrdoc = nrdoc;
        this.serie = serie;
        this.tipo = tipo;
        this.data = data;
        this.hora = hora;
        this.fecho = fecho;
        this.saldo = saldo;
        this.dinheiro = dinheiro;
        this.cheque = cheque;
        this.cartao = cartao;
        this.total = total;
        this.protec = protec;
    }


    public String getTipom() {
        return tipom;
    }

    public String getOperador() {
        return operador;
    }

    public String getNrdoc() {
        return nrdoc;
    }

    public String getSerie() {
        return serie;
    }

    public String getTipo() {
        return tipo;
    }

    public String getData() {
        return data;
    }

    public String getHora() {
        return hora;
    }

    public String getFecho() {
        return fecho;
    }

    public double getSaldo() {
        return saldo;
    }

    public double getDinheiro() {
        return dinheiro;
    }

    public double getCheque() {
        return cheque;
    }

    public double getCartao() {
        return cartao;
    }

    public double getTotal() {
        return total;
    }

    public int getProtec() {
        return protec;
    }

}
