package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

/**
 * Image and long description of a product (table produt1). Comes from the server inside Produtos
 * ("Produt1"); imagem holds the image's file path on the device.
 */
public class Produt1 extends Objeto {
    private int id;
    @SerializedName("Imagem")
    private String imagem;
    @SerializedName("Descricao")
    private String descricao;
    @SerializedName("CodigoProduto")
    private String codigo;

    public Produt1(String imagem, String descricao, String codigo, boolean synced, int id) {
        super(synced);
        this.imagem = imagem;
        this.descricao = descricao;
        this.codigo = codigo;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getCodigo() {
        return codigo;
    }
}
