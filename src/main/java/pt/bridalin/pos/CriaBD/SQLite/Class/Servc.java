/*
 * Holds five values, id, nrserv, colabora, nrordem and estado, set by the constructor or setters
 * and returned unchanged; nothing is validated, derived or serialised here.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class Servc {
    int id;
    int nrserv;
    String colabora;
    String nrordem;
    /**
     * estado is a plain int, so values other than 1 and 0 are stored without complaint.
     */
    int estado; // 1-guardado, 0-apagar

    public Servc(int id, int nrserv, String colabora, String nrordem, int estado) {
        this.id = id;
        this.nrserv = nrserv;
        this.colabora = colabora;
        this.nrordem = nrordem;
        this.estado = estado;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNrserv() {
        return nrserv;
    }

    public void setNrserv(int nrserv) {
        this.nrserv = nrserv;
    }

    public String getColabora() {
        return colabora;
    }

    public void setColabora(String colabora) {
        this.colabora = colabora;
    }

    public String getNrordem() {
        return nrordem;
    }

    public void setNrordem(String nrordem) {
        this.nrordem = nrordem;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }
}
