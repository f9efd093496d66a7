/*
 * Wraps the caixa_list_content layout, a LinearLayout root with a single required TextView.
 * inflate builds the tree, optionally attaches it to a parent, and delegates to bind, which
 * resolves nomeCaixa or throws.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class CaixaListContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nomeCaixa;

  private CaixaListContentBinding(@NonNull LinearLayout rootView, @NonNull TextView nomeCaixa) {
    this.rootView = rootView;
    this.nomeCaixa = nomeCaixa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaixaListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because addView is called on it after
   * inflating unattached.
   */
  @NonNull
  public static CaixaListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.caixa_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaixaListContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; if it is absent the break skips the return and the exception
      // below names this id.
      id = R.id.nomeCaixa;
      TextView nomeCaixa = ViewBindings.findChildViewById(rootView, id);
      if (nomeCaixa == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, otherwise a ClassCastException
      // is thrown rather than the missing-view error.
      return new CaixaListContentBinding((LinearLayout) rootView, nomeCaixa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
