/*
 * Collects the values of one Ddvendar through fluent setters and creates it with a single
 * constructor call in createDdvendar. It carries the same thirty fields, types and setter names as
 * DdvendaBuilder, differing only in the type it produces. Setters only assign and return the
 * builder, so their order is free, and createDdvendar reads the fields when called. No value is
 * checked: unset fields go through as null, 0, 0.0 or false. The builder keeps its state after
 * createDdvendar, so a second call repeats every earlier value unless it is overwritten.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class.builder;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Ddvendar;

/**
 * Plain mutable fields with no locking; concurrent calls on one instance give no guarantee which
 * value each field ends up holding.
 */
public class DdvendarBuilder {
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
     * The setter keeps the caller's Date object itself rather than a copy, so later mutation of
     * that object shows up in later createDdvendar calls.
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
     * Declared double, so a fractional value passed to setIvaCodigo is forwarded as is.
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
     * Each setter here replaces any earlier value, null included, with no check, and returns this
     * for chaining.
     */
    public DdvendarBuilder setTipo(String tipo) {
        this.tipo = tipo;
        return this;
    }

    public DdvendarBuilder setUnico(String unico) {
        this.unico = unico;
        return this;
    }

    public DdvendarBuilder setSerie(int serie) {
        this.serie = serie;
        return this;
    }

    public DdvendarBuilder setNrdoc(int nrdoc) {
        this.nrdoc = nrdoc;
        return this;
    }

    public DdvendarBuilder setTipoo(String tipoo) {
        this.tipoo = tipoo;
        return this;
    }

    public DdvendarBuilder setSerieo(int serieo) {
        this.serieo = serieo;
        return this;
    }

    public DdvendarBuilder setNrdoco(int nrdoco) {
        this.nrdoco = nrdoco;
        return this;
    }

    public DdvendarBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public DdvendarBuilder setCodigo(String codigo) {
        this.codigo = codigo;
        return this;
    }

    public DdvendarBuilder setDataemi(Date dataemi) {
        this.dataemi = dataemi;
        return this;
    }

    public DdvendarBuilder setRef(String ref) {
        this.ref = ref;
        return this;
    }

    public DdvendarBuilder setPropri(String propri) {
        this.propri = propri;
        return this;
    }

    public DdvendarBuilder setDescri(String descri) {
        this.descri = descri;
        return this;
    }

    public DdvendarBuilder setUnidade(int unidade) {
        this.unidade = unidade;
        return this;
    }

    public DdvendarBuilder setQt(double qt) {
        this.qt = qt;
        return this;
    }

    public DdvendarBuilder setPcusto(double pcusto) {
        this.pcusto = pcusto;
        return this;
    }

    public DdvendarBuilder setComiva(boolean comiva) {
        this.comiva = comiva;
        return this;
    }

    public DdvendarBuilder setValoru(double valoru) {
        this.valoru = valoru;
        return this;
    }

    public DdvendarBuilder setIvaCodigo(double ivaCodigo) {
        this.ivaCodigo = ivaCodigo;
        return this;
    }

    public DdvendarBuilder setIrs(double irs) {
        this.irs = irs;
        return this;
    }

    public DdvendarBuilder setDesconto(double desconto) {
        this.desconto = desconto;
        return this;
    }

    public DdvendarBuilder setDescfv(double descfv) {
        this.descfv = descfv;
        return this;
    }

    public DdvendarBuilder setNrordem(String nrordem) {
        this.nrordem = nrordem;
        return this;
    }

    public DdvendarBuilder setMenu(String menu) {
        this.menu = menu;
        return this;
    }

    public DdvendarBuilder setRef_menu(String ref_menu) {
        this.ref_menu = ref_menu;
        return this;
    }

    public DdvendarBuilder setPreco_menu(double preco_menu) {
        this.preco_menu = preco_menu;
        return this;
    }

    public DdvendarBuilder setIdDvenda(int idDvenda) {
        this.idDvenda = idDvenda;
        return this;
    }

    public DdvendarBuilder setCaixa(String caixa) {
        this.caixa = caixa;
        return this;
    }

    public DdvendarBuilder setMotivo(String motivo) {
        this.motivo = motivo;
        return this;
    }

    public DdvendarBuilder setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    /**
     * Arguments follow the field declaration order one to one, thirty in total. Keep them aligned
     * with the Ddvendar constructor: neighbours of the same type, such as serie and nrdoc or
     * desconto and descfv, would swap without a compile error. Example:
     * setNrdoc(7).setDesconto(0.5).createDdvendar() passes nrdoc 7, desconto 0.5, serie 0, descfv
     * 0.0 and motivo null.
     */
    public Ddvendar createDdvendar() {
        return new Ddvendar(tipo,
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
