/*
 * Maps countries to the SQLite table paises for the shared Tabela machinery and adds a few direct
 * queries. Each row has an autoincrement integer id used as the key and a unique text code used as
 * the business code. createObject and getContentValues convert between rows and Paises, and the
 * sync flag comes from the base SYNCHRONIZED column.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Paises;

public class PaisesTabela extends Tabela<Paises> {

    public static final String TABLE = "paises";
    public static final String DESCRI = "descri";
    public static final String COD = "codigo";
    public static final String ID = "id";

    public PaisesTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean cria) {
        // codigo is UNIQUE NOT NULL, so a second country with the same code fails to insert and
        // insertPais then returns false.
        db.execSQL("create table if not exists " + getNomeTabela() + " (" + ID + " integer primary key autoincrement, " + COD + " text UNIQUE NOT NULL," + DESCRI + " text, " + syncStatment + " )");
    }

    @Override
    public String getNomeTabela() {
        return TABLE;
    }

    @Override
    protected void setChave(String chave, Paises o) {
        // The key text must fit in an int, otherwise parseInt throws NumberFormatException.
        o.setId(Integer.parseInt(chave));
    }

    @Override
    protected ContentValues getContentValues(Paises paises) {
        ContentValues cv = super.getContentValues(paises);
        cv.put(COD, paises.getCod());
        cv.put(DESCRI, paises.getDescri());

        return cv;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Paises>>() {
        };
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    protected Paises createObject(Cursor cursor, boolean isFromServidor) {
        // A SYNCHRONIZED value above zero counts as synchronised, and 0 or null counts as not.
        return new Paises(
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COD)),
                cursor.getString(cursor.getColumnIndexOrThrow(DESCRI)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0
        );
    }

    @Override
    public String getChave(Paises o) {
        return String.valueOf(o.getId());
    }

    @Override
    public String getEndpoint() {
        return "/PaisesService.svc/";
    }

    @Override
    protected String getCodigo() {
        return COD;
    }

    @Override
    public String getCodigo(Paises o) {
        return o.getCod();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    protected boolean isAtualizado(Paises paises, Paises objeto) {
        // Every pair of countries is reported as up to date, whatever their contents.
        return true;
    }

    public boolean insertPais(Paises nomeObjeto) {
        return db.insert(getNomeTabela(), null, getContentValues(nomeObjeto)) != -1;
    }

    public Cursor getPaisDescri(String cod) {
        // Returns only the descri column. The cursor is empty when no country has that code.
        return db.rawQuery("select " + DESCRI + " from " + getNomeTabela() + " where " + COD + "=?", new String[]{String.valueOf(cod)});
    }

    public Cursor getAllPaises() {
        return db.rawQuery("select * from " + getNomeTabela(), null);
    }

    public boolean deletePais(String codigo) {
        return db.delete(getNomeTabela(), COD + "=?", new String[]{String.valueOf(codigo)}) >= 0;
    }

    public boolean updatePais(Paises pais, String codigo) {
        // Rows are matched by the codigo argument, not by pais.getCod(), so this call can also
        // change a country's code.
        return db.update(getNomeTabela(), getContentValues(pais), COD + "=?", new String[]{String.valueOf(codigo)}) != -1;
    }
}
