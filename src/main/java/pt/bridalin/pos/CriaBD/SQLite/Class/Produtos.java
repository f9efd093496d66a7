/*
 * Models a product that moves three ways: through Gson using the @SerializedName keys, through the
 * local SQLite layer via the Objeto import, export and synchronize hooks, and between Android
 * components as a Parcelable. On import the unit code is shifted down by one, and any of the four
 * sale prices that is zero is filled from cost, margin and the tax rate read through IvaTabela. On
 * export the unit is shifted back up, and a Produt1 that is already synced is dropped. synchronize
 * fills in blank family and subfamily codes from the remote copy. The parcel carries only a subset
 * of the fields, written and read in one fixed order.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import pt.bridalin.pos.CriaBD.SQLite.Tabelas.IvaTabela;
import pt.bridalin.pos.CriaBD.SQLite.Tabelas.Tabela;
import pt.bridalin.pos.Main.ImpressaoUtils;

public class Produtos extends Objeto implements Parcelable {

    @SerializedName("Descricao")
    private String descri;

    @SerializedName("Barras")
    private String barras;

    /**
     * Local unit codes start at 0. setObjectImport subtracts one from the imported value and
     * setObjectExport adds it back, so the codes below are the local, zero-based ones.
     */
    public static final int UNIDADE = 0;
    public static final int METRO = 1;
    public static final int METRO_QUADRADO = 2;
    public static final int METRO_CUBICO = 3;
    public static final int QUILO = 4;
    public static final int QUILOMETRO = 5;
    public static final int LITRO = 6;
    public static final int HORA = 7;
    public static final int CAIXA = 8;
    public static final int TONELADA = 9;
    public static final int PACK = 10;
    public static final int QULOWATT_HORA = 11;
    public static final int HECTARE = 12;
    public static final int JORNA = 13;
    public static final int ROLO = 14;
    public static final int PAR = 15;
    public static final int DIA = 16;
    public static final int ENERGIA_ATIVA_REATIVA = 17; // KVArh
    public static final int MILHAR = 18;
    /**
     * Each row pairs a unit code with its printed abbreviation. The rows are in code order, so
     * MEDIDAS[code][1] gives the label for codes 0 to 18; for example, MEDIDAS[QUILO][1] is "kg".
     */
    public static Object MEDIDAS[][] = {{UNIDADE, "Un"}, {METRO, "m"}, {METRO_QUADRADO, "m2"}, {METRO_CUBICO, "m3"}, {QUILO, "kg"}, {QUILOMETRO, "km"}, {LITRO, "Litro"}, {HORA, "Hora"},
            {CAIXA, "Caixa"}, {TONELADA, "Ton."}, {PACK, "Pack"}, {QULOWATT_HORA, "Kwh"}, {HECTARE, "ha"}, {JORNA, "Jorna"}, {ROLO, "Rolo"},
            {PAR, "Par"}, {DIA, "Dia(s)"}, {ENERGIA_ATIVA_REATIVA, "KVArh"}, {MILHAR, "Milhar"},
    };

    public static String getDescricaoUnidade(int unidade) {
        return null;
    }

    /**
     * familia and subfamilia hold numeric keys; familias and subFamilias further down hold the
     * related objects that travel in JSON.
     */
    private int familia;

    private int subfamilia;

    @SerializedName("PedeQuantidade")
    private int pedeqt;

    @SerializedName("PedePreco")
    private int pedepreco;

    /**
     * There are four price tiers, Pvp1 to Pvp4. On import each zero tier is derived by getPvp from
     * precoCusto and its own margin.
     */
    @SerializedName("Pvp1")
    private double precovenda1;

    @SerializedName("Pvp2")
    private double precovenda2;

    @SerializedName("Pvp3")
    private double precovenda3;

    @SerializedName("Pvp4")
    private double precovenda4;

    private int id;

    @SerializedName("Codigo")
    private String codigo;

    @SerializedName("NomeBotao")
    private String botao;

    @SerializedName("Iva")
    private int iva;

    @SerializedName("Unidade")
    private int unidade;

    private int favorito;

    /**
     * May be null. The parcel encodes null as -1.
     */
    @SerializedName("DataAtualizacao")
    private Date dataac;

    private String codigoFamilia;

    private String codigoTipoP;

    private int ordem;

    private double stock;

    @SerializedName("Ativo")
    private int activo;

    private int imprime_pedido;

    /**
     * These four margins are percentages used only by getPvp (30 means 30%), paired in order with
     * Pvp1 to Pvp4.
     */
    @SerializedName("MargemVendaPublico")
    private double margemVendaPublico;

    @SerializedName("MargemVendaRevenda")
    private double margemVendaRevenda;

    @SerializedName("MargemVenda1")
    private double margemVenda1;

    @SerializedName("MargemVenda2")
    private double margemVenda2;

    /**
     * Net cost before margin and tax; getPvp builds derived sale prices from it.
     */
    @SerializedName("PrecoCusto")
    private double precoCusto;

    @SerializedName("Familia")
    private Familias familias;

    @SerializedName("TipoProduto")
    private SubFamilias subFamilias;

    @SerializedName("Produt1")
    private Produt1 produt1;

    @SerializedName("CodigoMotivo")
    private String codmotivo;

    private int tipo_produto;

    @Override
    public void setObjectImport(Objeto o, SQLiteDatabase db) {
        // The base import runs first, so the unit and price adjustments that follow act on the
        // state it leaves. The unit is then lowered by one: an imported 1 becomes UNIDADE (0) and
        // 5 becomes QUILO (4).
        super.setObjectImport(o, db);

        //Possiveis diferenças entre importação e android
        this.setUnidade(this.getUnidade() - 1);

        //PRECOS
        precovenda1 = getPvp(precovenda1, this.getMargemVendaPublico(), db);
        // Each tier uses its own margin: Pvp1 with MargemVendaPublico, Pvp2 with
        // MargemVendaRevenda, Pvp3 with MargemVenda1 and Pvp4 with MargemVenda2. A nonzero tier
        // comes back unchanged.
        precovenda2 = getPvp(precovenda2, this.getMargemVendaRevenda(), db);
        precovenda3 = getPvp(precovenda3, this.getMargemVenda1(), db);
        precovenda4 = getPvp(precovenda4, this.getMargemVenda2(), db);
    }

    /**
     * Reverses the import shift, so UNIDADE (0) goes out as 1. It changes the object in place, so
     * each call shifts the unit by another step.
     */
    @Override
    public void setObjectExport(SQLiteDatabase db) {
        //Possiveis diferenças entre importação e android
        this.setUnidade(this.getUnidade() + 1);

        //Caso o Produt1 ja esteja sincronizado não envia
        if (this.getProdut1() != null && this.getProdut1().isSynced()) {
            // Clearing the field on this object means the product itself no longer holds the
            // Produt1 after export, not just the outgoing data.
            this.setProdut1(null);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other would misalign every later value.
     */
    protected Produtos(Parcel in) {
        this.familia = in.readInt();
        subfamilia = in.readInt();
        favorito = in.readInt();
        id = in.readInt();
        codigoFamilia = in.readString();
        codigoTipoP = in.readString();
        barras = in.readString();
        descri = in.readString();
        codigo = in.readString();
        botao = in.readString();
        long tmpDataac = in.readLong();
        // -1 is the marker writeToParcel uses for a null date.
        dataac = tmpDataac == -1 ? null : new Date(tmpDataac);
        pedeqt = in.readInt();
        pedepreco = in.readInt();
        this.unidade = in.readInt();
        this.iva = in.readInt();
        precovenda1 = in.readDouble();
        precovenda2 = in.readDouble();
        precovenda3 = in.readDouble();
        precovenda4 = in.readDouble();
        // synced was written as one byte, 1 or 0.
        this.synced = in.readByte() != 0;
    }

    /**
     * Sets every listed field. It is the only constructor here that sets precoCusto, stock,
     * tipo_produto, activo and imprime_pedido.
     */
    public Produtos(int familia, int subfamilia, int pedeqt, int pedepreco, String barras, String descri, double precoCusto, double pv1, double pv2, double pv3, double pv4, int iva, int unidade, int favorito, int id, String codigo, String botao, Date dataac, String codigoFamilia, String codigoTipoP, boolean sincronizado, Familias f, SubFamilias sf, Produt1 p1, String codmotivo, int ordem, double stock, int tipo_produto, int activo, int imprime_pedido) {
        super(sincronizado);
        this.familia = familia;
        this.subfamilia = subfamilia;
        this.pedeqt = pedeqt;
        this.pedepreco = pedepreco;
        this.barras = barras;
        this.descri = descri;
        this.precoCusto = precoCusto;
        this.precovenda1 = pv1;
        this.precovenda2 = pv2;
        this.precovenda3 = pv3;
        this.precovenda4 = pv4;
        this.iva = iva;
        this.unidade = unidade;
        this.favorito = favorito;
        this.id = id;
        this.codigo = codigo;
        this.botao = botao;
        this.dataac = dataac;
        this.codigoFamilia = codigoFamilia;
        this.codigoTipoP = codigoTipoP;
        this.familias = f;
        this.subFamilias = sf;
        this.produt1 = p1;
        this.codmotivo = codmotivo;
        this.ordem = ordem;
        this.stock = stock;
        this.tipo_produto = tipo_produto;
        this.activo = activo;
        this.imprime_pedido = imprime_pedido;
    }

    /**
     * Fields not passed in keep Java defaults: 0 for numbers and null for references.
     */
    public Produtos(String codigo, int unidade, boolean sincronizado) {
        super(sincronizado);
        this.codigo = codigo;
        this.unidade = unidade;
    }

    public Produtos() {
    }

    public Produtos(String codigo) {
        this.codigo = codigo;
    }

    /**
     * The copy is shallow: dataac, familias, subFamilias and produt1 are shared with p.
     * precoCusto, the margins, stock, tipo_produto, activo, imprime_pedido and synced are not
     * copied and stay at their defaults.
     */
    public Produtos(Produtos p) {
        this.familia = p.familia;
        this.subfamilia = p.subfamilia;
        this.pedeqt = p.pedeqt;
        this.pedepreco = p.pedepreco;
        this.barras = p.barras;
        this.descri = p.descri;
        this.precovenda1 = p.precovenda1;
        this.precovenda2 = p.precovenda2;
        this.precovenda3 = p.precovenda3;
        this.precovenda4 = p.precovenda4;
        this.iva = p.iva;
        this.unidade = p.unidade;
        this.favorito = p.favorito;
        this.id = p.id;
        this.codigo = p.codigo;
        this.botao = p.botao;
        this.dataac = p.dataac;
        this.codigoFamilia = p.codigoFamilia;
        this.codigoTipoP = p.codigoTipoP;
        this.familias = p.familias;
        this.subFamilias = p.subFamilias;
        this.produt1 = p.produt1;
        this.codmotivo = p.codmotivo;
        this.ordem = p.ordem;
    }

    public Date getDataac() {
        return dataac;
    }

    public void setDataac(Date dataac) {
        this.dataac = dataac;
    }

    public String getBotao() {
        return botao;
    }

    public void setBotao(String botao) {
        this.botao = botao;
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

    public int getFamilia() {
        return familia;
    }

    public void setFamilia(int familia) {
        this.familia = familia;
    }

    public int getSubfamilia() {
        return subfamilia;
    }

    public void setSubfamilia(int subfamilia) {
        this.subfamilia = subfamilia;
    }

    public int getPedeqt() {
        return pedeqt;
    }

    public void setPedeqt(int pedeqt) {
        this.pedeqt = pedeqt;
    }

    public int getPedepreco() {
        return pedepreco;
    }

    public void setPedepreco(int pedepreco) {
        this.pedepreco = pedepreco;
    }

    public String getBarras() {
        return barras;
    }

    public void setBarras(String barras) {
        this.barras = barras;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public double getPrecovenda1() {
        return precovenda1;
    }

    public void setPrecovenda1(double precovenda1) {
        this.precovenda1 = precovenda1;
    }

    public double getPrecovenda2() {
        return precovenda2;
    }

    public void setPrecovenda2(double precovenda2) {
        this.precovenda2 = precovenda2;
    }

    public double getPrecovenda3() {
        return precovenda3;
    }

    public void setPrecovenda3(double precovenda3) {
        this.precovenda3 = precovenda3;
    }

    public double getPrecovenda4() {
        return precovenda4;
    }

    public void setPrecovenda4(double precovenda4) {
        this.precovenda4 = precovenda4;
    }

    public int getIva() {
        return iva;
    }

    public void setIva(int iva) {
        this.iva = iva;
    }

    public int getUnidade() {
        return unidade;
    }

    public void setUnidade(int unidade) {
        this.unidade = unidade;
    }

    public int getFavorito() {
        return favorito;
    }

    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }

    public String getCodmotivo() {
        return codmotivo;
    }

    public void setCodmotivo(String codmotivo) {
        this.codmotivo = codmotivo;
    }

    public String getCodigoFamilia() {
        return codigoFamilia;
    }

    public void setCodigoFamilia(String codigoFamilia) {
        this.codigoFamilia = codigoFamilia;
    }

    public String getCodigoTipoP() {
        return codigoTipoP;
    }

    public void setCodigoTipoP(String codigoTipoP) {
        this.codigoTipoP = codigoTipoP;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public int getTipo_produto() {
        return tipo_produto;
    }

    public void setTipo_produto(int tipo_produto) {
        this.tipo_produto = tipo_produto;
    }

    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }

    public int getImprime_pedido() {
        return imprime_pedido;
    }

    public void setImprime_pedido(int imprime_pedido) {
        this.imprime_pedido = imprime_pedido;
    }

    @Override
    public void synchronize(Objeto remoto, Tabela t, SQLiteDatabase db) throws IOException {
        super.synchronize(remoto, t, db);
        // Throws ClassCastException if remoto is not a Produtos.
        Produtos p = (Produtos) remoto;

        //Sincronização de familias.
        if (p.getFamilias() != null && this.getFamilias() != null && StringUtils.isBlank(this.getFamilias().getCodigo())) {
            // Copies the code only when the local code is blank and both sides carry a family
            // object. A local code that is already set is never overwritten.
            this.getFamilias().setCodigo(p.getFamilias().getCodigo());
        }

        if (p.getSubFamilias() != null && this.getSubFamilias() != null && StringUtils.isBlank(this.getSubFamilias().getCodigo())) {
            // The subfamily also takes its parent family code from the remote copy, so its own
            // code and its family code come from the same source.
            this.getSubFamilias().setCodigo(p.getSubFamilias().getCodigo());
            this.getSubFamilias().setCodigoFamilia(p.getSubFamilias().getCodigoFamilia());
        }
    }

    /**
     * Only these fields are written. precoCusto, the margins, stock, familias, subFamilias,
     * produt1, codmotivo, ordem, tipo_produto, activo and imprime_pedido are not parcelled and
     * come back as defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.familia);
        dest.writeInt(subfamilia);
        dest.writeInt(favorito);
        dest.writeInt(id);
        dest.writeString(codigoFamilia);
        dest.writeString(codigoTipoP);
        dest.writeString(barras);
        dest.writeString(descri);
        dest.writeString(codigo);
        dest.writeString(botao);
        // A null date becomes -1. A date exactly one millisecond before the epoch would therefore
        // also read back as null.
        dest.writeLong(dataac != null ? dataac.getTime() : -1);
        dest.writeInt(pedeqt);
        dest.writeInt(pedepreco);
        dest.writeInt(this.unidade);
        dest.writeInt(this.iva);
        dest.writeDouble(precovenda1);
        dest.writeDouble(precovenda2);
        dest.writeDouble(precovenda3);
        dest.writeDouble(precovenda4);
        dest.writeByte((byte) (this.synced ? 1 : 0));
    }

    public double getMargemVendaPublico() {
        return margemVendaPublico;
    }

    public void setMargemVendaPublico(double margemVendaPublico) {
        this.margemVendaPublico = margemVendaPublico;
    }

    public double getMargemVendaRevenda() {
        return margemVendaRevenda;
    }

    public void setMargemVendaRevenda(double margemVendaRevenda) {
        this.margemVendaRevenda = margemVendaRevenda;
    }

    public double getMargemVenda1() {
        return margemVenda1;
    }

    public void setMargemVenda1(double margemVenda1) {
        this.margemVenda1 = margemVenda1;
    }

    public double getMargemVenda2() {
        return margemVenda2;
    }

    public void setMargemVenda2(double margemVenda2) {
        this.margemVenda2 = margemVenda2;
    }

    public double getPrecoCusto() {
        return precoCusto;
    }

    public void setPrecoCusto(double precoCusto) {
        this.precoCusto = precoCusto;
    }

    public Familias getFamilias() {
        return familias;
    }

    public void setFamilias(Familias familias) {
        this.familias = familias;
    }

    public SubFamilias getSubFamilias() {
        return subFamilias;
    }

    public void setSubFamilias(SubFamilias subFamilias) {
        this.subFamilias = subFamilias;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    /**
     * Android uses this static CREATOR field to rebuild a Produtos through the Parcel constructor,
     * and to allocate arrays of them.
     */
    public static final Creator<Produtos> CREATOR = new Creator<Produtos>() {
        @Override
        public Produtos createFromParcel(Parcel in) {
            return new Produtos(in);
        }

        @Override
        public Produtos[] newArray(int size) {
            return new Produtos[size];
        }
    };

    public Produt1 getProdut1() {
        return produt1;
    }

    public void setProdut1(Produt1 produt1) {
        this.produt1 = produt1;
    }

    // Sem preço definido, calcula o PVP a partir do custo, da margem e do IVA
    public double getPvp(double precovenda, double margemvenda1, SQLiteDatabase db) {
        // Finds the tax row whose code is this product's iva. The lookup runs on every call, even
        // when precovenda is nonzero and the rate goes unused.
        IvaTabela it = new IvaTabela(db);
        Iva ifo = it.getObjeto(new Iva(this.getIva(), false));
        double ivaPrecentagem = 0;
        // If no tax row is found or its description does not parse, the rate stays 0, so the price
        // is cost plus margin with no tax.
        if (ifo != null) {
            try {
                // The description, with "%" appended, is parsed by formatoIVA. The result is then
                // used as a fraction through (rate + 1).
                ivaPrecentagem = ImpressaoUtils.formatoIVA.parse(ifo.getDescri() + "%").doubleValue();
            } catch (ParseException e) {
                ivaPrecentagem = 0;
            }
        }
        // Example with a zero price: cost 10, margin 30 and a parsed rate of 0.23 give (10 + 10 *
        // 0.30) * 1.23 = 15.99. Any nonzero price is returned as it came in.
        return precovenda = precovenda == 0 ? (this.getPrecoCusto() + this.getPrecoCusto() * (margemvenda1 / 100)) * (ivaPrecentagem + 1) : precovenda;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }
}
