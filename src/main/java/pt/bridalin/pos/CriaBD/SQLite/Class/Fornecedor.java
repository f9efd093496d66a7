/*
 * Supplier value object with two ways to build it: the full constructor, fed with every column and
 * the sync state, and the code-only one used for lists. Gson maps the annotated fields to the
 * server's keys, and fields without @SerializedName travel under their own Java names. The postal
 * code exists twice: cp is the plain text column, while codigoPostal is the CPostal object read
 * from JSON. No constructor sets codigoPostal, so it is filled only by Gson or by setCodigoPostal.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Supplier (table fornece). Exchanged with the server as JSON; the keys follow those of Clientes
 * and the postal code comes as the CodigoPostal object, while cp keeps its own field name.
 */
public class Fornecedor extends Objeto {
    /**
     * Local row id; it has no JSON name, so Gson uses the key id, and setId assigns it.
     */
    private int id;
    @SerializedName("Nome")
    private String nome;
    @SerializedName("Morada")
    private String morada;
    @SerializedName("Locali")
    private String localidade;
    private String cp;
    @SerializedName("Telefone")
    private String telefone;
    @SerializedName("Fax")
    private String fax;
    @SerializedName("Telemovel")
    private String telem;
    private String email;
    private String pweb;
    private String login;
    private String passw;
    @SerializedName("Pais")
    private String pais;
    private String fpaga;
    @SerializedName("Moeda")
    private String moeda;
    private String expedi;
    private String ccusto;
    private String observa;
    /**
     * Sent as DataAtualizacao, while dataab below has no JSON name and keeps its Java name.
     */
    @SerializedName("DataAtualizacao")
    private Date dataac;
    private Date dataab;
    @SerializedName("Contribuinte")
    private String contrib;
    private String reg_com;
    private String conserv;
    private String cae;
    private String horario;
    private String naci;
    @SerializedName("Banco")
    private String banco;
    private String depend;
    private String nib;
    private String iban;
    private String swift;
    @SerializedName("Codigo")
    private String codigo;
    /**
     * limcre and capital are primitive doubles, so an instance built with only a code holds 0.0
     * here, never null.
     */
    private double limcre;
    private double capital;
    /**
     * Null after either constructor; it holds a value only after Gson reads CodigoPostal or
     * setCodigoPostal is called.
     */
    @SerializedName("CodigoPostal")
    private CPostal codigoPostal;

    public Fornecedor(int id, String nome, String morada, String localidade, String cp,
                      String telefone, String fax, String telem, String email, String pweb,
                      String login, String passw, String pais, String fpaga, String moeda,
                      String expedi, String ccusto, String observa, Date dataac, Date dataab,
                      String contrib, String reg_com, String conserv, String cae, String horario,
                      String naci, String banco, String depend, String nib, String iban,
                      String swift, String codigo, double limcre, double capital, boolean synced) {
        // Only the full constructor passes a sync state to Objeto; the code-only one calls
        // Objeto's no-argument constructor.
        super(synced);
        this.id = id;
        this.nome = nome;
        this.morada = morada;
        this.localidade = localidade;
        this.cp = cp;
        this.telefone = telefone;
        this.fax = fax;
        this.telem = telem;
        this.email = email;
        this.pweb = pweb;
        this.login = login;
        this.passw = passw;
        this.pais = pais;
        this.fpaga = fpaga;
        this.moeda = moeda;
        this.expedi = expedi;
        this.ccusto = ccusto;
        this.observa = observa;
        this.dataac = dataac;
        this.dataab = dataab;
        this.contrib = contrib;
        this.reg_com = reg_com;
        this.conserv = conserv;
        this.cae = cae;
        this.horario = horario;
        this.naci = naci;
        this.banco = banco;
        this.depend = depend;
        this.nib = nib;
        this.iban = iban;
        this.swift = swift;
        this.codigo = codigo;
        this.limcre = limcre;
        this.capital = capital;
    }

    /**
     * Holds only the supplier code, as read by FornecedorTabela in list mode.
     */
    public Fornecedor(String codigo) {
        // Every other field keeps its Java default, so on such an instance all getters except
        // getCodigo return null, 0 or 0.0.
        this.codigo = codigo;
    }

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getMorada() {
        return morada;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getCp() {
        return cp;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getFax() {
        return fax;
    }

    public String getTelem() {
        return telem;
    }

    public String getEmail() {
        return email;
    }

    public String getPweb() {
        return pweb;
    }

    public String getLogin() {
        return login;
    }

    public String getPassw() {
        return passw;
    }

    public String getPais() {
        return pais;
    }

    public String getFpaga() {
        return fpaga;
    }

    public String getMoeda() {
        return moeda;
    }

    public String getExpedi() {
        return expedi;
    }

    public String getCcusto() {
        return ccusto;
    }

    public String getObserva() {
        return observa;
    }

    public Date getDataac() {
        return dataac;
    }

    public Date getDataab() {
        return dataab;
    }

    public String getContrib() {
        return contrib;
    }

    public String getReg_com() {
        return reg_com;
    }

    public String getConserv() {
        return conserv;
    }

    public String getCae() {
        return cae;
    }

    public String getHorario() {
        return horario;
    }

    public String getNaci() {
        return naci;
    }

    public String getBanco() {
        return banco;
    }

    public String getDepend() {
        return depend;
    }

    public String getNib() {
        return nib;
    }

    public String getIban() {
        return iban;
    }

    public String getSwift() {
        return swift;
    }

    public String getCodigo() {
        return codigo;
    }

    public double getLimcre() {
        return limcre;
    }

    public double getCapital() {
        return capital;
    }

    public CPostal getCodigoPostal() {
        return codigoPostal;
    }

    /**
     * Replaces the postal-code object only; cp is left untouched.
     */
    public void setCodigoPostal(CPostal codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    /**
     * Lets the caller set the local id, which the full constructor otherwise takes from the row.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Changes the text postal code only; codigoPostal is left as it was.
     */
    public void setCp(String cp) {
        this.cp = cp;
    }
}
