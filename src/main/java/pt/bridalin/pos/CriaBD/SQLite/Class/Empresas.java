package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Company of the general database (table empresas): each one has its own database. Passed
 * between activities as a Parcel.
 */
public class Empresas extends Objeto implements Parcelable {
    private int id;
    private String codigo;
    private String nome;

    public Empresas(int id, String codigo, String nome) {
        this.id = id;
        this.codigo = codigo;
        this.nome = nome;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: id, codigo, nome, synced.
     */
    protected Empresas(Parcel in) {
        this.id = in.readInt();
        this.codigo = in.readString();
        this.nome = in.readString();
        this.synced = in.readByte() != 0;
    }

    public static final Creator<Empresas> CREATOR = new Creator<Empresas>() {
        @Override
        public Empresas createFromParcel(Parcel in) {
            return new Empresas(in);
        }

        @Override
        public Empresas[] newArray(int size) {
            return new Empresas[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.codigo);
        dest.writeString(this.nome);
        dest.writeByte((byte) (this.synced ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
