/*
 * Gathers the values of one Ddvenda through chained setters, then hands them all to the Ddvenda
 * constructor in one call. Each setter stores its argument in a private field and returns the same
 * builder, so calls can be chained in any order. createDdvenda reads the fields only when it runs,
 * and nothing is validated or required: a field never set arrives as null, 0, 0.0 or false.
 * createDdvenda does not reset the builder, so one instance can produce several objects that share
 * the values set so far.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class.builder;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvenda;

/**
 * No field is guarded by synchronization, so setter calls from several threads on one instance can
 * interleave and mix values from different callers.
 */
public class DdvendaBuilder {
    private String tipo;
    private String unico;
    private int serie;
    private int nrdoc;
    private String tipoo;
    private int serieo;
    private int nrdoco;
    private int id;
    private String codigo;
    /**
     * Holds the very Date reference given to setDataemi, with no copy, so changing that Date later
     * changes what a later createDdvenda passes on.
     */
    private Date dataemi;
    private String ref;
    private String propri;
    private String descri;
    private int unidade;
    private double qt;
    private double pcusto;
    private boolean comiva;
    private double valoru;
    /**
     * Typed double, so a fractional argument to setIvaCodigo reaches the constructor unchanged.
     */
    private double ivaCodigo;
    private double irs;
    private double desconto;
    private double descfv;
    private String nrordem;
    private String menu;
    private String ref_menu;
    private double preco_menu;
    private int idDvenda;
    private String caixa;
    private String motivo;
    private boolean synced;

    /**
     * Like every setter here, it overwrites: calling setTipo twice keeps only the second value,
     * and passing null simply stores null.
     */
    public DdvendaBuilder setTipo(String tipo) {
        this.tipo = tipo;
        return this;
    }

    public DdvendaBuilder setUnico(String unico) {
        this.unico = unico;
        return this;
    }

    public DdvendaBuilder setSerie(int serie) {
        this.serie = serie;
        return this;
    }

    public DdvendaBuilder setNrdoc(int nrdoc) {
        this.nrdoc = nrdoc;
        return this;
    }

    public DdvendaBuilder setTipoo(String tipoo) {
        this.tipoo = tipoo;
        return this;
    }

    public DdvendaBuilder setSerieo(int serieo) {
        this.serieo = serieo;
        return this;
    }

    public DdvendaBuilder setNrdoco(int nrdoco) {
        this.nrdoco = nrdoco;
        return this;
    }

    public DdvendaBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public DdvendaBuilder setCodigo(String codigo) {
        this.codigo = codigo;
        return this;
    }

    public DdvendaBuilder setDataemi(Date dataemi) {
        this.dataemi = dataemi;
        return this;
    }

    public DdvendaBuilder setRef(String ref) {
        this.ref = ref;
        return this;
    }

    public DdvendaBuilder setPropri(String propri) {
        this.propri = propri;
        return this;
    }

    public DdvendaBuilder setDescri(String descri) {
        this.descri = descri;
        return this;
    }

    public DdvendaBuilder setUnidade(int unidade) {
        this.unidade = unidade;
        return this;
    }

    public DdvendaBuilder setQt(double qt) {
        this.qt = qt;
        return this;
    }

    public DdvendaBuilder setPcusto(double pcusto) {
        this.pcusto = pcusto;
        return this;
    }

    public DdvendaBuilder setComiva(boolean comiva) {
        this.comiva = comiva;
        return this;
    }

    public DdvendaBuilder setValoru(double valoru) {
        this.valoru = valoru;
        return this;
    }

    public DdvendaBuilder setIvaCodigo(double ivaCodigo) {
        this.ivaCodigo = ivaCodigo;
        return this;
    }

    public DdvendaBuilder setIrs(double irs) {
        this.irs = irs;
        return this;
    }

    public DdvendaBuilder setDesconto(double desconto) {
        this.desconto = desconto;
        return this;
    }

    public DdvendaBuilder setDescfv(double descfv) {
        this.descfv = descfv;
        return this;
    }

    public DdvendaBuilder setNrordem(String nrordem) {
        this.nrordem = nrordem;
        return this;
    }

    public DdvendaBuilder setMenu(String menu) {
        this.menu = menu;
        return this;
    }

    public DdvendaBuilder setRef_menu(String ref_menu) {
        this.ref_menu = ref_menu;
        return this;
    }

    public DdvendaBuilder setPreco_menu(double preco_menu) {
        this.preco_menu = preco_menu;
        return this;
    }

    public DdvendaBuilder setIdDvenda(int idDvenda) {
        this.idDvenda = idDvenda;
        return this;
    }

    public DdvendaBuilder setCaixa(String caixa) {
        this.caixa = caixa;
        return this;
    }

    public DdvendaBuilder setMotivo(String motivo) {
        this.motivo = motivo;
        return this;
    }

    public DdvendaBuilder setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /**
     * Passes the thirty fields by position in their declaration order. If the Ddvenda
     * constructor's parameters are reordered, this list must follow, or values land in the wrong
     * parameter; an int moved into a double slot still compiles through widening. Example: new
     * DdvendaBuilder().setSerie(2).setQt(1.5).createDdvenda() passes serie 2, qt 1.5, nrdoc 0,
     * tipo null and comiva false. Calling setQt(3) and createDdvenda again yields a second object
     * with qt 3 and serie still 2.
     */
    public Ddvenda createDdvenda() {
        return new Ddvenda(tipo,
                unico,
                serie,
                nrdoc,
                tipoo,
                serieo,
                nrdoco,
                id,
                codigo,
                dataemi,
                ref,
                propri,
                descri,
                unidade,
                qt,
                pcusto,
                comiva,
                valoru,
                ivaCodigo,
                irs,
                desconto,
                descfv,
                nrordem,
                menu,
                ref_menu,
                preco_menu,
                idDvenda,
                caixa,
                motivo,
                synced
        );
    }
}
