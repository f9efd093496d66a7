/*
 * Binds the LinearLayout inflated from R.layout.popup_listagem_recibos to its btnPrevisualizar and
 * btnReimprime buttons. bind resolves them in that order by id and only builds the holder once
 * both are found, while the two inflate overloads create the view tree and hand it to bind.
 */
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

public final class PopupListagemRecibosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrevisualizar;

  @NonNull
  public final Button btnReimprime;

  private PopupListagemRecibosBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPrevisualizar, @NonNull Button btnReimprime) {
    this.rootView = rootView;
    this.btnPrevisualizar = btnPrevisualizar;
    this.btnReimprime = btnReimprime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupListagemRecibosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the holder whether or not the root was added to parent; getRoot gives the same view
   * that addView received.
   */
  @NonNull
  public static PopupListagemRecibosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_listagem_recibos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupListagemRecibosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_previsualizar;
      Button btnPrevisualizar = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevisualizar == null) {
        break missingId;
      }

      // Reached only after btn_previsualizar is found, so when both buttons are absent the
      // exception names btn_previsualizar, the first in lookup order.
      id = R.id.btn_reimprime;
      Button btnReimprime = ViewBindings.findChildViewById(rootView, id);
      if (btnReimprime == null) {
        break missingId;
      }

      return new PopupListagemRecibosBinding((LinearLayout) rootView, btnPrevisualizar,
          btnReimprime);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
