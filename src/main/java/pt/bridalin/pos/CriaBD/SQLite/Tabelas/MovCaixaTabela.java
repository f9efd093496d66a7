/*
 * Stores the cash movements of one register in a table of its own, named m followed by the
 * register id, and maps each row to a MovCaixa for the Tabela machinery. insert refuses a movement
 * whose tipo, serie and nrdoc already exist. Once a new row is written, insert stamps every
 * still-open movement (fecho 'N') with the new movement's fecho and sync flag. For server exchange
 * the table name becomes m plus codigoGestor plus the year, and getQueryParameters appends the
 * year and the register code to the base parameters. Reads return the open movements, the last
 * closing or the latest saldo.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Class.MovCaixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Objeto;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.MyApplication;

public class MovCaixaTabela extends Tabela<MovCaixa> {
    /**
     * This is only a prefix; the local name appends caixaId, so caixaId 3 gives m3.
     */
    public static String TABLE = "m";/*codCaixa*/
    public static String ID = "id";
    public static String TIPO = "tipo";
    public static String SERIE = "serie";
    public static String NRDOC = "nrdoc";
    public static String TIPOM = "tipom";
    public static String FECHO = "fecho";
    public static String DESCRI = "descri";
    public static String DATA = "data";
    public static String TOTAL = "total";
    public static String DINHEIRO = "dinheiro";
    public static String CHEQUE = "cheque";
    public static String CARTAO = "cartao";
    public static String TROCO = "troco";
    public static String SALDO = "saldo";
    public static String PROTEC = "protec";
    public static String NRORDEM = "nrordem";
    /**
     * Only ever set to the empty string, so the Caixa query parameter consists of codigoGestor
     * alone.
     */
    private final String codCaixa;
    /**
     * The two-argument constructor leaves this null, and string concatenation then writes the text
     * null into server table names and parameters.
     */
    private String codigoGestor;
    private final int caixaId;


    public MovCaixaTabela(final SQLiteDatabase db, final int caixaId, String codigoGestor) {
        this(db, caixaId);
        this.codigoGestor = codigoGestor;
    }

    public MovCaixaTabela(final SQLiteDatabase db, final int caixaId) {
        super(db);
        this.caixaId = caixaId;
        codigoGestor = null;
        codCaixa = StringUtils.EMPTY;
    }

    @Override
    public String getNomeTabelaServidor(int year) {
        // For codigoGestor "A" and year 9 this gives mA9; with a null codigoGestor it gives
        // mnull9.
        return TABLE + codigoGestor + year;
    }
    @Override
    public String getNomeTabela() {
        return TABLE+caixaId;
    }

    @Override
    protected void setChave(final String chave, final MovCaixa objeto) {
        objeto.setId(Integer.parseInt(chave));
    }

    @Override
    protected ContentValues getContentValues(final MovCaixa objeto) {
        ContentValues values=super.getContentValues(objeto);
        values.put(TIPO, objeto.getTipo());
        // A serie below 1 is stored as NULL, which the IFNULL lookup in insert then matches
        // against the empty string.
        values.put(SERIE, objeto.getSerie() < 1 ? null : objeto.getSerie());
        values.put(NRDOC, objeto.getNrdoc());
        values.put(TIPOM, objeto.getTipom());
        values.put(FECHO, objeto.getFecho());
        values.put(DESCRI, objeto.getDescri());
        values.put(DATA, DadosApp.FORMATO_DATA_SQLITE.format(objeto.getData()));
        values.put(TOTAL, objeto.getTotal());
        values.put(DINHEIRO, objeto.getDinheiro());
        values.put(CHEQUE, objeto.getCheque());
        values.put(CARTAO, objeto.getCartao());
        values.put(TROCO, objeto.getTroco());
        values.put(SALDO, objeto.getSaldo());
        values.put(PROTEC, objeto.getProtec());
        values.put(NRORDEM, objeto.getNrordem());
        return values;
    }

    @Override
    public void cria(boolean existente) {
        // SQLite treats NULLs as distinct, so rows with a NULL serie do not collide under this
        // UNIQUE constraint; only the lookup in insert keeps duplicates of such movements out.
        final String comando =
          "create table if not exists " + TABLE+caixaId + " ( "
            + ID + " integer primary key autoincrement, "
            + TIPO + " text NOT NULL, "
            + SERIE + " integer, "
            + NRDOC + " text NOT NULL, "
            + TIPOM + " text, "
            + FECHO + " text, "
            + DESCRI + " text, "
            + DATA + " text, "
            + TOTAL + " real,"
            + DINHEIRO + " real, "
            + CHEQUE + " real, "
            + CARTAO + " real, "
            + TROCO + " real, "
            + SALDO + " real, "
            + PROTEC + " integer, "
            + NRORDEM + " text," + syncStatment + ", "
            + "UNIQUE (" + TIPO + "," + SERIE + "," + NRDOC + ") "
            + ")";
        db.execSQL(comando);
    }

    public static MovCaixa retornaMovimentos(Cursor cur) {
        // Dates are parsed here through DadosApp.getDate, whereas createObject parses the same
        // column with java.sql.Date.valueOf.
        MovCaixa m=new MovCaixa(cur.getString(cur
                .getColumnIndexOrThrow(TIPO)), cur.getString(cur
                .getColumnIndexOrThrow(TIPOM)), cur.getString(cur
                .getColumnIndexOrThrow(FECHO)), cur.getString(cur
                .getColumnIndexOrThrow(DESCRI)), DadosApp
                .getDate(cur.getString(cur.getColumnIndexOrThrow(DATA))), cur
                .getString(cur.getColumnIndexOrThrow(NRORDEM)),
                cur.getInt(cur.getColumnIndexOrThrow(ID)),
                cur.getInt(cur.getColumnIndexOrThrow(SERIE)),
                cur.getString(cur.getColumnIndexOrThrow(NRDOC)),
                cur.getInt(cur.getColumnIndexOrThrow(PROTEC)),
                cur.getDouble(cur.getColumnIndexOrThrow(TOTAL)),
                cur.getDouble(cur.getColumnIndexOrThrow(DINHEIRO)),
                cur.getDouble(cur.getColumnIndexOrThrow(CHEQUE)),
                cur.getDouble(cur.getColumnIndexOrThrow(CARTAO)),
                cur.getDouble(cur.getColumnIndexOrThrow(TROCO)),
                cur.getDouble(cur.getColumnIndexOrThrow(SALDO)));
        return m;
    }

    @Override
    public String getChave(final MovCaixa objeto) {
        return String.valueOf(objeto.getId());
    }

    @Override
    public String getChave() {
        return MovCaixaTabela.ID;
    }

    @Override
    public String getEndpoint() {
        return "/MovimentosCaixaService.svc/";
    }

    @Override
    protected String getCodigo() {
        // A movement's business code is its nrordem, while the row key is id.
        return NRORDEM;
    }

    @Override
    public String getCodigo(final MovCaixa objeto) {
        return String.valueOf(objeto.getNrordem());
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<MovCaixa>>() {
        };
    }

    public boolean insereMov(SQLiteDatabase db, MovCaixa m, MyApplication mApp) {
        // Writes to the table of the application's current register instead of caixaId's, using
        // the database passed in, and skips the duplicate check and fecho update that insert
        // performs.
        return db
                .insert("m" + mApp.getCaixa().getId(), null, getContentValues(m)) != -1;
    }

    @Override
    public int getAnoQuery(final Objeto objeto) {
        // Throws ClassCastException unless objeto is a MovCaixa; the year comes from the
        // movement's date.
        return getAnoQuery(((MovCaixa) objeto).getData());
    }

    @Override
    public String[][] getQueryParameters(final String chaveLocal, final SharedPreferences sharedPreferences, final int year, String[][] parametrosAdicionais) {
        // The caller's parametrosAdicionais reach only the base call; the variable is then
        // replaced by the ano and Caixa pairs.
        String[][] queryParameters = super.getQueryParameters(chaveLocal, sharedPreferences, year, parametrosAdicionais);
        parametrosAdicionais = new String[][]{{"ano", String.valueOf(year)}, {"Caixa", codCaixa + codigoGestor}};
        final String[][] queryParametersTmp = queryParameters;
        // Copies the base pairs into a larger array and then appends the two new ones, so base
        // pairs [a, b] become [a, b, ano, Caixa].
        System.arraycopy(queryParametersTmp, 0, queryParameters = new String[queryParametersTmp.length + parametrosAdicionais.length][], 0, queryParametersTmp.length);
        System.arraycopy(parametrosAdicionais, 0, queryParameters, queryParametersTmp.length, parametrosAdicionais.length);
        return queryParameters;
    }

    @Override
    public long insert(final MovCaixa objeto) {
        long rowId=-1;
        // serie is sent as its decimal string, or as the empty string when below 1, so that it
        // matches a NULL serie (stored for values below 1) through IFNULL.
        final MovCaixa movCaixaNaBaseDados = getObjeto(TIPO + "=? AND  IFNULL(" + SERIE + ",'')=? AND " + NRDOC + "=?", new String[]{objeto.getTipo(), objeto.getSerie() < 1 ? StringUtils.EMPTY : String
                .valueOf(objeto.getSerie()), String.valueOf(objeto.getNrdoc())},false);
        // When a matching row already exists, the table is left untouched and the method returns
        // -1.
        if(movCaixaNaBaseDados==null) {
            rowId=super.insert(objeto);
            // The open-movement update runs only when super.insert gives a positive row id.
            if (rowId > 0) {
                // marca os movimentos ainda em aberto com o fecho do novo movimento
                ContentValues values = new ContentValues();
                values.put(SYNCHRONIZED, objeto.isSynced());
                values.put(FECHO, objeto.getFecho());
                // The new row is included when its own fecho is 'N', and it is then rewritten with
                // the same value.
                db.update(getNomeTabela(), values, FECHO + "=?", new String[]{"N"});
            }
        }
        return rowId;

    }

    @Override
    protected MovCaixa createObject(final Cursor cursor, final boolean existente) {
       // java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException for
       // any other stored text, including an empty date.
       return new MovCaixa(cursor.getString(cursor.getColumnIndexOrThrow(TIPO)), cursor
                .getString(cursor.getColumnIndexOrThrow(TIPOM)), cursor.getString(cursor
                .getColumnIndexOrThrow(FECHO)), cursor.getString(cursor
                .getColumnIndexOrThrow(DESCRI)), new Date(java.sql.Date
                .valueOf(cursor.getString(cursor.getColumnIndexOrThrow(DATA))).getTime()), cursor
                .getString(cursor.getColumnIndexOrThrow(NRORDEM)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SERIE)),
                cursor.getString(cursor.getColumnIndexOrThrow(NRDOC)),
                cursor.getInt(cursor.getColumnIndexOrThrow(PROTEC)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(DINHEIRO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(CHEQUE)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(CARTAO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(TROCO)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(SALDO)));
    }

    public List<MovCaixa> getUltimosMovimentos() {
        List<MovCaixa> ultimoMov = new ArrayList<MovCaixa>();
        // Open movements are those whose fecho is 'N', returned with the newest id first.
        Cursor cursor = db.rawQuery("select * from " + TABLE+caixaId + " where " + FECHO
                + "='N' order by " + ID + " desc", null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ultimoMov.add(retornaMovimentos(cursor));
            }
        }
        cursor.close();
        return ultimoMov;
    }

    public Cursor getUltimoFecho() {
        // The caller must close the cursor; its first row is the most recent movement of tipo FC.
        return db.rawQuery("select * from " + TABLE+caixaId + " where " + TIPO
                + "='FC' order by " + ID + " desc", null);
    }

    public double getSaldo() {
        Cursor cur = db.rawQuery("select " + SALDO + " from " + TABLE+caixaId
                + " order by rowid desc", null);
        if (cur.getCount() > 0) {
            cur.moveToNext();
            double saldo = cur.getDouble(cur.getColumnIndexOrThrow(SALDO));
            cur.close();
            return saldo;
        } else {
            cur.close();
            return 0;
        }
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }
}
