/*
 * Describes a print zone and its printer: code, name, printer, MAC address, id, interface type and
 * paper length. Gson maps it to JSON and Android components pass it between each other as a
 * Parcelable. The ETHERNET, BLUETOOTH and USB constants name the values 1, 2 and 3 that
 * interfaceImpressora can be compared against. After Objeto's import step, setObjectImport sets
 * the interface to 1 whatever value was received.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ZonaImpressao extends Objeto implements Parcelable {

/**
 * Only codigo, nome and impressora have explicit JSON keys, and the other fields are matched by
 * their Java names.
 */
@SerializedName("Codigo")
private String codigo;

@SerializedName("Nome")
String nome;

@SerializedName ("Impressora")
String impressora;

String enderecoMac;

    private int id;
    int interfaceImpressora;
	int comprimentoPapel;

    public static final int ETHERNET = 1;
    public static final int BLUETOOTH = 2;
    public static final int USB = 3;


/**
 * Fills every field and passes the sync state to Objeto.
 */
public ZonaImpressao( String codigo, String nome, String impressora, String enderecoMac, int id,
                     int interfaceImpressora, int comprimentoPapel, boolean syncedFromServer) {
       super(syncedFromServer);
		this.codigo = codigo;
		this.nome = nome;
		this.impressora = impressora;
		this.enderecoMac = enderecoMac;
		this.id = id;
		this.interfaceImpressora = interfaceImpressora;
		this.comprimentoPapel = comprimentoPapel;
	}

    /**
     * Reads fields in the order writeToParcel writes them, and the inherited sync state is not
     * part of the parcel.
     */
    protected ZonaImpressao(Parcel in) {
        codigo = in.readString();
        nome = in.readString();
        impressora = in.readString();
        enderecoMac = in.readString();
        id = in.readInt();
        interfaceImpressora = in.readInt();
	    comprimentoPapel = in.readInt();
    }


/**
 * Sets only the code, so the strings stay null and interfaceImpressora stays 0, which matches none
 * of the three constants.
 */
public ZonaImpressao(String codigo) {
        this.codigo=codigo;
        }

public int getComprimentoPapel() {
	return comprimentoPapel;
}

public void setComprimentoPapel(int comprimentoPapel) {
	this.comprimentoPapel = comprimentoPapel;
}

public String getEnderecoMac() {
	return enderecoMac;
}

public void setEnderecoMac(String enderecoMac) {
	this.enderecoMac = enderecoMac;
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

public String getImpressora() {
	return impressora;
}

public void setImpressora(String impressora) {
	this.impressora = impressora;
}

public int getId() {
	return id;
}

public void setId(int id) {
	this.id = id;
}

public int getInterfaceImpressora() {
	return interfaceImpressora;
}

public void setInterfaceImpressora(int interfaceImpressora) {
	this.interfaceImpressora = interfaceImpressora;
}

@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven values, four strings then three ints, and the Parcel constructor must read
        // them at the same positions.
        dest.writeString(codigo);
        dest.writeString(nome);
        dest.writeString(impressora);
        dest.writeString(enderecoMac);
        dest.writeInt(id);
        dest.writeInt(interfaceImpressora);
        dest.writeInt(comprimentoPapel);
    }


    public static final Creator<ZonaImpressao> CREATOR = new Creator<ZonaImpressao>() {
        @Override
        public ZonaImpressao createFromParcel(Parcel in) {
            return new ZonaImpressao(in);
        }

        @Override
        public ZonaImpressao[] newArray(int size) {
            return new ZonaImpressao[size];
        }
    };

	@Override
	public void setObjectImport(Objeto objeto, SQLiteDatabase bd) {
		// The superclass step runs first, so it cannot undo the interface value assigned on the
		// next line.
		super.setObjectImport(objeto, bd);
		interfaceImpressora = 1;  // De momento é apenas ethernet
	}

}
