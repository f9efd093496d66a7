/*
 * Plain link row that pairs a caixa ID with a utilizador ID and a synced flag; unlike the other
 * records here, it does not extend Objeto.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class CaixaUtilizador {

    int utilizadorID;
    int caixaID;
    boolean synced;

    /**
     * The constructor takes caixaID first, although the fields declare utilizadorID first, so
     * check the argument order at call sites.
     */
    public CaixaUtilizador(int caixaID, int utilizadorID, boolean synced) {
        this.caixaID = caixaID;
        this.utilizadorID = utilizadorID;
        this.synced = synced;
    }

    public int getCaixaID() {
        return caixaID;
    }

    public void setCaixaID(int caixaID) {
        this.caixaID = caixaID;
    }

    public int getUtilizadorID() {
        return utilizadorID;
    }

    public void setUtilizadorID(int utilizadorID) {
        this.utilizadorID = utilizadorID;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
