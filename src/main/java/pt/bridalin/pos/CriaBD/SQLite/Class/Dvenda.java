/*
 * Holds one sales document: its header, customer, totals, transport data and detail lines. It
 * converts the document between its local SQLite form and the JSON form that Gson reads and
 * writes, with JSON keys taken from the @SerializedName annotations. Before export,
 * setObjectExport turns the local customer id in codigo into the customer's code and rewrites
 * hours from "HH:MM" to "HHhMMm". It also loads the detail lines from the database and gives each
 * one the VAT rate valid on its date. After import, setObjectImport reverses this: it maps the
 * customer code back to the local id, copies it onto the lines and restores the hour format.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaDataTabela;
import pt.bridalin.pos.DadosApp;

/**
 * Extends Objeto; the setObjectExport and setObjectImport hooks below call the superclass version
 * first and then adjust this class's own fields.
 */
public class Dvenda extends Objeto {
    public static final String SEPARADOR = "#";

    /**
     * Detail lines of the document. setObjectExport replaces this list with rows read from the
     * database. On import the list comes from the JSON key Detalhes and may be null, which
     * setObjectImport tolerates.
     */
    @SerializedName("Detalhes")
    private ArrayList<Ddvenda> dDvendaLista;
    private int id;
    private String table;
    /**
     * Postal-code object, set only by the header constructors and its setter; the plain string
     * form is kept separately in cp.
     */
    private CPostal codigoPostal;
    /**
     * Document series object under the JSON key Lserie; neither export nor import in this class
     * reads or changes it.
     */
    @SerializedName("Lserie")
    private SerieDocumentos serieDocumentos;
    @SerializedName("Tipo")
    private String tipo;
    @SerializedName("Serie")
    private int serie;
    @SerializedName("NrDoc")
    private int nrdoc;
    private String tipoo;
    private int serieo;
    private int nrdoco;
    @SerializedName("TipoD")
    private String tipod;
    @SerializedName("SerieD")
    private int seried;
    @SerializedName("NrDocD")
    private int nrdocd;
    private String tipom;
    private int seriem;
    private int nrdocm;
    @SerializedName("Situacao")
    private int situacao;
    @SerializedName("Estado")
    private int estado;
    private int estadoo;
    @SerializedName("DataEmissao")
    private Date dataemi;
    @SerializedName("DataVencimento")
    private Date datavenc;
    private String impress;
    private String nota_enc;
    /**
     * Customer reference whose meaning depends on the side: in the database it holds the
     * customer's local id as text, and in the JSON it holds the customer's code. setObjectExport
     * and setObjectImport swap between the two and set it to null when no customer matches.
     */
    @SerializedName("CodigoCliente")
    private String codigo;
    @SerializedName("Nome")
    private String nome;
    @SerializedName("Morada")
    private String morada;
    @SerializedName("Localidade")
    private String locali;
    @SerializedName("CodigoPostal")
    private String cp;
    @SerializedName("Nif")
    private String contrib;
    private String fpaga;
    @SerializedName("Cheque")
    private double cheque;
    private Date datach;
    private String banco;
    private String agencia;
    private int dias;
    @SerializedName("Descfp")
    private double descfp;
    @SerializedName("Descfpv")
    private double descfpv;
    private String ccusto;
    private String obs;
    @SerializedName("ComIva")
    private boolean comiva;
    @SerializedName("TotalIrs")
    private double totalIrs;
    @SerializedName("TotalI")
    private double totali;
    private double totalv;
    @SerializedName("TotalIva")
    private double totaliva;
    @SerializedName("TotalDesconto")
    private double totalDesconto;
    @SerializedName("Total")
    private double total;
    @SerializedName("Moeda")
    private String moeda;
    @SerializedName("Pago")
    private double pago;
    @SerializedName("Unico")
    private String unico;
    @SerializedName("Hash")
    private String hash;
    @SerializedName("HashControl")
    private int hashctrl;
    @SerializedName("AtDocCode")
    private String atdoccode;
    @SerializedName("NrOrdemC")
    private String nrordemc;
    @SerializedName("NrOrdemA")
    private String nrordema;
    @SerializedName("NrOrdemE")
    private String nrordeme;
    private String expedi;
    @SerializedName("LocalC")
    private String localc;
    @SerializedName("Horas")
    private String horas;
    @SerializedName("DataC")
    private Date datac;
    @SerializedName("LocaliC")
    private String localic;
    @SerializedName("Cpc")
    private String cpc;
    @SerializedName("Pais")
    private String pais;
    @SerializedName("Locald")
    private String locald;
    @SerializedName("LocaliD")
    private String localid;
    @SerializedName("Cpd")
    private String cpd;
    @SerializedName("PaisD")
    private String paisd;
    @SerializedName("HoraC")
    private String horac;
    @SerializedName("DataD")
    private Date datad;
    @SerializedName("Viatura")
    private String viatura;
    @SerializedName("Portes")
    private double portes;
    private String motivo;
    /**
     * Customer object passed to the header constructors; the export and import steps never fill it
     * and work only through codigo.
     */
    private Clientes cliente;

