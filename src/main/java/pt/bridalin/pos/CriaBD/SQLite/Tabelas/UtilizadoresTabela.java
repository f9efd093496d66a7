/*
 * Maps user accounts and their per-user permission flags between the SQLite "acessos" table and
 * Utilizador objects, building on the generic Tabela base, which supplies the shared sync columns,
 * the base content values and the import flow. cria builds the schema. getContentValues turns an
 * object into a row and createObject turns a full row back into an object. The remaining methods
 * look rows up or update them by username or by id. Import first copies permissions from a nested
 * POS user before handing off to the base class, and the operator number serves as the four-digit
 * code column.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;

public class UtilizadoresTabela extends Tabela<Utilizador> {
    public static final String table = "acessos";
    public static final String userid = "_id";
    /**
     * Table-qualified key, e.g. "acessos._id", for queries that join this table and would
     * otherwise find "_id" ambiguous.
     */
    public static final String CHAVE_COMPLETA = table+"."+userid;
    public static final String username = "username";
    public static final String password = "password";
    public static final String ACESSO_CONFIGURACOES = "acesso_configuracoes";
    public static final String ACESSO_VENDAS = "acesso_vendas";
    public static final String ACESSO_FECHO_CAIXA = "acesso_fecho_caixa";
    public static final String ACESSO_RELATORIOS = "acesso_relatorios";
    public static final String PERMITE_ABRIR_GAVETA = "permite_abrir_gaveta";
    public static final String ELIMINA_LINHAS_VENDAS = "elimina_linhas_vendas";
    public static final String EMITE_CONSULTAS_VENDAS = "emite_consultas_vendas";
    public static final String PERMITE_ANULAR_DOCUMENTOS = "permite_anular_documentos";
    public static final String PERMITE_ESTORNAR_DOCUMENTOS = "permite_estornar_documentos";
    public static final String PERMITE_EMITIR_RECIBOS = "permite_emitir_recibos";
    public static final String PERMITE_EDITAR_RECIBOS = "permite_editar_recibos";
    public static final String ACESSO_DOCUMENTOS = "permite_acesso_documentos_utilizadores";
    public static final String STATUS = "status";
    public static final String FIRST_LOGIN = "first_login";
    public static final String NR_OPERADOR = "nr_operador";

    public UtilizadoresTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void cria(boolean recria) {
        // Every permission column defaults to 1, so a row inserted without them grants all
        // permissions, while status and first_login default to 0. nr_operador is limited to 4
        // characters, matching the "0000" format from getFormatoCodigo. It is UNIQUE but nullable,
        // and SQLite lets any number of rows hold NULL there. "if not exists" makes a repeated
        // call a no-op.
        db.execSQL("create table if not exists " + table + " (" + userid + " integer primary key autoincrement, "
                + username + " text UNIQUE not null, "
                + password + " text not null default 000000"
                + "," + ACESSO_CONFIGURACOES + " INTEGER NOT NULL DEFAULT 1"
                + "," + ACESSO_VENDAS + " INTEGER NOT NULL DEFAULT 1"
                + "," + ACESSO_FECHO_CAIXA + " INTEGER NOT NULL DEFAULT 1"
                + "," + ACESSO_RELATORIOS + " INTEGER NOT NULL DEFAULT 1"
                + "," + PERMITE_ABRIR_GAVETA + " INTEGER NOT NULL DEFAULT 1"
                + "," + ELIMINA_LINHAS_VENDAS + " INTEGER NOT NULL DEFAULT 1"
                + "," + EMITE_CONSULTAS_VENDAS + " INTEGER NOT NULL DEFAULT 1"
                + "," + PERMITE_ANULAR_DOCUMENTOS + " INTEGER NOT NULL DEFAULT 1"
                + "," + PERMITE_ESTORNAR_DOCUMENTOS + " INTEGER NOT NULL DEFAULT 1"
                + "," + PERMITE_EMITIR_RECIBOS + " INTEGER NOT NULL DEFAULT 1"
                + "," + PERMITE_EDITAR_RECIBOS  + " INTEGER NOT NULL DEFAULT 1"
                + "," + ACESSO_DOCUMENTOS + " INTEGER NOT NULL DEFAULT 1"
                + "," + STATUS + " INTEGER NOT NULL DEFAULT 0"
                + "," + FIRST_LOGIN + " INTEGER NOT NULL DEFAULT 0"
                + ", " + NR_OPERADOR + " text unique  CHECK ( LENGTH("+NR_OPERADOR+") <= "+ 4+"), "
                + syncStatment + ")");
    }

    @Override
    protected ContentValues getContentValues(Utilizador utilizador) {
        // Starts from the base class values so the shared columns are filled, then adds this
        // table's own columns on top.
        ContentValues initialValues = super.getContentValues(utilizador);
        initialValues.put(username, utilizador.getUsername());
        // A null password is left out of the values, so an insert falls back to the column default
        // and an update leaves the stored password untouched.
        if(utilizador.getPassword() != null)
            initialValues.put(password, utilizador.getPassword());
        // Android binds Boolean values as 1 or 0, which createObject reads back with "== 1".
        initialValues.put(ACESSO_CONFIGURACOES, utilizador.isAcessoConfiguracoes());
        initialValues.put(ACESSO_VENDAS, utilizador.isAcessoVendas());
        initialValues.put(ACESSO_FECHO_CAIXA, utilizador.isAcessoFechoCaixa());
        initialValues.put(ACESSO_RELATORIOS, utilizador.isAcessoRelatorios());
        initialValues.put(PERMITE_ABRIR_GAVETA, utilizador.isPermiteAbrirGaveta());
        initialValues.put(ELIMINA_LINHAS_VENDAS, utilizador.isEliminaLinhasVendas());
        initialValues.put(EMITE_CONSULTAS_VENDAS, utilizador.isEmiteConsultasVendas());
        initialValues.put(PERMITE_ANULAR_DOCUMENTOS, utilizador.isPermiteAnularDocumentos());
        initialValues.put(PERMITE_ESTORNAR_DOCUMENTOS, utilizador.isPermiteEstornarDocumentos());
        initialValues.put(PERMITE_EMITIR_RECIBOS, utilizador.isPermiteEmitirRecibos());
        initialValues.put(PERMITE_EDITAR_RECIBOS, utilizador.isPermiteEditarProdutos());
        initialValues.put(ACESSO_DOCUMENTOS, utilizador.isPermiteAcessoDocumentos());
        initialValues.put(STATUS, utilizador.getStatus());
        initialValues.put(FIRST_LOGIN, utilizador.isFirstLogin());
        // A blank operator number is omitted so the column stays NULL rather than "", since two
        // users with "" would break the UNIQUE constraint while two NULLs do not.
        if(StringUtils.isNotBlank(utilizador.getNrOperador()))
            initialValues.put(NR_OPERADOR, utilizador.getNrOperador());
        return initialValues;
    }

    @Override
    public String getChave() {
        return userid;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Utilizador>>(){};
    }

    @Override
    protected Utilizador createObject(Cursor cursor, boolean expand) {
        // Columns are found by name, so the cursor must select every column here, including the
        // base class's "synchronized" column. A select * cursor such as the one from
        // getUtilizador(String) fits. Narrower projections such as getUtilizadores or getPassword
        // make getColumnIndexOrThrow throw IllegalArgumentException.
        int idPos = cursor.getColumnIndexOrThrow(userid);
        int statusPos = cursor.getColumnIndexOrThrow(STATUS);
        int usernamePos = cursor.getColumnIndexOrThrow(username);
        int passwordPos = cursor.getColumnIndexOrThrow(password);
        int acessoConfiguracoesPos = cursor.getColumnIndexOrThrow(ACESSO_CONFIGURACOES);
        int acessoVendasPos = cursor.getColumnIndexOrThrow(ACESSO_VENDAS);
        int acessoFechoCaixaPos = cursor.getColumnIndexOrThrow(ACESSO_FECHO_CAIXA);
        int acessoRelatoriosPos = cursor.getColumnIndexOrThrow(ACESSO_RELATORIOS);
        int permiteAbrirGavetaPos = cursor.getColumnIndexOrThrow(PERMITE_ABRIR_GAVETA);
        int eliminaLinhasVendasPos = cursor.getColumnIndexOrThrow(ELIMINA_LINHAS_VENDAS);
        int emiteConsultasVendasPos = cursor.getColumnIndexOrThrow(EMITE_CONSULTAS_VENDAS);
        int permiteAnularDocumentosPos = cursor.getColumnIndexOrThrow(PERMITE_ANULAR_DOCUMENTOS);
        int permiteEstornarDocumentosPos = cursor.getColumnIndexOrThrow(PERMITE_ESTORNAR_DOCUMENTOS);
        int permiteEmitirRecibosPos = cursor.getColumnIndexOrThrow(PERMITE_EMITIR_RECIBOS);
        int permiteEditarRecibosPos = cursor.getColumnIndexOrThrow(PERMITE_EDITAR_RECIBOS);
        int permiteAcessoDocumentosPos = cursor.getColumnIndexOrThrow(ACESSO_DOCUMENTOS);
        int firstLoginPos = cursor.getColumnIndexOrThrow(FIRST_LOGIN);
        int synchronizedPos = cursor.getColumnIndexOrThrow("synchronized");
        int nrOperadorPos = cursor.getColumnIndexOrThrow(NR_OPERADOR);
        // Each flag is true only when the stored value is exactly 1, so 0 or any other number
        // reads as false.
        return new Utilizador(
                cursor.getInt(idPos),cursor.getInt(statusPos),
                cursor.getString(usernamePos),
                cursor.getString(passwordPos),
                cursor.getInt(acessoConfiguracoesPos) == 1, // 1 = true
                cursor.getInt(acessoVendasPos) == 1, // 1 = true
                cursor.getInt(acessoFechoCaixaPos) == 1,
                cursor.getInt(acessoRelatoriosPos) == 1,
                cursor.getInt(permiteAbrirGavetaPos) == 1,
                cursor.getInt(eliminaLinhasVendasPos) == 1,
                cursor.getInt(emiteConsultasVendasPos) == 1,
                cursor.getInt(permiteAnularDocumentosPos) == 1,
                cursor.getInt(permiteEstornarDocumentosPos) == 1,
                cursor.getInt(permiteEmitirRecibosPos) == 1,
                cursor.getInt(permiteEditarRecibosPos) == 1,
                cursor.getInt(permiteAcessoDocumentosPos) == 1,
                cursor.getInt(firstLoginPos) == 1,
                cursor.getInt(synchronizedPos) == 1,
                cursor.getString(nrOperadorPos));
    }

    @Override
    public String getChave(Utilizador utilizador) {
        // The key as text, e.g. userid 7 gives "7". setChave parses it back.
        return String.valueOf(utilizador.getUserid());
    }

    @Override
    public String getEndpoint() {
        return "/UtilizadorService.svc/";
    }

    @Override
    protected String getCodigo() {
        // Column name of the code. getCodigo(Utilizador) returns the matching value for one
        // object.
        return NR_OPERADOR;
    }

    @Override
    public String getCodigo(Utilizador t) {
        return t.getNrOperador();
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        // Zero-pads codes to four digits, e.g. 7 becomes "0007", which stays within the length
        // check of 4 in cria.
        return new DecimalFormat("0000");
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    public Cursor getDados() {
        // Every column of every row. The caller owns the cursor and must close it.
        return db.rawQuery("select * from " + table, null);
    }

    public Cursor getUtilizador(String username){
        // The username is bound as a parameter. String.valueOf turns a null argument into the text
        // "null", so a null username matches only a user literally named "null".
        String query = "select * from " + table + " where "+ UtilizadoresTabela.username+"=?";
        return db.rawQuery(query,new String[]{String.valueOf(username)});
    }

    /**
     * Because username is UNIQUE, at most one row matches. The method returns it as a full object
     * through the base createObject(cursor), or null when none matches. The finally block closes
     * the cursor on every path, including when createObject throws.
     */
    public Utilizador getUtilizadorObject(String username){
        Cursor cursor = null;
        try {
            cursor = getUtilizador(username);
            if(cursor.moveToFirst())
                return createObject(cursor);
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Selects only id and username, so the returned Utilizador comes from the short constructor
     * and carries no password or permission flags. It returns null when no row has this id.
     */
    public Utilizador getUtilizador(int userId){
        String colunas [] = {
          UtilizadoresTabela.userid,
          UtilizadoresTabela.username
        };
        Cursor cursor = db.query(table, colunas,
                UtilizadoresTabela.userid+" =?",
                new String[]{String.valueOf(userId)},null,null, null);
        try {
            if(cursor.moveToNext())
                return new Utilizador(cursor.getString(cursor.getColumnIndexOrThrow(UtilizadoresTabela.username)), cursor.getInt(cursor.getColumnIndexOrThrow(UtilizadoresTabela.userid)),false);
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Projection for listing users. It includes the password, but not nr_operador or
     * "synchronized", so createObject cannot read these rows. The caller closes the cursor.
     */
    public Cursor getUtilizadores(){
        String colunas [] = {
                UtilizadoresTabela.userid,
                UtilizadoresTabela.username,
                UtilizadoresTabela.ACESSO_CONFIGURACOES,
                UtilizadoresTabela.ACESSO_VENDAS,
                UtilizadoresTabela.ACESSO_FECHO_CAIXA,
                UtilizadoresTabela.ACESSO_RELATORIOS,
                UtilizadoresTabela.PERMITE_ABRIR_GAVETA,
                UtilizadoresTabela.ELIMINA_LINHAS_VENDAS,
                UtilizadoresTabela.EMITE_CONSULTAS_VENDAS,
                UtilizadoresTabela.PERMITE_ANULAR_DOCUMENTOS,
                UtilizadoresTabela.PERMITE_ESTORNAR_DOCUMENTOS,
                UtilizadoresTabela.PERMITE_EMITIR_RECIBOS,
                UtilizadoresTabela.PERMITE_EDITAR_RECIBOS,
                UtilizadoresTabela.ACESSO_DOCUMENTOS,
                UtilizadoresTabela.STATUS,
                UtilizadoresTabela.FIRST_LOGIN,
                UtilizadoresTabela.password
        };

        return db.query(table,colunas, null,
                null,
                null, null, null);

    }

    /**
     * Single-column cursor holding the password, which is empty when the username is unknown. The
     * caller closes it.
     */
    public Cursor getPassword(String username){
        String query = "select " +
                password +
                " from " + table + " where "+ UtilizadoresTabela.username +"=?";
        return db.rawQuery(query,new String[]{String.valueOf(username)});
    }

    /**
     * Writes only the password column and returns true when at least one row changed, so an
     * unknown id gives false.
     */
    public boolean updatePW(Utilizador utilizador){
        ContentValues values = new ContentValues();
        values.put(UtilizadoresTabela.password, utilizador.getPassword());
        return db.update(table, values, UtilizadoresTabela.userid+"='"+utilizador.getUserid()+"'",null) > 0;
    }

    @Override
    public long insert(Utilizador t) {
        // Returns the new row id, or -1 when the insert fails, for instance on a duplicate
        // username or operator number.
        return db.insert(table,null, getContentValues(t));
    }

    @Override
    protected void setChave(String chave, Utilizador t) {
        // The key must be numeric text. Anything else throws NumberFormatException.
        t.setUserid(Integer.parseInt(chave));
    }

    public boolean altera(Utilizador t){
        // Replaces every mapped column of the row with this id, and succeeds only when exactly one
        // row changed.
        return db.update(table, getContentValues(t), UtilizadoresTabela.userid+" =?", new String[]{String.valueOf(t.getUserid())}) == 1;
    }

    public boolean elimina(Utilizador t){
        // True only when exactly one row was deleted, so an id with no row gives false.
        return db.delete(table, UtilizadoresTabela.userid+"=?", new String[]{String.valueOf(t.getUserid())}) == 1;
    }

    public Cursor getUsername(String userid){
        String query = "select " +
                username +
                " from " + table + " where "+ UtilizadoresTabela.userid +"=?";
        return db.rawQuery(query,new String[]{String.valueOf(userid)});
    }

    /**
     * Looks up first_login for the row whose username equals the argument. The result is an empty
     * cursor when none matches.
     */
    public Cursor getFirstLogin(String columnUsername){
        String query = "select " +
                FIRST_LOGIN +
                " from " + table + " where "+ username +"=?";
        return db.rawQuery(query,new String[]{String.valueOf(columnUsername)});
    }

    /**
     * Sets first_login to 0 for the user. The result compares against -1, so it is also true when
     * no row matched and 0 rows were updated.
     */
    public boolean updateFirstLogin(String username){
        ContentValues values = new ContentValues();
        values.put(FIRST_LOGIN,0);
        return db.update(table, values, UtilizadoresTabela.username+"=?",new String[]{String.valueOf(username)}) != -1;
    }

    @Override
    public int importaObjeto(Utilizador t, Context context, String url, String urlProdServ, int[] params, SharedPreferences app_preferences, SharedPreferences.Editor edit, ViewGroup vg) throws IOException, JSONException {
        // When the imported object carries a nested POS user, eleven of its flags overwrite the
        // top-level ones before the base import runs. permite_acesso_documentos is not among them.
        // Without the nested object the flags stay as imported.
        if(t.getUtilizadorPOS() != null){
            t.setAcessoConfiguracoes(t.getUtilizadorPOS().isAcessoConfiguracoes());
            t.setAcessoFechoCaixa(t.getUtilizadorPOS().isAcessoFechoCaixa());
            t.setAcessoRelatorios(t.getUtilizadorPOS().isAcessoRelatorios());
            t.setAcessoVendas(t.getUtilizadorPOS().isAcessoVendas());
            t.setEliminaLinhasVendas(t.getUtilizadorPOS().isEliminaLinhasVendas());
            t.setEmiteConsultasVendas(t.getUtilizadorPOS().isEmiteConsultasVendas());
            t.setPermiteAbrirGaveta(t.getUtilizadorPOS().isPermiteAbrirGaveta());
            t.setPermiteAnularDocumentos(t.getUtilizadorPOS().isPermiteAnularDocumentos());
            t.setPermiteEditarProdutos(t.getUtilizadorPOS().isPermiteEditarProdutos());
            t.setPermiteEmitirRecibos(t.getUtilizadorPOS().isPermiteEmitirRecibos());
            t.setPermiteEstornarDocumentos(t.getUtilizadorPOS().isPermiteEstornarDocumentos());
        }
        return super.importaObjeto(t, context, url, urlProdServ, params, app_preferences, edit, vg);
    }

    @Override
    protected boolean isAtualizado(Utilizador a, Utilizador b){
        // Reports every pair as updated, whatever the two objects hold.
        return true;
    }



}
