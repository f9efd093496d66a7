/*
 * Maps rows of the "caixas" table, one per cash register, to Caixa objects and back, and moves
 * them between this local SQLite store and a remote service. getContentValues turns a Caixa into a
 * row and createObject reads a row back, including the register's linked users taken from
 * CaixasUtilizadorTabela. importaObjeto first turns incoming shop, print-zone and series codes
 * into local ids and normalises the drawer-opening sequence. It then stores the register through
 * the base class, rebuilds its user links, and creates and imports the register's own movement and
 * closing tables. exportaTabela runs the reverse for registers that have a manager code, and the
 * query helpers join shops, series and print zones onto each register.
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
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Caixa;
import pt.bridalin.pos.CriaBD.SQLite.Class.Loja;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.CriaBD.SQLite.Class.Utilizador;
import pt.bridalin.pos.CriaBD.SQLite.Class.ZonaImpressao;

public class CaixasTabela extends Tabela<Caixa> {

    static public final String TABELA = "caixas";
    static public String ID = "_id";
    /**
     * Column names qualified with the table name are needed wherever joined tables also have an
     * _id or a column of the same name.
     */
    static public String CHAVE_COMPLETA = TABELA + "." + ID;
    static public String CODIGO = "codigo";
    static public String CODIGO_COMPLETO = TABELA + "." + CODIGO;
    static public String NOME = "nome";
    static public final String NOME_COMPLETO = TABELA + "." + NOME;
    static public String IMPRESSORA_NOME = "impressora_nome";
    static public String PRECO_VENDA = "preco_venda";
    static public String LOCALIZACAO = "localizacao";
    static public final String LOCALIZACAO_COMPLETA = TABELA + "." + LOCALIZACAO;
    static public String ABERTURA_GAVETA = "abretura_gaveta";
    static public String TIPO_TICKET = "tipo_ticket";
    static public String FUNDO = "fundo";
    static public String FECHO = "fecho";
    static public String SERIE_ID = "serie_id";
    static public String LOJA_ID = "loja_id";
    static public String ZONA_IMPRESSAO_ID = "zona_impressao_id";
    static public String CODIGO_GESTOR = "codigo_gestor";

    public CaixasTabela(SQLiteDatabase db) {
        super(db);
    }

    public void cria() {
        // CODIGO and NOME must be unique and non-null, and CODIGO_GESTOR may hold at most three
        // characters. The drawer default uses the same semicolon-terminated format that
        // setAberturaGaveta produces.
        db.execSQL("create table if not exists " + TABELA + " ( " +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                CODIGO + " text UNIQUE NOT NULL, " +
                NOME + " TEXT UNIQUE NOT NULL, " +
                IMPRESSORA_NOME + " TEXT, " +
                LOCALIZACAO + " TEXT, " +
                ABERTURA_GAVETA + " TEXT DEFAULT '27;112;0;25;250;', " +
                TIPO_TICKET + " INTEGER NOT NULL DEFAULT 1, " +
                LOJA_ID + " INTEGER, " +
                FUNDO + " REAL NOT NULL DEFAULT 0.0, " +
                FECHO + " INTEGER NOT NULL DEFAULT 2, " +
                SERIE_ID + " INTEGER, " +
                ZONA_IMPRESSAO_ID + " INTEGER, " +
                PRECO_VENDA + " INTEGER NOT NULL DEFAULT 1," +
                CODIGO_GESTOR + " text CHECK ( LENGTH(" + CODIGO_GESTOR + ") <= 3), " +
                syncStatment + " ," +
                "FOREIGN KEY (" + LOJA_ID + ") REFERENCES " + LojasTabela.TABELA + "(" + LojasTabela.ID + ")," +
                "FOREIGN KEY (" + SERIE_ID + ") REFERENCES series(_id), " +
                "FOREIGN KEY (" + ZONA_IMPRESSAO_ID + ") REFERENCES " + ZonasImpressaoTabela.TABELA + "(" + ZonasImpressaoTabela.ID + ")" +
                ")");

    }

    @Override
    protected ContentValues getContentValues(Caixa caixa) {
        // Starts from the values the base class supplies and adds this table's columns to them.
        ContentValues values = super.getContentValues(caixa);
        // CODIGO is only written for a new row (id below 1), so an update never changes it. A
        // blank code is replaced by a random UUID, so the NOT NULL UNIQUE constraint still holds.
        if (caixa.getId() < 1)
            values.put(CODIGO, StringUtils.defaultIfBlank(caixa.getCodigo(), UUID.randomUUID().toString()));
        // An empty name is stored as null rather than "", so the NOT NULL constraint rejects the
        // row instead of saving a nameless register.
        values.put(NOME, TextUtils.isEmpty(caixa.getNome()) ? null : caixa.getNome());
        values.put(IMPRESSORA_NOME, caixa.getImpressora());
        values.put(LOCALIZACAO, caixa.getLocalizacao());
        values.put(ABERTURA_GAVETA, caixa.getAbreturaGaveta());
        values.put(TIPO_TICKET, caixa.getTipoTicket());
        // Takes the id of the attached Loja when it is positive, otherwise lojaId, otherwise 0.
        // For example, no Loja and lojaId 4 gives 4, while no Loja and lojaId 0 gives 0, which is
        // stored as NULL.
        int idLoja = caixa.getLoja() != null && caixa.getLoja().getId() > 0 ? caixa.getLoja().getId() : (
                caixa.getLojaId() > 0 ? caixa.getLojaId() : 0);
        values.put(LOJA_ID, idLoja > 0 ? idLoja : null);
        values.put(FUNDO, caixa.getFundo());
        values.put(FECHO, caixa.getFecho());
        // SERIE_ID is left out when it is not positive. An update then keeps the stored series,
        // and an insert leaves the column NULL.
        if (caixa.getSerieID() > 0)
            values.put(SERIE_ID, caixa.getSerieID());
        values.put(ZONA_IMPRESSAO_ID, caixa.getZonaImpressaoID() > 0 ? caixa.getZonaImpressaoID() : null);
        values.put(PRECO_VENDA, caixa.getPrecoVenda());
        values.put(CODIGO_GESTOR, caixa.getCodigoGestor());
        return values;
    }

    @Override
    protected Caixa createObject(Cursor cursor, boolean showDeleted) {
        // Stays null, not an empty list, when the register has no linked users.
        ArrayList<String> utilizadores = null;
        final CaixasUtilizadorTabela caixasUtilizadorTabela = new CaixasUtilizadorTabela(db);
        // Runs one extra query for each row read, which collects the nr_operador of each user
        // linked to this register id.
        final Cursor utilizadoresCursor =
                caixasUtilizadorTabela.getUtilizadores(cursor.getInt(cursor.getColumnIndexOrThrow(ID)));
        if (utilizadoresCursor.getCount() > 0) {
            utilizadores = new ArrayList<>();
            while (utilizadoresCursor.moveToNext()) {
                utilizadores.add(
                        utilizadoresCursor.getString(
                                utilizadoresCursor.getColumnIndexOrThrow("nr_operador")));
            }
        }
        // The inner cursor is closed before the object is built. The outer cursor is left open for
        // the caller.
        utilizadoresCursor.close();
        return new Caixa(cursor.getString(cursor.getColumnIndexOrThrow(CODIGO)),
                cursor.getString(cursor.getColumnIndexOrThrow(NOME)),
                cursor.getInt(cursor.getColumnIndexOrThrow(PRECO_VENDA)),
                cursor.getString(cursor.getColumnIndexOrThrow(IMPRESSORA_NOME)),
                cursor.getString(cursor.getColumnIndexOrThrow(LOCALIZACAO)),
                cursor.getString(cursor.getColumnIndexOrThrow(ABERTURA_GAVETA)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(LOJA_ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(TIPO_TICKET)),
                cursor.getInt(cursor.getColumnIndexOrThrow(FECHO)),
                cursor.getInt(cursor.getColumnIndexOrThrow(SERIE_ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ZONA_IMPRESSAO_ID)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(FUNDO)),
                cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_GESTOR)),
                utilizadores);
    }

    @Override
    public String getChave(Caixa caixa) {
        // The key is the numeric _id as text. setChave parses it back and throws
        // NumberFormatException on text that is not a number.
        return String.valueOf(caixa.getId());
    }

    @Override
    protected void setChave(String chave, Caixa caixa) {
        caixa.setId(Integer.parseInt(chave));
    }

    @Override
    public String getNomeTabela() {
        return TABELA;
    }

    @Override
    public String getEndpoint() {
        return "/CaixasService.svc/";
    }

    @Override
    protected String getCodigo() {
        // Returns the name of the column that holds the manager code. getCodigo(Caixa) returns
        // that code's value for one object.
        return CODIGO_GESTOR;
    }

    @Override
    public String[] getPathParams(Caixa caixa) {
        final String codigo = caixa.getCodigoGestor();
        // A register without a manager code is addressed on the service with "000".
        return new String[]{TextUtils.isEmpty(codigo) ? "000" : codigo};
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getCodigo(Caixa obj) {
        return obj.getCodigoGestor();
    }

    // Converts a sequence such as chr(27)+'p'+... into semicolon-separated character codes
    private void setAberturaGaveta(Caixa obj) {
        if (StringUtils.isNotBlank(obj.getAbreturaGaveta())) {
            String abertura = StringUtils.replaceAll(obj.getAbreturaGaveta(), "[chr()]", "");
            // Each quoted piece collected here triggers one replaceFirst below. Only a single word
            // character between quotes matches that pattern.
            final String substringsBetween[] = ArrayUtils.nullToEmpty(StringUtils.substringsBetween(abertura, "\'", "\'"));
            for (String substring: substringsBetween) {
                abertura = StringUtils.replaceFirst(abertura, "'(?<=')(\\w)(?=')'", String.valueOf((int)substring.charAt(0)));
            }
            abertura = StringUtils.replaceAll(abertura, "[+]", ";");
            // The trailing ";" makes the result end the same way as the column default.
            obj.setAbreturaGaveta(abertura + ";");
        }
    }

    @Override
    public int importaObjeto(Caixa obj, Context context, String enderecoServidor,
                             String path, int[] utilizadores, SharedPreferences sharedPref,
                             SharedPreferences.Editor preferencesEditor, ViewGroup viewGroup) throws IOException, JSONException {
        // Links the shop through its code. A code with no local shop sets Loja to null, and
        // getContentValues then falls back to lojaId.
        if (!StringUtils.isBlank(obj.getCodigoLoja()))
            obj.setLoja(new LojasTabela(db).getObjeto(new Loja(obj.getCodigoLoja())));
        // The zone object and its id are only set when a zone with that code exists locally.
        if (!StringUtils.isBlank(obj.getCodigoZonaImpressao())) {
            final ZonaImpressao zonaImpressao = new ZonasImpressaoTabela(db)
                    .getObjeto(new ZonaImpressao(obj.getCodigoZonaImpressao()));
            if (zonaImpressao != null) {
                obj.setZonaImpressao(zonaImpressao);
                obj.setZonaImpressaoID(zonaImpressao.getId());
            }
        }
        // Looks up the series by its number in the SERIE column. The local id is copied only when
        // such a series exists.
        if (obj.getNumeroSerie() > 0) {
            final SeriesDocumentosTabela seriesDocumentosTabela = new SeriesDocumentosTabela(db);
            final SerieDocumentos serie = seriesDocumentosTabela.getObjeto(SeriesDocumentosTabela.SERIE,
                    String.valueOf(obj.getNumeroSerie()));
            if (serie != null) {
                obj.setSerieID(serie.getId());
            }
        }
        // The drawer sequence must be normalised before the base import stores the row.
        setAberturaGaveta(obj);
        super.importaObjeto(obj, context, enderecoServidor, path, utilizadores, sharedPref,
                preferencesEditor, viewGroup);
        // Only a non-empty incoming list replaces the links: all current links of this register
        // are deleted and rebuilt. User codes with no local user are skipped. An empty or null
        // list leaves the existing links untouched.
        if (CollectionUtils.isNotEmpty(obj.getUtilizadoresCaixa())) {
            final CaixasUtilizadorTabela caixasUtilizadorTabela = new CaixasUtilizadorTabela(db);
            caixasUtilizadorTabela.elimina(obj);
            final UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(db);
            for (String codigo : obj.getUtilizadoresCaixa()) {
                final Utilizador utilizador = utilizadoresTabela.getObjeto(new Utilizador(codigo));
                if (utilizador != null) {
                    // Reads the id after the base import. The check below also relies on it to
                    // decide whether the register was stored.
                    final int caixaId = obj.getId();
                    final int utilizadorId = utilizador.getUserid();
                    caixasUtilizadorTabela.insere(caixaId, utilizadorId);
                }
            }
        }
        // Without a stored id there is nothing to attach the movement and closing tables to.
        if (obj.getId() < 1) {
            return 0;
        }
        // Each register has its own movement and closing tables, built from its id and manager
        // code and created if absent before importing.
        final MovCaixaTabela movCaixaTabela = new MovCaixaTabela(db, obj.getId(), obj.getCodigoGestor());
        final FechoCaixaTabela fechoCaixaTabela = new FechoCaixaTabela(db, obj.getId(), obj.getCodigoGestor());
        movCaixaTabela.cria(false);
        fechoCaixaTabela.cria(false);
        // Movements are imported once for each user id passed in. Closings are imported once, with
        // 0 as the user.
        for (int utilizador : utilizadores) {
            movCaixaTabela.importaTabela(enderecoServidor, path, sharedPref, preferencesEditor, utilizador,
                    context, viewGroup, utilizadores, null);
        }
        fechoCaixaTabela.importaTabela(enderecoServidor, path, sharedPref, preferencesEditor, 0, context,
                viewGroup, utilizadores, null);
        return 0;
    }


    @Override
    public TypeToken getTypeToken() {
        // Gson uses this token to read the service response as a list of Caixa.
        return new TypeToken<List<Caixa>>() {
        };
    }

    public long insereCaixa(Caixa objeto) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on a
        // duplicate CODIGO or NOME.
        return db.insert(TABELA, null, getContentValues(objeto));
    }

    public Cursor getDados() {
        // Returns a cursor that the caller must close. Joined values are aliased as table_column,
        // for example lojas' DESCRICAO as "<lojas table>_<DESCRICAO>". LEFT JOIN keeps registers
        // with no shop, series or zone.
        return db.query(TABELA + " LEFT JOIN " + LojasTabela.TABELA + " ON " +
                        LOJA_ID + " = " + LojasTabela.CHAVE_COMPLETA + " LEFT JOIN " +
                        SeriesDocumentosTabela.TABELA +
                        " ON " + SERIE_ID + " = " + SeriesDocumentosTabela.CHAVE_COMPLETA +
                        " LEFT JOIN " + ZonasImpressaoTabela.TABELA + " ON " + ZONA_IMPRESSAO_ID
                        + " = " + ZonasImpressaoTabela.CHAVE_COMPLETA,
                new String[]{CHAVE_COMPLETA, NOME_COMPLETO, CODIGO_COMPLETO, IMPRESSORA_NOME,
                        LOCALIZACAO_COMPLETA, ABERTURA_GAVETA, TIPO_TICKET, LOJA_ID, FUNDO,
                        FECHO,
                        SERIE_ID, ZONA_IMPRESSAO_ID, PRECO_VENDA, CODIGO_GESTOR,
                        LojasTabela.DESCRICAO + " AS " + LojasTabela.TABELA + "_" +
                                LojasTabela.DESCRICAO,
                        SeriesDocumentosTabela.SERIE + " AS " + SeriesDocumentosTabela.TABELA
                                + "_" + SeriesDocumentosTabela.SERIE,
                        ZonasImpressaoTabela.NOME_COMPLETO + " AS " + ZonasImpressaoTabela.TABELA
                                + "_" + ZonasImpressaoTabela.NOME,
                        "endereco_mac"},
                null, null, null, null, null);
    }

    public boolean altera(Caixa caixa) {
        final int alterados = db.update(TABELA, getContentValues(caixa), ID + "=?",
                new String[]{String.valueOf(caixa.getId())});
        // True only when exactly one row with this _id was changed.
        return alterados == 1;
    }

    public Cursor getCaixa(String codigo) {
        // The argument is matched against _id. An empty string returns every register, and null
        // throws NullPointerException.
        String query = "select * from " + TABELA;
        String[] args = null;
        if (!codigo.equals("")) {
            query += " where " + ID + "=?";
            args = new String[]{codigo};
        }
        return db.rawQuery(query, args);
    }

    public Cursor getCaixaCodigo(String byNome) {
        // Filters on CODIGO, unlike getCaixaCod below, which filters on CODIGO_GESTOR. An empty
        // string returns every row.
        String query = "select " + NOME + ", " + ID + " from " + TABELA;
        String[] args = null;
        if (!byNome.equals("")) {
            query += " where " + CODIGO + "=?";
            args = new String[]{byNome};
        }
        return db.rawQuery(query, args);
    }

    @Override
    public void exportaTabela(String enderecoServidor, String path, ViewGroup viewGroup,
                              Context context, SQLiteDatabase dbTo, int[] utilizadores) throws Exception {
        // The base export runs first. Then each register whose manager code is neither NULL nor
        // empty gets its movement and closing tables exported, and those tables are built on dbTo,
        // not db.
        super.exportaTabela(enderecoServidor, path, viewGroup, context, dbTo, utilizadores);
        final List<Caixa> caixas = getDados(null, "ifnull(" + CODIGO_GESTOR +
                ",'')!=?", new String[]{""}, false, null);
        for (Caixa caixa : caixas) {
            MovCaixaTabela movCaixaTabela =
                    new MovCaixaTabela(dbTo, caixa.getId(), caixa.getCodigoGestor());
            movCaixaTabela.exportaTabela(enderecoServidor, path, viewGroup, context, dbTo, utilizadores);
            final FechoCaixaTabela fechoCaixaTabela =
                    new FechoCaixaTabela(dbTo, caixa.getId(), caixa.getCodigoGestor());
            fechoCaixaTabela.exportaTabela(enderecoServidor, path, viewGroup, context, dbTo, utilizadores);
        }
    }

    public Cursor getCaixaCod(String byNome) {
        // Same as getCaixaCodigo but matched against the manager code.
        String query = "select " + NOME + ", " + ID + " from " + TABELA;
        String[] args = null;
        if (!byNome.equals("")) {
            query += " where " + CODIGO_GESTOR + "=?";
            args = new String[]{byNome};
        }
        return db.rawQuery(query, args);
    }

    public Caixa getCaixa(int id) {
        // "interface", "endereco_mac" and "comprimento_papel" are read unqualified from the joined
        // tables and are used to build the ZonaImpressao below.
        final String[] columns = new String[]{CHAVE_COMPLETA, CODIGO_COMPLETO, IMPRESSORA_NOME,
                LOCALIZACAO, ABERTURA_GAVETA, TIPO_TICKET, LOJA_ID, FUNDO, FECHO, SERIE_ID,
                ZONA_IMPRESSAO_ID, PRECO_VENDA, NOME_COMPLETO,
                "interface",
                "endereco_mac",
                "comprimento_papel",
                CODIGO_GESTOR,
                SeriesDocumentosTabela.SERIE
        };
        final String rawQuery =
                TABELA + " LEFT JOIN " + ZonasImpressaoTabela.TABELA + " ON " + ZONA_IMPRESSAO_ID
                        + " = " + ZonasImpressaoTabela.CHAVE_COMPLETA + " LEFT JOIN " +
                        SeriesDocumentosTabela.TABELA + " ON " + SERIE_ID + " = " +
                        SeriesDocumentosTabela.CHAVE_COMPLETA;
        // The filter uses the qualified key because the joined tables also have an _id.
        final Cursor cursorCaixa = db.query(rawQuery, columns, CHAVE_COMPLETA + "=?",
                new String[]{String.valueOf(id)}, null, null, null);

        // Returns on the first row. The cursor is closed on that path and on the no-row path,
        // which returns null.
        while (cursorCaixa.moveToNext()) {
            final Caixa caixa = new Caixa(
                    cursorCaixa.getString(cursorCaixa.getColumnIndexOrThrow(CODIGO)),
                    cursorCaixa.getString(cursorCaixa.getColumnIndexOrThrow(NOME)),
                    cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow(PRECO_VENDA)),
                    cursorCaixa.getString(cursorCaixa.getColumnIndexOrThrow(IMPRESSORA_NOME)),
                    cursorCaixa.getString(cursorCaixa.getColumnIndexOrThrow(LOCALIZACAO)),
                    cursorCaixa.getString(cursorCaixa.getColumnIndexOrThrow(ABERTURA_GAVETA)),
                    id,
                    cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow(LOJA_ID)),
                    cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow(TIPO_TICKET)),
                    cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow(FECHO)),
                    cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow(SERIE_ID)),
                    cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow(ZONA_IMPRESSAO_ID)),
                    cursorCaixa.getDouble(cursorCaixa.getColumnIndexOrThrow(FUNDO)),
                    cursorCaixa.getString(cursorCaixa.getColumnIndexOrThrow(CODIGO_GESTOR)),
                    null);
            final ZonaImpressao zonaImpressao = new ZonaImpressao(
                    null,
                    null,
                    caixa.getImpressora(),
                    cursorCaixa.getString(cursorCaixa.getColumnIndexOrThrow("endereco_mac")),
                    caixa.getZonaImpressaoID(),
                    cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow("interface")),
                    cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow("comprimento_papel")),
                    false);
            caixa.setZonaImpressao(zonaImpressao);
            // The series object carries only its number. The shop is loaded by a separate query
            // through LojasTabela.
            final SerieDocumentos serieDocumentos = new SerieDocumentos(cursorCaixa.getInt(cursorCaixa.getColumnIndexOrThrow(SeriesDocumentosTabela.SERIE)));
            caixa.setSerieDocumentos(serieDocumentos);
            caixa.setLoja(new LojasTabela(db).getLoja(caixa.getLojaId()));
            cursorCaixa.close();
            return caixa;
        }
        cursorCaixa.close();
        return null;
    }

    public boolean elimina(Caixa caixa) {
        final int del = db.delete(TABELA, ID + "=?",
                new String[]{String.valueOf(caixa.getId())});
        // True when at least one row was deleted.
        return del > 0;
    }

    @Override
    public String[][] getQueryParameters(String s, SharedPreferences sharedPref, int opcao, String[][] filtro) {
        return super.getQueryParameters(s, sharedPref, opcao, filtro);
    }

    public boolean removeSerie(int serie) {
        final ContentValues values = new ContentValues();
        // Rows that pointed to the series are set to -1 instead of NULL. getContentValues will not
        // write a non-positive series id back.
        values.put(SERIE_ID, -1);
        // The int is concatenated into the where clause, so only digits and a sign can reach the
        // SQL. Returns true when at least one row changed.
        final int update = db.update(TABELA, values, SERIE_ID + "='" + serie + "'", null);
        return update > 0;
    }
}
