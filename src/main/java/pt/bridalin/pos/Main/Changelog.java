/*
 * Holds one release entry: a title and its list of ChangelogItems. The constructor copies the list
 * it is given, while setItems and getItems share the caller's list directly.
 */
package pt.bridalin.pos.Main;

import java.util.ArrayList;
import java.util.List;

class Changelog {
    String titulo;
    List<ChangelogItems> items;


    public Changelog(String titulo, List<ChangelogItems> items) {
        this.titulo = titulo;
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public List<ChangelogItems> getItems() {
        return items;
    }

    public void setItems(List<ChangelogItems> items) {
        this.items = items;
    }
}
