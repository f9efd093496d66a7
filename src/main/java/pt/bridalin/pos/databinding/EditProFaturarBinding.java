/*
 * Gives typed access to the three buttons of the edit_pro_faturar layout. inflate builds the views
 * and calls bind. bind finds each button by ID and returns a binding only when all three exist
 * under a LinearLayout root.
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

public final class EditProFaturarBinding implements ViewBinding {
  /**
   * Held for getRoot; bind casts to LinearLayout, so the layout's top view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDesc;

  @NonNull
  public final Button btnPreco;

  @NonNull
  public final Button btnQt;

  private EditProFaturarBinding(@NonNull LinearLayout rootView, @NonNull Button btnDesc,
      @NonNull Button btnPreco, @NonNull Button btnQt) {
    this.rootView = rootView;
    this.btnDesc = btnDesc;
    this.btnPreco = btnPreco;
    this.btnQt = btnQt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProFaturarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProFaturarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached by hand only when requested; attachToParent=true needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.edit_pro_faturar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProFaturarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // Lookup order is btn_desc, btn_preco, btn_qt; if btn_preco and btn_qt are both missing,
      // btn_preco is reported.
      id = R.id.btn_desc;
      Button btnDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnDesc == null) {
        break missingId;
      }

      id = R.id.btn_preco;
      Button btnPreco = ViewBindings.findChildViewById(rootView, id);
      if (btnPreco == null) {
        break missingId;
      }

      id = R.id.btn_qt;
      Button btnQt = ViewBindings.findChildViewById(rootView, id);
      if (btnQt == null) {
        break missingId;
      }

      return new EditProFaturarBinding((LinearLayout) rootView, btnDesc, btnPreco, btnQt);
    }
    // id names the lookup that failed; getResourceName makes the exception say which layout ID is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
