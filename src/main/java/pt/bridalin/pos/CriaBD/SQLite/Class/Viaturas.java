/*
 * Immutable holder for a code, a description and a matricula, all set once by the constructor and
 * exposed only through getters.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class Viaturas {
    private final int codigo;
    private final String descri;
    private final String matricula;

    public Viaturas(int codigo, String descri, String matricula) {
        this.codigo = codigo;
        this.descri = descri;
        this.matricula = matricula;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescri() {
        return descri;
    }

    public String getMatricula() {
        return matricula;
    }
}
