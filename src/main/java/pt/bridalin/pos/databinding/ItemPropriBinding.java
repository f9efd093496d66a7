/*
 * Holds typed references for the layout item_propri: three TextViews found by id under a
 * LinearLayout root. inflate creates the tree and delegates to bind. bind returns a holder only
 * when all three views exist; otherwise it throws NullPointerException naming the first absent id.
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

public final class ItemPropriBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fabrico;

  @NonNull
  public final TextView propri;

  @NonNull
  public final TextView validade;

  private ItemPropriBinding(@NonNull LinearLayout rootView, @NonNull TextView fabrico,
      @NonNull TextView propri, @NonNull TextView validade) {
    this.rootView = rootView;
    this.fabrico = fabrico;
    this.propri = propri;
    this.validade = validade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPropriBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the caller must add getRoot
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPropriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_propri, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPropriBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search so that, after a break, it still holds the id that failed.
    // For example, fabrico and propri found but validade absent leaves id equal to R.id.validade.
    missingId: {
      id = R.id.fabrico;
      TextView fabrico = ViewBindings.findChildViewById(rootView, id);
      if (fabrico == null) {
        break missingId;
      }

      id = R.id.propri;
      TextView propri = ViewBindings.findChildViewById(rootView, id);
      if (propri == null) {
        break missingId;
      }

      id = R.id.validade;
      TextView validade = ViewBindings.findChildViewById(rootView, id);
      if (validade == null) {
        break missingId;
      }

      return new ItemPropriBinding((LinearLayout) rootView, fabrico, propri, validade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
