/*
 * Binds the popup_add_iva_data layout and gives typed access to two buttons and four Material text
 * input fields. inflate produces the tree from the layout resource and passes its root to bind.
 * bind looks up the six ids in a fixed order and returns the holder only when every one is
 * present; otherwise it throws a NullPointerException naming the first missing id. The holder
 * keeps no other state, so reading or writing its fields acts directly on the views in that tree.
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

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class PopupAddIvaDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelFim;

  @NonNull
  public final Button btnDelInicio;

  @NonNull
  public final TextInputEditText txtCodigo;

  @NonNull
  public final TextInputEditText txtFim;

  @NonNull
  public final TextInputEditText txtInicio;

  @NonNull
  public final TextInputEditText txtTaxa;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private PopupAddIvaDataBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelFim,
      @NonNull Button btnDelInicio, @NonNull TextInputEditText txtCodigo,
      @NonNull TextInputEditText txtFim, @NonNull TextInputEditText txtInicio,
      @NonNull TextInputEditText txtTaxa) {
    this.rootView = rootView;
    this.btnDelFim = btnDelFim;
    this.btnDelInicio = btnDelInicio;
    this.txtCodigo = txtCodigo;
    this.txtFim = txtFim;
    this.txtInicio = txtInicio;
    this.txtTaxa = txtTaxa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddIvaDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddIvaDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent here only supplies layout params.
    View root = inflater.inflate(R.layout.popup_add_iva_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddIvaDataBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookup order: btn_del_fim, btn_del_inicio, txt_codigo, txt_fim, txt_inicio, txt_taxa. If
    // txt_codigo and txt_taxa are both missing, the break happens at the third step and the
    // message names txt_codigo.
    missingId: {
      id = R.id.btn_del_fim;
      Button btnDelFim = ViewBindings.findChildViewById(rootView, id);
      if (btnDelFim == null) {
        break missingId;
      }

      id = R.id.btn_del_inicio;
      Button btnDelInicio = ViewBindings.findChildViewById(rootView, id);
      if (btnDelInicio == null) {
        break missingId;
      }

      id = R.id.txt_codigo;
      // Assigning to TextInputEditText casts the found view. A view of another type under this id
      // throws ClassCastException instead of breaking out.
      TextInputEditText txtCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigo == null) {
        break missingId;
      }

      id = R.id.txt_fim;
      TextInputEditText txtFim = ViewBindings.findChildViewById(rootView, id);
      if (txtFim == null) {
        break missingId;
      }

      id = R.id.txt_inicio;
      TextInputEditText txtInicio = ViewBindings.findChildViewById(rootView, id);
      if (txtInicio == null) {
        break missingId;
      }

      id = R.id.txt_taxa;
      TextInputEditText txtTaxa = ViewBindings.findChildViewById(rootView, id);
      if (txtTaxa == null) {
        break missingId;
      }

      return new PopupAddIvaDataBinding((LinearLayout) rootView, btnDelFim, btnDelInicio, txtCodigo,
          txtFim, txtInicio, txtTaxa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
