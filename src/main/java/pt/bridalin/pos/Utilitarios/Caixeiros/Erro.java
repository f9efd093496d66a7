/*
 * Error passed to callbacks, holding an HTTP status or 0 and a message; MainCaixeiros serializes
 * its fields with Gson into erro.json.
 */
package pt.bridalin.pos.Utilitarios.Caixeiros;

public class Erro {
    int codigo;
    String mensagem;
    String stackTrace;

    public Erro(int codigo, String mensagem) {
        this.codigo = 0;
        this.mensagem = "";
        this.stackTrace = "";
        this.codigo = codigo;
        this.mensagem = mensagem;
    }

    // The arguments are ignored; the error keeps its default values
    public Erro(int codigo, String mensagem, String[] stackTrace) {
        this.codigo = 0;
        this.mensagem = "";
        this.stackTrace = "";
    }
}
