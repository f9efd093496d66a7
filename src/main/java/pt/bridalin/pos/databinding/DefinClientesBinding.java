/*
 * Gives typed access to the three buttons of the defin_clientes layout so callers need no ID
 * lookups of their own. Both inflate overloads build the view tree and pass it to bind. bind
 * resolves each child once and builds the object, and it can also be called alone on a tree that
 * is already inflated. A binding exists only if all three IDs are found under the root.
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

public final class DefinClientesBinding implements ViewBinding {
  /**
   * Kept so getRoot can return it; bind casts the root to LinearLayout, so a root of any other
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCcorrente;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final Button btnEdit;

  private DefinClientesBinding(@NonNull LinearLayout rootView, @NonNull Button btnCcorrente,
      @NonNull Button btnDel, @NonNull Button btnEdit) {
    this.rootView = rootView;
    this.btnCcorrente = btnCcorrente;
    this.btnDel = btnDel;
    this.btnEdit = btnEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefinClientesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the tree is built detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefinClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the layout's own top view; a parent, if
    // given, only supplies layout params. If attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.defin_clientes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefinClientesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // The IDs are checked in this order, so if btnDel and btnEdit are both missing, the message
      // names btnDel only.
      id = R.id.btn_ccorrente;
      Button btnCcorrente = ViewBindings.findChildViewById(rootView, id);
      if (btnCcorrente == null) {
        break missingId;
      }

      id = R.id.btnDel;
      Button btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      return new DefinClientesBinding((LinearLayout) rootView, btnCcorrente, btnDel, btnEdit);
    }
    // id still holds the ID that was not found, and getResourceName turns it into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