    /**
     * Full constructor taking the stored columns in order, including id and synced. It leaves
     * dDvendaLista, codigoPostal, serieDocumentos, table and cliente unset.
     */
    public Dvenda(int id, String tipo, int serie, int nrdoc, String tipoo, int serieo, int nrdoco, String tipod, int seried, int nrdocd, String tipom, int seriem, int nrdocm, int situacao, int estado, int estadoo, Date dataemi, Date datavenc, String impress, String nota_enc, String codigo, String nome, String morada, String locali, String cp, String contrib, String fpaga, double cheque, Date datach, String banco, String agencia, int dias, double descfp, double descfpv, String ccusto, String obs, boolean comiva, double totalIrs, double totali, double totalv, double totaliva, double totalDesconto, double total, String moeda, double pago, String unico, String hash, int hashctrl, String atdoccode, String nrordemc, String nrordema, String nrordeme, String expedi, String localc, String horas, Date datac, String localic, String cpc, String pais, String locald, String localid, String cpd, String paisd, String horac, Date datad, String viatura, double portes, String motivo, boolean synced) {
        this.id = id;
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.tipoo = tipoo;
        this.serieo = serieo;
        this.nrdoco = nrdoco;
        this.tipod = tipod;
        this.seried = seried;
        this.nrdocd = nrdocd;
        this.tipom = tipom;
        this.seriem = seriem;
        this.nrdocm = nrdocm;
        this.situacao = situacao;
        this.estado = estado;
        this.estadoo = estadoo;
        this.dataemi = dataemi;
        this.datavenc = datavenc;
        this.impress = impress;
        this.nota_enc = nota_enc;
        this.codigo = codigo;
        this.nome = nome;
        this.morada = morada;
        this.locali = locali;
        this.cp = cp;
        this.contrib = contrib;
        this.fpaga = fpaga;
        this.cheque = cheque;
        this.datach = datach;
        this.banco = banco;
        this.agencia = agencia;
        this.dias = dias;
        this.descfp = descfp;
        this.descfpv = descfpv;
        this.ccusto = ccusto;
        this.obs = obs;
        this.comiva = comiva;
        this.totalIrs = totalIrs;
        this.totali = totali;
        this.totalv = totalv;
        this.totaliva = totaliva;
        this.totalDesconto = totalDesconto;
        this.total = total;
        this.moeda = moeda;
        this.pago = pago;
        this.unico = unico;
        this.hash = hash;
        this.hashctrl = hashctrl;
        this.atdoccode = atdoccode;
        this.nrordemc = nrordemc;
        this.nrordema = nrordema;
        this.nrordeme = nrordeme;
        this.expedi = expedi;
        this.localc = localc;
        this.horas = horas;
        this.datac = datac;
        this.localic = localic;
        this.cpc = cpc;
        this.pais = pais;
        this.locald = locald;
        this.localid = localid;
        this.cpd = cpd;
        this.paisd = paisd;
        this.horac = horac;
        this.datad = datad;
        this.viatura = viatura;
        this.portes = portes;
        this.motivo = motivo;
        this.synced = synced;
    }

