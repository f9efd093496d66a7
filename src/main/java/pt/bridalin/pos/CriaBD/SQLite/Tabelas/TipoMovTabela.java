/*
 * Keeps the cash movement types table, where each type has a code, a unique description, a
 * direction flag (E or S in the seeded rows) and an integer counter. cria builds the table and
 * seeds six types. The query methods return open cursors that the caller must close.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.TipoMov;

public class TipoMovTabela {
    public static final String TABLE = "tipomcx";
    public static final String CODIGO = "codigo";
    public static final String DESCRI = "descri";
    public static final String CONTADOR = "contador";
    public static final String TIPOM = "tipom";

    private final SQLiteDatabase db;

    public TipoMovTabela(SQLiteDatabase db) {
        this.db = db;
    }

    public void cria() {
        db.execSQL(
                "create table if not exists "
                        + TABLE
                        + " ( "
                        + CODIGO + " text PRIMARY KEY, "
                        + DESCRI + " text UNIQUE NOT NULL,"
                        + TIPOM + " text, "
                        + CONTADOR + " integer)");
        // Seeding runs on every call to cria. On later calls each insert fails the primary key,
        // db.insert returns -1 without throwing, and the rows already stored keep their values.
        insereMov();
    }


    private void insereMov() {
        // Each seeded type starts with its counter at 1. ENT, FAC and REC are marked E, and FC, NC
        // and SAI are marked S.
        TipoMov m = new TipoMov("ENT", "Entrada em Caixa", "E", 1);
        db.insert(TABLE, null, getContentValues(m));
        m = new TipoMov("FAC", "Fatura", "E", 1);
        db.insert(TABLE, null, getContentValues(m));
        m = new TipoMov("FC", "Fecho de Caixa", "S", 1);
        db.insert(TABLE, null, getContentValues(m));
        m = new TipoMov("NC", "Nota de Crédito", "S", 1);
        db.insert(TABLE, null, getContentValues(m));
        m = new TipoMov("REC", "Recibo", "E", 1);
        db.insert(TABLE, null, getContentValues(m));
        m = new TipoMov("SAI", "Saida de Caixa", "S", 1);
        db.insert(TABLE, null, getContentValues(m));
    }

    protected ContentValues getContentValues(TipoMov tipoMov) {
        ContentValues values = new ContentValues();
        values.put(CODIGO, tipoMov.getCodigo());
        values.put(DESCRI, tipoMov.getDescri());
        values.put(TIPOM, tipoMov.getTipom());
        values.put(CONTADOR, tipoMov.getContador());
        return values;
    }


    /**
     * The cursor holds the counter for one code, or no rows if the code is unknown. String.valueOf
     * turns a null code into the text "null".
     */
    public Cursor getNumero(String codigo) {

        Cursor c = null;
        String qu = "select " + CONTADOR + " from " + TABLE + " where " + CODIGO + "=?";
        c = db.rawQuery(qu, new String[]{String.valueOf(codigo)});
        return c;
    }

    public Cursor getTipo() {

        Cursor c = null;
        String qu = "select " + CODIGO + " from " + TABLE;
        c = db.rawQuery(qu, null);
        return c;
    }
    /**
     * The flag comes first in the selected columns, so index 0 is tipom and index 1 is the code.
     */
    public Cursor getTipom() {

        Cursor c = null;
        String qu = "select " + TIPOM + ","+CODIGO+" from " + TABLE;
        c = db.rawQuery(qu, null);
        return c;
    }

    public Cursor getDescri() {

        Cursor c = null;
        String qu = "select " + DESCRI + " from " + TABLE;
        c = db.rawQuery(qu, null);
        return c;
    }

    public Cursor getDescriMov(String codigo) {

        Cursor c = null;
        String qu = "select " + DESCRI + " from " + TABLE + " where " + CODIGO + "=?";
        c = db.rawQuery(qu, new String[]{String.valueOf(codigo)});
        return c;
    }

    public Cursor getDados() {
        Cursor c = null;
        String qu = "select * from " + TABLE;
        c = db.rawQuery(qu, null);
        return c;
    }
}
