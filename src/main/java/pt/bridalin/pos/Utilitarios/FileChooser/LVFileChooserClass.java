/*
 * Immutable row for the chooser list, holding a display name and a folder flag; the "/..." back
 * row is also created with the flag set.
 */
package pt.bridalin.pos.Utilitarios.FileChooser;

public class LVFileChooserClass {

    private final String nome;
    private final boolean folder; // true = directorio, false = ficheiro

    public LVFileChooserClass(String nome, boolean folder) {
        this.nome = nome;
        this.folder = folder;
    }

    public String getNome() {
        return nome;
    }

    public boolean isFolder() {
        return folder;
    }
}
