/*
 * Wraps the popup_emissao_recibos layout so callers get its LinearLayout root and its
 * rv_documentos RecyclerView as typed fields. Both inflate overloads build the view tree and hand
 * it to bind, and bind can also be called on a tree inflated elsewhere. bind builds the instance
 * only after it finds the RecyclerView.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupEmissaoRecibosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDocumentos;

  private PopupEmissaoRecibosBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDocumentos) {
    this.rootView = rootView;
    this.rvDocumentos = rvDocumentos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEmissaoRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEmissaoRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout parameters
    // and the call returns the new root; addView below does the attaching when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.popup_emissao_recibos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEmissaoRecibosBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.rv_documentos;
      RecyclerView rvDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (rvDocumentos == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree is not a LinearLayout.
      return new PopupEmissaoRecibosBinding((LinearLayout) rootView, rvDocumentos);
    }
    // id still holds the failed lookup, so the message carries its full resource name, one ending
    // in id/rv_documentos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
