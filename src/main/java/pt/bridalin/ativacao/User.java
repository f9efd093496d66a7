package pt.bridalin.ativacao;

/**
 * Variável "user" do layout activity_ativacao: as bindings só guardam a referência, sem ler
 * nenhum membro.
 */
public class User {
}
