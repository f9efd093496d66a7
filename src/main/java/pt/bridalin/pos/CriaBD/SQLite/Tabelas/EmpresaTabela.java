/*
 * Maps the single company record (Empresa) to the "empresa" SQLite table, whose CHECK (_id=1) lets
 * the table hold at most one row. Writes go through getContentValues and reads rebuild an Empresa
 * from a cursor in createObject; the remaining overrides supply the key, code, endpoint and table
 * name that the generic Tabela base uses for syncing. Besides the base-class updates, the class
 * offers raw cursors, a plain insert and two direct updates. When built with a second database and
 * a Context, it can also copy a new name into the Empresas row kept by the application.
 */
package pt.bridalin.pos.CriaBD.SQLite.Tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.List;

import pt.bridalin.pos.CriaBD.SQLite.Class.Empresa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Empresas;
import pt.bridalin.pos.MyApplication;

public class EmpresaTabela extends Tabela<Empresa> {

    /**
     * Set only by the three-argument constructor and null otherwise; updateEmpresas does nothing
     * while either this field or contexto is null.
     */
    private SQLiteDatabase dbGeral;
    private Context contexto;

    public static final String table = "empresa";

    public static final String ID = "_id";
    public static final String nome = "nome";
    public static final String atividade = "Atividade";
    public static final String morada = "Morada";
    public static final String localizacao = "Localizacao";
    public static final String cp = "CP";
    public static final String email = "EMAIL";
    public static final String pweb = "PWEB";
    public static final String contribuinte = "Contribuinte";
    public static final String cae = "CAE";

    public static final String reg_com = "REG_COM";
    public static final String conserv = "CONSERV";
    public static final String capital = "CAPITAL";
    public static final String banco = "Banco";
    public static final String fax = "FAX";
    public static final String logo = "Logo";
    public static final String tipo = "Tipo";
    public static final String codmotivo = "CODMOTIVO"; //Codigo motivo de isencao de IVA
    public static final String ivacaixa = "IVACAIXA"; // IVA em regime de caixa
    public static final String iban = "iban";
    public static final String swift = "swift";
    public static final String userat = "userat";
    public static final String passat = "passat";
    public static final String telemovel = "telemovel";
    public static final String telefone = "Telefone";

    /**
     * Chains to the one-argument constructor so the base Tabela receives the company database
     * before the extra fields are stored.
     */
    public EmpresaTabela(SQLiteDatabase db,SQLiteDatabase dbGeral,Context contexto) {
        this(db);
        this.dbGeral = dbGeral;
        this.contexto = contexto;
    }

