/*
 * Maps Propri1 objects to and from the propri1 table and fills in the hooks that Tabela declares
 * for that type. cria adds Tabela.syncStatment to its own five columns. Key, code and type-token
 * methods work from id and codigo. getEndpoint and getFormatoCodigo return null, and setChave does
 * nothing. The getDados variants return open cursors that the caller must close.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Propri1;

public class Propri1Tabela extends Tabela<Propri1> {

    public static String TABELA = "propri1";

    public static String ID = "id";
    public static String CODIGO = "codigo";
    public static String PROPRI = "propri";
    public static String NOME = "nome";
    public static String DESCRI = "descri";

    /**
     * Holds the same handle that is passed to super, and this class's own SQL uses it.
     */
    SQLiteDatabase db;

    public Propri1Tabela(SQLiteDatabase db) {
        super(db);
        this.db = db;
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    public void cria() {
        db.execSQL("create table if not exists " + TABELA + " ("
                + ID + " integer primary key autoincrement,"
                + CODIGO + " text,"
                + PROPRI + " text,"
                + NOME + " text,"
                + DESCRI + " text"
                + "," + Tabela.syncStatment
                + ")");
    }

    @Override
    protected ContentValues getContentValues(Propri1 propri1) {
        // Starts from an empty ContentValues instead of the base class's values, so only these
        // four columns are written. id is left out, so SQLite assigns it on insert.
        ContentValues values = new ContentValues();
        values.put(CODIGO, propri1.getCodigo());
        values.put(PROPRI, propri1.getPropri());
        values.put(NOME, propri1.getNome());
        values.put(DESCRI, propri1.getDescri());
        return values;
    }

    @Override
    protected Propri1 createObject(Cursor cursor, boolean requestServer) {
        return new Propri1(
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                cursor.getString(cursor.getColumnIndexOrThrow(PROPRI)),
                cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                cursor.getString(cursor.getColumnIndexOrThrow(DESCRI))
        );
    }

    @Override
    public String getEndpoint() {
        return null;
    }

    @Override
    public String getChave(Propri1 propri1) {
        return String.valueOf(propri1.getId());
    }

    @Override
    protected void setChave(String chave, Propri1 object) {
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    @Override
    public String getCodigo(Propri1 object) {
        return object.getCodigo();
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Propri1>>() {
        };
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }


    public boolean insereDados(Propri1 propri1) {
        // insert returns -1 on error, so any row id of 0 or more gives true.
        return db.insert(TABELA, null, getContentValues(propri1)) >= 0;
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + TABELA, null);
    }

    public Cursor getDados(int id) {
        return db.rawQuery("select * from " + TABELA + " where " + ID + "='" + id + "'", null);
    }

    public Cursor getDados(String codigo) {
        // The code is bound as a parameter. String.valueOf on a null String gives the text "null",
        // so a null code matches only rows storing that word, never SQL NULL.
        return db.rawQuery("select * from " + TABELA + " where " + CODIGO + "=?", new String[]{String.valueOf(codigo)});
    }

    public boolean atualizaDados(Propri1 produto) {
        return db.update(TABELA, getContentValues(produto), ID + "='" + produto.getId() + "'", null) > 0;
    }

    public boolean apagaDados(Propri1 propri1) {
        // Removes the row for good. Returns false when no row has the object's id.
        return db.delete(TABELA, ID + "='" + propri1.getId() + "'", null) > 0;
    }

}
