package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;

/**
 * Base for records exchanged with another side; synced tells whether this copy has already been
 * brought in line with it.
 */
public abstract class Objeto {
    protected boolean synced;

    protected Objeto(boolean synced) {
        this.synced = synced;
    }
    public Objeto() {}

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    // marca como sincronizado e importa os dados do objeto recebido
    public void synchronize(Objeto object, Tabela tabela, SQLiteDatabase db) throws IOException {
        // The flag is set before the import, so it stays true even if setObjectImport throws.
        setSynced(true);
        setObjectImport(object, db);
    }

    /**
     * Empty by default; subclasses override it when they need to prepare linked objects before
     * export.
     */
    public void setObjectExport(SQLiteDatabase db) {
        //Apenas para ser usado se houver itens dentro do objeto que pertençam a outros objetos


    }

    /**
     * Empty by default; subclasses copy or rebuild their linked objects from the received object
     * here.
     */
    public void setObjectImport(Objeto object, SQLiteDatabase db) {

    }

}
