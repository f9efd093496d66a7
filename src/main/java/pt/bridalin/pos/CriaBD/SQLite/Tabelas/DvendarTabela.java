/*
 * Maps sale-document headers (Dvendar) to and from the dvendar SQLite table, building on the
 * generic Tabela base. cria defines the table, getContentValues turns an object into a row, and
 * retornaDvenda and createObject turn a row back into an object. On write, money values are
 * rounded to two places, and missing dates become empty text or NULL depending on the column.
 * Headers are tied to DdvendarTabela detail lines: insert and importaObjeto clear or reload lines
 * for a header, and the list and single-document readers attach each header's lines. Several
 * targeted updates also set the SYNCHRONIZED flag to false.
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

import pt.bridalin.pos.CriaBD.SQLite.Class.Dvendar;
import pt.bridalin.pos.DadosApp;

/**
 * Row mapper for the dvendar table. The db handle it uses is the one passed to the base
 * constructor.
 */
public class DvendarTabela extends Tabela<Dvendar> {


    public static final int UNICO_LENGHT = 30;
    /**
     * cria declares this column UNIQUE with CHECK(id_servidor > 0), so a row holds either a
     * positive server id or NULL, never zero or a negative number.
     */
    public static final String ID_SERVIDOR = "id_servidor";
    /**
     * Campos da tabela DVENDAR
     */
    public static final String table = "dvendar";
    /**
     * Each column name below is used in three places: the schema in cria, writes in
     * getContentValues, and reads in retornaDvenda and createObject. Renaming one here changes all
     * three together. A table that already exists keeps its old column name, because cria only
     * creates the table if it is absent.
     */
    public static String tipo = "tipo";
    public static String serie = "serie";
    public static String nrdoc = "nrdoc";
    public static String tipoo = "tipoo";
    public static String serieo = "serieo";
    public static String nrdoco = "nrdoco";
    public static String tipod = "tipod";
    public static String seried = "seried";
    public static String nrdocd = "nrdocd";
    public static String tipom = "tipom";
    public static String seriem = "seriem";
    public static String nrdocm = "nrdocm";
    public static String situacao = "situacao";
    public static String estado = "estado";
    public static String estadoo = "estadoo";
    public static String dataemi = "dataemi";
    public static String datavenc = "datavenc";
    public static String impress = "impress";
    public static String nota_enc = "nota_enc";
    public static String CODIGO_CLIENTE = "codigoCliente";
    /**
     * Qualified form, here "dvendar.codigoCliente", for queries that join tables sharing a column
     * name. The *_ALIAS constants use an underscore instead, e.g. "dvendar_nome". These are final
     * and built once at class load, so they keep the initial column names even if the plain fields
     * are reassigned later.
     */
    public static final String CODIGO_CLIENTE_COMPLETO = table + "." + CODIGO_CLIENTE;
    public static String nome = "nome";
    public static final String NOME_COMPLETO = table + "." + nome;
    public static final String NOME_ALIAS = table + "_" + nome;
    public static String morada = "morada";
    public static final String MORADA_COMPLETA = table + "." + morada;
    public static final String MORADA_ALIAS = table + "_" + morada;
    public static String locali = "locali";
    public static String cp = "cp";
    public static final String CODIGO_POSTAL_COMPLETO = table + "." + cp;
    public static final String CODIGO_POSTAL_ALIAS = table + "_" + cp;
    public static String contrib = "contrib";
    public static final String CONTRIBUINTE_COMPLETO = table + "." + contrib;
    public static final String CONTRIBUINTE_ALIAS = table + "_" + contrib;
    public static String fpaga = "fpaga";
    public static String cheque = "cheque";
    public static String datach = "datach";
    public static String banco = "banco";
    public static String agencia = "agencia";
    public static String dias = "dias";
    public static String descfp = "descfp";
    public static String descfpv = "descfpv";
    public static String ccusto = "ccusto";
    public static String obs = "obs";
    public static String comiva = "comiva";
    /**
     * The Java name differs from the column name: the stored column is "total_irs".
     */
    public static String totalIrs = "total_irs";
    public static String totali = "totali";
    public static String totaliva = "totaliva";
    public static String TOTAL_DESONCTO = "total_desconto";
    public static String total = "total";
    public static String moeda = "moeda";
    public static String pago = "pago";
    public static String unico = "unico";
    public static String hash = "hash";
    public static String hashctrl = "hashctrl";
    public static String atdoccode = "atdoccode";
    public static String nrordemc = "nrordemc";
    public static String nrordema = "nrordema";
    public static String nrordeme = "nrordeme";
    public static String expedi = "expedi";
    public static String tabela = "tabela";
    public static String loja = "loja";
    /**
     * Local primary key, declared INTEGER PRIMARY KEY AUTOINCREMENT in cria. It is separate from
     * the server-side id_servidor.
     */
    public static String ID = "_id";
    public static String ID_COMPLETO = table + "." + ID;
    public static String TRIGGER_UPDATE_SERIES = "update_series";
    public static String localc = "localc";
    public static String horas = "horas";
    public static String datac = "datac";
    public static String localic = "localic";
    public static String cpc = "cpc";
    public static String pais = "pais";
    public static String localD = "localD";
    public static String localid = "localid";
    public static String cpd = "cpd";
    public static String paisd = "paisd";
    public static String horac = "horac";
    public static String datad = "datad";
    public static String viatura = "viatura";
    public static String portes = "portes";
    /**
     * Same value as the literal 30 that cria writes into the LENGTH(...) <= 30 checks on nrordemc,
     * nrordema and nrordeme.
     */
    private static final int TAMANHO_NUMERO_ORDEM = 30;
    public static String motivo = "motivo";

