/*
 * Maps receipt rows between the drecibo SQLite table and DRecibos objects for local storage and
 * for exchange with the receipt service. cria defines the columns, getContentValues writes them
 * and createObject reads them, so the three must change together. Import repeats the base import
 * for each year in anos and adds that year as an ano query parameter. getDb derives a year from
 * the receipt's emission date. The other methods are direct inserts, updates and queries, and
 * those that return a Cursor leave closing it to the caller.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.app.Activity;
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

import pt.bridalin.pos.CriaBD.SQLite.Class.DRecibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Objeto;
import pt.bridalin.pos.DadosApp;

public class DRecibosTabela extends Tabela<DRecibos> {

    public static String DVENDA_ID = "dvendaID";
    public static String ID_CLIENTE = "id_cliente";
    public static String TOTAL_FAC = "total_fac";
    public static String TIPO = "tipo";
    public static String FATURA = "fatura";
    public static String VALOR = "valor";
    public static String DATAEMI = "dataemi";
    public static String SERIE = "serie";
    public static String NRORDEM = "nrordem";
    public static String PRESTACAO = "prestacao";
    public static String ID = "_id";
    public static String NRDOC = "nrdoc";
    public static final String TABLE = "drecibo";

    /**
     * Caps nrordem in the table's CHECK constraint, so an insert with a longer value fails.
     */
    public static final int TAMANHO_NR_ORDEM = 30;

    public DRecibosTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public String getNomeTabela() {
        return TABLE;
    }

    @Override
    protected void setChave(String chave, DRecibos objeto) {
        // A key that is not a whole number makes parseLong throw NumberFormatException.
        objeto.setId(Long.parseLong(chave));
    }

    @Override
    public void cria(boolean novaConexao) {
        // Unlike drecibos, fatura is stored as text here, and id_cliente defaults to an empty
        // string, which getAllRecibos relies on when it filters by client.
        db.execSQL("create table if not exists " + TABLE + " (" +
                ID + " integer primary key autoincrement, " +
                TIPO + " text NOT NULL," +
                SERIE + " integer NOT NULL," +
                NRDOC + " integer NOT NULL," +
                FATURA + " text," +
                DATAEMI + " text," +
                PRESTACAO + " integer," +
                VALOR + " real, " +
                TOTAL_FAC + " real, " +
                NRORDEM + " text UNIQUE NOT NULL CHECK (LENGTH(" + NRORDEM + ") <= " + DRecibosTabela.TAMANHO_NR_ORDEM + ")," +
                ID_CLIENTE + " text default '', " +
                DVENDA_ID + " integer, " +
                syncStatment + " )");
    }

    @Override
    protected ContentValues getContentValues(DRecibos objeto) {
        // Starts from an empty ContentValues and leaves out _id, so an insert gets a fresh id and
        // an update keeps the existing one. The sync flag is written from isSynced.
        ContentValues values = new ContentValues();
        values.put(TIPO, objeto.getTipo());
        values.put(SERIE, objeto.getSerie());
        values.put(NRDOC, objeto.getNrdoc());
        values.put(FATURA, objeto.getFatura());
        // The date is formatted with no null check, so every object written must carry a dataemi.
        values.put(DATAEMI, DadosApp.FORMATO_DATA_SQLITE.format(objeto.getDataemi()));
        values.put(PRESTACAO, objeto.getPrestacao());
        values.put(VALOR, objeto.getValor());
        values.put(TOTAL_FAC, objeto.getTotalFac());
        values.put(NRORDEM, objeto.getNrordem());
        values.put(ID_CLIENTE, objeto.getId_cliente());
        values.put(DVENDA_ID, objeto.getDvendaID());
        values.put(SYNCHRONIZED, objeto.isSynced());
        return values;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<DRecibos>>() {
        };
    }

    @Override
    protected DRecibos createObject(Cursor cursor, boolean getIDxml) {
        // The constructor takes _id last, after the sync flag, which is a different order from
        // DRecibos2.
        return new DRecibos(cursor.getString(cursor.getColumnIndexOrThrow(TIPO)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SERIE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC)),
                cursor.getString(cursor.getColumnIndexOrThrow(FATURA)),
                DadosApp.tryParseDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI))),
                cursor.getInt(cursor.getColumnIndexOrThrow(PRESTACAO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(VALOR)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL_FAC)),
                cursor.getString(cursor.getColumnIndexOrThrow(NRORDEM)),
                cursor.getString(cursor.getColumnIndexOrThrow(ID_CLIENTE)),
                cursor.getInt(cursor.getColumnIndexOrThrow(DVENDA_ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0,
                cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
    }

    @Override
    public void importaTabela(String nrLoja, String tabela, SharedPreferences preferences, SharedPreferences.Editor editor, int ano, Context context, ViewGroup viewGroup, int[] anos, String[][] parametros) throws IOException, JSONException {
        // The ano argument is ignored, and the base import runs for each entry in anos. An empty
        // array imports nothing.
        for (int info : anos)
            super.importaTabela(nrLoja, tabela, preferences, editor, info, context, viewGroup, anos, parametros);
    }

    @Override
    public int importaObjeto(DRecibos objeto, Context context, String nrLoja, String tabela, int[] anos, SharedPreferences preferences, SharedPreferences.Editor editor, ViewGroup viewGroup) throws IOException, JSONException {
        return super.importaObjeto(objeto, context, nrLoja, tabela, anos, preferences, editor, viewGroup);
    }

    @Override
    public String getChave(DRecibos objeto) {
        return String.valueOf(objeto.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/ReciboService.svc/";
    }

    @Override
    protected String getCodigo() {
        return null;
    }

    @Override
    public String getCodigo(DRecibos objeto) {
        return null;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    public Cursor getDados() {
        return db.rawQuery("select * from " + TABLE, null);
    }

    public boolean insereRecibo(DRecibos drecibo) {
        long row = db.insert(TABLE, null, getContentValues(drecibo));
        return row != -1;
    }

    /**
     * Matches by nrdoc only, so every row with that nrdoc is overwritten. Returns true only when
     * at least one row changed.
     */
    public boolean updateRecibo(DRecibos drecibo, String nrdoc) {
        long row = db.update(TABLE, getContentValues(drecibo), NRDOC + "=?", new String[]{String.valueOf(nrdoc)});
        return row > 0;
    }

    /**
     * Only reports whether a row exists. The cursor is closed before returning.
     */
    public boolean existeRecibo(String tipo, String serie, String nrdoc) {
        String query = "select * from " + TABLE + " where " + TIPO + "=? and " + SERIE + "=? and " + NRDOC + "=?";
        Cursor res = db.rawQuery(query, new String[]{String.valueOf(tipo), String.valueOf(serie), String.valueOf(nrdoc)});
        boolean existe = res.getCount() > 0;
        res.close();
        return existe;
    }

    public Cursor getNrRecibo() {
        // Returns only the nrdoc column, in ascending order.
        String query = "select " + NRDOC + " from " + TABLE + " order by " + NRDOC;
        return db.rawQuery(query, null);
    }

    public Cursor getReciboFat(String tipo, int serie, int fatura) {
        // fatura is a text column, and the int is compared as a quoted string.
        String query = "select * from " + TABLE + " where " + TIPO + "=? and " + SERIE + "='" + serie + "' and " + FATURA + "='" + fatura + "'";
        return db.rawQuery(query, new String[]{String.valueOf(tipo)});
    }

    public Cursor getRecibos() {
        // Returns six columns in the fixed order tipo, serie, fatura, nrdoc, valor, dataemi, so
        // callers that read by index depend on this order.
        String query = "select " + TIPO + ", " + SERIE + "," + FATURA + "," + NRDOC + "," + VALOR + "," + DATAEMI + " from " + TABLE;
        return db.rawQuery(query, null);
    }

    public Cursor getRecibosData(String data1, String data2) {
        // Same columns as getRecibos, limited to an inclusive dataemi range compared as text.
        String query = "select " + TIPO + ", " + SERIE + "," + FATURA + "," + NRDOC + "," + VALOR + "," + DATAEMI + " from " + TABLE + " where " + DATAEMI + " between ? and ?";
        return db.rawQuery(query, new String[]{String.valueOf(data1), String.valueOf(data2)});
    }

    public Cursor getAllRecibos(String tipo) {
        // An empty argument returns every row, and any other value is matched against id_cliente.
        String query = tipo.isEmpty() ? "select * from " + TABLE : "select * from " + TABLE + " where " + ID_CLIENTE + "=?";
        return db.rawQuery(query, tipo.isEmpty() ? null : new String[]{tipo});
    }

    @Override
    public String[][] getQueryParameters(String nrLoja, SharedPreferences preferences, int ano, String[][] parametros) {
        // Keeps every base pair and appends {"ano", year} at the end. For example, base {A, B}
        // gives {A, B, {"ano", year}}. This differs from DRecibos2Tabela, which drops the last
        // base pair.
        String[][] parametros_base = super.getQueryParameters(nrLoja, preferences, ano, parametros);
        String[][] last = {{"ano", String.valueOf(ano)}};
        String[][] result = new String[parametros_base.length + 1][];
        System.arraycopy(parametros_base, 0, result, 0, parametros_base.length);
        System.arraycopy(last, 0, result, parametros_base.length, 1);
        return result;
    }

    @Override
    public int exportaObjeto(String servico, String loja, DRecibos objeto, Activity activity, int ter, SQLiteDatabase db) throws Exception {
        return super.exportaObjeto(servico, loja, objeto, activity, ter, db);
    }

    @Override
    protected int getDb(Objeto objeto) {
        // Picks the year from the receipt's emission date via getAnoQuery, so objeto must be a
        // DRecibos, or the cast fails.
        return getAnoQuery(((DRecibos) objeto).getDataemi());
    }
}
