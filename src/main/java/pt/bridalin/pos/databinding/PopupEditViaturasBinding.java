/*
 * Binds the popup_edit_viaturas layout: inflate builds the tree, and bind looks up three text
 * input fields in it by ID, returning a binding only when each one is present and throwing with
 * the missing ID otherwise.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class PopupEditViaturasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null because bind returns only after finding all three fields; each is a
   * TextInputEditText, so a different class under the same ID fails with a ClassCastException in
   * bind.
   */
  @NonNull
  public final TextInputEditText txtCodigo;

  @NonNull
  public final TextInputEditText txtDescri;

  @NonNull
  public final TextInputEditText txtMatricula;

  private PopupEditViaturasBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText txtCodigo, @NonNull TextInputEditText txtDescri,
      @NonNull TextInputEditText txtMatricula) {
    this.rootView = rootView;
    this.txtCodigo = txtCodigo;
    this.txtDescri = txtDescri;
    this.txtMatricula = txtMatricula;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEditViaturasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; inflation always passes false and adds
   * the root by hand so bind receives the inflated root itself.
   */
  @NonNull
  public static PopupEditViaturasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_edit_viaturas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEditViaturasBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Lookup order is txt_codigo, txt_descri, txt_matricula; if both txt_descri and
      // txt_matricula are absent, only txt_descri is named in the exception.
      id = R.id.txt_codigo;
      TextInputEditText txtCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigo == null) {
        break missingId;
      }

      id = R.id.txt_descri;
      TextInputEditText txtDescri = ViewBindings.findChildViewById(rootView, id);
      if (txtDescri == null) {
        break missingId;
      }

      id = R.id.txt_matricula;
      TextInputEditText txtMatricula = ViewBindings.findChildViewById(rootView, id);
      if (txtMatricula == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout only after all lookups, so a root of another class fails
      // here with a ClassCastException.
      return new PopupEditViaturasBinding((LinearLayout) rootView, txtCodigo, txtDescri,
          txtMatricula);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
