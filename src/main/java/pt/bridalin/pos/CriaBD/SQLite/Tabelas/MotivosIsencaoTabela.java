/*
 * Keeps the motivos_isencao table of exemption reasons, each with an autoincrement id, a text
 * codigo, the motivo text and a date stored as formatted text. It works directly on the
 * SQLiteDatabase, without the Tabela base class. getContentValues shapes every write. The lookups
 * by code close their own cursors, while getDados hands an open cursor to the caller.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import pt.bridalin.pos.CriaBD.SQLite.Class.MotivosIsencao;
import pt.bridalin.pos.DadosApp;

public class MotivosIsencaoTabela {
    public static final String TABELA = "motivos_isencao";/*nome da tabela*/
    public static final String ID = "id";
    public static final String CODIGO = "codigo";
    public static final String MOTIVO = "motivo";
    public static final String DATA = "data";
    SQLiteDatabase db;

    public MotivosIsencaoTabela(final SQLiteDatabase db) {
        this.db = db;
    }

    public void cria() {
        db.execSQL("create table if not exists " + TABELA + " (" + ID + " integer primary key autoincrement not null, " +
                CODIGO + " text, " + MOTIVO + " text," + DATA + " text)");
    }

    protected ContentValues getContentValues(final MotivosIsencao objeto) {
        // ID is left out, so an insert gets a new autoincrement id and an update keeps the
        // existing one.
        ContentValues values = new ContentValues();
        values.put(CODIGO, objeto.getCodigo());
        values.put(MOTIVO, objeto.getMotivo());
        // A null date is stored as an empty string rather than SQL NULL; otherwise
        // DadosApp.FORMATO_DATA_SQLITE produces the text.
        values.put(DATA, objeto.getData() != null ?DadosApp.FORMATO_DATA_SQLITE.format(objeto.getData()) : "");
        return values;
    }

    public boolean insereMotivo(MotivosIsencao obj) {
        return (db.insert(TABELA, null, getContentValues(obj)) > -1);
    }

    public boolean deleteMotivo(int id) {
        return (db.delete(TABELA, ID + "='" + id + "'", null) > 0);
    }

    public boolean atualizaMotivo(MotivosIsencao obj) {
        // Unlike LocaisTabela.atualizar, success here needs at least one changed row, so an
        // unknown id gives false.
        return (db.update(TABELA, getContentValues(obj), ID + "='" + obj.getId() + "'", null) > 0);
    }

    // Method to read data using cursor
    public Cursor getDados() {
        return db.rawQuery("select * from " + TABELA + " order by " + CODIGO
                + " asc", null);
    }

    public boolean existeCodigo(String codigo) {
        // Selecting only codigo is enough, because just the row count is used.
        final Cursor cursor = db.rawQuery("select " + CODIGO + " from " + TABELA + " WHERE " + CODIGO + "=?", new String[]{String.valueOf(codigo)});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public String getMotivo(String codigo) {
        final Cursor cursor = db.rawQuery("select " + MOTIVO + " from " + TABELA + " " +
                "where " + CODIGO + "=?", new String[]{String.valueOf(codigo)});
        try {
            // codigo is not unique in the schema, so when several rows match, the first row SQLite
            // returns supplies the motivo; no match gives "".
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                return cursor.getString(cursor.getColumnIndexOrThrow(MOTIVO));
            }
            return "";
        } finally {
            cursor.close();
        }
    }


}
