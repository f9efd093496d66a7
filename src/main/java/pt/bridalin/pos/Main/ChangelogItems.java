package pt.bridalin.pos.Main;

/**
 * One note of a changelog entry: its type (ChangeLogActivity.NORMAL, FUNCIONALIDADE, BUG, CUSTOM)
 * and its text.
 */
class ChangelogItems {
    int tipo;
    String texto;

    public ChangelogItems(int tipo, String texto) {
        this.tipo = tipo;
        this.texto = texto;
    }

    public int getTipo() {
        return tipo;
    }

    public String getTexto() {
        return texto;
    }
}
