package pt.bridalin.pos.CriaBD.SQLite.Class;

/**
 * Extra address of a client (table climorada). The JSON sent to and read from the server is built
 * by hand in ClimoradaTabela, so no field needs a JSON name here.
 */
public class Climorada extends Objeto {
    private int id;
    private int id_cliente;
    private String morada;
    private String locali;
    private String cp;
    private String pais;
    private String obs;

    public Climorada(int id, int id_cliente, String morada, String locali, String cp, String pais, String obs) {
        this.id = id;
        this.id_cliente = id_cliente;
        this.morada = morada;
        this.locali = locali;
        this.cp = cp;
        this.pais = pais;
        this.obs = obs;
    }

    public int getId() {
        return id;
    }

    public int getId_cliente() {
        return id_cliente;
    }

    public String getMorada() {
        return morada;
    }

    public String getLocali() {
        return locali;
    }

    public String getCp() {
        return cp;
    }

    public String getPais() {
        return pais;
    }

    public String getObs() {
        return obs;
    }
}
