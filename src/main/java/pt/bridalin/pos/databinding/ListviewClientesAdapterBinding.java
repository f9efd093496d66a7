/*
 * Wraps the listview_clientes_adapter row layout and exposes its four TextViews as final fields
 * set once. inflate builds the row, attaches it if asked, and passes the root to bind. bind looks
 * up each child by id in a fixed order and either returns a fully filled binding or throws, so no
 * field is null afterwards.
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

public final class ListviewClientesAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countrylabel;

  @NonNull
  public final TextView ranklabel;

  @NonNull
  public final TextView tvNif;

  @NonNull
  public final TextView tvNome;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private ListviewClientesAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countrylabel, @NonNull TextView ranklabel, @NonNull TextView tvNif,
      @NonNull TextView tvNome) {
    this.rootView = rootView;
    this.countrylabel = countrylabel;
    this.ranklabel = ranklabel;
    this.tvNif = tvNif;
    this.tvNome = tvNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewClientesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewClientesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive matching layout params. The real attach
    // is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_clientes_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewClientesAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so a break leaves id naming the first missing view
    // in the order countrylabel, ranklabel, tv_nif, tv_nome.
    missingId: {
      id = R.id.countrylabel;
      TextView countrylabel = ViewBindings.findChildViewById(rootView, id);
      if (countrylabel == null) {
        break missingId;
      }

      id = R.id.ranklabel;
      TextView ranklabel = ViewBindings.findChildViewById(rootView, id);
      if (ranklabel == null) {
        break missingId;
      }

      id = R.id.tv_nif;
      TextView tvNif = ViewBindings.findChildViewById(rootView, id);
      if (tvNif == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type raises
      // ClassCastException instead of the missing-view error.
      return new ListviewClientesAdapterBinding((LinearLayout) rootView, countrylabel, ranklabel,
          tvNif, tvNome);
    }
    // If only tv_nome is absent, three lookups succeed and id equals R.id.tv_nome at the break.
    // getResourceName then turns it into a name ending in id/tv_nome for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
