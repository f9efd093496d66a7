/*
 * Maps CPostal postal-code records to the SQLite cpostal table for the generic Tabela base class,
 * using the postal code itself as the text primary key. Writes go through getContentValues and
 * reads through createObject, which carry the code, street and locality; every row read back comes
 * out as unsynced. Helper queries return every row, one row by code, or only the code column to
 * test whether a code exists, and update rewrites the row matching the object's code.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;

public class CPostalTabela extends Tabela<CPostal> {
    public final static String table = "cpostal";
    public static final String codigo = "cpostal";
    /**
     * Table-qualified column names and an alias, for joins where a bare locali or cpostal could
     * clash with another table's columns.
     */
    public final static String CODIGO_COMPLETO = table + "." + codigo;
    public final static String rua = "rua";
    public final static String locali = "locali";
    public final static String LOCALIDADE_COMPLETA = table + "." + locali;
    public final static String LOCALIDADE_ALIAS = "cpostal_"+locali;

    public CPostalTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean update) {
        // The key column has no declared type, and GLOB '*[0-9]*' rejects any code without at
        // least one digit, such as "ABC".
        db.execSQL("create table if not exists " + table + " (" + codigo
                + " primary key not null CHECK ("+codigo+" GLOB '*[0-9]*'), "
                + rua + " text, "
                + locali + " text, "
                + syncStatment
                + ")");
    }

    @Override
    protected ContentValues getContentValues(CPostal cPostal) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(codigo, cPostal.getCodigo());
        contentValues.put(rua, cPostal.getRua());
        contentValues.put(locali, cPostal.getLocali());
        contentValues.put(SYNCHRONIZED, cPostal.isSynced());
        return contentValues;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<CPostal>>() {
        };
    }

    @Override
    protected CPostal createObject(Cursor cursor, boolean appendId) {
        // The stored sync flag is ignored: the last argument marks every object built here as
        // unsynced.
        return new CPostal(
                cursor.getString(cursor.getColumnIndexOrThrow(codigo)),
                cursor.getString(cursor.getColumnIndexOrThrow(locali)),
                cursor.getString(cursor.getColumnIndexOrThrow(rua)),
                false);
    }

    @Override
    public String getChave(CPostal object) {
        return object.getCodigo();
    }

    @Override
    public String getChave() {
        return codigo;
    }

    @Override
    protected String getCodigo() {
        return codigo;
    }

    @Override
    public String getCodigo(CPostal object) {
        return object.getCodigo();
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    protected Cursor getDados(String cod) {
        String sql = "select * from " + table + " where " + codigo + "=?";
        return db.rawQuery(sql, new String[]{String.valueOf(cod)});
    }

    public Cursor getDados() {
        String sql = "select * from " + table;
        return db.rawQuery(sql, null);
    }

    @Override
    public long insert(CPostal cPostal) {
        // Returns the new rowid, or -1 when the insert fails, for instance on a duplicate code.
        return db.insert(table, null, getContentValues(cPostal));
    }

    @Override
    protected void setChave(String value, CPostal object) {
        // The code is the key itself; insertOrUpdate passes the new rowid here, which must not
        // replace it (ClientesTabela stores the attached CPostal's code as the client's cp).
        object.setCodigo(object.getCodigo());
    }

    public boolean update(CPostal object) {
        // True only when a row with the object's code existed and was changed; an unknown code
        // returns false without inserting.
        return db.update(table, getContentValues(object), codigo + "=?", new String[]{String.valueOf(object.getCodigo())}) > 0;
    }

    public Cursor getCodigo(String cpostal) {
        String sql = "select " + codigo + " from " + table + " where " + codigo + "=?";
        // The result is empty when the code is absent, so callers can test existence by row count.
        return db.rawQuery(sql, new String[]{String.valueOf(cpostal)});
    }

    @Override
    public String getEndpoint() {
        // No service path is defined for this table.
        return null;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }
}
