/*
 * Holds typed references to a form whose root is a LinearLayout and whose children include five
 * text inputs, one of them a MaskedEditText. inflate builds the layout and passes its root to
 * bind. bind looks up each child by id in a fixed order, and the first one not found stops the
 * lookup. It then raises a NullPointerException naming that id's resource.
 */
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

import com.google.android.material.textfield.TextInputEditText;
import com.vicmikhailau.maskededittext.MaskedEditText;

import pt.bridalin.pos.R;

public final class ActivityAddBancoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view, exposed under the root's id name; bind assigns it straight from
   * the cast root rather than by lookup.
   */
  @NonNull
  public final LinearLayout activityAddBanco;

  @NonNull
  public final TextInputEditText txtZib;

  @NonNull
  public final EditText txtconta;

  @NonNull
  public final EditText txtdepend;

  @NonNull
  public final MaskedEditText txtnib;

  @NonNull
  public final EditText txtnome;

  private ActivityAddBancoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityAddBanco, @NonNull TextInputEditText txtZib,
      @NonNull EditText txtconta, @NonNull EditText txtdepend, @NonNull MaskedEditText txtnib,
      @NonNull EditText txtnome) {
    this.rootView = rootView;
    this.activityAddBanco = activityAddBanco;
    this.txtZib = txtZib;
    this.txtconta = txtconta;
    this.txtdepend = txtdepend;
    this.txtnib = txtnib;
    this.txtnome = txtnome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBancoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBancoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; attaching
    // afterwards by hand gives the same place in the tree without inflate returning the parent
    // instead.
    View root = inflater.inflate(R.layout.activity_add_banco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBancoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // The root itself stands for this field, so no lookup is needed, and a root of another type
      // fails here with ClassCastException before any child is checked.
      LinearLayout activityAddBanco = (LinearLayout) rootView;

      id = R.id.txt_zib;
      TextInputEditText txtZib = ViewBindings.findChildViewById(rootView, id);
      if (txtZib == null) {
        break missingId;
      }

      id = R.id.txtconta;
      EditText txtconta = ViewBindings.findChildViewById(rootView, id);
      if (txtconta == null) {
        break missingId;
      }

      id = R.id.txtdepend;
      EditText txtdepend = ViewBindings.findChildViewById(rootView, id);
      if (txtdepend == null) {
        break missingId;
      }

      id = R.id.txtnib;
      MaskedEditText txtnib = ViewBindings.findChildViewById(rootView, id);
      if (txtnib == null) {
        break missingId;
      }

      id = R.id.txtnome;
      EditText txtnome = ViewBindings.findChildViewById(rootView, id);
      if (txtnome == null) {
        break missingId;
      }

      return new ActivityAddBancoBinding((LinearLayout) rootView, activityAddBanco, txtZib,
          txtconta, txtdepend, txtnib, txtnome);
    }
    // Only the first absent view is reported: checks run in declaration order, so if both txtconta
    // and txtnome are missing the message names txtconta.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
