/*
 * Gives typed access to the two views of the activity_iva layout, an ExpandableListView and a
 * Toolbar. inflate builds the tree and bind resolves both by id, throwing on the first absent one.
 * getRoot returns the enclosing LinearLayout.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityIvaBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top must be that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView lvIva;

  @NonNull
  public final Toolbar toolbar;

  private ActivityIvaBinding(@NonNull LinearLayout rootView, @NonNull ExpandableListView lvIva,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.lvIva = lvIva;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIvaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here; the addView below does it, so a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.activity_iva, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIvaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If lv_iva is absent, the break leaves id set to lv_iva, so the toolbar is not looked up and
    // the message names lv_iva.
    missingId: {
      id = R.id.lv_iva;
      ExpandableListView lvIva = ViewBindings.findChildViewById(rootView, id);
      if (lvIva == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityIvaBinding((LinearLayout) rootView, lvIva, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
