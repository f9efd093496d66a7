/*
 * Binds the views of the activity_config_report_senhas layout into one object whose public fields
 * hold a preview button, an image checkbox, a toolbar, a text view and a text input. Both inflate
 * overloads build the view tree and hand it to bind. bind resolves every field by id and only then
 * calls the private constructor, so an instance never holds a null view. Callers set getRoot as
 * the screen content and reach the child views through the fields.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityConfigReportSenhasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPreVisualiza;

  @NonNull
  public final CheckBox cbCarregarImagem;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPreSenhas;

  @NonNull
  public final TextInputEditText txtTexto1;

  private ActivityConfigReportSenhasBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPreVisualiza, @NonNull CheckBox cbCarregarImagem,
      @NonNull Toolbar toolbar, @NonNull TextView tvPreSenhas,
      @NonNull TextInputEditText txtTexto1) {
    this.rootView = rootView;
    this.btnPreVisualiza = btnPreVisualiza;
    this.cbCarregarImagem = cbCarregarImagem;
    this.toolbar = toolbar;
    this.tvPreSenhas = tvPreSenhas;
    this.txtTexto1 = txtTexto1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigReportSenhasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigReportSenhasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters for the
    // root. Attaching is done by hand below, so callers must give a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_config_report_senhas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigReportSenhasBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labeled block, which skips the constructor call and
    // reaches the error report with id still naming the view that was not found.
    missingId: {
      id = R.id.btn_pre_visualiza;
      // findChildViewById is generic, so if a view with this id exists but is not a Button, the
      // assignment throws ClassCastException instead of the missing-view error.
      Button btnPreVisualiza = ViewBindings.findChildViewById(rootView, id);
      if (btnPreVisualiza == null) {
        break missingId;
      }

      id = R.id.cb_carregar_imagem;
      CheckBox cbCarregarImagem = ViewBindings.findChildViewById(rootView, id);
      if (cbCarregarImagem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_pre_senhas;
      TextView tvPreSenhas = ViewBindings.findChildViewById(rootView, id);
      if (tvPreSenhas == null) {
        break missingId;
      }

      id = R.id.txt_texto1;
      TextInputEditText txtTexto1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTexto1 == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityConfigReportSenhasBinding((LinearLayout) rootView, btnPreVisualiza,
          cbCarregarImagem, toolbar, tvPreSenhas, txtTexto1);
    }
    // For example, if only cb_carregar_imagem is absent, id still holds R.id.cb_carregar_imagem,
    // and the message ends with its full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
