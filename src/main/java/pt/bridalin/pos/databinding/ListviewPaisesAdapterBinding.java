/*
 * Binds the listview_paises_adapter row, exposing two TextViews, tvCod and tvNome, under the root
 * LinearLayout. inflate creates the row and delegates to bind, which checks both children before
 * building the instance.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ListviewPaisesAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCod;

  @NonNull
  public final TextView tvNome;

  private ListviewPaisesAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCod,
      @NonNull TextView tvNome) {
    this.rootView = rootView;
    this.tvCod = tvCod;
    this.tvNome = tvNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewPaisesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewPaisesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the view is not added twice; the parent only shapes the layout
    // params. addView below performs the real attach when requested.
    View root = inflater.inflate(R.layout.listview_paises_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewPaisesAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order tv_cod, then tv_nome. id is updated before each one, so it
    // identifies whichever view was missing first.
    missingId: {
      id = R.id.tv_cod;
      TextView tvCod = ViewBindings.findChildViewById(rootView, id);
      if (tvCod == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views. The root is cast to LinearLayout,
      // so a layout with a different root type fails here.
      return new ListviewPaisesAdapterBinding((LinearLayout) rootView, tvCod, tvNome);
    }
    // Example: if tv_cod exists but tv_nome does not, id is R.id.tv_nome, and the thrown message
    // ends with the resource name id/tv_nome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
