/*
 * Binds the activity_viaturas layout, a LinearLayout root with a RecyclerView and a Toolbar, to
 * typed fields. Control runs from inflate to bind to the private constructor. bind throws with the
 * missing view's resource name when either child is absent, so a returned binding always holds
 * both.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityViaturasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lvViaturas;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances come only from bind, after both lookups succeeded.
   */
  private ActivityViaturasBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lvViaturas, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.lvViaturas = lvViaturas;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViaturasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViaturasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_viaturas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViaturasBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    // lv_viaturas is checked before toolbar, so when both are missing the message names
    // lv_viaturas.
    missingId: {
      id = R.id.lv_viaturas;
      RecyclerView lvViaturas = ViewBindings.findChildViewById(rootView, id);
      if (lvViaturas == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new ActivityViaturasBinding((LinearLayout) rootView, lvViaturas, toolbar);
    }
    // id still holds whichever lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
