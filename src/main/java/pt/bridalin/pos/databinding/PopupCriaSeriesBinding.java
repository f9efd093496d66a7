package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Binds the two Buttons of the popup_cria_series layout, btnAlteraNrDoc and btnCodValidacao, under
 * a LinearLayout root. inflate creates the tree and defers to bind. bind finds both buttons by id
 * in a fixed order and constructs the binding only when both exist.
 */
public final class PopupCriaSeriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlteraNrDoc;

  @NonNull
  public final Button btnCodValidacao;

  private PopupCriaSeriesBinding(@NonNull LinearLayout rootView, @NonNull Button btnAlteraNrDoc,
      @NonNull Button btnCodValidacao) {
    this.rootView = rootView;
    this.btnAlteraNrDoc = btnAlteraNrDoc;
    this.btnCodValidacao = btnCodValidacao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCriaSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCriaSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attachToParent true adds it below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.popup_cria_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCriaSeriesBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // btn_altera_nr_doc is checked before btn_cod_validacao, so when both are missing the
      // exception reports btn_altera_nr_doc.
      id = R.id.btn_altera_nr_doc;
      Button btnAlteraNrDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnAlteraNrDoc == null) {
        break missingId;
      }

      id = R.id.btn_cod_validacao;
      Button btnCodValidacao = ViewBindings.findChildViewById(rootView, id);
      if (btnCodValidacao == null) {
        break missingId;
      }

      // The two parameters share the Button type, so swapping them here would compile but would
      // bind each field to the other button.
      return new PopupCriaSeriesBinding((LinearLayout) rootView, btnAlteraNrDoc, btnCodValidacao);
    }
    // This line is reached only when a lookup fails, because success returns from inside the
    // labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
