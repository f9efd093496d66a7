/*
 * Maps the local SQLite "clientes" table: it defines the column names, creates the schema, turns
 * cursor rows into Clientes objects and turns Clientes back into ContentValues for inserts and
 * updates. Most full readers LEFT JOIN the cpostal table on the client's cp column and attach a
 * CPostal carrying that table's locality, aliased as cpostal_locali so it does not clash with the
 * client's own locali. The overridden hooks give the Tabela base class this table's name, key
 * column, code column and format, service endpoint and matching rule. Import stores a client's
 * nested postal code through CPostalTabela before the client itself.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.DadosApp;

/**
 * Table helper for clients; every query runs on the SQLiteDatabase given to the constructor and
 * held by the base class as db.
 */
public class ClientesTabela extends Tabela<Clientes> {
    public static final String TABLE = "clientes";
    public static String CODIGO = "codigo";
    /**
     * Table-qualified names are needed in joined queries, where an unqualified column that also
     * exists in cpostal, such as locali, would be ambiguous.
     */
    public static String CODIGO_COMPLETO = TABLE + "." + CODIGO;
    //id foi criado como integer
    public static String ID = "_id";
    public static String ID_COMPLETO = TABLE + "." + ID;
    /**
     * Alias form of the id column, for example "clientes__id", for use where joined results need a
     * distinct name for the client id.
     */
    public static String ID_ALIAS = TABLE + "_" + ID;
    public static String NOME = "nome";
    public static String FILIAL = "filial";
    public static String MORADA = "morada";
    public static String LOCALI = "locali";
    /**
     * Used in the column lists of the joined readers, because cpostal also has a locali column;
     * the cursor then exposes it under the plain name locali, which is what those readers look up.
     */
    public static String LOCALIDADE_COMPLETA = TABLE + "." + LOCALI;
    public static String CP = "cp";
    public static String CONTRIB = "contrib";
    public static String TELEFONE = "telefone";
    public static String FAX = "fax";
    public static String TELEM = "telem";
    public static String PAIS = "pais";
    public static String NR_CARTAO = "nr_cartao";
    public static String IRS = "suj_irs";
    public static String PVP = "pvp";
    public static String ISENCAO = "isencao";
    public static String dataac = "dataac";
    public static String DESCONTO = "desconto";
    public static String EMAIL = "email";
    public static String AUTORIZACAO_EMAIL = "autorizacao";
    public static String ACTIVO = "activo";
    public static String OBS = "obs";
    /**
     * Maximum code length, enforced by the CHECK on codigo in cria; getFormatoCodigo pads numbers
     * to the same five digits.
     */
    public static final int TAMANHO_CODIGO = 5;

    public ClientesTabela(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Builds a client from a cursor positioned on a row holding every client column, such as one
     * from getDadosCliente or getDados; no postal-code object is attached. getColumnIndexOrThrow
     * throws IllegalArgumentException if any column is missing, so narrow cursors like getClientes
     * cannot be passed here.
     */
    public static Clientes retornaCliente(Cursor c) {
        Clientes cli = new Clientes(
                c.getString(c.getColumnIndexOrThrow(NOME)),
                c.getString(c.getColumnIndexOrThrow(CONTRIB)),
                c.getString(c.getColumnIndexOrThrow(MORADA)),
                c.getString(c.getColumnIndexOrThrow(LOCALI)),
                c.getString(c.getColumnIndexOrThrow(CP)),
                c.getString(c.getColumnIndexOrThrow(FILIAL)),
                c.getString(c.getColumnIndexOrThrow(TELEFONE)),
                c.getString(c.getColumnIndexOrThrow(TELEM)),
                c.getString(c.getColumnIndexOrThrow(FAX)),
                c.getString(c.getColumnIndexOrThrow(NR_CARTAO)),
                c.getString(c.getColumnIndexOrThrow(PAIS)),
                c.getString(c.getColumnIndexOrThrow(CODIGO)),
                c.getInt(c.getColumnIndexOrThrow(IRS)),
                c.getInt(c.getColumnIndexOrThrow(ID)),
                c.getInt(c.getColumnIndexOrThrow(PVP)),
                c.getInt(c.getColumnIndexOrThrow(ISENCAO)),
                DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(dataac))),
                false, null,
                c.getDouble(c.getColumnIndexOrThrow(DESCONTO)),
                c.getString(c.getColumnIndexOrThrow(EMAIL)),
                c.getInt(c.getColumnIndexOrThrow(AUTORIZACAO_EMAIL)),
                c.getString(c.getColumnIndexOrThrow(OBS)),
                c.getInt(c.getColumnIndexOrThrow(ACTIVO)));

