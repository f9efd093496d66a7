/*
 * Gives typed access to the six buttons of the popup_reset_bd layout and to its LinearLayout root.
 * inflate creates the view tree and delegates to bind. bind resolves every button by id in
 * declaration order and returns a binding only when none is missing; otherwise it throws, naming
 * the first absent button. Fields are final and set once in the private constructor.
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

public final class PopupResetBdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCopia;

  @NonNull
  public final Button btnEliminaDocumento;

  @NonNull
  public final Button btnGestor;

  @NonNull
  public final Button btnParcial;

  @NonNull
  public final Button btnRecuperar;

  @NonNull
  public final Button btnTotal;

  private PopupResetBdBinding(@NonNull LinearLayout rootView, @NonNull Button btnCopia,
      @NonNull Button btnEliminaDocumento, @NonNull Button btnGestor, @NonNull Button btnParcial,
      @NonNull Button btnRecuperar, @NonNull Button btnTotal) {
    this.rootView = rootView;
    this.btnCopia = btnCopia;
    this.btnEliminaDocumento = btnEliminaDocumento;
    this.btnGestor = btnGestor;
    this.btnParcial = btnParcial;
    this.btnRecuperar = btnRecuperar;
    this.btnTotal = btnTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding return type to LinearLayout, matching the cast done in bind.
    return rootView;
  }

  @NonNull
  public static PopupResetBdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupResetBdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater build the root's layout
    // parameters from the parent without adding it; the explicit addView then attaches only on
    // request.
    View root = inflater.inflate(R.layout.popup_reset_bd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupResetBdBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that, after a break, it identifies the view that was
    // not found; with btn_gestor missing, the lookups for btn_parcial, btn_recuperar and btn_total
    // never run.
    missingId: {
      id = R.id.btn_copia;
      Button btnCopia = ViewBindings.findChildViewById(rootView, id);
      if (btnCopia == null) {
        break missingId;
      }

      id = R.id.btn_elimina_documento;
      Button btnEliminaDocumento = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminaDocumento == null) {
        break missingId;
      }

      id = R.id.btn_gestor;
      Button btnGestor = ViewBindings.findChildViewById(rootView, id);
      if (btnGestor == null) {
        break missingId;
      }

      id = R.id.btn_parcial;
      Button btnParcial = ViewBindings.findChildViewById(rootView, id);
      if (btnParcial == null) {
        break missingId;
      }

      id = R.id.btn_recuperar;
      Button btnRecuperar = ViewBindings.findChildViewById(rootView, id);
      if (btnRecuperar == null) {
        break missingId;
      }

      id = R.id.btn_total;
      Button btnTotal = ViewBindings.findChildViewById(rootView, id);
      if (btnTotal == null) {
        break missingId;
      }

      return new PopupResetBdBinding((LinearLayout) rootView, btnCopia, btnEliminaDocumento,
          btnGestor, btnParcial, btnRecuperar, btnTotal);
    }
    // Only reached through a break, so id is always one of the six ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
