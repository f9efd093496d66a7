/*
 * Holds one line of a sales document. Gson fills it from JSON, using the keys in its
 * @SerializedName annotations, and code can also build it through its positional constructors.
 * Alongside the plain accessors, it keeps a link to a parent Dvenda and to an Iva object, and
 * neither constructor fills them; the synced flag it reads and writes is inherited from Objeto.
 * After deserialization, setObjectImport turns server references into local ones through the open
 * SQLiteDatabase: the client code becomes the local client id, the received tax rate becomes a
 * local tax code, and the unit value drops by one. That hook should run once per imported object,
 * after the base import.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ClientesTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaDataTabela;

public class Ddvenda extends Objeto{

    public static final int IVA_4 = 23;
    public static final int IVA_3 = 13;
    public static final int IVA_2 = 6;
    public static final int IVA_1 = 0;

    private Dvenda dvenda;

    private Iva iva;

    /**
     * Tax rate received under the JSON key Iva. No constructor sets it, and within this class only
     * setObjectImport reads it, to find the matching local tax code.
     */
    @SerializedName("Iva")
    private int ivaValue;

    @SerializedName("Quantidade")
    double qt;
    @SerializedName("ValorUnitario")
    double valoru;
    @SerializedName("Desconto")
    double desconto;
    /**
     * Local tax code, kept as a double. setObjectImport overwrites it when a tax row matches
     * ivaValue; otherwise the received or constructed value stays.
     */
    @SerializedName("IvaCodigo")
    double ivaCodigo;
    @SerializedName("Irs")
    double irs;
    String ref_menu;
    @SerializedName("Descricao")
    String descri;
    String propri;
    String menu;

    @SerializedName("CodigoMotivo")
    private String motivo;

     @SerializedName("Tipo")
     String tipo;
    @SerializedName("Unico")
    private String unico;

    @SerializedName("Serie")
    int serie;
    @SerializedName("NrDoc")
    int nrdoc;
    @SerializedName("TipoO")
    String tipoo;
    @SerializedName("SerieO")
    int serieo;
    @SerializedName("NrDocO")
    int nrdoco;
    private int id;
    /**
     * Arrives as the client's code. After setObjectImport it holds the local client id as text, or
     * null when no client matches.
     */
    @SerializedName("CodigoCliente")
    String codigo;
    @SerializedName("DataEmissao")
    Date dataemi;
    @SerializedName("CodigoProduto")
    String ref;
    /**
     * Ends up one lower than the value received, because setObjectImport decrements it: JSON
     * Unidade 2 becomes 1.
     */
    @SerializedName("Unidade")
    int unidade;
    double pcusto;
    @SerializedName("ComIva")
    boolean comiva;
    @SerializedName("Descfv")
    double descfv;
    @SerializedName("Nrordem")
    String nrordem;
    double preco_menu;
    private int idDvenda;
    String caixa;

    /**
     * Assigns each column from its parameter, and the parameter order is not the field declaration
     * order, so callers must follow this signature. ivaValue, dvenda and iva stay unset.
     */
    public Ddvenda(String tipo, String unico, int serie, int nrdoc, String tipoo, int serieo, int nrdoco, int id, String codigo, Date dataemi, String ref, String propri, String descri, int unidade, double qt, double pcusto, boolean comiva, double valoru, double ivaCodigo, double irs, double desconto, double descfv, String nrordem, String menu, String ref_menu, double preco_menu, int idDvenda, String caixa, String motivo, boolean synced) {

        this.tipo = tipo;
        this.unico = unico;
        this.serie = serie;
        this.nrdoc = nrdoc;
        this.tipoo = tipoo;
        this.serieo = serieo;
        this.nrdoco = nrdoco;
        this.id = id;
        this.codigo = codigo;
        this.dataemi = dataemi;
        this.ref = ref;
        this.propri = propri;
        this.descri = descri;
        this.unidade = unidade;
        this.qt = qt;
        this.pcusto = pcusto;
        this.comiva = comiva;
        this.valoru = valoru;
        this.ivaCodigo = ivaCodigo;
        this.irs = irs;
        this.desconto = desconto;
        this.descfv = descfv;
        this.nrordem = nrordem;
        this.menu = menu;
        this.ref_menu = ref_menu;
        this.preco_menu = preco_menu;
        this.idDvenda = idDvenda;
        this.caixa = caixa;
        this.motivo = motivo;
        this.synced = synced;
    }

    /**
     * Builds a line from item values alone. Type, series, numbers, ids, client, date, unit, cost,
     * comiva, descfv, nrordem, preco_menu and caixa keep their defaults (null, 0 or false) until
     * set.
     */
    public Ddvenda(double qt, double valoru, double desconto, double ivaCodigo, double irs, String ref_menu, String descri, String propri, String menu, String motivo, boolean synced) {
        this.qt = qt;
        this.valoru = valoru;
        this.desconto = desconto;
        this.ivaCodigo = ivaCodigo;
        this.irs = irs;
        this.ref_menu = ref_menu;
        this.descri = descri;
        this.propri = propri;
        this.menu = menu;
        this.motivo = motivo;
        this.synced = synced;
    }

    public Iva getIva() {
        return iva;
    }

    public void setIva(Iva iva) {
        this.iva = iva;
    }

    /**
     * Parent document. No constructor sets it, so it is null until setDvenda is called.
     */
    public Dvenda getDvenda() {
        return dvenda;
    }


    public void setDvenda(Dvenda dvenda) {
        this.dvenda = dvenda;
    }

    public String getUnico() {
        return unico;
    }

    public void setUnico(String unico) {
        this.unico = unico;
    }


    /**
     * Returns the same flag as getComiva.
     */
    public boolean isComiva() {
        return comiva;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getIdDvenda() {
        return idDvenda;
    }

    public void setIdDvenda(int idDvenda) {
        this.idDvenda = idDvenda;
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

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Date getDataemi() {
        return dataemi;
    }

    public void setDataemi(Date dataemi) {
        this.dataemi = dataemi;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getPropri() {
        return propri;
    }

    public void setPropri(String propri) {
        this.propri = propri;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public int getUnidade() {
        return unidade;
    }

    public void setUnidade(int unidade) {
        this.unidade = unidade;
    }

    public double getQt() {
        return qt;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public double getPcusto() {
        return pcusto;
    }

    public void setPcusto(double pcusto) {
        this.pcusto = pcusto;
    }

    public boolean getComiva() {
        return comiva;
    }

    public void setComiva(boolean comiva) {
        this.comiva = comiva;
    }

    public double getValoru() {
        return valoru;
    }

    public void setValoru(double valoru) {
        this.valoru = valoru;
    }

    public double getIvaCodigo() {
        return ivaCodigo;
    }

    public void setIvaCodigo(double ivaCodigo) {
        this.ivaCodigo = ivaCodigo;
    }

    public double getIrs() {
        return irs;
    }

    public void setIrs(double irs) {
        this.irs = irs;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public double getDescfv() {
        return descfv;
    }

    public void setDescfv(double descfv) {
        this.descfv = descfv;
    }

    public String getNrordem() {
        return nrordem;
    }

    public void setNrordem(String nrordem) {
        this.nrordem = nrordem;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getRef_menu() {
        return ref_menu;
    }

    public void setRef_menu(String ref_menu) {
        this.ref_menu = ref_menu;
    }

    public double getPreco_menu() {
        return preco_menu;
    }

    public void setPreco_menu(double preco_menu) {
        this.preco_menu = preco_menu;
    }

    public String getCaixa() {
        return caixa;
    }

    public void setCaixa(String caixa) {
        this.caixa = caixa;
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

    public int getIvaValue() {
        return ivaValue;
    }

    public void setIvaValue(int ivaValue) {
        this.ivaValue = ivaValue;
    }

    /**
     * Calls the base import first, then resolves references against local tables, building a new
     * table helper on the given database for each lookup.
     */
    @Override
    public void setObjectImport(Objeto objeto, SQLiteDatabase database) {
        super.setObjectImport(objeto, database);

        // Converter codigo de cliente em id de cliente na bd local
        Clientes cliente = new ClientesTabela(database).getObjeto(ClientesTabela.CODIGO, StringUtils.defaultString(codigo));
        codigo = (cliente != null) ? String.valueOf(cliente.getId()) : null;

        // Converter taxa de iva em codigo de iva na bd local
        IvaData ivaData = new IvaDataTabela(database).getObjeto("taxa", String.valueOf(ivaValue));
        if(ivaData != null) setIvaCodigo(Double.parseDouble(ivaData.getCodigo()));

        // Nothing guards this, so a second call on the same object lowers unidade again and looks
        // up codigo while it already holds an id rather than a code.
        unidade--;
    }
}
