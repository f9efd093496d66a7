/*
 * Holds the LinearLayout root of the popup_serie layout and six buttons found in it, one final
 * field each. The inflate overloads inflate that layout and pass the root to bind, which can also
 * be called directly on a view tree already inflated. bind looks the buttons up in declaration
 * order. It either returns a complete binding or throws for the first button it cannot find.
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

public final class PopupSerieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAnularSerie;

  @NonNull
  public final Button btnComunicarSerie;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final Button btnDesativar;

  @NonNull
  public final Button btnEditar;

  @NonNull
  public final Button btnFinalizarSerie;

  private PopupSerieBinding(@NonNull LinearLayout rootView, @NonNull Button btnAnularSerie,
      @NonNull Button btnComunicarSerie, @NonNull Button btnDel, @NonNull Button btnDesativar,
      @NonNull Button btnEditar, @NonNull Button btnFinalizarSerie) {
    this.rootView = rootView;
    this.btnAnularSerie = btnAnularSerie;
    this.btnComunicarSerie = btnComunicarSerie;
    this.btnDel = btnDel;
    this.btnDesativar = btnDesativar;
    this.btnEditar = btnEditar;
    this.btnFinalizarSerie = btnFinalizarSerie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSerieBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root stays detached and has no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the attachToParent flag alone decides
    // whether addView runs, and then parent must not be null.
    View root = inflater.inflate(R.layout.popup_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSerieBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view: with btn_desativar absent, id holds
    // R.id.btn_desativar when the block is left, btn_editar and btn_finalizar_serie are never
    // searched, and the thrown message carries the resource name of btn_desativar.
    missingId: {
      id = R.id.btn_anular_serie;
      Button btnAnularSerie = ViewBindings.findChildViewById(rootView, id);
      if (btnAnularSerie == null) {
        break missingId;
      }

      id = R.id.btn_comunicar_serie;
      Button btnComunicarSerie = ViewBindings.findChildViewById(rootView, id);
      if (btnComunicarSerie == null) {
        break missingId;
      }

      id = R.id.btn_del;
      Button btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_desativar;
      Button btnDesativar = ViewBindings.findChildViewById(rootView, id);
      if (btnDesativar == null) {
        break missingId;
      }

      id = R.id.btn_editar;
      Button btnEditar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditar == null) {
        break missingId;
      }

      id = R.id.btn_finalizar_serie;
      Button btnFinalizarSerie = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizarSerie == null) {
        break missingId;
      }

      return new PopupSerieBinding((LinearLayout) rootView, btnAnularSerie, btnComunicarSerie,
          btnDel, btnDesativar, btnEditar, btnFinalizarSerie);
    }
    // The message is built from the resource name rather than the raw integer id, so it reads as
    // the layout's view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
