/*
 * Holds one supplier as an integer code, a name and a nif, with read-only getters.
 */
package pt.bridalin.pos.Main.Classes;

public class ForneceClass {

    int cod;
    String nome;
    String nif;

    public ForneceClass(int cod, String nome,String nif) {
        this.cod = cod;
        this.nome = nome;
        this.nif = nif;
    }

    public int getCod() {
        return cod;
    }

    public String getNome() {
        return nome;
    }

    public String getNif() {
        return nif;
    }
}
