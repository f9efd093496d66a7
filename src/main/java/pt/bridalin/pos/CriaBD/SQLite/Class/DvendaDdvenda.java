/*
 * Pairs one Dvenda header with a list of Ddvenda lines, kept as a reference separate from the
 * header's own dDvendaLista; the constructor and setters store what they receive.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import java.util.ArrayList;

public class DvendaDdvenda {

    Dvenda dvenda;
    ArrayList<Ddvenda> ddvenda;

    public DvendaDdvenda(Dvenda dvenda, ArrayList<Ddvenda> ddvenda){
        this.dvenda = dvenda;
        this.ddvenda = ddvenda;
    }

    public Dvenda getDvenda() {
        return dvenda;
    }

    public void setDvenda(Dvenda dvenda) {
        this.dvenda = dvenda;
    }

    public ArrayList<Ddvenda> getDdvenda() {
        return ddvenda;
    }

    public void setDdvenda(ArrayList<Ddvenda> ddvenda) {
        this.ddvenda = ddvenda;
    }
}
