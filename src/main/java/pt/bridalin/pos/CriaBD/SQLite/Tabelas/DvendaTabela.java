/*
 * Maps sales documents, each identified by the triple tipo, serie and nrdoc, between the SQLite
 * dvenda table and Dvenda objects, on top of the generic Tabela base class. cria builds the table
 * and getContentValues turns a Dvenda into a row. createObject, retornaDvenda and the getFatura*
 * readers turn rows back into objects, reading every column by name through getColumnIndexOrThrow.
 * Writes go through insert, which rejects a repeated triple, through insereFatura, or through the
 * single-field updaters, most of which also set SYNCHRONIZED to false. Cloud import runs
 * importaTabela once per year and importaObjeto per document; importaObjeto then pulls the
 * document's lines through DdvendaTabela. The remaining methods hand open Cursors to callers for
 * lists, reports, current-account data and hash checks.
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

import pt.bridalin.pos.CriaBD.SQLite.Class.CPostal;
import pt.bridalin.pos.CriaBD.SQLite.Class.Clientes;
import pt.bridalin.pos.CriaBD.SQLite.Class.ContaC;
import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Dvenda;
import pt.bridalin.pos.CriaBD.SQLite.Class.Objeto;
import pt.bridalin.pos.CriaBD.SQLite.Class.Recibos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SerieDocumentos;
import pt.bridalin.pos.DadosApp;
import pt.bridalin.pos.Main.Classes.DvendaDocs;
import pt.bridalin.pos.Main.Classes.DvendaHash;

/**
 * Classe que trata da Gestão da tabela Dvenda da BD em SQLite que possui as Faturas
 */
public class DvendaTabela extends Tabela<Dvenda> {

    /**
     * Table name, reused to build the qualified table.column names and the table_column aliases
     * below. cria spells the table literally as dvenda, so this value and that SQL must stay
     * equal.
     */
    public static final String table="dvenda";
    /**
     * Each of these strings is both a column name in cria's CREATE TABLE and the key used in
     * queries and ContentValues. cria uses IF NOT EXISTS, so renaming one affects only new
     * databases; on an existing table, queries that use the new name fail because the column is
     * not found.
     */
    static public String tipo="tipo";
    static public String tipod="tipod";
    static public String tipom="tipom";
    static public String tipoo="tipoo";
    static public String serie="serie";
    static public String seried="seried";
    static public String seriem="seriem";
    static public String serieo="serieo";
    static public String impress="impress";
    public static String nrdoc="nrdoc";
    public static String nrdocd="nrdocd";
    public static String nrdocm="nrdocm";
    public static String nrdoco="nrdoco";
    public static String situacao="situacao";
    static public String dataemi="dataemi";
    public static String CODIGO_CLIENTE="codigoCliente";
    /**
     * The qualified names, such as dvenda.codigoCliente, are needed in the LEFT JOIN queries of
     * getFatura and its siblings, where clientes and cpostal may hold columns with the same names.
     * The matching alias, for example dvenda_nome for NOME_ALIAS, is the name those methods read
     * back from the cursor.
     */
    public static final String CODIGO_CLIENTE_COMPLETO=table+"."+CODIGO_CLIENTE;
    public static String nome="nome";
    public static final String NOME_COMPLETO=table+"."+nome;
    public static final String NOME_ALIAS=table+"_"+nome;
    public static String locali="locali";
    public static String cp="cp";
    public static final String CODIGO_POSTAL_COMPLETO=table+"."+cp;
    public static final String CODIGO_POSTAL_ALIAS=table+"_"+cp;
    public static String estado="estado";
    public static String estadoo="estadoo";
    public static String morada="morada";
    static public final String MORADA_COMPLETA=table+"."+morada;
    static public final String MORADA_ALIAS=table+"_"+morada;
    public static String contrib="contrib";
    public static final String CONTRIBUINTE_COMPLETO=table+"."+contrib;
    public static final String CONTRIBUINTE_ALIAS=table+"_"+contrib;
    public static String fpaga="fpaga";
    public static String cheque="cheque";
    public static String datach="datach";
    public static String banco="banco";
    public static String agencia="agencia";
    public static String dias="dias";
    static public String descfp="descfp";
    static public String descfpv="descfpv";
    static public String ccusto="ccusto";
    public static String obs="obs";
    public static String expedi="expedi";
    public static String localc="localc";
    static public String horas="horas";
    public static String datac="datac";
    public static String localic="localic";
    public static String cpc="cpc";
    public static String pais="pais";
    public static String localD="localD";
    public static String localid="localid";
    public static String cpd="cpd";
    static public String paisd="paisd";
    static public String horac="horac";
    public static String datad="datad";
    static public String viatura="viatura";
    static public String portes="portes";
    public static String comiva="comiva";
    public static String totalIrs="total_irs";
    public static String totali="totali";
    public static String totaliva="totaliva";
    static public String TOTAL_DESONCTO="total_desconto";
    public static String total="total";
    public static String moeda="moeda";
    public static String pago="pago";
    static public String unico="unico";
    static public String hash="hash";
    static public String hashctrl="hashctrl";
    public static String atdoccode="atdoccode";
    public static String nrordemc="nrordemc";
    public static String nrordema="nrordema";
    public static String nrordeme="nrordeme";
    /**
     * Primary key column, declared INTEGER PRIMARY KEY AUTOINCREMENT in cria. Its value is the
     * decimal string that getChave(Dvenda) produces and setChave parses.
     */
    static public String ID="_id";
    public static String ID_COMPLETO=table+"."+ID;
    public static String nota_enc="nota_enc";
    public static String datavenc="datavenc";
    public static String motivo="motivo";
    public static String TRIGGER_UPDATE_SERIES="update_series";

    public static final int UNICO_LENGHT=30;
    /**
     * Upper bound, in characters, that cria enforces with CHECK constraints on nrordemc, nrordema
     * and nrordeme. Any insert or update that writes a 31-character value to one of them fails the
     * constraint.
     */
    private static final int TAMANHO_NUMERO_ORDEM = 30;

    /**
     * Every query and update in this class runs on the db handle kept by the base class.
     */
    public DvendaTabela(SQLiteDatabase db)
    {

        super(db);
    }

    protected String GetNomeTabela()
    {
        return table;
    }

    /**
     * Reports the unico column to the base class; cria declares that column TEXT UNIQUE NOT NULL.
     */
    protected String GetUnico()
    {
        return unico;
    }


    /**
     * The issue date serves as the record's last-update time for the base class, so a document
     * with a null dataemi yields null here.
     */
    @Override
    public Date getUltimaAtualizacao(Dvenda results) {
        return results.getDataemi();
    }

