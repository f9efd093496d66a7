/*
 * Binds the fragment_bancos layout, whose root is a RelativeLayout. It exposes an ImageButton, a
 * Spinner, two plain EditTexts and a MaskedEditText. Both inflate overloads funnel into bind,
 * which looks up the five children by ID and throws on the first missing one. Callers then read or
 * fill these fields and attach a listener to addbanco.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vicmikhailau.maskededittext.MaskedEditText;

import pt.bridalin.pos.R;

public final class FragmentBancosBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots elsewhere, this root is a RelativeLayout; getRoot returns that
   * type and bind casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addbanco;

  @NonNull
  public final Spinner spinnerbanco;

  @NonNull
  public final EditText txtconta;

  @NonNull
  public final EditText txtdepend;

  @NonNull
  public final MaskedEditText txtnib;

  private FragmentBancosBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton addbanco,
      @NonNull Spinner spinnerbanco, @NonNull EditText txtconta, @NonNull EditText txtdepend,
      @NonNull MaskedEditText txtnib) {
    this.rootView = rootView;
    this.addbanco = addbanco;
    this.spinnerbanco = spinnerbanco;
    this.txtconta = txtconta;
    this.txtdepend = txtdepend;
    this.txtnib = txtnib;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBancosBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root has only the layout params it declares itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBancosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and, when attachToParent is true, added with addView; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_bancos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBancosBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // Checked in the order addbanco, spinnerbanco, txtconta, txtdepend, txtnib; with txtconta
      // and txtnib both missing, only txtconta is reported.
      id = R.id.addbanco;
      ImageButton addbanco = ViewBindings.findChildViewById(rootView, id);
      if (addbanco == null) {
        break missingId;
      }

      id = R.id.spinnerbanco;
      Spinner spinnerbanco = ViewBindings.findChildViewById(rootView, id);
      if (spinnerbanco == null) {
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

      // txtnib must be a MaskedEditText from the maskededittext library; a plain EditText under
      // this ID fails the typed lookup with ClassCastException.
      id = R.id.txtnib;
      MaskedEditText txtnib = ViewBindings.findChildViewById(rootView, id);
      if (txtnib == null) {
        break missingId;
      }

      // txtconta and txtdepend share the EditText type, so their positions must match the
      // constructor's parameters or the fields swap silently.
      return new FragmentBancosBinding((RelativeLayout) rootView, addbanco, spinnerbanco, txtconta,
          txtdepend, txtnib);
    }
    // id is left at the ID whose lookup failed; getResourceName supplies its readable name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
