package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Binds the nine views of the popup_configuracoes_saft layout to typed fields under a LinearLayout
 * root. The views are a Spinner, a Switch, three TextViews and four TextInputEditText fields.
 * inflate builds the tree and calls bind. bind looks the views up one after another and constructs
 * the binding only when none is missing. The public final fields then give callers fixed
 * references to the same views for the life of the binding.
 */
public final class PopupConfiguracoesSaftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spMinutosSaft;

  @NonNull
  public final Switch swSaft;

  /**
   * textView131, textView132 and textView133 are plain TextViews that bind requires just like the
   * input views, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final TextView textView131;

  @NonNull
  public final TextView textView132;

  @NonNull
  public final TextView textView133;

  @NonNull
  public final TextInputEditText txtEmail;

  @NonNull
  public final TextInputEditText txtHost;

  @NonNull
  public final TextInputEditText txtPassword;

  @NonNull
  public final TextInputEditText txtPorta;

  /**
   * Four parameters share the TextInputEditText type and three share TextView, so the compiler
   * cannot catch a swapped argument; the call in bind must keep the same order as these
   * parameters.
   */
  private PopupConfiguracoesSaftBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner spMinutosSaft, @NonNull Switch swSaft, @NonNull TextView textView131,
      @NonNull TextView textView132, @NonNull TextView textView133,
      @NonNull TextInputEditText txtEmail, @NonNull TextInputEditText txtHost,
      @NonNull TextInputEditText txtPassword, @NonNull TextInputEditText txtPorta) {
    this.rootView = rootView;
    this.spMinutosSaft = spMinutosSaft;
    this.swSaft = swSaft;
    this.textView131 = textView131;
    this.textView132 = textView132;
    this.textView133 = textView133;
    this.txtEmail = txtEmail;
    this.txtHost = txtHost;
    this.txtPassword = txtPassword;
    this.txtPorta = txtPorta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupConfiguracoesSaftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupConfiguracoesSaftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached; attachToParent true then adds it to parent,
    // which must not be null in that case.
    View root = inflater.inflate(R.layout.popup_configuracoes_saft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupConfiguracoesSaftBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // The nine lookups run in declaration order and stop at the first null; for example, if
      // textView132 is absent, sp_minutos_saft, sw_saft and textView131 were found, the five later
      // views are never searched, and the exception names textView132.
      id = R.id.sp_minutos_saft;
      Spinner spMinutosSaft = ViewBindings.findChildViewById(rootView, id);
      if (spMinutosSaft == null) {
        break missingId;
      }

      id = R.id.sw_saft;
      Switch swSaft = ViewBindings.findChildViewById(rootView, id);
      if (swSaft == null) {
        break missingId;
      }

      id = R.id.textView131;
      TextView textView131 = ViewBindings.findChildViewById(rootView, id);
      if (textView131 == null) {
        break missingId;
      }

      id = R.id.textView132;
      TextView textView132 = ViewBindings.findChildViewById(rootView, id);
      if (textView132 == null) {
        break missingId;
      }

      id = R.id.textView133;
      TextView textView133 = ViewBindings.findChildViewById(rootView, id);
      if (textView133 == null) {
        break missingId;
      }

      // The four text inputs are looked up last, so a layout missing both a TextView and txt_email
      // reports the TextView.
      id = R.id.txt_email;
      TextInputEditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_host;
      TextInputEditText txtHost = ViewBindings.findChildViewById(rootView, id);
      if (txtHost == null) {
        break missingId;
      }

      id = R.id.txt_password;
      TextInputEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txt_porta;
      TextInputEditText txtPorta = ViewBindings.findChildViewById(rootView, id);
      if (txtPorta == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly, which is what keeps txtEmail,
      // txtHost, txtPassword and txtPorta on the right fields.
      return new PopupConfiguracoesSaftBinding((LinearLayout) rootView, spMinutosSaft, swSaft,
          textView131, textView132, textView133, txtEmail, txtHost, txtPassword, txtPorta);
    }
    // This line runs only after a break, and id then holds the single view whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
