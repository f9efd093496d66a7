/*
 * Binds the LinearLayout inflated from R.layout.popup_listagem to its two buttons, btnEstado and
 * btnPrevisualizar. Callers inflate through either overload or pass an existing view to bind, and
 * bind looks each button up in turn, returning a holder only when both exist.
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

public final class PopupListagemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEstado;

  @NonNull
  public final Button btnPrevisualizar;

  private PopupListagemBinding(@NonNull LinearLayout rootView, @NonNull Button btnEstado,
      @NonNull Button btnPrevisualizar) {
    this.rootView = rootView;
    this.btnEstado = btnEstado;
    this.btnPrevisualizar = btnPrevisualizar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupListagemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupListagemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_listagem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupListagemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that failed; with
    // btn_estado present and btn_previsualizar absent, the message ends in a resource name such as
    // package:id/btn_previsualizar.
    missingId: {
      id = R.id.btn_estado;
      Button btnEstado = ViewBindings.findChildViewById(rootView, id);
      if (btnEstado == null) {
        break missingId;
      }

      id = R.id.btn_previsualizar;
      Button btnPrevisualizar = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevisualizar == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException
      // after both lookups have passed.
      return new PopupListagemBinding((LinearLayout) rootView, btnEstado, btnPrevisualizar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
