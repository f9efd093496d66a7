package pt.bridalin.pos.Utilitarios;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grelha cujo número de colunas é a largura disponível a dividir pela largura pedida para cada
 * coluna (em píxeis), com pelo menos uma coluna.
 */
public class AutoFitGridLayoutManager extends GridLayoutManager {

    private final int columnWidth;
    private int ultimaLargura;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int largura = getWidth() - getPaddingRight() - getPaddingLeft();
        // Recalcula só quando a largura muda (p. ex. ao rodar o ecrã).
        if (columnWidth > 0 && largura > 0 && largura != ultimaLargura) {
            setSpanCount(Math.max(1, largura / columnWidth));
            ultimaLargura = largura;
        }
        super.onLayoutChildren(recycler, state);
    }
}
