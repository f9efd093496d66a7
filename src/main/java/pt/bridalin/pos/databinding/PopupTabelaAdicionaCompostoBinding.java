/*
 * Wraps the popup_tabela_adiciona_composto layout, a LinearLayout root with one RecyclerView, so
 * callers reach the list through a final field. Both inflate overloads end in bind, which builds
 * the binding only when the RecyclerView is found.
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

public final class PopupTabelaAdicionaCompostoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProdutos;

  private PopupTabelaAdicionaCompostoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvProdutos) {
    this.rootView = rootView;
    this.rvProdutos = rvProdutos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTabelaAdicionaCompostoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTabelaAdicionaCompostoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; addView below attaches the root when requested, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.popup_tabela_adiciona_composto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTabelaAdicionaCompostoBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup guards the block; if rv_produtos is missing, the break leads to the
    // exception naming R.id.rv_produtos by its resource name.
    missingId: {
      id = R.id.rv_produtos;
      RecyclerView rvProdutos = ViewBindings.findChildViewById(rootView, id);
      if (rvProdutos == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which the layout's root element must be.
      return new PopupTabelaAdicionaCompostoBinding((LinearLayout) rootView, rvProdutos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
