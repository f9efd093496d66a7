package pt.bridalin.pos.Main.Classes;

/**
 * Country shown in a list: its code and name.
 */
public class PaisesClass {

    private final String cod;
    private final String nome;

    public PaisesClass(String cod, String nome) {
        this.cod = cod;
        this.nome = nome;
    }

    public String getCod() {
        return cod;
    }

    public String getNome() {
        return nome;
    }
}
