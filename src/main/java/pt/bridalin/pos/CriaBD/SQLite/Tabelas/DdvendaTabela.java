/*
 * Stores document lines in the SQLite table ddvenda and reads them back. Each line is tied to a
 * parent dvenda row by id_dvenda and also by tipo, serie and nrdoc. getContentValues turns a
 * Ddvenda into a row for insereDdvenda and the update methods, and retornaDdvenda, createObject
 * and the list methods turn rows back into objects. The Tabela overrides supply the key, code,
 * endpoint and query parameters for the shared import path, where importaObjeto first resolves the
 * parent dvenda. The query methods filter lines by parent, date, document type, caixa, product,
 * client or origin document, and every method that returns a Cursor leaves closing it to the
 * caller.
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
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.DdvendaBuilder;
import pt.bridalin.pos.DadosApp;

/**
 * db is the connection handed to the Tabela constructor, and every method reads or writes through
 * it, on ddvenda unless a join adds dvenda, iva or produtos.
 */
public class DdvendaTabela extends Tabela<Ddvenda> {
    public final static String table = "ddvenda";
    public final static String ID = "_id";
    public final static String ID_DVENDA = "id_dvenda";
    public final static String unico = "unico";
    public final static String tipo = "tipo";
    public final static String serie = "serie";
    public final static String nrdoc = "nrdoc";
    public final static String tipoo = "tipoo";
    public final static String serieo = "serieo";
    public final static String nrdoco = "nrdoco";
    public final static String CODIGO_CLIENTE = "codigo_cliente";
    public final static String dataemi = "dataemi";
    public final static String CODIGO_PRODUTO = "codigo_produto";
    public final static String propri = "propri";
    public final static String descri = "descri";
    public final static String qt = "qt";
    public final static String pcusto = "pcusto";
    public final static String comiva = "comiva";
    public final static String valoru = "valoru";
    public final static String IVA_CODIGO = "IVA_CODIGO";
    public final static String desconto = "desconto";
    public final static String descfv = "descfv";
    public final static String nrordem = "nrordem";
    public final static String unidade = "unidade";
    public final static String irs = "irs";
    /**
     * Table-qualified column names for queries that join dvenda or iva, where a bare name such as
     * tipo, which dvenda also has, could be ambiguous.
     */
    private final static String DESCRICAO_COMPLETA = table + "." + descri;
    public final static String DATA_EMISSAO_COMPLETA = table + "." + dataemi;
    public final static String TIPO_COMPLETO = table + "." + tipo;
    public final static String SERIE_COMPLETA = table + "." + serie;
    public final static String NRDOC_COMPLETO = table + "." + nrdoc;
    public final static String menu = "menu";
    public final static String ref_menu = "ref_menu";
    public final static String preco_menu = "preco_menu";
public final static String caixa="caixa";
public final static String motivo="motivo";

    /**
     * Same limit of 30 characters that the CHECK on nrordem in cria enforces as a literal.
     */
    private final static int TAMANHO_NUMERO_ORDEM = 30;

