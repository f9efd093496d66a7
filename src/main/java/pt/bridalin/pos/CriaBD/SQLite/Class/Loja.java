/*
 * Holds a loja record (id, codigo, localizacao and descricao, plus the synced flag) that Gson maps
 * to JSON. Android can also pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor form a pair that must write and read the same fields in the same order.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Loja extends Objeto implements Parcelable {
    private int id;
    @SerializedName("Codigo")
    private String codigo;
    @SerializedName("Localizacao")
    String localizacao;
    @SerializedName("Descricao")
    String descricao;


    public Loja(int id, String codigo, String localizacao, String descricao, boolean synced) {
        super(synced);
        this.id = id;
        this.codigo = codigo;
        this.localizacao = localizacao;
        this.descricao = descricao;
    }

    public Loja(String codigo, String descricao, boolean synced) {
        super(synced);
        this.codigo = codigo;
        this.descricao = descricao;
    }

    /**
     * Builds an instance from the code alone: id stays 0, the other strings stay null, and synced
     * is left to Objeto's no-argument constructor.
     */
    public Loja(String codigo) {
        this.codigo = codigo;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int id, three strings, then one byte
     * for synced, where any nonzero byte means true. Adding a field means changing both methods
     * together.
     */
    protected Loja(Parcel in) {
        this.id = in.readInt();
        this.codigo = in.readString();
        this.localizacao = in.readString();
        this.descricao = in.readString();
        this.synced = in.readByte() != 0;
    }

    /**
     * Android uses this CREATOR to rebuild Loja objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Loja> CREATOR = new Creator<Loja>() {
        @Override
        public Loja createFromParcel(Parcel in) {
            return new Loja(in);
        }

        @Override
        public Loja[] newArray(int size) {
            return new Loja[size];
        }
    };

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getLocalizacao() {
        return this.localizacao;
    }

    public void setLocalizacao(String pLocalizacao) {
        this.localizacao = pLocalizacao;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.codigo);
        dest.writeString(this.localizacao);
        dest.writeString(this.descricao);
        dest.writeByte((byte) (this.synced ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
