/*
 * Binds the popup_add_prod layout, whose root is a ConstraintLayout, and exposes a button, a list
 * view, a Material TextInputLayout and a search field. inflate builds the tree from the layout
 * resource and hands its root to bind. bind checks the four ids in order and returns the holder,
 * or throws a NullPointerException naming the first absent id.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

public final class PopupAddProdBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, unlike the LinearLayout roots of the other holders here; getRoot
   * returns this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ListView listProds;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final EditText txtSearchProds;

  private PopupAddProdBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ListView listProds, @NonNull TextInputLayout textInputLayout3,
      @NonNull EditText txtSearchProds) {
    this.rootView = rootView;
    this.button = button;
    this.listProds = listProds;
    this.textInputLayout3 = textInputLayout3;
    this.txtSearchProds = txtSearchProds;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddProdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddProdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the addView call below is the only way the root becomes
    // attached.
    View root = inflater.inflate(R.layout.popup_add_prod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddProdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run button, list_prods, textInputLayout3, txt_searchProds. If list_prods and
    // txt_searchProds are both missing, the message names list_prods.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.list_prods;
      ListView listProds = ViewBindings.findChildViewById(rootView, id);
      if (listProds == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      // The declared type is TextInputLayout, so a view of another class under this id throws
      // ClassCastException here.
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.txt_searchProds;
      EditText txtSearchProds = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchProds == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new PopupAddProdBinding((ConstraintLayout) rootView, button, listProds,
          textInputLayout3, txtSearchProds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
