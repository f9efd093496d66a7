/*
 * Holds a record with an id, a code, a name, a description, two extra text values and two dates
 * (fabrico, validade). Gson maps it to JSON, and the sync flag is passed to the Objeto base.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Propri extends Objeto {

    int id;

    @SerializedName("Codigo")
    String codigo;

    String nome;

    @SerializedName("Descricao")
    String descri;

    @SerializedName("Propri1")
    String propri1;

    @SerializedName("Propri2")
    String propri2;

    /**
     * Either date may be null; nothing here checks that fabrico comes before validade.
     */
    @SerializedName("Fabrico")
    Date fabrico;

    @SerializedName("Validade")
    Date validade;

    /**
     * sync goes to the Objeto constructor before any field of this class is assigned.
     */
    public Propri(int id, String codigo, String nome, String descri, String propri1, String propri2, Date fabrico, Date validade, boolean sync) {
        super(sync);
        this.id = id;
        this.codigo = codigo;
        this.nome = nome;
        this.descri = descri;
        this.propri1 = propri1;
        this.propri2 = propri2;
        this.fabrico = fabrico;
        this.validade = validade;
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

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getPropri1() {
        return propri1;
    }

    public void setPropri1(String propri1) {
        this.propri1 = propri1;
    }

    public String getPropri2() {
        return propri2;
    }

    public void setPropri2(String propri2) {
        this.propri2 = propri2;
    }

    public Date getFabrico() {
        return fabrico;
    }

    public void setFabrico(Date fabrico) {
        this.fabrico = fabrico;
    }

    public Date getValidade() {
        return validade;
    }

    public void setValidade(Date validade) {
        this.validade = validade;
    }
}
