/*
 * Holds typed references to the views of the activity_definicoes_pdf layout, whose root is a
 * LinearLayout. Both inflate overloads inflate the layout and then hand the root to bind. bind
 * looks up each required view by id and builds the object through the private constructor. After
 * that the final fields point into the tree returned by getRoot, so they stay valid for as long as
 * that tree is used.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Every public field is non-null once an instance exists, because bind throws before reaching the
 * constructor if any view is absent.
 */
public final class ActivityDefinicoesPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAssinatura;

  @NonNull
  public final Button btnRemoveCert;

  @NonNull
  public final CheckBox cbPasswordPdf;

  @NonNull
  public final Spinner spTipoReport;

  @NonNull
  public final TextView textView79;

  @NonNull
  public final TextView textView82;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtCaminhoCert;

  @NonNull
  public final TextInputEditText txtPasswordCert;

  /**
   * Private, so instances only come from bind, which has already null-checked every argument.
   */
  private ActivityDefinicoesPdfBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAssinatura, @NonNull Button btnRemoveCert,
      @NonNull CheckBox cbPasswordPdf, @NonNull Spinner spTipoReport,
      @NonNull TextView textView79, @NonNull TextView textView82, @NonNull Toolbar toolbar,
      @NonNull TextView txtCaminhoCert, @NonNull TextInputEditText txtPasswordCert) {
    this.rootView = rootView;
    this.btnAssinatura = btnAssinatura;
    this.btnRemoveCert = btnRemoveCert;
    this.cbPasswordPdf = cbPasswordPdf;
    this.spTipoReport = spTipoReport;
    this.textView79 = textView79;
    this.textView82 = textView82;
    this.toolbar = toolbar;
    this.txtCaminhoCert = txtCaminhoCert;
    this.txtPasswordCert = txtPasswordCert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefinicoesPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefinicoesPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root gets layout parameters generated from it, but attaching is
    // left to the addView call below; when attachToParent is true, parent must be non-null or that
    // call throws.
    View root = inflater.inflate(R.layout.activity_definicoes_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefinicoesPdfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before searching, so breaking out leaves id holding the first view, in
    // listed order, that was not found; with btn_assinatura present but btn_remove_cert absent, id
    // equals R.id.btn_remove_cert when the message is built.
    missingId: {
      id = R.id.btn_assinatura;
      Button btnAssinatura = ViewBindings.findChildViewById(rootView, id);
      if (btnAssinatura == null) {
        break missingId;
      }

      id = R.id.btn_remove_cert;
      Button btnRemoveCert = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveCert == null) {
        break missingId;
      }

      id = R.id.cb_password_pdf;
      CheckBox cbPasswordPdf = ViewBindings.findChildViewById(rootView, id);
      if (cbPasswordPdf == null) {
        break missingId;
      }

      id = R.id.sp_tipo_report;
      Spinner spTipoReport = ViewBindings.findChildViewById(rootView, id);
      if (spTipoReport == null) {
        break missingId;
      }

      id = R.id.textView79;
      TextView textView79 = ViewBindings.findChildViewById(rootView, id);
      if (textView79 == null) {
        break missingId;
      }

      id = R.id.textView82;
      TextView textView82 = ViewBindings.findChildViewById(rootView, id);
      if (textView82 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_caminho_cert;
      TextView txtCaminhoCert = ViewBindings.findChildViewById(rootView, id);
      if (txtCaminhoCert == null) {
        break missingId;
      }

      id = R.id.txt_password_cert;
      TextInputEditText txtPasswordCert = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordCert == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ActivityDefinicoesPdfBinding((LinearLayout) rootView, btnAssinatura,
          btnRemoveCert, cbPasswordPdf, spTipoReport, textView79, textView82, toolbar,
          txtCaminhoCert, txtPasswordCert);
    }
    // Turns the failing integer id into its full resource name, so the message names the view that
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
