/*
 * Keeps the running document number and its validation code for each series number and document
 * type, in the SQLite table series. For import, a row's identity is the doc and serie pair,
 * matching the table's UNIQUE constraint, and serie refers to the series number of
 * series_documentos. Rows arrive through SeriesDocumentosTabela.importaObjeto and the base Tabela
 * import, or directly through insertSerie and updateSerie. incrementaSerie advances a pair's
 * number by one. The read helpers return open cursors that the caller must close.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Series;

public class SeriesTabela extends Tabela<Series> {

    public static final String doc = "doc";
    public static final String table = "series";
    public static final String serie = "serie";
    public static final String numero = "numero";
    public static final String cod_validacao = "validacao";
    public static final String ID = "_id";

    public SeriesTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean debug) {
        // UNIQUE(serie, doc) allows one counter per document type in each series. The foreign key
        // names series_documentos.serie, which is UNIQUE there, and SQLite enforces it only when
        // foreign-key support is switched on for the connection.
        db.execSQL("create table if not exists " + table + " (" +
                doc + " text not null, " +
                serie + " INTEGER NOT NULL, " +
                numero + " integer," +
                cod_validacao + " text," +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                syncStatment + ", " +
                "FOREIGN KEY(" + serie + ") REFERENCES " + SeriesDocumentosTabela.TABELA + "(" + SeriesDocumentosTabela.SERIE + "), UNIQUE (" + serie + "," + doc + ")" +
                ")");
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String chave, Series dado) {
        dado.setId(Integer.parseInt(chave));
    }

    @Override
    public ContentValues getContentValues(Series dados) {
        ContentValues cv = super.getContentValues(dados);
        cv.put(doc, dados.getDoc());
        cv.put(serie, dados.getSerie());
        cv.put(numero, dados.getNumero());
        // A null validation code is stored as an empty string, so rows written here hold text
        // rather than NULL.
        cv.put(cod_validacao, dados.getCod_validacao() != null ? dados.getCod_validacao() : "");
        return cv;
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    public String getEndpoint() {
        return null;
    }

    @Override
    protected String getCodigo() {
        return null;
    }

    @Override
    public String getCodigo(Series dados) {
        return null;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Series>>() {
        };
    }

    @Override
    protected Series createObject(Cursor cursor, boolean exportar) {
        return new Series(
                cursor.getString(cursor.getColumnIndexOrThrow(doc)),
                cursor.getInt(cursor.getColumnIndexOrThrow(serie)),
                cursor.getInt(cursor.getColumnIndexOrThrow(numero)),
                cursor.getString(cursor.getColumnIndexOrThrow(cod_validacao)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0);
    }

    @Override
    public String getSelection() {
        // Selects by the natural pair doc and serie instead of _id, and with the UNIQUE constraint
        // at most one row can match. getSelectionArgs must supply its values in this placeholder
        // order.
        return doc + "=? AND " + serie + "=?";
    }

    @Override
    public String[] getSelectionArgs(Series series) {
        return new String[]{series.getDoc(), String.valueOf(series.getSerie())};
    }

    @Override
    public String getChave(Series series) {
        return String.valueOf(series.getId());
    }

    @Override
    protected boolean isAtualizado(Series dado, Series dbObject) {
        // True when the incoming number is not ahead of the stored one. Incoming 5 against stored
        // 7 gives true, equal numbers give true, and 8 against 7 gives false.
        return dado.getNumero() <= dbObject.getNumero();
    }

    public Cursor getSeries() {
        return db.rawQuery("select * from " + table, null);
    }

    public Cursor getNrDoc(String doc, int serie) {
        // serie is an int concatenated into the SQL, while doc is bound as a parameter.
        String select = "select * from " + table + " where " + SeriesTabela.serie + "=" + serie + " and " + SeriesTabela.doc + "=?";
        return db.rawQuery(select, new String[]{String.valueOf(doc)});
    }

    public Cursor getNrSeries() {
        // Returns each series number once, in ascending order. For example, rows with serie 2, 1,
        // 2 give 1 then 2.
        String select = "select distinct " + serie + " from " + table + " order by " + serie;

        return db.rawQuery(select, null);
    }

    @Override
    public int importaObjeto(Series dado, Context context, String compressCheckSum, String checkSum, int[] rowsAffected, SharedPreferences sharedPreferences, SharedPreferences.Editor mPreferencesEditor, ViewGroup container) throws IOException, JSONException {
        return super.importaObjeto(dado, context, compressCheckSum, checkSum, rowsAffected, sharedPreferences, mPreferencesEditor, container);
    }

    public Cursor getSerie(int serieA) {
        // Returns every document-type row of one series.
        String select = "select * from " + table + " where " + serie + "=" + serieA;
        return db.rawQuery(select, null);
    }

    public boolean insertSerie(Series initSerie) {
        // insert returns -1 when a constraint fails, such as a second row for the same serie and
        // doc, and that gives false.
        long result = db.insert(table, null, getContentValues(initSerie));
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * When the incoming validation code is null or empty, the stored one is kept. The lookup uses
     * the same docA/serie row that the update targets.
     */
    public boolean updateSerie(Series mySerie, String docA, int serie) {
        if (mySerie.getCod_validacao() == null || mySerie.getCod_validacao().isEmpty()) {
            // Both values are bound as text, and they still match the INTEGER serie column through
            // its numeric affinity.
            Cursor cursor = db.rawQuery("select " + cod_validacao + " from " + table + " where " + doc + "=? and " + SeriesTabela.serie + "=?", new String[]{String.valueOf(docA), String.valueOf(serie)});
            // No matching row gives an empty code. A stored NULL comes back as null and is turned
            // into "" two lines below.
            String codVal = cursor.getCount() > 0 ? (cursor.moveToNext() ? cursor.getString(cursor.getColumnIndexOrThrow(cod_validacao)) : "") : "";
            cursor.close();
            mySerie.setCod_validacao(codVal != null ? codVal : "");
        }
        // The row is found by docA and serie, but its doc and serie columns are rewritten from
        // mySerie, so differing values move the counter to another pair. An update that matches no
        // row still returns true.
        long result = db.update(table, getContentValues(mySerie), doc + "=? and " + SeriesTabela.serie + "=?", new String[]{String.valueOf(docA), String.valueOf(serie)});
        if (result == -1)
            return false;
        else
            return true;
    }

    public boolean eliminaSerie(String serie_vl) {
        // Removes every document-type counter of that series, and deleting nothing still returns
        // true.
        long result = db.delete(table, serie + "=?", new String[]{String.valueOf(serie_vl)});
        if (result == -1)
            return false;
        else
            return true;

    }

    public boolean incrementaSerie(String docVal, int serie_vl) {
        int newNumber;
        // The counter is read here and then raised by one and written back by _id in a second
        // statement. For example, a stored 41 becomes 42.
        Cursor cursor = db.rawQuery("select _id," + numero + " from " + table + " where " + doc + "=? and " + serie + "=?", new String[]{String.valueOf(docVal), String.valueOf(serie_vl)});
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
            newNumber = cursor.getInt(cursor.getColumnIndexOrThrow(numero)) + 1;
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put(numero, newNumber);
            // True only when the update touched a row. A missing doc and serie pair returns false
            // without writing.
            if (db.update(table, contentValues, ID + "='" + id + "'", null) > 0)
                return true;
            return false;
        }
        cursor.close();
        return false;
    }

}
