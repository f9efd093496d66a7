/*
 * Binds the popup_edita_emissao_recibos layout, exposing two buttons and the LinearLayout root.
 * Inflating feeds the root to bind, which checks each button ID in turn and throws naming the
 * first one missing; callers get a binding only when both are there.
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

public final class PopupEditaEmissaoRecibosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both buttons are final and non-null once bind returns, so listeners can be set on them
   * directly.
   */
  @NonNull
  public final Button btnAlteraPago;

  @NonNull
  public final Button btnRemover;

  private PopupEditaEmissaoRecibosBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAlteraPago, @NonNull Button btnRemover) {
    this.rootView = rootView;
    this.btnAlteraPago = btnAlteraPago;
    this.btnRemover = btnRemover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditaEmissaoRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEditaEmissaoRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then adds the root to parent itself; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_edita_emissao_recibos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEditaEmissaoRecibosBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      id = R.id.btn_altera_pago;
      Button btnAlteraPago = ViewBindings.findChildViewById(rootView, id);
      if (btnAlteraPago == null) {
        break missingId;
      }

      id = R.id.btn_remover;
      Button btnRemover = ViewBindings.findChildViewById(rootView, id);
      if (btnRemover == null) {
        break missingId;
      }

      return new PopupEditaEmissaoRecibosBinding((LinearLayout) rootView, btnAlteraPago,
          btnRemover);
    }
    // Reached only by a break: with btn_altera_pago absent, id still holds R.id.btn_altera_pago
    // and its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
