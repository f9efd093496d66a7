/*
 * Record that moves three ways: Gson maps its annotated fields to JSON keys, Parcelable writes and
 * rebuilds it field by field between Android components, and Objeto's import and export hooks
 * adjust it. On export, setObjectExport looks up the series and print-zone rows by their local
 * IDs, copies their series number and code into fields that Gson maps, and rewrites the
 * drawer-opening text into a chr(...) expression. On import, only codigoGestor is taken from the
 * incoming object. The Parcel constructor and writeToParcel must keep the same field order.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.SeriesDocumentosTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.ZonasImpressaoTabela;

public class Caixa extends Objeto implements Parcelable {

    /**
     * This sequence uses the same semicolon-separated format that setObjectExport splits and
     * converts.
     */
    public final static String CODIGO_ABERTURA = "27;112;0;25;250;";
    /**
     * Separator between the codes in abreturaGaveta until export joins them with "+" instead.
     */
    public static final String SEPARADOR_ABERTURA_CAIXA = ";";

    public static final int FECHO_NORMAL = 1;
    public static final int TICKET_REPORT = 1;


    /**
     * Parcelable requires this creator: it rebuilds a Caixa through the protected Parcel
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<Caixa> CREATOR = new Creator<Caixa>() {
        @Override
        public Caixa createFromParcel(Parcel in) {
            return new Caixa(in);
        }

        @Override
        public Caixa[] newArray(int size) {
            return new Caixa[size];
        }
    };

    /**
     * Only the Parcel constructor, the setter, Gson, or the SerieDocumentos lookup in
     * setObjectExport can set this field.
     */
    @SerializedName("Serie")
    private int numeroSerie;

    @SerializedName("Loja")
    private String codigoLoja;

    /**
     * setObjectExport fills this from the code of the ZonaImpressao row found by zonaImpressaoID.
     */
    @SerializedName("Impressora")
    private String codigoZonaImpressao;

    @SerializedName("Tabela")
    private int precoVenda;

    @SerializedName("Fundo")
    private double fundo;

    @SerializedName("UtilizadoresOperador")
    private ArrayList<String> utilizadoresCaixa;

    @SerializedName("Codigo")
    String codigoGestor;

    int zonaImpressaoID;

    /**
     * This local key is used by setObjectExport to find the SerieDocumentos row that supplies
     * numeroSerie.
     */
    int serieID;

    @SerializedName("TipoTicket")
    int tipoTicket;

    @SerializedName("Fecho")
    int fecho;

    private String codigo;

    @SerializedName("Nome")
    String nome;

    /**
     * utilizadores, lojaId and the linked objects are not in JSON.
     */
    private ArrayList<Utilizador> utilizadores;

    private int id;

    private int lojaId;

    private Loja loja;

    private ZonaImpressao zonaImpressao;

    @SerializedName("ImpressoraNome")
    String impressora;

    @SerializedName("Localizacao")
    String localizacao;

    /**
     * Holds semicolon-separated codes until setObjectExport replaces the value in place with the
     * "+"-joined chr(...) form.
     */
    @SerializedName("AberturaGaveta")
    String abreturaGaveta;

    private SerieDocumentos serieDocumentos;

    /**
     * Sets the local IDs and the JSON fields, but leaves codigoLoja, numeroSerie,
     * codigoZonaImpressao, utilizadores and the linked objects null or zero.
     */
    public Caixa(String codigo, String nome, int precoVenda, String impressora, String localizacao, String abreturaGaveta, int id, int lojaId, int tipoTicket, int fecho, int serieID, int zonaImpressaoID, double fundo, String codigoGestor, ArrayList<String> utilizadoresCaixa) {
        this.codigo = codigo;
        this.nome = nome;
        this.precoVenda = precoVenda;
        this.impressora = impressora;
        this.localizacao = localizacao;
        this.abreturaGaveta = abreturaGaveta;
        this.id = id;
        this.zonaImpressaoID=zonaImpressaoID;
        this.lojaId = lojaId;
        this.tipoTicket = tipoTicket;
        this.fecho = fecho;
        this.serieID = serieID;
        this.fundo = fundo;
        this.codigoGestor = codigoGestor;
        this.utilizadoresCaixa = utilizadoresCaixa;
    }

    /**
     * Leaves every field at its Java default of null, 0, 0.0 or false.
     */
    public Caixa() {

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

    public int getPrecoVenda() {
        return precoVenda;
    }

    public void setPrecoVenda(int precoVenda) {
        this.precoVenda = precoVenda;
    }

    public String getImpressora() {
        return impressora;
    }

    public void setImpressora(String impressora) {
        this.impressora = impressora;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }

    public String getAbreturaGaveta() {
        return abreturaGaveta;
    }

    public void setAbreturaGaveta(String abreturaGaveta) {
        this.abreturaGaveta = abreturaGaveta;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZonaImpressaoID() {
        return zonaImpressaoID;
    }

    public void setZonaImpressaoID(int zonaImpressaoID) {
        this.zonaImpressaoID = zonaImpressaoID;
    }

    public int getSerieID() {
        return serieID;
    }

    public void setSerieID(int serieID) {
        this.serieID = serieID;
    }

    public int getTipoTicket() {
        return tipoTicket;
    }

    public void setTipoTicket(int tipoTicket) {
        this.tipoTicket = tipoTicket;
    }

    public int getFecho() {
        return fecho;
    }

    public void setFecho(int fecho) {
        this.fecho = fecho;
    }

    public String getCodigoGestor() {
        return codigoGestor;
    }

    public void setCodigoGestor(String codigoGestor) {
        this.codigoGestor = codigoGestor;
    }

    public double getFundo() {
        return fundo;
    }

    public void setFundo(double fundo) {
        this.fundo = fundo;
    }

    public Loja getLoja() {
        return loja;
    }

    public void setLoja(Loja loja) {
        this.loja = loja;
    }

    public SerieDocumentos getSerieDocumentos() {
        return serieDocumentos;
    }

    public void setSerieDocumentos(SerieDocumentos serieDocumentos) {
        this.serieDocumentos = serieDocumentos;
    }

    public ZonaImpressao getZonaImpressao() {
        return zonaImpressao;
    }

    public void setZonaImpressao(ZonaImpressao zonaImpressao) {
        this.zonaImpressao = zonaImpressao;
    }

    public ArrayList<Utilizador> getUtilizadores() { return utilizadores; }

    public void setUtilizadores(ArrayList<Utilizador> utilizadores) { this.utilizadores = utilizadores; }

    public ArrayList<String> getUtilizadoresCaixa() {
        return utilizadoresCaixa;
    }

    public void setUtilizadoresCaixa(ArrayList<String> utilizadoresCaixa) {
        this.utilizadoresCaixa = utilizadoresCaixa;
    }

    /**
     * The read order must mirror writeToParcel exactly: six strings, six ints, one double, three
     * parcelables, the typed list, then codigoLoja, numeroSerie, codigoZonaImpressao and
     * utilizadoresCaixa.
     */
    protected Caixa(Parcel in) {

        codigo = in.readString();
        nome = in.readString();
        codigoGestor = in.readString();
        impressora = in.readString();
        localizacao = in.readString();
        abreturaGaveta = in.readString();
        precoVenda = in.readInt();
        id = in.readInt();
        tipoTicket = in.readInt();
        fecho = in.readInt();
        zonaImpressaoID = in.readInt();
        serieID = in.readInt();
        fundo = in.readDouble();
        // Each nested object is read with its own class loader, and a null written by
        // writeParcelable comes back as null.
        loja=  in.readParcelable(Loja.class.getClassLoader());
        zonaImpressao=  in.readParcelable(ZonaImpressao.class.getClassLoader());
        serieDocumentos=in.readParcelable(SerieDocumentos.class.getClassLoader());
        // Each list element is rebuilt through Utilizador.CREATOR.
        utilizadores  = in.createTypedArrayList(Utilizador.CREATOR);
        // These four fields come last because writeToParcel writes them last; changing the order
        // on one side only misaligns every later read.
        codigoLoja = in.readString();
        numeroSerie = in.readInt();
        codigoZonaImpressao = in.readString();
        utilizadoresCaixa = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void setObjectImport(Objeto o,SQLiteDatabase database) {
        if (o != null) {
            setCodigoGestor(((Caixa) o).getCodigoGestor());
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(nome);
        dest.writeString(codigoGestor);
        dest.writeString(impressora);
        dest.writeString(localizacao);
        dest.writeString(abreturaGaveta);
        dest.writeInt(precoVenda);
        dest.writeInt(id);
        dest.writeInt(tipoTicket);
        dest.writeInt(fecho);
        dest.writeInt(zonaImpressaoID);
        dest.writeInt(serieID);
        dest.writeDouble(fundo);
        dest.writeParcelable(loja,flags);
        dest.writeParcelable(zonaImpressao,flags);
        dest.writeParcelable(serieDocumentos, flags);
        dest.writeTypedList(utilizadores);
        dest.writeString(codigoLoja);
        dest.writeInt(numeroSerie);
        dest.writeString(codigoZonaImpressao);
        dest.writeStringList(utilizadoresCaixa);

    }

    public String getCodigoLoja() {
        return codigoLoja;
    }

    public void setCodigoLoja(String codigoLoja) {
        this.codigoLoja = codigoLoja;
    }

    public String getCodigoZonaImpressao() {
        return codigoZonaImpressao;
    }

    public void setCodigoZonaImpressao(String codigoZonaImpressao) {
        this.codigoZonaImpressao = codigoZonaImpressao;
    }

    public int getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(int numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public int getLojaId() {
        return lojaId;
    }

    public void setLojaId(int lojaId) {
        this.lojaId = lojaId;
    }


    @Override
    public void setObjectExport(SQLiteDatabase database) {
        // The base export runs first, and then the local IDs are turned into the values that are
        // sent.
        super.setObjectExport(database);

        SeriesDocumentosTabela serieDocumentosTabela = new SeriesDocumentosTabela(database);
        SerieDocumentos serieDocumentos = serieDocumentosTabela.getObjeto(serieID);
        // When no row matches serieID, numeroSerie keeps its previous value.
        if (serieDocumentos != null) {
            numeroSerie = serieDocumentos.getSerie();
        }
        ZonasImpressaoTabela zonasImpressaoTabela = new ZonasImpressaoTabela(database);
        ZonaImpressao zonaImpressao= zonasImpressaoTabela.getObjeto(zonaImpressaoID);
        // When no row matches zonaImpressaoID, codigoZonaImpressao keeps its previous value.
        if (zonaImpressao != null) {
            codigoZonaImpressao = zonaImpressao.getCodigo();
        }

        // Converts the drawer opening codes "a;b;c" into "chr(a)+chr(b)+chr(c)"
        String[] tempArray = StringUtils.split(abreturaGaveta, SEPARADOR_ABERTURA_CAIXA);
        String prefixo = "chr(";
        String sufixo = ")";
        // StringUtils.split returns null for a null input, and nullToEmpty keeps the loop bound at
        // zero in that case. Split also drops empty tokens, so "27;112;0;" becomes three tokens
        // with no empty chr() for the trailing separator.
        for (int i = 0; i < ArrayUtils.nullToEmpty(tempArray).length; i++) {
            tempArray[i] = prefixo + tempArray[i] + sufixo;
        }
        // Continuing the example, the tokens join to "chr(27)+chr(112)+chr(0)". A null input stays
        // null, and an empty string becomes an empty string.
        abreturaGaveta = StringUtils.join(tempArray, "+");
    }

}
