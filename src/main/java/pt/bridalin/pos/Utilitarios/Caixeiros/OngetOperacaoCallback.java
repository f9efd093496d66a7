/*
 * Receives one request's outcome; CaixeirosRepository calls exactly one method per request.
 */
package pt.bridalin.pos.Utilitarios.Caixeiros;

public interface OngetOperacaoCallback {
    void onError(Erro erro);

    void onSucess(Operacao operacao);
}
