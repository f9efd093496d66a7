/*
 * Binds the LinearLayout inflated from R.layout.popup_motivo to its btnEditar and btnRemover
 * buttons. Both inflate overloads create the tree and pass it to bind, which finds the buttons in
 * that order and throws NullPointerException with the resource name of the first one missing.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupMotivoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEditar;

  @NonNull
  public final Button btnRemover;

  private PopupMotivoBinding(@NonNull LinearLayout rootView, @NonNull Button btnEditar,
      @NonNull Button btnRemover) {
    this.rootView = rootView;
    this.btnEditar = btnEditar;
    this.btnRemover = btnRemover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMotivoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMotivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout parameters without adding the view;
    // addView then adds it only when asked, and a null parent with true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.popup_motivo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMotivoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_editar;
      Button btnEditar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditar == null) {
        break missingId;
      }

      // Checked only after btn_editar is found, so a layout lacking both reports btn_editar.
      id = R.id.btn_remover;
      Button btnRemover = ViewBindings.findChildViewById(rootView, id);
      if (btnRemover == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new PopupMotivoBinding((LinearLayout) rootView, btnEditar, btnRemover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