    public DdvendaTabela(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Updates each line by its _id, in list order. Once one update touches no row, the remaining
     * lines are skipped and false is returned, while the updates already done stay applied. An
     * empty list returns true.
     */
    public boolean atualizaDdvenda(List<Ddvenda> documentos) {
        boolean result = true;
        for (Ddvenda d : documentos) {
            if (result) {
                result = db.update(table, getContentValues(d), ID + "=" + d.getId(), null) > 0;
            }
        }
        return result;
    }

    /**
     * Returns true only when a row with this _id exists and was rewritten; for ids of 1 or more
     * getContentValues leaves out unico, so the stored unico is kept.
     */
    public boolean atualizaDdvenda(Ddvenda documento) {
        return db.update(table, getContentValues(documento), ID + "=" + documento.getId(), null) > 0;
    }

    /**
     * Builds a full line from the current cursor row, including propri, pcusto and the menu
     * fields. An empty dataemi gives a null date; returns null when dataemi cannot be parsed, so
     * callers must handle a null entry.
     */
    public static Ddvenda retornaDdvenda(Cursor cursor) {
        Ddvenda ddvenda;
        try {
            // comiva is stored as an integer, so any non-zero value reads as true here.
            ddvenda = new Ddvenda(
                    cursor.getString(cursor.getColumnIndexOrThrow(tipo)),
                    cursor.getString(cursor.getColumnIndexOrThrow(unico)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(serie)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(nrdoc)),
                    cursor.getString(cursor.getColumnIndexOrThrow(tipoo)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(serieo)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(nrdoco)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_CLIENTE)),
                    StringUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow(dataemi))) ? null : DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(dataemi))),
                    cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_PRODUTO)),
                    cursor.getString(cursor.getColumnIndexOrThrow(propri)),
                    cursor.getString(cursor.getColumnIndexOrThrow(descri)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(unidade)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(qt)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(pcusto)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(comiva)) != 0,
                    cursor.getDouble(cursor.getColumnIndexOrThrow(valoru)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(IVA_CODIGO)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(irs)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(desconto)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(descfv)),
                    cursor.getString(cursor.getColumnIndexOrThrow(nrordem)),
                    cursor.getString(cursor.getColumnIndexOrThrow(menu)),
                    cursor.getString(cursor.getColumnIndexOrThrow(ref_menu)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(preco_menu)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(ID_DVENDA)),
                    cursor.getString(cursor.getColumnIndexOrThrow(caixa)),
                    cursor.getString(cursor.getColumnIndexOrThrow(motivo)),false);

        } catch (ParseException e) {
            e.printStackTrace();
            ddvenda = null;
        }
        return ddvenda;
    }

    /**
     * unico and nrordem are both unique, so two lines can never share either value, and nrordem is
     * capped at 30 characters. Deleting a dvenda row cascades to its lines through either parent
     * foreign key, though SQLite enforces foreign keys only when the connection turns them on.
     * syncStatment from Tabela is appended after motivo, which is why the foreign key clauses each
     * open with their own comma.
     */
    @Override
    public void cria(boolean recria) {
        db.execSQL("create table if not exists " + table + " ("
                // ID
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID_DVENDA + " INTEGER NOT NULL, "
                + unico + " text not null UNIQUE, "
                + tipo + " text NOT NULL, "
                + serie + " integer NOT NULL, "
                + nrdoc + " integer NOT NULL, "
                + tipoo + " text, "
                + serieo + " integer, "
                + nrdoco + " integer, "

                + CODIGO_CLIENTE + " text, "
                + dataemi + " text, "
                + CODIGO_PRODUTO + " text, "
                + propri + " text, "
                + descri + " text, "
                + unidade + " INTEGER, "
                + qt + " real, "
                + pcusto + " real, "
                + comiva + " INTEGER DEFAULT 0, "
                + valoru + " real,"
                + IVA_CODIGO + " INTEGER NOT NULL, "
                + irs + " real, "
                + desconto + " real, "
                + descfv + " real,"
                + nrordem + "  TEXT UNIQUE NOT NULL CHECK (LENGTH(" + nrordem + ") <= 30), "
                + caixa + " text,"
                + menu + " text, "
               + ref_menu + " text, "
                + preco_menu + " real,"
        +motivo+" text,"
                + syncStatment

                //FOREIGN KEYS
                + ", foreign key(" + ID_DVENDA + ") "
                + "references dvenda(" + DvendaTabela.ID + ") "
                + "on delete cascade"
                + ", FOREIGN KEY(" + tipo + "," + serie + "," + nrdoc + ") "
                + "REFERENCES dvenda(" + DvendaTabela.tipo + "," + DvendaTabela.serie + "," + DvendaTabela.nrdoc + ") "
                + "ON DELETE CASCADE"
                + ", FOREIGN KEY(" + CODIGO_CLIENTE + ") "
                + "REFERENCES clientes(" + ClientesTabela.CODIGO + ")"
                + ",FOREIGN KEY(" + CODIGO_PRODUTO + ") "
                + "REFERENCES produtos(codigo)"
                + ",FOREIGN KEY(" + IVA_CODIGO + ") "
                + "REFERENCES iva(" + IvaTabela.codigo + ")"


                + ")");
    }

    /**
     * _id is never put, so an insert gets the AUTOINCREMENT key and an update leaves the key
     * alone. valoru, irs, desconto and descfv are rounded to DadosApp.NR_CASAS_DECIMAIS before
     * storing, while qt, pcusto and preco_menu go in as given.
     */
    @Override
    protected ContentValues getContentValues(final Ddvenda object) {
        ContentValues valores = new ContentValues();
        valores.put(tipo, object.getTipo());
        valores.put(serie, object.getSerie());
        valores.put(nrdoc, object.getNrdoc());
        valores.put(tipoo, object.getTipoo());
        valores.put(serieo, object.getSerieo());
        valores.put(nrdoco, object.getNrdoco());
        valores.put(CODIGO_CLIENTE, object.getCodigo());
        // A missing date is stored as an empty string rather than NULL. Readers turn it back into
        // a null date, and date-range queries never match such rows.
        valores.put(dataemi, object.getDataemi() != null ? DadosApp.FORMATO_DATA_SQLITE.format(object.getDataemi()) : "");
        valores.put(CODIGO_PRODUTO, object.getRef());
        valores.put(propri, object.getPropri());
        valores.put(descri, object.getDescri());
        valores.put(unidade, object.getUnidade());
        valores.put(qt, object.getQt());
        valores.put(pcusto, object.getPcusto());
        valores.put(comiva, object.getComiva());
        valores.put(valoru, DadosApp.round(object.getValoru(), DadosApp.NR_CASAS_DECIMAIS));
        // The tax code is put as a Double; the column's INTEGER affinity stores a whole value such
        // as 2.0 as the integer 2.
        valores.put(IVA_CODIGO, Double.valueOf(object.getIvaCodigo()));
        valores.put(irs, DadosApp.round(object.getIrs(), DadosApp.NR_CASAS_DECIMAIS));
        valores.put(desconto, DadosApp.round(object.getDesconto(), DadosApp.NR_CASAS_DECIMAIS));
        valores.put(descfv, DadosApp.round(object.getDescfv(), DadosApp.NR_CASAS_DECIMAIS));
        valores.put(nrordem, object.getNrordem());
        valores.put(menu, object.getMenu());
        valores.put(ref_menu, object.getRef_menu());
        valores.put(preco_menu, object.getPreco_menu());
        valores.put(ID_DVENDA, object.getIdDvenda());
        // Only new lines, with an id below 1, get unico. It takes nrordem when that is non-null,
        // else a random UUID; for example nrordem "A1" gives unico "A1". Since both columns are
        // unique, a second new line with the same nrordem fails on insert.
        if (object.getId() < 1) {
            valores.put(unico, StringUtils.defaultString(object.getNrordem(), UUID.randomUUID().toString()));
        }
        valores.put(caixa, object.getCaixa());
        // A null motivo is stored as an empty string, so readers get "" rather than null for it.
        valores.put(motivo,(object.getMotivo()!=null?object.getMotivo():""));
        valores.put(SYNCHRONIZED, object.isSynced());
        return valores;
    }

    /**
     * Tells Gson to read a JSON array of lines as List<Ddvenda>.
     */
    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Ddvenda>>() {
        };
    }

    /**
     * Fills the line through DdvendaBuilder from the main columns only. It does not read _id,
     * id_dvenda, propri, pcusto, caixa or the menu columns, so objects built here carry none of
     * those stored values, and comiva counts as true only when greater than zero.
     */
    @Override
    protected Ddvenda createObject(Cursor cursor, boolean createComplete) {

        // Dates go through DadosApp.getDate here instead of the parse used by retornaDdvenda.
        Ddvenda ddvenda = new DdvendaBuilder()
                .setTipo(cursor.getString(cursor.getColumnIndexOrThrow(tipo)))
                .setUnico(cursor.getString(cursor.getColumnIndexOrThrow(unico)))
                .setSerie(cursor.getInt(cursor.getColumnIndexOrThrow(serie)))
                .setNrdoc(cursor.getInt(cursor.getColumnIndexOrThrow(nrdoc)))
                .setCodigo(cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_CLIENTE)))
                .setDataemi(DadosApp.getDate(cursor.getString(cursor.getColumnIndexOrThrow(dataemi))))
                .setRef(cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_PRODUTO)))
                .setDescri(cursor.getString(cursor.getColumnIndexOrThrow(descri)))
                .setUnidade(cursor.getInt(cursor.getColumnIndexOrThrow(unidade)))
                .setQt(cursor.getDouble(cursor.getColumnIndexOrThrow(qt)))
                .setComiva(cursor.getInt(cursor.getColumnIndexOrThrow(comiva)) > 0)
                .setValoru(cursor.getDouble(cursor.getColumnIndexOrThrow(valoru)))
                .setIvaCodigo(cursor.getDouble(cursor.getColumnIndexOrThrow(IVA_CODIGO)))
                .setIrs(cursor.getDouble(cursor.getColumnIndexOrThrow(irs)))
                .setDesconto(cursor.getDouble(cursor.getColumnIndexOrThrow(desconto)))
                .setDescfv(cursor.getDouble(cursor.getColumnIndexOrThrow(descfv)))
                .setNrordem(cursor.getString(cursor.getColumnIndexOrThrow(nrordem)))
                .setTipoo(cursor.getString(cursor.getColumnIndexOrThrow(tipoo)))
                .setSerieo(cursor.getInt(cursor.getColumnIndexOrThrow(serieo)))
                .setNrdoco(cursor.getInt(cursor.getColumnIndexOrThrow(nrdoco)))
                .createDdvenda();
        ddvenda.setMotivo(cursor.getString(cursor.getColumnIndexOrThrow(motivo)));
        return ddvenda;
    }

    /**
     * Looks up the parent dvenda by the line's tipo, serie and nrdoc and copies its id into
     * idDvenda before the shared import runs, because id_dvenda is NOT NULL and references dvenda.
     * With no such parent, nothing is imported and -1 is returned.
     */
    @Override
    public int importaObjeto(Ddvenda ddvenda, Context context, String ordem, String queryParameters, int[] pagination,
                             SharedPreferences globalSettings, SharedPreferences.Editor prefsEditor, ViewGroup rootView) throws IOException, JSONException {
        // Matches on the same three columns that the second dvenda foreign key in cria uses.
        Dvenda dvenda = new DvendaTabela(db)
                .getObjeto(DvendaTabela.tipo + "=? AND " + DvendaTabela.serie + "=? AND " + DvendaTabela.nrdoc + "=?",
                        new String[]{ddvenda.getTipo(), String.valueOf(ddvenda.getSerie()), String.valueOf(ddvenda.getNrdoc())}, false);
        if (dvenda != null) {
            ddvenda.setIdDvenda(dvenda.getId());
            return super.importaObjeto(ddvenda, context, ordem, queryParameters, pagination, globalSettings, prefsEditor, rootView);
        }
        return -1;
    }

    /**
     * The key is the numeric _id as text, and setChave parses it back, throwing
     * NumberFormatException for text that is not an int.
     */
    @Override
    public String getChave(Ddvenda object) {
        return String.valueOf(object.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/DdvendaService.svc/";
    }

    /**
     * SQL form of the line code: nrordem with every ':' and '#' removed, so 'A:1#2' becomes 'A12'.
     */
    @Override
    protected String getCodigo() {
        return "replace(replace(" + nrordem + ",':',''),'#','')";
    }

    @Override
    public String getCodigo(Ddvenda object) {
        // Java form of the code: ':' and '#' are removed, the same as the SQL form above.
        return StringUtils.replaceEach(object.getNrordem(), new String[]{":", "#"}, new String[]{"", ""});
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String codigo, Ddvenda docsVenda) {
        docsVenda.setId(Integer.parseInt(codigo));
    }

    /**
     * Takes the parent's parameter pairs, drops the last one and appends an ano pair followed by
     * the caller's pairs. For example, a parent result {{a,1},{b,2},{c,3}} with ano 5 and
     * queryParameters {{d,4}} gives {{a,1},{b,2},{ano,5},{d,4}}. An empty parent array makes
     * ArrayUtils.remove throw.
     */
    @Override
    public String[][] getQueryParameters(String codigo, SharedPreferences globalSettings, int ano, String[][] queryParameters) {
        String[][] parameters = super.getQueryParameters(codigo, globalSettings, ano, queryParameters);
        String[][] originalParameters = ArrayUtils.remove(parameters, parameters.length - 1);
        // A null queryParameters adds just the ano pair, since ArrayUtils.addAll then returns a
        // copy of the first array.
        String[][] anoParameter = ArrayUtils.addAll(new String[][]{{"ano", String.valueOf(ano)}}, queryParameters);
        String[][] result = new String[originalParameters.length + anoParameter.length][];
        System.arraycopy(originalParameters, 0, result, 0, originalParameters.length);
        System.arraycopy(anoParameter, 0, result, originalParameters.length, anoParameter.length);
        return result;
    }

    /**
     * Every line in the table, unfiltered.
     */
    public Cursor getDados() {
        return db.rawQuery("select * from ddvenda", null);
    }

    /**
     * Lines of one parent with the description of their tax code under
     * IvaTabela.ALIAS_IVA_DESCRICAO. The LEFT JOIN keeps lines whose code has no iva row, with a
     * null description.
     */
    public Cursor getDados(Dvenda dv) {
        String ref = "select " + table + ".*," + IvaTabela.DESCRICAO_COMPLETA + " AS " + IvaTabela.ALIAS_IVA_DESCRICAO + " from " + table
                + " LEFT JOIN iva"
                + " ON " + IVA_CODIGO + " = " + IvaTabela.CODIGO_COMPLETO
                + " where " + ID_DVENDA + "='" + dv.getId() + "'";
        return db.rawQuery(ref, null);
    }

    /**
     * Runs the same query as getDados(Dvenda) for a parent id and copies each row into a Ddvenda.
     * A row whose dataemi fails to parse is logged and left out, so the list can be shorter than
     * the row count.
     */
    public List<Ddvenda> getDados(int numeroInternoDVenda) {
        String ref = "select " + table + ".*," + IvaTabela.DESCRICAO_COMPLETA + " AS " + IvaTabela.ALIAS_IVA_DESCRICAO + " from " + table
                + " LEFT JOIN iva"
                + " ON " + IVA_CODIGO + " = " + IvaTabela.CODIGO_COMPLETO
                + " where " + ID_DVENDA + "='" + numeroInternoDVenda + "'";
        List<Ddvenda> ddvendaList = new ArrayList<>();
        Cursor c = db.rawQuery(ref, null);
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                Ddvenda ddvenda = null;
                try {
                    ddvenda = new Ddvenda(c.getString(c.getColumnIndexOrThrow(tipo)),
                            c.getString(c.getColumnIndexOrThrow(unico)),
                            c.getInt(c.getColumnIndexOrThrow(serie)),
                            c.getInt(c.getColumnIndexOrThrow(nrdoc)),
                            c.getString(c.getColumnIndexOrThrow(tipoo)),
                            c.getInt(c.getColumnIndexOrThrow(serieo)),
                            c.getInt(c.getColumnIndexOrThrow(nrdoco)),
                            c.getInt(c.getColumnIndexOrThrow(ID)),
                            c.getString(c.getColumnIndexOrThrow(CODIGO_CLIENTE)),
                            StringUtils.isEmpty(c.getString(c.getColumnIndexOrThrow(dataemi))) ? null : DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(dataemi))),
                            c.getString(c.getColumnIndexOrThrow(CODIGO_PRODUTO)),
                            c.getString(c.getColumnIndexOrThrow(propri)),
                            c.getString(c.getColumnIndexOrThrow(descri)),
                            c.getInt(c.getColumnIndexOrThrow(unidade)),
                            c.getDouble(c.getColumnIndexOrThrow(qt)),
                            c.getDouble(c.getColumnIndexOrThrow(pcusto)),
                            c.getInt(c.getColumnIndexOrThrow(comiva)) != 0,
                            c.getDouble(c.getColumnIndexOrThrow(valoru)),
                            c.getInt(c.getColumnIndexOrThrow(IVA_CODIGO)),
                            c.getDouble(c.getColumnIndexOrThrow(irs)),
                            c.getDouble(c.getColumnIndexOrThrow(desconto)),
                            c.getDouble(c.getColumnIndexOrThrow(descfv)),
                            c.getString(c.getColumnIndexOrThrow(nrordem)),
                            c.getString(c.getColumnIndexOrThrow(menu)),
                            c.getString(c.getColumnIndexOrThrow(ref_menu)),
                            c.getDouble(c.getColumnIndexOrThrow(preco_menu)),
                            c.getInt(c.getColumnIndexOrThrow(ID_DVENDA)),
                            c.getString(c.getColumnIndexOrThrow(caixa)),
                            c.getString(c.getColumnIndexOrThrow(motivo)),false);
                    ddvendaList.add(ddvenda);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Closed here because only the built objects leave this method.
        c.close();
        return ddvendaList;
    }


    /**
     * Reads a parent's lines through retornaDdvenda, which gives null for an unparsable date; such
     * entries stay in the list as null, unlike getDados(int), which drops them.
     */
    public List<Ddvenda> getDdvenda(int idVenda) {
        List<Ddvenda> ddvendas = new ArrayList<>();
        String query = "select * from " + table + " where " + ID_DVENDA + " ='" + idVenda + "'";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ddvendas.add(retornaDdvenda(cursor));
            }
        }
        cursor.close();
        return ddvendas;
    }

    /**
     * Cursor over the same rows that getDdvenda turns into objects.
     */
    public Cursor getDdvendaCursor(int idVenda) {
        String query = "select * from " + table + " where " + ID_DVENDA + " ='" + idVenda + "'";
        return db.rawQuery(query, null);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on a duplicate
     * unico or nrordem or a missing NOT NULL value.
     */
    public long insereDdvenda(Ddvenda ddvenda) {
        return db.insert(table, null, getContentValues(ddvenda));
    }

    /**
     * Printable columns of a parent's lines. The != '' test drops lines with an empty product code
     * and also those with a NULL code, since a comparison with NULL is not true.
     */
    public Cursor getProdutosFat2(int dvendaId) {
        String ref = "select "
                + CODIGO_PRODUTO + ","
                + descri + ","
                + unidade + ","
                + qt + ","
                + valoru + ","
                + IVA_CODIGO + ","
                + desconto + ","
                + descfv + ","
                + motivo + ","
                + tipo + "," + serie + "," + nrdoc + "," + tipoo + "," + serieo + "," + nrdoco + ","
                + comiva + " "
                + "from " + table + " where " + ID_DVENDA + "='" + dvendaId + "' and " + CODIGO_PRODUTO + "!=''";
        return db.rawQuery(ref, null);
    }

    /**
     * With a non-empty serieFat only lines of that serie are returned, while null or empty gives
     * every line of the parent. Lines without a product code are kept, unlike in getProdutosFat2.
     */
    public Cursor getProdutosFatPDF(int dvendaId, String serieFat) {
        //usado na impressao PDF
        String ref;
        String[] args;
        if (serieFat != null && !serieFat.equals("")) {
            ref = "select "
                    + CODIGO_PRODUTO + ","
                    + descri + ","
                    + unidade + ","
                    + qt + ","
                    + valoru + ","
                    + IVA_CODIGO + ","
                    + desconto + ","
                    + descfv + ","
                    + motivo + ","
                    + tipo + "," + serie + "," + nrdoc + "," + tipoo + "," + serieo + "," + nrdoco + ","
                    + comiva + " "
                    + "from " + table + " where " + ID_DVENDA + "='" + dvendaId + "'"
                    + " and " + serie + "=?";
            args = new String[]{serieFat};
        } else {
            ref = "select "
                    + CODIGO_PRODUTO + ","
                    + descri + ","
                    + unidade + ","
                    + qt + ","
                    + valoru + ","
                    + IVA_CODIGO + ","
                    + desconto + ","
                    + descfv + ","
                    + motivo + ","
                    + tipo + "," + serie + "," + nrdoc + "," + tipoo + "," + serieo + "," + nrdoco + ","
                    + comiva + " "
                    + "from " + table + " where " + ID_DVENDA + "='" + dvendaId + "'";
            args = null;
        }
        return db.rawQuery(ref, args);
    }
//conta as linhas de produtos do documento, ignorando as linhas de referencia
    public int lineCountFat(int dvendaId, String numCaixa) {
        // numCaixa must be non-null: empty reads every line of the parent, any other value only
        // the lines of that caixa.
        Cursor produtosDvenda;
        if (numCaixa.isEmpty()) {
            String query = "select "
                    + CODIGO_PRODUTO + ","
                    + descri + ","
                    + unidade + ","
                    + qt + ","
                    + valoru + ","
                    + IVA_CODIGO + ","
                    + desconto + ","
                    + descfv + ","
                    + motivo + ","
                    + tipo + "," + serie + "," + nrdoc + "," + tipoo + "," + serieo + "," + nrdoco + " "
                    + "from " + table + " where " + ID_DVENDA + "='" + dvendaId + "'";
            produtosDvenda = db.rawQuery(query, null);
        } else {
            String query = "select "
                    + CODIGO_PRODUTO + ","
                    + descri + ","
                    + unidade + ","
                    + qt + ","
                    + valoru + ","
                    + IVA_CODIGO + ","
                    + desconto + ","
                    + descfv + ","
                    + motivo + ","
                    + tipo + "," + serie + "," + nrdoc + "," + tipoo + "," + serieo + "," + nrdoco + " "
                    + "from " + table + " where " + ID_DVENDA + "='" + dvendaId + "'" +" and " + caixa + "=?";
            produtosDvenda = db.rawQuery(query, new String[]{numCaixa});
        }

        int linhas = 0;
        if (produtosDvenda.getCount() > 0) {
            while (produtosDvenda.moveToNext()) {
                String codigoProduto = produtosDvenda.getString(produtosDvenda.getColumnIndexOrThrow(CODIGO_PRODUTO));
                // A row counts only with a non-empty product code and a description containing
                // neither marker text; for example three coded rows, one of them starting
                // "Referente ", give 2.
                if (codigoProduto != null && !codigoProduto.equals("") && !produtosDvenda.getString(produtosDvenda.getColumnIndexOrThrow(descri)).contains("Produtos relacionados com ") && !produtosDvenda.getString(produtosDvenda.getColumnIndexOrThrow(descri)).contains("Referente ")){
                    linhas++;
                }
        }
        }
        produtosDvenda.close();
        return linhas;
    }

    /**
     * All columns of a parent's lines, the same rows as getProdutos and getDdvendaCursor.
     */
    public Cursor getProdutosFat(int dvendaId) {
        String ref = "select * from " + table + " where " + ID_DVENDA + "='" + dvendaId + "'";
        return db.rawQuery(ref, null);
    }

    /**
     * Lines with exactly this dataemi, each with its tax description and its parent's totals from
     * dvenda. A line without a matching parent row gets null totals through the LEFT JOIN.
     */
    public Cursor getProdutosFatData(String data) {
        String selectTotais = DvendaTabela.total + "," + DvendaTabela.TOTAL_DESONCTO + "," + DvendaTabela.totalIrs + ",";
        String joinTable = " LEFT JOIN dvenda ON " + ID_DVENDA + " = " + DvendaTabela.ID_COMPLETO;
        String joinIva = " LEFT JOIN iva ON " + IVA_CODIGO + " = " + IvaTabela.CODIGO_COMPLETO;
        String ref = "select " + IvaTabela.DESCRICAO_COMPLETA + " AS " + IvaTabela.ALIAS_IVA_DESCRICAO + "," + valoru + "," + qt + "," + desconto + "," + table + "." + comiva + "," + IVA_CODIGO + "," + selectTotais + "irs" + "," + ID_DVENDA + "," + table + "." + tipo + " from " + table + joinTable + joinIva + " where " + DATA_EMISSAO_COMPLETA + "=?";

        return db.rawQuery(ref, new String[]{String.valueOf(data)});
    }

    /**
     * Lines of types FAC, FS and FR whose dataemi lies between the two bounds, both inclusive,
     * returning all ddvenda columns plus the tax description. An empty ncx means every caixa, and
     * a null one throws on equals.
     */
    public Cursor getProdutosFatDatas(String data_i, String data_f, String ncx) {
        String selectTotais = DvendaTabela.total + "," + DvendaTabela.TOTAL_DESONCTO + "," + DvendaTabela.totalIrs;
        String joinTablePost = " LEFT JOIN dvenda ON " + ID_DVENDA + " = " + DvendaTabela.ID_COMPLETO;
        String joinIva = " LEFT JOIN iva ON " + IVA_CODIGO + " = " + IvaTabela.CODIGO_COMPLETO;
        String query;
        String[] args;
        // dataemi is text, so between compares strings and the bounds must be written in the same
        // FORMATO_DATA_SQLITE form as the stored dates.
        if (ncx.equals("")) {
            query = "select " + table + ".* ," + IvaTabela.DESCRICAO_COMPLETA + " AS " + IvaTabela.ALIAS_IVA_DESCRICAO + " from " + table + joinTablePost + joinIva
                    + " where (" + table + "." + tipo + "='FAC' or " + table + "." + tipo + "='FS' or " + table + "." + tipo + "='FR')"
                    + " and (" + DATA_EMISSAO_COMPLETA + " between ? and ?)";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f)};

        } else {
            query = "select " + table + ".* ," + IvaTabela.DESCRICAO_COMPLETA + " AS " + IvaTabela.ALIAS_IVA_DESCRICAO + " from " + table + joinTablePost + joinIva
                    + " where (" + table + "." + tipo + "='FAC' or " + table + "." + tipo + "='FS' or " + table + "." + tipo + "='FR')"
                    + " and (" + DATA_EMISSAO_COMPLETA + " between ? and ?)"
                    + " and (" + caixa + "=?)";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f), ncx};
        }
        return db.rawQuery(query, args);

}


    @Override
    public String getSelection() {
        return super.getSelection();
    }

    /**
     * Amount columns of lines with an exact date and tax code; an empty numCaixa means every
     * caixa.
     */
    public Cursor getProdutosFatDataIva(String data, String iva, String numCaixa) {
        String ref;
        String[] args;
        if (numCaixa.isEmpty()) {
            ref = "select " + valoru + "," + qt + "," + desconto + "," + IVA_CODIGO + ",nrordem,descfv " + "from " + table + " where " + dataemi + "=?" + " and " + IVA_CODIGO + "=?";
            args = new String[]{String.valueOf(data), String.valueOf(iva)};
        } else {
            ref = "select " + valoru + "," + qt + "," + desconto + "," + IVA_CODIGO + ",nrordem,descfv " + "from " + table + " where " + dataemi + "=?" + " and " + IVA_CODIGO + "=?" + " and " + caixa + "=?";
            args = new String[]{String.valueOf(data), String.valueOf(iva), numCaixa};
        }
        return db.rawQuery(ref, args);
    }

    /**
     * Distinct product code and description pairs in FAC, FS and FR documents within the range, so
     * a product whose description differs between lines appears once per description.
     */
    public Cursor getProdutosDist(String data_i, String data_f, String numCaixa) {
        String ref;
        String[] args;
        if (numCaixa.isEmpty()) {
            ref = "select distinct " + CODIGO_PRODUTO + ", " + descri + " from " + table + " where (" + tipo + "='FAC' or " + tipo + "='FS' or " + tipo + "='FR') and (" + dataemi + " between ? and ?)";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f)};
        } else {
            ref = "select distinct " + CODIGO_PRODUTO + ", " + descri + " from " + table + " where (" + tipo + "='FAC' or " + tipo + "='FS' or " + tipo + "='FR') and (" + dataemi + " between ? and ?)" + " and (" + caixa + "=?)";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f), numCaixa};
        }
        return db.rawQuery(ref, args);
    }

    /**
     * Like getProdutosDist but with no document type filter, so every type in the range counts.
     */
    public Cursor getProdutosDist2(String data_i, String data_f, String numCaixa) {
        String ref;
        String[] args;
        if (numCaixa.isEmpty()) {
            ref = "select distinct " + CODIGO_PRODUTO + ", " + descri + " from " + table + " where (" + dataemi + " between ? and ?)";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f)};
        } else {
            ref = "select distinct " + CODIGO_PRODUTO + ", " + descri + " from " + table + " where (" + dataemi + " between ? and ?)" + " and (" + caixa + "=?)";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f), numCaixa};
        }
        return db.rawQuery(ref, args);
    }

    /**
     * Distinct date and tax code pairs in the range over types FS, FAC, NC and FR; NC is included
     * here, while the per-product queries leave it out.
     */
    public Cursor getProdutosDistDataIva(String data_i, String data_f) {
        String ref = "select distinct " + dataemi + ", " + IVA_CODIGO + " from " + table + " where (" + tipo + "='FS' or " + tipo + "='FAC' or " + tipo + "='NC' or " + tipo + "='FR') and (" + dataemi + " between ? and ?)";
        return db.rawQuery(ref, new String[]{String.valueOf(data_i), String.valueOf(data_f)});
    }

    /**
     * Same as getProdutosDistDataIva for one caixa. The caixa test is always applied, so an empty
     * numCaixa matches only lines whose caixa is an empty string.
     */
    public Cursor getProdutosDistDataIvaCaixa(String data_i, String data_f, String numCaixa) {
        String ref = "select distinct " + dataemi + ", " + IVA_CODIGO + " from " + table + " where (" + tipo + "='FS' or " + tipo + "='FAC' or " + tipo + "='NC' or " + tipo + "='FR') and (" + dataemi + " between ? and ?) and " + "("+ caixa + "=?)";
        return db.rawQuery(ref, new String[]{String.valueOf(data_i), String.valueOf(data_f), String.valueOf(numCaixa)});
    }

    /**
     * Distinct emission dates in the range over FS, FAC, NC and FR, for every caixa when numCaixa
     * is empty.
     */
    public Cursor getProdutosDistData(String data_i, String data_f, String numCaixa) {
        String ref;
        String[] args;
        if (numCaixa.isEmpty()) {
            ref = "select distinct " + dataemi + " from " + table + " where (" + tipo + "='FS' or " + tipo + "='FAC' or " + tipo + "='NC' or " + tipo + "='FR') and (" + dataemi + " between ? and ?)";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f)};
        } else {
            ref = "select distinct " + dataemi + " from " + table + " where (" + tipo + "='FS' or " + tipo + "='FAC' or " + tipo + "='NC' or " + tipo + "='FR') and (" + dataemi + " between ? and ?)" + " and (" + caixa + "=?)";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f), numCaixa};
        }

        return db.rawQuery(ref, args);
    }

    /**
     * A positive familiaId returns only codes whose produtos row has that Familia, and the inner
     * JOIN drops codes with no produtos row. Zero or below returns every distinct code, including
     * an empty or NULL one.
     */
    public Cursor getProdutosDistinct(int familiaId) {
        if (familiaId > 0) {
            return db.rawQuery("SELECT DISTINCT " + table + "." + CODIGO_PRODUTO + " FROM " + table + " JOIN produtos ON " + table + "." + CODIGO_PRODUTO + " = produtos.codigo WHERE produtos.Familia = ?",
                    new String[]{String.valueOf(familiaId)});
        }
        else {
            return db.rawQuery("select distinct " + CODIGO_PRODUTO + " from " + table, null);
        }
    }

    /**
     * Price, quantity, discount and tax columns of one product's FAC, FS and FR lines in the
     * range, ordered by description; an empty numCaixa means every caixa.
     */
    public Cursor getProdutoFatData(String idRef, String data_i, String data_f, String numCaixa) {
        String ref;
        String[] args;
        if (numCaixa.isEmpty()) {
            ref = "select " + valoru + "," + qt + "," + desconto + "," + IVA_CODIGO + "," + unidade + "," + irs + "," + descfv + " from " + table + " where (" + tipo + "='FAC' or " + tipo + "='FS' or " + tipo + "='FR') and (" + dataemi + " between ? and ?) and (" + CODIGO_PRODUTO + "=?) order by " + descri;
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f), String.valueOf(idRef)};
        } else {
            ref = "select " + valoru + "," + qt + "," + desconto + "," + IVA_CODIGO + "," + unidade + "," + irs + "," + descfv + " from " + table + " where (" + tipo + "='FAC' or " + tipo + "='FS' or " + tipo + "='FR') and (" + dataemi + " between ? and ?) and (" + CODIGO_PRODUTO + "=?) and (" + caixa + "=?) order by " + descri;
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f), String.valueOf(idRef), numCaixa};
        }
        return db.rawQuery(ref, args);
    }

    /**
     * All lines with exactly this dataemi, for every caixa when numCaixa is empty.
     */
    public Cursor getProdsFaturaData(String data, String numCaixa) {
        String ref;
        String[] args;
        if (numCaixa.isEmpty()) {
            ref = "select * from " + table + " where " + dataemi + "=?";
            args = new String[]{String.valueOf(data)};
        } else {
            ref = "select * from " + table + " where " + dataemi + "=?" + " and " + caixa + "=?";
            args = new String[]{String.valueOf(data), numCaixa};
        }
        return db.rawQuery(ref, args);
    }

    /**
     * Descriptions of the lines that use this product code, so a cursor with any row means the
     * product appears on at least one line.
     */
    public Cursor existeProd(String idRef) {
        String query = "select descri from " + table + " where " + CODIGO_PRODUTO + "=?";
        return db.rawQuery(query, new String[]{String.valueOf(idRef)});

    }

    /**
     * Same check for a numeric code written into the SQL as a quoted literal, so 12 matches a
     * stored '12'.
     */
    public Cursor existeProd(int idRef) {
        String query = "select descri from " + table + " where " + CODIGO_PRODUTO + "='" + idRef + "'";
        return db.rawQuery(query, null);

    }

    /**
     * No number format is defined for this table's codes.
     */
    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    /**
     * Deletes every line of the document given by tipoFat, serieFat and numDoc. The result only
     * compares the deleted count with -1, so a call that deletes nothing also returns true.
     */
    public boolean eliminaFat(String tipoFat, String serieFat, String numDoc) {
        long rows = db.delete(table, tipo + "=?" + " and " + serie + "=?" + " and " + nrdoc + "=?",
                new String[]{String.valueOf(tipoFat), String.valueOf(serieFat), String.valueOf(numDoc)});
        return rows != -1;
    }

    /**
     * Quantity of one product on the GT document with this serie and number, one row per matching
     * line if the product repeats.
     */
    public Cursor getProdsGuia(String numGuia, int serie_Guia, String idRef) {
        String query = "select qt from " + table + " where " + tipo + "='GT' and " + serie + "='" + serie_Guia + "' and " + nrdoc + "=? and " + CODIGO_PRODUTO + "=?";
        return db.rawQuery(query, new String[]{String.valueOf(numGuia), String.valueOf(idRef)});
    }

    /**
     * All lines of the GT document with this serie and number.
     */
    public Cursor getProdsGuia(String numGuia, int serie_Guia) {
        String query = "select * from " + table + " where " + tipo + "='GT' and " + serie + "='" + serie_Guia + "' and " + nrdoc + "=?";
        return db.rawQuery(query, new String[]{String.valueOf(numGuia)});
    }

    /**
     * All lines of one parent dvenda by its id.
     */
    public Cursor getProdutos(int id_venda) {
        String query = "select * from " + table + " where " + ID_DVENDA + "='" + id_venda + "'";
        return db.rawQuery(query, null);
    }

    /**
     * tipo, serie and nrdoc of the GT lines that carry this product, one row per line, so a
     * document repeats once for each such line.
     */
    public Cursor getGuiasTransporte(String idref) {
        String query = "select " + tipo + "," + serie + "," + nrdoc + " " + "from " + table + " where " + CODIGO_PRODUTO + "=? and " + tipo + "='GT'";
        return db.rawQuery(query, new String[]{String.valueOf(idref)});
    }

    /**
     * Types of lines whose origin fields tipoo, serieo and nrdoco point to the given document; any
     * row means some document refers to it.
     */
    public Cursor existeDocsAssociado(String ref, int serie_ref, int numero) {
        String query = "select " + tipo + " from " + table
                + " where " + tipoo + "=? "
                + "and " + serieo + "='" + serie_ref + "' "
                + "and " + nrdoco + "='" + numero + "'";
        return db.rawQuery(query, new String[]{String.valueOf(ref)});
    }

    /**
     * Distinct parent ids of the documents that have a line with the given origin.
     */
    public Cursor getDocsRelacionados(String ref, int serie_ref, int numero) {
        String query = "select distinct " + ID_DVENDA + " from " + table
                + " where " + tipoo + "=? "
                + "and " + serieo + "='" + serie_ref + "' "
                + "and " + nrdoco + "='" + numero + "'";
        return db.rawQuery(query, new String[]{String.valueOf(ref)});
    }

    /**
     * Quantity of every line whose origin is the given document, one row per line.
     */
    public Cursor getQtNC(String ref, int serie_ref, int numero) {
        String query = "select " + qt + " from " + table
                + " where " + tipoo + "=? "
                + "and " + serieo + "='" + serie_ref + "' "
                + "and " + nrdoco + "='" + numero + "'";
        return db.rawQuery(query, new String[]{String.valueOf(ref)});
    }

    /**
     * Full rows of every line whose origin is the given document.
     */
    public Cursor getProdsDocRelacionado(String ref, int serie_ref, int numero) {
        String query = "select * from " + table
                + " where " + tipoo + "=? "
                + "and " + serieo + "='" + serie_ref + "' "
                + "and " + nrdoco + "='" + numero + "'";
        return db.rawQuery(query, new String[]{String.valueOf(ref)});
    }

    /**
     * Lines with IVA_CODIGO 1, ordered by nrordem as text, so "10" sorts before "9". A line whose
     * date fails to parse is logged and skipped.
     */
    public List<Ddvenda> getProdutosErro() {
        List<Ddvenda> ddvendas = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + table + " where " + IVA_CODIGO + "='1' order by " + nrordem + " asc", null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Ddvenda ddvenda = null;
                try {
                    ddvenda = new Ddvenda(
                            cursor.getString(cursor.getColumnIndexOrThrow(tipo)),
                            cursor.getString(cursor.getColumnIndexOrThrow(unico)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(serie)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(nrdoc)),
                            cursor.getString(cursor.getColumnIndexOrThrow(tipoo)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(serieo)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(nrdoco)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_CLIENTE)),
                            StringUtils.isEmpty(cursor.getString(cursor.getColumnIndexOrThrow(dataemi))) ? null : DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(dataemi))),
                            cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_PRODUTO)),
                            cursor.getString(cursor.getColumnIndexOrThrow(propri)),
                            cursor.getString(cursor.getColumnIndexOrThrow(descri)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(unidade)),
                            cursor.getDouble(cursor.getColumnIndexOrThrow(qt)),
                            cursor.getDouble(cursor.getColumnIndexOrThrow(pcusto)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(comiva)) != 0,
                            cursor.getDouble(cursor.getColumnIndexOrThrow(valoru)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(IVA_CODIGO)),
                            cursor.getDouble(cursor.getColumnIndexOrThrow(irs)),
                            cursor.getDouble(cursor.getColumnIndexOrThrow(desconto)),
                            cursor.getDouble(cursor.getColumnIndexOrThrow(descfv)),
                            cursor.getString(cursor.getColumnIndexOrThrow(nrordem)),
                            cursor.getString(cursor.getColumnIndexOrThrow(menu)),
                            cursor.getString(cursor.getColumnIndexOrThrow(ref_menu)),
                            cursor.getDouble(cursor.getColumnIndexOrThrow(preco_menu)),
                            cursor.getInt(cursor.getColumnIndexOrThrow(ID_DVENDA)),
                            cursor.getString(cursor.getColumnIndexOrThrow(caixa)),
                            cursor.getString(cursor.getColumnIndexOrThrow(motivo)),false);
                    ddvendas.add(ddvenda);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        cursor.close();
        return ddvendas;
    }

    /**
     * Quantity of one product on lines whose origin type is GT. tipoOori is matched against serieo
     * and nrdocOrigem against nrdoco.
     */
    public Cursor getQtProdDiaria(int tipoOori, Integer nrdocOrigem, String CodProd) {
        String query = "select " + qt + " from " + table
                + " where " + tipoo + "='GT' "
                + "and " + serieo + "='" + tipoOori + "' "
                + "and " + nrdoco + "='" + nrdocOrigem + "' "
                + "and " + CODIGO_PRODUTO + "=?";
        return db.rawQuery(query, new String[]{String.valueOf(CodProd)});
    }

    /**
     * Every line of one product for one client, ordered by dataemi as text.
     */
    public Cursor getProdutoCliente(String referencia, String idCliente) {
        String query = "select * from " + table
                + " where " + CODIGO_PRODUTO + "=? and "
                + CODIGO_CLIENTE + "=?"
                + " order by " + dataemi;
        return db.rawQuery(query, new String[]{String.valueOf(referencia), String.valueOf(idCliente)});
    }

    /**
     * Lines of one product in the date range for every client when idCliente is empty, otherwise
     * only for that client. No document type filter applies.
     */
    public Cursor getProdutosCliente(String idCliente, String referencia, String data_i, String data_f) {
        String query;
        String[] args;
        if (idCliente.isEmpty()) {

            query = "select * from " + table
                    + " where (" + dataemi + " between ? and ?) and "
                    + CODIGO_PRODUTO + "=?";
            args = new String[]{String.valueOf(data_i), String.valueOf(data_f), String.valueOf(referencia)};
        } else {
            query = "select * from " + table
                    + " where " + CODIGO_CLIENTE + "=? and (" + dataemi + " between ? and ?) and "
                    + CODIGO_PRODUTO + "=?";
            args = new String[]{idCliente, String.valueOf(data_i), String.valueOf(data_f), String.valueOf(referencia)};
        }
        return db.rawQuery(query, args);
    }

    /**
     * Lines of types FS, FR and FAC in the date range, excluding an empty description, an empty
     * code and descriptions starting with 'Referente a'. An idCliente of -1 or lower means every
     * client, and an empty referencia means every product. IS NOT '' is true for NULL, so a NULL
     * description or code still passes. Group by leaves one row per description, whose other
     * columns come from one of its lines.
     */
    public Cursor getProdutosGroup(int idCliente, String referencia, String data_i, String data_f) {
        List<String> args = new ArrayList<>();
        String query = "select * from " + table
                + " where (" + "descri" + " is not '')"
                + " and (" + "codigo_produto" + " is not '')"
                + " and (" + "descri" + " not like 'Referente a%')";

        query += " and (" + "dataemi" + " between ? and ?)"
                + " and (" + "tipo" + "='FS' or " + "tipo" + "='FR' or " + "tipo" + "='FAC'"
                + ")";
        args.add(String.valueOf(data_i));
        args.add(String.valueOf(data_f));
        if (idCliente > -1) {
            // The client id is written into the SQL, not bound, so args stay in the order of the
            // placeholders: the two dates, then referencia.
            query += " and (" + "codigo_cliente" + "='" + idCliente
                    + "')";
        }
        if (!referencia.isEmpty()) {
            query += " and (" + CODIGO_PRODUTO + "=?)";
            args.add(referencia);
        }
        query += " group by " + descri + " order by " + "descri" + " asc";
        return db.rawQuery(query, args.toArray(new String[0]));
    }

    /**
     * Distinct non-empty product codes in FS, FAC and FR documents within the range, with the same
     * optional client and product filters as getProdutosGroup, ordered by description.
     */
    public Cursor getProdutosDistinctCodigo(int idCliente, String referencia, String data_i, String data_f) {
        List<String> args = new ArrayList<>();
        String query = "select distinct " + CODIGO_PRODUTO + " from " + table
                + " where (" + tipo + "='FS' or " + tipo + "='FAC' or " + tipo + "='FR')"
                + " and (" + dataemi + " between ? and ?)" + " and (" + CODIGO_PRODUTO + " is not '')";
        args.add(String.valueOf(data_i));
        args.add(String.valueOf(data_f));
        if (idCliente > -1) {
            query += " and (" + CODIGO_CLIENTE + "='" + idCliente
                    + "')";
        }
        if (!referencia.isEmpty()) {
            query += " and (" + CODIGO_PRODUTO + "=?)";
            args.add(referencia);
        }
        query += " order by " + descri + " asc";
        return db.rawQuery(query, args.toArray(new String[0]));
    }

    /**
     * Full lines of FS, FAC and FR documents in the range, optionally for one product and one
     * client. Sorting by tipo, serie and nrdoc keeps the lines of each document next to each
     * other.
     */
    public Cursor getProdutosCodigoCliente(int idCliente, String referencia, String data_i, String data_f) {
        List<String> args = new ArrayList<>();
        String query = "select * from " + table
                + " where (" + tipo + "='FS' or " + tipo + "='FAC' or " + tipo + "='FR')"
                + " and (" + dataemi + " between ? and ?)";
        args.add(String.valueOf(data_i));
        args.add(String.valueOf(data_f));
        if (!referencia.isEmpty()) {
            query += " and (" + CODIGO_PRODUTO + "=?)";
            args.add(referencia);
        }
        // Added after the product filter; the client id is a literal, so args still hold the dates
        // and then referencia.
        if (idCliente > -1)
            query += " and (" + CODIGO_CLIENTE + "='" + idCliente + "')";
        query += " order by " + tipo + " asc, " + serie + " asc,"
                + nrdoc + " asc";
        return db.rawQuery(query, args.toArray(new String[0]));
    }
}
