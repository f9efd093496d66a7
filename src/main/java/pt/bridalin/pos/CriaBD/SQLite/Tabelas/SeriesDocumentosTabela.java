/*
 * Maps document series to the SQLite table series_documentos. Each row holds a positive, unique
 * series number, a start and end date, the DOCUMENTO_MANUAL and IVA_CAIXA flags, notes, an ESTADO
 * state and a VALIDACAO text. Rows are written through getContentValues and read back through
 * createObject, while super.getContentValues and syncStatment from Tabela supply the sync columns.
 * The per-document counters of a series live in SeriesTabela and are linked by the series number,
 * not by _id: importaObjeto imports them after the parent, and getObjeto attaches them after
 * loading it. getSerieDocumentos picks the active series whose date range covers a given day.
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
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Series;
import pt.bridalin.pos.DadosApp;

public class SeriesDocumentosTabela extends Tabela<SerieDocumentos> {

    /**
     * Relative service path returned by getEndpoint. SeriesTabela returns null there, and its rows
     * arrive nested in this table's import.
     */
    public static final String ENDPOINT = "/LseriesService.svc/";
    public static final String TABELA = "series_documentos";
    public static String ID = "_id";
    public static final String CHAVE_COMPLETA = TABELA + "." + ID;
    public static String SERIE = "serie";
    public static String INICIO = "inicio";
    public static String FIM = "fim";
    public static String DOCUMENTO_MANUAL = "documento_manual";
    public static String IVA_CAIXA = "iva_caixa";
    public static String OBSERVACOES = "observacoes";
    public static String ESTADO = "estado";
    public static String VALIDACAO = "validacao";

    public SeriesDocumentosTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean debug) {
        // SERIE is the business key: UNIQUE, NOT NULL and above zero, so SQLite rejects 0 or a
        // duplicate number. ESTADO defaults to 1, the value that getSerieDocumentos and
        // getSeriesAtivas treat as active. syncStatment inserts the sync columns defined in
        // Tabela.
        db.execSQL("create table if not exists " + TABELA + " (" +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SERIE + " INTEGER UNIQUE NOT NULL CHECK (" + SERIE + " >0), " +
                INICIO + " TEXT NOT NULL, " +
                FIM + " TEXT NOT NULL, " +
                DOCUMENTO_MANUAL + " INTEGER NOT NULL DEFAULT 0, " +
                IVA_CAIXA + " INTEGER NOT NULL DEFAULT 0, " +
                OBSERVACOES + " TEXT, " +
                syncStatment + "," + ESTADO + " integer default 1," + VALIDACAO + " text default ''" +
                ")");
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    @Override
    protected ContentValues getContentValues(SerieDocumentos dados) {
        ContentValues cv = super.getContentValues(dados);
        cv.put(SERIE, dados.getSerie());
        // A null date is written as SQL NULL, which the NOT NULL INICIO and FIM columns reject, so
        // such a row cannot be stored.
        cv.put(INICIO, dados.getInicio() != null ? DadosApp.FORMATO_DATA_SQLITE.format(dados.getInicio()) : null);
        cv.put(FIM, dados.getFim() != null ? DadosApp.FORMATO_DATA_SQLITE.format(dados.getFim()) : null);
        cv.put(DOCUMENTO_MANUAL, dados.getDocumentoManual());
        cv.put(IVA_CAIXA, dados.getIvaCaixa());
        cv.put(OBSERVACOES, dados.getObservacoes());
        // VALIDACAO is always written empty, whatever the object holds, so every insert and every
        // atualizaSerie clears any stored value.
        cv.put(VALIDACAO, "");
        cv.put(ESTADO, dados.getEstado());
        return cv;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<SerieDocumentos>>() {
        };
    }

    @Override
    public Class<SerieDocumentos> getType() {
        return SerieDocumentos.class;
    }

    @Override
    public int importaObjeto(SerieDocumentos dado, Context context, String compressCheckSum, String checkSum, int[] rowsAffected, SharedPreferences sharedPreferences, SharedPreferences.Editor mPreferencesEditor, ViewGroup container) throws IOException, JSONException {
        // The base import handles the parent row first. The child counters follow, each passed a
        // null Context.
        super.importaObjeto(dado, context, compressCheckSum, checkSum, rowsAffected, sharedPreferences, mPreferencesEditor, container);
        // The end date is read only when present, so a null end date does not stop the child
        // series from being imported.
        if (dado.getFim() != null) dado.getFim().getTime();
        // Child counters go through a fresh SeriesTabela on the same SQLiteDatabase. They are
        // matched there by their doc and serie pair.
        if (CollectionUtils.isNotEmpty(dado.getSeries())) {
            SeriesTabela seriesTabela = new SeriesTabela(db);
            for (Series series : dado.getSeries()) {
                seriesTabela.importaObjeto(series, null, compressCheckSum, checkSum, rowsAffected, sharedPreferences, mPreferencesEditor, container);
            }
        }
        // Returns 0 regardless of what super.importaObjeto returned.
        return 0;
    }

    @Override
    protected SerieDocumentos createObject(Cursor cursor, boolean exportar) {
        // Dates go through DadosApp.getDate, and the synchronized flag is true for any
        // SYNCHRONIZED value above 0. The cursor must carry all these columns, ESTADO and
        // VALIDACAO included, or getColumnIndexOrThrow throws IllegalArgumentException.
        return new SerieDocumentos(
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SERIE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(DOCUMENTO_MANUAL)),
                cursor.getInt(cursor.getColumnIndexOrThrow(IVA_CAIXA)),
                DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(INICIO))),
                DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(FIM))),
                cursor.getString(cursor.getColumnIndexOrThrow(OBSERVACOES)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO)),
                cursor.getString(cursor.getColumnIndexOrThrow(VALIDACAO)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0);
    }

    @Override
    public SerieDocumentos getObjeto(SerieDocumentos dados) {
        // Counters are matched on the series number column, not on _id. A row found with serie 3
        // therefore gets every series-table row whose serie is 3, for every doc value.
        dados = super.getObjeto(dados);
        if (dados != null) {
            dados.setSeries(new SeriesTabela(db).getDados(null, SERIE + "=?", new String[]{String.valueOf(dados.getSerie())}, false, null));
        }
        return dados;
    }

    @Override
    protected void setChave(String chave, SerieDocumentos dado) {
        // The key text must be a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        dado.setId(Integer.parseInt(chave));
    }

    @Override
    public String getChave(SerieDocumentos serieDocumentos) {
        return String.valueOf(serieDocumentos.getId());
    }

    @Override
    public String getEndpoint() {
        return ENDPOINT;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    protected String getCodigo() {
        // The series number, not _id, serves as this table's code column.
        return SERIE;
    }

    @Override
    public String getCodigo(SerieDocumentos dados) {
        return String.valueOf(dados.getSerie());
    }

    /**
     * Returns the first active row (ESTADO 1, as getSeriesAtivas) whose start date is on or before
     * the given date and whose end date is on or after it, or null if there is none. With no
     * ORDER BY the row chosen among several matches is up to SQLite. The comparison is textual,
     * so it only orders correctly if FORMATO_DATA_SQLITE sorts lexically. The synchronized flag is
     * always built as false.
     */
    public SerieDocumentos getSerieDocumentos(Date data) throws ParseException {
        // SYNCHRONIZED is not selected, which is why the object below is built with false.
        String[] cols = new String[] {ID, SERIE, INICIO, FIM, DOCUMENTO_MANUAL, IVA_CAIXA, OBSERVACOES, ESTADO, VALIDACAO};
        // The same formatted day is bound twice, once for each bound of the range.
        String dia = DadosApp.FORMATO_DATA_SQLITE.format(data);
        Cursor cursor = db.query(TABELA, cols, "? >= " + INICIO + " and ? <= " + FIM + " and " + ESTADO + "=?", new String[] {dia, dia, "1"}, null, null, null, null);
        try {
        if (cursor.moveToNext()) {
            // A null or empty stored date becomes a null Date. Any other text that
            // FORMATO_DATA_SQLITE cannot parse throws ParseException out of the method, and the
            // finally block still closes the cursor.
            Date dtInicio = cursor.getString(cursor.getColumnIndexOrThrow(INICIO)) != null && !cursor.getString(cursor.getColumnIndexOrThrow(INICIO)).isEmpty() ? DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(INICIO))) : null;
            Date dtFim = cursor.getString(cursor.getColumnIndexOrThrow(FIM)) != null && !cursor.getString(cursor.getColumnIndexOrThrow(FIM)).isEmpty() ? DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(FIM))) : null;
            return new SerieDocumentos(
                    cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(SERIE)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(DOCUMENTO_MANUAL)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(IVA_CAIXA)),
                    dtInicio,
                    dtFim,
                    cursor.getString(cursor.getColumnIndexOrThrow(OBSERVACOES)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(VALIDACAO)),
                    false);
        }
        return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every row, active or not, and the caller owns the cursor and must close it.
     */
    public Cursor getSeriesDocs() {
        String sql;
        sql = "Select * from " + TABELA;
        return db.rawQuery(sql, null);
    }

    @Override
    public long insert(SerieDocumentos serieDocumentos) {
        // Writes getContentValues directly. SQLiteDatabase.insert returns the new row id, or -1
        // when a constraint such as the unique SERIE or a null date rejects the row.
        return db.insert(TABELA, null, getContentValues(serieDocumentos));
    }

    public Cursor getSeriesAtivas() {
        // Only rows with ESTADO 1 are returned, and the caller closes the cursor.
        String select = "select * from " + TABELA + " where " + ESTADO + "=1";
        return db.rawQuery(select, null);
    }

    public Cursor getDados() {
        // ESTADO and the sync columns are not selected, so this cursor cannot be fed to
        // createObject, whose getColumnIndexOrThrow would throw.
        String[] cols = new String[]{ID, SERIE, INICIO, FIM, DOCUMENTO_MANUAL, IVA_CAIXA, OBSERVACOES, VALIDACAO};
        return db.query(TABELA, cols, null, null, null, null, null);
    }

    public Cursor getSerie(String serie) {
        // The text argument is bound as a parameter, and SQLite applies the INTEGER column's
        // numeric affinity to it, so "12" matches series 12.
        String select = "select * from " + TABELA + " where " + SERIE + "=?";
        return db.rawQuery(select, new String[]{String.valueOf(serie)});
    }

    public Cursor getSerieID(int id) {
        // The int id is quoted as a text literal, and the INTEGER key's affinity converts it back
        // for the comparison.
        String select = "select * from " + TABELA + " where " + ID + "=" + "'" + id + "'";
        return db.rawQuery(select, null);
    }

    public boolean eliminaSerie(String cod_serie) {
        String[] args = {String.valueOf(cod_serie)};
        // Deletes by series number, not by _id. Only -1 yields false, so deleting no rows still
        // reports true.
        long result = db.delete(TABELA, SERIE + "=?", args);
        if (result == -1)
            return false;
        else
            return true;
    }

    public boolean atualizaSerie(SerieDocumentos serieDocumentos) {
        // Matches on _id and rewrites every column from getContentValues, including the cleared
        // VALIDACAO. An id that matches no row still yields true.
        long result = db.update(TABELA, getContentValues(serieDocumentos), ID + "=" + "'" + serieDocumentos.getId() + "'", null);
        if (result != -1)
            return true;
        else
            return false;
    }

    public boolean atualizaEstado(int estado, int serie) {
        ContentValues cv = new ContentValues();
        cv.put(ESTADO, estado);
        // The serie argument is compared with _id, not with the SERIE column. As in atualizaSerie,
        // an id that matches nothing still yields true.
        long result = db.update(TABELA, cv, ID + "=" + "'" + serie + "'", null);
        if (result != -1)
            return true;
        else
            return false;
    }
}
