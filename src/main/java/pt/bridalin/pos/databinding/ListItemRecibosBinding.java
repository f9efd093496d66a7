/*
 * Gives typed access to the list_item_recibos row: a LinearLayout root with three TextViews.
 * inflate builds the tree and passes it to bind. bind either returns a binding with all three set
 * or throws naming the first one missing.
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

public final class ListItemRecibosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDoc;

  @NonNull
  public final TextView tvValor;

  private ListItemRecibosBinding(@NonNull LinearLayout rootView, @NonNull TextView tvData,
      @NonNull TextView tvDoc, @NonNull TextView tvValor) {
    this.rootView = rootView;
    this.tvData = tvData;
    this.tvDoc = tvDoc;
    this.tvValor = tvValor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent and no attachment, the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static ListItemRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below, not by the inflater. That call needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_item_recibos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRecibosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go tv_data, tv_doc, tv_valor, and the first null one ends the block.
    missingId: {
      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_doc;
      TextView tvDoc = ViewBindings.findChildViewById(rootView, id);
      if (tvDoc == null) {
        break missingId;
      }

      id = R.id.tv_valor;
      TextView tvValor = ViewBindings.findChildViewById(rootView, id);
      if (tvValor == null) {
        break missingId;
      }

      return new ListItemRecibosBinding((LinearLayout) rootView, tvData, tvDoc, tvValor);
    }
    // If tv_data is found but tv_doc is not, id holds R.id.tv_doc and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
