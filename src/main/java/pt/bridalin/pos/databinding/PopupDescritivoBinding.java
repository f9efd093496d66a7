package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

/**
 * Binds the popup_descritivo layout: a TextInputLayout (tiDescri) and an EditText (txtDescri)
 * under a LinearLayout root. inflate builds the tree and hands it to bind. bind looks both views
 * up from the root by id and constructs the binding only when both are present.
 */
public final class PopupDescritivoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout tiDescri;

  @NonNull
  public final EditText txtDescri;

  private PopupDescritivoBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout tiDescri, @NonNull EditText txtDescri) {
    this.rootView = rootView;
    this.tiDescri = tiDescri;
    this.txtDescri = txtDescri;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDescritivoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDescritivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only supplies layout params; attachToParent true adds the root
    // below and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.popup_descritivo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDescritivoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // ti_descri is checked first; if it is absent, txt_descri is not searched and the error
      // names ti_descri.
      id = R.id.ti_descri;
      TextInputLayout tiDescri = ViewBindings.findChildViewById(rootView, id);
      if (tiDescri == null) {
        break missingId;
      }

      // txt_descri is searched from rootView rather than from tiDescri, so the lookup does not
      // depend on where the field sits inside the layout.
      id = R.id.txt_descri;
      EditText txtDescri = ViewBindings.findChildViewById(rootView, id);
      if (txtDescri == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, before any binding
      // is returned.
      return new PopupDescritivoBinding((LinearLayout) rootView, tiDescri, txtDescri);
    }
    // The labeled block returns on success, so this runs only with id set to the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
