/*
 * Holds one sales document header with its detail lines and converts it between the local SQLite
 * form and the JSON form named by the Gson @SerializedName keys. setObjectExport runs the base
 * step first. It then swaps the local client id in codigo for the client's own code and rewrites
 * both hour fields from "09:45" style to "09h45m" style. Finally it reloads this document's detail
 * lines by id and sets each line's tax rate, unit and client code. setObjectImport runs the
 * reverse: it turns the client code back into a local id, copies it to every line and restores the
 * hour text. Because codigo changes meaning in each direction, each call expects it in the form
 * the opposite call leaves behind.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DdvendarTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaDataTabela;
import pt.bridalin.pos.DadosApp;

/**
 * The synced flag used by the constructors and by isSynced/setSynced is inherited from Objeto, and
 * both conversion methods call the Objeto version before their own steps.
 */
public class Dvendar extends Objeto {
    public static final String SEPARADOR = "#";
    /**
     * Server-side id, serialized as "Id". It is kept apart from the local id below, which is
     * serialized as "id_interno".
     */
    @SerializedName(value = "Id")
    private long idServidor;
    /**
     * setObjectExport replaces this list with the rows read for this document's id.
     * setObjectImport only walks it and tolerates null.
     */
    @SerializedName(value = "Detalhes")
    private ArrayList<Ddvendar> dDvendarLista;
    @SerializedName(value = "id_interno")
    private int id;
    @SerializedName(value = "Tipo")
    private String tipo;
    @SerializedName(value = "Serie")
    private int serie;
    @SerializedName(value = "NrDoc")
    private int nrdoc;
    private String tipoo;
    private int serieo;
    private int nrdoco;
    @SerializedName(value = "TipoD")
    private String tipod;
    @SerializedName(value = "SerieD")
    private int seried;
    @SerializedName(value = "NrDocD")
    private int nrdocd;
    private String tipom;
    private int seriem;
    private int nrdocm;
    @SerializedName(value = "Situacao")
    private int situacao;
    @SerializedName(value = "Estado")
    private int estado;
    private int estadoo;
    @SerializedName(value = "DataEmissao")
    private Date dataemi;
    @SerializedName(value = "DataVencimento")
    private Date datavenc;
    private String impress;
    private String nota_enc;
    /**
     * Holds the local client id as text before export and the client's code after it;
     * setObjectImport converts the other way. Either conversion leaves null when no client
     * matches.
     */
    @SerializedName(value = "CodigoCliente")
    private String codigo;
    @SerializedName(value = "Nome")
    private String nome;
    @SerializedName(value = "Morada")
    private String morada;
    @SerializedName(value = "Localidade")
    private String locali;
    @SerializedName(value = "CodigoPostal")
    private String cp;
    @SerializedName(value = "Nif")
    private String contrib;
    private String fpaga;
    @SerializedName(value = "Cheque")
    private double cheque;
    private Date datach;
    private String banco;
    private String agencia;
    private int dias;
    @SerializedName(value = "Descfp")
    private double descfp;
    @SerializedName(value = "Descfpv")
    private double descfpv;
    private String ccusto;
    private String obs;
    @SerializedName(value = "ComIva")
    private boolean comiva;
    @SerializedName(value = "TotalI")
    private double totali;
    private double totalv;
    @SerializedName(value = "TotalIva")
    private double totaliva;
    @SerializedName(value = "Moeda")
    private String moeda;
    @SerializedName(value = "Pago")
    private double pago;
    @SerializedName(value = "Unico")
    private String unico;
    @SerializedName(value = "Hash")
    private String hash;
    @SerializedName(value = "HashControl")
    private int hashctrl;
    @SerializedName(value = "AtDocCode")
    private String atdoccode;
    @SerializedName(value = "NrOrdemC")
    private String nrordemc;
    @SerializedName(value = "NrOrdemA")
    private String nrordema;
    @SerializedName(value = "NrOrdemE")
    private String nrordeme;
    private String expedi;
    @SerializedName(value = "LocalC")
    private String localc;
    /**
     * Converted by getHorasExport and getHorasImport between a colon form such as "09:45" and an
     * "09h45m" form. horac follows the same rule.
     */
    @SerializedName(value = "Horas")
    private String horas;
    @SerializedName(value = "DataC")
    private Date datac;
    @SerializedName(value = "LocaliC")
    private String localic;
    @SerializedName(value = "Cpc")
    private String cpc;
    @SerializedName(value = "Pais")
    private String pais;
    @SerializedName(value = "Locald")
    private String locald;
    @SerializedName(value = "LocaliD")
    private String localid;
    @SerializedName(value = "Cpd")
    private String cpd;
    @SerializedName(value = "PaisD")
    private String paisd;
    @SerializedName(value = "HoraC")
    private String horac;
    @SerializedName(value = "DataD")
    private Date datad;
    @SerializedName(value = "Viatura")
    private String viatura;
    @SerializedName(value = "Portes")
    private double portes;
    private String motivo;
    @SerializedName(value = "Tabela")
    private int tabela;
    @SerializedName(value = "Loja")
    private String loja;
    private CPostal codigoPostal;
    private Clientes cliente;
    private String table;
    /**
     * Serialized as "Lserie". None of the constructors set it, so it is null until
     * setSerieDocumentos is called.
     */
    @SerializedName(value = "Lserie")
    private SerieDocumentos serieDocumentos;
    @SerializedName(value = "TotalIrs")
    private double totalIrs;
    @SerializedName(value = "TotalDesconto")
    private double totalDesconto;
    @SerializedName(value = "Total")
    private double total;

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

