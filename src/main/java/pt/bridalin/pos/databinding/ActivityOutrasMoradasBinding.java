/*
 * Gives typed access to the views of the activity_outras_moradas layout: the root LinearLayout, a
 * RecyclerView and a Toolbar. Each inflate overload builds the tree and hands its root to bind.
 * bind finds each required child by id, stops at the first one missing, and throws
 * NullPointerException with that id's resource name. When every lookup succeeds it returns an
 * instance holding the live views.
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

public final class ActivityOutrasMoradasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself and not a child, since bind assigns the cast rootView to both this
   * and rootView.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final RecyclerView rvOutrasMoradas;

  @NonNull
  public final Toolbar toolbar;

  private ActivityOutrasMoradasBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout main, @NonNull RecyclerView rvOutrasMoradas,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.main = main;
    this.rvOutrasMoradas = rvOutrasMoradas;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutrasMoradasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOutrasMoradasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout root. Any parent still
    // supplies layout params, and the root is added by hand only when asked. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_outras_moradas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOutrasMoradasBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child lookup.
      LinearLayout main = (LinearLayout) rootView;

      // The RecyclerView is checked before the toolbar, so when both are missing only
      // rv_outras_moradas is reported.
      id = R.id.rv_outras_moradas;
      RecyclerView rvOutrasMoradas = ViewBindings.findChildViewById(rootView, id);
      if (rvOutrasMoradas == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findChildViewById is generic, so its result is cast to Toolbar at this assignment, and a
      // view of another class under this id throws ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityOutrasMoradasBinding((LinearLayout) rootView, main, rvOutrasMoradas,
          toolbar);
    }
    // The message carries the resource name of the missing id, such as
    // "pt.bridalin.pos:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
