/*
 * Maps rows of the ddvendar table in an Android SQLite database to Ddvendar objects and back; each
 * row is a document line with product, quantity, price and VAT fields. The class builds on a
 * generic Tabela base that supplies the key, sync and import machinery. getContentValues builds
 * the column values for inserts, while retornaDdvendar and createObject turn cursor rows into
 * objects, the first through the full constructor and the second through a builder. importaObjeto
 * links each incoming line to its local dvendar row, found by server id, before handing it to the
 * base import. The table's foreign keys tie each line to its dvenda row, client, product and VAT
 * code.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvendar;
import pt.bridalin.pos.CriaBD.SQLite.Class.builder.DdvendarBuilder;
import pt.bridalin.pos.DadosApp;

public class DdvendarTabela extends Tabela<Ddvendar> {
    public final static String table = "ddvendar";
    public final static String ID = "_id";
    public final static String tipo = "tipo";
    public final static String serie = "serie";
    /**
     * Table-qualified forms of column names, which stay unambiguous in a query that joins another
     * table with a column of the same name.
     */
    public static final String SERIE_COMPLETA = "ddvendar.serie";
    public final static String nrdoc = "nrdoc";
    public static final String NRDOC_COMPLETO = "ddvendar.nrdoc";
    public static final String DATA_EMISSAO_COMPLETA = "ddvendar.dataemi";
    public final static String tipoo = "tipoo";
    public final static String serieo = "serieo";
    public final static String nrdoco = "nrdoco";
    public final static String CODIGO_CLIENTE = "codigo_cliente";
    public final static String dataemi = "dataemi";
    public final static String CODIGO_PRODUTO = "codigo_produto";
    public final static String propri = "propri";
    public final static String descri = "descri";
    public final static String unidade = "unidade";
    public final static String qt = "qt";
    public static final String pcusto = "pcusto";
    public static final String comiva = "comiva";
    public final static String valoru = "valoru";
    public final static String IVA_CODIGO = "IVA_CODIGO";
    public final static String irs = "irs";
    public final static String desconto = "desconto";
    public final static String descfv = "descfv";
    public final static String nrordem = "nrordem";
    public final static String unico = "unico";
    public final static String menu = "menu";
    public final static String ref_menu="ref_menu";
    public final static String preco_menu="preco_menu";
    public final static String caixa = "caixa";
    private static final String DESCRICAO_COMPLETA = "ddvendar.descri";
    public final static String motivo = "motivo";
    public static final String ID_DVENDAR_SERVIDOR = "id_dvendar_servidor";
    public static final String ID_DVENDA = "id_dvenda";
    /**
     * Upper bound on the length of nrordem, enforced by a CHECK constraint in cria.
     */
    private static final int TAMANHO_NUMERO_ORDEM = 30;

    /**
     * Builds a Ddvendar from the cursor's current row, looking up every column by name, so a
     * missing column throws IllegalArgumentException rather than reading the wrong one.
     */
    public static Ddvendar retornaDdvendar(Cursor cursor){
        try {
            // The arguments are positional and must follow the constructor's parameter order; an
            // empty or null dataemi becomes a null date, which is the form getContentValues stores
            // when there is no date.
            Ddvendar ddvendar = new Ddvendar(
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
                    cursor.getInt(cursor.getColumnIndexOrThrow(comiva))!=0,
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
                    cursor.getString(cursor.getColumnIndexOrThrow(motivo)),
                    false
            );
            return ddvendar;

        } catch (ParseException e) {
            // A dataemi that is not in FORMATO_DATA_SQLITE lands here, and the method returns null
            // instead of a partial object.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected ContentValues getContentValues(Ddvendar object) {
        // Builds the row's column values; the primary key _id is never put, so SQLite assigns it
        // on insert.
        ContentValues values = new ContentValues();
        //Sem id do servidor a coluna fica a null
        if (object.getIdDvendaRServidor() > 0)
            values.put(ID_DVENDAR_SERVIDOR, object.getIdDvendaRServidor());
        else
            values.putNull(ID_DVENDAR_SERVIDOR);
        values.put(tipo, object.getTipo());
        values.put(serie, object.getSerie());
        values.put(nrdoc, object.getNrdoc());
        values.put(tipoo, object.getTipoo());
        values.put(serieo, object.getSerieo());
        values.put(nrdoco, object.getNrdoco());
        values.put(CODIGO_CLIENTE, object.getCodigo());
        // An empty string is stored when there is no date; retornaDdvendar reads it back as a
        // null date.
        String data = "";
        if (object.getDataemi() != null)
            data = DadosApp.FORMATO_DATA_SQLITE.format(object.getDataemi());
        values.put(dataemi, data);
        values.put(CODIGO_PRODUTO, object.getRef());
        values.put(propri, object.getPropri());
        values.put(descri, object.getDescri());
        values.put(DdvendarTabela.unidade, object.getUnidade());
        values.put(qt, object.getQt());
        values.put(pcusto, object.getPcusto());
        values.put(comiva, object.getComiva());
        // Money fields are rounded to DadosApp.NR_CASAS_DECIMAIS before storage, so a value read
        // back can differ from the object's unrounded value.
        values.put(valoru, DadosApp.round(object.getValoru(), DadosApp.NR_CASAS_DECIMAIS));
        values.put(IVA_CODIGO, object.getIvaCodigo());
        values.put(irs, DadosApp.round(object.getIrs(), DadosApp.NR_CASAS_DECIMAIS));
        values.put(desconto, DadosApp.round(object.getDesconto(), DadosApp.NR_CASAS_DECIMAIS));
        values.put(descfv, DadosApp.round(object.getDescfv(), DadosApp.NR_CASAS_DECIMAIS));
        values.put(nrordem, object.getNrordem());
        values.put(menu, object.getMenu());
        values.put(ref_menu,object.getRef_menu());
        values.put(preco_menu,object.getPreco_menu());
        values.put(ID_DVENDA,object.getIdDvenda());
        // unico is set only for objects without an id. It takes nrordem, or a random UUID when
        // nrordem is null, and it is left out for existing rows so that an update keeps the stored
        // value. An empty nrordem is kept as the empty string, because defaultString replaces only
        // null.
        if (object.getId() < 1)
            values.put(unico, StringUtils.defaultString(object.getNrordem(), UUID.randomUUID().toString()));

        values.put(caixa, object.getCaixa());
        // A null motivo is stored as an empty string, so retornaDdvendar reads back an empty
        // string rather than null.
        values.put(motivo, object.getMotivo() != null ? object.getMotivo() : "");
        // SYNCHRONIZED comes from the Tabela base class and records the object's sync flag.
        values.put(SYNCHRONIZED, object.isSynced());

        return values;
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String chave, Ddvendar object) {
        // Integer.parseInt throws NumberFormatException for a key that is not a decimal integer.
        object.setId(Integer.parseInt(chave));
    }

    public DdvendarTabela(SQLiteDatabase db) {
        super(db);
    }

    /**
     * The sincronizar argument is not read; the same schema is created either way.
     */
    @Override
    public void cria(boolean sincronizar) {
        db.execSQL("create table if not exists " + table + " ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID_DVENDA + " INTEGER NOT NULL, "
                + ID_DVENDAR_SERVIDOR + " INTEGER REFERENCES dvendar (id_servidor) CHECK(" + ID_DVENDAR_SERVIDOR + " > 0),"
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
                + comiva + " integer DEFAULT 1, "
                + valoru + " INTEGER DEFAULT 0, "
                + " real,"
                + IVA_CODIGO + " INTEGER NOT NULL, "
                + irs + " real, "
                + desconto + " real, "
                + descfv + " real,"
                + nrordem + "  TEXT UNIQUE NOT NULL CHECK (LENGTH(" + nrordem + ") <= " + TAMANHO_NUMERO_ORDEM + "), "
                + caixa + " text,"
                + menu + " text, "
                + ref_menu + " text, "
                + preco_menu + " real,"
                + motivo + " text,"
                + syncStatment + ", "
                + "foreign key(" + ID_DVENDA + ") references dvenda(" + DvendaTabela.ID + ") on delete cascade, "
                + "FOREIGN KEY(" + tipo + "," + serie + "," + nrdoc + ") REFERENCES dvenda(" + DvendaTabela.tipo + "," + DvendaTabela.serie + "," + DvendaTabela.nrdoc + ") ON DELETE CASCADE, "
                + "FOREIGN KEY(" + CODIGO_CLIENTE + ") REFERENCES clientes(" + ClientesTabela.CODIGO + "),"
                + "FOREIGN KEY(" + CODIGO_PRODUTO + ") REFERENCES produtos(codigo),"
                + "FOREIGN KEY(" + IVA_CODIGO + ") REFERENCES iva(" + IvaTabela.codigo + ")" + ")");
    }

    @Override
    protected Ddvendar createObject(Cursor cursor, boolean completo) {
        // This builder-based mapping reads only a subset of the columns: id, propri, pcusto, the
        // menu fields, caixa, motivo and id_dvenda are not read. The completo flag does not change
        // what is read.
        return new DdvendarBuilder()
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
                .setNrdoco(cursor.getInt(cursor.getColumnIndexOrThrow(nrdoco))).createDdvendar();
    }

    @Override
    public String getChave(Ddvendar object) {
        // Returns the local autoincrement id as text; setChave parses it back.
        return String.valueOf(object.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/DdvendarService.svc/";
    }

    /**
     * SQL form of the code: nrordem with ':' and '#' removed, as in getCodigo(object).
     */
    @Override
    protected String getCodigo() {
        return "replace(replace(" + nrordem + ",':',''),'#','')";
    }

    @Override
    public String getCodigo(Ddvendar object) {
        // Removes ':' and '#', the same as the SQL form; for example "A:12#3" becomes "A123".
        return StringUtils.replaceEach(object.getNrordem(), new String[]{":", "#"}, new String[]{"", ""});
    }

    @Override
    public TypeToken getTypeToken() {
        // The anonymous subclass keeps the generic List<Ddvendar> type at runtime, which Gson
        // needs to deserialize a JSON array into Ddvendar objects.
        return new TypeToken<List<Ddvendar>>() {
        };
    }

    @Override
    public int importaObjeto(Ddvendar object, Context context, String tipoMovimentacao, String endPoint, int[] ids, SharedPreferences global, SharedPreferences.Editor globalEditor, ViewGroup group) throws IOException, JSONException {
        // Finds the local dvendar row whose id_servidor matches the object's server id, copies
        // that row's local id into the object, and then defers to the base import. With no
        // matching parent row, nothing is imported and -1 is returned, so a line is imported only
        // after its parent row exists locally.
        DvendarTabela dvendarTabela = new DvendarTabela(db);
        Dvendar dvendar = dvendarTabela.getObjeto("id_servidor=?", new String[]{String.valueOf(object.getIdDvendaRServidor())}, false);
        if (dvendar != null) {
            object.setIdDvenda(dvendar.getId());
            return super.importaObjeto(object, context, tipoMovimentacao, endPoint, ids, global, globalEditor, group);
        }
        return -1;
    }

    @Override
    public String[][] getQueryParameters(String endpoint, SharedPreferences global, int newCount, String[][] connectionParameters) {
        // There are no endpoint-specific parameters, so the connection parameters are returned
        // unchanged.
        return connectionParameters;
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    public long insereDdvendar(Ddvendar ddvendar) {
        // Returns the new row id, or -1 when the insert fails, for instance on a duplicate unico
        // or nrordem.
        return db.insert(table, null, getContentValues(ddvendar));
    }



    /**
     * Rows whose date fails to parse come back as null entries in the list. The cursor is
     * closed here.
     */
    public List<Ddvendar> getDdvendarList(int idDvenda){
        List<Ddvendar> list = new ArrayList<>();
        // Selects every line whose id_dvenda equals idDvenda, in no guaranteed order.
        String sql = "select * from " + table+" where "+ID_DVENDA+ " ='"+idDvenda+"'";
        Cursor cursor = db.rawQuery(sql, null);
        // With zero rows the loop is skipped and an empty list, not null, is returned.
        if (cursor.getCount()>0){
            while (cursor.moveToNext()){
                Ddvendar ddvendar = retornaDdvendar(cursor);
                list.add(ddvendar);
            }
        }
        cursor.close();
        return list;
    }

    public boolean remover(int idDvenda) {
        // Deletes every line of the given dvenda and reports whether at least one row was removed,
        // so a dvenda with no lines gives false.
        return db.delete(table, ID_DVENDA + "='" + idDvenda + "'", null) > 0;
    }
}