    /**
     * Fills every plain field from explicit values. The argument order is not the field order:
     * totalirs comes before totali, and totaldesconto and total come after totaliva, so positional
     * callers must follow this list. idServidor, dDvendarLista, codigoPostal, cliente, table and
     * serieDocumentos keep their defaults.
     */
    public Dvendar(int id, String tipo, int serie, int nrdoc, String tipoo, int serieo, int nrdoco, String tipod, int seried, int nrdocd, String tipom, int seriem, int nrdocm, int situacao, int estado, int estadoo, Date dataemi, Date datavenc, String impress, String nota_enc, String codigo, String nome, String morada, String locali, String cp, String contrib, String fpaga, double cheque, Date datach, String banco, String agencia, int dias, double descfp, double descfpv, String ccusto, String obs, boolean comiva, double totalirs, double totali, double totalv, double totaliva, double totaldesconto, double total, String moeda, double pago, String unico, String hash, int hashctrl, String atdoccode, String nrordemc, String nrordema, String nrordeme, String expedi, String localc, String horas, Date datac, String localic, String cpc, String pais, String locald, String localid, String cpd, String paisd, String horac, Date datad, String viatura, double portes, String motivo, int tabela, String loja, boolean synced) {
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
        this.totalIrs = totalirs;
        this.totali = totali;
        this.totalv = totalv;
        this.totaliva = totaliva;
        this.totalDesconto = totaldesconto;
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
        this.tabela = tabela;
        this.loja = loja;
        this.synced = synced;
    }

    // The last flag is ignored; the document always starts unsynced
    public Dvendar(String tipo, int serie, int nrdoc, String nrordeme, String nome, String morada, String codigopostal, CPostal codpostal, String contrib, Clientes cliente, Date dataemi, double total, double totalIrs, double totaldesconto, double descfpv, double descfp, String moeda, double cheque, double pago, String hash, String motivo, int situacao, boolean flag) {
        // Delegates to the next constructor with null for horas, datac, horac, datad, viatura,
        // localc and locald. A document built this way therefore has those hour, date, vehicle and
        // place fields empty.
        this(tipo, serie, nrdoc, nrordeme, nome, morada, codigopostal, codpostal, contrib, cliente, dataemi, total, totalIrs, totaldesconto, descfpv, descfp, moeda, cheque, pago, hash, null, null, null, null, null, null, null, motivo, situacao, false);
    }

