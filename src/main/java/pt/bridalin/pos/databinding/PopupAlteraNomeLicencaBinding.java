/*
 * Exposes the single TextInputEditText of the popup_altera_nome_licenca layout as txtNome,
 * alongside its LinearLayout root. inflate creates the tree and routes it through bind, and bind
 * may also be called directly on a tree that was inflated elsewhere.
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

public final class PopupAlteraNomeLicencaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText txtNome;

  private PopupAlteraNomeLicencaBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText txtNome) {
    this.rootView = rootView;
    this.txtNome = txtNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAlteraNomeLicencaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAlteraNomeLicencaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when a parent is given, so attachToParent true adds it
    // here and requires parent to be non-null.
    View root = inflater.inflate(R.layout.popup_altera_nome_licenca, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAlteraNomeLicencaBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // txt_nome is searched below rootView; if it is absent, the break skips the return and the
      // exception below names it.
      id = R.id.txt_nome;
      TextInputEditText txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      // Both constructor arguments have already been checked for null, so the binding's fields are
      // never null.
      return new PopupAlteraNomeLicencaBinding((LinearLayout) rootView, txtNome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
