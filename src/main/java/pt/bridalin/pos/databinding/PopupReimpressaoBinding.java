/*
 * Binds the popup_reimpressao layout to typed fields: a button, a spinner, a text view and an edit
 * text under a LinearLayout root. Callers inflate through either inflate overload or pass an
 * existing view to bind. Every path goes through bind, which checks all four views before an
 * instance is built.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupReimpressaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnImprime;

  @NonNull
  public final Spinner spTipoImpress;

  @NonNull
  public final TextView textView118;

  @NonNull
  public final EditText txtMotivo;

  private PopupReimpressaoBinding(@NonNull LinearLayout rootView, @NonNull Button btnImprime,
      @NonNull Spinner spTipoImpress, @NonNull TextView textView118,
      @NonNull EditText txtMotivo) {
    this.rootView = rootView;
    this.btnImprime = btnImprime;
    this.spTipoImpress = spTipoImpress;
    this.textView118 = textView118;
    this.txtMotivo = txtMotivo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupReimpressaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent, nothing is attached and no parent layout parameters
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupReimpressaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never requested from the inflater; when attachToParent is true the root is
    // added explicitly, which fails if parent is null.
    View root = inflater.inflate(R.layout.popup_reimpressao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupReimpressaoBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in a fixed order and stop at the first null; id keeps that failing id,
    // so if sp_tipo_impress is missing the message names it and textView118 and txt_motivo go
    // unchecked.
    missingId: {
      id = R.id.btn_imprime;
      Button btnImprime = ViewBindings.findChildViewById(rootView, id);
      if (btnImprime == null) {
        break missingId;
      }

      id = R.id.sp_tipo_impress;
      Spinner spTipoImpress = ViewBindings.findChildViewById(rootView, id);
      if (spTipoImpress == null) {
        break missingId;
      }

      id = R.id.textView118;
      TextView textView118 = ViewBindings.findChildViewById(rootView, id);
      if (textView118 == null) {
        break missingId;
      }

      id = R.id.txt_motivo;
      EditText txtMotivo = ViewBindings.findChildViewById(rootView, id);
      if (txtMotivo == null) {
        break missingId;
      }

      return new PopupReimpressaoBinding((LinearLayout) rootView, btnImprime, spTipoImpress,
          textView118, txtMotivo);
    }
    // getResourceName turns the numeric id into its resource name, and the error surfaces as a
    // NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
