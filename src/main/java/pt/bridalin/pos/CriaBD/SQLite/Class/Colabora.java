/*
 * Collaborator row whose five fields are set once by the constructor; the class has no accessors,
 * so its state cannot change after it is built.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Collaborator row of the colabora table.
 */
public class Colabora {
    private int id;
    private String codigo;
    private String descri;
    private String funcao;
    private String userid;

    public Colabora(int id, String codigo, String descri, String funcao, String userid) {
        this.id = id;
        this.codigo = codigo;
        this.descri = descri;
        this.funcao = funcao;
        this.userid = userid;
    }
}
