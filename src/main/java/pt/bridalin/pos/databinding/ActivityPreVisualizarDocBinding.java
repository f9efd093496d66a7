/*
 * Gives typed access to the views of the activity_pre_visualizar_doc layout: an ImageView, a
 * Toolbar and a TextView under a LinearLayout root. Both inflate overloads create the tree and
 * delegate to bind. bind looks each child up by id in a fixed order, throws NullPointerException
 * naming the first id it cannot find, and otherwise builds an instance whose fields reference the
 * live views.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityPreVisualizarDocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the other binding classes, there is no field aliasing the root, so the root is reached
   * only through getRoot.
   */
  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDoc;

  private ActivityPreVisualizarDocBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQr,
      @NonNull Toolbar toolbar, @NonNull TextView tvDoc) {
    this.rootView = rootView;
    this.ivQr = ivQr;
    this.toolbar = toolbar;
    this.tvDoc = tvDoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreVisualizarDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreVisualizarDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root, then adds it to
    // parent only on request. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pre_visualizar_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreVisualizarDocBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order is iv_qr, toolbar, tv_doc, so the first of these that is absent is the one named
      // in the exception.
      id = R.id.iv_qr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_doc;
      TextView tvDoc = ViewBindings.findChildViewById(rootView, id);
      if (tvDoc == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a missing child is reported before a
      // root of the wrong class would raise ClassCastException.
      return new ActivityPreVisualizarDocBinding((LinearLayout) rootView, ivQr, toolbar, tvDoc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
