/*
 * Binds the activity_verificador layout, whose root is a LinearLayout, to four Button fields and a
 * Toolbar field. inflate builds the tree and hands it to bind. bind finds each child by id and
 * passes all five to the private constructor. A missing child ends bind with a
 * NullPointerException that names the first id not found, so a returned binding never has a null
 * field.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityVerificadorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCorrigeHash;

  @NonNull
  public final Button btnVerificaBd;

  @NonNull
  public final Button btnVerificaDocs;

  @NonNull
  public final Button btnVerificaHash;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, after each of the five lookups has succeeded.
   */
  private ActivityVerificadorBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCorrigeHash, @NonNull Button btnVerificaBd, @NonNull Button btnVerificaDocs,
      @NonNull Button btnVerificaHash, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCorrigeHash = btnCorrigeHash;
    this.btnVerificaBd = btnVerificaBd;
    this.btnVerificaDocs = btnVerificaDocs;
    this.btnVerificaHash = btnVerificaHash;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificadorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificadorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for the root's layout params; the view is added below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_verificador, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificadorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    // Order of checks is btn_corrige_hash, btn_verifica_bd, btn_verifica_docs, btn_verifica_hash,
    // toolbar; the first failure breaks out and the later ids are never checked.
    missingId: {
      id = R.id.btn_corrige_hash;
      Button btnCorrigeHash = ViewBindings.findChildViewById(rootView, id);
      if (btnCorrigeHash == null) {
        break missingId;
      }

      id = R.id.btn_verifica_bd;
      Button btnVerificaBd = ViewBindings.findChildViewById(rootView, id);
      if (btnVerificaBd == null) {
        break missingId;
      }

      id = R.id.btn_verifica_docs;
      Button btnVerificaDocs = ViewBindings.findChildViewById(rootView, id);
      if (btnVerificaDocs == null) {
        break missingId;
      }

      id = R.id.btn_verifica_hash;
      Button btnVerificaHash = ViewBindings.findChildViewById(rootView, id);
      if (btnVerificaHash == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, or ClassCastException is thrown.
      return new ActivityVerificadorBinding((LinearLayout) rootView, btnCorrigeHash, btnVerificaBd,
          btnVerificaDocs, btnVerificaHash, toolbar);
    }
    // id is left unchanged by each break, so the message names the view whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
