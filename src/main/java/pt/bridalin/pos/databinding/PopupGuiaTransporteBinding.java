/*
 * Wraps the popup_guia_transporte layout, giving typed access to its LinearLayout root, the
 * lv_guias ListView and an EditText with id tv_search. bind finds the list first and the text
 * field second, and returns a binding only when both are present.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupGuiaTransporteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvGuias;

  @NonNull
  public final EditText tvSearch;

  private PopupGuiaTransporteBinding(@NonNull LinearLayout rootView, @NonNull ListView lvGuias,
      @NonNull EditText tvSearch) {
    this.rootView = rootView;
    this.lvGuias = lvGuias;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGuiaTransporteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGuiaTransporteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below does any attaching, so this always returns the inflated root.
    View root = inflater.inflate(R.layout.popup_guia_transporte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGuiaTransporteBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.lv_guias;
      ListView lvGuias = ViewBindings.findChildViewById(rootView, id);
      if (lvGuias == null) {
        break missingId;
      }

      id = R.id.tv_search;
      // tv_search must resolve to an EditText or a subclass, or the cast on assignment throws
      // ClassCastException.
      EditText tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new PopupGuiaTransporteBinding((LinearLayout) rootView, lvGuias, tvSearch);
    }
    // The message names whichever of the two ids failed, for example with a resource name ending
    // in id/lv_guias.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
