/*
 * Holds one customer record that is read and written as JSON through Gson's @SerializedName keys
 * and used as an Objeto in the sync code. The inherited hooks change it in place. setObjectImport
 * moves the price table number down by one and turns an empty tax number into null.
 * setObjectExport moves the table number back up. synchronize runs the parent merge and then takes
 * the incoming codigo when this record has none. Everything else is getters, setters and
 * constructors that only copy values.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;

public class Clientes extends Objeto {

    public static final String TELEFONE = "Telefone";
    public static final String TELEMOVEL = "Telemovel";
    public static final String FAX = "Fax";
    public static final String NUMERO_CARTAO = "NumeroCartao";
    int id;

    @SerializedName("Codigo")
    String codigo;
    @SerializedName("Nome")
    String nome;
    @SerializedName("Contribuinte")
    String contrib;
    @SerializedName("Morada")
    String morada;
    @SerializedName("Locali")
    String locali;
    String cp;
    @SerializedName("Filial")
    String filial;
    @SerializedName("Telefone")
    String telefone;
    @SerializedName("Telemovel")
    String telem;
    @SerializedName("Fax")
    String fax;
    @SerializedName("NumeroCartao")
    String nr_cartao;
    @SerializedName("Pais")
    String pais;
    int irs;
    /**
     * The JSON key Tabela maps to pvp. The import and export hooks move it by one in opposite
     * directions, so the stored value and the JSON value differ by one.
     */
    @SerializedName("Tabela")
    int pvp;
    @SerializedName("Estrang")
    int isencao;
    @SerializedName("DataAtualizacao")
    Date dataac;

    /**
     * Returns the CPostal object mapped from CodigoPostal, which is separate from the plain cp
     * string. Neither value is derived from the other anywhere in this class.
     */
    public CPostal getCodigoPostal() {
        return codigoPostal;
    }

    @SerializedName("CodigoPostal")
    CPostal codigoPostal;

    public void setCodigoPostal(CPostal codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    @SerializedName("Desconto")
    double desconto;
    String email;
    int autorizacao;
    @SerializedName("Ativo")
    int activo;
    String obs;

    /**
     * Runs the parent merge first and only then checks codigo, so a value set by super is kept. If
     * codigo is null or empty, it is copied from o, and o must then be a Clientes or the cast
     * throws ClassCastException. A non-empty codigo is never overwritten, even when o's differs.
     */
    @Override
    public void synchronize(Objeto o, Tabela tabela, SQLiteDatabase realm) throws IOException {
        super.synchronize(o, tabela, realm);
        if (TextUtils.isEmpty(getCodigo())) {
            setCodigo(((Clientes) o).getCodigo());
        }
    }

    /**
     * Sets only id and leaves every other field at its default. DRecibos.setObjectExport passes
     * such an object to ClientesTabela.getObjeto as a lookup key.
     */
    public Clientes(int id) {
        this.id = id;
    }

    /**
     * obs stays null here, and synced goes to the Objeto constructor. id sits between irs and pvp
     * among four int parameters, so the compiler cannot catch two of those ints passed in the
     * wrong order.
     */
    public Clientes(String nome, String contrib, String morada, String locali, String cp, String filial, String telefone, String telem, String fax, String nr_cartao, String pais, String codigo, int irs, int id, int pvp, int isencao, Date dataac, boolean synced, CPostal codigoPostal, double desconto, String email, int autorizacao, int activo) {
        super(synced);
        this.id = id;
        this.codigo = codigo;
        this.nome = nome;
        this.contrib = contrib;
        this.morada = morada;
        this.locali = locali;
        this.cp = cp;
        this.filial = filial;
        this.telefone = telefone;
        this.telem = telem;
        this.fax = fax;
        this.nr_cartao = nr_cartao;
        this.pais = pais;
        this.irs = irs;
        this.pvp = pvp;
        this.isencao = isencao;
        this.dataac = dataac;
        this.codigoPostal = codigoPostal;
        this.desconto = desconto;
        this.email = email;
        this.autorizacao = autorizacao;
        this.activo = activo;
    }

    /**
     * Same as the constructor above, with obs passed just before activo.
     */
    public Clientes(String nome, String contrib, String morada, String locali, String cp, String filial, String telefone, String telem, String fax, String nr_cartao, String pais, String codigo, int irs, int id, int pvp, int isencao, Date dataac, boolean synced, CPostal codigoPostal, double desconto, String email, int autorizacao, String obs, int activo) {
        super(synced);
        this.id = id;
        this.codigo = codigo;
        this.nome = nome;
        this.contrib = contrib;
        this.morada = morada;
        this.locali = locali;
        this.cp = cp;
        this.filial = filial;
        this.telefone = telefone;
        this.telem = telem;
        this.fax = fax;
        this.nr_cartao = nr_cartao;
        this.pais = pais;
        this.irs = irs;
        this.pvp = pvp;
        this.isencao = isencao;
        this.dataac = dataac;
        this.codigoPostal = codigoPostal;
        this.desconto = desconto;
        this.email = email;
        this.autorizacao = autorizacao;
        this.obs = obs;
        this.activo = activo;
    }

    /**
     * Each call subtracts one from pvp, so incoming Tabela 2 is kept as pvp 1, and a second call
     * on the same object would make it 0. contrib that is null, empty or only whitespace becomes
     * null, for example "  " becomes null.
     */
    @Override
    public void setObjectImport(Objeto o, SQLiteDatabase realm) {
        setPvp(getPvp() - 1);
        contrib = StringUtils.defaultIfBlank(contrib, null);
    }

    /**
     * Leaves every field at its default value, for Gson or for callers that fill the record
     * through setters.
     */
    public Clientes() {
    }

    /**
     * Adds one to pvp on this object, undoing the import shift, so pvp 1 goes out as Tabela 2.
     * Each call adds one more, and a contrib set to null on import stays null.
     */
    @Override
    public void setObjectExport(SQLiteDatabase realm) {
        setPvp(getPvp() + 1);
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getContrib() {
        return contrib;
    }

    public void setContrib(String contrib) {
        this.contrib = contrib;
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

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getTelem() {
        return telem;
    }

    public void setTelem(String telem) {
        this.telem = telem;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getNr_cartao() {
        return nr_cartao;
    }

    public void setNr_cartao(String nr_cartao) {
        this.nr_cartao = nr_cartao;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public int getIrs() {
        return irs;
    }

    public void setIrs(int irs) {
        this.irs = irs;
    }

    public int getPvp() {
        return pvp;
    }

    public void setPvp(int pvp) {
        this.pvp = pvp;
    }

    public int getIsencao() {
        return isencao;
    }

    public void setIsencao(int isencao) {
        this.isencao = isencao;
    }

    public Date getDataac() {
        return dataac;
    }

    public void setDataac(Date dataac) {
        this.dataac = dataac;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(int autorizacao) {
        this.autorizacao = autorizacao;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public String getObs() {
        return obs;
    }

    /**
     * obs is set only here or by the 24-argument constructor.
     */
    public void setObs(String obs) {
        this.obs = obs;
    }


}
