/*
 * Plain data holder bundling a menu entry's id, text, drawable value and color.
 */
package pt.bridalin.pos.Main.Adapters;

public class MenuConfigAdapter {
    public String text;
    int drawable;
    public int color, id;

    public MenuConfigAdapter(int id, String text, int drw, int color) {
        this.text = text;
        this.drawable = drw;
        this.color = color;
        this.id = id;
    }
}