    /**
     * Header constructor without transport data. It forwards to the next constructor with horas,
     * datac, horac, datad, viatura, localc and locald all null.
     */
    public Dvenda(String tipo, int serie, int nrdoc, String nrordeme, String nome, String morada, String cp, CPostal cpostal, String contrib, Clientes cliente, Date dataEmissao, double total, double totalIrs, double totalDesconto, double descfpv, double descfp, String moeda, double cheque, double pago, String hash, String motivo, int situacao, boolean synced) {
        this(tipo, serie, nrdoc, nrordeme, nome, morada, cp, cpostal, contrib, cliente, dataEmissao, total, totalIrs, totalDesconto, descfpv, descfp, moeda, cheque, pago, hash, null, null, null, null, null, null, null, motivo, situacao, false);
    }

    /**
     * Header constructor for a new document with customer, totals and transport data. The id,
     * origin, destination and related-document fields (the ones ending in o, d and m) keep their
     * defaults of 0 or null.
     */
    public Dvenda(String tipo, int serie, int nrdoc, String nrordeme, String nome, String morada, String cp, CPostal cpostal, String contrib, Clientes cliente, Date dataEmissao, double total, double totalIrs, double totalDesconto, double descfpv, double descfp, String moeda, double cheque, double pago, String hash, String horas, Date datac, String horac, Date datad, String viatura, String localc, String locald, String motivo, int situacao, boolean synced) {
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.nrordeme = nrordeme;
        this.nome = nome;
        this.morada = morada;
        this.cp = cp;
        this.codigoPostal = cpostal;
        this.contrib = contrib;
        this.cliente = cliente;
        this.dataemi = dataEmissao;
        this.total = total;
        this.totalIrs = totalIrs;
        this.totalDesconto = totalDesconto;
        this.descfpv = descfpv;
        this.descfp = descfp;
        this.moeda = moeda;
        this.cheque = cheque;
        this.pago = pago;
        this.hash = hash;
        this.horas = horas;
        this.datac = datac;
        this.horac = horac;
        this.datad = datad;
        this.viatura = viatura;
        this.localc = localc;
        this.locald = locald;
        this.motivo = motivo;
        this.situacao = situacao;
        this.synced = synced;
    }

    /**
     * Carries only the three totals and the sync flag; every other field keeps its default.
     */
    public Dvenda(double total, double totalDesconto, double totalIrs, boolean synced) {
        this.total = total;
        this.totalDesconto = totalDesconto;
        this.totalIrs = totalIrs;
        this.synced = synced;
    }

    /**
     * Sets only the type, series and number of the document; everything else stays at its default.
     */
    public Dvenda(String tipo, int serie, int nrdoc) {
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
    }

    public Dvenda() {
    }

