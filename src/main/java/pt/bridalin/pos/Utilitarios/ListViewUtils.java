/*
 * Sets a ListView's height to the measured height of every adapter row plus the dividers between
 * them, so the whole list shows without scrolling of its own; the height is fixed at call time, so
 * call it again whenever the rows change.
 */
package pt.bridalin.pos.Utilitarios;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Ajusta a altura de uma ListView à soma das suas linhas, para ficar toda visível dentro de uma
 * ScrollView.
 */
public class ListViewUtils {

    private ListViewUtils() {}

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int larguraDisponivel = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int alturaTotal = 0;
        View vista = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as convertView lets the adapter reuse one view for
            // every measurement.
            vista = listAdapter.getView(i, vista, listView);
            if (vista.getLayoutParams() == null) {
                vista.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            vista.measure(larguraDisponivel, View.MeasureSpec.UNSPECIFIED);
            alturaTotal += vista.getMeasuredHeight();
        }

        // Requires the ListView to already have layout params, that is, to sit inside a layout.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 48 px with 2 px dividers give 144 + 2 × 2 =
        // 148, and an empty adapter gives 0.
        params.height = alturaTotal + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
