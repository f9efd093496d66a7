/*
 * Wraps the d_contas table of an Android SQLite database: it creates the table, maps a D_contas
 * object to column values, and queries, inserts, updates and deletes rows through the database
 * handle given to the constructor.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.D_contas;

public class D_contasTabela {
    public static final String TABELA = "d_contas";
    public static final String ID = "id";
    public static final String CONTA = "conta";
    public static final String LOCAL = "local";
    public static final String DESCRICAO = "descricao";
    public static final String ESTADO = "estado";

    //Estados das conta
    public static final int ESTADO_NORMAL=0;
    public static final int ESTADO_BLOQUEADO=1;

    SQLiteDatabase db;

    public D_contasTabela(SQLiteDatabase db) {
        this.db = db;
    }

    public void cria() {
        db.execSQL("create table if not exists " + TABELA + " ("
                + ID + " integer primary key autoincrement not null, "
                + LOCAL + " text, "
                + CONTA + " integer,"
                + ESTADO + " integer,"
                + DESCRICAO + " text)");

    }

    /**
     * The id column is left out, so inserts get an autoincrement id and updates never change it.
     */
    protected ContentValues getContentValues(D_contas objeto) {
        ContentValues valores = new ContentValues();
        valores.put(LOCAL, objeto.getLocal());
        valores.put(CONTA, objeto.getConta());
        valores.put(ESTADO, objeto.getEstado());
        valores.put(DESCRICAO, objeto.getDescricao());
        return valores;
    }

    /**
     * Returns an open cursor that the caller must close; a row matches only when both the account
     * number and the local value are equal.
     */
    public Cursor getDados(int conta, String servizo) {
        String sql = "select * from " + TABELA + " where " + CONTA + "=? and " + LOCAL + "=? order by " + CONTA + " asc";
        return db.rawQuery(sql, new String[]{String.valueOf(conta), String.valueOf(servizo)});
    }

    public boolean inserir(D_contas objeto) {
        // SQLiteDatabase.insert returns -1 on failure, so any new row id counts as success.
        return db.insert(TABELA, null, getContentValues(objeto)) > -1;
    }

    public boolean atualizar(int _id, D_contas objeto) {
        return db.update(TABELA, getContentValues(objeto), ID + "='" + _id + "'",null) > 0;
    }

    public boolean atualizarConta(int conta, D_contas objeto) {
        // Every row with that account number is overwritten with the same values; the result is
        // true when at least one row changed.
        return db.update(TABELA, getContentValues(objeto), CONTA + "='" + conta + "'",null) > 0;
    }

    public boolean eliminar(int _id) {
        return db.delete(TABELA, ID + "='" + _id + "'", null) > 0;
    }

    public Cursor getDados() {
        String sql = "select * from " + TABELA + " order by " + CONTA + " asc";
        return db.rawQuery(sql, null);
    }
}
