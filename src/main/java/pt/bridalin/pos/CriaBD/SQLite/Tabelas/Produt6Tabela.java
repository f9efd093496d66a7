/*
 * Stores, per product code, up to five descriptive texts and five integer pedevalor values in the
 * produt6 table. getContentValues maps a Produt6 object to those columns for insere and atualiza,
 * which write by product code, while existeProd and seleciona read rows back by product code.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.Produt6;

public class Produt6Tabela {

    public static final String TABELA = "produt6";
    public static final String ID = "id";
    public static final String CODIGO_PRODUTO = "codigo";
    public static final String DESCRITIVO1 = "descritivo1";
    public static final String DESCRITIVO2 = "descritivo2";
    public static final String DESCRITIVO3 = "descritivo3";
    public static final String DESCRITIVO4 = "descritivo4";
    public static final String DESCRITIVO5 = "descritivo5";
    public static final String PEDEVALOR1 = "pedevalor1";
    public static final String PEDEVALOR2 = "pedevalor2";
    public static final String PEDEVALOR3 = "pedevalor3";
    public static final String PEDEVALOR4 = "pedevalor4";
    public static final String PEDEVALOR5 = "pedevalor5";

    SQLiteDatabase db;

    public Produt6Tabela(SQLiteDatabase db) {
        this.db = db;
    }

    public void cria() {
        // id is an integer primary key, so SQLite assigns it when an insert omits it; descritivo1
        // and descritivo2 default to an empty string, the other descriptive texts have no default.
        db.execSQL("create table if not exists " + TABELA + " (" +
                ID + " Integer primary key," +
                CODIGO_PRODUTO + " text not null, " +
                DESCRITIVO1 + " text default ''," +
                DESCRITIVO2 + " text default ''," +
                DESCRITIVO3 + " text," +
                DESCRITIVO4 + " text," +
                DESCRITIVO5 + " text, " +
                PEDEVALOR1 + " integer default 0," +
                PEDEVALOR2 + " integer default 0, " +
                PEDEVALOR3 + " integer default 0," +
                PEDEVALOR4 + " integer default 0," +
                PEDEVALOR5 + " integer default 0" +
                ")");
    }

    /**
     * Every column except id is put, so a null getter value is stored as NULL rather than the
     * column default.
     */
    protected ContentValues getContentValues(Produt6 produt6) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(CODIGO_PRODUTO, produt6.getCodigo());
        contentValues.put(DESCRITIVO1, produt6.getDescritivo_1());
        contentValues.put(DESCRITIVO2, produt6.getDescritivo_2());
        contentValues.put(DESCRITIVO3, produt6.getDescritivo_3());
        contentValues.put(DESCRITIVO4, produt6.getDescritivo_4());
        contentValues.put(DESCRITIVO5, produt6.getDescritivo_5());
        contentValues.put(PEDEVALOR1, produt6.getPedevalor1());
        contentValues.put(PEDEVALOR2, produt6.getPedevalor2());
        contentValues.put(PEDEVALOR3, produt6.getPedevalor3());
        contentValues.put(PEDEVALOR4, produt6.getPedevalor4());
        contentValues.put(PEDEVALOR5, produt6.getPedevalor5());
        return contentValues;
    }


    public boolean insere(Produt6 produt6) {
        return db.insert(TABELA, null, getContentValues(produt6)) > -1;
    }

    public boolean atualiza(Produt6 produt6) {
        // Matches on product code, so every row for that product is overwritten; true only when at
        // least one row changed.
        return db.update(TABELA, getContentValues(produt6), CODIGO_PRODUTO + "=?", new String[]{String.valueOf(produt6.getCodigo())}) > 0;
    }

    private boolean elimina(int id) {
        // True only when a row with this id was removed.
        return db.delete(TABELA, ID + "='" + id + "'", null) > 0;
    }

    public boolean existeProd(String produto) {
        String sql = "select " + CODIGO_PRODUTO + " from " + TABELA + " where " + CODIGO_PRODUTO + "=?";
        Cursor cursor = db.rawQuery(sql, new String[]{produto});
        try {
            return cursor.getCount() > 0;
        } finally {
            // The cursor is closed here even when getCount throws, since only the count is needed.
            cursor.close();
        }
    }

    public Cursor seleciona(String produto) {
        String sql = "select * from " + TABELA + " where " + CODIGO_PRODUTO + "=?";
        // Returns an open cursor over all rows for the product; the caller must close it.
        return db.rawQuery(sql, new String[]{produto});
    }
}
