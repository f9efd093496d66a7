/*
 * Holds one series entry: document type, description, series, next number, validation code and id,
 * exposed through getters only.
 */
package pt.bridalin.pos.Main.Classes;

public class SerieClass {

    String doc;
    String descri;
    int serie;
    int numero;
    String cod_validacao;
    int id;

    /**
     * descri is the last argument although it is declared second, so constructor calls must follow
     * this parameter order, not the field order.
     */
    public SerieClass(String doc, int serie, int numero,String cod_validacao,int id,String descri) {
        this.doc = doc;
        this.descri = descri;
        this.serie = serie;
        this.numero = numero;
        this.cod_validacao=cod_validacao;
        this.id=id;
    }

    public String getDoc() {
        return doc;
    }

    public String getDescri() {
        return descri;
    }

    public int getSerie() {
        return serie;
    }

    public int getNumero() {
        return numero;
    }

    public String getCod_validacao() {
        return cod_validacao;
    }

    public int getId() {
        return id;
    }
}
