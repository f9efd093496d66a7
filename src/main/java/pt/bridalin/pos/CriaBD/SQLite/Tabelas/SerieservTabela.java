/*
 * Stores Serieserv records in the standalone SQLite table serieserv, outside the Tabela base and
 * its sync columns. cria creates the table, and adicionaSerieserv inserts one record through
 * getContentValues. selecionaSeriesServ reads every row back through retornaSerieServ, which maps
 * the columns to the Serieserv constructor in a fixed order.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Serieserv;

public class SerieservTabela {
    public static final String TABELA = "serieserv";

    public static final String ID = "id";
    public static final String NUMERO = "numero";
    public static final String DATA = "data";
    public static final String CLIENTE = "cliente";
    public static final String DESCRI = "descri";
    public static final String NSERIE = "nserie";
    public static final String REF = "ref";
    public static final String MARCA = "marca";
    public static final String MODELO = "modelo";
    public static final String ANTERIOR = "anterior";
    public static final String OBS = "obs";
    public static final String UNICO = "unico";
    public static final String KMVEI = "kmvei";
    /**
     * The database is handed in by the caller, and this class never opens or closes it.
     */
    SQLiteDatabase db;

    public SerieservTabela(SQLiteDatabase db) {
        this.db = db;
    }

    public void cria() {
        // Only NUMERO is required. ID is an autoincrement key, so SQLite assigns it.
        db.execSQL("create table if not exists " + TABELA + " (" + ID + " integer primary key autoincrement," + NUMERO + " integer not null," + DATA + " text," + CLIENTE + " text," + DESCRI + " text," + NSERIE + " text," + REF + " text," + MARCA + " text," + MODELO + " text," + ANTERIOR + " text," + OBS + " text," + UNICO + " text," + KMVEI + " integer)");
    }

    protected ContentValues getContentValues(Serieserv dados) {
        ContentValues cv = new ContentValues();

        // ID is not put, so each insert gets a new key even if the object carries one.
        cv.put(NUMERO, dados.getNumero());
        cv.put(DATA, dados.getData());
        cv.put(CLIENTE, dados.getCliente());
        cv.put(DESCRI, dados.getDescri());
        cv.put(NSERIE, dados.getNserie());
        cv.put(REF, dados.getRef());
        cv.put(MARCA, dados.getMarca());
        cv.put(MODELO, dados.getModelo());
        cv.put(ANTERIOR, dados.getAnterior());
        cv.put(OBS, dados.getObs());
        cv.put(UNICO, dados.getUnico());
        cv.put(KMVEI, dados.getKmvei());

        return cv;
    }

    public List<Serieserv> selecionaSeriesServ() {
        List<Serieserv> serieserv = new ArrayList<>();
        String select = "select * from " + TABELA;
        // Rows come in SQLite's scan order, since no ORDER BY is given. An empty table gives an
        // empty list, never null.
        Cursor cursor = db.rawQuery(select, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Serieserv s = retornaSerieServ(cursor);
                serieserv.add(s);
            }
        }
        cursor.close();
        return serieserv;
    }

    private Serieserv retornaSerieServ(Cursor cursor) {
        // Argument order must match the Serieserv constructor: id, numero, data, cliente, descri,
        // nserie, ref, marca, modelo, anterior, obs, unico, kmvei. A missing column throws
        // IllegalArgumentException.
        return new Serieserv(cursor.getInt(cursor.getColumnIndexOrThrow(ID)), cursor.getInt(cursor.getColumnIndexOrThrow(NUMERO)), cursor.getString(cursor.getColumnIndexOrThrow(DATA)), cursor.getString(cursor.getColumnIndexOrThrow(CLIENTE)), cursor.getString(cursor.getColumnIndexOrThrow(DESCRI)), cursor.getString(cursor.getColumnIndexOrThrow(NSERIE)), cursor.getString(cursor.getColumnIndexOrThrow(REF)), cursor.getString(cursor.getColumnIndexOrThrow(MARCA)), cursor.getString(cursor.getColumnIndexOrThrow(MODELO)), cursor.getString(cursor.getColumnIndexOrThrow(ANTERIOR)), cursor.getString(cursor.getColumnIndexOrThrow(OBS)), cursor.getString(cursor.getColumnIndexOrThrow(UNICO)), cursor.getInt(cursor.getColumnIndexOrThrow(KMVEI)));
    }

    public Boolean adicionaSerieserv(Serieserv serieserv) {
        long result = db.insert(TABELA, null, getContentValues(serieserv));
        // insert returns the new row id or -1 on failure, so any id of 0 or more counts as
        // success.
        return result > -1;
    }
}
