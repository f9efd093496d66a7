/*
 * Holds one user's login data and per-feature permission flags. Gson reads and writes it as JSON
 * through the SerializedName keys, and Android components pass it between each other as a
 * Parcelable. Every flag starts true, so an object built through the no-argument constructor
 * grants any feature whose key is absent from the JSON. On import, setObjectImport takes the
 * operator number from another Utilizador and trims the credentials. On export, setObjectExport
 * copies the flags into a fresh UtilizadorPos held in utilizadorPOS. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Utilizador extends Objeto implements Parcelable {
	public static final int LOGIN_INICIAL = 0;
    public static final int CONTA_ATIVA = 1;

	/**
	 * Each annotated field takes its JSON key from the annotation, while fields without one, such
	 * as permiteEditarProdutos, permiteAcessoDocumentos and acessoConfiguracoes, are matched by
	 * their Java name.
	 */
	@SerializedName("AcessoVendas")
    boolean acessoVendas = true;

	@SerializedName("AcessoFechoCaixa")
	boolean acessoFechoCaixa = true;

	@SerializedName("AcessoRelatorios")
	boolean acessoRelatorios = true;

	@SerializedName("PermiteAbrirGaveta")
	boolean permiteAbrirGaveta = true;

	@SerializedName("EliminaLinhasVendas")
	boolean eliminaLinhasVendas = true;

	@SerializedName("EmiteConsultasVenda")
	boolean emiteConsultasVendas = true;

	@SerializedName("PermiteAnularDocumentos")
	boolean permiteAnularDocumentos = true;

	@SerializedName("PermiteEstornarDocumentos")
	boolean permiteEstornarDocumentos = true;

	@SerializedName("PermiteEmitirRecibos")
	boolean permiteEmitirRecibos = true;

	boolean permiteEditarProdutos = true;

	boolean permiteAcessoDocumentos = true;

	private boolean acessoConfiguracoes = true;
    private int userid;
    int status;
    @SerializedName("Nome")
    private String username;
    @SerializedName("PalavraPasse")
    private String password;
    /**
     * setObjectImport forces this to true when the imported password is null or blank; only
     * setFirstLogin and the constructors assign it otherwise.
     */
    boolean firstLogin;

    @SerializedName("Numero")
    private String nrOperador;

	/**
	 * The full constructor builds this and setObjectExport rebuilds it. Its flags mirror this
	 * object's only after export, because the constructor leaves them at the UtilizadorPos
	 * defaults of false.
	 */
	@SerializedName("UtilizadorPos")
	private UtilizadorPos utilizadorPOS;


    /**
     * Leaves every permission flag at its true default and all other fields at null or 0.
     */
    public Utilizador() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with each boolean arriving as
     * one byte where nonzero means true. nrOperador and utilizadorPOS are not in the parcel, so an
     * unparcelled copy has them null while the flags keep their sent values.
     */
    protected Utilizador(Parcel in) {
        userid = in.readInt();
        status = in.readInt();
        username = in.readString();
        password = in.readString();
        acessoConfiguracoes = in.readByte() != 0;
        acessoVendas = in.readByte() != 0;
        acessoFechoCaixa = in.readByte() != 0;
        acessoRelatorios = in.readByte() != 0;
        permiteAbrirGaveta = in.readByte() != 0;
        eliminaLinhasVendas = in.readByte() != 0;
        emiteConsultasVendas = in.readByte() != 0;
        permiteAnularDocumentos = in.readByte() != 0;
        permiteEstornarDocumentos = in.readByte() != 0;
        permiteEmitirRecibos = in.readByte() != 0;
        permiteEditarProdutos = in.readByte() != 0;
		permiteAcessoDocumentos = in.readByte() != 0;
        firstLogin = in.readByte() != 0;
        // synced is the sync state inherited from Objeto, read last to match the write order.
        synced = in.readByte() != 0;
    }

    /**
     * Sets only the operator number, so the flags stay true and the credentials stay null.
     */
    public Utilizador(String nrOperador) {
        this.nrOperador = nrOperador;
    }

    /**
     * Passes the sync state to Objeto and sets the name and id, while the flags stay true and
     * password, nrOperador and utilizadorPOS stay null.
     */
    public Utilizador(String username, int userid, boolean syncedOnServer) {
        super(syncedOnServer);
        this.username = username;
        this.userid = userid;
    }

    /**
     * Novo Utilizador
     *
     * @param userid
     * @param status
     * @param username
     * @param password
     * @param acessoConfiguracoes
     * @param acessoVendas
     * @param acessoFechoCaixa
     * @param acessoRelatorios
     * @param permiteAbrirGaveta
     * @param eliminaLinhasVendas
     * @param emiteConsultasVendas
     * @param permiteAnularDocumentos
     * @param permiteEstornarDocumentos
     * @param permiteEmitirRecibos
     * @param permiteEditarProdutos
     * @param syncedOnServer
     */
    public Utilizador(int userid, int status, String username, String password, boolean acessoConfiguracoes,
                      boolean acessoVendas, boolean acessoFechoCaixa,
                      boolean acessoRelatorios, boolean permiteAbrirGaveta, boolean eliminaLinhasVendas, boolean emiteConsultasVendas,
                      boolean permiteAnularDocumentos, boolean permiteEstornarDocumentos, boolean permiteEmitirRecibos,
                      boolean permiteEditarProdutos, boolean permiteAcessoDocumentos, boolean firstLogin, boolean syncedOnServer, String nrOperador) {
        // Unlike the other constructors, this one fills every field and also creates a new
        // UtilizadorPos, but it does not copy the flags from the arguments into it.
        super(syncedOnServer);
        this.userid = userid;
        this.status = status;
        this.username = username;
        this.password = password;
        this.acessoConfiguracoes = acessoConfiguracoes;
        this.acessoVendas = acessoVendas;
        this.acessoFechoCaixa = acessoFechoCaixa;
        this.acessoRelatorios = acessoRelatorios;
        this.permiteAbrirGaveta = permiteAbrirGaveta;
        this.eliminaLinhasVendas = eliminaLinhasVendas;
        this.emiteConsultasVendas = emiteConsultasVendas;
        this.permiteAnularDocumentos = permiteAnularDocumentos;
        this.permiteEstornarDocumentos = permiteEstornarDocumentos;
        this.permiteEmitirRecibos = permiteEmitirRecibos;
        this.permiteEditarProdutos = permiteEditarProdutos;
		this.permiteAcessoDocumentos = permiteAcessoDocumentos;
        this.firstLogin = firstLogin;
        this.nrOperador = nrOperador;
		this.utilizadorPOS = new UtilizadorPos();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAcessoConfiguracoes() {
        return acessoConfiguracoes;
    }

    public void setAcessoConfiguracoes(boolean acessoConfiguracoes) {
        this.acessoConfiguracoes = acessoConfiguracoes;
    }

    public boolean isAcessoVendas() {
        return acessoVendas;
    }

    public void setAcessoVendas(boolean acessoVendas) {
        this.acessoVendas = acessoVendas;
    }

    public boolean isAcessoFechoCaixa() {
        return acessoFechoCaixa;
    }

    public void setAcessoFechoCaixa(boolean acessoFechoCaixa) {
        this.acessoFechoCaixa = acessoFechoCaixa;
    }

    public boolean isAcessoRelatorios() {
        return acessoRelatorios;
    }

    public void setAcessoRelatorios(boolean acessoRelatorios) {
        this.acessoRelatorios = acessoRelatorios;
    }

    public boolean isPermiteAbrirGaveta() {
        return permiteAbrirGaveta;
    }

    public void setPermiteAbrirGaveta(boolean permiteAbrirGaveta) {
        this.permiteAbrirGaveta = permiteAbrirGaveta;
    }

    public boolean isEliminaLinhasVendas() {
        return eliminaLinhasVendas;
    }

    public void setEliminaLinhasVendas(boolean eliminaLinhasVendas) {
        this.eliminaLinhasVendas = eliminaLinhasVendas;
    }

    public boolean isEmiteConsultasVendas() {
        return emiteConsultasVendas;
    }

    public void setEmiteConsultasVendas(boolean emiteConsultasVendas) {
        this.emiteConsultasVendas = emiteConsultasVendas;
    }

    public boolean isPermiteAnularDocumentos() {
        return permiteAnularDocumentos;
    }

    public void setPermiteAnularDocumentos(boolean permiteAnularDocumentos) {
        this.permiteAnularDocumentos = permiteAnularDocumentos;
    }

    public boolean isPermiteEstornarDocumentos() {
        return permiteEstornarDocumentos;
    }

    public void setPermiteEstornarDocumentos(boolean permiteEstornarDocumentos) {
        this.permiteEstornarDocumentos = permiteEstornarDocumentos;
    }

    public boolean isPermiteEmitirRecibos() {
        return permiteEmitirRecibos;
    }

    public void setPermiteEmitirRecibos(boolean permiteEmitirRecibos) {
        this.permiteEmitirRecibos = permiteEmitirRecibos;
    }

    public boolean isPermiteEditarProdutos() {
        return permiteEditarProdutos;
    }

    public void setPermiteEditarProdutos(boolean permiteEditarProdutos) {
        this.permiteEditarProdutos = permiteEditarProdutos;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNrOperador() {
        return nrOperador;
    }

    public void setNrOperador(String nrOperador) {
        this.nrOperador = nrOperador;
    }

	public boolean isPermiteAcessoDocumentos() {
		return permiteAcessoDocumentos;
	}

	public void setPermiteAcessoDocumentos(boolean permiteAcessoDocumentos) {
		this.permiteAcessoDocumentos = permiteAcessoDocumentos;
	}

	@Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: two ints, two strings, then fourteen single-byte
        // booleans. A field added here must be read at the same position in the Parcel
        // constructor, or later values shift; for example, writing an extra byte before firstLogin
        // would make the reader take that byte as firstLogin and firstLogin's byte as synced.
        dest.writeInt(userid);
        dest.writeInt(status);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeByte((byte) (acessoConfiguracoes ? 1 : 0));
        dest.writeByte((byte) (acessoVendas ? 1 : 0));
        dest.writeByte((byte) (acessoFechoCaixa ? 1 : 0));
        dest.writeByte((byte) (acessoRelatorios ? 1 : 0));
        dest.writeByte((byte) (permiteAbrirGaveta ? 1 : 0));
        dest.writeByte((byte) (eliminaLinhasVendas ? 1 : 0));
        dest.writeByte((byte) (emiteConsultasVendas ? 1 : 0));
        dest.writeByte((byte) (permiteAnularDocumentos ? 1 : 0));
        dest.writeByte((byte) (permiteEstornarDocumentos ? 1 : 0));
        dest.writeByte((byte) (permiteEmitirRecibos ? 1 : 0));
        dest.writeByte((byte) (permiteEditarProdutos ? 1 : 0));
		dest.writeByte((byte) (permiteAcessoDocumentos ? 1 : 0));
        dest.writeByte((byte) (firstLogin ? 1 : 0));
        dest.writeByte((byte) (synced ? 1 : 0));
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a parcel, and it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Utilizador> CREATOR = new Parcelable.Creator<Utilizador>() {
        @Override
        public Utilizador createFromParcel(Parcel in) {
            return new Utilizador(in);
        }

        @Override
        public Utilizador[] newArray(int size) {
            return new Utilizador[size];
        }
    };

    @Override
    public void setObjectImport(Objeto objeto, SQLiteDatabase bd) {
        // Casts the argument to Utilizador, so any other Objeto subtype throws ClassCastException.
        // Only the operator number is taken from the argument; the remaining steps act on this
        // object's own fields.
        this.setNrOperador(((Utilizador)objeto).getNrOperador());
        // Trimming before the emptiness test means a password of three spaces becomes an empty
        // string and counts as missing, and null stays null and also counts as missing.
        username = username != null ? username.trim() : null;
        password = password != null ? password.trim() : null;
        boolean semPass = TextUtils.isEmpty(password);
        // A missing password marks the account for first login, while a non-empty one leaves
        // firstLogin as it was rather than clearing it.
        if(semPass) {
            firstLogin = true;
        }
    }

	public UtilizadorPos getUtilizadorPOS() {
		return utilizadorPOS;
	}

	public void setUtilizadorPOS(UtilizadorPos utilizadorPOS) {
		this.utilizadorPOS = utilizadorPOS;
	}

	@Override
	public void setObjectExport(SQLiteDatabase db) {
		// Runs Objeto's export step first, then replaces utilizadorPOS with a new instance so that
		// no flags from an earlier export or from the constructor remain.
		super.setObjectExport(db);

		utilizadorPOS = new UtilizadorPos();
		// Eleven flags are copied; permiteAcessoDocumentos, firstLogin and status have no
		// counterpart in UtilizadorPos and are left out.
		utilizadorPOS.setAcessoConfiguracoes(acessoConfiguracoes);
		utilizadorPOS.setAcessoFechoCaixa(acessoFechoCaixa);
		utilizadorPOS.setAcessoRelatorios(acessoRelatorios);
		utilizadorPOS.setAcessoVendas(acessoVendas);
		utilizadorPOS.setEliminaLinhasVendas(eliminaLinhasVendas);
		utilizadorPOS.setEmiteConsultasVendas(emiteConsultasVendas);
		utilizadorPOS.setPermiteAbrirGaveta(permiteAbrirGaveta);
		utilizadorPOS.setPermiteAnularDocumentos(permiteAnularDocumentos);
		utilizadorPOS.setPermiteEditarProdutos(permiteEditarProdutos);
		utilizadorPOS.setPermiteEmitirRecibos(permiteEmitirRecibos);
		utilizadorPOS.setPermiteEstornarDocumentos(permiteEstornarDocumentos);
	}
}
