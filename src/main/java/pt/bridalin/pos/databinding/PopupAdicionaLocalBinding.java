/*
 * Binds the views of the popup_adiciona_local layout, a Spinner and two TextInputEditText fields
 * under a LinearLayout root, to typed final fields. Callers either inflate the layout through
 * inflate or wrap an existing tree through bind. Both paths end in bind, which looks each view up
 * by id and passes them to the private constructor. The resulting object holds the same view
 * references for as long as it lives.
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

public final class PopupAdicionaLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spPvp;

  @NonNull
  public final TextInputEditText txtCodigo;

  @NonNull
  public final TextInputEditText txtNome;

  private PopupAdicionaLocalBinding(@NonNull LinearLayout rootView, @NonNull Spinner spPvp,
      @NonNull TextInputEditText txtCodigo, @NonNull TextInputEditText txtNome) {
    this.rootView = rootView;
    this.spPvp = spPvp;
    this.txtCodigo = txtCodigo;
    this.txtNome = txtNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAdicionaLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAdicionaLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false
    // leaves the root detached so that attaching is decided just below; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.popup_adiciona_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAdicionaLocalBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    // The lookups run in the order sp_pvp, txt_codigo, txt_nome and stop at the first null; for
    // example, if txt_codigo is absent, txt_nome is never searched and the message names
    // txt_codigo.
    missingId: {
      id = R.id.sp_pvp;
      Spinner spPvp = ViewBindings.findChildViewById(rootView, id);
      if (spPvp == null) {
        break missingId;
      }

      id = R.id.txt_codigo;
      TextInputEditText txtCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigo == null) {
        break missingId;
      }

      id = R.id.txt_nome;
      TextInputEditText txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the tree passed in does not have a LinearLayout at
      // its root.
      return new PopupAdicionaLocalBinding((LinearLayout) rootView, spPvp, txtCodigo, txtNome);
    }
    // This line is reached only through a break, because the block returns once every view has
    // been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
