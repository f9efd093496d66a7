/*
 * Holds a movement record that Gson maps to JSON, including tipo, a closing reference, a
 * description, a date, a document number, amounts and a balance. Import and export reshape two
 * identifiers: nrdoc, whose last five characters form a zero-padded number, and fecho, whose
 * number follows a slash. Import splits and shortens these numbers, and export pads them back to
 * five digits. An import followed by an export therefore restores a value such as "FT00012".
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class MovCaixa extends Objeto{
    @SerializedName("Tipo")
    String tipo;
    @SerializedName("TipoMovimento")
    String tipom;
    @SerializedName("Fecho")
    String fecho;
    @SerializedName("Descricao")
    String descri;
    @SerializedName("Data")
    Date data;
    @SerializedName("NumeroOrdem")
    String nrordem;
    /**
     * There is no annotation here, so under Gson's default naming this field is serialized as
     * "id".
     */
    int id;
    @SerializedName("Serie")
    int serie;
    @SerializedName("NumeroDocumento")
    String nrdoc;
    @SerializedName("Protec")
    int protec;
    @SerializedName("Total")
    double total;
    @SerializedName("Dinheiro")
    double dinheiro;
    @SerializedName("Cheque")
    double cheque;
    @SerializedName("Cartao")
    double cartao;
    @SerializedName("Troco")
    double troco;
    @SerializedName("Saldo")
    double saldo;

    /**
     * Sets every field except synced, which stays as Objeto's no-argument constructor leaves it.
     */
    public MovCaixa(String pTipo, String tipom, String pFecho, String pDescri,
                    Date pData, String pNrordem, int pId,
                    int pSerie, String pNrdoc, int pProtec,
                    double pTotal,double pDinheiro, double pCheque, double pCartao,
                    double pTroco, double pSaldo) {
        this.tipo = pTipo;
        this.tipom = tipom;
        this.fecho = pFecho;
        this.descri = pDescri;
        this.data = pData;
        this.nrordem = pNrordem;
        this.id = pId;
        this.serie = pSerie;
        this.nrdoc = pNrdoc;
        this.protec = pProtec;
        this.total = pTotal;
        this.dinheiro = pDinheiro;
        this.cheque = pCheque;
        this.cartao = pCartao;
        this.troco = pTroco;
        this.saldo = pSaldo;
    }

    public String getTipo() {
        return this.tipo;
    }

    public void setTipo(String pTipo) {
        this.tipo = pTipo;
    }

    public String getTipom() {
        return this.tipom;
    }

    public void setTipom(String pTipoMov) {
        this.tipom = pTipoMov;
    }

    public String getFecho() {
        return this.fecho;
    }

    public void setFecho(String pFecho) {
        this.fecho = pFecho;
    }

    public String getDescri() {
        return this.descri;
    }

    public void setDescri(String pDescri) {
        this.descri = pDescri;
    }

    public Date getData() {
        return this.data;
    }

    public void setData(Date pData) {
        this.data = pData;
    }

    public String getNrordem() {
        return this.nrordem;
    }

    public void setNrordem(String pNrordem) {
        this.nrordem = pNrordem;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int pId) {
        this.id = pId;
    }

    public int getSerie() {
        return this.serie;
    }

    public void setSerie(int pSerie) {
        this.serie = pSerie;
    }

    public String getNrdoc() {
        return this.nrdoc;
    }

    public void setNrdoc(String pNrdoc) {
        this.nrdoc = pNrdoc;
    }

    public int getProtec() {
        return this.protec;
    }

    public void setProtec(int pProtec) {
        this.protec = pProtec;
    }

    public double getTotal() {
        return this.total;
    }

    public void setTotal(double pTotal) {
        this.total = pTotal;
    }

    public double getDinheiro() {
        return this.dinheiro;
    }

    public void setDinheiro(double pDinheiro) {
        this.dinheiro = pDinheiro;
    }

    public double getCheque() {
        return this.cheque;
    }

    public void setCheque(double pCheque) {
        this.cheque = pCheque;
    }

    public double getCartao() {
        return this.cartao;
    }

    public void setCartao(double pCartao) {
        this.cartao = pCartao;
    }

    public double getTroco() {
        return this.troco;
    }

    public void setTroco(double pTroco) {
        this.troco = pTroco;
    }

    public double getSaldo() {
        return this.saldo;
    }

    public void setSaldo(double pSaldo) {
        this.saldo = pSaldo;
    }

    @Override
    public void setObjectImport(Objeto obj,SQLiteDatabase db){
        super.setObjectImport(obj,db);
        // StringUtils.length treats null as 0, so a null or short nrdoc skips the split. A value
        // of exactly five characters, such as "00012", is also left untouched.
        if (StringUtils.length(this.nrdoc) > 5) {
            // the last five characters are the number; separate them with a slash and strip the zero padding
            this.nrdoc = new StringBuilder(this.nrdoc).insert(this.nrdoc.length() - 5, "/").toString();
            this.nrdoc = StringUtils.replaceAll(this.nrdoc, "(?<=/)0+(?=[1-9])","");
        }
        // fecho gets the same zero stripping, so "A/0003" becomes "A/3", and a null fecho stays
        // null.
        this.fecho = StringUtils.replaceAll(this.fecho, "(?<=/)0+(?=[1-9])","");
    }

    @Override
    public void setObjectExport(SQLiteDatabase db){
        super.setObjectExport(db);
        // Unlike the fecho line below, the pattern "/.*" also consumes the slash, which removes
        // the slash added on import: "FT/12" becomes "FT00012". Without a slash nothing matches
        // and nrdoc is unchanged. A null nrdoc stays null, because StringUtils.replaceAll returns
        // null input as it is.
        this.nrdoc = StringUtils.replaceAll(this.nrdoc, "/.*",StringUtils.leftPad(StringUtils.substringAfterLast(this.nrdoc, "/"),5,'0'));
        // This keeps the slash and pads only the part after it, so "A/3" becomes "A/00003".
        // Numbers longer than five digits are not truncated.
        this.fecho = StringUtils.replaceAll(this.fecho, "(?<=/)(.*)",StringUtils.leftPad(StringUtils.substringAfterLast(this.fecho, "/"),5,'0'));
    }
}