    /**
     * The anonymous subclass keeps the generic List<Dvenda> type available at runtime, so Gson can
     * deserialize a JSON array directly into Dvenda objects.
     */
    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<List<Dvenda>>() {
        };
    }

    /**
     * Builds a Dvenda from the current cursor row, which must hold every dvenda column, as a
     * select * does; any missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException. Dates go through DadosApp.getDate. comiva is true for any positive
     * stored value. A literal 0. fills the constructor slot after totali, because no column
     * supplies that value.
     */
    @Override
    protected Dvenda createObject(Cursor c, boolean ano) {
        return new Dvenda(c.getInt(c.getColumnIndexOrThrow(ID)), c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                c.getInt(c.getColumnIndexOrThrow(nrdoc)), c.getString(c.getColumnIndexOrThrow(tipoo)), c.getInt(c.getColumnIndexOrThrow(serieo)),
                c.getInt(c.getColumnIndexOrThrow(nrdoco)), c.getString(c.getColumnIndexOrThrow(tipod)), c.getInt(c.getColumnIndexOrThrow(seried)),
                c.getInt(c.getColumnIndexOrThrow(nrdocd)), c.getString(c.getColumnIndexOrThrow(tipom)), c.getInt(c.getColumnIndexOrThrow(seriem)),
                c.getInt(c.getColumnIndexOrThrow(nrdocm)), c.getInt(c.getColumnIndexOrThrow(situacao)), c.getInt(c.getColumnIndexOrThrow(estado)),
                c.getInt(c.getColumnIndexOrThrow(estadoo)),
                DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(dataemi))), DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datavenc))),
                c.getString(c.getColumnIndexOrThrow(impress)), c.getString(c.getColumnIndexOrThrow(nota_enc)), c.getString(c.getColumnIndexOrThrow(CODIGO_CLIENTE)),
                c.getString(c.getColumnIndexOrThrow(nome)), c.getString(c.getColumnIndexOrThrow(morada)), c.getString(c.getColumnIndexOrThrow(locali)),
                c.getString(c.getColumnIndexOrThrow(cp)), c.getString(c.getColumnIndexOrThrow(contrib)), c.getString(c.getColumnIndexOrThrow(fpaga)),
                c.getDouble(c.getColumnIndexOrThrow(cheque)), DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datach))),
                c.getString(c.getColumnIndexOrThrow(banco)), c.getString(c.getColumnIndexOrThrow(agencia)), c.getInt(c.getColumnIndexOrThrow(dias)),
                c.getDouble(c.getColumnIndexOrThrow(descfp)), c.getDouble(c.getColumnIndexOrThrow(descfpv)), c.getString(c.getColumnIndexOrThrow(ccusto)),
                c.getString(c.getColumnIndexOrThrow(obs)), c.getInt(c.getColumnIndexOrThrow(comiva))>0,
                c.getDouble(c.getColumnIndexOrThrow(totalIrs)), c.getDouble(c.getColumnIndexOrThrow(totali)), 0.,
                c.getDouble(c.getColumnIndexOrThrow(totaliva)), c.getDouble(c.getColumnIndexOrThrow(TOTAL_DESONCTO)), c.getDouble(c.getColumnIndexOrThrow(total)),
                c.getString(c.getColumnIndexOrThrow(moeda)), c.getDouble(c.getColumnIndexOrThrow(pago)), c.getString(c.getColumnIndexOrThrow(unico)),
                c.getString(c.getColumnIndexOrThrow(hash)), c.getInt(c.getColumnIndexOrThrow(hashctrl)), c.getString(c.getColumnIndexOrThrow(atdoccode)),
                c.getString(c.getColumnIndexOrThrow(nrordemc)), c.getString(c.getColumnIndexOrThrow(nrordema)), c.getString(c.getColumnIndexOrThrow(nrordeme)),
                c.getString(c.getColumnIndexOrThrow(expedi)), c.getString(c.getColumnIndexOrThrow(localc)), c.getString(c.getColumnIndexOrThrow(horas)),
                DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datac))),
                c.getString(c.getColumnIndexOrThrow(localic)), c.getString(c.getColumnIndexOrThrow(cpc)), c.getString(c.getColumnIndexOrThrow(pais)),
                c.getString(c.getColumnIndexOrThrow(localD)), c.getString(c.getColumnIndexOrThrow(localid)), c.getString(c.getColumnIndexOrThrow(cpd)),
                c.getString(c.getColumnIndexOrThrow(paisd)), c.getString(c.getColumnIndexOrThrow(horac)),
                DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datad))),
                c.getString(c.getColumnIndexOrThrow(viatura)), c.getDouble(c.getColumnIndexOrThrow(portes)), c.getString(c.getColumnIndexOrThrow(motivo)),
                c.getInt(c.getColumnIndexOrThrow(SYNCHRONIZED))>0);
    }

    /**
     * Static counterpart of createObject for callers that hold only a cursor. A date is parsed
     * with FORMATO_DATA_SQLITE only when its column is not SQL NULL. Any ParseException is printed
     * and turns the whole result into null, so callers must check for null. comiva is true only
     * for a stored 1, so a stored 2 gives false here but true in createObject.
     */
    public static Dvenda retornaDvenda(Cursor c)
    {
        try {
            int id=c.getInt(c.getColumnIndexOrThrow(ID));
            String tipo=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo));
            int serie=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie));
            int nrdoc=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc));
            String tipoo=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipoo));
            int serieo=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serieo));
            int nrdoco=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoco));
            String tipod=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipod));
            int seried=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.seried));
            int nrdocd=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdocd));
            String tipom=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipom));
            int seriem=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.seriem));
            int nrdocm=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdocm));
            int situacao=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.situacao));
            int estado=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.estado));
            int estadoo=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.estadoo));
            // Only SQL NULL skips parsing. An empty string, which getContentValues writes when
            // dataemi or datavenc is missing, still reaches parse; if the format rejects it, the
            // catch below makes the method return null.
            Date dataemi=null;
            if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi))!=null)
            {
                dataemi= DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi)));
            }
            Date datavenc=null;

            if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.datavenc))!=null)
            {
                datavenc= DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datavenc)));
            }

            String impress=c.getString(c.getColumnIndexOrThrow(DvendaTabela.impress));
            String nota_enc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nota_enc));
            String codigoCliente=c.getString(c.getColumnIndexOrThrow(DvendaTabela.CODIGO_CLIENTE));
            String nome=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nome));
            String morada=c.getString(c.getColumnIndexOrThrow(DvendaTabela.morada));
            String locali=c.getString(c.getColumnIndexOrThrow(DvendaTabela.locali));
            String cp=c.getString(c.getColumnIndexOrThrow(DvendaTabela.cp));
            String contrib=c.getString(c.getColumnIndexOrThrow(DvendaTabela.contrib));
            String fpaga=c.getString(c.getColumnIndexOrThrow(DvendaTabela.fpaga));
            double cheque=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.cheque));
            Date datach=null;
            if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.datach))!=null)
            {
                datach= DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datach)));
            }
            String banco=c.getString(c.getColumnIndexOrThrow(DvendaTabela.banco));
            String agencia=c.getString(c.getColumnIndexOrThrow(DvendaTabela.agencia));
            int dias=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.dias));
            double descfp=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfp));
            double descfpv=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfpv));
            String ccusto=c.getString(c.getColumnIndexOrThrow(DvendaTabela.ccusto));
            String obs=c.getString(c.getColumnIndexOrThrow(DvendaTabela.obs));
            boolean comiva=false;
            int comIva=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.comiva));
            if (comIva==1)
                comiva=true;
            double totalIrs=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totalIrs));
            double totali=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totali));
            double totaliva=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totaliva));

            double totalDesconto = c.getDouble(c.getColumnIndexOrThrow(TOTAL_DESONCTO));

            double total=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.total));
            String moeda=c.getString(c.getColumnIndexOrThrow(DvendaTabela.moeda));
            double pago=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.pago));
            String unico0=c.getString(c.getColumnIndexOrThrow(DvendaTabela.unico));
            String hash=c.getString(c.getColumnIndexOrThrow(DvendaTabela.hash));
            int hashctrl=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.hashctrl));
            String atdoccode=c.getString(c.getColumnIndexOrThrow(DvendaTabela.atdoccode));
            String nrordemc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordemc));
            String nrordema=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordema));
            String nrordeme=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordeme));
            String expedi=c.getString(c.getColumnIndexOrThrow(DvendaTabela.expedi));
            String localc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localc));
            String horas=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horas));
            Date datac=null;
            if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac))!=null)
            {
                datac= DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac)));
            }
            String localic=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localic));
            String cpc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.cpc));
            String pais=c.getString(c.getColumnIndexOrThrow(DvendaTabela.pais));
            String localD=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localD));
            String localid=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localid));
            String cpd=c.getString(c.getColumnIndexOrThrow(DvendaTabela.cpd));
            String paisd=c.getString(c.getColumnIndexOrThrow(DvendaTabela.paisd));
            String horac=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horac));
            Date datad=null;
            if (c.getString(c.getColumnIndexOrThrow(DvendaTabela.datad))!=null)
            {
                datad= DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datad)));
            }
            String viatura=c.getString(c.getColumnIndexOrThrow(DvendaTabela.viatura));
            double portes=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.portes));
            String motivo=c.getString(c.getColumnIndexOrThrow(DvendaTabela.motivo));
            boolean sincronizado = (c.getInt(c.getColumnIndexOrThrow(SYNCHRONIZED))==1);
            // The positional order must match the long Dvenda constructor exactly. 0. again fills
            // the slot after totali, as in createObject.
            return new Dvenda(id,tipo, serie, nrdoc, tipoo, serieo, nrdoco, tipod, seried, nrdocd,  tipom, seriem,  nrdocm,
                    situacao, estado, estadoo, dataemi,datavenc, impress, nota_enc, codigoCliente, nome, morada, locali, cp,
                    contrib, fpaga, cheque, datach, banco, agencia, dias, descfp, descfpv, ccusto, obs, comiva, totalIrs, totali, 0., totaliva, totalDesconto, total, moeda, pago,
                    unico0, hash, hashctrl, atdoccode, nrordemc, nrordema, nrordeme, expedi, localc, horas, datac, localic, cpc, pais,
                    localD, localid, cpd, paisd, horac, datad, viatura, portes, motivo, sincronizado);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getNomeTabela() {
        return table;
    }

    /**
     * The key is the decimal _id produced by getChave(Dvenda). A non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    @Override
    protected void setChave(String chave, Dvenda item) {
        item.setId(Integer.parseInt(chave));
    }

    /**
     * Runs CREATE TABLE IF NOT EXISTS, so it changes nothing on an existing database, and columns
     * added here never reach older tables. unico and nrordemc are UNIQUE NOT NULL, while nrordema
     * and nrordeme are UNIQUE but nullable. All three order-number columns are capped at
     * TAMANHO_NUMERO_ORDEM characters. The tipo, serie, nrdoc uniqueness clause sits inside an SQL
     * comment, so it is insert(Dvenda) that refuses repeats. syncStatment from the base class is
     * spliced in before the foreign key to clientes.
     */
    @Override
    public void cria(boolean ano) {
        db.execSQL("create table if not exists dvenda ("+ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+tipo+" text/* NOT NULL */, "+serie+" integer /*NOT NULL */, " +
                nrdoc+" integer /*NOT NULL*/, "+tipoo+" text, "+serieo+" integer, "+nrdoco+" integer, "+tipod+" text, "+seried+" integer, "+nrdocd+" integer," +
                tipom+" text, "+seriem+" integer, "+nrdocm+" integer, "+situacao+" integer, "+estado+" integer, "+estadoo+" integer, "+dataemi+" text, " +
                datavenc+" text, "+impress+" text, "+nota_enc+" text, "+CODIGO_CLIENTE+" text, "+nome+" text, "+morada+
                " text, "+locali+" text, "+cp+" text, "+contrib+" text, "+fpaga+" text, "+cheque+" real, "+datach+" text, "+banco+" text, "+agencia+
                " text, "+dias+" integer, "+descfp+" real, "+descfpv+" real, "+ccusto+" text, "+obs+" text, "+
                expedi+" text, "+localc+" text,"+horas+" text,"+datac+" text,"+localic+" text, "+cpc+" text,"+pais+" text,"+localD+" text,"+localid+" text," +
                cpd+" text,"+paisd+" text,"+horac+" text,"+datad+" text,"+viatura+" text,"+portes+" real,"+comiva+" integer, " +
                totalIrs+" real, "+totali+" real, " + totaliva+" real, "+TOTAL_DESONCTO+" real, " +total+" real, "+moeda+" text, "+pago+" real, " +
                motivo+" text,"+unico+" "+"TEXT UNIQUE NOT NULL,"+hash+" text, "+hashctrl+" integer, "+atdoccode+" text, "+
                nrordemc+" TEXT UNIQUE NOT NULL CHECK (LENGTH("+nrordemc+") <= "+TAMANHO_NUMERO_ORDEM+")"+","+nrordema+" TEXT UNIQUE CHECK (LENGTH("+
                nrordema+") <= "+TAMANHO_NUMERO_ORDEM+")"+","+nrordeme+" TEXT UNIQUE CHECK (LENGTH("+nrordeme+") <= "+TAMANHO_NUMERO_ORDEM+")"+
                ","+syncStatment+", " +
                "/*UNIQUE ("+tipo+","+serie+","+nrdoc+")  ,*/ FOREIGN KEY("+CODIGO_CLIENTE+") REFERENCES clientes("+ClientesTabela.CODIGO+"))");
    }

    /**
     * Converts every field except _id into a row, so the same map serves both inserting and
     * updating by id. Dates become FORMATO_DATA_SQLITE text. The monetary amounts pass through
     * DadosApp.round with 2 as the precision argument, while cheque is stored exactly as the
     * object holds it.
     */
    @Override
    protected ContentValues getContentValues(Dvenda item) {
        ContentValues valores = new ContentValues();
        valores.put(tipo, item.getTipo());
        valores.put(serie, item.getSerie());
        valores.put(nrdoc, item.getNrdoc());
        valores.put(tipoo, item.getTipoo());
        valores.put(serieo, item.getSerieo());
        valores.put(nrdoco, item.getNrdoco());
        valores.put(tipod, item.getTipod());
        valores.put(seried, item.getSeried());
        valores.put(nrdocd, item.getNrdocd());
        valores.put(tipom, item.getTipom());
        valores.put(seriem, item.getSeriem());
        valores.put(nrdocm, item.getNrdocm());
        valores.put(situacao, item.getSituacao());
        valores.put(estado, item.getEstado());
        valores.put(estadoo, item.getEstadoo());
        // A missing dataemi or datavenc is stored as an empty string, whereas a missing datach
        // below is stored as SQL NULL. Readers that test only for NULL therefore hand the empty
        // string to the date parser.
        valores.put(dataemi, (item.getDataemi()!=null) ? DadosApp.FORMATO_DATA_SQLITE.format(item.getDataemi()) : "");
        valores.put(datavenc, (item.getDatavenc()!=null) ? DadosApp.FORMATO_DATA_SQLITE.format(item.getDatavenc()) : "");
        valores.put(impress, item.getImpress());
        valores.put(nota_enc, item.getNota_enc());
        valores.put(CODIGO_CLIENTE, item.getCodigo());
        valores.put(nome, item.getNome());
        valores.put(morada, item.getMorada());
        valores.put(locali, item.getLocali());
        valores.put(cp, item.getCp());
        // contrib is trimmed before it is stored, so getContrib must not return null, since trim
        // would throw NullPointerException. corrigeContrib applies the same trimming to rows
        // already in the table.
        valores.put(contrib, item.getContrib().trim());
        valores.put(fpaga, item.getFpaga());
        valores.put(cheque, item.getCheque());
        valores.put(datach, (item.getDatach()!=null) ? DadosApp.FORMATO_DATA_SQLITE.format(item.getDatach()) : null);
        valores.put(banco, item.getBanco());
        valores.put(agencia, item.getAgencia());
        valores.put(dias, item.getDias());
        valores.put(descfp, DadosApp.round(item.getDescfp(), 2));
        valores.put(descfpv, DadosApp.round(item.getDescfpv(), 2));
        valores.put(ccusto, item.getCcusto());
        valores.put(obs, item.getObs());
        // ContentValues stores the boolean as integer 1 or 0, which is what the readers compare
        // comiva against.
        valores.put(comiva, item.isComiva());
        valores.put(totalIrs, DadosApp.round(item.getTotalIrs(), 2));
        valores.put(totali, DadosApp.round(item.getTotali(), 2));
        valores.put(totaliva, DadosApp.round(item.getTotaliva(), 2));
        valores.put(TOTAL_DESONCTO, DadosApp.round(item.getTotalDesconto(), 2));
        valores.put(total,DadosApp.round(item.getTotal(), 2));
        valores.put(moeda, item.getMoeda());
        valores.put(pago, DadosApp.round(item.getPago(), 2));
        valores.put(unico, item.getUnico());
        valores.put(hash, item.getHash());
        valores.put(hashctrl, item.getHashctrl());
        valores.put(atdoccode, item.getAtdoccode());

        // Blank nrordeme and nrordema values become SQL NULL. Both columns are UNIQUE, and SQLite
        // lets many rows hold NULL in a UNIQUE column, whereas two empty strings would violate the
        // constraint. nrordemc is NOT NULL and is stored as given.
        valores.put(nrordeme, StringUtils.defaultIfBlank(item.getNrordeme(), null));
        valores.put(nrordema, StringUtils.defaultIfBlank(item.getNrordema(), null));
        valores.put(nrordemc, item.getNrordemc());

        valores.put(expedi, item.getExpedi());
        valores.put(localc, item.getLocalc());
        valores.put(horas, item.getHoras());
        // datac and datad are stored only when their time is after the epoch instant. A Date with
        // time 0 or less, for example new Date(0), is saved as NULL, just like a missing date.
        valores.put(datac, (item.getDatac()!=null && item.getDatac().getTime()>0) ? DadosApp.FORMATO_DATA_SQLITE.format(item.getDatac()) : null);
        valores.put(localic, item.getLocalic());
        valores.put(cpc, item.getCpc());
        valores.put(pais, item.getPais());
        valores.put(localD, item.getLocald());
        valores.put(localid, item.getLocalid());
        valores.put(cpd, item.getCpd());
        valores.put(paisd, item.getPaisd());
        valores.put(horac, item.getHorac());
        valores.put(datad, (item.getDatad()!=null && item.getDatad().getTime()>0) ? DadosApp.FORMATO_DATA_SQLITE.format(item.getDatad()) : null);
        valores.put(viatura, item.getViatura());
        valores.put(portes, DadosApp.round(item.getPortes(), 2));
        // A null motivo is stored as an empty string, so reading the row back never yields null
        // for this column.
        valores.put(motivo, (item.getMotivo()!=null) ? item.getMotivo() : "");
        valores.put(SYNCHRONIZED, item.isSynced());
        return valores;
    }

    /**
     * Returns whatever getAnoQuery gives for the document's dataemi, so the issue date alone
     * decides the result.
     */
    @Override
    protected int getDb(Objeto item) {
        return getAnoQuery(((Dvenda)item).getDataemi());
    }

    /**
     * Método que atualiza uma dvenda na tabela dvenda da base de dados em SQLite
     * @param dvenda Dvenda a ser atualizada
     * @return Resultado da operação. True para atualizado com sucesso false para erro
     */
    public boolean atualizaDvenda(Dvenda dvenda)
    {
        // Matches on _id only and writes every column from getContentValues. Each stored value is
        // replaced by whatever the corresponding getter returns, even for fields the caller never
        // set. The result is true only when at least one row was updated.
        return db.update(table, getContentValues(dvenda), ID + "="+dvenda.getId(), null)>0;
    }

    @Override
    public String getChave(Dvenda item) {
        return String.valueOf(item.getId());
    }

    /**
     * Column name the base class uses as the key when it looks up or matches rows.
     */
    @Override
    public String getChave() {
        return ID;
    }

    /**
     * Relative service path returned to the base class for this table's cloud calls.
     */
    @Override
    public String getEndpoint() {
        return "/DvendaService.svc/";
    }

    /**
     * This SQL key removes ':' and '#' from nrordemc, the same as the Java version,
     * getCodigo(Dvenda).
     */
    @Override
    protected String getCodigo() {
        return String.format("replace(replace(%s,':',''),'#','')", nrordemc);
    }

    /**
     * A null nrordemc gives null, because StringUtils.replaceEach passes null through unchanged.
     */
    @Override
    public String getCodigo(Dvenda obj) {
        // For example, "FS:1#23" becomes "FS123".
        return StringUtils.replaceEach(obj.getNrordemc(), new String[]{":", "#"}, new String[]{"", ""});
    }

    /**
     * Método que retorna os dados da tabela dvenda
     * @return Retorna Cursor com todos os dados da tabela dvenda
     */
    public Cursor getDados()
    {
        // Returns every row and column, unfiltered and in table order. The caller iterates the
        // cursor and must close it.
        return db.rawQuery("select * from " + table, null);
    }

    /**
     * Método que retorna informação com os dados das faturas
     * @return Retorna um Cursor com Total, Total Pago, Tipo, Série e Número das Faturas na dvenda
     */
    public Cursor getFaturasStringTotal(int apartirID)
    {
        // Selects documents whose _id is at least apartirID. The quoted number still matches the
        // integer key, because SQLite applies the column's integer affinity to the text literal.
        // With apartirID 0, every document with a non-negative id is returned.
        return db.rawQuery("select "+total+", "+pago+","+tipo+","+serie+","+nrdoc+" from " + table+" where "+ID+">='"+apartirID+"'", null);
    }

    /**
     * Método que retorna as Faturas na dvenda
     * @return ArrayList com as Dvenda na tabela dvenda
     */
    @Override
    public ArrayList<Dvenda> getDados(String selection, String groupBy, String[] parametros, String args, boolean single)
    {

        // Loads the documents through the base class, then fills in related data one document at a
        // time. Each document costs two more queries, so a list of n documents needs 2n extra
        // queries.
        ArrayList<Dvenda> dvendas=super.getDados(selection, groupBy, parametros, false, false, null);

        DdvendaTabela ddvendaTabela = new DdvendaTabela(db);
        SeriesDocumentosTabela serieDocumentosBD=new SeriesDocumentosTabela(db);

        for (Dvenda dvenda:dvendas)
        {
            // Each document's lines are read from DdvendaTabela using the selection "_id=?", bound
            // to this document's id.
            dvenda.setdDvendaLista(ddvendaTabela.getDados(null, ID+"=?", new String[]{String.valueOf(dvenda.getId())}, false, null));
            dvenda.setSerieDocumentos(serieDocumentosBD.getObjeto(new SerieDocumentos(dvenda.getSerie()))); // Adiciona a série de faturação que foi usada para faturar
        }

        return dvendas;
    }

    /**
     * Método usado para retornar a informação de um ID da Fatura
     * @param nrOrdem ID da Fatura
     * @return Cursor com a informação da faturas
     */
    public Cursor getCursorFatura(int nrOrdem)
    {
        // Returns all dvenda columns plus cpostal_locali, joining dvenda.cp to the cpostal column
        // of the cpostal table. The LEFT JOIN keeps documents whose postal code has no matching
        // cpostal row and leaves cpostal_locali NULL for them.
        String query = "SELECT "+table+".*,cpostal.locali AS cpostal_locali from "+table+" LEFT JOIN cpostal ON "+cp+" = cpostal WHERE "+ID+"='" +nrOrdem+"'";
        return db.rawQuery(query,null);
    }

    /**
     * Método que insere uma fatura na tabela dvenda na BD em SQLite
     * @param fat Dvenda com a operação de inserção
     * @return ID da linha inserida ou -1 em caso de erro
     */
    public long insereFatura(Dvenda fat)
    {
        // Inserts directly through SQLiteDatabase.insert and bypasses the duplicate check in
        // insert(Dvenda). A constraint violation, such as a repeated unico or nrordemc, makes the
        // call return -1 instead of a row id.
        return db.insert(table, null, getContentValues(fat));
    }

    /**
     * Método que retorna o Hash de uma determinada fatura
     * @param tipodoc Tipo de documento da Fatura
     * @param serie Série na qual o documento está a ser efetuado
     * @param nrdoc Número do documento
     * @return Retorna a linha com o Hash do documento
     */
    public Cursor getFaturaAnt(String tipodoc, int serie, int nrdoc)
    {
        // tipo is bound as a parameter, while serie and nrdoc are written into the SQL as quoted
        // numbers. The cursor holds one hash column and has one row per matching document.
        String query="select "+hash+" from "+table+" where "+tipo+"=? and "+this.serie+"='"+serie+ "' and "+this.nrdoc+"='"+nrdoc+"'";
        return db.rawQuery(query, new String[]{String.valueOf(tipodoc)});
    }

    /**
     * Método que retorna as faturas na tabela dvenda na BD em SQLite com apenas os campos indicados neste método
     * @return Cursor com as faturas
     */
    public Cursor getFaturas()
    {
        // Ten display columns of every document, with no filter and no ORDER BY.
        String sql="select "+tipo+","+serie+","+nrdoc+","+nome+","+contrib+","+total+
                ","+situacao+","+ID+","+pago+","+dataemi+" from " + table;
        return db.rawQuery(sql, null);
    }


    /**
     * Método que retorna as faturas de uma dvenda de acordo com um determinado estado enviado como parâmetro
     * @param situ Estado pelo qual se queres filtrar na consulta
     * @return Cursor com as informação das faturas
     */
    public Cursor getFaturasPorSituacao(int situ)
    {
        // Returns the listed columns for every document whose situacao equals situ. The number is
        // written into the SQL quoted and matched through the column's integer affinity.
        String sql="select "+tipo+","+serie+","+nrdoc+","+nome+","+contrib+","+total+","+situacao+
                ","+ID+","+dataemi+", "+atdoccode+","+datac+","+horas+","+datad+","+horac+","+descfpv+","+
                situacao+","+pago+","+tipoo+","+serieo+","+nrdoco+" from "+table+" where "+situacao+"='"+situ+"'";
        return db.rawQuery(sql, null);
    }

    /**
     * Método que retorna uma fatura de acordo com o tipo, a série e o número do documento
     * @param tipodoc Tipo de documento
     * @param serie Série do documento
     * @param nrdoc Número do documento
     * @return Cursor contendo a fatura
     */
    public Cursor getFaturaNr(String tipodoc, int serie, int nrdoc)
    {
        // Looks up one document by its tipo, serie and nrdoc triple and returns the listing
        // columns together with the address fields morada, locali and cp.
        String sql="select "+tipo+","+this.serie+","+this.nrdoc+","+nome+","+contrib+","+total+","+situacao+","+ID+","+
                pago+","+ atdoccode+","+morada+","+locali+","+cp+" from "+table+" where "+tipo+"=? and "+this.serie+"='"+serie+"' and "+this.nrdoc+"='"+nrdoc+"'";
        return db.rawQuery(sql, new String[]{String.valueOf(tipodoc)});
    }
    /**
     * Starts from the base-class ContentValues of an empty Dvenda, then sets situacao from the
     * numeric string and sets SYNCHRONIZED to false. nrordeme is stored only when it is non-empty.
     * A non-numeric situacao makes Integer.valueOf throw NumberFormatException. Returns true when
     * at least one row matched tipo, serie and nrdoc.
     */
    public boolean alteraSituacaoFat(String situacao, String nrordeme, String tipod, int serie, int nrdoc)
    {
        ContentValues valores=super.getContentValues(new Dvenda());
        valores.put(this.situacao, Integer.valueOf(situacao));
        valores.put(SYNCHRONIZED, false);
        if (nrordeme!=null && !nrordeme.isEmpty())
            valores.put(this.nrordeme, nrordeme);
        return db.update(table, valores,tipo+"=? and "+this.serie+"='"+serie+"' and "+this.nrdoc+"='"+nrdoc+"'", new String[]{String.valueOf(tipod)})>0;
    }

    /**
     * Método que altera a situacão do estado de um Documento
     * @param estado Novo estado do documento
     * @param nrordeme Nr de Ordem externo deste documento
     * @param tipod Tipo de documento
     * @param serie Série do documento
     * @param nrdoc Número do documento
     * @return Resultado da operação. True para atualizado com sucesso false para erro
     */
    public boolean alteraEstadoDoc(String estado, String nrordeme, String tipod, int serie, int nrdoc)
    {
        // Same matching rule as alteraSituacaoFat, but it changes estado and starts from an empty
        // ContentValues. Only estado, SYNCHRONIZED and, when non-empty, nrordeme are written.
        ContentValues valores=new ContentValues();
        valores.put(this.estado, Integer.valueOf(estado));
        valores.put(SYNCHRONIZED, false);
        if (nrordeme!=null && !nrordeme.isEmpty())
            valores.put(this.nrordeme, nrordeme);
        return db.update(table, valores,tipo+"=? and "+this.serie+"='"+serie+"' and "+this.nrdoc+"='"+nrdoc+"'", new String[]{String.valueOf(tipod)})>0;
    }
    /**
     * Overwrites total and pago exactly as given, without the rounding getContentValues applies,
     * and sets SYNCHRONIZED to false. SQLiteDatabase.update returns a row count, so the result is
     * true even when no document matched.
     */
    public boolean fixDvenda(double total, double pago,String tipod, int serie, int nrdoc)
    {
        ContentValues valores=super.getContentValues(new Dvenda());
        valores.put(this.total,total);
        valores.put(this.pago, pago);
        valores.put(SYNCHRONIZED, false);
        return db.update(table, valores,tipo+"=? and "+this.serie+"='"+serie+"' and "+this.nrdoc+"='"+nrdoc+"'", new String[]{String.valueOf(tipod)})!=-1;
    }
    /**
     * Sets pago for one _id without rounding and sets SYNCHRONIZED to false. The result is true
     * for any update that completes, including one that matches zero rows.
     */
    public boolean atualizaTotalPagoFat(double pago, int id){
        ContentValues valores = new ContentValues();
        valores.put(this.pago, Double.valueOf(pago));
        valores.put(SYNCHRONIZED, false);
        return db.update(table, valores, ID+"='"+id+"'", null)!=-1;
    }

    /**
     * Reads one document by _id through LEFT JOINs with cpostal, which supplies the locality, and
     * clientes, which supplies the client's _id. The short Dvenda constructor receives situacao as
     * its estado argument and false as its last flag. Only the first row is used, and the result
     * is null when nothing matches. dataemi is parsed without a null check, so a NULL or
     * unparseable date makes the method throw.
     */
    public Dvenda getFatura(int id) throws ParseException {
        // Each AS clause exposes a dvenda value under its own alias, for example dvenda.nome AS
        // dvenda_nome. The value therefore cannot be confused with a same-named column from
        // clientes or cpostal when it is read by name.
        String nomeCompleto= NOME_COMPLETO +" AS "+NOME_ALIAS;
        String moradaCompleto= MORADA_COMPLETA +" AS "+MORADA_ALIAS;
        String cpCompleto= CODIGO_POSTAL_COMPLETO +" AS "+CODIGO_POSTAL_ALIAS;
        String contribCompleto= CONTRIBUINTE_COMPLETO +" AS "+CONTRIBUINTE_ALIAS;
        String clienteCompleto= ClientesTabela.ID_COMPLETO +" AS "+ ClientesTabela.ID_ALIAS;
        String[] columns={tipo,serie,nrdoc,nrordeme,nomeCompleto,moradaCompleto,cpCompleto,"cpostal.locali AS cpostal_locali",contribCompleto,clienteCompleto,dataemi,total,totalIrs,TOTAL_DESONCTO,
                descfpv,descfp,moeda,cheque,pago,hash,horas,datac,horac,datad,viatura,localc,localD,motivo,situacao};
        // clientes is matched on its code column against dvenda.codigoCliente, and the row's _id
        // is qualified as dvenda._id because clientes has an _id too.
        Cursor c = db.query(table+" LEFT JOIN cpostal ON "+CODIGO_POSTAL_COMPLETO+" = cpostal.cpostal LEFT JOIN clientes ON "
                +CODIGO_CLIENTE_COMPLETO+" = "+ClientesTabela.CODIGO_COMPLETO,columns,
                ID_COMPLETO+"=?",new String[]{String.valueOf(id)},null,null,null);
        // The loop returns on its first pass; the _id condition yields at most one row anyway.
        while (c.moveToNext())
        {

            String tipo0=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo));
            int serie0=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie));
            int nrdoc0=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc));
            String nrordeme=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordeme));
            String nome=c.getString(c.getColumnIndexOrThrow(NOME_ALIAS));
            String morada=c.getString(c.getColumnIndexOrThrow(MORADA_ALIAS));
            String codiPostal = c.getString(c.getColumnIndexOrThrow(CODIGO_POSTAL_ALIAS));
            // The postal code comes from the dvenda alias and the locality from the joined row, so
            // cpostal_locali is NULL when the code has no cpostal entry.
            CPostal objCpostal=new CPostal(c.getString(c.getColumnIndexOrThrow(CODIGO_POSTAL_ALIAS)),c.getString(c.getColumnIndexOrThrow("cpostal_locali")),null, false);
            String contrib=c.getString(c.getColumnIndexOrThrow(CONTRIBUINTE_ALIAS));
            // The client object carries only clientes._id. That value comes from the join on
            // codigoCliente, not from any column of dvenda.
            Clientes objCliente=new Clientes(c.getInt(c.getColumnIndexOrThrow(ClientesTabela.ID_ALIAS)));
            Date dataemi=DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi)));
            double total=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.total));
            double totalIrs=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totalIrs));
            double totalDesconto =c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.TOTAL_DESONCTO));
            double descfpv=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfpv));
            double descfp=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfp));
            String moeda=c.getString(c.getColumnIndexOrThrow(DvendaTabela.moeda));
            double cheque=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.cheque));
            double pago=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.pago));
            String hash=c.getString(c.getColumnIndexOrThrow(DvendaTabela.hash));
            String horas=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horas));
            Date datac=DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac)));
            String horac=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horac));
            Date datad=DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datad)));
            String viatura=c.getString(c.getColumnIndexOrThrow(DvendaTabela.viatura));
            String localc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localc));
            String localD=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localD));
            String motivo=c.getString(c.getColumnIndexOrThrow(DvendaTabela.motivo));
            int estado=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.situacao));
            return new Dvenda(tipo0, serie0, nrdoc0, nrordeme, nome, morada, codiPostal, objCpostal, contrib,
                    objCliente, dataemi, total, totalIrs, totalDesconto, descfpv, descfp, moeda,cheque,pago, hash, horas, datac, horac, datad, viatura, localc, localD, motivo, estado, false);
        }
        return null;
    }

    /**
     * Full-row lookup by tipo, serie and nrdoc. Unlike retornaDvenda, it lets ParseException reach
     * the caller. Only the first matching row is read, and null is returned when none exists.
     */
    public Dvenda getFatura(String tipot, int serie, int nrdoc) throws ParseException {
        Cursor c = db.rawQuery("select * from "+table+" where "+this.tipo+"=? and "+this.serie+"='"+serie+ "' and "+this.nrdoc+"='"+nrdoc+"'", new String[]{String.valueOf(tipot)});
        while (c.moveToNext())
        {
            int _id=c.getInt(c.getColumnIndexOrThrow(ID));
            String tipo0=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo));
            int serie0=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie));
            int nrdoc0=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc));
            String tipoo=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipoo));
            int serieo=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serieo));
            int nrdoco=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoco));
            String tipod=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipod));
            int seried=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.seried));
            int nrdocd=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdocd));
            String tipom=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipom));
            int seriem=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.seriem));
            int nrdocm=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdocm));
            int situacao=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.situacao));
            int estado=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.estado));
            int estadoo=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.estadoo));
            // Each date is parsed only when its column is not NULL; a NULL date is passed on as
            // null.
            Date dataemi=(c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi))) : null;
            Date datavenc=(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datavenc))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datavenc))) : null;
            String impress=c.getString(c.getColumnIndexOrThrow(DvendaTabela.impress));
            String nota_gent=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nota_enc));
            String codigo = c.getString(c.getColumnIndexOrThrow(DvendaTabela.CODIGO_CLIENTE));
            String nome=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nome));
            String morada=c.getString(c.getColumnIndexOrThrow(DvendaTabela.morada));
            String locali=c.getString(c.getColumnIndexOrThrow(DvendaTabela.locali));
            String cp=c.getString(c.getColumnIndexOrThrow(DvendaTabela.cp));
            String contrib=c.getString(c.getColumnIndexOrThrow(DvendaTabela.contrib));
            String fpaga=c.getString(c.getColumnIndexOrThrow(DvendaTabela.fpaga));
            double cheque=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.cheque));
            Date datach=(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datach))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datach))) : null;
            String banco=c.getString(c.getColumnIndexOrThrow(DvendaTabela.banco));
            String agencia=c.getString(c.getColumnIndexOrThrow(DvendaTabela.agencia));
            int dias=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.dias));
            double descfp=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfp));
            double descfpv=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfpv));
            String ccusto=c.getString(c.getColumnIndexOrThrow(DvendaTabela.ccusto));
            String obs=c.getString(c.getColumnIndexOrThrow(DvendaTabela.obs));
            int incluiva=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.comiva));
            // comiva is true only for a stored 1, matching retornaDvenda rather than createObject.
            boolean comiva=(incluiva==1)?true:false;
            double totalIrs=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totalIrs));
            double totali=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totali));
            double totaliva=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totaliva));
            double total_desconto = c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.TOTAL_DESONCTO));
            double total=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.total));
            String moeda=c.getString(c.getColumnIndexOrThrow(DvendaTabela.moeda));
            double pago=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.pago));
            String unico=c.getString(c.getColumnIndexOrThrow(DvendaTabela.unico));
            String hash=c.getString(c.getColumnIndexOrThrow(DvendaTabela.hash));
            int hashctrl=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.hashctrl));
            String atdoccode=c.getString(c.getColumnIndexOrThrow(DvendaTabela.atdoccode));
            String nrordemc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordemc));
            String nrordema=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordema));
            String nrordeme=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordeme));
            String expedi=c.getString(c.getColumnIndexOrThrow(DvendaTabela.expedi));
            String localc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localc));
            String horas=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horas));
            Date datac=(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac))) : null;
            String localic=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localic));
            String cpc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.cpc));
            String pais=c.getString(c.getColumnIndexOrThrow(DvendaTabela.pais));
            String localD=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localD));
            String localid=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localid));
            String cpd=c.getString(c.getColumnIndexOrThrow(DvendaTabela.cpd));
            String paisd=c.getString(c.getColumnIndexOrThrow(DvendaTabela.paisd));
            String horac=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horac));
            Date datad=(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datad))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datad))) : null;
            String viatura=c.getString(c.getColumnIndexOrThrow(DvendaTabela.viatura));
            double portes=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.portes));
            String motivo=c.getString(c.getColumnIndexOrThrow(DvendaTabela.motivo));
            boolean sincronizado = (c.getInt(c.getColumnIndexOrThrow(SYNCHRONIZED))==1) ? true : false;
            return new Dvenda(_id,tipo0, serie0,nrdoc0, tipoo, serieo, nrdoco,  tipod, seried, nrdocd, tipom, seriem,  nrdocm, situacao,
                    estado, estadoo, dataemi, datavenc, impress, nota_gent, codigo, nome, morada, locali, cp, contrib,
                    fpaga, cheque, datach, banco, agencia, dias, descfp, descfpv, ccusto, obs, comiva, totalIrs,
                    totali, 0., totaliva, total_desconto, total, moeda, pago, unico, hash, hashctrl, atdoccode, nrordemc, nrordema, nrordeme,
                    expedi, localc, horas, datac, localic, cpc, pais, localD, localid, cpd, paisd, horac, datad, viatura, portes, motivo, sincronizado);
        }
        return null;
    }

    /**
     * Método que retorna uma fatura de acordo com o id_dvenda(atributo da tabela dvenda na bd em SQLite)
     * @param id_dvenda id_dvenda pelo qual se apanha a fatura
     * @return Dvenda com a fatura ou null se não existir
     */
    public Dvenda getFaturaId(int id_dvenda) throws ParseException {
        // Same row mapping as getFatura(tipo, serie, nrdoc), but keyed by _id. Compared with
        // createObject, dates go through FORMATO_DATA_SQLITE with a null check instead of
        // DadosApp.getDate, and comiva must equal 1.
        Cursor c = db.rawQuery("select * from "+table+" where "+ID+"='"+id_dvenda+"'", null);
        if (c.moveToNext())
        {
            return new Dvenda(c.getInt(c.getColumnIndexOrThrow(ID)), c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                    c.getInt(c.getColumnIndexOrThrow(nrdoc)), c.getString(c.getColumnIndexOrThrow(tipoo)), c.getInt(c.getColumnIndexOrThrow(serieo)),
                    c.getInt(c.getColumnIndexOrThrow(nrdoco)), c.getString(c.getColumnIndexOrThrow(tipod)), c.getInt(c.getColumnIndexOrThrow(seried)),
                    c.getInt(c.getColumnIndexOrThrow(nrdocd)), c.getString(c.getColumnIndexOrThrow(tipom)), c.getInt(c.getColumnIndexOrThrow(seriem)),
                    c.getInt(c.getColumnIndexOrThrow(nrdocm)), c.getInt(c.getColumnIndexOrThrow(situacao)), c.getInt(c.getColumnIndexOrThrow(estado)),
                    c.getInt(c.getColumnIndexOrThrow(estadoo)),
                    (c.getString(c.getColumnIndexOrThrow(dataemi))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(dataemi))) : null,
                    (c.getString(c.getColumnIndexOrThrow(datavenc))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(datavenc))) : null,
                    c.getString(c.getColumnIndexOrThrow(impress)), c.getString(c.getColumnIndexOrThrow(nota_enc)), c.getString(c.getColumnIndexOrThrow(CODIGO_CLIENTE)),
                    c.getString(c.getColumnIndexOrThrow(nome)), c.getString(c.getColumnIndexOrThrow(morada)), c.getString(c.getColumnIndexOrThrow(locali)),
                    c.getString(c.getColumnIndexOrThrow(cp)), c.getString(c.getColumnIndexOrThrow(contrib)), c.getString(c.getColumnIndexOrThrow(fpaga)),
                    c.getDouble(c.getColumnIndexOrThrow(cheque)),
                    (c.getString(c.getColumnIndexOrThrow(datach))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(datach))) : null,
                    c.getString(c.getColumnIndexOrThrow(banco)), c.getString(c.getColumnIndexOrThrow(agencia)), c.getInt(c.getColumnIndexOrThrow(dias)),
                    c.getDouble(c.getColumnIndexOrThrow(descfp)), c.getDouble(c.getColumnIndexOrThrow(descfpv)), c.getString(c.getColumnIndexOrThrow(ccusto)),
                    c.getString(c.getColumnIndexOrThrow(obs)), c.getInt(c.getColumnIndexOrThrow(comiva))==1,
                    c.getDouble(c.getColumnIndexOrThrow(totalIrs)), c.getDouble(c.getColumnIndexOrThrow(totali)), 0.,
                    c.getDouble(c.getColumnIndexOrThrow(totaliva)), c.getDouble(c.getColumnIndexOrThrow(TOTAL_DESONCTO)), c.getDouble(c.getColumnIndexOrThrow(total)),
                    c.getString(c.getColumnIndexOrThrow(moeda)), c.getDouble(c.getColumnIndexOrThrow(pago)), c.getString(c.getColumnIndexOrThrow(unico)),
                    c.getString(c.getColumnIndexOrThrow(hash)), c.getInt(c.getColumnIndexOrThrow(hashctrl)), c.getString(c.getColumnIndexOrThrow(atdoccode)),
                    c.getString(c.getColumnIndexOrThrow(nrordemc)), c.getString(c.getColumnIndexOrThrow(nrordema)), c.getString(c.getColumnIndexOrThrow(nrordeme)),
                    c.getString(c.getColumnIndexOrThrow(expedi)), c.getString(c.getColumnIndexOrThrow(localc)), c.getString(c.getColumnIndexOrThrow(horas)),
                    (c.getString(c.getColumnIndexOrThrow(datac))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(datac))) : null,
                    c.getString(c.getColumnIndexOrThrow(localic)), c.getString(c.getColumnIndexOrThrow(cpc)), c.getString(c.getColumnIndexOrThrow(pais)),
                    c.getString(c.getColumnIndexOrThrow(localD)), c.getString(c.getColumnIndexOrThrow(localid)), c.getString(c.getColumnIndexOrThrow(cpd)),
                    c.getString(c.getColumnIndexOrThrow(paisd)), c.getString(c.getColumnIndexOrThrow(horac)),
                    (c.getString(c.getColumnIndexOrThrow(datad))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(datad))) : null,
                    c.getString(c.getColumnIndexOrThrow(viatura)), c.getDouble(c.getColumnIndexOrThrow(portes)), c.getString(c.getColumnIndexOrThrow(motivo)),
                    c.getInt(c.getColumnIndexOrThrow(SYNCHRONIZED))==1);
        }
        return null;
    }

    /**
     * Loads every document with its lines into memory: one select * over the table, then one
     * getProdutos query per document. Line columns are read by literal names such as
     * codigo_cliente and IVA_CODIGO, which must exist in the cursor that DdvendaTabela.getProdutos
     * returns. A ParseException on any date aborts the whole call.
     */
    public List<Dvenda> getFaturasFixNC() throws ParseException {
        List<Dvenda> lista = new ArrayList<>();
        Cursor c = db.rawQuery("select * from "+table, null);
        // An empty table skips the loop and yields an empty list; the for loop below then has
        // nothing to enrich.
        if (c.getCount()>0)
        {
            while (c.moveToNext())
            {
                lista.add(new Dvenda(c.getInt(c.getColumnIndexOrThrow(ID)), c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                        c.getInt(c.getColumnIndexOrThrow(nrdoc)), c.getString(c.getColumnIndexOrThrow(tipoo)), c.getInt(c.getColumnIndexOrThrow(serieo)),
                        c.getInt(c.getColumnIndexOrThrow(nrdoco)), c.getString(c.getColumnIndexOrThrow(tipod)), c.getInt(c.getColumnIndexOrThrow(seried)),
                        c.getInt(c.getColumnIndexOrThrow(nrdocd)), c.getString(c.getColumnIndexOrThrow(tipom)), c.getInt(c.getColumnIndexOrThrow(seriem)),
                        c.getInt(c.getColumnIndexOrThrow(nrdocm)), c.getInt(c.getColumnIndexOrThrow(situacao)), c.getInt(c.getColumnIndexOrThrow(estado)),
                        c.getInt(c.getColumnIndexOrThrow(estadoo)),
                        (c.getString(c.getColumnIndexOrThrow(dataemi))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(dataemi))) : null,
                        (c.getString(c.getColumnIndexOrThrow(datavenc))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(datavenc))) : null,
                        c.getString(c.getColumnIndexOrThrow(impress)), c.getString(c.getColumnIndexOrThrow(nota_enc)), c.getString(c.getColumnIndexOrThrow(CODIGO_CLIENTE)),
                        c.getString(c.getColumnIndexOrThrow(nome)), c.getString(c.getColumnIndexOrThrow(morada)), c.getString(c.getColumnIndexOrThrow(locali)),
                        c.getString(c.getColumnIndexOrThrow(cp)), c.getString(c.getColumnIndexOrThrow(contrib)), c.getString(c.getColumnIndexOrThrow(fpaga)),
                        c.getDouble(c.getColumnIndexOrThrow(cheque)),
                        (c.getString(c.getColumnIndexOrThrow(datach))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(datach))) : null,
                        c.getString(c.getColumnIndexOrThrow(banco)), c.getString(c.getColumnIndexOrThrow(agencia)), c.getInt(c.getColumnIndexOrThrow(dias)),
                        c.getDouble(c.getColumnIndexOrThrow(descfp)), c.getDouble(c.getColumnIndexOrThrow(descfpv)), c.getString(c.getColumnIndexOrThrow(ccusto)),
                        c.getString(c.getColumnIndexOrThrow(obs)), c.getInt(c.getColumnIndexOrThrow(comiva))==1,
                        c.getDouble(c.getColumnIndexOrThrow(totalIrs)), c.getDouble(c.getColumnIndexOrThrow(totali)), 0.,
                        c.getDouble(c.getColumnIndexOrThrow(totaliva)), c.getDouble(c.getColumnIndexOrThrow(TOTAL_DESONCTO)), c.getDouble(c.getColumnIndexOrThrow(total)),
                        c.getString(c.getColumnIndexOrThrow(moeda)), c.getDouble(c.getColumnIndexOrThrow(pago)), c.getString(c.getColumnIndexOrThrow(unico)),
                        c.getString(c.getColumnIndexOrThrow(hash)), c.getInt(c.getColumnIndexOrThrow(hashctrl)), c.getString(c.getColumnIndexOrThrow(atdoccode)),
                        c.getString(c.getColumnIndexOrThrow(nrordemc)), c.getString(c.getColumnIndexOrThrow(nrordema)), c.getString(c.getColumnIndexOrThrow(nrordeme)),
                        c.getString(c.getColumnIndexOrThrow(expedi)), c.getString(c.getColumnIndexOrThrow(localc)), c.getString(c.getColumnIndexOrThrow(horas)),
                        (c.getString(c.getColumnIndexOrThrow(datac))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(datac))) : null,
                        c.getString(c.getColumnIndexOrThrow(localic)), c.getString(c.getColumnIndexOrThrow(cpc)), c.getString(c.getColumnIndexOrThrow(pais)),
                        c.getString(c.getColumnIndexOrThrow(localD)), c.getString(c.getColumnIndexOrThrow(localid)), c.getString(c.getColumnIndexOrThrow(cpd)),
                        c.getString(c.getColumnIndexOrThrow(paisd)), c.getString(c.getColumnIndexOrThrow(horac)),
                        (c.getString(c.getColumnIndexOrThrow(datad))!=null) ? DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(datad))) : null,
                        c.getString(c.getColumnIndexOrThrow(viatura)), c.getDouble(c.getColumnIndexOrThrow(portes)), c.getString(c.getColumnIndexOrThrow(motivo)),
                        c.getInt(c.getColumnIndexOrThrow(SYNCHRONIZED))==1));
            }
        }
        for (Dvenda dvenda:lista)
        {
            ArrayList<Ddvenda> linhas = new ArrayList<>();
            Cursor p = new DdvendaTabela(db).getProdutos(dvenda.getId());
            if (p.getCount()>0)
            {
                while (p.moveToNext())
                {
                    // Ddvenda receives the stored unidade plus one, so a stored 0 arrives as 1.
                    // The line's dataemi is parsed from the line cursor p without a null check.
                    linhas.add(new Ddvenda(p.getString(p.getColumnIndexOrThrow("tipo")), p.getString(p.getColumnIndexOrThrow("unico")),
                            p.getInt(p.getColumnIndexOrThrow("serie")), p.getInt(p.getColumnIndexOrThrow("nrdoc")), p.getString(p.getColumnIndexOrThrow("tipoo")),
                            p.getInt(p.getColumnIndexOrThrow("serieo")), p.getInt(p.getColumnIndexOrThrow("nrdoco")), p.getInt(p.getColumnIndexOrThrow("_id")),
                            p.getString(p.getColumnIndexOrThrow("codigo_cliente")),
                            DadosApp.FORMATO_DATA_SQLITE.parse(p.getString(p.getColumnIndexOrThrow("dataemi"))),
                            p.getString(p.getColumnIndexOrThrow("codigo_produto")), p.getString(p.getColumnIndexOrThrow("propri")),
                            p.getString(p.getColumnIndexOrThrow("descri")), p.getInt(p.getColumnIndexOrThrow("unidade"))+1,
                            p.getDouble(p.getColumnIndexOrThrow("qt")), p.getDouble(p.getColumnIndexOrThrow("pcusto")),
                            p.getInt(p.getColumnIndexOrThrow("comiva"))>0, p.getDouble(p.getColumnIndexOrThrow("valoru")),
                            p.getDouble(p.getColumnIndexOrThrow("IVA_CODIGO")), p.getDouble(p.getColumnIndexOrThrow("irs")),
                            p.getDouble(p.getColumnIndexOrThrow("desconto")), p.getDouble(p.getColumnIndexOrThrow("descfv")),
                            p.getString(p.getColumnIndexOrThrow("nrordem")), p.getString(p.getColumnIndexOrThrow("menu")),
                            p.getString(p.getColumnIndexOrThrow("ref_menu")), p.getDouble(p.getColumnIndexOrThrow("preco_menu")),
                            p.getInt(p.getColumnIndexOrThrow("id_dvenda")), p.getString(p.getColumnIndexOrThrow("caixa")),
                            p.getString(p.getColumnIndexOrThrow("motivo")), p.getInt(p.getColumnIndexOrThrow(DdvendaTabela.SYNCHRONIZED))>0));
                }
            }
            dvenda.setdDvendaLista(linhas);
        }
        return lista;
    }

    /**
     * Combines getFatura(int) with the document's lines. The header comes from the same joined
     * query and short constructor, and getProdutos then supplies the lines. Returns null when no
     * row has that id.
     */
    public Dvenda getDvendaDdvenda(int id) throws ParseException {
        String nomeCompleto= NOME_COMPLETO +" AS "+NOME_ALIAS;
        String moradaCompleto= MORADA_COMPLETA +" AS "+MORADA_ALIAS;
        String cpCompleto= CODIGO_POSTAL_COMPLETO +" AS "+CODIGO_POSTAL_ALIAS;
        String contribCompleto= CONTRIBUINTE_COMPLETO +" AS "+CONTRIBUINTE_ALIAS;
        String clienteCompleto= ClientesTabela.ID_COMPLETO +" AS "+ ClientesTabela.ID_ALIAS;
        String[] columns={tipo,serie,nrdoc,nrordeme,nomeCompleto,moradaCompleto,cpCompleto,"cpostal.locali AS cpostal_locali",contribCompleto,clienteCompleto,dataemi,total,totalIrs,TOTAL_DESONCTO,
                descfpv,descfp,moeda,cheque,pago,hash,horas,datac,horac,datad,viatura,localc,localD,motivo,situacao};
        Cursor c = db.query(table+" LEFT JOIN cpostal ON "+CODIGO_POSTAL_COMPLETO+" = cpostal.cpostal LEFT JOIN clientes ON "
                +CODIGO_CLIENTE_COMPLETO+" = "+ClientesTabela.CODIGO_COMPLETO,columns,
                ID_COMPLETO+"=?",new String[]{String.valueOf(id)},null,null,null);
        if (c.moveToNext())
        {
            Dvenda dvenda = new Dvenda(c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                    c.getInt(c.getColumnIndexOrThrow(nrdoc)), c.getString(c.getColumnIndexOrThrow(nrordeme)),
                    c.getString(c.getColumnIndexOrThrow(NOME_ALIAS)), c.getString(c.getColumnIndexOrThrow(MORADA_ALIAS)),
                    c.getString(c.getColumnIndexOrThrow(CODIGO_POSTAL_ALIAS)),
                    new CPostal(c.getString(c.getColumnIndexOrThrow(CODIGO_POSTAL_ALIAS)), c.getString(c.getColumnIndexOrThrow("cpostal_locali")), null, false),
                    c.getString(c.getColumnIndexOrThrow(CONTRIBUINTE_ALIAS)),
                    new Clientes(c.getInt(c.getColumnIndexOrThrow(ClientesTabela.ID_ALIAS))),
                    DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(dataemi))),
                    c.getDouble(c.getColumnIndexOrThrow(total)), c.getDouble(c.getColumnIndexOrThrow(totalIrs)),
                    c.getDouble(c.getColumnIndexOrThrow(TOTAL_DESONCTO)), c.getDouble(c.getColumnIndexOrThrow(descfpv)),
                    c.getDouble(c.getColumnIndexOrThrow(descfp)), c.getString(c.getColumnIndexOrThrow(moeda)),
                    c.getDouble(c.getColumnIndexOrThrow(cheque)), c.getDouble(c.getColumnIndexOrThrow(pago)),
                    c.getString(c.getColumnIndexOrThrow(hash)), c.getString(c.getColumnIndexOrThrow(horas)),
                    DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datac))), c.getString(c.getColumnIndexOrThrow(horac)),
                    DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(datad))), c.getString(c.getColumnIndexOrThrow(viatura)),
                    c.getString(c.getColumnIndexOrThrow(localc)), c.getString(c.getColumnIndexOrThrow(localD)),
                    c.getString(c.getColumnIndexOrThrow(motivo)), c.getInt(c.getColumnIndexOrThrow(situacao)), false);
            ArrayList<Ddvenda> linhas = new ArrayList<>();
            Cursor p = new DdvendaTabela(db).getProdutos(dvenda.getId());
            if (p.getCount()>0)
            {
                while (p.moveToNext())
                {
                    // Every line receives the document's dataemi, read from the header cursor c
                    // rather than from a column of the line cursor p. As in getFaturasFixNC,
                    // unidade is increased by one.
                    linhas.add(new Ddvenda(p.getString(p.getColumnIndexOrThrow("tipo")), p.getString(p.getColumnIndexOrThrow("unico")),
                            p.getInt(p.getColumnIndexOrThrow("serie")), p.getInt(p.getColumnIndexOrThrow("nrdoc")), p.getString(p.getColumnIndexOrThrow("tipoo")),
                            p.getInt(p.getColumnIndexOrThrow("serieo")), p.getInt(p.getColumnIndexOrThrow("nrdoco")), p.getInt(p.getColumnIndexOrThrow("_id")),
                            p.getString(p.getColumnIndexOrThrow("codigo_cliente")),
                            DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(dataemi))),
                            p.getString(p.getColumnIndexOrThrow("codigo_produto")), p.getString(p.getColumnIndexOrThrow("propri")),
                            p.getString(p.getColumnIndexOrThrow("descri")), p.getInt(p.getColumnIndexOrThrow("unidade"))+1,
                            p.getDouble(p.getColumnIndexOrThrow("qt")), p.getDouble(p.getColumnIndexOrThrow("pcusto")),
                            p.getInt(p.getColumnIndexOrThrow("comiva"))>0, p.getDouble(p.getColumnIndexOrThrow("valoru")),
                            p.getDouble(p.getColumnIndexOrThrow("IVA_CODIGO")), p.getDouble(p.getColumnIndexOrThrow("irs")),
                            p.getDouble(p.getColumnIndexOrThrow("desconto")), p.getDouble(p.getColumnIndexOrThrow("descfv")),
                            p.getString(p.getColumnIndexOrThrow("nrordem")), p.getString(p.getColumnIndexOrThrow("menu")),
                            p.getString(p.getColumnIndexOrThrow("ref_menu")), p.getDouble(p.getColumnIndexOrThrow("preco_menu")),
                            p.getInt(p.getColumnIndexOrThrow("id_dvenda")), p.getString(p.getColumnIndexOrThrow("caixa")),
                            p.getString(p.getColumnIndexOrThrow("motivo")), p.getInt(p.getColumnIndexOrThrow(DdvendaTabela.SYNCHRONIZED))>0));
                }
            }
            dvenda.setdDvendaLista(linhas);
            return dvenda;
        }
        return null;
    }

    /**
     * Returns -1, the value SQLiteDatabase.insert gives on failure, when a document with the same
     * tipo, serie and nrdoc already exists. For example, a second FS 1/10 is refused before
     * anything is written. Otherwise the base-class insert runs.
     */
    @Override
    public long insert(Dvenda dvenda) {
        // Não insere documentos com o mesmo tipo, série e número
        if (getObjeto(tipo+"=? AND "+serie+"=? AND "+nrdoc+"=?", new String[]{dvenda.getTipo(), String.valueOf(dvenda.getSerie()), String.valueOf(dvenda.getNrdoc())}, false)!=null)
            return -1;
        return super.insert(dvenda);
    }

    /**
     * Same joined header lookup as getFatura(int), but matched on the raw nrordemc text rather
     * than the stripped form getCodigo produces. Here FS:1#23 and FS123 are different keys.
     */
    public Dvenda getFatura(String nrOrdem) throws ParseException {
        String nomeCompleto= NOME_COMPLETO +" AS "+NOME_ALIAS;
        String moradaCompleto= MORADA_COMPLETA +" AS "+MORADA_ALIAS;
        String cpCompleto= CODIGO_POSTAL_COMPLETO +" AS "+CODIGO_POSTAL_ALIAS;
        String contribCompleto= CONTRIBUINTE_COMPLETO +" AS "+CONTRIBUINTE_ALIAS;
        String clienteCompleto= ClientesTabela.ID_COMPLETO +" AS "+ ClientesTabela.ID_ALIAS;
        String[] columns={tipo,serie,nrdoc,nrordeme,nomeCompleto,moradaCompleto,cpCompleto,"cpostal.locali AS cpostal_locali",contribCompleto,clienteCompleto,dataemi,total,totalIrs,TOTAL_DESONCTO,
                descfpv,descfp,moeda,cheque,pago,hash,horas,datac,horac,datad,viatura,localc,localD,motivo,situacao};
        Cursor c = db.query(table+" LEFT JOIN cpostal ON "+CODIGO_POSTAL_COMPLETO+" = cpostal.cpostal LEFT JOIN clientes ON "
                +CODIGO_CLIENTE_COMPLETO+" = "+ClientesTabela.CODIGO_COMPLETO,columns,
                nrordemc+"=?",new String[]{String.valueOf(nrOrdem)},null,null,null);
        while (c.moveToNext())
        {

            String tipo0=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo));
            int serie0=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie));
            int nrdoc0=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc));
            String nrordeme=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordeme));
            String nome=c.getString(c.getColumnIndexOrThrow(NOME_ALIAS));
            String morada=c.getString(c.getColumnIndexOrThrow(MORADA_ALIAS));
            String codiPostal = c.getString(c.getColumnIndexOrThrow(CODIGO_POSTAL_ALIAS));
            CPostal objCpostal=new CPostal(c.getString(c.getColumnIndexOrThrow(CODIGO_POSTAL_ALIAS)),c.getString(c.getColumnIndexOrThrow("cpostal_locali")),null, false);
            String contrib=c.getString(c.getColumnIndexOrThrow(CONTRIBUINTE_ALIAS));
            Clientes objCliente=new Clientes(c.getInt(c.getColumnIndexOrThrow(ClientesTabela.ID_ALIAS)));
            Date dataemi=DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi)));
            double total=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.total));
            double totalIrs=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totalIrs));
            double totalDesconto =c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.TOTAL_DESONCTO));
            double descfpv=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfpv));
            double descfp=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfp));
            String moeda=c.getString(c.getColumnIndexOrThrow(DvendaTabela.moeda));
            double cheque=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.cheque));
            double pago=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.pago));
            String hash=c.getString(c.getColumnIndexOrThrow(DvendaTabela.hash));
            String horas=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horas));
            Date datac=DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac)));
            String horac=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horac));
            Date datad=DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datad)));
            String viatura=c.getString(c.getColumnIndexOrThrow(DvendaTabela.viatura));
            String localc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localc));
            String localD=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localD));
            String motivo=c.getString(c.getColumnIndexOrThrow(DvendaTabela.motivo));
            int estado=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.situacao));
            return new Dvenda(tipo0, serie0, nrdoc0, nrordeme, nome, morada, codiPostal, objCpostal, contrib,
                    objCliente, dataemi, total, totalIrs, totalDesconto, descfpv, descfp, moeda,cheque,pago, hash, horas, datac, horac, datad, viatura, localc, localD, motivo, estado, false);
        }
        return null;
    }

    /**
     * Header lookup matched on nrordeme instead of nrordemc, using the same two LEFT JOINs and the
     * short constructor. Returns the first match, or null when none exists.
     */
    public Dvenda getFaturaNrOrdem(String nrOrdem) throws ParseException {
        String nomeCompleto= NOME_COMPLETO +" AS "+NOME_ALIAS;
        String moradaCompleto= MORADA_COMPLETA +" AS "+MORADA_ALIAS;
        String cpCompleto= CODIGO_POSTAL_COMPLETO +" AS "+CODIGO_POSTAL_ALIAS;
        String contribCompleto= CONTRIBUINTE_COMPLETO +" AS "+CONTRIBUINTE_ALIAS;
        String clienteCompleto= ClientesTabela.ID_COMPLETO +" AS "+ ClientesTabela.ID_ALIAS;
        String[] columns={tipo,serie,nrdoc,nrordeme,nomeCompleto,moradaCompleto,cpCompleto,"cpostal.locali AS cpostal_locali",contribCompleto,clienteCompleto,dataemi,total,totalIrs,TOTAL_DESONCTO,
                descfpv,descfp,moeda,cheque,pago,hash,horas,datac,horac,datach,viatura,localc,localD,motivo,situacao};
        Cursor c = db.query(table+" LEFT JOIN cpostal ON "+CODIGO_POSTAL_COMPLETO+" = cpostal.cpostal LEFT JOIN clientes ON "
                +CODIGO_CLIENTE_COMPLETO+" = "+ClientesTabela.CODIGO_COMPLETO,columns,
                nrordeme+"=?",new String[]{String.valueOf(nrOrdem)},null,null,null);
        while (c.moveToNext())
        {

            String tipo0=c.getString(c.getColumnIndexOrThrow(DvendaTabela.tipo));
            int serie0=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.serie));
            int nrdoc0=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.nrdoc));
            String nrordeme=c.getString(c.getColumnIndexOrThrow(DvendaTabela.nrordeme));
            String nome=c.getString(c.getColumnIndexOrThrow(NOME_ALIAS));
            String morada=c.getString(c.getColumnIndexOrThrow(MORADA_ALIAS));
            String codiPostal = c.getString(c.getColumnIndexOrThrow(CODIGO_POSTAL_ALIAS));
            CPostal objCpostal=new CPostal(c.getString(c.getColumnIndexOrThrow(CODIGO_POSTAL_ALIAS)),c.getString(c.getColumnIndexOrThrow("cpostal_locali")),null, false);
            String contrib=c.getString(c.getColumnIndexOrThrow(CONTRIBUINTE_ALIAS));
            Clientes objCliente=new Clientes(c.getInt(c.getColumnIndexOrThrow(ClientesTabela.ID_ALIAS)));
            Date dataemi=DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(DvendaTabela.dataemi)));
            double total=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.total));
            double totalIrs=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.totalIrs));
            double totalDesconto =c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.TOTAL_DESONCTO));
            double descfpv=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfpv));
            double descfp=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.descfp));
            String moeda=c.getString(c.getColumnIndexOrThrow(DvendaTabela.moeda));
            double cheque=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.cheque));
            double pago=c.getDouble(c.getColumnIndexOrThrow(DvendaTabela.pago));
            String hash=c.getString(c.getColumnIndexOrThrow(DvendaTabela.hash));
            String horas=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horas));
            Date datac=DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datac)));
            String horac=c.getString(c.getColumnIndexOrThrow(DvendaTabela.horac));
            Date datach=DadosApp.getDate(c.getString(c.getColumnIndexOrThrow(DvendaTabela.datach)));
            String viatura=c.getString(c.getColumnIndexOrThrow(DvendaTabela.viatura));
            String localc=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localc));
            String localD=c.getString(c.getColumnIndexOrThrow(DvendaTabela.localD));
            String motivo=c.getString(c.getColumnIndexOrThrow(DvendaTabela.motivo));
            int estado=c.getInt(c.getColumnIndexOrThrow(DvendaTabela.situacao));
            return new Dvenda(tipo0, serie0, nrdoc0, nrordeme, nome, morada, codiPostal, objCpostal, contrib,
                    objCliente, dataemi, total, totalIrs, totalDesconto, descfpv, descfp, moeda,cheque,pago, hash, horas, datac, horac, datach, viatura, localc, localD, motivo, estado, false);
        }
        return null;
    }

    public Cursor getDetalhesFat(int id_dvenda)
    {
        // Returns only the listed columns, localc through viatura, for one document id.
        String sql="select "+localc+","+horas+","+datac+","+localic+","+cpc+","+pais+","+localD+","+localid+","+cpd+","+
                paisd+","+horac+","+datad+","+viatura+" from "+table+" where "+ID+"='"+id_dvenda+"'";
        return db.rawQuery(sql, null);
    }

    /**
     * Método que retorna as Faturas, de acordo com um intervalo de dadas
     * @param dataInicio Data pela qual se quer começar a consulta
     * @param dataFim Data pela qual se quer terminar a consulta
     * @return Cursor com as informação das faturas
     */
    public Cursor getFaturasData(String dataInicio, String dataFim)
    {
        // Dates are compared as text, so dataInicio and dataFim must use the same
        // FORMATO_DATA_SQLITE form as the stored values. Both bounds are inclusive. Only rows with
        // situacao 0 or 1 are kept.
        String sql="select * from "+table+" where "+dataemi+" between ? and ? and ("+situacao+"='1' or situacao ='0')";
        return db.rawQuery(sql, new String[]{String.valueOf(dataInicio), String.valueOf(dataFim)});
    }

    /**
     * Método que retorna as faturas de acordo com um filtro (Nr. Ordem, Tipo, Valor ou Nome)
     * @param dataInicio Data de Início
     * @param dataFim Data Final
     * @param filtro Tipo de Filtro
     * @param desc Descendente ou Ascendente
     * @return Cursor com as Faturas
     */
    public Cursor getFaturasDataDesc(String dataInicio, String dataFim, int filtro, int desc)
    {
        // Any non-zero desc sorts descending; 0 sorts ascending.
        String descendente=(desc!=0)?"desc":"asc";
        String filtro0="";
        // Only filtro values 0 to 3 produce an ORDER BY expression. Any other value leaves it
        // empty, and SQL ending in "order by " fails with a syntax error. With filtro 1 the
        // direction applies only to nrdoc: desc=1 gives "tipo,serie,nrdoc desc", with tipo and
        // serie still ascending.
        if (filtro==0)
            filtro0=nrordemc+" "+descendente; //Número de Ordem
        else if (filtro==1)
            filtro0=tipo+","+serie+","+nrdoc+" "+descendente; //Tipo Documento
        else if (filtro==2)
            filtro0=total+" "+descendente; //Total
        else if (filtro==3)
            filtro0=nome+" "+descendente; //Nome
        String sql="select "+tipo+","+serie+","+nrdoc+","+nome+","+contrib+","+total+","+situacao+
                ","+ID+","+pago+","+dataemi+","+nrordemc+","+
                contrib+","+DvendaTabela.descfp+","+atdoccode+","+datac+","+horas+","+
                datad+","+horac+","+DvendaTabela.descfpv+","+tipoo+","+serieo+","+nrdoco+
                " from "+table+
                " where "+dataemi+" between ? and ? order by "+filtro0;
        return db.rawQuery(sql, new String[]{String.valueOf(dataInicio), String.valueOf(dataFim)});
    }

    public Cursor getFaturasDistClienteDatas(String dataInicio, String dataFim, String serie1)
    {
        // A null serie1 drops the series filter. Otherwise serie1 is bound as a string and still
        // matches integer serie values through the column's affinity.
        if (serie1==null)
            return db.rawQuery("select distinct "+contrib+" from "+table+" where "+dataemi+" between ? and ?",
                    new String[]{String.valueOf(dataInicio), String.valueOf(dataFim)});
        return db.rawQuery("select distinct "+contrib+" from "+table+" where ("+dataemi+" between ? and ?) and "+serie+"=?",
                new String[]{String.valueOf(dataInicio), String.valueOf(dataFim), serie1});
    }

    public Cursor getFaturasClientes()
    {
        // Each distinct contrib appears once, and rows with a NULL contrib collapse into a single
        // NULL row.
        return db.rawQuery("select distinct "+contrib+" from "+table, null);
    }

    public Cursor getFaturasDatasTipos(String dataInicio, String dataFim, String serie1)
    {
        // Limited to types FS, FAC, NC and FR within the inclusive text date range. The series
        // filter and its third argument are added only when serie1 is not null. Results are
        // ordered by tipo, serie and nrdoc.
        String sql="select * from "+table+" where (tipo='FS' or tipo='FAC' or tipo='NC' or tipo='FR') and (dataemi between ? and ?)";
        String[] args={String.valueOf(dataInicio), String.valueOf(dataFim)};
        if (serie1!=null)
        {
            sql+=" and "+serie+"=?";
            args=new String[]{String.valueOf(dataInicio), String.valueOf(dataFim), serie1};
        }
        sql+=" order by "+tipo+","+serie+","+nrdoc;
        return db.rawQuery(sql, args);
    }

    public Cursor getFaturasDatasTiposMovs(String dataInicio, String dataFim, String serie1)
    {
        // Same shape as getFaturasDatasTipos, but for types GT and GR.
        String sql="select * from "+table+" where (tipo='GT' or tipo='GR') and (dataemi between ? and ?)";
        String[] args={String.valueOf(dataInicio), String.valueOf(dataFim)};
        if (serie1!=null)
        {
            sql+=" and "+serie+"=?";
            args=new String[]{String.valueOf(dataInicio), String.valueOf(dataFim), serie1};
        }
        sql+=" order by "+tipo+","+serie+","+nrdoc;
        return db.rawQuery(sql, args);
    }

    public Cursor getFaturasDatasTiposWork(String dataInicio, String dataFim, String serie1)
    {
        // Same shape as getFaturasDatasTipos, but for types ORC and ENC.
        String sql="select * from "+table+" where ("+tipo+"='ORC' or "+tipo+" = 'ENC') and (dataemi between ? and ?)";
        String[] args={String.valueOf(dataInicio), String.valueOf(dataFim)};
        if (serie1!=null)
        {
            sql+=" and "+serie+"=?";
            args=new String[]{String.valueOf(dataInicio), String.valueOf(dataFim), serie1};
        }
        sql+=" order by "+tipo+","+serie+","+nrdoc;
        return db.rawQuery(sql, args);
    }

    /**
     * Método que retorna as faturas (FAC) pagas, opcionalmente de um determinado cliente
     * @param codigo Código do Cliente ou vazio para todos
     * @return Cursor com as faturas
     */
    public Cursor getAllFaturas(String codigo)
    {
        // codigo must not be null, because equals is called on it; an empty string returns FAC
        // documents for all clients. A document counts as paid when pago is at least total: total
        // 100 with pago 100 qualifies, while pago 99.99 does not.
        if (codigo.equals(""))
            return db.rawQuery("select * from "+table+" where "+tipo+"='FAC' and "+pago+">="+total+" order by "+nrordemc, null);
        return db.rawQuery("select * from "+table+" where "+tipo+"='FAC' and "+CODIGO_CLIENTE+"=? and "+pago+">="+total+" order by "+nrordemc,
                new String[]{codigo});
    }

    public Cursor getFaturasSerie(String serie1)
    {
        // Every document of one series, with serie1 bound as text.
        Cursor c = db.rawQuery("select * from "+table+" where "+serie+"=?", new String[]{String.valueOf(serie1)});
        return c;
    }

    /**
     * Método que elimina uma fatura da tabela dvenda
     * @param tipodoc Tipo de documento da Fatura
     * @param serie Série do documento
     * @param nrdoc Número do documento
     * @return Resultado da operação. True para Eliminado com sucesso false para erro
     */
    public boolean eliminaFat(String tipodoc, String serie, String nrdoc)
    {
        // Deleting a document fires trigger_atualiza_serie, if triggerAtualizaSerie has created
        // it, which also removes higher numbers of the same series. delete returns a row count, so
        // the comparison with -1 is true even when nothing matched.
        return db.delete(DvendaTabela.table, tipo+"=? and "+this.serie+"=? and "+this.nrdoc+"=?",
                new String[]{String.valueOf(tipodoc), String.valueOf(serie), String.valueOf(nrdoc)})!=-1;
    }

    /**
     * Método que importa uma dvenda da BD Master Server
     * @param object Dvenda a ser importada
     * @param context Contexto da Aplicação
     * @param cloudUrl Url da Aplicação do cliente
     * @param token Token de Acesso à Cloud
     * @param prefs Preferências da Aplicação
     * @param editor Editor das Preferências da Aplicação
     * @param rl Relative Layout da Atividade
     * @return Resultado da Importação
     */
    @Override
    public int importaObjeto(Dvenda object, Context context, String cloudUrl, String token, final int[] anos, SharedPreferences prefs, SharedPreferences.Editor editor, ViewGroup rl) throws IOException, JSONException {
        // Runs the base import first and refreshes the document's lines only when the result is
        // positive. An imported document with situacao 0 first has its existing ddvenda lines
        // deleted. In both cases DdvendaTabela.importaTabela then fetches lines filtered by the
        // tipo, serie and nrdoc pairs in chaves, for the year getAnoQuery gives for this document.
        int resultado = super.importaObjeto(object, context, cloudUrl, token, anos, prefs, editor, rl);
        if (resultado>0)
        {
            // Key pairs of column name and value that DdvendaTabela.importaTabela receives, so the
            // line import is limited to this one document.
            final String[][] chaves=new String[][]{{tipo, object.getTipo()}, {serie, String.valueOf(object.getSerie())}, {nrdoc, String.valueOf(object.getNrdoc())}};
            DdvendaTabela ddvendaTabela = new DdvendaTabela(db);
            if (object.getSituacao()==0)
            {
                ddvendaTabela.apaga(tipo+"=? AND "+serie+"=? AND "+nrdoc+"=?",new String[]{object.getTipo(), String.valueOf(object.getSerie()), String.valueOf(object.getNrdoc())});
            }

            ddvendaTabela.importaTabela(cloudUrl, token, prefs, editor, getAnoQuery(object), context, rl, anos, chaves);
        }
        return resultado;
    }

    @Override
    public void importaTabela(String cloudUrl, String token, SharedPreferences prefs, SharedPreferences.Editor editor, int ano, Context context, ViewGroup vg, int[] anos, String[][] chaves) throws IOException, JSONException {
        // Calls the base import once for each year in anos, passing that year as ano. The ano
        // received by this override does not choose which years run, and an empty anos imports
        // nothing.
        for (int ano0:anos)
        {
            super.importaTabela(cloudUrl, token, prefs, editor, ano0, context, vg, anos, chaves);
        }
    }

    /**
     * Método que devolve a informação das guias de transporte com a data datad vazia ou não anterior à data atual
     * @return Cursor com as guias
     */
    public Cursor getGuiasTransporte()
    {
        // datad is compared as text with today's date formatted by FORMATO_DATA_SQLITE. A guide
        // dated today therefore passes the >= test.
        String sql="select * from "+table+" where "+tipo+"='GT' and ("+datad+"='' or "+datad+" >=?)";
        return db.rawQuery(sql, new String[]{DadosApp.FORMATO_DATA_SQLITE.format(new Date())});
    }

    public Cursor getGuiasTransporteNrDoc(String nrdoc, String serie)
    {
        // Returns _id and atdoccode of GT documents with the given series and number; both values
        // are bound as strings.
        String sql="Select "+ID+","+atdoccode+" from "+table+" where "+tipo+"='GT' and "+this.serie+"=? and "+this.nrdoc+"=?";
        return db.rawQuery(sql,new String[]{String.valueOf(serie), String.valueOf(nrdoc)});
    }

    @Override
    public String[][] getQueryParameters(String selection, SharedPreferences prefs, int ano, String[][] existingParams) {
        // Appends one pair ("ano", ano) to the parent's parameters. If the parent returns two
        // pairs and ano is 3, the result has three pairs and the last is {"ano","3"}. The parent's
        // array is copied, not changed.
        String[][] params = super.getQueryParameters(selection, prefs, ano, existingParams);
        String[][] paramsExtra = {{"ano", String.valueOf(ano)}};
        String[][] res = new String[params.length+paramsExtra.length][];
        System.arraycopy(params, 0, res, 0, params.length);
        System.arraycopy(paramsExtra, 0, res, params.length, paramsExtra.length);
        return res;
    }

    /**
     * Método que retorna a informação da fatura de um determinado cliente
     * @param contribuinte Contribuinte
     * @return Cursor com a Fatura correspondente
     */
    public Cursor getFaturaCliente(String contribuinte)
    {
        // Returns only the _id of each document whose contrib equals the given value exactly;
        // stored values are trimmed, so the argument should be trimmed too.
        return db.rawQuery("select "+ID+" from "+table+" where "+contrib+"=?",new String[]{String.valueOf(contribuinte)});
    }

    /**
     * Método que devolve a informação das Faturas de um Cliente
     * @param codigo Código do Cliente
     * @return Cursor com a informação das faturas de um determinado Cliente
     */
    public Cursor getFaturasCliente(int codigo)
    {
        // codigo is written into the SQL quoted, so it matches the text codigoCliente column by
        // its decimal form: 42 matches '42'.
        return db.rawQuery("select * from "+table+" where "+CODIGO_CLIENTE+"='"+codigo+"'",null);
    }

    /**
     * Método que devolve a informação das Faturas do Cliente entre duas datas, por ordem de Número de Ordem
     * @param codigo Código do Cliente
     * @return Cursor com a informação das faturas do cliente, por ordem de Nr. Ordem
     */
    public Cursor getFaturasClienteData(int codigo, String dataInicio, String dataFim)
    {
        // Same client filter as getFaturasCliente, limited to an inclusive text date range and
        // sorted by nrordemc ascending.
        String query = "select * from "+table+" where "+CODIGO_CLIENTE+"='"+codigo+"' and ("+dataemi+" between ? and ?) order by "+nrordemc+" asc";
        return db.rawQuery(query, new String[]{String.valueOf(dataInicio), String.valueOf(dataFim)});
    }

    /**
     * Método que devolve as faturas (FS, FAC, NC e FR) com situação 1 de um contribuinte
     * @param codigo Contribuinte do Cliente
     * @return Cursor com as faturas do contribuinte
     */
    public Cursor getContaCorrente(String codigo)
    {
        // Current-account view that includes credit notes (NC) and all situacao 1 documents,
        // whether paid or not.
        return db.rawQuery("select * from "+table+" where "+contrib+"=? and ("+tipo+"='FS' or "+tipo+"='FAC' or "+tipo+"='NC' or "+tipo+"='FR') and "+situacao+"='1' order by "+nrordemc+" asc",new String[]{String.valueOf(codigo)});
    }
    public Cursor getContaCorrente2(String codigo)
    {
        // Excludes NC and keeps only situacao 1 documents with pago below total, so only documents
        // with a remaining balance appear.
        return db.rawQuery("select * from "+table+" where "+contrib+"=? and ("+tipo+"='FS' or "+tipo+"='FAC' "+"or "+tipo+"='FR') and "+situacao+"='1' and "+pago+"<"+total+" order by "+nrordemc+" asc",new String[]{String.valueOf(codigo)});
    }
    public Cursor getContaCorrente3(String codigo)
    {
        // Like getContaCorrente but without NC and without the payment filter.
        return db.rawQuery("select * from "+table+" where "+contrib+"=? and ("+tipo+"='FS' or "+tipo+"='FAC' "+"or "+tipo+"='FR') and "+situacao+"='1' order by "+nrordemc+" asc" ,new String[]{String.valueOf(codigo)});
    }

    /**
     * The local copy counts as up to date only when its situacao is 2 and its pago exactly equals
     * the incoming one. Local situacao 1 is never up to date, and pago 10.0 against 10.0 is. The
     * doubles are compared with ==, with no tolerance.
     */
    @Override
    protected boolean isAtualizado(Dvenda object, Dvenda objectBD) {
        return (objectBD.getSituacao()==2 && (object.getPago()==objectBD.getPago()));
    }

    public Cursor getSituacao(String tipodoc, int serie, int nrdoc)
    {
        // Returns a single situacao column for the document identified by tipo, serie and nrdoc.
        return db.rawQuery("select "+situacao+" from "+table+" where "+tipo+"=? and "+this.serie+"='"+serie+"' and "+this.nrdoc+"='"+nrdoc+"'", new String[]{String.valueOf(tipodoc)});
    }
    public String getHashAnterior(String tipo1, int serie1)
    {
        // Reads the two most recently inserted rows of the type and series, highest ROWID first,
        // and moves to the last of them. With rows 5, 6 and 7 it returns the hash of row 6, the
        // one before the newest. With a single row it returns that row's hash, and with none an
        // empty string.
        Cursor c = db.rawQuery("select "+hash+" from "+table+" where "+tipo+"=? and "+serie+"='"+serie1+ "' order by ROWID desc limit 2", new String[]{String.valueOf(tipo1)});
        if (c.getCount()>0)
        {
            c.moveToLast();
            return c.getString(c.getColumnIndexOrThrow(hash));
        }
        else
            return "";
    }
    public String getHashAnteriorCorrige(String tipo1, int serie1, int nrdoc1){
        // Looks for the document numbered nrdoc1-1, for example 7 when nrdoc1 is 8, and reads it
        // the same two-row way. If two rows share that number, the older one's hash is returned;
        // if none exists, an empty string. For nrdoc1 1 it searches for number 0.
        Cursor c = db.rawQuery("select "+hash+" from "+table+" where "+tipo+"=? and "+serie+"='"+serie1+ "' and "+this.nrdoc+"='"+ (nrdoc1-1) + "' order by ROWID desc limit 2", new String[]{String.valueOf(tipo1)});
        if (c.getCount()>0)
        {
            c.moveToLast();
            return c.getString(c.getColumnIndexOrThrow(hash));
        }
        else
            return "";
    }
    public Cursor getNrOrdemUltimaFatura(int serieFatura)
    {
        // nrordemc of at most the two newest rows in the series, newest first; the caller chooses
        // which row to read.
        Cursor c = db.rawQuery("select "+nrordemc+" from "+table+" where "+serie+"='"+serieFatura+"' order by ROWID desc limit 2", null);
        return c;
    }
    public Cursor getTipoDoc(String tipo,String di,String df)
    {
        // The tipo parameter hides the column-name field, so the column is written as this.tipo
        // while the parameter's value is bound.
        Cursor c = db.rawQuery("select "+ID+","+ this.tipo+","+serie+","+nrdoc+","+situacao+","+dataemi+","+nome+","+total+" from "+table+" where "+this.tipo+"=? and "+dataemi+" between ? and ?",
                new String[]{String.valueOf(tipo), String.valueOf(di), String.valueOf(df)});
        return c;
    }
    public Cursor getFaturasRelacionadas(int id)
    {
        // Listing columns for one document id; the column list matches getFaturasDataDesc up to
        // descfpv.
        String query = "select "+tipo+","+serie+","+nrdoc+","+nome+","+contrib+","+total+","+situacao+","+ID+","+pago+","+dataemi+","+nrordemc+","+
                contrib+","+DvendaTabela.descfp+","+atdoccode+","+datac+","+horas+","+
                datad+","+horac+","+DvendaTabela.descfpv+" from "+table+" where "+ID+"='"+id+"'";
        return db.rawQuery(query, null);
    }

    /**
     * Método que atualiza o Hash do documento
     * @param nhash Novo Hash no Documento
     * @param id Id do documento que está a ser atualizado
     * @return True para operação com sucesso falso para erro
     */
    public boolean setHashDocumento(String nhash,int id)
    {
        // Writes the hash and sets SYNCHRONIZED to false. hashctrl becomes 1 only for a non-empty
        // hash; a null or empty hash leaves the stored hashctrl unchanged. The >=0 test is true
        // for any completed update, even when no row had that id.
        ContentValues valores=new ContentValues();
        valores.put(hash, nhash);
        valores.put(SYNCHRONIZED, false);
        if (!StringUtils.isEmpty(nhash))
            valores.put(hashctrl, 1);
        return db.update(table, valores, ID+"='"+id+"'",null)>=0;
    }

    /**
     * Método que insere o nrordemA na tabela
     * @param nrordema nr_ordemA do Documento
     * @param tipo TiPo do Documento
     * @param serie Série do Documento
     * @param nrdoc Nr_Doc do Documento
     * @return True para atualizado com sucesso falso para erro
     */
    public boolean atualizaNrordema(String nrordema, String tipo, int serie, int nrdoc)
    {
        // Stores nrordema exactly as given, unlike getContentValues, which turns blank values into
        // NULL. The >=0 result is true whenever the update completes.
        ContentValues valores = new ContentValues();
        valores.put(this.nrordema, nrordema);
        valores.put(SYNCHRONIZED, false);
        return db.update(table, valores,this.tipo+"=? and "+this.serie+"='"+ serie+"' and "+this.nrdoc+"='"+nrdoc+"'", new String[]{String.valueOf(tipo)})>=0;
    }

    /**
     * Método que retorna os documentos (Tipo, Série, Nrdoc, Total, Hash e Nr. Ordem Interno)
     * @return Lista com os documentos
     */
    public List<DvendaHash> verificaHash(Context context)
    {
        // Lists every document ordered by tipo, serie and nrdoc, with two labels built from
        // nrordemc by DadosApp.getNrOrdemInfo. nrOrdemE is the part requested with 6. nrOrdemAtcud
        // joins that same part, the letter T and the part requested with 1.
        List<DvendaHash> lista = new ArrayList<>();
        Cursor c = db.rawQuery("select "+nrordemc+", "+tipo+","+serie+","+nrdoc+","+total+","+hash+" from "+table+" order by "+tipo+","+serie+","+nrdoc,null);
        if (c.getCount()>0)
        {
            while (c.moveToNext())
            {
                String nrOrdemE = DadosApp.getNrOrdemInfo(context, c.getString(c.getColumnIndexOrThrow(nrordemc)), 6)+"";
                String nrOrdemAtcud = DadosApp.getNrOrdemInfo(context, c.getString(c.getColumnIndexOrThrow(nrordemc)), 6)+
                        "T"+
                        DadosApp.getNrOrdemInfo(context, c.getString(c.getColumnIndexOrThrow(nrordemc)), 1);
                lista.add(new DvendaHash(nrOrdemE, nrOrdemAtcud, c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                        c.getInt(c.getColumnIndexOrThrow(nrdoc)), c.getDouble(c.getColumnIndexOrThrow(total)), c.getString(c.getColumnIndexOrThrow(hash))));
            }
        }
        return lista;
    }

    /**
     * Método usado para retornar os documentos
     * @return Lista com os documentos ordenados por Nr. Ordem
     */
    public List<DvendaDocs> verficaDocs()
    {
        // Rows are ordered by nrordemc as text, character by character, so when lengths differ
        // "10" sorts before "9".
        List<DvendaDocs> list = new ArrayList<>();
        Cursor c = db.rawQuery("select "+tipo+", "+serie+","+nrdoc+","+total+","+ID+" from "+table+" order by "+nrordemc,null);
        if (c.getCount()>0)
        {
            while (c.moveToNext())
            {
                list.add(new DvendaDocs(c.getInt(c.getColumnIndexOrThrow(ID)),c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                        c.getInt(c.getColumnIndexOrThrow(nrdoc)),c.getDouble(c.getColumnIndexOrThrow(total))));
            }
        }
        return list;
    }

    /**
     * Método que retorna a informação do Total e Total Pago
     * @param t Tipo de Documento
     * @param n Série do Documento
     * @param s Número do Documento
     * @return Cursor com Total e Total Pago
     */
    public Cursor getTotal_Pago(String t, int n, int s)
    {
        // t is bound as the type, while n (series) and s (number) are written into the SQL quoted.
        return db.rawQuery("select "+total+","+pago+","+ID+" from "+table+" where "+tipo+"=? and "+serie+"='"+n+
                "' and "+nrdoc+"='"+s+"'",new String[]{String.valueOf(t)});
    }
    public Cursor getTipoSerieNrdoc(int id)
    {
        // Returns the tipo, serie and nrdoc triple for one _id; the cursor is empty if no row has
        // that id.
        return db.rawQuery("select "+tipo+", "+serie+", "+nrdoc+" from "+table+" where "+ID+"='"+id+"'",null);
    }

    /**
     * Método que retorna a informação do Campo Viatura
     * @return Cursor com a Viatura
     */
    public Cursor getViaturas()
    {
        // Distinct non-empty viatura values from GT, GD and GR documents, ordered by dataemi
        // descending.
        return db.rawQuery("select distinct "+viatura+" from "+table+" where ("+tipo+"='GT' or "+tipo+"='GD' or "+tipo+"='GR') and "+viatura+"!='' order by "+dataemi+" desc",null);
    }
    public boolean existeDoc(Dvenda dvenda)
    {
        // The query runs only to count rows. The result is true when at least one document has the
        // same tipo, serie and nrdoc.
        return db.rawQuery("select "+tipo+" from "+table+" where "+tipo+"=? and "+this.serie+"='"+
                dvenda.getSerie()+"' and "+nrdoc+"='"+dvenda.getNrdoc()+"'", new String[]{String.valueOf(dvenda.getTipo())}).getCount()>0;
    }
    public Cursor permiteCliente(String codigo)
    {
        // Returns the nrordemc of every document that names this client; a non-empty cursor means
        // the client appears on at least one document.
        return db.rawQuery("select "+nrordemc+" from "+table+" where "+CODIGO_CLIENTE+"=?",new String[]{String.valueOf(codigo)});
    }
    public double getTotal(int id)
    {
        // Returns 0 when no document has that id, which a caller cannot tell apart from a stored
        // total of 0.
        Cursor c= db.rawQuery("select "+total+" from "+table+" where "+ID+"='"+id+"'",null);
        if (c.moveToNext())
            return c.getDouble(c.getColumnIndexOrThrow(total));
        return 0;
    }

    /**
     * Método que cria o trigger que, ao eliminar um documento, apaga os documentos seguintes da série e atualiza o número da série
     */
    public void triggerAtualizaSerie()
    {
        // Deleting, for example, FS series 2 number 5 also removes: FS 2 documents numbered above
        // 5 and their ddvenda lines; documents whose tipoo, serieo and nrdoco point to FS 2 above
        // 5, and their lines; and drecibos rows for FS 2 with fatura above 5. series.numero for
        // doc FS, serie 2 is then set to 5.
        String sql="CREATE TRIGGER trigger_atualiza_serie after delete on "+ table +" for EACH row BEGIN " +
                "DELETE from "+ table +" where "+
                tipo+"=OLD."+tipo+" and "+serie+"=OLD."+serie+" and ("+nrdoc+" > OLD."+nrdoc+"); " +
                "DELETE from ddvenda where tipo=OLD."+tipo+" and "+"serie=OLD."+serie+" and (nrdoc > OLD."+nrdoc+"); " +
                "DELETE from " + DvendaTabela.table + " where " + tipoo + "=OLD." + tipo + " and " + serieo + "=OLD." + serie + " and (" + nrdoco + " > OLD." + nrdoc + ");" +
                "DELETE from ddvenda where tipoo=OLD." + tipo + " and " + "serieo=OLD." + serie + " and (nrdoco > OLD." + nrdoc + ");" +
                "DELETE from drecibos where tipo=OLD."+tipo+" and srdoc=OLD."+serie+" and (fatura > OLD."+nrdoc+");" +
                "update series set numero = OLD.nrdoc where series.doc = OLD.tipo and series.serie = OLD.serie;" +
        " end;";
        // CREATE TRIGGER without IF NOT EXISTS fails when the trigger already exists, so this must
        // run only once per database.
        db.execSQL(sql);
    }

    public void corrigeContrib(){
        // For each non-NULL contrib, rewrites every row holding that exact value with its trimmed
        // form, so " 123 " becomes "123". Values that are already trimmed are rewritten to
        // themselves.
        Cursor cursor = db.rawQuery("select "+ID+","+contrib+" from "+table+" where "+contrib+" not null", null);
        if (cursor.getCount()>0)
        {
            while(cursor.moveToNext()){
                db.execSQL("update "+table+" set "+contrib+"=? where "+contrib+"=?",
                        new Object[]{cursor.getString(cursor.getColumnIndexOrThrow(contrib)).trim(), cursor.getString(cursor.getColumnIndexOrThrow(contrib))});
            }
        }
    }

    public int getDocumetosContaCorrente()
    {
        int count=0;
        // Builds ContaC movements from FAC, FS and FR documents that have a client, oldest dataemi
        // first, so balances accumulate in date order. Each document without a movement gets one
        // whose balance is the client's balance plus pago minus total: balance 0, total 100 and
        // pago 40 give -60. The returned count includes each document inserted and each receipt
        // row found.
        Cursor c = db.rawQuery("select * from "+table+" where ("+tipo+"='FAC' or "+tipo+"='FS' or "+tipo+"='FR') and ("+CODIGO_CLIENTE+"!='' and "+CODIGO_CLIENTE+" is not null) order by "+dataemi+" asc",null);
        if (c.getCount()>0)
        {
            while (c.moveToNext())
            {
                ClientesTabela cliTab = new ClientesTabela(db);
                // The client row is looked up by codigoCliente read as an integer. codigo stays
                // empty when no client row is found, and that empty codigo is then used in the
                // movement checks and inserts.
                Cursor cc = cliTab.getDadosCliente(""+c.getInt(c.getColumnIndexOrThrow(CODIGO_CLIENTE)));
                String codigo="";
                if (cc.getCount()>0)
                {
                    cc.moveToNext();
                    codigo = cc.getString(cc.getColumnIndexOrThrow(ClientesTabela.CODIGO));
                }
                try {
                    ContaCTabela cTab = new ContaCTabela(db);
                    if (!cTab.existeMovimento(codigo, c.getString(c.getColumnIndexOrThrow(tipo)),c.getInt(c.getColumnIndexOrThrow(serie)),
                            c.getInt(c.getColumnIndexOrThrow(nrdoc)))) {

                        count++;
                        // retornaSaldo is read just before each insert, so every new movement
                        // builds on the balance left by the previous one.
                        new ContaCTabela(db).insereContaC(new ContaC(-1, c.getInt(c.getColumnIndexOrThrow(CODIGO_CLIENTE)),
                                codigo, DadosApp.FORMATO_DATA_SQLITE.parse(c.getString(c.getColumnIndexOrThrow(dataemi))), c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                                c.getInt(c.getColumnIndexOrThrow(nrdoc)), c.getDouble(c.getColumnIndexOrThrow(total)), c.getDouble(c.getColumnIndexOrThrow(pago)),
                                (new ContaCTabela(db).retornaSaldo(c.getInt(c.getColumnIndexOrThrow(CODIGO_CLIENTE))) + c.getDouble(c.getColumnIndexOrThrow(pago)) - c.getDouble(c.getColumnIndexOrThrow(total))), false));

                        DRecibos2Tabela dReciboTab = new DRecibos2Tabela(db);
                        Cursor cRecibos = dReciboTab.getReciboFatura(c.getString(c.getColumnIndexOrThrow(tipo)), c.getInt(c.getColumnIndexOrThrow(serie)),
                                c.getInt(c.getColumnIndexOrThrow(nrdoc)));
                        if (cRecibos.getCount()>0)
                        {
                            while (cRecibos.moveToNext())
                            {
                                // count rises for every receipt row, before it is known whether
                                // the receipt exists or already has a movement.
                                count++;
                                Recibos recibo = new RecibosTabela(db).getReciboID(cRecibos.getInt(cRecibos.getColumnIndexOrThrow("reciboID")));
                                if (recibo!=null)
                                    if (!new ContaCTabela(db).existeMovimento(codigo, "REC", recibo.getSerie(), recibo.getNrdoc())) {
                                        // A REC movement has a debit of 0.0 and credits the
                                        // receipt total, raising the balance: -60 plus a receipt
                                        // of 60 gives 0.
                                        new ContaCTabela(db).insert(new ContaC(-1, c.getInt(c.getColumnIndexOrThrow(CODIGO_CLIENTE)),
                                                codigo, recibo.getDataemi(), "REC", recibo.getSerie(), recibo.getNrdoc(), 0.0,
                                                recibo.getTotal(), (new ContaCTabela(db).retornaSaldo(c.getInt(c.getColumnIndexOrThrow(CODIGO_CLIENTE))) + recibo.getTotal()), false));
                                    }
                            }
                        }
                    }
                } catch (ParseException e) {
                    // A date that fails to parse skips the rest of this document's work, and the
                    // loop continues with the next one.
                    e.printStackTrace();
                }
            }
        }
        return count;
    }
    public boolean atualizaIRS(int id, double novoIRS)
    {
        ContentValues valores = new ContentValues();
        valores.put(totalIrs, Double.valueOf(novoIRS));
        valores.put(SYNCHRONIZED, false);
        int result = db.update(table, valores, ID+"='"+id+"'", null);
        // update returns a row count, so result>-1 holds for any completed update, including one
        // that matched zero rows.
        return result>-1;
    }
    public int getdvendaID(String tipo0, int serie0, int nrdoc0)
    {
        // Returns the _id of the first matching document, or -1 when none exists.
        Cursor c= db.rawQuery("select * from "+table+" where "+tipo+"=? and "+serie+"='"+serie0+"' and "+nrdoc+"='"+nrdoc0+"'", new String[]{String.valueOf(tipo0)});
        if (c.getCount()>0)
        {
            c.moveToNext();
            return c.getInt(c.getColumnIndexOrThrow(ID));
        }
        return -1;
    }

    @Override
    protected long getLastSyncDate(SharedPreferences prefs) {
        // A table that has never been synchronized reads 0 from the preferences.
        return prefs.getLong(getLastSyncName(), 0);
    }
    public boolean atualizaEstado(Dvenda nota)
    {
        // Writes estado and nrordema by _id and, unlike the other updaters here, leaves
        // SYNCHRONIZED unchanged. nrordema is stored as given, blank values included. Returns true
        // when a row was updated.
        ContentValues values = new ContentValues();
        values.put(DvendaTabela.estado, nota.getEstado());
        values.put(DvendaTabela.nrordema, nota.getNrordema());
        int result=db.update(table, values, ID+"='"+nota.getId()+"'",null);
        return result>0;
    }
    public Cursor getDocumentosCliente(int contribuinte, String dataInicio, String dataFim)
    {
        // Any negative contribuinte returns documents of every client. A value of 0 or more
        // filters on codigoCliente, despite the parameter's name. Results are in _id order.
        String query = "select * from "+table+" where ("+dataemi+" between ? and ?)";

        if (contribuinte>-1)
            query+=" and ("+CODIGO_CLIENTE+"='"+contribuinte+"')";

        query+=" order by "+ID+" asc";

        return db.rawQuery(query, new String[]{String.valueOf(dataInicio), String.valueOf(dataFim)});
    }

    @Override
    public DecimalFormat getFormatoCodigo() {
        // No DecimalFormat is defined for this table, so callers receive null.
        return null;
    }
}
