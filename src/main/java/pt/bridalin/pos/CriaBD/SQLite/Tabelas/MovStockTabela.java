/*
 * Maps stock movements to and from the SQLite table mov_stock for the shared Tabela machinery.
 * cria builds the table, createObject turns a cursor row into a MovStock through MovStockBuilder,
 * and getContentValues turns a MovStock back into a row. The other overrides give the base class
 * its key column, its code column (nrordem) and its service endpoint. They also split the data per
 * year, so the import loops over years and each request carries the year. The query helpers return
 * open cursors over movements, some joined to stores, products and movement types, and the caller
 * must close each one.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.MovStock;
import pt.bridalin.pos.CriaBD.SQLite.Class.Objeto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Propri;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.MovStockBuilder;
import pt.bridalin.pos.DadosApp;

public class MovStockTabela extends Tabela<MovStock> {

    public static final String TABLE = "mov_stock";
    public static String CHAVE = "_id";
    public static String CODIGO_PRODUTO = "codigoProduto";
    public static String PROPRI = "propri";
    public static String LOCALE = "locale";
    public static String LOCALS = "locals";
    public static String MOV = "mov";
    public static String SERIE = "serie";
    public static String NRDOC = "nrdoc";
    public static String QT = "qt";
    public static String VALORU = "valoru";
    public static String PROTEC = "protec";
    public static String NRORDEM = "nrordem";
    public static String DATA = "data";

    public MovStockTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean cria) {
        // qt must be strictly positive, so the CHECK rejects any row with a zero or negative
        // quantity. locale and locals both reference lojas, one for the entry store and one for
        // the exit store, and SQLite enforces these foreign keys only when the connection turns
        // them on. data falls back to the insert time when no value is given.
        db.execSQL("create table if not exists " + getNomeTabela() + " (" +
                CHAVE + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                CODIGO_PRODUTO + " text NOT NULL," +
                PROPRI + " text," +
                LOCALE + " text," +
                LOCALS + " text," +
                MOV + " text NOT NULL," +
                SERIE + " integer," +
                NRDOC + " text," +
                QT + " real CHECK(" + QT + ">0)," +
                VALORU + " real," +
                PROTEC + " integer, " +
                NRORDEM + " text," +
                DATA + " DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
                syncStatment +
                ", FOREIGN KEY (" + CODIGO_PRODUTO + ") REFERENCES produtos(codigo)," +
                "FOREIGN KEY (" + LOCALE + ") REFERENCES lojas(" + LojasTabela.CODIGO + ")," +
                "FOREIGN KEY (" + LOCALS + ") REFERENCES lojas(" + LojasTabela.CODIGO + "))"
        );
    }

    @Override
    public TypeToken getTypeToken() {
        // The anonymous subclass keeps the generic List<MovStock> type at runtime, so Gson can
        // read a JSON array into movements.
        return new TypeToken<List<MovStock>>() {
        };
    }

    @Override
    public String getNomeTabela() {
        return TABLE;
    }

    @Override
    protected void setChave(String chave, MovStock o) {
        // The key arrives as text, and a non-numeric string throws NumberFormatException.
        o.setId(Long.parseLong(chave));
    }

    @Override
    public String getChave() {
        return CHAVE;
    }

    @Override
    protected MovStock createObject(Cursor cursor, boolean isFromServidor) {
        int indexNrDoc = cursor.getColumnIndexOrThrow(NRDOC);

        // Every column is looked up by name, so a cursor missing any of these columns throws
        // IllegalArgumentException. A null serie or protec reads back as 0 through getInt. This
        // matches getContentValues, which stores a serie of 0 or less as null.
        return new MovStockBuilder()
                .setPropri(cursor.getString(cursor.getColumnIndexOrThrow(PROPRI)))
                .setNrordem(cursor.getString(cursor.getColumnIndexOrThrow(NRORDEM)))
                .setData(DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATA))))
                .setSerie(cursor.getInt(cursor.getColumnIndexOrThrow(SERIE)))
                .setNrdoc(cursor.getString(indexNrDoc))
                .setProtec(cursor.getInt(cursor.getColumnIndexOrThrow(PROTEC)))
                .setQt(cursor.getDouble(cursor.getColumnIndexOrThrow(QT)))
                .setValoru(cursor.getDouble(cursor.getColumnIndexOrThrow(VALORU)))
                .setCodigoProduto(cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_PRODUTO)))
                .setLojaEntradaCodigo(cursor.getString(cursor.getColumnIndexOrThrow(LOCALE)))
                .setLojaSaidaCodigo(cursor.getString(cursor.getColumnIndexOrThrow(LOCALS)))
                .setCodigoTipoMovimentoStock(cursor.getString(cursor.getColumnIndexOrThrow(MOV)))
                .setId(cursor.getLong(cursor.getColumnIndexOrThrow(CHAVE))).createMovStock();
    }

    @Override
    public String getChave(MovStock o) {
        return String.valueOf(o.getId());
    }

    @Override
    public String getEndpoint() {
        return "/MovimentosStockService.svc/";
    }

    @Override
    protected String getCodigo() {
        // The base class identifies movements by the text column nrordem rather than by a
        // formatted numeric code, so getFormatoCodigo below gives no DecimalFormat.
        return NRORDEM;
    }

    @Override
    public String getCodigo(MovStock o) {
        return o.getNrordem();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    protected ContentValues getContentValues(MovStock movStock) {
        ContentValues cv = super.getContentValues(movStock);
        // getData must be non-null. It is written in the SQLite date-time pattern so that
        // DadosApp.getDate can parse it back in createObject.
        cv.put(DATA, DadosApp.FORMATO_DATA_HORA_SQLITE.format(movStock.getData()));
        cv.put(CODIGO_PRODUTO, movStock.getProduto() != null ? movStock.getProduto().getCodigo() : null);
        cv.put(PROPRI, movStock.getPropri());
        // A store code is put only when it is present and non-empty. Otherwise an insert leaves
        // locale or locals null instead of storing an empty string that matches no store.
        if (movStock.getArmazemEntrada() != null && !TextUtils.isEmpty(movStock.getArmazemEntrada().getCodigo()))
            cv.put(LOCALE, movStock.getArmazemEntrada().getCodigo());
        if (movStock.getArmazemSaida() != null && !TextUtils.isEmpty(movStock.getArmazemSaida().getCodigo()))
            cv.put(LOCALS, movStock.getArmazemSaida().getCodigo());
        // The movement type is required: a null type throws here, and mov is NOT NULL in the
        // table.
        cv.put(MOV, movStock.getTipoMovimentosStock().getCodigo());
        // A serie of 0 or less is stored as null. For example, serie 0 becomes null and serie 3
        // stays 3.
        cv.put(SERIE, movStock.getSerie() > 0 ? movStock.getSerie() : null);
        cv.put(NRDOC, movStock.getNrdoc());
        cv.put(QT, movStock.getQt());
        cv.put(VALORU, movStock.getValoru());
        cv.put(PROTEC, movStock.getProtec());
        cv.put(NRORDEM, movStock.getNrordem());
        return cv;
    }

    /**
     * Lists every movement joined to four tables: its exit store (lojas, matching locals against
     * the full store code), its entry store (lojas2, via locale), its product and its movement
     * type. The LEFT JOINs keep movements that have no matching store, product or type, and the
     * joined columns are then null. The caller must close the cursor.
     */
    public Cursor getDados() {
        return db.query(getNomeTabela() + " LEFT JOIN lojas ON " + LOCALS + " = " + LojasTabela.CODIGO_COMPLETO +
                        " LEFT JOIN lojas AS lojas2 ON " + LOCALE + " = lojas2." + LojasTabela.CODIGO +
                        " LEFT JOIN produtos ON " + CODIGO_PRODUTO + " = produtos.codigo" +
                        " LEFT JOIN tipomsto ON " + MOV + " = tipomsto.codigo",
                new String[]{
                        MovStockTabela.DATA,
                        MovStockTabela.PROPRI,
                        MovStockTabela.MOV,
                        MovStockTabela.NRDOC,
                        MovStockTabela.QT,
                        LojasTabela.DESCRICAO_COMPLETA + " AS " + LojasTabela.ALIAS_ARMAZEM_SAIDA,
                        "lojas2." + LojasTabela.DESCRICAO + " AS armazem_entrada",
                        LojasTabela.CODIGO_COMPLETO + " AS " + LojasTabela.ALIAS_CODIGO_SAIDA,
                        "lojas2." + LojasTabela.CODIGO + " AS " + LojasTabela.ALIAS_CODIGO_ENTRADA,
                        "produtos.codigo",
                        "Unidade",
                        "tipomsto.codigo",
                        "tipomsto.descri",
                }, null,
                null, null, null, null, null);
    }

    public Cursor getDados(Produtos produtos) {
        // Uses the same joins but keeps only one product code, and compares store codes
        // case-insensitively with COLLATE NOCASE. It also adds raw columns (nrordem, protec,
        // serie, valoru and both store codes) so a full movement can be rebuilt from a row.
        return db.query(getNomeTabela() + " LEFT JOIN lojas ON " + LOCALS + " = " + LojasTabela.CODIGO_COMPLETO +
                        " COLLATE NOCASE LEFT JOIN lojas AS lojas2 ON " + LOCALE + " = lojas2." + LojasTabela.CODIGO + " COLLATE NOCASE" +
                        " LEFT JOIN produtos ON " + CODIGO_PRODUTO + " = produtos.codigo" +
                        " LEFT JOIN tipomsto ON " + MOV + " = tipomsto.codigo",
                new String[]{
                        MovStockTabela.DATA,
                        MovStockTabela.PROPRI,
                        MovStockTabela.MOV,
                        MovStockTabela.NRORDEM,
                        MovStockTabela.NRDOC,
                        MovStockTabela.PROTEC,
                        MovStockTabela.SERIE,
                        MovStockTabela.VALORU,
                        MovStockTabela.QT,
                        MovStockTabela.LOCALE,
                        MovStockTabela.LOCALS,
                        LojasTabela.DESCRICAO_COMPLETA + " AS " + LojasTabela.ALIAS_ARMAZEM_SAIDA,
                        "lojas2." + LojasTabela.DESCRICAO + " AS armazem_entrada",
                        LojasTabela.CODIGO_COMPLETO + " AS " + LojasTabela.ALIAS_CODIGO_SAIDA,
                        "lojas2." + LojasTabela.CODIGO + " AS " + LojasTabela.ALIAS_CODIGO_ENTRADA,
                        "produtos.codigo",
                        "Unidade",
                        "tipomsto.codigo",
                        "tipomsto.descri",
                }, CODIGO_PRODUTO + "=?",
                new String[]{produtos.getCodigo()}, null, null, null, null);
    }

    public boolean existePropri(Propri propri) {
        // True when any movement exists for this product code with a propri equal to the
        // description. The cursor is closed before returning.
        Cursor dadosProp = db.rawQuery("select * from " + getNomeTabela() + " where " +
                CODIGO_PRODUTO + "=? and " + PROPRI + "=?",
                new String[]{String.valueOf(propri.getCodigo()), String.valueOf(propri.getDescri())});
        try {
            return dadosProp.getCount() > 0;
        } finally {
            dadosProp.close();
        }
    }

    public Cursor getProdCodigo(String cod) {
        // nrordem is text, so rows are ordered lexically: "10" sorts before "9". The caller must
        // close the cursor.
        return db.rawQuery("select * from " + getNomeTabela() + " where " +
                CODIGO_PRODUTO + "=? order by " + NRORDEM, new String[]{String.valueOf(cod)});
    }

    public Cursor getProdData(String data) {
        // data is compared as exact text, so the argument must match the string that
        // getContentValues wrote, time part included.
        return db.rawQuery("select * from " + getNomeTabela() + " where " +
                DATA + "=? order by " + NRORDEM, new String[]{String.valueOf(data)});
    }

    public Cursor getProdDataCod(String data, String cod) {
        return db.rawQuery("select * from " + getNomeTabela() + " where " +
                DATA + "=? and " +
                CODIGO_PRODUTO + "=? order by " + NRORDEM,
                new String[]{String.valueOf(data), String.valueOf(cod)});
    }

    public boolean insertStock(MovStock nomeObjeto) {
        // insert returns -1 when it fails, which becomes false here. It fails, for example, when
        // qt is not above zero or when mov or codigoProduto is null.
        return db.insert(getNomeTabela(), null, getContentValues(nomeObjeto)) != -1;
    }

    @Override
    public Date getUltimaAtualizacao(MovStock o) {
        // Cuts the movement's timestamp back to the start of the same day in the device's default
        // time zone, so 14:35:20 becomes 00:00:00. Only the hour, minute and second fields are
        // reset.
        Date data = o.getData();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(data);
        int ano = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH);
        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(ano, mes, dia, 0, 0, 0);
        return calendar.getTime();
    }

    @Override
    protected int getDb(Objeto o) {
        // The cast assumes every object passed here is a MovStock. The result is getAnoQuery
        // applied to the movement's date.
        return getAnoQuery(((MovStock) o).getData());
    }

    // Appends the year to the base query parameters
    @Override
    public String[][] getQueryParameters(String key, SharedPreferences pref, int ano, String[][] parametros) {
        // Example: if the base class returns two pairs, the result holds those two pairs followed
        // by {"ano", ano}. The existing rows are copied by reference into a new array that is one
        // element longer.
        parametros = super.getQueryParameters(key, pref, ano, parametros);
        String[][] parametrosAtuais = {
                {"ano", String.valueOf(ano)},
        };
        String[][] newParametros = new String[parametros.length + 1][];
        System.arraycopy(parametros, 0, newParametros, 0, parametros.length);
        System.arraycopy(parametrosAtuais, 0, newParametros, parametros.length, 1);
        return newParametros;
    }

    @Override
    public void importaTabela(String url, String userPass, SharedPreferences pref, SharedPreferences.Editor editor, int ano, Context context, ViewGroup layoutMensagem, int[] anos, String[][] parametros) throws IOException, JSONException {
        // Runs the base import once for each entry in anos and passes that year in place of ano,
        // which is otherwise unused. An empty anos array imports nothing, and an exception in one
        // year stops the years after it.
        for (int anoAtual : anos) {
            super.importaTabela(url, userPass, pref, editor, anoAtual, context, layoutMensagem, anos, parametros);
        }
    }
}
