/*
 * Maps cash-register closing records (Fecho) to and from a per-register SQLite table whose name is
 * "fecho" followed by the register id. getContentValues turns a record into columns, storing dates
 * as formatted text, and createObject rebuilds a record from a cursor row. The closing number is
 * the key. Lookups and updates compare it through ifnull, so a null number and an empty one match
 * the same argument, and insert depends on this to find and overwrite the still-open closing. Sync
 * requests to the service endpoint carry the inherited query parameters plus the register code.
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
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Fecho;
import pt.bridalin.pos.DadosApp;

public class FechoCaixaTabela extends Tabela<Fecho> {

    /**
     * Suffixes the table name so each register gets its own table; for example, idCaixa 3 gives
     * "fecho3".
     */
    private final int idCaixa;

    /**
     * Sent to the service as the "Caixa" query parameter.
     */
    private final String codigoCaixa;

    public final static String TABELA = "fecho";
    public final static String NUMERO_FECHO = "fecho";
    public final static String DATA_ABERTURA = "dataa";
    public final static String HORA_ABERTURA = "horaa";
    public final static String OPERADOR_ABERTURA = "opera";
    public final static String DATA_FECHO = "dataf";
    public final static String HORA_FECHO = "horaf";
    public final static String OPERADOR_FECHO = "operf";
    public static final String S_DINHEIRO = "sdinheiro";
    public static final String DINHEIRO = "dinheiro";
    public static final String CHEQUE = "cheque";
    public static final String CARTAO = "cartao";
    public static final String FUNDO = "fundo";
    public static final String SALDO = "saldo";


    public FechoCaixaTabela(SQLiteDatabase db, int idCaixa, String codigoCaixa) {
        super(db);
        this.idCaixa = idCaixa;
        this.codigoCaixa = codigoCaixa;
    }

    @Override
    protected ContentValues getContentValues(Fecho fecho) {
        ContentValues values = super.getContentValues(fecho);
        // The opening date is only put when present, so a null date leaves the column null on
        // insert and unchanged on update.
        if (fecho.getDataa() != null)
            values.put(DATA_ABERTURA, DadosApp.FORMATO_DATA_SQLITE.format(fecho.getDataa()));
        values.put(HORA_ABERTURA, fecho.getHoraa());
        values.put(OPERADOR_ABERTURA, fecho.getOpera());
        // A closing date at or before the epoch is skipped as well, so a Date(0) placeholder is
        // never written as a real closing date.
        if (fecho.getDataf() != null && fecho.getDataf().getTime() > 0)
            values.put(DATA_FECHO, DadosApp.FORMATO_DATA_SQLITE.format(fecho.getDataf()));
        values.put(HORA_FECHO, fecho.getHoraf());
        values.put(OPERADOR_FECHO, fecho.getOperf());
        values.put(DINHEIRO, fecho.getDinheiro());
        values.put(S_DINHEIRO, fecho.getSdinheiro());
        values.put(CHEQUE, fecho.getCheque());
        values.put(CARTAO, fecho.getCartao());
        values.put(FUNDO, fecho.getFundo());
        values.put(SALDO, fecho.getSaldo());
        // A null number is stored as the empty string, which is how the open closing is found
        // later.
        values.put(NUMERO_FECHO, StringUtils.defaultString(fecho.getFecho()));
        return values;
    }

    @Override
    public void cria(boolean syncTrigger) {
        // The number column is unique, so only one row can hold the empty number of an open
        // closing; syncStatment adds the base class's sync columns.
        db.execSQL("create table if not exists " + TABELA + idCaixa + " (" + NUMERO_FECHO + " text unique, " +
                DATA_ABERTURA + " text, " +
                HORA_ABERTURA + " text, " +
                OPERADOR_ABERTURA + " text, " +
                DATA_FECHO + " text, " +
                HORA_FECHO + " text, " +
                OPERADOR_FECHO + " text, " +
                DINHEIRO + " real, " +
                S_DINHEIRO + " real, " +
                CHEQUE + " real, " +
                CARTAO + " real," +
                FUNDO + " real, " +
                SALDO + " real," +
                syncStatment + ")");
    }

    @Override
    public String getNomeTabela() {
        return TABELA + idCaixa;
    }

    @Override
    public String getSelection() {
        // Wrapping the column in ifnull lets rows with a null number match an empty-string
        // argument.
        return "ifnull(" + NUMERO_FECHO + ", '') = ?";
    }

    @Override
    protected void setChave(String id, Fecho o) {
        o.setFecho(id);
    }

    @Override
    protected Fecho createObject(Cursor cursor, boolean normalizeToBase) {
        return new Fecho(cursor.getString(cursor.getColumnIndexOrThrow(NUMERO_FECHO)),
                DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATA_ABERTURA))),
                cursor.getString(cursor.getColumnIndexOrThrow(HORA_ABERTURA)),
                cursor.getString(cursor.getColumnIndexOrThrow(OPERADOR_ABERTURA)),
                DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATA_FECHO))),
                cursor.getString(cursor.getColumnIndexOrThrow(HORA_FECHO)),
                cursor.getString(cursor.getColumnIndexOrThrow(OPERADOR_FECHO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(DINHEIRO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(S_DINHEIRO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(CHEQUE)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(CARTAO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(FUNDO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(SALDO))
        );
    }

    @Override
    public String getChave(Fecho fecho) {
        return fecho.getFecho();
    }

    @Override
    public String getChave() {
        return NUMERO_FECHO;
    }

    @Override
    public String getEndpoint() {
        return "/FechoCaixaService.svc/";
    }

    @Override
    protected String getCodigo() {
        return NUMERO_FECHO;
    }

    @Override
    public String getCodigo(Fecho o) {
        return o.getFecho();
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Fecho>>() {
        };
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    public int updateObjeto(Fecho obj, String chave) {
        // The same ifnull matching as getSelection; a null chave becomes "" and so targets the
        // open closing.
        String selection = " ifnull(" + getChave() + ",'')=?";
        String[] selectionArgs = new String[]{StringUtils.defaultString(chave)};
        ContentValues cv = getContentValues(obj);
        return db.update(getNomeTabela(),
                cv,
                selection,
                selectionArgs);
    }

    @Override
    public long insert(Fecho fecho) {
        // An open closing has an empty number; if one exists it is updated instead of inserting a new row
        Fecho fechoAberto = getObjeto(new Fecho(""));
        if (fechoAberto != null)
            return updateObjeto(fecho, getSelection(), getSelectionArgs(fechoAberto));
        else
            return super.insert(fecho);
    }

    @Override
    public int importaObjeto(Fecho objeto, Context context, String chave, String ultimaAtualizacao, int[] contadores, SharedPreferences settings, SharedPreferences.Editor editor, ViewGroup ll) throws IOException, JSONException {
        return super.importaObjeto(objeto, context, chave, ultimaAtualizacao, contadores, settings, editor, ll);
    }

    @Override
    public String[] getSelectionArgs(Fecho obj) {
        return super.getSelectionArgs(obj);
    }

    @Override
    public String[][] getQueryParameters(String endofintervalo, SharedPreferences settings, int sincronizar, String[][] queryparameters) {
        String[][] qp = super.getQueryParameters(endofintervalo, settings, sincronizar, queryparameters);
        // Append the register code to the inherited parameters
        String[][] caixa = {{"Caixa", "" + codigoCaixa}};
        // The inherited pairs are copied first and the register pair is appended last; for
        // example, two inherited pairs give three, with {"Caixa", code} at index 2.
        String[][] resultado = new String[qp.length + 1][];
        System.arraycopy(qp, 0, resultado, 0, qp.length);
        System.arraycopy(caixa, 0, resultado, qp.length, 1);
        return resultado;
    }

    @Override
    public Date getUltimaAtualizacao(Fecho fecho) {
        // The closing date serves as the record's last-update time; an open closing with no date
        // reports the epoch instead.
        if (fecho.getDataf() != null)
            return fecho.getDataf();
        else
            return new Date(0);
    }

    public Cursor getUltimoFecho() {
        // Newest inserted row first, so the caller reads the first row to get the latest closing;
        // the caller owns and must close the cursor.
        return db.rawQuery("select * from " + TABELA + idCaixa + " order by rowid desc", null);
    }

    public Cursor getFecho(String fecho) {
        // Unlike getSelection there is no ifnull here, so a row with a null number is never
        // matched, and a null argument becomes the literal text "null".
        return db.rawQuery("select * from " + TABELA + idCaixa + " where " + NUMERO_FECHO + "=?", new String[]{String.valueOf(fecho)});
    }
}
