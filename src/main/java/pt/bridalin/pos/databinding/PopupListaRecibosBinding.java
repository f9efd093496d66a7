/*
 * Holds the LinearLayout inflated from R.layout.popup_lista_recibos together with its
 * ExpandableListView, so callers reach the list through a typed field instead of a lookup. Both
 * inflate overloads funnel into bind, which resolves the child by id and either builds the holder
 * or throws an exception naming the missing id.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupListaRecibosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView lvListagemRecibos;

  private PopupListaRecibosBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView lvListagemRecibos) {
    this.rootView = rootView;
    this.lvListagemRecibos = lvListagemRecibos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupListaRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupListaRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false here so parent only supplies layout parameters; attaching
    // is done separately below, and passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_lista_recibos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupListaRecibosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lv_listagem_recibos;
      // Yields null rather than throwing when no child carries this id, sending control out of the
      // labelled block to the throw.
      ExpandableListView lvListagemRecibos = ViewBindings.findChildViewById(rootView, id);
      if (lvListagemRecibos == null) {
        break missingId;
      }

      return new PopupListaRecibosBinding((LinearLayout) rootView, lvListagemRecibos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
