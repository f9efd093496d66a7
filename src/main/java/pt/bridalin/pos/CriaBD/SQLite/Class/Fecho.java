/*
 * Holds a closing record: an identifier in fecho, opening and closing dates, times and operators,
 * and a set of amounts that Gson maps to JSON under the annotated keys. On import it strips the
 * zero padding after the slash in fecho and replaces each operator value with a username found
 * through UtilizadoresTabela. On export it pads that number back to five digits and replaces each
 * username with the getNrOperador value of the matching Utilizador. Both hooks call the Objeto
 * base first and need a SQLiteDatabase for the user lookups.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.UtilizadoresTabela;

public class Fecho extends Objeto {
    @SerializedName("Fecho")
    String fecho;
    @SerializedName("DataAbertura")
    private Date dataa;
    @SerializedName("HoraAbertura")
    String horaa;
    @SerializedName("Operador")
    String opera;
    @SerializedName("DataFecho")
    private Date dataf;
    @SerializedName("HoraFecho")
    String horaf;
    @SerializedName("OperadorFecho")
    String operf;
    @SerializedName("Dinheiro")
    double dinheiro;
    @SerializedName("Sdinheiro")
    double sdinheiro;
    @SerializedName("Cheque")
    double cheque;
    @SerializedName("Cartao")
    double cartao;
    @SerializedName("Fundo")
    double fundo;
    @SerializedName("Saldo")
    double saldo;

    /**
     * Sets every field except synced, which keeps whatever Objeto's no-argument constructor
     * leaves.
     */
    public Fecho(String pFecho, Date pDataa, String pHoraa, String pOpera, Date pDataf, String pHoraf, String pOperf, double pDinheiro, double pSdinheiro, double pCheque, double pCartao, double pFundo, double pSaldo) {
        this.fecho = pFecho;
        this.dataa = pDataa;
        this.horaa = pHoraa;
        this.opera = pOpera;
        this.dataf = pDataf;
        this.horaf = pHoraf;
        this.operf = pOperf;
        this.dinheiro = pDinheiro;
        this.sdinheiro = pSdinheiro;
        this.cheque = pCheque;
        this.cartao = pCartao;
        this.fundo = pFundo;
        this.saldo = pSaldo;
    }

    /**
     * Only fecho is set here; the dates, times and operator strings stay null and the amounts stay
     * 0.
     */
    public Fecho(String fecho) {
        this.fecho = fecho;
    }

    public String getFecho() {
        return this.fecho;
    }

    public void setFecho(String pFecho) {
        this.fecho = pFecho;
    }

    public Date getDataa() {
        return this.dataa;
    }

    public void setDataa(Date pDataa) {
        this.dataa = pDataa;
    }

    public String getHoraa() {
        return this.horaa;
    }

    public void setHoraa(String pHoraa) {
        this.horaa = pHoraa;
    }

    public String getOpera() {
        return this.opera;
    }

    public void setOpera(String pOpera) {
        this.opera = pOpera;
    }

    public Date getDataf() {
        return this.dataf;
    }

    public void setDataf(Date pDataf) {
        this.dataf = pDataf;
    }

    public String getHoraf() {
        return this.horaf;
    }

    public void setHoraf(String pHoraf) {
        this.horaf = pHoraf;
    }

    public String getOperf() {
        return this.operf;
    }

    public void setOperf(String pOperf) {
        this.operf = pOperf;
    }

    public double getDinheiro() {
        return this.dinheiro;
    }

    public void setDinheiro(double pDinheiro) {
        this.dinheiro = pDinheiro;
    }

    public double getSdinheiro() {
        return this.sdinheiro;
    }

    public void setSdinheiro(double pSdinheiro) {
        this.sdinheiro = pSdinheiro;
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

    public double getFundo() {
        return this.fundo;
    }

    public void setFundo(double pFundo) {
        this.fundo = pFundo;
    }

    public double getSaldo() {
        return this.saldo;
    }

    public void setSaldo(double pSaldo) {
        this.saldo = pSaldo;
    }

    @Override
    public void setObjectImport(Objeto obj, SQLiteDatabase db) {
        super.setObjectImport(obj, db);
        // strips the zero padding of the number after the slash
        this.fecho = StringUtils.replaceAll(this.fecho, "(?<=/)(0*)(?=[1-9])","");
        // Each import call opens a fresh table helper over db.
        UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(db);
        // The stored opera value is wrapped in a Utilizador for the lookup. When no user matches,
        // opera becomes null, so an unmatched value is not carried forward.
        Utilizador utilizadorInicioTurno = utilizadoresTabela.getObjeto(new Utilizador(this.opera));
        this.opera = utilizadorInicioTurno != null ? utilizadorInicioTurno.getUsername() : null;
        // defaultString turns a null operf into "" before building the lookup object, unlike the
        // opening operator above. A missing match again yields null.
        Utilizador utilizadorFimTurno = utilizadoresTabela.getObjeto(new Utilizador(StringUtils.defaultString(this.operf)));
        this.operf = utilizadorFimTurno != null ? utilizadorFimTurno.getUsername() : null;

    }

    @Override
    public void setObjectExport(SQLiteDatabase db) {
        super.setObjectExport(db);
        // A null fecho becomes "" here, so the padding below always works on a non-null string.
        this.fecho = StringUtils.defaultString(this.fecho);
        // pads the number after the slash to five digits
        this.fecho = StringUtils.replaceAll(this.fecho, "(?<=/)(.*)",StringUtils.leftPad(StringUtils.substringAfterLast(this.fecho, "/"),5,'0'));
        UtilizadoresTabela utilizadoresTabela = new UtilizadoresTabela(db);
        // Export looks users up by the username column, the reverse of import, and writes
        // getNrOperador in place of the name. An unmatched or empty name becomes null.
        Utilizador utilizadorInicioTurno = utilizadoresTabela.getObjeto("username", StringUtils.defaultString(this.opera));
        this.opera = utilizadorInicioTurno != null ? utilizadorInicioTurno.getNrOperador() : null;
        Utilizador utilizadorFimTurno = utilizadoresTabela.getObjeto("username", StringUtils.defaultString(this.operf));
        this.operf = utilizadorFimTurno != null ? utilizadorFimTurno.getNrOperador() : null;
    }
}
