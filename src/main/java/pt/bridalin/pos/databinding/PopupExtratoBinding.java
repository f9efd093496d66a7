/*
 * Wraps the popup_extrato layout: a LinearLayout root holding the cb_em_falta CheckBox, a TextView
 * with id textView3, and the two TextInputEditText fields txt_de and txt_ate. inflate creates the
 * tree and bind resolves the four views, returning a binding only when each one is present.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class PopupExtratoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbEmFalta;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextInputEditText txtAte;

  @NonNull
  public final TextInputEditText txtDe;

  private PopupExtratoBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbEmFalta,
      @NonNull TextView textView3, @NonNull TextInputEditText txtAte,
      @NonNull TextInputEditText txtDe) {
    this.rootView = rootView;
    this.cbEmFalta = cbEmFalta;
    this.textView3 = textView3;
    this.txtAte = txtAte;
    this.txtDe = txtDe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupExtratoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupExtratoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, so this call always returns the inflated root.
    View root = inflater.inflate(R.layout.popup_extrato, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupExtratoBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.cb_em_falta;
      CheckBox cbEmFalta = ViewBindings.findChildViewById(rootView, id);
      if (cbEmFalta == null) {
        break missingId;
      }

      // The plain TextView is checked like the input views, so a layout without textView3 makes
      // bind throw just as a missing input would.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // txt_ate is looked up before txt_de. When both are missing, this order means the error
      // names txt_ate.
      id = R.id.txt_ate;
      TextInputEditText txtAte = ViewBindings.findChildViewById(rootView, id);
      if (txtAte == null) {
        break missingId;
      }

      id = R.id.txt_de;
      TextInputEditText txtDe = ViewBindings.findChildViewById(rootView, id);
      if (txtDe == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new PopupExtratoBinding((LinearLayout) rootView, cbEmFalta, textView3, txtAte, txtDe);
    }
    // Reports the resource name of the id that failed, for example one ending in id/txt_de.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
