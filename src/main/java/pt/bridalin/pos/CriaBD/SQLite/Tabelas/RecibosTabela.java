/*
 * Stores receipts in the SQLite table named by TABELA, converting between Recibos objects and
 * rows, and imports them from a remote service through the Tabela base class. Several
 * near-identical cursor readers rebuild Recibos from rows; retornaRecibo and getReciboID also load
 * each receipt's detail lines with a second query through a DRecibos2Tabela on the same database.
 * Imports run once per year in anos, and each receipt the base class stores then triggers an
 * import of its detail lines, filtered by series and document number. The status setters
 * anulaRecibo, atualizaEstadoParaPago and atualizaHash each write their columns and reset
 * SYNCHRONIZED to 0.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Objeto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.DadosApp;

/**
 * The column names below are shared by the schema in cria, the ContentValues in getContentValues
 * and every cursor reader, so renaming one of them changes all three.
 */
public class RecibosTabela extends Tabela<Recibos> {
    public static final String TABELA = "recibos";
    public static final String ID = "_id";
    public static final String CP = "CP";
    public static final String CONTRIB = "contrib";
    public static final String TOTAL = "total";
    public static final String MOEDA = "moeda";
    /**
     * The schema requires this value to be unique, non-null and at most 10 characters long.
     */
    public static final String UNICO = "unico";
    /**
     * Unique, non-null and at most 30 characters; getCodigo() names this column as the record's
     * code for the base class.
     */
    public static final String NRORDEMC = "nrordemc";
    /**
     * Unique when present and at most 30 characters; NULL is allowed.
     */
    public static final String NRORDEMA = "nrordema";
    public static final String CAIXA = "caixa";
    public static final String CAIXA_PAG = "caixa_pag";
    public static final String BANCO = "banco";
    public static final String AGENCIA = "agencia";
    public static final String DATACH = "datach";
    public static final String OBS = "obs";


    /**
     * Together with NRDOC this forms a unique pair, and insert refuses a second row with the same
     * pair before the database does.
     */
    public static final String SERIE = "serie";
    public static final String NRDOC = "nrdoc";
    /**
     * anulaRecibo writes 2 here, isAtualizado treats 2 as current, and importaObjeto keeps
     * existing detail lines only when the value is 1.
     */
    public static final String SITUACAO = "situacao";
    /**
     * getRecibosPorPagar lists rows with 1, while atualizaEstadoParaPago and the soPagos filter of
     * getRecibosCliente use 2.
     */
    public static final String ESTADO = "estado";
    /**
     * Stored as text in DadosApp.FORMATO_DATA_SQLITE; the date-range queries compare these strings
     * with between, so bounds must be written in the same format to match.
     */
    public static final String DATAEMI = "dataemi";
    public static final String DATAP = "datap";
    public static final String TIPOD = "tipod";
    public static final String NRDOCD = "nrdocd";
    public static final String SERIED = "seried";
    public static final String CODIGO = "codigo";
    public static final String NOME = "nome";
    public static final String MORADA = "morada";
    public static final String LOCALI = "locali";
    public static final String TIPOPAG = "tipopag";
    public static final String CHEQUE = "cheque";
    /**
     * Defaults to the empty string in the schema; getHashAnterior reads it per series.
     */
    public static final String HASH = "hash";
    /**
     * atualizaHash sets this to 1 when it stores a non-empty hash and to 0 otherwise.
     */
    public static final String HASH_CTRL = "hashctrl";

