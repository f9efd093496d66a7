/*
 * Binds the ordem_fam_sub_adapter layout and exposes an image view, a ConstraintLayout and a text
 * view through final fields. inflate builds the view tree and passes the root to bind. bind
 * resolves each id in order and either returns the holder or throws, naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class OrdemFamSubAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDrag;

  /**
   * The name matches the id R.id.linearLayout16, but the type is ConstraintLayout, so code using
   * this field must treat it as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout linearLayout16;

  @NonNull
  public final TextView tvNome;

  private OrdemFamSubAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDrag,
      @NonNull ConstraintLayout linearLayout16, @NonNull TextView tvNome) {
    this.rootView = rootView;
    this.ivDrag = ivDrag;
    this.linearLayout16 = linearLayout16;
    this.tvNome = tvNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdemFamSubAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrdemFamSubAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. The addView call below does the attaching,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ordem_fam_sub_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdemFamSubAdapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checked in the order iv_drag, linearLayout16, tv_nome. A layout lacking only tv_nome fails
    // after the first two lookups succeed, and the message names tv_nome.
    missingId: {
      id = R.id.iv_drag;
      ImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag == null) {
        break missingId;
      }

      id = R.id.linearLayout16;
      ConstraintLayout linearLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout16 == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      return new OrdemFamSubAdapterBinding((LinearLayout) rootView, ivDrag, linearLayout16, tvNome);
    }
    // Reached only by break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