    public CPostal getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(CPostal codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public double getTotalDesconto() {
        return totalDesconto;
    }

    public void setTotalDesconto(double totalDesconto) {
        this.totalDesconto = totalDesconto;
    }

    public Clientes getCliente() {
        return cliente;
    }

    public void setCliente(Clientes cliente) {
        this.cliente = cliente;
    }

    public ArrayList<Ddvenda> getdDvendaLista() {
        return dDvendaLista;
    }

    public void setdDvendaLista(ArrayList<Ddvenda> dDvendaLista) {
        this.dDvendaLista = dDvendaLista;
    }

    public double getTotalIrs() {
        return totalIrs;
    }

    public void setTotalIrs(double totalIrs) {
        this.totalIrs = totalIrs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNrordeme() {
        return nrordeme;
    }

    public void setNrordeme(String nrordeme) {
        this.nrordeme = nrordeme;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getSerie() {
        return serie;
    }

    /**
     * Prepares the document for export to JSON. The order matters: codigo is resolved to the
     * customer code before the lines are loaded, so the loop below copies the code, not the local
     * id, onto every line.
     */
    @Override
    public void setObjectExport(SQLiteDatabase bdConnection) {
        super.setObjectExport(bdConnection);

        // NumberUtils.toInt gives 0 for a null or non-numeric codigo, so such values are looked up
        // as id 0.
        Clientes clientes = new ClientesTabela(bdConnection).getObjeto(NumberUtils.toInt(codigo));
        // When no customer row is found the code becomes null, and that null is then copied onto
        // every line.
        codigo = clientes != null ? clientes.getCodigo() : null;
        // Converts hours to the export form, so "14:30" becomes "14h30m"; blank or null values
        // pass through unchanged.
        horac = this.getHorasExport(horac);
        horas = this.getHorasExport(horas);
        // Reads the lines of this document by its local id and replaces whatever list was held
        // before.
        dDvendaLista = new DdvendaTabela(bdConnection).getDados(null, "id_dvenda=?", new String[]{String.valueOf(id)}, false, null);
        ArrayList<Ddvenda> linhas = this.getdDvendaLista();
        // Guards against a null list; an empty list simply skips the loop.
        if (linhas != null) {
            Iterator<Ddvenda> iterator = linhas.iterator();
            while (iterator.hasNext()) {
                final Ddvenda object = iterator.next();
                // Looks up the VAT rate valid on the line's date. The VAT code is written with
                // DecimalFormat("0"), so a code of 23 or 23.0 is sent as "23". The date is
                // compared as text between inico and fim; a null start or end is replaced by
                // '0000-00-00' or '9999-99-99', which leaves the range open on that side.
                ArrayList<IvaData> ivasComunicados = new IvaDataTabela(bdConnection).getDados(null, "codigo=? AND ? BETWEEN IFNULL(inico,'0000-00-00') AND IFNULL(fim,'9999-99-99')", new String[]{new DecimalFormat("0").format(object.getIvaCodigo()), DadosApp.FORMATO_DATA_SQLITE.format(object.getDataemi())}, false, null);
                // When several rows match, the first one returned wins; when none match, the line
                // keeps the VAT value it already had.
                if (CollectionUtils.isNotEmpty(ivasComunicados)) {
                    final IvaData ivaData = ivasComunicados.get(0);
                    object.setIvaValue(ivaData.getTaxa());
                }
                // Each exported line's unidade is raised by one, so a stored value of 0 is sent as
                // 1.
                object.setUnidade(object.getUnidade() + 1);
                // Lines carry the header's resolved customer code rather than a value of their
                // own.
                object.setCodigo(this.codigo);
            }
        }
    }

    /**
     * Builds the export form of an hour string by replacing every colon with 'h' and appending
     * 'm', so "09:05" gives "09h05m".
     */
    private String getHorasExport(String str) {
        String resultado = str;
        // The blank check stops an empty value from turning into a lone "m". Null and
        // whitespace-only strings are returned as they are.
        if (StringUtils.isNotBlank(resultado)) {
            resultado = StringUtils.replace(resultado, ":", "h");
            resultado = resultado + "m";
        }
        return resultado;
    }

    /**
     * Finishes an object read from JSON before it is stored: the customer code becomes the local
     * customer id, the lines receive that id, and hours go back to "HH:MM".
     */
    @Override
    public void setObjectImport(Objeto result, SQLiteDatabase bdConnection) {
        super.setObjectImport(result, bdConnection);

        // defaultString turns a null code into "", so the lookup by the CODIGO column still runs,
        // using an empty value.
        Clientes clientes = new ClientesTabela(bdConnection).getObjeto(ClientesTabela.CODIGO, StringUtils.defaultString(codigo));
        // The local id is stored as text; when no customer matches, codigo becomes null.
        codigo = clientes != null ? String.valueOf(clientes.getId()) : null;

        // Runs after codigo is resolved so that every line gets the local id. emptyIfNull lets a
        // document without Detalhes pass through.
        Stream.of(ListUtils.emptyIfNull(this.getdDvendaLista())).forEach(object -> object.setCodigo(codigo));

        // For example "14h30m" becomes "14:30"; null stays null.
        horas = this.getHorasImport(horas);
        horac = this.getHorasImport(horac);
        // localic is the only field here that is forced from null to an empty string.
        localic = StringUtils.defaultString(localic);
    }

    /**
     * Reverses getHorasExport by replacing every 'h' with ':' and deleting every 'm' anywhere in
     * the string. StringUtils returns null for null input and "" for "". No blank check is needed,
     * because neither step can add characters.
     */
    private String getHorasImport(String str) {
        String resultado = str;
        resultado = StringUtils.replace(resultado, "h", ":");
        resultado = StringUtils.remove(resultado, "m");
        return resultado;
    }

    public void setSerie(int serie) {
        this.serie = serie;
    }

    public int getNrdoc() {
        return nrdoc;
    }

    public void setNrdoc(int nrdoc) {
        this.nrdoc = nrdoc;
    }

    public String getTipoo() {
        return tipoo;
    }

    public void setTipoo(String tipoo) {
        this.tipoo = tipoo;
    }

    public int getSerieo() {
        return serieo;
    }

    public void setSerieo(int serieo) {
        this.serieo = serieo;
    }

    public int getNrdoco() {
        return nrdoco;
    }

    public void setNrdoco(int nrdoco) {
        this.nrdoco = nrdoco;
    }

    public String getTipod() {
        return tipod;
    }

    public void setTipod(String tipod) {
        this.tipod = tipod;
    }

    public int getSeried() {
        return seried;
    }

    public void setSeried(int seried) {
        this.seried = seried;
    }

    public int getNrdocd() {
        return nrdocd;
    }

    public void setNrdocd(int nrdocd) {
        this.nrdocd = nrdocd;
    }

    public String getTipom() {
        return tipom;
    }

    public void setTipom(String tipom) {
        this.tipom = tipom;
    }

    public int getSeriem() {
        return seriem;
    }

    public void setSeriem(int seriem) {
        this.seriem = seriem;
    }

    public int getNrdocm() {
        return nrdocm;
    }

    public void setNrdocm(int nrdocm) {
        this.nrdocm = nrdocm;
    }

    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getEstadoo() {
        return estadoo;
    }

    public void setEstadoo(int estadoo) {
        this.estadoo = estadoo;
    }

    public Date getDataemi() {
        return dataemi;
    }

    public void setDataemi(Date dataemi) {
        this.dataemi = dataemi;
    }

    public Date getDatavenc() {
        return datavenc;
    }

    public void setDatavenc(Date datavenc) {
        this.datavenc = datavenc;
    }

    public String getImpress() {
        return impress;
    }

    public void setImpress(String impress) {
        this.impress = impress;
    }

    public String getNota_enc() {
        return nota_enc;
    }

    public void setNota_enc(String nota_enc) {
        this.nota_enc = nota_enc;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMorada() {
        return morada;
    }

    public void setMorada(String morada) {
        this.morada = morada;
    }

    public String getLocali() {
        return locali;
    }

    public void setLocali(String locali) {
        this.locali = locali;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getContrib() {
        return contrib;
    }

    public void setContrib(String contrib) {
        this.contrib = contrib;
    }

    public String getFpaga() {
        return fpaga;
    }

    public void setFpaga(String fpaga) {
        this.fpaga = fpaga;
    }

    public double getCheque() {
        return cheque;
    }

    public void setCheque(double cheque) {
        this.cheque = cheque;
    }

    public Date getDatach() {
        return datach;
    }

    public void setDatach(Date datach) {
        this.datach = datach;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public int getDias() {
        return dias;
    }

    public void setDias(int dias) {
        this.dias = dias;
    }

    public double getDescfp() {
        return descfp;
    }

    public void setDescfp(double descfp) {
        this.descfp = descfp;
    }

    public double getDescfpv() {
        return descfpv;
    }

    public void setDescfpv(double descfpv) {
        this.descfpv = descfpv;
    }

    public String getCcusto() {
        return ccusto;
    }

    public void setCcusto(String ccusto) {
        this.ccusto = ccusto;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public boolean isComiva() {
        return comiva;
    }

    public void setComiva(boolean comiva) {
        this.comiva = comiva;
    }

    public double getTotali() {
        return totali;
    }

    public void setTotali(double totali) {
        this.totali = totali;
    }

    public double getTotalv() {
        return totalv;
    }

    public void setTotalv(double totalv) {
        this.totalv = totalv;
    }

    public double getTotaliva() {
        return totaliva;
    }

    public void setTotaliva(double totaliva) {
        this.totaliva = totaliva;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getMoeda() {
        return moeda;
    }

    public void setMoeda(String moeda) {
        this.moeda = moeda;
    }

    public double getPago() {
        return pago;
    }

    public void setPago(double pago) {
        this.pago = pago;
    }

    public String getUnico() {
        return unico;
    }

    public void setUnico(String unico) {
        this.unico = unico;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getHashctrl() {
        return hashctrl;
    }

    public void setHashctrl(int hashctrl) {
        this.hashctrl = hashctrl;
    }

    public String getAtdoccode() {
        return atdoccode;
    }

    public void setAtdoccode(String atdoccode) {
        this.atdoccode = atdoccode;
    }

    public String getNrordemc() {
        return nrordemc;
    }

    public void setNrordemc(String nrordemc) {
        this.nrordemc = nrordemc;
    }

    public String getNrordema() {
        return nrordema;
    }

    public void setNrordema(String nrordema) {
        this.nrordema = nrordema;
    }

    public String getExpedi() {
        return expedi;
    }

    public void setExpedi(String expedi) {
        this.expedi = expedi;
    }

    public String getLocalc() {
        return localc;
    }

    public void setLocalc(String localc) {
        this.localc = localc;
    }

    public String getHoras() {
        return horas;
    }

    public void setHoras(String horas) {
        this.horas = horas;
    }

    public Date getDatac() {
        return datac;
    }

    public void setDatac(Date datac) {
        this.datac = datac;
    }

    public String getLocalic() {
        return localic;
    }

    public void setLocalic(String localic) {
        this.localic = localic;
    }

    public String getCpc() {
        return cpc;
    }

    public void setCpc(String cpc) {
        this.cpc = cpc;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getLocald() {
        return locald;
    }

    public void setLocald(String locald) {
        this.locald = locald;
    }

    public String getLocalid() {
        return localid;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    public String getCpd() {
        return cpd;
    }

    public void setCpd(String cpd) {
        this.cpd = cpd;
    }

    public String getPaisd() {
        return paisd;
    }

    public void setPaisd(String paisd) {
        this.paisd = paisd;
    }

    public String getHorac() {
        return horac;
    }

    public void setHorac(String horac) {
        this.horac = horac;
    }

    public Date getDatad() {
        return datad;
    }

    public void setDatad(Date datad) {
        this.datad = datad;
    }

    public String getViatura() {
        return viatura;
    }

    public void setViatura(String viatura) {
        this.viatura = viatura;
    }

    public double getPortes() {
        return portes;
    }

    public void setPortes(double portes) {
        this.portes = portes;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    /**
     * synced is not declared in this class, so it comes from Objeto; these overrides read and
     * write that inherited field.
     */
    @Override
    public boolean isSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;

    }

    /**
     * Sets only the local row id; every other field keeps its default.
     */
    public Dvenda(int id) {
        this.id = id;
    }

    public SerieDocumentos getSerieDocumentos() {
        return serieDocumentos;
    }

    public void setSerieDocumentos(SerieDocumentos serieDocumentos) {
        this.serieDocumentos = serieDocumentos;
    }
}
