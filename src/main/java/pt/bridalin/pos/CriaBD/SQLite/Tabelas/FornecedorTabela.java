/*
 * Maps supplier records between the Fornecedor object and the SQLite table fornece, on top of the
 * generic Tabela base that drives creation, sync and import. Objects become rows through
 * getContentValues, and rows become objects through createObject, createObjectList or the two
 * joined lookups; the joined lookups also attach the postal code's own locality. Import first
 * stores the supplier's postal code through CPostalTabela and only then the supplier, so the cp
 * column names a code the postal table already holds. Rows are keyed remotely by the numeric id,
 * while codigo is the column the base class uses as the code; codigo is unique and holds at most
 * five characters.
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
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Fornecedor;
import pt.bridalin.pos.DadosApp;

/**
 * Classe para a gestão da tabela fornecedores
 */

public class FornecedorTabela extends Tabela<Fornecedor> {

    /**
     * Maximum length of codigo, enforced by the CHECK in cria; getFormatoCodigo pads codes to the
     * same five digits.
     */
    public static final int TAMANHO_CODIGO= 5;
    public static final String TABLE = "fornece";
    /**
     * Table-qualified locality used in the joined lookups, because cpostal also has a locali
     * column and an unqualified name would be ambiguous there.
     */
    public static final String LOCALIDADE_COMPLETA = TABLE + ".locali";
    public static final String ID = "id";
    public static final String NOME = "nome";
    public static final String MORADA = "morada";
    public static final String LOCALIDADE = "locali";
    public static final String CP = "cp";
    public static final String TELEFONE = "telefone";
    public static final String FAX = "fax";
    public static final String TELEM = "telem";
    public static final String EMAIL = "email";
    public static final String PWEB = "pweb";
    public static final String LOGIN = "login";
    public static final String PASSW = "passw";
    public static final String PAIS = "pais";
    public static final String FPAGA = "fpaga";
    public static final String LIMCRE = "limcre";
    public static final String MOEDA = "moeda";
    public static final String EXPEDI = "expedi";
    public static final String CCUSTO = "ccusto";
    public static final String OBSERVA = "observa";
    public static final String DATAAB = "dataab";
    public static final String DATAAC = "dataac";
    public static final String CONTRIB = "contrib";
    public static final String REG_COM = "reg_com";
    public static final String CONSERV = "conserv";
    public static final String CAPITAL = "capital";
    public static final String CAE = "cae";
    public static final String HORARIO = "horario";
    public static final String NACI = "naci";
    public static final String BANCO = "banco";
    public static final String DEPEND = "depend";
    public static final String NIB = "nib";
    public static final String IBAN = "iban";
    public static final String SWIFT = "swift";
    public static final String CODIGO = "codigo";


