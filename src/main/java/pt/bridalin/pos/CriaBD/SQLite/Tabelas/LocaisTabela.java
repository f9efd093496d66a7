/*
 * Keeps the locais table, where each row has an autoincrement id and text columns codigo, nome and
 * tabela. It creates, inserts, updates, deletes and queries rows directly on the SQLiteDatabase,
 * without the Tabela base class. getContentValues builds every written row, and the cursors
 * returned are left for the caller to close.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.Locais;

public class LocaisTabela {
    public static final String TABELA = "locais";/*definir o nome da tabela*/
    public static final String ID = "id";
    public static final String CODIGO = "codigo";
    public static final String NOME = "nome";
    public static final String PVP = "tabela";
    SQLiteDatabase db;

    public LocaisTabela(final SQLiteDatabase db) {
        this.db = db;
    }

    public void cria() {
        db.execSQL("create table if not exists " + TABELA + " (" + ID + " integer primary key autoincrement not null," +
                CODIGO + " text," + NOME + " text, " + PVP + " text)");
    }

    protected ContentValues getContentValues(final Locais objeto) {
        // ID is never put, so an insert receives a new autoincrement id and an update leaves the
        // row's id unchanged.
        ContentValues values = new ContentValues();
        values.put(CODIGO, objeto.getCodigo());
        values.put(NOME, objeto.getNome());
        values.put(PVP, objeto.getPvp());
        return values;
    }

    // Method to read data using cursor
    public Cursor getDados() {
        return db.rawQuery("select * from " + TABELA, null);
    }

    public Cursor getDados(String nome) {
        // Filters on the codigo column, so the argument must be a code even though it is named
        // nome.
        return db.rawQuery("select * from " + TABELA + " where " + CODIGO + "=?", new String[]{String.valueOf(nome)});
    }

    public Cursor getDados(int id) {
        return db.rawQuery("select * from " + TABELA + " where " + ID + "='" + id + "'", null);
    }


    public boolean insereLocal(Locais l) {
        // insert returns -1 on failure, so only a real row id gives true.
        return db.insert(TABELA, null, getContentValues(l)) >= 0;
    }

    public boolean eliminar(int id) {
        return (db.delete(TABELA, ID
                + "='" + id + "'", null) > 0);
    }

    public boolean atualizar(Locais local) {
        // Any row count from 0 upward gives true, so updating an id that is not present still
        // reports success.
        return (db.update(TABELA, getContentValues(local), ID
                + "='" + local.getId() + "'", null) > -1);
    }
}
