/*
 * Binds the RelativeLayout inflated from R.layout.popup_menu to three buttons, a RecyclerView, a
 * TextView and two layouts. bind looks up six children by id in a fixed order and takes the
 * seventh field, linearLayout23, from the root itself, so that field and getRoot return the same
 * object. Any missing child ends the lookup and raises NullPointerException naming that id.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAnterior;

  @NonNull
  public final Button btnProximo;

  @NonNull
  public final Button btnSair;

  /**
   * Always the root view: bind assigns the root here instead of searching its children.
   */
  @NonNull
  public final RelativeLayout linearLayout23;

  @NonNull
  public final LinearLayout linearLayout25;

  @NonNull
  public final RecyclerView rvProds;

  @NonNull
  public final TextView tvPagina;

  private PopupMenuBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAnterior,
      @NonNull Button btnProximo, @NonNull Button btnSair, @NonNull RelativeLayout linearLayout23,
      @NonNull LinearLayout linearLayout25, @NonNull RecyclerView rvProds,
      @NonNull TextView tvPagina) {
    this.rootView = rootView;
    this.btnAnterior = btnAnterior;
    this.btnProximo = btnProximo;
    this.btnSair = btnSair;
    this.linearLayout23 = linearLayout23;
    this.linearLayout25 = linearLayout25;
    this.rvProds = rvProds;
    this.tvPagina = tvPagina;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false so parent only supplies layout parameters; passing true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run btn_anterior, btn_proximo, btn_sair, linearLayout25, rv_prods, tv_pagina; if
      // btn_proximo and tv_pagina are both absent, the exception names btn_proximo because the
      // first failure ends the block.
      id = R.id.btn_anterior;
      Button btnAnterior = ViewBindings.findChildViewById(rootView, id);
      if (btnAnterior == null) {
        break missingId;
      }

      id = R.id.btn_proximo;
      Button btnProximo = ViewBindings.findChildViewById(rootView, id);
      if (btnProximo == null) {
        break missingId;
      }

      id = R.id.btn_sair;
      Button btnSair = ViewBindings.findChildViewById(rootView, id);
      if (btnSair == null) {
        break missingId;
      }

      // No lookup and no change to id here, so the root is never reported as missing; a wrong root
      // type throws ClassCastException instead of the NullPointerException below.
      RelativeLayout linearLayout23 = (RelativeLayout) rootView;

      id = R.id.linearLayout25;
      LinearLayout linearLayout25 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout25 == null) {
        break missingId;
      }

      id = R.id.rv_prods;
      RecyclerView rvProds = ViewBindings.findChildViewById(rootView, id);
      if (rvProds == null) {
        break missingId;
      }

      id = R.id.tv_pagina;
      TextView tvPagina = ViewBindings.findChildViewById(rootView, id);
      if (tvPagina == null) {
        break missingId;
      }

      return new PopupMenuBinding((RelativeLayout) rootView, btnAnterior, btnProximo, btnSair,
          linearLayout23, linearLayout25, rvProds, tvPagina);
    }
    // id still holds the failed lookup's id, and getResourceName renders it as package:id/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