    public FornecedorTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean drop) {
        // Besides id, only nome and contrib are NOT NULL, so a row without a name or tax number is
        // rejected. codigo is UNIQUE and limited by CHECK to TAMANHO_CODIGO characters, so a
        // six-character code makes the write fail. Many rows may still leave codigo NULL, because
        // SQLite's UNIQUE treats NULLs as distinct. Because of "if not exists", an existing table
        // is left as it is, so columns added here never reach a database that already has the
        // table.
        db.execSQL("create table if not exists " + TABLE + " (" +
                ID + " integer primary key autoincrement not null, " +
                NOME + " text not null, " +
                MORADA + " text, " +
                LOCALIDADE + " text, " +
                CP + " text, " +
                TELEFONE + " text," +
                FAX + " text, " +
                TELEM + " text, " +
                EMAIL + " text," +
                PWEB + " text," +
                LOGIN + " text, " +
                PASSW + " text, " +
                PAIS + " text, " +
                FPAGA + " text," +
                LIMCRE + " real," +
                MOEDA + " text," +
                EXPEDI + " text, " +
                CCUSTO + " text, " +
                OBSERVA + " text, " +
                DATAAB + " text, " +
                DATAAC + " text, " +
                CONTRIB + " text not null, " +
                REG_COM + " text, " +
                CONSERV + " text, " +
                CAPITAL + " real, " +
                CAE + " text, " +
                HORARIO + " text, " +
                NACI + " text, " +
                BANCO + " text, " +
                DEPEND + " text, " +
                NIB + " text, " +
                IBAN + " text, " +
                SWIFT + " text, " +
                CODIGO + "  TEXT UNIQUE CHECK (LENGTH(" + CODIGO + ") <= " + TAMANHO_CODIGO + "), " +
                syncStatment+")");
    }

    @Override
    public TypeToken getTypeToken() {
        // The anonymous subclass keeps the generic List<Fornecedor> type at runtime, so Gson can
        // deserialize a whole list of suppliers.
        return new TypeToken<List<Fornecedor>>(){};
    }

    @Override
    protected ContentValues getContentValues(Fornecedor object) {
        // ID is never put, so an insert gets an autoincrement id and an update leaves the key
        // untouched.
        ContentValues values = new ContentValues();
        values.put(NOME, object.getNome());
        values.put(MORADA, object.getMorada());
        values.put(LOCALIDADE, object.getLocalidade());
        values.put(CP, object.getCp());
        values.put(TELEFONE, object.getTelefone());
        values.put(FAX, object.getFax());
        values.put(TELEM, object.getTelem());
        values.put(EMAIL, object.getEmail());
        values.put(PWEB, object.getPweb());
        values.put(LOGIN, object.getLogin());
        values.put(PASSW, object.getPassw());
        values.put(PAIS, object.getPais());
        values.put(FPAGA, object.getFpaga());
        values.put(LIMCRE, object.getLimcre());
        values.put(MOEDA, object.getMoeda());
        values.put(EXPEDI, object.getExpedi());
        values.put(CCUSTO, object.getCcusto());
        values.put(OBSERVA, object.getObserva());
        // A missing opening date is left out rather than written, so an insert stores NULL and an
        // update keeps the value already stored.
        if (object.getDataab()!=null)
            values.put(DATAAB, DadosApp.FORMATO_DATA_SQLITE.format(object.getDataab()));
        // The change date falls back to the current moment, so every write built here stamps
        // dataac when the object carries none.
        values.put(DATAAC, DadosApp.FORMATO_DATA_SQLITE.format(object.getDataac()==null ? new Date(): object.getDataac()));
        values.put(CONTRIB, object.getContrib());
        values.put(REG_COM, object.getReg_com());
        values.put(CONSERV, object.getConserv());
        values.put(CAPITAL, object.getCapital());
        values.put(CAE, object.getCae());
        values.put(HORARIO, object.getHorario());
        values.put(NACI, object.getNaci());
        values.put(BANCO, object.getBanco());
        values.put(DEPEND, object.getDepend());
        values.put(NIB, object.getNib());
        values.put(IBAN, object.getIban());
        values.put(SWIFT, object.getSwift());
        // Empty or null codes are skipped, so an insert leaves codigo NULL. UNIQUE accepts
        // repeated NULLs, whereas a second supplier with an empty string code would clash with the
        // first.
        if (!TextUtils.isEmpty(object.getCodigo()))
            values.put(CODIGO, object.getCodigo());
        // Stores the sync flag in the base SYNCHRONIZED column; createObject reads it back as true
        // for any value above zero.
        values.put(SYNCHRONIZED, object.isSynced());
        return values;

    }

    @Override
    public String getNomeTabela() {
        return TABLE;
    }

    @Override
    protected void setChave(String chaveRemoto, Fornecedor fornecedor) {
        // The remote key must be a decimal integer, or parseInt throws NumberFormatException.
        fornecedor.setId(Integer.parseInt(chaveRemoto));
    }

    @Override
    protected Fornecedor createObject(Cursor cursor, boolean isCompleto) {
        // Expects a cursor positioned on a row that holds every column, such as one from select *.
        // getColumnIndexOrThrow fails with IllegalArgumentException if any name is missing.
        int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        String nome = cursor.getString(cursor.getColumnIndexOrThrow(NOME));
        String morada = cursor.getString(cursor.getColumnIndexOrThrow(MORADA));
        String localidade = cursor.getString(cursor.getColumnIndexOrThrow(LOCALIDADE));
        String cpostal = cursor.getString(cursor.getColumnIndexOrThrow(CP));
        String telefone = cursor.getString(cursor.getColumnIndexOrThrow(TELEFONE));
        String fax = cursor.getString(cursor.getColumnIndexOrThrow(FAX));
        String telemovel = cursor.getString(cursor.getColumnIndexOrThrow(TELEM));
        String email = cursor.getString(cursor.getColumnIndexOrThrow(EMAIL));
        String pweb = cursor.getString(cursor.getColumnIndexOrThrow(PWEB));
        String login = cursor.getString(cursor.getColumnIndexOrThrow(LOGIN));
        String passw = cursor.getString(cursor.getColumnIndexOrThrow(PASSW));
        String pais = cursor.getString(cursor.getColumnIndexOrThrow(PAIS));
        String fpaga = cursor.getString(cursor.getColumnIndexOrThrow(FPAGA));
        String moeda = cursor.getString(cursor.getColumnIndexOrThrow(MOEDA));
        String expedi = cursor.getString(cursor.getColumnIndexOrThrow(EXPEDI));
        String ccusto = cursor.getString(cursor.getColumnIndexOrThrow(CCUSTO));
        String observa = cursor.getString(cursor.getColumnIndexOrThrow(OBSERVA));
        // Both dates are stored as text and parsed back through DadosApp.getDate.
        Date dataac = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAAC)));
        Date dataab = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAAB)));
        String contrib = cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB));
        String reg_com = cursor.getString(cursor.getColumnIndexOrThrow(REG_COM));
        String conserv = cursor.getString(cursor.getColumnIndexOrThrow(CONSERV));
        String cae = cursor.getString(cursor.getColumnIndexOrThrow(CAE));
        String horario = cursor.getString(cursor.getColumnIndexOrThrow(HORARIO));
        String naci = cursor.getString(cursor.getColumnIndexOrThrow(NACI));
        String banco = cursor.getString(cursor.getColumnIndexOrThrow(BANCO));
        String depend = cursor.getString(cursor.getColumnIndexOrThrow(DEPEND));
        String nib = cursor.getString(cursor.getColumnIndexOrThrow(NIB));
        String iban = cursor.getString(cursor.getColumnIndexOrThrow(IBAN));
        String swift = cursor.getString(cursor.getColumnIndexOrThrow(SWIFT));
        String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
        double limcre  = cursor.getDouble(cursor.getColumnIndexOrThrow(LIMCRE));
        double capital = cursor.getDouble(cursor.getColumnIndexOrThrow(CAPITAL));
        boolean synced = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED))>0;
        Fornecedor object = new Fornecedor(id, nome, morada, localidade, cpostal, telefone, fax,
                telemovel, email, pweb, login, passw,
                pais, fpaga, moeda, expedi, ccusto, observa,
                dataac, dataab, contrib, reg_com, conserv, cae, horario, naci,
                banco, depend, nib, iban, swift, codigo, limcre, capital, synced);
        return object;
    }

    @Override
    protected Fornecedor createObjectList(Cursor cursor) {
        // Lightweight load paired with getColumnList: the cursor carries only codigo, and its
        // value goes to the single-argument constructor.
        String nome = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
        Fornecedor object = new Fornecedor(nome);
        return object;
    }

    @Override
    protected String[] getColumnList() {
        // Projection used for createObjectList; the two methods must name the same columns.
        return new String[]{CODIGO};
    }

    @Override
    public int importaObjeto(Fornecedor fornecedor, Context context, String pasta, String mensagem,
                             int[] pos, SharedPreferences sp, SharedPreferences.Editor editor, ViewGroup rootView) throws IOException, JSONException {
        // The postal code is imported before the supplier, and cp is then replaced with the stored
        // code. This makes the row written by super reference the code that the postal table
        // holds.
        CPostal cPostal = fornecedor.getCodigoPostal();
        if (cPostal != null){
            new CPostalTabela(db).importaObjeto(cPostal, context, pasta, mensagem, pos, sp, editor,rootView);
            fornecedor.setCp(cPostal.getCodigo());
        }
        super.importaObjeto(fornecedor, context, pasta, mensagem, pos, sp, editor,rootView);
        // Returns 0 whatever the imports did; the result of super.importaObjeto is discarded.
        return 0;
    }

    @Override
    public String getChave(Fornecedor object) {
        // The remote key is the numeric id as text, the inverse of setChave: id 17 becomes "17"
        // and parses back to 17.
        return String.valueOf(object.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/FornecedoresService.svc/";
    }

    @Override
    protected String getCodigo() {
        return CODIGO;
    }

    @Override
    public String getCodigoGestor() {
        return CODIGO;
    }

    @Override
    public String getCodigo(Fornecedor object) {
        return object.getCodigo();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        // Five zeros give fixed-width codes that match TAMANHO_CODIGO, so 42 formats as "00042". A
        // number above 99999 still yields six digits, and that breaks the CHECK in cria.
        return new DecimalFormat("00000");
    }

    // Devolve todos os dados dos fornecedores
    public Cursor getDados() {
        // The caller owns the returned cursor and must close it.
        return db.rawQuery("select * from " + TABLE,null);
    }

    // Devolve todos os dados de um fornecedor a partir do seu ID
    public Fornecedor getFornecedor(int id) {
        // The projection qualifies the supplier's locality and aliases the postal table's locality
        // as cpostal_locali, so both survive the join under distinct names.
        String colunas [] = new String[]{ ID,NOME,MORADA,LOCALIDADE_COMPLETA,CP,TELEFONE, FAX, TELEM,EMAIL,PWEB,LOGIN,PASSW,PAIS,FPAGA,
                LIMCRE,MOEDA,EXPEDI,CCUSTO,OBSERVA,DATAAC,DATAAB,CONTRIB ,REG_COM, CONSERV, CAPITAL, CAE, HORARIO, NACI, BANCO,
                DEPEND, NIB, IBAN, SWIFT, CODIGO, "cpostal.locali AS cpostal_locali"};
        // LEFT JOIN keeps suppliers whose cp has no matching postal row, and their cpostal_locali
        // is then NULL. Only the id is bound as a parameter.
        Cursor cursor = db.query(TABLE + " LEFT JOIN cpostal ON " + CP + " = cpostal",colunas,
                ID + "=?", new String[]{String.valueOf(id)},null,null,null);
        // Only the first matching row is read. synced is forced to false because the projection
        // leaves out the sync column.
        if (cursor.getCount()>0) {
            cursor.moveToNext();
            Fornecedor fornecedor = new Fornecedor(id, cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MORADA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(LOCALIDADE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CP)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEFONE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FAX)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(EMAIL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PWEB)),
                    cursor.getString(cursor.getColumnIndexOrThrow(LOGIN)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PASSW)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PAIS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FPAGA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MOEDA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(EXPEDI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CCUSTO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(OBSERVA)),
                    DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAAC))),
                    DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAAB))),
                    cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB)),
                    cursor.getString(cursor.getColumnIndexOrThrow(REG_COM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CONSERV)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CAE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(HORARIO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NACI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(BANCO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(DEPEND)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NIB)),
                    cursor.getString(cursor.getColumnIndexOrThrow(IBAN)),
                    cursor.getString(cursor.getColumnIndexOrThrow(SWIFT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(LIMCRE)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(CAPITAL)),
                    false);
            // Attaches a CPostal built from the supplier's cp and the joined locality, with its
            // remaining fields set to null and false.
            fornecedor.setCodigoPostal(new CPostal(fornecedor.getCp(),
                    cursor.getString(cursor.getColumnIndexOrThrow("cpostal_locali")), null, false));
            // The cursor is closed on both branches before returning, so callers get a detached
            // object or null.
            cursor.close();
            return fornecedor;
        }
        else {
            cursor.close();
            return null;
        }

    }

    // Devolve todos os dados de um fornecedor a partir do seu código
    public Fornecedor getFornecedorCod(String codigo) {
        // Same projection and join as getFornecedor, filtered by codigo instead of id.
        String colunas [] = new String[]{ ID,NOME,MORADA,LOCALIDADE_COMPLETA,CP,TELEFONE, FAX, TELEM,EMAIL,PWEB,LOGIN,PASSW,PAIS,FPAGA,
                LIMCRE,MOEDA,EXPEDI,CCUSTO,OBSERVA,DATAAC,DATAAB,CONTRIB ,REG_COM, CONSERV, CAPITAL, CAE, HORARIO, NACI, BANCO,
                DEPEND, NIB, IBAN, SWIFT, CODIGO, "cpostal.locali AS cpostal_locali"};
        Cursor cursor = db.query(TABLE + " LEFT JOIN cpostal ON " + CP + " = cpostal",colunas,
                CODIGO + "=?", new String[]{String.valueOf(codigo)},null,null,null);
        if (cursor.getCount()>0) {
            cursor.moveToNext();
            // Unlike getFornecedor, the id comes from the row and the code is the argument itself,
            // which equals the stored value because the filter matched it.
            Fornecedor fornecedor = new Fornecedor(cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MORADA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(LOCALIDADE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CP)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEFONE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FAX)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(EMAIL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PWEB)),
                    cursor.getString(cursor.getColumnIndexOrThrow(LOGIN)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PASSW)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PAIS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FPAGA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MOEDA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(EXPEDI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CCUSTO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(OBSERVA)),
                    DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAAC))),
                    DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(DATAAB))),
                    cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB)),
                    cursor.getString(cursor.getColumnIndexOrThrow(REG_COM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CONSERV)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CAE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(HORARIO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NACI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(BANCO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(DEPEND)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NIB)),
                    cursor.getString(cursor.getColumnIndexOrThrow(IBAN)),
                    cursor.getString(cursor.getColumnIndexOrThrow(SWIFT)),
                    codigo,
                    cursor.getDouble(cursor.getColumnIndexOrThrow(LIMCRE)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(CAPITAL)),
                    false);
            fornecedor.setCodigoPostal(new CPostal(fornecedor.getCp(),
                    cursor.getString(cursor.getColumnIndexOrThrow("cpostal_locali")), null, false));
            cursor.close();
            return fornecedor;
        }
        else {
            cursor.close();
            return null;
        }

    }

    // Atualiza o fornecedor com o id passado
    public boolean updateFornece(String id, Fornecedor fornecedor) {
        // Goes through getContentValues, so dataac is set to now when the object has none, and an
        // empty code or missing opening date leaves the stored value unchanged. Returns true when
        // at least one row changed.
        int result = db.update(TABLE, getContentValues(fornecedor), ID + "=?", new String[]{String.valueOf(id)});
        return result > 0;
    }

    // Devolve o id, nome e o contribuinte de todos os fornecedores
    public Cursor getAllFornece() {
        // The caller must close the returned cursor.
        return db.rawQuery("select "+ ID +","+ NOME+","+ CONTRIB +" from " + TABLE,null);
    }

    // Elimina o fornecedor com o id passado
    public boolean deleteFornece(int id) {
        int result = db.delete(TABLE,ID + "=" + "'" + id + "'",null);
        return result != -1;
    }

    // Insere o novo fornecedor
    public boolean insertFornece(Fornecedor fornecedor) {
        // insert returns -1 when a constraint fails, for example a missing nome or contrib, a
        // duplicate codigo or a codigo longer than five characters.
        long result = db.insert(TABLE, null,getContentValues(fornecedor));
        return result != -1;
    }

    // Devolve o id e o nome do fornecedor a partir do nif
    public Cursor getForneceNif(String nif) {
        // The tax number is bound as a parameter. Several suppliers can match, because contrib is
        // not unique.
        String query = "select "+ ID +","+ NOME+" from " + TABLE + " where "+CONTRIB+"=?";
        return db.rawQuery(query,new String[]{String.valueOf(nif)});
    }
}
