/*
 * Accumulates the values of one Produtos through chained setters and creates it with a single
 * thirty-argument constructor call in createProdutos. Each setter assigns one field and returns
 * this. createProdutos reads the fields when called, so setter order is free and the builder can
 * be reused with the values it still holds. Numeric familia and subfamilia ids, their codigo
 * strings and the related Familias, SubFamilias and Produt1 objects are all forwarded side by side
 * with no consistency check. Fields never set reach the constructor as 0, 0.0, null or false.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class.builder;

import android.os.Parcel;

import java.util.Date;

import pt.bridalin.pos.CriaBD.SQLite.Class.Familias;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produt1;
import pt.bridalin.pos.CriaBD.SQLite.Class.Produtos;
import pt.bridalin.pos.CriaBD.SQLite.Class.SubFamilias;

public class ProdutosBuilder {
    private int familia;
    private int subfamilia;
    private int pedeqt;
    private int pedepreco;
    private String barras;
    private String descri;
    /**
     * The five price fields are independent doubles; nothing here relates precoCusto to
     * precovenda1 through precovenda4 or rejects a negative value.
     */
    private double precoCusto;
    private double precovenda1;
    private double precovenda2;
    private double precovenda3;
    private double precovenda4;
    private int iva;
    private int unidade;
    private int favorito;
    private int id;
    private String codigo;
    private String botao;
    /**
     * Stores the Date reference passed to setDataemi unchanged; the builder makes no copy.
     */
    private Date dataac;
    private String codigoFamilia;
    private String codigoSubFamilia;
    private boolean synced;
    /**
     * These object references are forwarded as given and may be null if never set; nothing checks
     * that they match codigoFamilia or codigoSubFamilia.
     */
    private Familias familiasObject;
    private SubFamilias subFamiliaObject;
    private Produt1 produt1;
    private String codmotivo;
    private int ordem;
    /**
     * A double, so a fractional amount such as 2.5 passes through unchanged.
     */
    private double stock;
    private int tipo_produto;
    private int activo;
    private int imprime_pedido;
    private Parcel in;
    private Produtos produtos;

    public ProdutosBuilder setFamilia(int familia) {
        this.familia = familia;
        return this;
    }

    public ProdutosBuilder setSubfamilia(int subfamilia) {
        this.subfamilia = subfamilia;
        return this;
    }

    public ProdutosBuilder setPedeqt(int pedeqt) {
        this.pedeqt = pedeqt;
        return this;
    }

    public ProdutosBuilder setPedepreco(int pedepreco) {
        this.pedepreco = pedepreco;
        return this;
    }

    public ProdutosBuilder setBarras(String barras) {
        this.barras = barras;
        return this;
    }

    public ProdutosBuilder setDescri(String descri) {
        this.descri = descri;
        return this;
    }

    public ProdutosBuilder setPrecoCusto(double precoCusto) {
        this.precoCusto = precoCusto;
        return this;
    }

    public ProdutosBuilder setPrecovenda1(double precovenda1) {
        this.precovenda1 = precovenda1;
        return this;
    }

    public ProdutosBuilder setPrecovenda2(double precovenda2) {
        this.precovenda2 = precovenda2;
        return this;
    }

    public ProdutosBuilder setPrecovenda3(double precovenda3) {
        this.precovenda3 = precovenda3;
        return this;
    }

    public ProdutosBuilder setPrecovenda4(double precovenda4) {
        this.precovenda4 = precovenda4;
        return this;
    }

    public ProdutosBuilder setIva(int iva) {
        this.iva = iva;
        return this;
    }

    public ProdutosBuilder setUnidade(int unidade) {
        this.unidade = unidade;
        return this;
    }

    public ProdutosBuilder setFavorito(int favorito) {
        this.favorito = favorito;
        return this;
    }

    public ProdutosBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public ProdutosBuilder setCodigo(String codigo) {
        this.codigo = codigo;
        return this;
    }

    public ProdutosBuilder setBotao(String botao) {
        this.botao = botao;
        return this;
    }

    public ProdutosBuilder setDataac(Date dataac) {
        this.dataac = dataac;
        return this;
    }

    public ProdutosBuilder setCodigoFamilia(String codigoFamilia) {
        this.codigoFamilia = codigoFamilia;
        return this;
    }

    public ProdutosBuilder setCodigoSubFamilia(String codigoSubFamilia) {
        this.codigoSubFamilia = codigoSubFamilia;
        return this;
    }

    public ProdutosBuilder setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    public ProdutosBuilder setFamiliasObject(Familias familiasObject) {
        this.familiasObject = familiasObject;
        return this;
    }

    public ProdutosBuilder setSubFamiliaObject(SubFamilias subFamiliaObject) {
        this.subFamiliaObject = subFamiliaObject;
        return this;
    }

    public ProdutosBuilder setProdut1(Produt1 produt1) {
        this.produt1 = produt1;
        return this;
    }

    public ProdutosBuilder setCodmotivo(String codmotivo) {
        this.codmotivo = codmotivo;
        return this;
    }

    public ProdutosBuilder setOrdem(int ordem) {
        this.ordem = ordem;
        return this;
    }

    public ProdutosBuilder setStock(double stock) {
        this.stock = stock;
        return this;
    }

    /**
     * These three setters are declared in a different order from the constructor arguments, which
     * does not matter because only the field values are read.
     */
    public ProdutosBuilder setActivo(int activo) {
        this.activo = activo;
        return this;
    }

    public ProdutosBuilder setImprime_pedido(int imprime_pedido) {
        this.imprime_pedido = imprime_pedido;
        return this;
    }

    public ProdutosBuilder setTipo_produto(int tipo_produto) {
        this.tipo_produto = tipo_produto;
        return this;
    }

    public ProdutosBuilder setIn(Parcel in) {
        this.in = in;
        return this;
    }

    public ProdutosBuilder setProdutos(Produtos produtos) {
        this.produtos = produtos;
        return this;
    }

    /**
     * Arguments follow the field declaration order from familia through imprime_pedido, with
     * tipo_produto before activo even though their setters appear the other way round. Keep this
     * list matched to the Produtos constructor, since same-typed neighbours such as pedeqt and
     * pedepreco, or precovenda1 through precovenda4, would swap silently. Example:
     * setPrecovenda1(2.5).setIva(1).createProdutos() passes precovenda1 2.5, iva 1, precovenda2
     * 0.0, codigo null and synced false.
     */
    public Produtos createProdutos() {
        return new Produtos(familia,
                subfamilia,
                pedeqt,
                pedepreco,
                barras,
                descri,
                precoCusto,
                precovenda1,
                precovenda2,
                precovenda3,
                precovenda4,
                iva,
                unidade,
                favorito,
                id,
                codigo,
                botao,
                dataac,
                codigoFamilia,
                codigoSubFamilia,
                synced,
                familiasObject,
                subFamiliaObject,
                produt1,
                codmotivo,
                ordem,
                stock,
                tipo_produto,
                activo,
                imprime_pedido
        );
    }
}