    public EmpresaTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean demo) {
        // CHECK (_id=1) makes any row with another id fail, so the table holds one company at
        // most; syncStatment from the base appends the sync column definitions last, and telemovel
        // defaults to an empty string.
        db.execSQL("create table if not exists " + table +
                " (" + nome + " text, " + atividade + " text, " + morada + " text, " + localizacao + " text, " + cp + " text, " + telefone + " integer," + telemovel + " text default '', " + fax + " integer, " + email + " text, " +
                pweb + " text, " + contribuinte + " integer, " + reg_com + " text, " + conserv + " text, " + capital + " real, " + cae + " text, " + banco + " text, " + logo + " text, " + tipo + " text, " + codmotivo + " text" + ", " + ivacaixa + " real,"
                + userat + " text," + passat + " text," + iban + " text," + swift + " text,"
                + ID + " INTEGER PRIMARY KEY CHECK (_id=1), " + syncStatment + " )");
    }

    @Override
    protected ContentValues getContentValues(Empresa object) {
        ContentValues contentValues = new ContentValues();

        // The id is written only when positive; with id 0 the column is left out and SQLite picks
        // the rowid, which is 1 on an empty table and passes the CHECK.
        if (object.getId() > 0)
            contentValues.put(ID, object.getId());
        contentValues.put(nome, object.getNome());
        contentValues.put(atividade, object.getAtividade());
        contentValues.put(morada, object.getMorada());
        contentValues.put(localizacao, object.getLocalizacao());
        contentValues.put(cp, object.getCp());
        contentValues.put(telefone, object.getTelefone());
        contentValues.put(telemovel, object.getTelemovel());
        contentValues.put(fax, object.getFax());
        contentValues.put(email, object.getEmail());
        contentValues.put(pweb, object.getPweb());
        // A zero or negative contribuinte is left out, so an update keeps the stored value and an
        // insert leaves the column NULL.
        if (object.getContribuinte() > 0)
            contentValues.put(contribuinte, object.getContribuinte());
        contentValues.put(reg_com, object.getReg_com());
        contentValues.put(conserv, object.getConserv());
        contentValues.put(capital, object.getCapital());
        contentValues.put(cae, object.getCae());
        contentValues.put(banco, object.getBanco());
        contentValues.put(logo, object.getLogo());
        contentValues.put(tipo, object.getTipo());
        contentValues.put(codmotivo, object.getCodmotivo());
        contentValues.put(ivacaixa, object.getIvacaixa());
        contentValues.put(iban,object.getIban());
        contentValues.put(swift,object.getSwift());
        contentValues.put(userat,object.getUserat());
        contentValues.put(passat,object.getPassat());
        contentValues.put(SYNCHRONIZED, object.isSynced());

        return contentValues;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Empresa>>(){};
    }

    @Override
    protected Empresa createObject(Cursor cursor,boolean completo) {
        // Each getColumnIndexOrThrow throws when the column is missing, so the cursor needs every
        // column read below, including the sync flag; a select * such as getEmpresa provides them.
        int _id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
        String nome = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.nome));
        String atividade = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.atividade));
        String morada = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.morada));
        String localizacao = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.localizacao));
        String cp = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.cp));
        String email = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.email));
        String pweb = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.pweb));
        String reg_com = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.reg_com));
        String conserv = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.conserv));
        String cae = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.cae));
        String logo = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.logo));
        String tipo = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.tipo));
        String telefone = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.telefone));
        String telemovel = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.telemovel));
        String fax = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.fax));
        int contribuinte = cursor.getInt(cursor.getColumnIndexOrThrow(EmpresaTabela.contribuinte));
        String banco = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.banco));
        String codmotivo = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.codmotivo));
        double capital = cursor.getDouble(cursor.getColumnIndexOrThrow(EmpresaTabela.capital));
        // ivacaixa is declared real but read with getInt, so a stored 1.5 comes back as 1.
        int ivacaixa = cursor.getInt(cursor.getColumnIndexOrThrow(EmpresaTabela.ivacaixa));
        String userat = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.userat));
        String passat = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.passat));
        String iban = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.iban));
        String swift = cursor.getString(cursor.getColumnIndexOrThrow(EmpresaTabela.swift));
        // Any positive stored flag counts as synced.
        boolean sync = cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) > 0;
        return new Empresa(_id, nome, atividade, morada, localizacao, cp, email, pweb, reg_com, conserv, cae, logo, tipo, telefone,telemovel,fax, contribuinte, banco, codmotivo,capital,ivacaixa,userat,passat,iban,swift, sync);
    }

    @Override
    public int updateObjeto(Empresa object, String where, String[] args) {
        return super.updateObjeto(object, where, args);
    }

    @Override
    public String getRepresentacaoObjeto(Empresa empresa) {
        // Builds the text from the base name and the key column, e.g. getNomeObjeto() followed by
        // ": { _id: 1}".
        return getNomeObjeto() + ": { " + getCodigo() + ": " + getCodigo(empresa) + "}";
    }

    @Override
    protected void setObjetoUpdate(Empresa empresaNovo, Empresa empresaAtual) {
        // A positive contribuinte in the incoming object resets the current object's contribuinte
        // to 0; otherwise the current object is left unchanged.
        if (empresaNovo.getContribuinte() > 0)
            empresaAtual.setContribuinte(0);
    }

    @Override
    protected boolean isAtualizado(Empresa empresa, Empresa empresaOrigem) {
        // Reports every comparison as updated, whatever the two objects contain.
        return true;
    }

    @Override
    public String getChave(Empresa empresa) {
        return String.valueOf(empresa.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/EmpresaService.svc/";
    }

    @Override
    protected String getCodigo() {
        return ID;
    }

    @Override
    public String getCodigo(Empresa empresa) {
        // The code is the constant "1", matching the only id the table's CHECK accepts.
        return String.valueOf(1);
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String chave, Empresa empresa) {
        // Integer.parseInt throws NumberFormatException for a non-numeric key.
        empresa.setId(Integer.parseInt(chave));
    }

    public Cursor getDados() {
        // "locali" is not an empresa column; it comes from the joined cpostal table and is null
        // when no postcode matches, because the join is a LEFT JOIN.
        String[] colunas = new String[]{
                nome, atividade, morada, localizacao, cp, "locali", telefone, telemovel, fax, email, pweb,
                contribuinte, reg_com, banco, logo, tipo, codmotivo, ivacaixa, ID, capital, cae, conserv, userat, passat, iban, swift
        };
        // Joins the company's CP column to the cpostal column of the cpostal table; the caller
        // owns and must close the returned cursor.
        return db.query(table + " LEFT JOIN cpostal ON " + EmpresaTabela.cp + " = cpostal",
                colunas, null, null, null, null, null);
    }

    public Cursor getEmpresa() {
        return db.rawQuery("select * from " + table, null);
    }

    public boolean insereEmpresa(Empresa empresa) {
        ContentValues contentValues = getContentValues(empresa);
        // SQLiteDatabase.insert returns -1 on failure, e.g. when a row already exists and the new
        // id breaks the primary key or the _id=1 CHECK.
        return db.insert(table, null, contentValues) != -1L;
    }

    public boolean updateMesa(Empresa empresa) {
        ContentValues contentValues = getContentValues(empresa);
        // SQLiteDatabase.update returns the number of rows changed, so this is false when no row
        // matches the id.
        return db.update(table, contentValues, ID + "=?", new String[]{String.valueOf(empresa.getId())}) > 0;
    }

    @Override
    public int updateObjeto(Empresa object) {
        return super.updateObjeto(object);
    }

    @Override
    public int updateObjeto(Empresa object, String where) {
        return super.updateObjeto(object, where);
    }

    /**
     * Takes the Empresas object held by MyApplication, renames it and writes it through an
     * EmpresasTabela opened on dbGeral, so the general database follows the company's new name.
     */
    private void updateEmpresas(String nomeNovo) {
        if (dbGeral != null && contexto !=null) {
            MyApplication myApplication = (MyApplication)contexto.getApplicationContext();
            Empresas empresas = myApplication.getEmpresas();
            empresas.setNome(nomeNovo);
            EmpresasTabela empresasTabela = new EmpresasTabela(dbGeral);
            empresasTabela.updateObjeto(empresas);
        }
    }

    /**
     * With no where clause every row is rewritten with all columns from getContentValues, not only
     * telemovel; the single-row CHECK means that is the one company row.
     */
    public boolean atualizaTelemovel(Empresa empresa) {
        ContentValues contentValues = getContentValues(empresa);
        // update returns the number of rows changed, so this is false when the table is empty.
        return db.update(table, contentValues, null, null) > 0;
    }
}
