package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Cash movement type (table tipomcx): code, description, direction (tipom "E" or "S") and its
 * document counter.
 */
public class TipoMov {
    private String codigo;
    private String descri;
    private String tipom;
    private int contador;

    public TipoMov(String codigo, String descri, String tipom, int contador) {
        this.codigo = codigo;
        this.descri = descri;
        this.tipom = tipom;
        this.contador = contador;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescri() {
        return descri;
    }

    public String getTipom() {
        return tipom;
    }

    public int getContador() {
        return contador;
    }
}
