/*
 * Binds the caixa_adapter layout, a LinearLayout root with one TextView, to a typed field. With
 * only one child to find, bind uses a plain if/else instead of a labeled block, and it either
 * returns a complete binding or throws with the missing id's name.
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

public final class CaixaAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCaixa;

  /**
   * Private so that bind, after tv_caixa was found, is the only way to get an instance.
   */
  private CaixaAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCaixa) {
    this.rootView = rootView;
    this.tvCaixa = tvCaixa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaixaAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaixaAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.caixa_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaixaAdapterBinding bind(@NonNull View rootView) {
    int id = R.id.tv_caixa;
    TextView tvCaixa = ViewBindings.findChildViewById(rootView, id);
    // A non-null result means the lookup succeeded; the cast then requires the root to be a
    // LinearLayout, or ClassCastException is thrown.
    if (tvCaixa != null) {
      return new CaixaAdapterBinding((LinearLayout) rootView, tvCaixa);
    } else {
      // Reached only when tv_caixa is absent; getResourceName turns the numeric id into its full
      // resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}