        return cli;
    }

    @Override
    public void cria(boolean apagar) {
        // contrib must be non-null and not blank after TRIM, so an empty or all-space tax number
        // makes the insert fail. codigo is UNIQUE and at most five characters; SQLite lets several
        // rows hold NULL codes, so clients without a code do not collide. isencao defaults to 1
        // when an insert leaves it out. syncStatment from the base class closes the column list.
        db.execSQL("create table if not exists " + TABLE + "(" +
                ID + " integer primary key autoincrement not null, " +
                NOME + " text not null, " +
                CONTRIB + " text not null CHECK (TRIM(" + CONTRIB + ")!=''), " +
                MORADA + " text , " +
                LOCALI + " text, " + CP + " text, " + FILIAL + " text, " + TELEFONE + " integer, " +
                TELEM + " integer, " + FAX + " integer, " + NR_CARTAO + " integer, " +
                PAIS + " text, " + CODIGO + " TEXT UNIQUE CHECK (LENGTH("+CODIGO+") <= " + TAMANHO_CODIGO + "), " + IRS + " integer, " + PVP + " integer, " +
                ISENCAO + " integer default 1, " +
                dataac + " text, " + DESCONTO + " real, " + EMAIL + " text, " +
                AUTORIZACAO_EMAIL + " integer, " + OBS + " text," + ACTIVO + " integer, " +
                syncStatment + ")");
    }

    /**
     * Light object for list building: only the code is read, matching the single column given by
     * getColumnList.
     */
    @Override
    protected Clientes createObjectList(Cursor cursor) {
        Clientes cliente = new Clientes();
        cliente.setCodigo(cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)));
        return cliente;
    }

    @Override
    protected String[] getColumnList() {
        // The only column the light list query needs; it must match what createObjectList reads.
        return new String[]{CODIGO};
    }

    @Override
    public TypeToken getTypeToken() {
        // Anonymous subclass keeps the generic type List<Clientes> at runtime so Gson can
        // deserialize a JSON array into clients.
        return new TypeToken<List<Clientes>>() {
        };
    }

    /**
     * When fullObject is true and cp is non-empty, the cursor must carry the joined cpostal_locali
     * and rua columns, as produced by getCursor; otherwise getColumnIndexOrThrow throws. With
     * fullObject false, or with an empty cp, the client gets a null postal code.
     */
    @Override
    protected Clientes createObject(Cursor c, boolean fullObject) {
        CPostal cPostal = null;
        String cp = c.getString(c.getColumnIndexOrThrow(CP));

        if (fullObject) {
            if (!TextUtils.isEmpty(cp)) {
                cPostal = new CPostal(
                        cp,
                        c.getString(c.getColumnIndexOrThrow("cpostal_locali")),
                        c.getString(c.getColumnIndexOrThrow("rua")),
                        false);

            }
        }

        // Same field order as retornaCliente, except that the cp value already read and the
        // optional CPostal are passed in.
        Clientes cli = new Clientes(
                c.getString(c.getColumnIndexOrThrow(NOME)),
                c.getString(c.getColumnIndexOrThrow(CONTRIB)),
                c.getString(c.getColumnIndexOrThrow(MORADA)),
                c.getString(c.getColumnIndexOrThrow(LOCALI)),
                cp,
                c.getString(c.getColumnIndexOrThrow(FILIAL)),
                c.getString(c.getColumnIndexOrThrow(TELEFONE)),
                c.getString(c.getColumnIndexOrThrow(TELEM)),
                c.getString(c.getColumnIndexOrThrow(FAX)),
                c.getString(c.getColumnIndexOrThrow(NR_CARTAO)),
                c.getString(c.getColumnIndexOrThrow(PAIS)),
                c.getString(c.getColumnIndexOrThrow(CODIGO)),
                c.getInt(c.getColumnIndexOrThrow(IRS)),
                c.getInt(c.getColumnIndexOrThrow(ID)),
                c.getInt(c.getColumnIndexOrThrow(PVP)),
                c.getInt(c.getColumnIndexOrThrow(ISENCAO)),
                DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(dataac))),
                false, cPostal,
                c.getDouble(c.getColumnIndexOrThrow(DESCONTO)),
                c.getString(c.getColumnIndexOrThrow(EMAIL)),
                c.getInt(c.getColumnIndexOrThrow(AUTORIZACAO_EMAIL)),
                c.getString(c.getColumnIndexOrThrow(OBS)),
                c.getInt(c.getColumnIndexOrThrow(ACTIVO)));

        return cli;
    }

    /**
     * Joins cpostal on the postal code and returns every client column plus the postal locality
     * and street. In the db.query call, the argument passed in the parameter named selectionArgs
     * is the WHERE clause, selectionArg holds its bind values, and the parameter named selection
     * is the ORDER BY. The caller must close the returned cursor.
     */
    @Override
    public Cursor getCursor(String selection, String selectionArgs, String[] selectionArg, String limit) {
        String tabela = getNomeTabela();
        String query = tabela;

        query += " LEFT JOIN cpostal ON " + CP + "=cpostal.cpostal";

        String[] colunas = new String[]{"clientes.*",
                "cpostal.locali AS cpostal_locali",
                "rua"};

        Cursor c = db.query(query, colunas, selectionArgs,
                selectionArg, null, null, selection);

        return c;
    }

    @Override
    public String getRepresentacaoObjeto(Clientes obj) {
        // Drops a trailing "}" from the base text and appends id and name. For example, if the
        // base gives "{codigo: 00042}" for id 7 named Ana, the result is "{codigo: 00042, _id: 7,
        // nome: Ana}".
        return StringUtils.removeEnd(super.getRepresentacaoObjeto(obj), "}") + ", "
                + ID + ": " + obj.getId() + ", " + NOME + ": " + obj.getNome() + "}";
    }

    @Override
    public String getNomeObjeto() {
        return "Cliente";
    }

    @Override
    public String getChave(Clientes objeto) {
        // The key is the numeric autoincrement id as text, for example 7 becomes "7"; setChave
        // reverses this.
        return String.valueOf(objeto.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/ClientesService.svc/";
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
    public String getCodigo(Clientes objeto) {
        return objeto.getCodigo();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        // Pads numeric codes to five digits, for example 42 becomes "00042", which fits the length
        // CHECK on codigo.
        return new DecimalFormat("00000");
    }

    @Override
    public String getNomeTabela() {
        return ClientesTabela.TABLE;
    }

    @Override
    protected void setChave(String chave, Clientes objeto) {
        // Integer.parseInt throws NumberFormatException if the key is not a plain integer.
        objeto.setId(Integer.parseInt(chave));
    }

    @Override
    public int importaObjeto(Clientes cliente, Context context, String data,
                             String codigo, int[] totais, SharedPreferences prefs,
                             SharedPreferences.Editor editor, ViewGroup layout)
            throws IOException,
            JSONException {
        // The nested postal code is imported first, with the same arguments, so that its cpostal
        // row exists when the client that references it is stored.
        CPostal ca = cliente.getCodigoPostal();
        if (ca != null) {
            new CPostalTabela(db).importaObjeto(ca, context, data, codigo, totais, prefs, editor, layout);
        }

        super.importaObjeto(cliente, context, data, codigo, totais, prefs, editor, layout);
        // Returns 0 whatever the two imports produced.
        return 0;
    }

    @Override
    protected ContentValues getContentValues(Clientes obj) {
        ContentValues args = super.getContentValues(obj);
        // Trimmed so stored tax numbers match lookups by contrib; null becomes "", which the CHECK
        // in cria rejects on insert or update.
        args.put(CONTRIB, StringUtils.defaultString(obj.getContrib()).trim());

        // An empty code is left out, so an insert stores NULL, which avoids UNIQUE clashes between
        // empty strings, and an update keeps the code already in the row.
        if(!TextUtils.isEmpty(obj.getCodigo())){
            args.put(CODIGO, obj.getCodigo());
        }
        args.put(NOME, obj.getNome());
        args.put(FILIAL, obj.getFilial());
        args.put(MORADA, obj.getMorada());
        args.put(LOCALI, obj.getLocali());
        // If cp is empty but a nested postal code exists, its code is stored instead; for example
        // cp "" with a CPostal coded "1000-001" stores "1000-001".
        args.put(CP, TextUtils.isEmpty(obj.getCp()) && obj.getCodigoPostal() != null ? obj.getCodigoPostal().getCodigo() : obj.getCp());
        // Null phone, mobile, fax and card numbers are stored as empty strings rather than NULL.
        args.put(TELEFONE, StringUtils.defaultString(obj.getTelefone()));
        args.put(TELEM, StringUtils.defaultString(obj.getTelem()));
        args.put(FAX, StringUtils.defaultString(obj.getFax()));
        args.put(PAIS, obj.getPais());
        args.put(NR_CARTAO, StringUtils.defaultString(obj.getNr_cartao()));
        args.put(IRS, obj.getIrs());
        args.put(PVP, obj.getPvp());
        args.put(ISENCAO, obj.getIsencao());
        // A missing dataac is replaced by the current time, so every written row has a formatted
        // date.
        args.put(dataac, DadosApp.FORMATO_DATA_SQLITE.format(obj.getDataac() != null ? obj.getDataac() : new Date()));
        args.put(DESCONTO, obj.getDesconto());
        args.put(EMAIL, obj.getEmail());
        args.put(AUTORIZACAO_EMAIL, obj.getAutorizacao());
        args.put(OBS, obj.getObs());
        args.put(ACTIVO, obj.getActivo());

        return args;
    }

    /**
     * Returns clients whose activo is 1 when ativos is true, or 0 when it is false; rows holding
     * NULL or any other value are never returned. The result is an empty list when nothing
     * matches.
     */
    public List<Clientes> getDadosList(boolean ativos) {
        List<Clientes> clientes = new ArrayList<>();

        Date dataCliente;
        Clientes cliente;

        String[] colunas = new String[]{CODIGO, NOME, MORADA, FILIAL, TELEFONE, TELEM, FAX, NR_CARTAO, PAIS,
                CODIGO, LOCALIDADE_COMPLETA, CP, CONTRIB, IRS, PVP, ISENCAO, dataac, DESCONTO, EMAIL,
                AUTORIZACAO_EMAIL, ACTIVO, ID, OBS, "cpostal.locali AS cpostal_locali"};

        // The join compares the client's cp with the cpostal column of the cpostal table; a client
        // without a matching row still appears, with a null postal locality.
        String query = TABLE + " LEFT JOIN cpostal ON "+ CP +" = cpostal where " +
                ACTIVO + "=" + (ativos?1:0);

        Cursor cursor = db.query(query, colunas, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                dataCliente = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(dataac)));
                cliente = new Clientes(cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MORADA)),
                        cursor.getString(cursor.getColumnIndexOrThrow(LOCALI)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CP)),
                        cursor.getString(cursor.getColumnIndexOrThrow(FILIAL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TELEFONE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(TELEM)),
                        cursor.getString(cursor.getColumnIndexOrThrow(FAX)),
                        cursor.getString(cursor.getColumnIndexOrThrow(NR_CARTAO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(PAIS)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(IRS)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(PVP)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(ISENCAO)),
                        dataCliente, false, null,
                        cursor.getDouble(cursor.getColumnIndexOrThrow(DESCONTO)),
                        cursor.getString(cursor.getColumnIndexOrThrow(EMAIL)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(AUTORIZACAO_EMAIL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(OBS)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(ACTIVO)));


                // Each client gets a CPostal with its own cp, the joined locality and no street,
                // even when the join found no row.
                CPostal cPostal = new CPostal(cliente.getCp(),cursor.getString(cursor.getColumnIndexOrThrow("cpostal_locali")), null, false);
                cliente.setCodigoPostal(cPostal);
                clientes.add(cliente);
            }
        }
        cursor.close();

        return clientes;
    }

    /**
     * Returns every column for the given id; the caller must close the cursor.
     */
    public Cursor getDadosCliente(String cli_id) {
        String query = "Select * from " + TABLE + " where " + ID + " = ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(cli_id)});
        return cursor;
    }

    /**
     * SQLiteDatabase.insert returns -1 when the row is rejected, for example by the UNIQUE code or
     * the blank-contrib CHECK, so false means nothing was stored.
     */
    public boolean insertCliente(Clientes cliente) {
        ContentValues cv = getContentValues(cliente);
        long result = db.insert(TABLE, null, cv);
        return result != -1;
    }

    /**
     * Narrow cursor of id, name, tax number, code and active flag, sorted by name; the caller
     * closes it.
     */
    public Cursor getAllClientes() {
        String query = "select " + ID + ", " + NOME + "," + CONTRIB + "," + CODIGO + "," + ACTIVO +
                " from " + TABLE + " order by " + NOME;
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Deletes the row with the given id.
     */
    public boolean deleteCli(int cli_id) {
        long retorno = db.delete(TABLE, ID + " = '" + cli_id + "'", null);
        return retorno != -1;
    }

    /**
     * Matches on id and returns how many rows changed: 1 for an existing id and 0 when there is
     * none.
     */
    public int updateCliente(int idCliente, Clientes cli) {
        String colunaWhere = ID + " = ?";
        ContentValues cv = getContentValues(cli);
        int rowsUpdated = db.update(getNomeTabela(), cv, colunaWhere, new String[]{String.valueOf(idCliente)});
        return rowsUpdated;
    }

    /**
     * Like getAllClientes but with only id, name and tax number; the caller closes it.
     */
    public Cursor getClientes() {
        String query = "select " + ID + ", " + NOME + "," + CONTRIB + " from " +
                TABLE + " order by " + NOME;
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    public String getCodigoById(int clienteId){
        Cursor cursor = db.query(getNomeTabela(), new String[] {CODIGO}, ID + " = ?",
                new String[] { String.valueOf(clienteId) }, null, null, null);

        // The cursor is closed on both paths; on no match the method returns null.
        if(cursor != null && cursor.moveToFirst()) {
            String codigo = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO));
            cursor.close();
            return codigo;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    /**
     * Exact, case-sensitive match on code, unlike getSelection; returns -1 when no client has that
     * code.
     */
    public int getIdByCodigo(String codigo){
        Cursor cursor = db.query(getNomeTabela(), new String[] {ID}, CODIGO + " = ?",
                new String[] { codigo }, null, null, null);

        if(cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
            cursor.close();
            return id;
        } else {
            if (cursor != null) cursor.close();
            return -1;
        }
    }

    /**
     * The id column is not selected, so the clienteId argument is placed into the object. Only the
     * first row is read, and null is returned when no client has that id.
     */
    public Clientes getCliente(int clienteId) {
        Clientes cliente;

        String[] colunas = new String[]{CODIGO, NOME, MORADA, FILIAL, TELEFONE, TELEM, FAX, NR_CARTAO, PAIS, CODIGO, LOCALIDADE_COMPLETA, CP, CONTRIB, IRS, PVP, ISENCAO, dataac, DESCONTO, EMAIL, AUTORIZACAO_EMAIL,ACTIVO, OBS, "cpostal.locali AS cpostal_locali"};
        Cursor cursor = db.query(TABLE + " LEFT JOIN cpostal ON "+ CP+ " = cpostal", colunas, ID + "=?", new String[]{String.valueOf(clienteId)}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            Date dataCliente = DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(dataac)));
            cliente = new Clientes(cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MORADA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(LOCALI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CP)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FILIAL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEFONE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FAX)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NR_CARTAO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PAIS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(IRS)),
                    clienteId,
                    cursor.getInt(cursor.getColumnIndexOrThrow(PVP)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ISENCAO)),
                    dataCliente, false, null,
                    cursor.getDouble(cursor.getColumnIndexOrThrow(DESCONTO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(EMAIL)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(AUTORIZACAO_EMAIL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(OBS)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ACTIVO)));

            CPostal cPostal = new CPostal(cliente.getCp(),cursor.getString(cursor.getColumnIndexOrThrow("cpostal_locali")), null, false);
            cliente.setCodigoPostal(cPostal);
        } else {
            cliente = null;
        }
        cursor.close();
        return cliente;
    }

    /**
     * Looks a client up by code with the same join and returns null when there is none; the
     * argument itself is stored as the object's code.
     */
    public Clientes getCliente(String cli_codigo) {
        Clientes cliente;

        String[] colunas = new String[]{ID, NOME, MORADA, FILIAL, TELEFONE, TELEM, FAX, NR_CARTAO,
                PAIS, CODIGO, LOCALIDADE_COMPLETA, CP, CONTRIB, IRS, PVP, ISENCAO, dataac, DESCONTO,
                EMAIL, AUTORIZACAO_EMAIL, ACTIVO, OBS, "cpostal.locali AS cpostal_locali"};

        Cursor cursor = db.query(TABLE + " LEFT JOIN cpostal ON "+ CP+ " = cpostal", colunas, CODIGO + "=?", new String[]{cli_codigo}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            cliente = new Clientes(cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MORADA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(LOCALI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CP)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FILIAL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEFONE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FAX)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NR_CARTAO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PAIS)),
                    cli_codigo,
                    cursor.getInt(cursor.getColumnIndexOrThrow(IRS)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(PVP)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ISENCAO)),
                    DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(dataac))),
                    false, null,
                    cursor.getDouble(cursor.getColumnIndexOrThrow(DESCONTO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(EMAIL)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(AUTORIZACAO_EMAIL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(OBS)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ACTIVO)));

            CPostal cPostal = new CPostal(cliente.getCp(),cursor.getString(cursor.getColumnIndexOrThrow("cpostal_locali")), null, false);
            cliente.setCodigoPostal(cPostal);
        } else {
            cliente = null;
        }
        cursor.close();

        return cliente;
    }

    /**
     * contrib is not unique, so when several clients share a tax number only the first row
     * returned is used. The match is exact, so the argument must already be trimmed like the
     * stored values.
     */
    public Clientes getClienteContrib(String contribuinte) {
        Clientes cliente;

        String[] colunas = new String[]{ID, NOME, MORADA, FILIAL, TELEFONE, TELEM, FAX, NR_CARTAO,
                PAIS, CODIGO, LOCALIDADE_COMPLETA, CP, CONTRIB, IRS, PVP, ISENCAO, dataac, DESCONTO,
                EMAIL, AUTORIZACAO_EMAIL, ACTIVO, OBS, "cpostal.locali AS cpostal_locali"};

        Cursor cursor = db.query(TABLE + " LEFT JOIN cpostal ON "+ CP + " = cpostal", colunas, CONTRIB + "=?", new String[]{contribuinte}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            cliente = new Clientes(cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                    contribuinte,
                    cursor.getString(cursor.getColumnIndexOrThrow(MORADA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(LOCALI)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CP)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FILIAL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEFONE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(TELEM)),
                    cursor.getString(cursor.getColumnIndexOrThrow(FAX)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NR_CARTAO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(PAIS)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(IRS)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(PVP)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ISENCAO)),
                    DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(dataac))),
                    false, null,
                    cursor.getDouble(cursor.getColumnIndexOrThrow(DESCONTO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(EMAIL)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(AUTORIZACAO_EMAIL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(OBS)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ACTIVO)));

            CPostal cPostal = new CPostal(cliente.getCp(),cursor.getString(cursor.getColumnIndexOrThrow("cpostal_locali")), null, false);
            cliente.setCodigoPostal(cPostal);
        } else {
            cliente = null;
        }
        cursor.close();

        return cliente;
    }

    @Override
    public String getSelection() {
        // A row matches when its code equals the first argument ignoring case, or its contrib
        // equals the second; for example "abc12" matches a stored "ABC12". The order must match
        // getSelectionArgs.
        return getCodigo() + "=? COLLATE NOCASE OR " + CONTRIB + "=?";
    }

    @Override
    public String[] getSelectionArgs(Clientes objeto) {
        // A null tax number becomes "", pairing with the second placeholder of getSelection.
        return new String[]{getCodigo(objeto), StringUtils.defaultString(objeto.getContrib())};
    }

    public boolean updateCliente(Clientes cliente) {
        ContentValues cv = getContentValues(cliente);
        // Rows are matched by contrib, so every client sharing that tax number is overwritten with
        // the same values; this returns true only when at least one row was updated.
        int retorno = db.update(TABLE, cv, CONTRIB + " = ?", new String[]{cliente.getContrib()});
        return retorno > 0;
    }

    @Override
    public String[] getPathParams(Clientes obj) {
        // Removes every whitespace character, so "12 34 5" becomes "12345" in the request path.
        return new String[]{StringUtils.deleteWhitespace(obj.getContrib())};
    }

    /**
     * Cursor of the fields needed when a client is found by tax number; the caller closes it.
     */
    public Cursor getClienteNif(String nif) {
        String query = "select " + ID + ", " + NOME + "," + IRS + "," + PAIS + "," + MORADA
                + "," + LOCALI + "," + CP + "," + AUTORIZACAO_EMAIL + "," + EMAIL + " from " + TABLE + " where " + CONTRIB + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(nif)});
        return cursor;
    }

    /**
     * Same lookup as getClienteNif but with every column.
     */
    public Cursor getDadosClienteNIF(String nif) {
        String query = "select * from " + TABLE + " where " + CONTRIB + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(nif)});
        return cursor;
    }


    /**
     * Trims the stored tax number of every client with a non-null contrib. Each update changes all
     * rows holding that exact untrimmed value, so a value shared by several rows is rewritten more
     * than once, with the same result.
     */
    public void corrigeContrib() {
        String query = "select " + ID + "," + CONTRIB + " from " + TABLE + " where " + CONTRIB + " not null";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                query = "update " + TABLE + " set " + CONTRIB + "=? where " + CONTRIB + "=?";
                db.execSQL(query, new Object[]{cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB)).trim(),
                        cursor.getString(cursor.getColumnIndexOrThrow(CONTRIB))});
            }
        }
        cursor.close();
    }

    /**
     * All columns of all clients sorted by name; the caller closes the cursor.
     */
    public Cursor getDados() {
        String query = "select * from " + TABLE + " order by " + NOME;
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }

    /**
     * Returns the country of the first row for the given id, which may be null if the column is
     * empty.
     */
    public String getNacionalidade(int cli_id) {
        String query = "select " + PAIS + " from " + TABLE + " where " + ID + "='" + cli_id + "'";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            String pais = cursor.getString(cursor.getColumnIndexOrThrow(PAIS));
            cursor.close();
            return pais;
        } else {
            cursor.close();
            // "PT" is the answer when no client has that id.
            return "PT";
        }
    }
}
