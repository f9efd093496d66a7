/*
 * Maps Bancos objects to the SQLite bancos table and back, supplying the schema, column values,
 * row reader, key accessors and service path that the generic Tabela base class works with. The
 * integer codbanco is the row key, assigned by SQLite on insert, while the separate text codigo is
 * a unique code of up to eight characters that is generated when the object has none. Extra raw
 * queries return cursors over all rows, over names only, or over one bank found by key or by name.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.Bancos;
import pt.bridalin.pos.DadosApp;

public class BancosTabela extends Tabela<Bancos> {
    public final static String table = "bancos";
    public final static String codbanco = "codbanco";
    public final static String nome = "nome";
    public final static String depend = "depend";
    public final static String nib = "nib";
    public final static String nrconta= "nrconta";
    public final static String CODIGO = "codigo";
    /**
     * Length of generated codes; the schema's CHECK repeats the value 8 literally, so the two must
     * change together.
     */
    public static final int TAMANHO_CODIGO = 8;

    public BancosTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Bancos>>() {
        };
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String value, Bancos object) {
        // The key arrives as text; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        object.setCodbanco(Integer.parseInt(value));
    }

    @Override
    public void cria(boolean update) {
        // codbanco is left out of getContentValues, so inserts let AUTOINCREMENT assign it; UNIQUE
        // on codigo makes a second row with the same code fail.
        db.execSQL("create table if not exists " + table + " (" +
                codbanco + " integer primary key autoincrement not null, " +
                nome + " text, " +
                depend + " text, " +
                nib + " text, " +
                nrconta + " text, " +
                syncStatment +
                "," + CODIGO+ " TEXT UNIQUE CHECK ( LENGTH(codigo) <= 8)"+
                ")");
    }

    @Override
    protected ContentValues getContentValues(Bancos banco) {
        ContentValues values = new ContentValues();
        values.put(nome, banco.getNome());
        values.put(depend, banco.getDepend());
        values.put(nib, banco.getNib());
        values.put(nrconta, banco.getNrconta());
        // A null, empty or whitespace-only code is replaced by a fresh
        // DadosApp.generateUniqueString(8) value, which is computed on every call even when the
        // object already has a code.
        values.put(CODIGO, StringUtils.defaultIfBlank(banco.getCodigo(), DadosApp.generateUniqueString(TAMANHO_CODIGO)));
        values.put(SYNCHRONIZED, banco.isSynced());
        return values;
    }

    @Override
    protected Bancos createObject(Cursor cursor, boolean appendId) {
        Bancos bancos = new Bancos(cursor.getInt(cursor.getColumnIndexOrThrow(codbanco)),
                cursor.getString(cursor.getColumnIndexOrThrow(nome)),
                cursor.getString(cursor.getColumnIndexOrThrow(depend)),
                cursor.getString(cursor.getColumnIndexOrThrow(nib)),
                cursor.getString(cursor.getColumnIndexOrThrow(nrconta)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0
        );
        bancos.setCodigo(cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)));
        return bancos;
    }

    @Override
    protected String[] getColumnList() {
        // codbanco is aliased as _id, the column name Android's CursorAdapter expects.
        return new String[]{codbanco + " _id", CODIGO, nome};
    }

    @Override
    public String getChave(Bancos object) {
        return String.valueOf(object.getCodbanco());
    }

    @Override
    public String getChave() {
        return codbanco;
    }

    @Override
    public String getEndpoint() {
        return "/BancosService.svc/";
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    @Override
    public String getCodigo(Bancos object) {
        return object.getCodigo();
    }

    public Cursor getDados() {
        String sql = "select * from " + table;
        return db.rawQuery(sql, null);
    }

    public Cursor getNomeBancos(){
        String sql = "select "+ nome +" from " + table;
        return db.rawQuery(sql, null);
    }

    public Cursor getBanco(String cod) {
        String sql = "select * from " + table + " where " + codbanco + " = ?";
        return db.rawQuery(sql, new String[]{String.valueOf(cod)});
    }

    public Cursor getBancoN(String nomeBanco) {
        String sql = "select * from " + table + " where " + nome + " = ?";
        return db.rawQuery(sql, new String[]{String.valueOf(nomeBanco)});
    }

    public boolean insertBanco(Bancos bancos) {
        ContentValues values = getContentValues(bancos);
        long aux = db.insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, for example when the given or generated
        // codigo already exists.
        return aux != -1;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        // Codes here are free text, so no numeric format is given.
        return null;
    }
}