    /**
     * Sets the type, series and number, customer data, totals, payments, hash and the hour and
     * place fields. cp receives the postal-code text and codigoPostal the CPostal object. id stays
     * 0 until setId is called, which matters because setObjectExport loads detail lines by id.
     */
    public Dvendar(String tipo, int serie, int nrdoc, String nrordeme, String nome, String morada, String codigopostal, CPostal codpostal, String contrib, Clientes cliente, Date dataemi, double total, double totalIrs, double totaldesconto, double descfpv, double descfp, String moeda, double cheque, double pago, String hash, String horas, Date datac, String horac, Date datad, String viatura, String localc, String locald, String motivo, int situacao, boolean synced) {
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.nrordeme = nrordeme;
        this.nome = nome;
        this.morada = morada;
        this.cp = codigopostal;
        this.codigoPostal = codpostal;
        this.contrib = contrib;
        this.cliente = cliente;
        this.dataemi = dataemi;
        this.total = total;
        this.totalIrs = totalIrs;
        this.totalDesconto = totaldesconto;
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
     * Totals-only instance; every other field keeps its default of null, 0 or false.
     */
    public Dvendar(double total, double totalDesconto, double totalIrs, boolean synced) {
        this.total = total;
        this.totalDesconto = totalDesconto;
        this.totalIrs = totalIrs;
        this.synced = synced;
    }

    /**
     * Sets only the type, series and number; id stays 0.
     */
    public Dvendar(String tipo, int serie, int nrdoc) {
        this.tipo = tipo;
        this.serie = serie;
        this.nrdoc = nrdoc;
    }

    public Dvendar() {
    }

    /**
     * Sets only the local id, the value setObjectExport filters detail rows on.
     */
    public Dvendar(int id) {
        this.id = id;
    }

    public double getTotalIrs() {
        return totalIrs;
    }

    public void setTotalIrs(double totalIrs) {
        this.totalIrs = totalIrs;
    }

    /**
     * Returns the stored list itself, so changes through it affect this document. It is null until
     * set, deserialized or loaded by setObjectExport.
     */
    public ArrayList<Ddvendar> getdDvendarLista() {
        return dDvendarLista;
    }

    public void setdDvendarLista(ArrayList<Ddvendar> dDvendarLista) {
        this.dDvendarLista = dDvendarLista;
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

    /**
     * No constructor or conversion method here fills this field; only setTable sets it.
     */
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

    public void setSerie(int serie) {
        this.serie = serie;
    }

    @Override
    public void setObjectExport(SQLiteDatabase db) {
        // The base export runs before codigo and the detail list are rewritten.
        super.setObjectExport(db);

        // Get codigo objecto
        Clientes cl = new ClientesTabela(db).getObjeto(NumberUtils.toInt(codigo));
        // NumberUtils.toInt yields 0 for a null or non-numeric codigo, so such a value looks up
        // client id 0. When no client is returned, codigo becomes null, and that null is what the
        // detail lines receive below.
        codigo = cl != null ? cl.getCodigo() : null;

        // Format horas
        horac = getHorasExport(horac);
        // As with horac just above, "09:45" becomes "09h45m", while null or blank text passes
        // through unchanged.
        horas = getHorasExport(horas);

        // Dados Detalhes
        dDvendarLista = new DdvendarTabela(db).getDados(null, "id_dvenda=?", new String[]{String.valueOf(id)}, false, null);
        // The query above has just replaced the list, discarding any lines set earlier. The null
        // check lets a null query result skip the loop.
        ArrayList<Ddvendar> ddvenda = getdDvendarLista();
        if (ddvenda != null) {
            for (Ddvendar ddvenda1 : ddvenda) {
                // Pattern "0" writes the tax code with no decimal part, rounding any fraction, so
                // a code such as 23.0 is sent as "23".
                DecimalFormat df = new DecimalFormat("0");
                // Selects the tax rows for this code whose validity period contains the line's
                // emission date, formatted by FORMATO_DATA_SQLITE. A null inico or fim is replaced
                // by the lowest or highest date-shaped text, which leaves that side of the period
                // open.
                ArrayList<IvaData> impostos = new IvaDataTabela(db).getDados(null, "codigo=? AND ? BETWEEN IFNULL("
                        + "inico" + ",'0000-00-00') AND IFNULL(" + "fim" + ",'9999-99-99')", new String[]{df.format(ddvenda1.getIvaCodigo()), DadosApp.FORMATO_DATA_SQLITE.format(ddvenda1.getDataemi())}, false, null);
                // When no period matches, the line keeps the IvaValue it already had. When several
                // match, the first row returned is used.
                if (CollectionUtils.isNotEmpty(impostos)) {
                    ddvenda1.setIvaValue(impostos.get(0).getTaxa());
                }
                // Each exported line carries a unidade one higher than the stored value, e.g. 0 is
                // sent as 1.
                ddvenda1.setUnidade(ddvenda1.getUnidade() + 1);
                // Receives the client code resolved above, which is why codigo is converted before
                // this loop runs.
                ddvenda1.setCodigo(codigo);
            }
        }
    }

    /**
     * Replaces every ":" with "h" and appends "m", so "09:45" gives "09h45m" and "9" gives "9m".
     * Null, empty and whitespace-only text is returned as is.
     */
    private String getHorasExport(String horas) {
        return StringUtils.isNotBlank(horas) ? StringUtils.replace(horas, ":", "h") + "m" : horas;
    }

    @Override
    public void setObjectImport(Objeto obj, SQLiteDatabase db) {
        // The base import runs first; only then is the client code turned back into a local id.
        super.setObjectImport(obj, db);

        // Cliente
        Clientes cl = new ClientesTabela(db).getObjeto(ClientesTabela.CODIGO, StringUtils.defaultString(codigo));
        // defaultString sends "" rather than null to the lookup. A code found with local id 12
        // leaves "12", and no match leaves null. The next step copies this value to every detail
        // line, and emptyIfNull makes a missing list a no-op.
        codigo = cl != null ? String.valueOf(cl.getId()) : null;

        // Detalhes
        Stream.of(ListUtils.emptyIfNull(getdDvendarLista())).forEach(ddvendar -> ddvendar.setCodigo(codigo));

        // Horas
        horas = getHorasImport(horas);
        // getHorasImport reverses the export format for both hour fields, horas on the line above
        // included, so "09h45m" becomes "09:45".
        horac = getHorasImport(horac);
        // Null becomes an empty string; any other value is unchanged.
        localic = StringUtils.defaultString(localic);
    }

    /**
     * Every "h" becomes ":" and every "m" is removed anywhere in the text, so "09h45m" gives
     * "09:45". Both StringUtils calls pass null through, so null stays null, and text without h or
     * m is unchanged.
     */
    private String getHorasImport(String horas) {
        return StringUtils.remove(StringUtils.replace(horas, "h", ":"), "m");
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

    @Override
    public boolean isSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public SerieDocumentos getSerieDocumentos() {
        return serieDocumentos;
    }

    public void setSerieDocumentos(SerieDocumentos serieDocumentos) {
        this.serieDocumentos = serieDocumentos;
    }

    /**
     * Server id, distinct from getId's local id, which is the one export queries detail lines by.
     */
    public long getIdServidor() {
        return idServidor;
    }

    public void setIdServidor(long idServidor) {
        this.idServidor = idServidor;
    }

    public int getTabela() {
        return tabela;
    }

    public void setTabela(int tabela) {
        this.tabela = tabela;
    }

    public String getLoja() {
        return loja;
    }

    public void setLoja(String loja) {
        this.loja = loja;
    }
}
