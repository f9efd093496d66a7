/*
 * Binds the views of the activity_definicoes_copia layout to final fields so an activity can reach
 * its controls directly. Both inflate methods lead to bind, which finds each required child by id
 * in a fixed order. bind then either builds the binding through the private constructor or throws,
 * naming the first absent id. A built binding therefore holds a non-null reference in every field,
 * all under a root that must be a LinearLayout.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Follows the same contract as ActivityDefinicoesAvancadaBinding: getRoot returns the view passed
 * to bind, and no field changes after construction.
 */
public final class ActivityDefinicoesCopiaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCloud;

  @NonNull
  public final Button btnLocalizacao;

  @NonNull
  public final SeekBar sbCopias;

  @NonNull
  public final Switch swCloud;

  @NonNull
  public final TextView textView107;

  @NonNull
  public final TextView textView66;

  @NonNull
  public final TextView textView68;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as EditText despite its tv prefix, so its content is editable input, unlike
   * tvGoogleConta and tvGoogleEmail, which are plain TextViews.
   */
  @NonNull
  public final EditText tvEmail;

  @NonNull
  public final TextView tvGoogleConta;

  @NonNull
  public final TextView tvGoogleEmail;

  /**
   * txtCopias is a plain TextView while txtHora is a TextInputEditText, so the txt prefix does not
   * mean the field accepts input.
   */
  @NonNull
  public final TextView txtCopias;

  @NonNull
  public final TextInputEditText txtHora;

  /**
   * Private, so only bind creates instances, and only after all thirteen child lookups have
   * succeeded.
   */
  private ActivityDefinicoesCopiaBinding(@NonNull LinearLayout rootView, @NonNull Button btnCloud,
      @NonNull Button btnLocalizacao, @NonNull SeekBar sbCopias, @NonNull Switch swCloud,
      @NonNull TextView textView107, @NonNull TextView textView66, @NonNull TextView textView68,
      @NonNull Toolbar toolbar, @NonNull EditText tvEmail, @NonNull TextView tvGoogleConta,
      @NonNull TextView tvGoogleEmail, @NonNull TextView txtCopias, @NonNull TextInputEditText txtHora) {
    this.rootView = rootView;
    this.btnCloud = btnCloud;
    this.btnLocalizacao = btnLocalizacao;
    this.sbCopias = sbCopias;
    this.swCloud = swCloud;
    this.textView107 = textView107;
    this.textView66 = textView66;
    this.textView68 = textView68;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvGoogleConta = tvGoogleConta;
    this.tvGoogleEmail = tvGoogleEmail;
    this.txtCopias = txtCopias;
    this.txtHora = txtHora;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefinicoesCopiaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefinicoesCopiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root rather than the
    // parent, then attaches it by hand only when asked. A null parent with attachToParent true
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_definicoes_copia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, an attached root has already been added to the parent and stays there.
    return bind(root);
  }

  @NonNull
  public static ActivityDefinicoesCopiaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. For example, if tv_email is absent, the first eight lookups succeed, id becomes
    // R.id.tv_email, and the remaining four views are never searched.
    missingId: {
      id = R.id.btn_cloud;
      // The result is cast to the type of the local variable, so a view with this id but a
      // different class throws ClassCastException here.
      Button btnCloud = ViewBindings.findChildViewById(rootView, id);
      if (btnCloud == null) {
        break missingId;
      }

      id = R.id.btn_localizacao;
      Button btnLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (btnLocalizacao == null) {
        break missingId;
      }

      id = R.id.sb_copias;
      SeekBar sbCopias = ViewBindings.findChildViewById(rootView, id);
      if (sbCopias == null) {
        break missingId;
      }

      id = R.id.sw_cloud;
      Switch swCloud = ViewBindings.findChildViewById(rootView, id);
      if (swCloud == null) {
        break missingId;
      }

      id = R.id.textView107;
      TextView textView107 = ViewBindings.findChildViewById(rootView, id);
      if (textView107 == null) {
        break missingId;
      }

      id = R.id.textView66;
      TextView textView66 = ViewBindings.findChildViewById(rootView, id);
      if (textView66 == null) {
        break missingId;
      }

      id = R.id.textView68;
      TextView textView68 = ViewBindings.findChildViewById(rootView, id);
      if (textView68 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_email;
      EditText tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_google_conta;
      TextView tvGoogleConta = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleConta == null) {
        break missingId;
      }

      id = R.id.tv_google_email;
      TextView tvGoogleEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleEmail == null) {
        break missingId;
      }

      id = R.id.txt_copias;
      TextView txtCopias = ViewBindings.findChildViewById(rootView, id);
      if (txtCopias == null) {
        break missingId;
      }

      id = R.id.txt_hora;
      TextInputEditText txtHora = ViewBindings.findChildViewById(rootView, id);
      if (txtHora == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. The arguments follow the
      // constructor's parameter order.
      return new ActivityDefinicoesCopiaBinding((LinearLayout) rootView, btnCloud,
          btnLocalizacao, sbCopias, swCloud, textView107, textView66, textView68, toolbar, tvEmail,
          tvGoogleConta, tvGoogleEmail, txtCopias, txtHora);
    }
    // Reached only through a break. The resource name tells which id the layout lacks, for example
    // one ending id/tv_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
