/*
 * Binds the popup_emissao_imprime layout: two buttons, three text views and the LinearLayout root.
 * Both inflate methods end in bind, which looks the five child views up by ID in a fixed order. It
 * builds the binding only when all are found; otherwise it throws, naming the first missing ID.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupEmissaoImprimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are final and non-null for the life of the binding; they point into the view tree that
   * inflate or the caller created.
   */
  @NonNull
  public final Button btnEmail;

  @NonNull
  public final Button btnImprime;

  @NonNull
  public final TextView textView126;

  @NonNull
  public final TextView tvCliente;

  @NonNull
  public final TextView tvEmail;

  private PopupEmissaoImprimeBinding(@NonNull LinearLayout rootView, @NonNull Button btnEmail,
      @NonNull Button btnImprime, @NonNull TextView textView126, @NonNull TextView tvCliente,
      @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.btnEmail = btnEmail;
    this.btnImprime = btnImprime;
    this.textView126 = textView126;
    this.tvCliente = tvCliente;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEmissaoImprimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Each call creates a fresh view tree and binding; attachToParent true with a null parent ends
   * in a NullPointerException at addView.
   */
  @NonNull
  public static PopupEmissaoImprimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_emissao_imprime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEmissaoImprimeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Example: if tv_cliente is the only absent view, btn_email, btn_imprime and textView126 are
      // found first, then id is left on R.id.tv_cliente and tv_email is never searched.
      id = R.id.btn_email;
      Button btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btn_imprime;
      Button btnImprime = ViewBindings.findChildViewById(rootView, id);
      if (btnImprime == null) {
        break missingId;
      }

      id = R.id.textView126;
      TextView textView126 = ViewBindings.findChildViewById(rootView, id);
      if (textView126 == null) {
        break missingId;
      }

      id = R.id.tv_cliente;
      TextView tvCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvCliente == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      return new PopupEmissaoImprimeBinding((LinearLayout) rootView, btnEmail, btnImprime,
          textView126, tvCliente, tvEmail);
    }
    // getResourceName turns the integer ID into its package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
