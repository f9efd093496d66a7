/*
 * Wraps the popup_adiciona_menu_suplemento layout, whose LinearLayout root carries one
 * TextInputEditText exposed as txtNome. inflate builds the tree and hands it to bind, which finds
 * the text field by id and gives it, with the root, to the private constructor.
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

public final class PopupAdicionaMenuSuplementoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText txtNome;

  private PopupAdicionaMenuSuplementoBinding(@NonNull LinearLayout rootView,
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
  public static PopupAdicionaMenuSuplementoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to build layout params from or attach to, so the root
    // comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAdicionaMenuSuplementoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_adiciona_menu_suplemento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAdicionaMenuSuplementoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // With a single view to check, the block either returns a binding or breaks with id still
      // holding txt_nome, so that is the only name the exception can report here.
      id = R.id.txt_nome;
      TextInputEditText txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException before any binding
      // exists.
      return new PopupAdicionaMenuSuplementoBinding((LinearLayout) rootView, txtNome);
    }
    // Code after the labeled block runs only when txt_nome was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
