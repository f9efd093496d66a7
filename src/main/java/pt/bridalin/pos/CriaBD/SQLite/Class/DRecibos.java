/*
 * Receipt record linked to a Dvenda row by dvendaID and to a customer by id_cliente. JSON-only
 * fields are filled from those two rows on export. setObjectImport runs the parent import and
 * marks the record as type REC. setObjectExport loads both rows from the given database, copies
 * the customer's address and tax data, and turns totalFac into the remaining balance. It then
 * picks the payment type and estado from that balance and replaces detalhes with a single entry.
 * The balance is changed in place, so each further export subtracts valor again.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.DvendaTabela;

public class DRecibos extends Objeto {

    /**
     * setObjectExport does not touch this field; its local dvenda variable shadows it, so only
     * getDvenda and setDvenda use it.
     */
    private Dvenda dvenda;
    @SerializedName("Serie")
    private int serie;
    @SerializedName("NrDoc")
    private int nrdoc;
    /**
     * fatura has no JSON key and is separate from nrFat, which carries the NumeroFatura key.
     */
    private String fatura;
    @SerializedName("Prestacao")
    private int prestacao;
    private String tipo;
    @SerializedName("DataEmissao")
    private Date dataemi;
    @SerializedName("NordemC")
    private String nrordem;
    @SerializedName("Valor")
    private double valor;
    @SerializedName("Total")
    private double totalFac;
    /**
     * The customer id is stored as a string. setObjectExport parses it as an int and uses -1 when
     * it is null or blank. A non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private String id_cliente;
    @SerializedName("NumeroFatura")
    private String nrFat;
    @SerializedName("CodigoPostal")
    private String codigoPostal;
    @SerializedName("Contribuinte")
    private String nif;
    @SerializedName("Localidade")
    private String locali;
    @SerializedName("Morada")
    private String morada;
    @SerializedName("Nome")
    private String nome;
    @SerializedName("TipoPagamento")
    private String tipoPag;
    @SerializedName("CodigoCliente")
    private String codigoCliente;
    @SerializedName("Detalhes")
    private ArrayList<DetalhesRecibo> detalhes;
    @SerializedName("Estado")
    private int estado;
    /**
     * Key of the Dvenda row that setObjectExport loads; it has no JSON key of its own.
     */
    private int dvendaID;

    private long id;

    /**
     * Sets the inherited synced field directly rather than through the Objeto constructor. nrFat,
     * nome, codigoCliente, detalhes, estado and the other JSON-only fields stay unset until
     * setters or export fill them.
     */
    public DRecibos(String tipo, int serie, int nrdoc, String fatura, Date dataemi, int prestacao, double valor, double totalFac, String nrordem, String id_cliente, int dvendaID, boolean synced, long id) {
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.fatura = fatura;
        this.prestacao = prestacao;
        this.tipo = tipo;
        this.dataemi = dataemi;
        this.nrordem = nrordem;
        this.valor = valor;
        this.totalFac = totalFac;
        this.id_cliente = id_cliente;
        this.dvendaID = dvendaID;
        this.synced = synced;
        this.id = id;
    }

    public DRecibos() {
    }

    public Dvenda getDvenda() {
        return dvenda;
    }

    public void setDvenda(Dvenda dvenda) {
        this.dvenda = dvenda;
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

    public String getFatura() {
        return fatura;
    }

    public void setFatura(String fatura) {
        this.fatura = fatura;
    }

    public int getPrestacao() {
        return prestacao;
    }

    public void setPrestacao(int prestacao) {
        this.prestacao = prestacao;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Date getDataemi() {
        return dataemi;
    }

    public void setDataemi(Date dataemi) {
        this.dataemi = dataemi;
    }

    public String getNrordem() {
        return nrordem;
    }

    public void setNrordem(String nrordem) {
        this.nrordem = nrordem;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public double getTotalFac() {
        return totalFac;
    }

    public void setTotalFac(double totalFac) {
        this.totalFac = totalFac;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public int getDvendaID() {
        return dvendaID;
    }

    public void setDvendaID(int dvendaID) {
        this.dvendaID = dvendaID;
    }

    @Override
    public boolean isSynced() {
        return synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getNrFat() {
        return nrFat;
    }

    public void setNrFat(String nrFat) {
        this.nrFat = nrFat;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getNif() {
        return nif;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public String getLocali() {
        return locali;
    }

    public void setLocali(String locali) {
        this.locali = locali;
    }

    public String getMorada() {
        return morada;
    }

    public void setMorada(String morada) {
        this.morada = morada;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipoPag() {
        return tipoPag;
    }

    public void setTipoPag(String tipoPag) {
        this.tipoPag = tipoPag;
    }

    /**
     * The parent runs first, so REC replaces whatever tipo the parent or the incoming data left.
     */
    @Override
    public void setObjectImport(Objeto o, SQLiteDatabase realm) {
        super.setObjectImport(o, realm);
        setTipo("REC");
    }

    @Override
    public void setObjectExport(SQLiteDatabase realm) {


        // Reads cheque, nrdoc, serie and tipo from the loaded row further down.
        Dvenda dvenda = new DvendaTabela(realm).getObjeto(getDvendaID());

        // Example: id_cliente "12" looks up customer 12, and a blank id_cliente looks up -1. When
        // no customer is returned, the five customer-derived fields keep their earlier values.
        Clientes cliente = new ClientesTabela(realm).getObjeto(new Clientes(Integer.parseInt(StringUtils.defaultIfBlank(getId_cliente(), "-1"))));
        if (cliente != null) {
            // cp goes into codigoPostal (JSON CodigoPostal) and contrib into nif (JSON
            // Contribuinte). The customer's nome is not copied.
            setCodigoCliente(cliente.getCodigo());
            setCodigoPostal(cliente.getCp());
            setNif(cliente.getContrib());
            setLocali(cliente.getLocali());
            setMorada(cliente.getMorada());
        }

        // This updates totalFac in place, so the lines after it use the remaining balance directly.
        // For example, with total 100 and valor 30, totalFac becomes 70, the check uses 70, and
        // the detail records 70.
        setTotalFac(getTotalFac() - getValor());
        // CH when the sale's cheque value is above zero; zero or a negative value gives NU.
        setTipoPag(dvenda.getCheque() > 0 ? "CH" : "NU");
        // Uses the balance just computed. Total 100 and valor 100 leave 0, giving estado 1. A
        // payment of 120 leaves -20, which also gives 1. Only a positive remainder gives 2.
        setEstado(getTotalFac() > 0 ? 2 : 1);
        // A new list is built on each export, replacing any detalhes set earlier. Its single entry
        // mixes this receipt's nrdoc, serie and nrordem with the sale's nrdoc, serie and tipo.
        ArrayList<DetalhesRecibo> aux = new ArrayList<>();
        aux.add(new DetalhesRecibo(getDataemi(), getNrdoc(), dvenda.getNrdoc(), getNrordem(), getPrestacao(), getSerie(), dvenda.getSerie(), dvenda.getTipo(), getTotalFac()));
        setDetalhes(aux);
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public ArrayList<DetalhesRecibo> getDetalhes() {
        return detalhes;
    }

    public void setDetalhes(ArrayList<DetalhesRecibo> detalhes) {
        this.detalhes = detalhes;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    /**
     * Local row id as a long, with no JSON key.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
