/*
 * Wraps the popup_recibos layout, a LinearLayout root holding six buttons, and exposes each button
 * as a final field so callers need no lookups of their own. Both inflate overloads inflate the
 * layout and pass the root to bind. bind is also the way in for a view inflated elsewhere. An
 * instance exists only after bind has found all six buttons.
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

public final class PopupRecibosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAbreRecibo;

  @NonNull
  public final Button btnAnulaRec;

  @NonNull
  public final Button btnCriaPdf;

  @NonNull
  public final Button btnEmail;

  @NonNull
  public final Button btnEmite;

  @NonNull
  public final Button btnReimprime;

  private PopupRecibosBinding(@NonNull LinearLayout rootView, @NonNull Button btnAbreRecibo,
      @NonNull Button btnAnulaRec, @NonNull Button btnCriaPdf, @NonNull Button btnEmail,
      @NonNull Button btnEmite, @NonNull Button btnReimprime) {
    this.rootView = rootView;
    this.btnAbreRecibo = btnAbreRecibo;
    this.btnAnulaRec = btnAnulaRec;
    this.btnCriaPdf = btnCriaPdf;
    this.btnEmail = btnEmail;
    this.btnEmite = btnEmite;
    this.btnReimprime = btnReimprime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while attachment stays off here; addView below
    // attaches instead, and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_recibos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupRecibosBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labeled block with id still set to the
    // failed id; for example, if btn_cria_pdf is absent, btn_email and later buttons are never
    // searched and the exception names btn_cria_pdf.
    missingId: {
      id = R.id.btn_abre_recibo;
      Button btnAbreRecibo = ViewBindings.findChildViewById(rootView, id);
      if (btnAbreRecibo == null) {
        break missingId;
      }

      id = R.id.btn_anula_rec;
      Button btnAnulaRec = ViewBindings.findChildViewById(rootView, id);
      if (btnAnulaRec == null) {
        break missingId;
      }

      id = R.id.btn_cria_pdf;
      Button btnCriaPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnCriaPdf == null) {
        break missingId;
      }

      id = R.id.btn_email;
      Button btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btn_emite;
      Button btnEmite = ViewBindings.findChildViewById(rootView, id);
      if (btnEmite == null) {
        break missingId;
      }

      id = R.id.btn_reimprime;
      Button btnReimprime = ViewBindings.findChildViewById(rootView, id);
      if (btnReimprime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the layout root to be a
      // LinearLayout.
      return new PopupRecibosBinding((LinearLayout) rootView, btnAbreRecibo, btnAnulaRec,
          btnCriaPdf, btnEmail, btnEmite, btnReimprime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
