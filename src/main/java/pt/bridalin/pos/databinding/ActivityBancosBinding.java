/*
 * Wraps a CoordinatorLayout root holding a floating action button and a ListView in final typed
 * fields. bind looks up the button first and the list second, and returns the holder only when
 * both are present. Both inflate overloads funnel into it after building the layout.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.bridalin.pos.R;

public final class ActivityBancosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton botaoAdicionar;

  /**
   * The list is exposed bare; adapters and item handling are left to whatever holds this binding.
   */
  @NonNull
  public final ListView list;

  private ActivityBancosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton botaoAdicionar, @NonNull ListView list) {
    this.rootView = rootView;
    this.botaoAdicionar = botaoAdicionar;
    this.list = list;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBancosBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root is built without parent layout params and must be added
    // somewhere before it is displayed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBancosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bancos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBancosBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      id = R.id.botaoAdicionar;
      FloatingActionButton botaoAdicionar = ViewBindings.findChildViewById(rootView, id);
      if (botaoAdicionar == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ActivityBancosBinding((CoordinatorLayout) rootView, botaoAdicionar, list);
    }
    // When both views are absent the message names botaoAdicionar, since its lookup runs first and
    // breaks out before the list is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
