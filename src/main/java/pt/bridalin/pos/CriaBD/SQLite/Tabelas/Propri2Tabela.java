/*
 * Maps Propri2 objects to and from the propri2 table and fills in the hooks that Tabela declares
 * for that type. The table has id, codigo, propri, nome and descri, plus whatever
 * Tabela.syncStatment adds. The object's id serves as its key and codigo as its code. getEndpoint
 * and getFormatoCodigo return null, and setChave ignores its input. The direct CRUD methods work
 * on the same handle given to super, and the getDados variants hand back cursors the caller must
 * close.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Propri2;

public class Propri2Tabela extends Tabela<Propri2> {

    public static String TABELA = "propri2";

    public static String ID = "id";
    public static String CODIGO = "codigo";
    public static String PROPRI = "propri";
    public static String NOME = "nome";
    public static String DESCRI = "descri";

    /**
     * A copy of the constructor's handle, used by every SQL statement in this class.
     */
    SQLiteDatabase db;

    public Propri2Tabela(SQLiteDatabase db) {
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
    protected ContentValues getContentValues(Propri2 propri2) {
        // Built fresh rather than from super.getContentValues, so only codigo, propri, nome and
        // descri are written. id is left for SQLite to assign.
        ContentValues values = new ContentValues();
        values.put(CODIGO, propri2.getCodigo());
        values.put(PROPRI, propri2.getPropri());
        values.put(NOME, propri2.getNome());
        values.put(DESCRI, propri2.getDescri());
        return values;
    }

    @Override
    protected Propri2 createObject(Cursor cursor, boolean requestServer) {
        return new Propri2(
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
    public String getChave(Propri2 propri2) {
        return String.valueOf(propri2.getId());
    }

    @Override
    protected void setChave(String chave, Propri2 object) {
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
    public String getCodigo(Propri2 object) {
        return object.getCodigo();
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Propri2>>() {
        };
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }


    public boolean insereDados(Propri2 propri2) {
        // True for any new row id of 0 or more. False when insert reports -1.
        return db.insert(TABELA, null, getContentValues(propri2)) >= 0;
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + TABELA, null);
    }

    public Cursor getDados(int id) {
        return db.rawQuery("select * from " + TABELA + " where " + ID + "='" + id + "'", null);
    }

    public Cursor getDados(String codigo) {
        // The code is passed as a bound argument. A null code becomes the text "null" through
        // String.valueOf, not a NULL match.
        return db.rawQuery("select * from " + TABELA + " where " + CODIGO + "=?", new String[]{String.valueOf(codigo)});
    }

    public boolean atualizaDados(Propri2 produto) {
        return db.update(TABELA, getContentValues(produto), ID + "='" + produto.getId() + "'", null) > 0;
    }

    public boolean apagaDados(Propri2 propri2) {
        // Physically deletes the row. False when no row had the object's id.
        return db.delete(TABELA, ID + "='" + propri2.getId() + "'", null) > 0;
    }

}
