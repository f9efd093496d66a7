/*
 * Wraps the popup_escolhe_fatura layout, giving typed access to its LinearLayout root, the sp_tipo
 * Spinner and two Material TextInputEditText fields. bind looks these up in the order sp_tipo,
 * txt_documento, txt_serie and builds the binding only when all three exist. Otherwise it throws,
 * naming the first one not found.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class PopupEscolheFaturaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spTipo;

  @NonNull
  public final TextInputEditText txtDocumento;

  @NonNull
  public final TextInputEditText txtSerie;

  private PopupEscolheFaturaBinding(@NonNull LinearLayout rootView, @NonNull Spinner spTipo,
      @NonNull TextInputEditText txtDocumento, @NonNull TextInputEditText txtSerie) {
    this.rootView = rootView;
    this.spTipo = spTipo;
    this.txtDocumento = txtDocumento;
    this.txtSerie = txtSerie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEscolheFaturaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout parameters and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEscolheFaturaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the new root instead of the parent; addView then
    // attaches it when requested.
    View root = inflater.inflate(R.layout.popup_escolhe_fatura, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEscolheFaturaBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.sp_tipo;
      Spinner spTipo = ViewBindings.findChildViewById(rootView, id);
      if (spTipo == null) {
        break missingId;
      }

      id = R.id.txt_documento;
      // Both text fields must be TextInputEditText or a subclass, or the cast on assignment throws
      // ClassCastException.
      TextInputEditText txtDocumento = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumento == null) {
        break missingId;
      }

      id = R.id.txt_serie;
      TextInputEditText txtSerie = ViewBindings.findChildViewById(rootView, id);
      if (txtSerie == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new PopupEscolheFaturaBinding((LinearLayout) rootView, spTipo, txtDocumento, txtSerie);
    }
    // id is the last id tried, which is the missing one, reported as a full resource name ending
    // in, for example, id/txt_serie.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
