/*
 * Wraps the popup_valor_liquidar layout, a LinearLayout root holding one Material
 * TextInputEditText, and exposes both as final fields. The inflate overloads inflate the layout
 * and delegate to bind, which builds the binding only when that text field is found.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class PopupValorLiquidarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText txtALiquidar;

  private PopupValorLiquidarBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText txtALiquidar) {
    this.rootView = rootView;
    this.txtALiquidar = txtALiquidar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupValorLiquidarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupValorLiquidarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters, not for attaching; addView attaches when requested
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_valor_liquidar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupValorLiquidarBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break can only mean txt_a_liquidar was not found; id holds that id, so
    // the exception names it.
    missingId: {
      id = R.id.txt_a_liquidar;
      TextInputEditText txtALiquidar = ViewBindings.findChildViewById(rootView, id);
      if (txtALiquidar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new PopupValorLiquidarBinding((LinearLayout) rootView, txtALiquidar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
