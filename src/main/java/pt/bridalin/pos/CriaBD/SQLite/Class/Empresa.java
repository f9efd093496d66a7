/*
 * Holds one company's identification, contact, fiscal and banking data as a record that Gson maps
 * to JSON, with @SerializedName fixing the JSON key of most fields. The long constructor fills
 * every scalar field and the synced flag inherited from Objeto, while the postal-code object is
 * attached separately through its setter. Export goes through setObjectExport, which runs the base
 * step and then forces a blank tipo to "0". The remaining methods only read or replace single
 * fields.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class Empresa extends Objeto {
    public static final int EMPRESA_ID = 1;
    /**
     * These constants equal the JSON keys given to the telefone, fax and contribuinte fields
     * below.
     */
    public static final String TELEFONE = "Telefone";
    public static final String FAX = "Fax";
    public static final String CONTRIBUINTE = "Contribuinte";
    private int id;

    /**
     * This structured postal code is kept apart from the cp string. The constructor never sets it,
     * so it stays null until setCodigoPostal is called.
     */
    private CPostal codigoPostal;
    @SerializedName("Nome")
    private String nome;
    @SerializedName("Atividade")
    private String atividade;
    @SerializedName("Morada")
    private String morada;
    /**
     * The key is the lowercase "localidade", unlike the capitalised keys around it, and it differs
     * from the field name. Gson matches keys case-sensitively, so incoming JSON must use exactly
     * this spelling.
     */
    @SerializedName("localidade")
    private String localizacao;
    @SerializedName("CodigoPostal")
    private String cp;
    @SerializedName("Email")
    private String email;
    @SerializedName("PaginaWeb")
    private String pweb;
    @SerializedName("RegistoComercial")
    private String reg_com;
    @SerializedName("Conservatoria")
    private String conserv;
    @SerializedName("Cae")
    private String cae;
    private String logo;
    @SerializedName("Tipo")
    private String tipo;
    @SerializedName("Telefone")
    String telefone;
    String telemovel;
    @SerializedName("Fax")
    private String fax;
    /**
     * This is held as an int, so the JSON "Contribuinte" value must be a whole number within int
     * range for Gson to read it.
     */
    @SerializedName("Contribuinte")
    private int contribuinte;
    @SerializedName("Banco")
    private String banco;
    @SerializedName("CodigoMotivo")
    private String codmotivo;
    @SerializedName("Capital")
    double capital;
    @SerializedName("IvaCaixa")
    private int ivacaixa;
    private String userat;
    private String passat;
    private String iban;
    private String swift;

    /**
     * Sets every field except codigoPostal. There is no explicit super call, so Objeto's
     * no-argument constructor runs first and the inherited synced flag is then assigned directly
     * from pSynced.
     */
    public Empresa(int pId, String pNome, String pAtividade, String pMorada, String pLocalizacao, String pCP, String pEmail, String pPWeb, String pRegCom, String pConserv, String pCae, String pLogo, String pTipo, String pTelefone, String pTelemovel, String pFax, int pContribuinte, String pBanco, String pCodMotivo, double pCapital, int pIVACA, String pUserAT, String pPassAT, String pIban, String pSwift, boolean pSynced) {
        this.nome = pNome;
        this.atividade = pAtividade;
        this.id = pId;
        this.morada = pMorada;
        this.localizacao = pLocalizacao;
        this.cp = pCP;
        this.email = pEmail;
        this.pweb = pPWeb;
        this.reg_com = pRegCom;
        this.conserv = pConserv;
        this.cae = pCae;
        this.logo = pLogo;
        this.tipo = pTipo;
        this.telefone = pTelefone;
        this.telemovel = pTelemovel;
        this.fax = pFax;
        this.contribuinte = pContribuinte;
        this.banco = pBanco;
        this.codmotivo = pCodMotivo;
        this.capital = pCapital;
        this.ivacaixa = pIVACA;
        this.userat = pUserAT;
        this.passat = pPassAT;
        this.iban = pIban;
        this.swift = pSwift;
        this.synced = pSynced;
    }

    @Override
    public void setObjectExport(SQLiteDatabase db) {
        super.setObjectExport(db);
        // defaultIfBlank replaces a null, empty or whitespace-only tipo with "0" and leaves any
        // other value as it is: "  " becomes "0", while "2" stays "2". It runs after the base
        // export, so it acts on whatever value that step leaves.
        this.tipo = StringUtils.defaultIfBlank(this.tipo, "0");
    }

    /**
     * Returns null unless setCodigoPostal has run, since the constructor does not fill this field.
     */
    public CPostal getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(CPostal codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getNome() {
        return this.nome;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int pId) {
        this.id = pId;
    }

    public void setNome(String pNome) {
        this.nome = pNome;
    }

    public String getAtividade() {
        return this.atividade;
    }

    public void setAtividade(String pAtividade) {
        this.atividade = pAtividade;
    }

    public String getMorada() {
        return this.morada;
    }

    public void setMorada(String pMorada) {
        this.morada = pMorada;
    }

    public String getLocalizacao() {
        return this.localizacao;
    }

    public void setLocalizacao(String pLocalizacao) {
        this.localizacao = pLocalizacao;
    }

    public String getCp() {
        return this.cp;
    }

    public void setCp(String pCP) {
        this.cp = pCP;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String pEmail) {
        this.email = pEmail;
    }

    public String getPweb() {
        return this.pweb;
    }

    public void setPweb(String pPWeb) {
        this.pweb = pPWeb;
    }

    public String getReg_com() {
        return this.reg_com;
    }

    public void setReg_com(String pRegCom) {
        this.reg_com = pRegCom;
    }

    public String getConserv() {
        return this.conserv;
    }

    public void setConserv(String pConserv) {
        this.conserv = pConserv;
    }

    public String getCae() {
        return this.cae;
    }

    public void setCae(String pCae) {
        this.cae = pCae;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setLogo(String pLogo) {
        this.logo = pLogo;
    }

    public String getTipo() {
        return this.tipo;
    }

    public void setTipo(String pTipo) {
        this.tipo = pTipo;
    }

    public String getTelefone() {
        return this.telefone;
    }

    public void setTelefone(String pTelefone) {
        this.telefone = pTelefone;
    }

    public String getTelemovel() {
        return this.telemovel;
    }

    public void setTelemovel(String pTelemovel) {
        this.telemovel = pTelemovel;
    }

    public String getFax() {
        return this.fax;
    }

    public void setFax(String pFax) {
        this.fax = pFax;
    }

    public int getContribuinte() {
        return this.contribuinte;
    }

    public void setContribuinte(int pContribuinte) {
        this.contribuinte = pContribuinte;
    }

    public String getBanco() {
        return this.banco;
    }

    public void setBanco(String pBanco) {
        this.banco = pBanco;
    }

    public String getCodmotivo() {
        return this.codmotivo;
    }

    public void setCodmotivo(String pCodMotivo) {
        this.codmotivo = pCodMotivo;
    }

    public double getCapital() {
        return this.capital;
    }

    public void setCapital(double pCapital) {
        this.capital = pCapital;
    }

    public int getIvacaixa() {
        return this.ivacaixa;
    }

    public void setIvacaixa(int pIVACA) {
        this.ivacaixa = pIVACA;
    }

    public String getUserat() {
        return this.userat;
    }

    public void setUserat(String pUserAT) {
        this.userat = pUserAT;
    }

    public String getPassat() {
        return this.passat;
    }

    public void setPassat(String pPassAT) {
        this.passat = pPassAT;
    }

    /**
     * Reads the synced flag inherited from Objeto; setSynced below writes the same field.
     */
    @Override
    public boolean isSynced() {
        return this.synced;
    }

    @Override
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getIban() {
        return this.iban;
    }

    public void setIban(String pIban) {
        this.iban = pIban;
    }

    public String getSwift() {
        return this.swift;
    }

    public void setSwift(String pSwift) {
        this.swift = pSwift;
    }
}
