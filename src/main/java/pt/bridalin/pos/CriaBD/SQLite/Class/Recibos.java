/*
 * Holds one receipt record, mapped both to local SQLite tables and, through the @SerializedName
 * keys, to Gson JSON. Sync state and the import/export hooks come from Objeto, and the constructor
 * passes only the synced flag up to it. The two overrides switch the client reference between two
 * forms. While stored locally, codigo holds the client's numeric row id; setObjectExport swaps it
 * for the client's code and attaches the receipt's detail lines, and setObjectImport maps an
 * incoming client code back to the local id.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DRecibos2Tabela;

public class Recibos extends Objeto {

    private int ID;
    @SerializedName("Serie")
    private int serie;
    @SerializedName("NrDoc")
    private int nrdoc;
    @SerializedName("Situacao")
    private int situacao;
    @SerializedName("Estado")
    private int estado;
    @SerializedName("DataEmissao")
    private Date dataemi;
    @SerializedName("DataPagamento")
    private Date datap;
    private String tipod;
    private int nrdocd;
    private int seried;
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
    @SerializedName("Contribuinte")
    private String contrib;
    @SerializedName("TipoPagamento")
    private String tipopag;
    @SerializedName("Caixa")
    private transient String caixa;
    @SerializedName("CaixaPagamento")
    private int caixa_pag;
    @SerializedName("Cheque")
    private String cheque;
    private Date datach;
    @SerializedName("Banco")
    private String banco;
    @SerializedName("Agencia")
    private String agencia;
    private String obs;
    @SerializedName("Total")
    private double total;
    @SerializedName("Moeda")
    private String moeda;
    @SerializedName("Unico")
    private String unico;
    @SerializedName("NordemC")
    private String nrordemc;
    @SerializedName("NordemA")
    private String nrordema;
    @SerializedName("Hash")
    private String hash;
    @SerializedName("HashCtrl")
    private int hash_ctrl;
    @SerializedName("Detalhes")
    private ArrayList<DRecibos2> detalhes;

    /**
     * Copies each argument into its field except synced, which goes to Objeto; detalhes is not a
     * parameter.
     */
    public Recibos(int id, int serie, int nrdoc, int situacao, int estado, Date dataemi, Date datap, String tipod,
                   int nrdocd, int seried, String codigo, String nome, String morada, String locali, String cp,
                   String contrib, String tipopag, String caixa, int caixa_pag, String cheque, Date datach,
                   String banco, String agencia, String obs, double total, String moeda, String unico,
                   String nrordemc, String nrordema, String hash, int hash_ctrl, boolean synced) {
        super(synced);
        this.ID = id;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.situacao = situacao;
        this.estado = estado;
        this.dataemi = dataemi;
        this.datap = datap;
        this.tipod = tipod;
        this.nrdocd = nrdocd;
        this.seried = seried;
        this.codigo = codigo;
        this.nome = nome;
        this.morada = morada;
        this.locali = locali;
        this.cp = cp;
        this.contrib = contrib;
        this.tipopag = tipopag;
        this.caixa = caixa;
        this.caixa_pag = caixa_pag;
        this.cheque = cheque;
        this.datach = datach;
        this.banco = banco;
        this.agencia = agencia;
        this.obs = obs;
        this.total = total;
        this.moeda = moeda;
        this.unico = unico;
        this.nrordemc = nrordemc;
        this.nrordema = nrordema;
        this.hash = hash;
        this.hash_ctrl = hash_ctrl;
    }

    public int getID() {
        return ID;
    }

    /**
     * Changing the id also changes which detail rows setObjectExport loads, since that query
     * filters on getID.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSerie() {
        return serie;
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

    public Date getDataemi() {
        return dataemi;
    }

    public void setDataemi(Date dataemi) {
        this.dataemi = dataemi;
    }

    public Date getDatap() {
        return datap;
    }

    public void setDatap(Date datap) {
        this.datap = datap;
    }

    public String getTipod() {
        return tipod;
    }

    public void setTipod(String tipod) {
        this.tipod = tipod;
    }

    public int getNrdocd() {
        return nrdocd;
    }

    public void setNrdocd(int nrdocd) {
        this.nrdocd = nrdocd;
    }

    public int getSeried() {
        return seried;
    }

    public void setSeried(int seried) {
        this.seried = seried;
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

    public String getTipopag() {
        return tipopag;
    }

    public void setTipopag(String tipopag) {
        this.tipopag = tipopag;
    }

    public String getCaixa() {
        return caixa;
    }

    public void setCaixa(String caixa) {
        this.caixa = caixa;
    }

    public int getCaixa_pag() {
        return caixa_pag;
    }

    public void setCaixa_pag(int caixa_pag) {
        this.caixa_pag = caixa_pag;
    }

    public String getCheque() {
        return cheque;
    }

    public void setCheque(String cheque) {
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

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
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

    public String getUnico() {
        return unico;
    }

    public void setUnico(String unico) {
        this.unico = unico;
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

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getHash_ctrl() {
        return hash_ctrl;
    }

    public void setHash_ctrl(int hash_ctrl) {
        this.hash_ctrl = hash_ctrl;
    }

    @Override
    public void setObjectExport(SQLiteDatabase db) {
        super.setObjectExport(db);

        // A null or blank codigo is left as it is. Otherwise it must parse as an int, or
        // Integer.parseInt throws NumberFormatException. For example, "42" looks up client row 42,
        // and codigo becomes that client's code, or null if no row 42 exists.
        if (StringUtils.isNotBlank(codigo)) {
            Clientes cliente = new ClientesTabela(db)
                    .getObjeto(Integer.parseInt(codigo));
            codigo = cliente != null ? cliente.getCodigo() : null;
        }

        // Loads the DRecibos2 rows whose reciboID equals this receipt's local ID and replaces any
        // list set earlier.
        setDetalhes(new DRecibos2Tabela(db)
                .getDados(null, "reciboID=?",
                        new String[]{String.valueOf(getID())}, false, null));
    }

    @Override
    public void setObjectImport(Objeto rmt_object, SQLiteDatabase db) {
        super.setObjectImport(rmt_object, db);

        // defaultString turns a null codigo into an empty string before the lookup on the CODIGO
        // column. A match stores that client's id as text: client code "C01" held in row 7 gives
        // "7". No match stores null.
        Clientes cliente = new ClientesTabela(db)
                .getObjeto(ClientesTabela.CODIGO, StringUtils.defaultString(codigo));
        codigo = cliente != null ? String.valueOf(cliente.getId()) : null;
    }

    public ArrayList<DRecibos2> getDetalhes() {
        return detalhes;
    }

    public void setDetalhes(ArrayList<DRecibos2> detalhes) {
        this.detalhes = detalhes;
    }
}