    /**
     * Builds a Dvendar from the cursor's current row. The caller must already have moved the
     * cursor onto a row. Every column read here must be in the result set, because
     * getColumnIndexOrThrow throws IllegalArgumentException otherwise. If a stored date fails to
     * parse, the whole call returns null instead of an object.
     */
    public static Dvendar retornaDvenda(Cursor cursor) {
        try {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(ID));
            String tipoDoc = cursor.getString(cursor.getColumnIndexOrThrow(tipo));
            int serieDoc = cursor.getInt(cursor.getColumnIndexOrThrow(serie));
            int nrDoc = cursor.getInt(cursor.getColumnIndexOrThrow(nrdoc));
            String tipoO = cursor.getString(cursor.getColumnIndexOrThrow(tipoo));
            int serieO = cursor.getInt(cursor.getColumnIndexOrThrow(serieo));
            int nrDocO = cursor.getInt(cursor.getColumnIndexOrThrow(nrdoco));
            String tipoD = cursor.getString(cursor.getColumnIndexOrThrow(tipod));
            int serieD = cursor.getInt(cursor.getColumnIndexOrThrow(seried));
            int nrDocD = cursor.getInt(cursor.getColumnIndexOrThrow(nrdocd));
            String tipoM = cursor.getString(cursor.getColumnIndexOrThrow(tipom));
            int serieM = cursor.getInt(cursor.getColumnIndexOrThrow(seriem));
            int nrDocM = cursor.getInt(cursor.getColumnIndexOrThrow(nrdocm));
            int situacaoV = cursor.getInt(cursor.getColumnIndexOrThrow(situacao));
            int estadoV = cursor.getInt(cursor.getColumnIndexOrThrow(estado));
            int estadoOV = cursor.getInt(cursor.getColumnIndexOrThrow(estadoo));
            Date dataEmi;
            // A null or empty date column becomes a null Date. Any other text is handed to the
            // parser.
            if (StringUtils.isNotEmpty(cursor.getString(cursor.getColumnIndexOrThrow(dataemi))))
                dataEmi = DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(dataemi)));
            else
                dataEmi = null;
            // Same rule as the issue date: null or "" means no due date. This matches
            // getContentValues, which writes "" for a missing datavenc.
            Date dataVenc;
            if (StringUtils.isNotEmpty(cursor.getString(cursor.getColumnIndexOrThrow(datavenc))))
                dataVenc = DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(datavenc)));
            else
                dataVenc = null;
            String impressV = cursor.getString(cursor.getColumnIndexOrThrow(impress));
            String notaEncV = cursor.getString(cursor.getColumnIndexOrThrow(nota_enc));
            String codigoClienteV = cursor.getString(cursor.getColumnIndexOrThrow(CODIGO_CLIENTE));
            String nomeV = cursor.getString(cursor.getColumnIndexOrThrow(nome));
            String moradaV = cursor.getString(cursor.getColumnIndexOrThrow(morada));
            String localiV = cursor.getString(cursor.getColumnIndexOrThrow(locali));
            String cpV = cursor.getString(cursor.getColumnIndexOrThrow(cp));
            String contribV = cursor.getString(cursor.getColumnIndexOrThrow(contrib));
            String fpagaV = cursor.getString(cursor.getColumnIndexOrThrow(fpaga));
            double chequeV = cursor.getDouble(cursor.getColumnIndexOrThrow(cheque));
            Date dataCh;
            // Unlike the two dates above, datach is only checked for null. An empty string here
            // goes to the parser instead of mapping to null. getContentValues writes NULL, not "",
            // for a missing datach.
            if (cursor.getString(cursor.getColumnIndexOrThrow(datach)) != null)
                dataCh = DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(datach)));
            else
                dataCh = null;
            String bancoV = cursor.getString(cursor.getColumnIndexOrThrow(banco));
            String agenciaV = cursor.getString(cursor.getColumnIndexOrThrow(agencia));
            int diasV = cursor.getInt(cursor.getColumnIndexOrThrow(dias));
            double descfpV = cursor.getDouble(cursor.getColumnIndexOrThrow(descfp));
            double descfpvV = cursor.getDouble(cursor.getColumnIndexOrThrow(descfpv));
            String ccustoV = cursor.getString(cursor.getColumnIndexOrThrow(ccusto));
            String obsV = cursor.getString(cursor.getColumnIndexOrThrow(obs));
            int comivaV = cursor.getInt(cursor.getColumnIndexOrThrow(comiva));
            // Only exactly 1 counts as true here, while createObject treats any positive value as
            // true. getContentValues stores the boolean, which SQLite keeps as 1 or 0, so both
            // readers agree on rows written by this class.
            boolean comIva = false;
            if (comivaV == 1)
                comIva = true;
            double totalIrsV = cursor.getDouble(cursor.getColumnIndexOrThrow(totalIrs));
            double totaliV = cursor.getDouble(cursor.getColumnIndexOrThrow(totali));
            double totalivaV = cursor.getDouble(cursor.getColumnIndexOrThrow(totaliva));
            double totalDesontoV = cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL_DESONCTO));
            double totalV = cursor.getDouble(cursor.getColumnIndexOrThrow(total));
            String moedaV = cursor.getString(cursor.getColumnIndexOrThrow(moeda));
            double pagoV = cursor.getDouble(cursor.getColumnIndexOrThrow(pago));
            String unicoV = cursor.getString(cursor.getColumnIndexOrThrow(unico));
            String hashV = cursor.getString(cursor.getColumnIndexOrThrow(hash));
            int hashctrlV = cursor.getInt(cursor.getColumnIndexOrThrow(hashctrl));
            String atdoccodeV = cursor.getString(cursor.getColumnIndexOrThrow(atdoccode));
            String nrordemcV = cursor.getString(cursor.getColumnIndexOrThrow(nrordemc));
            String nrordemaV = cursor.getString(cursor.getColumnIndexOrThrow(nrordema));
            String nrordemeV = cursor.getString(cursor.getColumnIndexOrThrow(nrordeme));
            String expediV = cursor.getString(cursor.getColumnIndexOrThrow(expedi));
            String localcV = cursor.getString(cursor.getColumnIndexOrThrow(localc));
            String horasV = cursor.getString(cursor.getColumnIndexOrThrow(horas));
            Date dataC;
            // Same null-only check as datach. getContentValues writes NULL for a missing datac or
            // one at or before the epoch.
            if (cursor.getString(cursor.getColumnIndexOrThrow(datac)) != null)
                dataC = DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(datac)));
            else
                dataC = null;
            String localicV = cursor.getString(cursor.getColumnIndexOrThrow(localic));
            String cpcV = cursor.getString(cursor.getColumnIndexOrThrow(cpc));
            String paisV = cursor.getString(cursor.getColumnIndexOrThrow(pais));
            String localDV = cursor.getString(cursor.getColumnIndexOrThrow(localD));
            String localidV = cursor.getString(cursor.getColumnIndexOrThrow(localid));
            String cpdV = cursor.getString(cursor.getColumnIndexOrThrow(cpd));
            String paisdV = cursor.getString(cursor.getColumnIndexOrThrow(paisd));
            String horacV = cursor.getString(cursor.getColumnIndexOrThrow(horac));
            Date dataD;
            if (cursor.getString(cursor.getColumnIndexOrThrow(datad)) != null)
                dataD = DadosApp.FORMATO_DATA_SQLITE.parse(cursor.getString(cursor.getColumnIndexOrThrow(datad)));
            else
                dataD = null;
            String viaturaV = cursor.getString(cursor.getColumnIndexOrThrow(viatura));
            double portesV = cursor.getDouble(cursor.getColumnIndexOrThrow(portes));
            String motivoV = cursor.getString(cursor.getColumnIndexOrThrow(motivo));
            int tabelaV = cursor.getInt(cursor.getColumnIndexOrThrow(tabela));
            String lojaV = cursor.getString(cursor.getColumnIndexOrThrow(loja));
            // SYNCHRONIZED is the base class's sync-state column; 1 maps to true and any other
            // value to false.
            boolean sincronizado = (cursor.getInt(cursor.getColumnIndexOrThrow(SYNCHRONIZED)) == 1);
            // The 0.0 after totaliV fills a constructor argument that has no column in this table,
            // so it is always 0.0 when read back. The id_servidor column is not among the
            // arguments.
            return new Dvendar(id, tipoDoc, serieDoc, nrDoc, tipoO, serieO, nrDocO, tipoD, serieD, nrDocD, tipoM, serieM, nrDocM
                    , situacaoV, estadoV, estadoOV, dataEmi, dataVenc, impressV, notaEncV, codigoClienteV, nomeV, moradaV, localiV
                    , cpV, contribV, fpagaV, chequeV, dataCh, bancoV, agenciaV, diasV, descfpV, descfpvV
                    , ccustoV, obsV, comIva, totalIrsV, totaliV, 0.0, totalivaV, totalDesontoV, totalV, moedaV, pagoV
                    , unicoV, hashV, hashctrlV, atdoccodeV, nrordemcV, nrordemaV, nrordemeV, expediV, localcV, horasV, dataC,
                    localicV, cpcV, paisV, localDV, localidV, cpdV, paisdV, horacV
                    , dataD, viaturaV, portesV, motivoV, tabelaV, lojaV, sincronizado);

        } catch (ParseException e) {
            // A parse failure is only printed, and the caller gets null rather than a partly
            // filled object.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plain insert of all mapped columns. It does not go through the insert override, so no
     * earlier copy with the same id_servidor, and none of its detail lines, is removed first.
     * SQLiteDatabase.insert returns -1 on failure, for example when unico or nrordemc repeats an
     * existing row.
     */
    public long insereFatura(Dvendar dvenda) {
        return db.insert(table, null, getContentValues(dvenda));
    }

    /**
     * Rewrites every mapped column of the row whose _id matches. It returns true only if at least
     * one row changed, so an id with no row gives false. The id is compared as quoted text, which
     * SQLite converts to a number for the INTEGER key.
     */
    public boolean atualizaDvendar(Dvendar dvenda) {
        // mantém o número de ordem já gravado na base de dados
        String nrOrdem = retornaNrOrdemDvendar(dvenda.getId());
        // nrordemc is NOT NULL in the schema, so a found row always yields a string here. An empty
        // result means no row has that id, and the object's own nrordemc is then kept.
        if (!nrOrdem.equals(""))
            dvenda.setNrordemc(nrOrdem);
        // getContentValues also carries id_servidor and the sync flag. An object without a
        // positive server id therefore sets id_servidor to NULL on this row, and the row's
        // SYNCHRONIZED becomes whatever the object holds.
        return db.update(table, getContentValues(dvenda), ID + "='" + dvenda.getId() + "'", null) > 0;
    }

    /**
     * Creates the table only when it is absent, so changes here never reach an existing database.
     * unico and nrordemc must be present and unique. nrordema and nrordeme may be NULL in many
     * rows but may not repeat a value. All three order numbers are limited to 30 characters. The
     * NOT NULL marks and the UNIQUE(tipo, serie, nrdoc) clause sit inside SQL comments and have no
     * effect. SQLite enforces the foreign key to clientes only when foreign keys are switched on
     * for the connection.
     */
    @Override
    public void cria(boolean load) {
        db.execSQL("create table if not exists dvendar (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, id_servidor INTEGER UNIQUE CHECK(id_servidor > 0), " + tipo
                + " text/* NOT NULL */, " + serie + " integer /*NOT NULL */, " + nrdoc + " integer /*NOT NULL*/, "
                + tipoo + " text, " + serieo + " integer, " + nrdoco + " integer, " + tipod + " text, " + seried
                + " integer, " + nrdocd + " integer," + tipom + " text, " + seriem + " integer, " + nrdocm
                + " integer, " + situacao + " integer, " + estado + " integer, " + estadoo + " integer, " + dataemi
                + " text, " + datavenc + " text, " + impress + " text, " + nota_enc + " text, " + CODIGO_CLIENTE
                + " text, " + nome + " text, " + morada + " text, " + locali + " text, " + cp + " text, " + contrib
                + " text, " + fpaga + " text, " + cheque + " real, " + datach + " text, " + banco + " text, " + agencia
                + " text, " + dias + " integer, " + descfp + " real, " + descfpv + " real, " + ccusto + " text, " + obs
                + " text, " + expedi + " text, " + localc + " text," + horas + " text," + datac + " text," + localic
                + " text, " + cpc + " text," + pais + " text," + localD + " text," + localid + " text," + cpd + " text,"
                + paisd + " text," + horac + " text," + datad + " text," + viatura + " text," + portes + " real,"
                + comiva + " integer, " + totalIrs + " real, " + totali + " real, " + totaliva + " real, "
                + TOTAL_DESONCTO + " real, " + total + " real, " + moeda + " text, " + pago + " real, " + motivo
                + " text," + tabela + " integer," + loja + " text," + unico + " TEXT UNIQUE NOT NULL," + hash + " text, "
                + hashctrl + " integer, " + atdoccode + " text, " + nrordemc + " TEXT UNIQUE NOT NULL CHECK (LENGTH("
                + nrordemc + ") <= 30)," + nrordema + " TEXT UNIQUE CHECK (LENGTH(" + nrordema + ") <= 30)," + nrordeme
                + " TEXT UNIQUE CHECK (LENGTH(" + nrordeme + ") <= 30)," + syncStatment + ", /*UNIQUE (" + tipo + ","
                + serie + "," + nrdoc + ")  ,*/ FOREIGN KEY(" + CODIGO_CLIENTE + ") REFERENCES clientes("
                + ClientesTabela.CODIGO + "))");
    }

    /**
     * Every query and update in this class, including the DdvendarTabela instances it creates,
     * runs on this one database handle.
     */
    public DvendarTabela(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected ContentValues getContentValues(Dvendar dvenda) {
        ContentValues cv = new ContentValues();
        // A zero or negative server id is written as NULL. Storing 0 would break CHECK(id_servidor
        // > 0), and UNIQUE still allows any number of NULLs.
        if (dvenda.getIdServidor() > 0)
            cv.put(ID_SERVIDOR, dvenda.getIdServidor());
        else
            cv.putNull(ID_SERVIDOR);
        cv.put(tipo, dvenda.getTipo());
        cv.put(serie, dvenda.getSerie());
        cv.put(nrdoc, dvenda.getNrdoc());
        cv.put(tipoo, dvenda.getTipoo());
        cv.put(serieo, dvenda.getSerieo());
        cv.put(nrdoco, dvenda.getNrdoco());
        cv.put(tipod, dvenda.getTipod());
        cv.put(seried, dvenda.getSeried());
        cv.put(nrdocd, dvenda.getNrdocd());
        cv.put(tipom, dvenda.getTipom());
        cv.put(seriem, dvenda.getSeriem());
        cv.put(nrdocm, dvenda.getNrdocm());
        cv.put(situacao, dvenda.getSituacao());
        cv.put(estado, dvenda.getEstado());
        cv.put(estadoo, dvenda.getEstadoo());
        // A missing issue or due date is stored as an empty string, not NULL. retornaDvenda treats
        // such text as a missing date.
        cv.put(dataemi, dvenda.getDataemi() != null ? DadosApp.FORMATO_DATA_SQLITE.format(dvenda.getDataemi()) : "");
        cv.put(datavenc, dvenda.getDatavenc() != null ? DadosApp.FORMATO_DATA_SQLITE.format(dvenda.getDatavenc()) : "");
        cv.put(impress, dvenda.getImpress());
        cv.put(nota_enc, dvenda.getNota_enc());
        cv.put(CODIGO_CLIENTE, dvenda.getCodigo());
        cv.put(nome, dvenda.getNome());
        cv.put(morada, dvenda.getMorada());
        cv.put(locali, dvenda.getLocali());
        cv.put(cp, dvenda.getCp());
        // contrib is stored trimmed, e.g. " 123 " becomes "123", and it must not be null at this
        // point.
        cv.put(contrib, dvenda.getContrib().trim());
        cv.put(fpaga, dvenda.getFpaga());
        cv.put(cheque, dvenda.getCheque());
        // A missing datach is written as NULL rather than "". retornaDvenda null-checks this
        // column but does not check it for empty text.
        cv.put(datach, dvenda.getDatach() != null ? DadosApp.FORMATO_DATA_SQLITE.format(dvenda.getDatach()) : null);
        cv.put(banco, dvenda.getBanco());
        cv.put(agencia, dvenda.getAgencia());
        cv.put(dias, dvenda.getDias());
        // Discount and total amounts are rounded to 2 decimal places with DadosApp.round before
        // storing. The Dvendar object itself is only read, not changed.
        cv.put(descfp, DadosApp.round(dvenda.getDescfp(), 2));
        cv.put(descfpv, DadosApp.round(dvenda.getDescfpv(), 2));
        cv.put(ccusto, dvenda.getCcusto());
        cv.put(obs, dvenda.getObs());
        // The boolean is stored by SQLite as 1 or 0.
        cv.put(comiva, dvenda.isComiva());
        cv.put(totalIrs, DadosApp.round(dvenda.getTotalIrs(), 2));
        cv.put(totali, DadosApp.round(dvenda.getTotali(), 2));
        cv.put(totaliva, DadosApp.round(dvenda.getTotaliva(), 2));
        cv.put(TOTAL_DESONCTO, DadosApp.round(dvenda.getTotalDesconto(), 2));
        cv.put(total, DadosApp.round(dvenda.getTotal(), 2));
        cv.put(moeda, dvenda.getMoeda());
        cv.put(pago, DadosApp.round(dvenda.getPago(), 2));
        cv.put(unico, dvenda.getUnico());
        cv.put(hash, dvenda.getHash());
        cv.put(hashctrl, dvenda.getHashctrl());
        cv.put(atdoccode, dvenda.getAtdoccode());
        // A null, empty or whitespace-only nrordeme or nrordema becomes NULL. Several documents
        // without one therefore do not collide on the UNIQUE constraint, as "" would.
        cv.put(nrordeme, StringUtils.defaultIfBlank(dvenda.getNrordeme(), null));
        cv.put(nrordema, StringUtils.defaultIfBlank(dvenda.getNrordema(), null));
        // Written as given. Because nrordemc is NOT NULL UNIQUE, a null value or a value already
        // used on another row makes the insert return -1, or makes an update throw
        // SQLiteConstraintException.
        cv.put(nrordemc, dvenda.getNrordemc());
        cv.put(expedi, dvenda.getExpedi());
        cv.put(localc, dvenda.getLocalc());
        cv.put(horas, dvenda.getHoras());
        // datac is stored only when it is non-null and after the epoch. For example, new Date(0)
        // has getTime() 0 and is written as NULL. datad below follows the same rule.
        cv.put(datac, dvenda.getDatac() != null && dvenda.getDatac().getTime() > 0 ? DadosApp.FORMATO_DATA_SQLITE.format(dvenda.getDatac()) : null);
        cv.put(localic, dvenda.getLocalic());
        cv.put(cpc, dvenda.getCpc());
        cv.put(pais, dvenda.getPais());
        cv.put(localD, dvenda.getLocald());
        cv.put(localid, dvenda.getLocalid());
        cv.put(cpd, dvenda.getCpd());
        cv.put(paisd, dvenda.getPaisd());
        cv.put(horac, dvenda.getHorac());
        cv.put(datad, dvenda.getDatad() != null && dvenda.getDatad().getTime() > 0 ? DadosApp.FORMATO_DATA_SQLITE.format(dvenda.getDatad()) : null);
        cv.put(viatura, dvenda.getViatura());
        cv.put(portes, DadosApp.round(dvenda.getPortes(), 2));
        // Null motivo and loja are written as empty strings, so these two columns never receive
        // NULL from this method.
        cv.put(motivo, dvenda.getMotivo() == null ? "" : dvenda.getMotivo());
        cv.put(tabela, dvenda.getTabela());
        cv.put(loja, dvenda.getLoja() != null ? dvenda.getLoja() : "");
        // The stored sync flag comes from the object. A full update therefore keeps whatever sync
        // state the caller set.
        cv.put(SYNCHRONIZED, dvenda.isSynced());
        return cv;
    }

    @Override
    protected Dvendar createObject(Cursor c, boolean load) {
        Dvendar dvenda = new Dvendar(c.getInt(c.getColumnIndexOrThrow(ID)),
                c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                c.getInt(c.getColumnIndexOrThrow(nrdoc)), c.getString(c.getColumnIndexOrThrow(tipoo)),
                c.getInt(c.getColumnIndexOrThrow(serieo)), c.getInt(c.getColumnIndexOrThrow(nrdoco)),
                c.getString(c.getColumnIndexOrThrow(tipod)), c.getInt(c.getColumnIndexOrThrow(seried)),
                c.getInt(c.getColumnIndexOrThrow(nrdocd)), c.getString(c.getColumnIndexOrThrow(tipom)),
                c.getInt(c.getColumnIndexOrThrow(seriem)), c.getInt(c.getColumnIndexOrThrow(nrdocm)),
                c.getInt(c.getColumnIndexOrThrow(situacao)), c.getInt(c.getColumnIndexOrThrow(estado)),
                c.getInt(c.getColumnIndexOrThrow(estadoo)), DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(dataemi))),
                DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datavenc))), c.getString(c.getColumnIndexOrThrow(impress)),
                c.getString(c.getColumnIndexOrThrow(nota_enc)), c.getString(c.getColumnIndexOrThrow(CODIGO_CLIENTE)), c.getString(c.getColumnIndexOrThrow(nome)),
                c.getString(c.getColumnIndexOrThrow(morada)), c.getString(c.getColumnIndexOrThrow(locali)),
                c.getString(c.getColumnIndexOrThrow(cp)), c.getString(c.getColumnIndexOrThrow(contrib)), c.getString(c.getColumnIndexOrThrow(fpaga)),
                c.getDouble(c.getColumnIndexOrThrow(cheque)), DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datach))),
                c.getString(c.getColumnIndexOrThrow(banco)), c.getString(c.getColumnIndexOrThrow(agencia)),
                c.getInt(c.getColumnIndexOrThrow(dias)), c.getDouble(c.getColumnIndexOrThrow(descfp)),
                c.getDouble(c.getColumnIndexOrThrow(descfpv)), c.getString(c.getColumnIndexOrThrow(ccusto)),
                c.getString(c.getColumnIndexOrThrow(obs)),
                c.getInt(c.getColumnIndexOrThrow(comiva)) > 0, c.getDouble(c.getColumnIndexOrThrow(totalIrs)),
                c.getDouble(c.getColumnIndexOrThrow(totali)), 0.0,
                c.getDouble(c.getColumnIndexOrThrow(totaliva)), c.getDouble(c.getColumnIndexOrThrow(TOTAL_DESONCTO)),
                c.getDouble(c.getColumnIndexOrThrow(total)), c.getString(c.getColumnIndexOrThrow(moeda)),
                c.getDouble(c.getColumnIndexOrThrow(pago)), c.getString(c.getColumnIndexOrThrow(unico)),
                c.getString(c.getColumnIndexOrThrow(hash)), c.getInt(c.getColumnIndexOrThrow(hashctrl)),
                c.getString(c.getColumnIndexOrThrow(atdoccode)), c.getString(c.getColumnIndexOrThrow(nrordemc)),
                c.getString(c.getColumnIndexOrThrow(nrordema)), c.getString(c.getColumnIndexOrThrow(nrordeme)),
                c.getString(c.getColumnIndexOrThrow(expedi)), c.getString(c.getColumnIndexOrThrow(localc)),
                c.getString(c.getColumnIndexOrThrow(horas)), DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datac))),
                c.getString(c.getColumnIndexOrThrow(localic)), c.getString(c.getColumnIndexOrThrow(cpc)),
                c.getString(c.getColumnIndexOrThrow(pais)), c.getString(c.getColumnIndexOrThrow(localD)),
                c.getString(c.getColumnIndexOrThrow(localid)), c.getString(c.getColumnIndexOrThrow(cpd)),
                c.getString(c.getColumnIndexOrThrow(paisd)), c.getString(c.getColumnIndexOrThrow(horac)),
                DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datad))), c.getString(c.getColumnIndexOrThrow(viatura)),
                c.getDouble(c.getColumnIndexOrThrow(portes)), c.getString(c.getColumnIndexOrThrow(motivo)),
                c.getInt(c.getColumnIndexOrThrow(tabela)), c.getString(c.getColumnIndexOrThrow(loja)),
                c.getInt(c.getColumnIndexOrThrow(SYNCHRONIZED)) > 0);
        return dvenda;
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    @Override
    protected void setChave(String chave, Dvendar objeto) {
        // The key string is the local _id, so it must be numeric; any other text makes
        // Integer.parseInt throw NumberFormatException.
        objeto.setId(Integer.parseInt(chave));
    }

    @Override
    public long insert(Dvendar object) {
        if (object.getIdServidor() > 0) {
            String whereClause = "id_servidor=?";
            String[] whereArgs = new String[]{String.valueOf(object.getIdServidor())};
            apaga(whereClause, whereArgs);
            DdvendarTabela ddvendarTabela = new DdvendarTabela(db);
            whereClause = "id_dvendar_servidor=?";
            // The same whereArgs are reused, so the header's server id is matched against the
            // detail table's id_dvendar_servidor column.
            ddvendarTabela.apaga(whereClause, whereArgs);
        }
        return super.insert(object);
    }

    @Override
    public String getChave(Dvendar dvendar) {
        // The key is the local _id, which matches the column name returned by getChave().
        return String.valueOf(dvendar.getId());
    }

    @Override
    public String getChave() {
        return ID;
    }

    @Override
    public String getEndpoint() {
        return "/DvendarService.svc/";
    }

    @Override
    protected String getCodigo() {
        // SQL form of the document code: nrordemc with ':' and '#' removed. It must stay in step
        // with getCodigo(Dvendar), which strips the same two characters in Java. If only one side
        // changes, the two stop producing the same code.
        return "replace(replace(" + nrordemc + ",':',''),'#','')";
    }

    @Override
    public String getCodigo(Dvendar dvendar) {
        // Java form of the code: ':' and '#' are removed, so "FT:A#7" gives "FTA7",
        // the same as the SQL form.
        return StringUtils.replaceEach(dvendar.getNrordemc(), new String[]{":", "#"}, new String[]{"", ""});
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        return null;
    }

    @Override
    public TypeToken getTypeToken() {
        // The anonymous subclass keeps the generic type List<Dvendar> available at runtime, which
        // Gson needs in order to build a typed list.
        return new TypeToken<List<Dvendar>>() {
        };
    }

    /**
     * Returns the stored nrordemc for the given _id, or "" when no row matches. moveToNext moves
     * from before the first row onto the first row. The cursor is closed in finally even if
     * getString throws.
     */
    public String retornaNrOrdemDvendar(int id_documento) {
        String queryString = "select " + nrordemc + " from " + table + " where " + ID + "='" + id_documento + "'";
        Cursor c = db.rawQuery(queryString, null);
        try {
            if (c.getCount() > 0) {
                c.moveToNext();
                return c.getString(c.getColumnIndexOrThrow(nrordemc));
            } else
                return "";
        } finally {
            c.close();
        }
    }

    /**
     * Actualiza o valor total do irs da factura
     *
     * @param idFatura  id da factura
     * @param totalIrs  retenção na fonte da factura
     * @return - true se a actualização não falhou
     */
    public boolean atualizaIRS(int idFatura, double totalIrs) {
        ContentValues cv = new ContentValues();
        cv.put(DvendarTabela.totalIrs, totalIrs);
        // Setting SYNCHRONIZED to false marks the row as changed locally. totalIrs is stored
        // unrounded here, unlike the two-place rounding in getContentValues.
        cv.put(SYNCHRONIZED, false);
        // update returns the number of changed rows. Testing > -1 means the result is also true
        // when no row has that id (0 rows).
        return db.update(table, cv, ID + "='" + idFatura + "'", null) > -1;
    }

    public boolean alteraSituacaoFat(String id_documento, String nrordemc, String tipoDoc, int serieDoc, int nrdocm) {
        // Starts from whatever the base class puts for a new Dvendar. It then sets situacao from
        // id_documento parsed as an integer, which throws NumberFormatException for non-numeric
        // text. Rows are matched by tipo, serie and nrdoc, with the nrdocm argument compared
        // against nrdoc. Those three columns carry no uniqueness constraint, so several rows can
        // change at once.
        ContentValues cv = super.getContentValues(new Dvendar());
        cv.put(DvendarTabela.situacao, Integer.valueOf(id_documento));
        cv.put(SYNCHRONIZED, false);
        // A null or empty nrordemc leaves nrordeme untouched. Any other value is written into
        // nrordeme, which must not already be used on another row, because the column is UNIQUE.
        if (nrordemc!=null && !nrordemc.isEmpty())
        cv.put(DvendarTabela.nrordeme, nrordemc);
        return db.update(table, cv, tipo + "=? and " + serie + "=? and " + nrdoc + "=?",
                new String[]{tipoDoc, String.valueOf(serieDoc), String.valueOf(nrdocm)}) > 0;
    }

    /**
     * Actualiza a numeração de controlo do documento
     *
     * @param nnrOrdema - Numeração de controlo
     * @param tipoDocM  - tipo de documento
     * @param serieM    - Série do documento
     * @param nrDocM    - Número de documento
     * @return true - caso a actualização não tenha falhado
     */
    public boolean atualizaNrordema(String nnrOrdema, String tipoDocM, int serieM, int nrDocM) {
        ContentValues cv = new ContentValues();
        // The value is stored as given, without the blank-to-NULL step in getContentValues. An
        // empty string therefore counts as a real value for the UNIQUE nrordema.
        cv.put(nrordema, nnrOrdema);
        cv.put(SYNCHRONIZED, false);
        // Testing >= 0 makes the result true even when no document matches tipo, serie and nrdoc.
        return db.update(table, cv, tipo + "=? and " + serie + "=? and " + nrdoc + "=?",
                new String[]{tipoDocM, String.valueOf(serieM), String.valueOf(nrDocM)})
                >= 0;
    }

    /**
     * Returns every header in ascending _id order, each with its detail lines loaded by a separate
     * DdvendarTabela query per header. An empty table yields an empty list.
     */
    public List<Dvendar> getDvendarList() {
        List<Dvendar> dvendarList = new ArrayList<>();
        String selectQuery = "select * from " + table + " order by " + ID + " asc";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0)
            while (c.moveToNext()) {
                // The next line calls getId on the result, so every stored date here must parse;
                // retornaDvenda returns null otherwise.
                Dvendar dvenda = retornaDvenda(c);
                // getDdvendarList's result is cast to a raw ArrayList, so it must be an ArrayList
                // at runtime or a ClassCastException follows.
                dvenda.setdDvendarLista((ArrayList) new DdvendarTabela(db).getDdvendarList(dvenda.getId()));
                dvendarList.add(dvenda);
            }
        c.close();
        return dvendarList;
    }

    @Override
    public int importaObjeto(Dvendar object, Context context, String dataSyncProperty, String syncProperty, int[] operacaoImportacao, SharedPreferences preference, SharedPreferences.Editor editor, ViewGroup rootView) throws IOException, JSONException {
        // The base import's result is used below as the local id of the imported header. Only a
        // positive result triggers the detail import.
        int synced = super.importaObjeto(object, context, dataSyncProperty, syncProperty, operacaoImportacao, preference, editor, rootView);
        if (synced > 0) {
            // importar dados da tabela detalhe
            String[][] anoQuery = {{"dvendar_id", String.valueOf(object.getIdServidor())}};
            DdvendarTabela ddvendarTabela = new DdvendarTabela(db);
            // Only a header with situacao 0 has its existing local lines, matched by id_dvenda,
            // deleted before the details are imported. For any other situacao, the imported lines
            // are added alongside the lines already stored.
            if (object.getSituacao() == 0)
                ddvendarTabela.apaga("id_dvenda=?", new String[]{String.valueOf(synced)});
            ddvendarTabela.importaTabela(dataSyncProperty, syncProperty, preference, editor, getAnoQuery(object)
                    , context, rootView, operacaoImportacao, anoQuery);
        }
        return synced;
    }

    public Dvendar getDocumento(int idDocumento) {
        Dvendar dvendar;
        // The id is compared as quoted text, which SQLite converts for the INTEGER key.
        String queryString = "select * from dvendar where " + ID + "='" + idDocumento + "'";
        Cursor c = db.rawQuery(queryString, null);
        try {
            // Returns null when no row has this id. Otherwise it returns the header with its
            // detail lines attached. The cursor is closed in finally on both paths.
            if (c.getCount() > 0) {
                c.moveToNext();
                dvendar = retornaDvenda(c);
                dvendar.setdDvendarLista((ArrayList) new DdvendarTabela(db).getDdvendarList(idDocumento));
                return dvendar;
            } else
                return null;
        } finally {
            c.close();
        }
    }

    public boolean remover(int id_dvenda) {
        // Deletes the header row only; detail lines in DdvendarTabela that refer to it are not
        // removed here. The result is true when a row was deleted.
        return db.delete("dvendar", ID + "='" + id_dvenda + "'", null) > 0;
    }
}
