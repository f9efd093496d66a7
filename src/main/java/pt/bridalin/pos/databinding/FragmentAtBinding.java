/*
 * Binds the fragment_at layout: three Switches, a Spinner, four TextViews and three EditTexts
 * under a LinearLayout root. inflate creates the tree and passes it to bind. bind resolves all
 * eleven children in a fixed order, then either builds the object or throws, naming the first ID
 * it could not find. Callers then read and set the switch states, the spinner selection and the
 * email, user and password text through the public fields.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class FragmentAtBinding implements ViewBinding {
  /**
   * getRoot returns this; bind's cast requires the fragment_at top view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * sbTeste, swAumentaHora and swDiminuiHora are the Switch fields; the Spinner and the text views
   * follow.
   */
  @NonNull
  public final Switch sbTeste;

  @NonNull
  public final Spinner spCertificadoPublicoAt;

  @NonNull
  public final Switch swAumentaHora;

  @NonNull
  public final Switch swDiminuiHora;

  @NonNull
  public final TextView textView134;

  @NonNull
  public final TextView textView56;

  @NonNull
  public final TextView textView67;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final EditText tvEmail;

  @NonNull
  public final EditText txtPass;

  @NonNull
  public final EditText txtUser;

  private FragmentAtBinding(@NonNull LinearLayout rootView, @NonNull Switch sbTeste,
      @NonNull Spinner spCertificadoPublicoAt, @NonNull Switch swAumentaHora,
      @NonNull Switch swDiminuiHora, @NonNull TextView textView134, @NonNull TextView textView56,
      @NonNull TextView textView67, @NonNull TextView textView69, @NonNull EditText tvEmail,
      @NonNull EditText txtPass, @NonNull EditText txtUser) {
    this.rootView = rootView;
    this.sbTeste = sbTeste;
    this.spCertificadoPublicoAt = spCertificadoPublicoAt;
    this.swAumentaHora = swAumentaHora;
    this.swDiminuiHora = swDiminuiHora;
    this.textView134 = textView134;
    this.textView56 = textView56;
    this.textView67 = textView67;
    this.textView69 = textView69;
    this.tvEmail = tvEmail;
    this.txtPass = txtPass;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAtBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; useful where the caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; addView runs only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_at, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAtBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // Lookups follow this order, and the first null breaks out, so if sb_teste and txt_user are
      // both missing, only sb_teste is named.
      id = R.id.sb_teste;
      Switch sbTeste = ViewBindings.findChildViewById(rootView, id);
      if (sbTeste == null) {
        break missingId;
      }

      // The variable's declared type sets what findChildViewById returns; a view of a different
      // class under sp_certificado_publico_at gives ClassCastException rather than null.
      id = R.id.sp_certificado_publico_at;
      Spinner spCertificadoPublicoAt = ViewBindings.findChildViewById(rootView, id);
      if (spCertificadoPublicoAt == null) {
        break missingId;
      }

      id = R.id.sw_aumenta_hora;
      Switch swAumentaHora = ViewBindings.findChildViewById(rootView, id);
      if (swAumentaHora == null) {
        break missingId;
      }

      id = R.id.sw_diminui_hora;
      Switch swDiminuiHora = ViewBindings.findChildViewById(rootView, id);
      if (swDiminuiHora == null) {
        break missingId;
      }

      id = R.id.textView134;
      TextView textView134 = ViewBindings.findChildViewById(rootView, id);
      if (textView134 == null) {
        break missingId;
      }

      id = R.id.textView56;
      TextView textView56 = ViewBindings.findChildViewById(rootView, id);
      if (textView56 == null) {
        break missingId;
      }

      id = R.id.textView67;
      TextView textView67 = ViewBindings.findChildViewById(rootView, id);
      if (textView67 == null) {
        break missingId;
      }

      id = R.id.textView69;
      TextView textView69 = ViewBindings.findChildViewById(rootView, id);
      if (textView69 == null) {
        break missingId;
      }

      // Although its ID starts with tv_, this is typed as an EditText, so the layout must use an
      // EditText or a subclass under this ID.
      id = R.id.tv_email;
      EditText tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.txt_pass;
      EditText txtPass = ViewBindings.findChildViewById(rootView, id);
      if (txtPass == null) {
        break missingId;
      }

      id = R.id.txt_user;
      EditText txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      // Eleven arguments in constructor order; the four TextViews and three EditTexts share types,
      // so their order matters even though a swap would compile.
      return new FragmentAtBinding((LinearLayout) rootView, sbTeste, spCertificadoPublicoAt,
          swAumentaHora, swDiminuiHora, textView134, textView56, textView67, textView69, tvEmail,
          txtPass, txtUser);
    }
    // Reached only by a break; id holds the missing ID, and its resource name makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
