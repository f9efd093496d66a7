package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Binds the popup_configuracoes_caixeiros layout: a Switch (swCaixeiros) and two TextInputEditText
 * fields (txtCaixeirosServidor, txtTimeOut) under a LinearLayout root. inflate creates the tree
 * and defers to bind. bind resolves the three views by id, in sequence, and builds the binding
 * only when all of them exist. Because the fields are public and final, callers read and write the
 * views directly, while the binding itself never changes which views it points to.
 */
public final class PopupConfiguracoesCaixeirosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch swCaixeiros;

  @NonNull
  public final TextInputEditText txtCaixeirosServidor;

  @NonNull
  public final TextInputEditText txtTimeOut;

  private PopupConfiguracoesCaixeirosBinding(@NonNull LinearLayout rootView,
      @NonNull Switch swCaixeiros, @NonNull TextInputEditText txtCaixeirosServidor,
      @NonNull TextInputEditText txtTimeOut) {
    this.rootView = rootView;
    this.swCaixeiros = swCaixeiros;
    this.txtCaixeirosServidor = txtCaixeirosServidor;
    this.txtTimeOut = txtTimeOut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupConfiguracoesCaixeirosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupConfiguracoesCaixeirosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_configuracoes_caixeiros, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupConfiguracoesCaixeirosBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // The order is sw_caixeiros, txt_caixeiros_servidor, txt_time_out; if txt_caixeiros_servidor
      // is absent, the switch has already been found, txt_time_out is skipped, and the message
      // names txt_caixeiros_servidor.
      id = R.id.sw_caixeiros;
      Switch swCaixeiros = ViewBindings.findChildViewById(rootView, id);
      if (swCaixeiros == null) {
        break missingId;
      }

      id = R.id.txt_caixeiros_servidor;
      TextInputEditText txtCaixeirosServidor = ViewBindings.findChildViewById(rootView, id);
      if (txtCaixeirosServidor == null) {
        break missingId;
      }

      id = R.id.txt_time_out;
      TextInputEditText txtTimeOut = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeOut == null) {
        break missingId;
      }

      // Both text fields have the same type, so passing them in the wrong order would still
      // compile but would swap txtCaixeirosServidor and txtTimeOut.
      return new PopupConfiguracoesCaixeirosBinding((LinearLayout) rootView, swCaixeiros,
          txtCaixeirosServidor, txtTimeOut);
    }
    // The labeled block returns on success, so reaching this line means one of the three lookups
    // came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
