package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * VAT rate (taxa) of a VAT code for a period (table ivadata). A null start or end date means the
 * period is open on that side. Comes from the server inside Iva ("DadosIva").
 */
public class IvaData extends Objeto {
    private int id;
    @SerializedName("Codigo")
    private String codigo;
    @SerializedName("Inicio")
    private Date inicio;
    @SerializedName("Fim")
    private Date fim;
    @SerializedName("Taxa")
    private int taxa;

    public IvaData(int id, String codigo, Date inicio, Date fim, int taxa) {
        this.id = id;
        this.codigo = codigo;
        this.inicio = inicio;
        this.fim = fim;
        this.taxa = taxa;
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

    public Date getInicio() {
        return inicio;
    }

    public Date getFim() {
        return fim;
    }

    public int getTaxa() {
        return taxa;
    }
}
