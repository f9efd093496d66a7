/*
 * Holds a codigo and descri pair that Gson maps from the JSON keys Codigo and Descricao, and that
 * Android can pass between components as a Parcelable.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TipoMovSto extends Objeto implements Parcelable {
    @SerializedName("Codigo")
    private String codigo;

    @SerializedName("Descricao")
    private String descri;


    public TipoMovSto(String codigo, String descri) {
        this.codigo = codigo;
        this.descri = descri;
    }

    /**
     * Leaves descri null; writeString and readString carry that null through a parcel.
     */
    public TipoMovSto(String codigo) {
        this.codigo = codigo;
    }


    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only codigo and then descri, and the Parcel constructor reads them back in that
     * order. State inherited from Objeto is not written, so a rebuilt object gets whatever
     * Objeto's no-argument constructor sets.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codigo);
        dest.writeString(this.descri);

    }

    protected TipoMovSto(Parcel in) {
        this.codigo = in.readString();
        this.descri = in.readString();

    }

    public static final Creator<TipoMovSto> CREATOR = new Creator<TipoMovSto>() {
        @Override
        public TipoMovSto createFromParcel(Parcel source) {
            return new TipoMovSto(source);
        }

        @Override
        public TipoMovSto[] newArray(int size) {
            return new TipoMovSto[size];
        }
    };
}