    /**
     * Every query in this class runs on this database, kept by the base class as db.
     */
    public RecibosTabela(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Builds a Recibos from the cursor's current row and fills its detail lines with a second
     * query through a new DRecibos2Tabela on the same database, so callers looping over many rows
     * issue one extra query per row. The cursor must already be positioned on a row. Dates go
     * through DadosApp.getDate, so unlike the other readers here no checked ParseException can
     * reach the caller.
     */
    public static Recibos retornaRecibo(Cursor cursor, SQLiteDatabase db) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // cursor must select every column of this table, as the select * queries here do.
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        int serie = cursor.getInt(cursor.getColumnIndexOrThrow(SERIE));
        int nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC));
        int situacao = cursor.getInt(cursor.getColumnIndexOrThrow(SITUACAO));
        int estado = cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO));
        Date dataemi = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI)));
        Date datap = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAP)));
        String tipod = cursor.getString(cursor.getColumnIndexOrThrow(TIPOD));
        int nrdocd = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOCD));
        int seried = cursor.getInt(cursor.getColumnIndexOrThrow(SERIED));
        String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
        String nome = cursor.getString(cursor.getColumnIndexOrThrow(NOME));
        String morada = cursor.getString(cursor.getColumnIndexOrThrow(MORADA));
        String locali = cursor.getString(cursor.getColumnIndexOrThrow(LOCALI));
        String cp = cursor.getString(cursor.getColumnIndexOrThrow(CP));
        String contrib = cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB));
        String tipopag = cursor.getString(cursor.getColumnIndexOrThrow(TIPOPAG));
        String caixa = cursor.getString(cursor.getColumnIndexOrThrow(CAIXA));
        int caixa_pag = cursor.getInt(cursor.getColumnIndexOrThrow(CAIXA_PAG));
        String cheque = cursor.getString(cursor.getColumnIndexOrThrow(CHEQUE));
        Date datach = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATACH)));
        String banco = cursor.getString(cursor.getColumnIndexOrThrow(BANCO));
        String agencia = cursor.getString(cursor.getColumnIndexOrThrow(AGENCIA));
        String obs = cursor.getString(cursor.getColumnIndexOrThrow(OBS));
        double total = cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL));
        String moeda = cursor.getString(cursor.getColumnIndexOrThrow(MOEDA));
        String unico = cursor.getString(cursor.getColumnIndexOrThrow(UNICO));
        String nrordemc = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMC));
        String nrordema = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMA));
        String hash = cursor.getString(cursor.getColumnIndexOrThrow(HASH));
        int hashCtrl = cursor.getInt(cursor.getColumnIndexOrThrow(HASH_CTRL));
        // Only the exact value 1 counts as synchronized here.
        boolean synchronized_ = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1;
        // The 32 arguments follow the Recibos constructor's order, and every reader in this class
        // passes them in this same order; adding a column means changing each call.
        Recibos recibo = new Recibos(id, serie, nrdoc, situacao, estado, dataemi, datap, tipod, nrdocd, seried, codigo,
                nome, morada, locali, cp, contrib, tipopag, caixa, caixa_pag, cheque, datach, banco, agencia, obs, total,
                moeda, unico, nrordemc, nrordema, hash, hashCtrl, synchronized_);
        // Detail lines are looked up by this receipt's _id.
        DRecibos2Tabela drecibos = new DRecibos2Tabela(db);
        recibo.setDetalhes(drecibos.getReciboID(recibo.getID()));
        return recibo;
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    /**
     * The base class treats NRORDEMC as the code column; getCodigo(Recibos) returns the matching
     * value.
     */
    @Override
    protected String getCodigo() {
        return NRORDEMC;
    }

    /**
     * Creates the table only when it is absent, so an existing table keeps its current columns and
     * constraints. The base class's syncStatment text is spliced in before the final unique
     * (serie, nrdoc) constraint, which makes a duplicate pair fail at the database even when the
     * check in insert is bypassed, as in insereDados.
     */
    @Override
    public void cria(boolean temporaria) {
        db.execSQL("create table if not exists " + TABELA + " (" + ID
                + " integer primary key autoincrement, " + SERIE
                + " integer not null, " + NRDOC + " integer not null, "
                + SITUACAO + " integer, " + ESTADO + " integer, " + DATAEMI
                + " text NOT NULL, " + DATAP + " text, " + TIPOD + " text,"
                + NRDOCD + " integer, " + SERIED + " integer, " + CODIGO
                + " text, " + NOME + " text, " + MORADA + " text, " + LOCALI
                + " text, " + CP + " text, " + CONTRIB + " text, " + TIPOPAG
                + " text, " + CAIXA
                + " text," + CAIXA_PAG + " integer, " + CHEQUE + " text, " + DATACH
                + " text, " + BANCO + " text, " + AGENCIA + " text, " + OBS
                + " text, " + TOTAL + " real, " + MOEDA
                + " text, " + UNICO
                + " TEXT UNIQUE NOT NULL CHECK (LENGTH(" + UNICO + ") <= 10),"
                + NRORDEMC
                + " TEXT UNIQUE NOT NULL CHECK (LENGTH(" + NRORDEMC + ") <= 30),"
                + NRORDEMA
                + " TEXT UNIQUE CHECK (LENGTH(" + NRORDEMA + ") <= 30)," + HASH + " text default '', " + HASH_CTRL
                + " " +
                "integer default '0', " + syncStatment + ", unique (" + SERIE
                + "," + NRDOC + "))");
    }

    /**
     * Starts from the base class's values and adds every column of this table except _id, so the
     * same values serve both insert and update.
     */
    @Override
    protected ContentValues getContentValues(Recibos objeto) {
        ContentValues cv = super.getContentValues(objeto);
        cv.put(SERIE, objeto.getSerie());
        cv.put(NRDOC, objeto.getNrdoc());
        cv.put(SITUACAO, objeto.getSituacao());
        cv.put(ESTADO, objeto.getEstado());
        // A null date is stored as NULL; for dataemi this then fails the NOT NULL constraint when
        // the row is inserted.
        cv.put(DATAEMI, objeto.getDataemi() != null ? DadosApp.FORMATO_DATA_SQLITE.format(objeto.getDataemi()) : null);
        cv.put(DATAP, objeto.getDatap() != null ? DadosApp.FORMATO_DATA_SQLITE.format(objeto.getDatap()) : null);
        cv.put(TIPOD, objeto.getTipod());
        cv.put(NRDOCD, objeto.getNrdocd());
        cv.put(SERIED, objeto.getSeried());
        cv.put(CODIGO, objeto.getCodigo());
        cv.put(NOME, objeto.getNome());
        cv.put(MORADA, objeto.getMorada());
        cv.put(LOCALI, objeto.getLocali());
        cv.put(CP, objeto.getCp());
        cv.put(CONTRIB, objeto.getContrib());
        cv.put(TIPOPAG, objeto.getTipopag());
        // A blank caixa is left out of the values, so an update keeps the stored caixa and an
        // insert leaves the column NULL.
        if (StringUtils.isNotBlank(objeto.getCaixa()))
            cv.put(CAIXA, objeto.getCaixa());
        cv.put(CAIXA_PAG, objeto.getCaixa_pag());
        cv.put(CHEQUE, objeto.getCheque());
        cv.put(DATACH, objeto.getDatach() != null ? DadosApp.FORMATO_DATA_SQLITE.format(objeto.getDatach()) : null);
        cv.put(BANCO, objeto.getBanco());
        cv.put(AGENCIA, objeto.getAgencia());
        cv.put(OBS, objeto.getObs());
        cv.put(TOTAL, objeto.getTotal());
        cv.put(MOEDA, objeto.getMoeda());
        cv.put(UNICO, objeto.getUnico());
        cv.put(NRORDEMC, objeto.getNrordemc());
        cv.put(HASH, objeto.getHash());
        cv.put(HASH_CTRL, objeto.getHash_ctrl());
        // A blank nrordema becomes NULL so the UNIQUE constraint does not clash: two rows holding
        // "" would collide, while SQLite lets any number of rows hold NULL.
        cv.put(NRORDEMA, StringUtils.defaultIfBlank(objeto.getNrordema(), null));
        return cv;
    }

    /**
     * The key value is the local _id as text, paired with getChave(), which names the _id column.
     */
    @Override
    public String getChave(Recibos objeto) {
        return String.valueOf(objeto.getID());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    /**
     * Returned to the base class as this table's service path.
     */
    @Override
    public String getEndpoint() {
        return "/ReciboService.svc/";
    }

    /**
     * A receipt's code is its nrordemc, the column named by getCodigo().
     */
    @Override
    public String getCodigo(Recibos objeto) {
        return objeto.getNrordemc();
    }

    @Override
    protected void setChave(String codigo, Recibos objeto) {
        return;
    }

    /**
     * The anonymous subclass keeps the List<Recibos> type at runtime, so Gson can turn a JSON
     * array into receipts.
     */
    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Recibos>>() {
        };
    }

    /**
     * After the base class handles a receipt, a positive result triggers an import of that
     * receipt's detail lines filtered by series and document number. A result of 0 or less skips
     * the detail step and is returned unchanged, as is a positive one.
     */
    @Override
    public int importaObjeto(Recibos objeto, Context context, String prefUrl, String endpoint,
                             int[] anos, SharedPreferences prefs,
                             SharedPreferences.Editor editor, ViewGroup viewGroup)
            throws IOException, JSONException {
        int resp = super.importaObjeto(objeto, context, prefUrl, endpoint, anos, prefs, editor,
                viewGroup);
        if (resp > 0) {
            // Two name/value pairs become the detail service's filters; series 3, number 17 gives
            // {{"srdoc","3"},{"nrdoc","17"}}.
            String[][] queryParameters = new String[2][];
            queryParameters[0] = new String[]{"srdoc", String.valueOf(objeto.getSerie())};
            queryParameters[1] = new String[]{"nrdoc", String.valueOf(objeto.getNrdoc())};
            DRecibos2Tabela dRecibos2Tabela = new DRecibos2Tabela(db);
            // When situacao is not 1, the local detail lines for this series and number are
            // deleted first, so the imported lines replace them rather than being added next to
            // them; with situacao 1 they are kept.
            if (objeto.getSituacao() != 1)
                dRecibos2Tabela.apaga("srdoc=? AND nrdoc=?",
                        new String[]{String.valueOf(objeto.getSerie()), String.valueOf(objeto.getNrdoc())});
            // The year comes from getAnoQuery(objeto), and the same anos array is passed through
            // to the detail import.
            dRecibos2Tabela.importaTabela(prefUrl, endpoint, prefs, editor, getAnoQuery(objeto),
                    context, viewGroup, anos, queryParameters);
        }
        return resp;
    }

    /**
     * Appends an ano pair after whatever the base class builds, so the year is always the last
     * parameter. If the base returns two pairs, the result has three, the third being {"ano",
     * String.valueOf(ano)}.
     */
    @Override
    public String[][] getQueryParameters(String urlQuery, SharedPreferences prefs, int ano, String[][] queryParameters) {
        String[][] params = super.getQueryParameters(urlQuery, prefs, ano, queryParameters);
        String[][] queryParameters2 = new String[][]{{"ano", String.valueOf(ano)}};
        // The new array is one slot longer; the base pairs are copied first and the ano pair lands
        // in the last slot.
        String[][] newParams = new String[params.length + 1][];
        System.arraycopy(params, 0, newParams, 0, params.length);
        System.arraycopy(queryParameters2, 0, newParams, params.length, queryParameters2.length);
        return newParams;
    }

    /**
     * Runs the base import once for each value in anos, in array order, passing that value as the
     * year; an empty anos imports nothing.
     */
    @Override
    public void importaTabela(String prefUrl, String endpoint, SharedPreferences prefs, SharedPreferences.Editor editor, int ano, Context context, ViewGroup viewGroup, int[] anos, String[][] queryParameters) throws IOException, JSONException {
        for (int d : anos)
            super.importaTabela(prefUrl, endpoint, prefs, editor, d, context, viewGroup, anos,
                    queryParameters);
    }

    /**
     * The year comes from the receipt's emission date through getAnoQuery; the cast throws
     * ClassCastException if the Objeto is not a Recibos.
     */
    @Override
    protected int getDb(Objeto objeto) {
        return getAnoQuery(((Recibos) objeto).getDataemi());
    }

    /**
     * Inserts directly, without the duplicate check in insert; db.insert returns -1 when the row
     * is rejected, for example when the serie and nrdoc pair already exists.
     */
    public long insereDados(Recibos recibo) {
        ContentValues values = getContentValues(recibo);
        return db.insert(TABELA, null, values);
    }

    /**
     * Returns -1 without writing when a row with the same serie and nrdoc already exists, the same
     * value db.insert gives on failure; otherwise defers to the base insert.
     */
    @Override
    public long insert(Recibos objeto) {
        if (existe(SERIE + "=? AND " + NRDOC + "=?", new String[]{String.valueOf(objeto.getSerie()),
                String.valueOf(objeto.getNrdoc())}))
            return -1;
        else
            return super.insert(objeto);
    }

    /**
     * Only the stored row decides: it counts as current when its situacao is 2, whatever the
     * incoming object holds, so a stored row with situacao 1 is never current.
     */
    @Override
    protected boolean isAtualizado(Recibos objeto, Recibos objetoBD) {
        return objetoBD.getSituacao() == 2;
    }

    /**
     * Reads the timestamp saved under the base class's key; it is 0 when nothing was saved yet.
     */
    @Override
    protected long getLastSyncDate(SharedPreferences pref) {
        return pref.getLong(getLastSyncName(), 0);
    }

    /**
     * Row reader for the base class; it loads no detail lines, unlike retornaRecibo, and its date
     * handling comes from DadosApp.getDate.
     */
    @Override
    protected Recibos createObject(Cursor cursor, boolean completo) {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        int serie = cursor.getInt(cursor.getColumnIndexOrThrow(SERIE));
        int nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC));
        int situacao = cursor.getInt(cursor.getColumnIndexOrThrow(SITUACAO));
        int estado = cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO));
        Date dataemi = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI)));
        Date datap = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAP)));
        String tipod = cursor.getString(cursor.getColumnIndexOrThrow(TIPOD));
        int nrdocd = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOCD));
        int seried = cursor.getInt(cursor.getColumnIndexOrThrow(SERIED));
        String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
        String nome = cursor.getString(cursor.getColumnIndexOrThrow(NOME));
        String morada = cursor.getString(cursor.getColumnIndexOrThrow(MORADA));
        String locali = cursor.getString(cursor.getColumnIndexOrThrow(LOCALI));
        String cp = cursor.getString(cursor.getColumnIndexOrThrow(CP));
        String contrib = cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB));
        String tipopag = cursor.getString(cursor.getColumnIndexOrThrow(TIPOPAG));
        String caixa = cursor.getString(cursor.getColumnIndexOrThrow(CAIXA));
        int caixa_pag = cursor.getInt(cursor.getColumnIndexOrThrow(CAIXA_PAG));
        String cheque = cursor.getString(cursor.getColumnIndexOrThrow(CHEQUE));
        Date datach = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATACH)));
        String banco = cursor.getString(cursor.getColumnIndexOrThrow(BANCO));
        String agencia = cursor.getString(cursor.getColumnIndexOrThrow(AGENCIA));
        String obs = cursor.getString(cursor.getColumnIndexOrThrow(OBS));
        double total = cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL));
        String moeda = cursor.getString(cursor.getColumnIndexOrThrow(MOEDA));
        String unico = cursor.getString(cursor.getColumnIndexOrThrow(UNICO));
        String nrordemc = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMC));
        String nrordema = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMA));
        String hash = cursor.getString(cursor.getColumnIndexOrThrow(HASH));
        int hashctrl = cursor.getInt(cursor.getColumnIndexOrThrow(HASH_CTRL));
        // Any positive value counts as synchronized here, not only 1 as in the other readers.
        boolean synchronized_ = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0;
        return new Recibos(id, serie, nrdoc, situacao, estado, dataemi, datap, tipod, nrdocd, seried, codigo, nome,
                morada, locali, cp, contrib, tipopag, caixa, caixa_pag, cheque, datach, banco, agencia, obs, total,
                moeda, unico, nrordemc, nrordema, hash, hashctrl, synchronized_);
    }

    /**
     * Loads one receipt by _id together with its detail lines, or returns null when no row
     * matches. If a date fails to parse, the stack trace is printed and null is returned, because
     * objeto is assigned only after every field has been read. The cursor is closed before
     * returning on both paths.
     */
    public Recibos getReciboID(int reciboID) {
        Cursor cursor = db.rawQuery("select * from " + RecibosTabela.TABELA +
                " where " + ID + "='" + reciboID + "'", null);
        Recibos objeto = null;
        if (cursor.getCount() > 0) {
            // Moves from before the first row onto it; _id is the primary key, so at most one row
            // matches.
            cursor.moveToNext();
            try {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
                int serie = cursor.getInt(cursor.getColumnIndexOrThrow(SERIE));
                int nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC));
                int situacao = cursor.getInt(cursor.getColumnIndexOrThrow(SITUACAO));
                int estado = cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO));
                // dataemi is parsed without a null check. A NULL datap stays null.
                Date dataemi = DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI)));
                Date datap = parseDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAP)));
                String tipod = cursor.getString(cursor.getColumnIndexOrThrow(TIPOD));
                int nrdocd = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOCD));
                int seried = cursor.getInt(cursor.getColumnIndexOrThrow(SERIED));
                String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
                String nome = cursor.getString(cursor.getColumnIndexOrThrow(NOME));
                String morada = cursor.getString(cursor.getColumnIndexOrThrow(MORADA));
                String locali = cursor.getString(cursor.getColumnIndexOrThrow(LOCALI));
                String cp = cursor.getString(cursor.getColumnIndexOrThrow(CP));
                String contrib = cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB));
                String tipopag = cursor.getString(cursor.getColumnIndexOrThrow(TIPOPAG));
                String caixa = cursor.getString(cursor.getColumnIndexOrThrow(CAIXA));
                int caixa_pag = cursor.getInt(cursor.getColumnIndexOrThrow(CAIXA_PAG));
                String cheque = cursor.getString(cursor.getColumnIndexOrThrow(CHEQUE));
                // A NULL datach stays null; otherwise the text must parse in the SQLite date
                // format.
                Date datach = cursor.getString(cursor.getColumnIndexOrThrow(DATACH)) != null ?
                        DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(DATACH))) : null;
                String banco = cursor.getString(cursor.getColumnIndexOrThrow(BANCO));
                String agencia = cursor.getString(cursor.getColumnIndexOrThrow(AGENCIA));
                String obs = cursor.getString(cursor.getColumnIndexOrThrow(OBS));
                double total = cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL));
                String moeda = cursor.getString(cursor.getColumnIndexOrThrow(MOEDA));
                String unico = cursor.getString(cursor.getColumnIndexOrThrow(UNICO));
                String nrordemc = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMC));
                String nrordema = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMA));
                String hash = cursor.getString(cursor.getColumnIndexOrThrow(HASH));
                int hashctrl = cursor.getInt(cursor.getColumnIndexOrThrow(HASH_CTRL));
                boolean synchronized_ = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1;
                objeto = new Recibos(id, serie, nrdoc, situacao, estado, dataemi, datap, tipod, nrdocd, seried, codigo,
                        nome, morada, locali, cp, contrib, tipopag, caixa, caixa_pag, cheque, datach, banco, agencia,
                        obs, total, moeda, unico, nrordemc, nrordema, hash, hashctrl, synchronized_);
                // Details are fetched only after the receipt object exists, so a parse failure
                // above also skips this query.
                DRecibos2Tabela drecibos = new DRecibos2Tabela(db);
                objeto.setDetalhes(drecibos.getReciboID(reciboID));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return objeto;
    }

    /**
     * Same as getReciboID, but it checks every date for null and does not load details.
     */
    public Recibos getReciboDvendaID(int reciboID) {
        // Reads the same row as getReciboID.
        Cursor cursor = db.rawQuery("select * from " + RecibosTabela.TABELA +
                " where " + ID + "='" + reciboID + "'", null);
        Recibos objeto = null;
        // Returns null both when no row matches and when a non-null date fails to parse.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            try {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
                int serie = cursor.getInt(cursor.getColumnIndexOrThrow(SERIE));
                int nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC));
                int situacao = cursor.getInt(cursor.getColumnIndexOrThrow(SITUACAO));
                int estado = cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO));
                Date dataemi = cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI)) != null ?
                        DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI))) : null;
                Date datap = cursor.getString(cursor.getColumnIndexOrThrow(DATAP)) != null ?
                        DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(DATAP))) : null;
                String tipod = cursor.getString(cursor.getColumnIndexOrThrow(TIPOD));
                int nrdocd = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOCD));
                int seried = cursor.getInt(cursor.getColumnIndexOrThrow(SERIED));
                String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
                String nome = cursor.getString(cursor.getColumnIndexOrThrow(NOME));
                String morada = cursor.getString(cursor.getColumnIndexOrThrow(MORADA));
                String locali = cursor.getString(cursor.getColumnIndexOrThrow(LOCALI));
                String cp = cursor.getString(cursor.getColumnIndexOrThrow(CP));
                String contrib = cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB));
                String tipopag = cursor.getString(cursor.getColumnIndexOrThrow(TIPOPAG));
                String caixa = cursor.getString(cursor.getColumnIndexOrThrow(CAIXA));
                int caixa_pag = cursor.getInt(cursor.getColumnIndexOrThrow(CAIXA_PAG));
                String cheque = cursor.getString(cursor.getColumnIndexOrThrow(CHEQUE));
                Date datach = cursor.getString(cursor.getColumnIndexOrThrow(DATACH)) != null ?
                        DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(DATACH))) : null;
                String banco = cursor.getString(cursor.getColumnIndexOrThrow(BANCO));
                String agencia = cursor.getString(cursor.getColumnIndexOrThrow(AGENCIA));
                String obs = cursor.getString(cursor.getColumnIndexOrThrow(OBS));
                double total = cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL));
                String moeda = cursor.getString(cursor.getColumnIndexOrThrow(MOEDA));
                String unico = cursor.getString(cursor.getColumnIndexOrThrow(UNICO));
                String nrordemc = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMC));
                String nrordema = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMA));
                String hash = cursor.getString(cursor.getColumnIndexOrThrow(HASH));
                int hashctrl = cursor.getInt(cursor.getColumnIndexOrThrow(HASH_CTRL));
                boolean synchronized_ = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1;
                objeto = new Recibos(id, serie, nrdoc, situacao, estado, dataemi, datap, tipod, nrdocd, seried, codigo,
                        nome, morada, locali, cp, contrib, tipopag, caixa, caixa_pag, cheque, datach, banco, agencia,
                        obs, total, moeda, unico, nrordemc, nrordema, hash, hashctrl, synchronized_);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return objeto;
    }

    /**
     * Builds a query from optional filters joined with and: a codigoCliente above 0 filters by
     * codigo, soPagos keeps estado 2, and a date range applies only when both bounds are
     * non-empty. For example (12, true, "", "") runs select * from recibos where codigo=? and
     * estado=? with arguments "12" and "2", while (0, false, "", "") returns every row. A null
     * dataInicio or dataFim throws NullPointerException.
     */
    public ArrayList<Recibos> getRecibosCliente(int codigoCliente, boolean soPagos, String dataInicio, String dataFim) {
        ArrayList<Recibos> recibos = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder("select * from " + RecibosTabela.TABELA);
        List<String> conditions = new ArrayList<>();
        List<String> queryParams = new ArrayList<>();

        if (codigoCliente > 0) {
            conditions.add(CODIGO + "=?");
            queryParams.add(String.valueOf(codigoCliente));
        }

        if (soPagos) {
            conditions.add(ESTADO + "=?");
            queryParams.add("2");
        }

        // A range with only one bound set is ignored entirely rather than applied as an open
        // range.
        if (!dataInicio.isEmpty() && !dataFim.isEmpty()) {
            conditions.add(DATAEMI + " between ? and ?");
            queryParams.add(dataInicio);
            queryParams.add(dataFim);
        }

        // With no conditions the query has no where clause and the argument array is empty.
        if (!conditions.isEmpty()) {
            queryBuilder.append(" where ");
            queryBuilder.append(String.join(" and ", conditions));
        }

        // try-with-resources closes the cursor. A parse failure ends the loop and the method
        // returns the receipts read up to that row.
        try (Cursor cursor = db.rawQuery(queryBuilder.toString(), queryParams.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                recibos.add(createReciboFromCursor(cursor));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return recibos;
    }

    /**
     * Reads the current row with null-tolerant dates through parseDate and loads no detail lines;
     * a non-null date that cannot be parsed throws ParseException to the caller.
     */
    private Recibos createReciboFromCursor(Cursor cursor) throws ParseException {
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        int serie = cursor.getInt(cursor.getColumnIndexOrThrow(SERIE));
        int nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC));
        int situacao = cursor.getInt(cursor.getColumnIndexOrThrow(SITUACAO));
        int estado = cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO));
        Date dataemi = parseDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI)));
        Date datap = parseDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAP)));
        String tipod = cursor.getString(cursor.getColumnIndexOrThrow(TIPOD));
        int nrdocd = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOCD));
        int seried = cursor.getInt(cursor.getColumnIndexOrThrow(SERIED));
        String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
        String nome = cursor.getString(cursor.getColumnIndexOrThrow(NOME));
        String morada = cursor.getString(cursor.getColumnIndexOrThrow(MORADA));
        String locali = cursor.getString(cursor.getColumnIndexOrThrow(LOCALI));
        String cp = cursor.getString(cursor.getColumnIndexOrThrow(CP));
        String contrib = cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB));
        String tipopag = cursor.getString(cursor.getColumnIndexOrThrow(TIPOPAG));
        String caixa = cursor.getString(cursor.getColumnIndexOrThrow(CAIXA));
        int caixa_pag = cursor.getInt(cursor.getColumnIndexOrThrow(CAIXA_PAG));
        String cheque = cursor.getString(cursor.getColumnIndexOrThrow(CHEQUE));
        Date datach = parseDate(cursor.getString(cursor.getColumnIndexOrThrow(DATACH)));
        String banco = cursor.getString(cursor.getColumnIndexOrThrow(BANCO));
        String agencia = cursor.getString(cursor.getColumnIndexOrThrow(AGENCIA));
        String obs = cursor.getString(cursor.getColumnIndexOrThrow(OBS));
        double total = cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL));
        String moeda = cursor.getString(cursor.getColumnIndexOrThrow(MOEDA));
        String unico = cursor.getString(cursor.getColumnIndexOrThrow(UNICO));
        String nrordemc = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMC));
        String nrordema = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMA));
        String hash = cursor.getString(cursor.getColumnIndexOrThrow(HASH));
        int hashctrl = cursor.getInt(cursor.getColumnIndexOrThrow(HASH_CTRL));
        boolean synchronized_ = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1;

        return new Recibos(id, serie, nrdoc, situacao, estado, dataemi, datap, tipod, nrdocd, seried, codigo, nome,
                morada, locali, cp, contrib, tipopag, caixa, caixa_pag, cheque, datach, banco, agencia, obs, total,
                moeda, unico, nrordemc, nrordema, hash, hashctrl, synchronized_);
    }

    /**
     * Null passes through as null; non-null text that DadosApp.FORMATO_DATA_SQLITE cannot parse
     * throws ParseException.
     */
    private Date parseDate(String dateString) throws ParseException {
        return dateString != null ? DadosApp.FORMATO_DATA_SQLITE.parse(dateString) : null;
    }

    public boolean existeRecibo(String serieRecibo, String nrdocrecibo, String nrdocd) {
        return false;
    }

    /**
     * Rewrites the columns from getContentValues on the row with this _id and returns true when at
     * least one row changed; since a blank caixa is not written, the stored caixa survives such an
     * update.
     */
    public boolean atualizaDados(Recibos recibo) {
        ContentValues cv = getContentValues(recibo);
        int i = db.update(RecibosTabela.TABELA, cv, ID + "='" + recibo.getID() + "'", null);
        return i > 0;
    }

    /**
     * Sets situacao to 2, which isAtualizado treats as up to date. Clearing the sync flag makes
     * the change go to the server again.
     */
    public boolean anulaRecibo(int codigo) {
        ContentValues cv = new ContentValues();
        cv.put(SITUACAO, 2);
        cv.put(SYNCHRONIZED, 0);
        // Returns false when no row has this _id.
        int i = db.update(RecibosTabela.TABELA, cv, ID + "='" + codigo + "'", null);
        return i > 0;
    }

    /**
     * Returns null rather than an empty list when the table has no rows. Rows whose dates fail to
     * parse are skipped.
     */
    public ArrayList<Recibos> getAllRecibos() {
        ArrayList<Recibos> recibos = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + RecibosTabela.TABELA, null);
        if (cursor.getCount() > 0) {
            // A row whose dates fail to parse is skipped, and the loop continues with the next
            // row.
            while (cursor.moveToNext()) {
                try {
                    Recibos recibo;
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
                    int serie = cursor.getInt(cursor.getColumnIndexOrThrow(SERIE));
                    int nrdoc = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOC));
                    int situacao = cursor.getInt(cursor.getColumnIndexOrThrow(SITUACAO));
                    int estado = cursor.getInt(cursor.getColumnIndexOrThrow(ESTADO));
                    Date dataemi = cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI)) != null ?
                            DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(DATAEMI))) : null;
                    Date datap = cursor.getString(cursor.getColumnIndexOrThrow(DATAP)) != null ?
                            DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(DATAP))) : null;
                    String tipod = cursor.getString(cursor.getColumnIndexOrThrow(TIPOD));
                    int nrdocd = cursor.getInt(cursor.getColumnIndexOrThrow(NRDOCD));
                    int seried = cursor.getInt(cursor.getColumnIndexOrThrow(SERIED));
                    String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
                    String nome = cursor.getString(cursor.getColumnIndexOrThrow(NOME));
                    String morada = cursor.getString(cursor.getColumnIndexOrThrow(MORADA));
                    String locali = cursor.getString(cursor.getColumnIndexOrThrow(LOCALI));
                    String cp = cursor.getString(cursor.getColumnIndexOrThrow(CP));
                    String contrib = cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB));
                    String tipopag = cursor.getString(cursor.getColumnIndexOrThrow(TIPOPAG));
                    String caixa = cursor.getString(cursor.getColumnIndexOrThrow(CAIXA));
                    int caixa_pag = cursor.getInt(cursor.getColumnIndexOrThrow(CAIXA_PAG));
                    String cheque = cursor.getString(cursor.getColumnIndexOrThrow(CHEQUE));
                    Date datach = cursor.getString(cursor.getColumnIndexOrThrow(DATACH)) != null ?
                            DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(DATACH))) : null;
                    String banco = cursor.getString(cursor.getColumnIndexOrThrow(BANCO));
                    String agencia = cursor.getString(cursor.getColumnIndexOrThrow(AGENCIA));
                    String obs = cursor.getString(cursor.getColumnIndexOrThrow(OBS));
                    double total = cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL));
                    String moeda = cursor.getString(cursor.getColumnIndexOrThrow(MOEDA));
                    String unico = cursor.getString(cursor.getColumnIndexOrThrow(UNICO));
                    String nrordemc = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMC));
                    String nrordema = cursor.getString(cursor.getColumnIndexOrThrow(NRORDEMA));
                    String hash = cursor.getString(cursor.getColumnIndexOrThrow(HASH));
                    int hashctrl = cursor.getInt(cursor.getColumnIndexOrThrow(HASH_CTRL));
                    boolean synchronized_ = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1;
                    recibo = new Recibos(id, serie, nrdoc, situacao, estado, dataemi, datap, tipod, nrdocd, seried, codigo,
                            nome, morada, locali, cp, contrib, tipopag, caixa, caixa_pag, cheque, datach, banco, agencia,
                            obs, total, moeda, unico, nrordemc, nrordema, hash, hashctrl, synchronized_);
                    recibos.add(recibo);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed here on the non-empty path; the check below covers the empty
            // one.
            cursor.close();
            return recibos;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns receipts whose dataemi text lies between ini and fim inclusive, each with its detail
     * lines, so one extra query runs per row. The bounds are compared as text, so they must use
     * the stored date format. No match gives an empty list, not null.
     */
    public List<Recibos> getRecibosData(String ini, String fim) {
        List<Recibos> listadeRecibos = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + RecibosTabela.TABELA +
                " where " + DATAEMI + " between ? and ?", new String[]{String.valueOf(ini), String.valueOf(fim)});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listadeRecibos.add(retornaRecibo(cursor, db));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return listadeRecibos;
    }

    /**
     * Lists receipts with estado 1, for one customer code when codigo is non-empty and for all
     * customers when it is null or empty; each receipt comes with its detail lines.
     */
    public List<Recibos> getRecibosPorPagar(String codigo) {
        List<Recibos> listadeRecibos = new ArrayList<>();
        String query;
        // args stays null for the unfiltered query, which has no placeholders.
        String[] args = null;
        if (codigo != null && !codigo.isEmpty()) {
            query = "select * from " + RecibosTabela.TABELA + " where " + CODIGO + "=?" + " and estado = 1";
            args = new String[]{codigo};
        } else {
            query = "select * from " + RecibosTabela.TABELA + " where estado =1";
        }
        Cursor cursor = db.rawQuery(query, args);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                listadeRecibos.add(retornaRecibo(cursor, db));
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return listadeRecibos;
    }

    /**
     * Sets estado to 2, which takes the receipt out of getRecibosPorPagar and into the soPagos
     * filter of getRecibosCliente, and clears the sync flag. Only the _id of the argument is used;
     * the rest of the object is neither written nor changed.
     */
    public boolean atualizaEstadoParaPago(Recibos recibo) {
        ContentValues cv = new ContentValues();
        cv.put(ESTADO, 2);
        cv.put(SYNCHRONIZED, 0);
        // Returns false when no row has this _id.
        int i = db.update(RecibosTabela.TABELA, cv, ID + "='" + recibo.getID() + "'", null);
        return i > 0;
    }

    /**
     * Returns the hash of the second-newest row of a series by ROWID, the hash of the only row
     * when the series has one, and "" when it has none. With rows 5, 8 and 9 in the series, the
     * query yields 9 then 8, and moveToLast picks 8.
     */
    public String getHashAnterior(int serie) {
        // Reads the two newest rows of the series and takes the older one
        Cursor cursor = db.rawQuery("select " + HASH + " from " + RecibosTabela.TABELA + " where " + SERIE + "='" +
                serie + "' order by ROWID desc limit 2", null);
        if (cursor.getCount() > 0) {
            // With a single row, the last row and the first row are the same.
            cursor.moveToLast();
            String hash = cursor.getString(cursor.getColumnIndexOrThrow(HASH));
            cursor.close();
            return hash;
        } else {
            cursor.close();
            return "";
        }
    }


    /**
     * Stores the hash, sets hashctrl to 1 for a non-empty hash and to 0 for an empty one, and
     * clears the sync flag; returns true when a row with this id was updated. A null hashVenda
     * throws NullPointerException at isEmpty before anything is written.
     */
    public boolean atualizaHash(int id, String hashVenda) {
        ContentValues cv = new ContentValues();
        cv.put(HASH, hashVenda);
        cv.put(HASH_CTRL, !hashVenda.isEmpty() ? 1 : 0);
        cv.put(SYNCHRONIZED, 0);
        int i = db.update(RecibosTabela.TABELA, cv, ID + "='" + id + "'", null);
        return i > 0;
    }

}
