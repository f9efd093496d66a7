/*
 * Binds a CoordinatorLayout-rooted screen and exposes an AppBarLayout, a Toolbar, a
 * CollapsingToolbarLayout and a NestedScrollView. inflate builds the tree from
 * R.layout.activity_utilizador_detail without attaching it, adds it to the parent if asked, then
 * delegates to bind. bind searches beneath the root for each of the four views in turn and returns
 * a binding only when all exist. Otherwise it throws a NullPointerException carrying the resource
 * name of the first ID that was not found.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import pt.bridalin.pos.R;

public final class ActivityUtilizadorDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar detailToolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final NestedScrollView utilizadorDetailContainer;

  private ActivityUtilizadorDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Toolbar detailToolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull NestedScrollView utilizadorDetailContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.detailToolbar = detailToolbar;
    this.toolbarLayout = toolbarLayout;
    this.utilizadorDetailContainer = utilizadorDetailContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUtilizadorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUtilizadorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Passing false keeps the returned view the
    // new root instead of the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_utilizador_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUtilizadorDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Every failed lookup breaks here with id set
    // to the view being sought.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.detail_toolbar;
      Toolbar detailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (detailToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.utilizador_detail_container;
      NestedScrollView utilizadorDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (utilizadorDetailContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout, and a root of any other type throws
      // ClassCastException.
      return new ActivityUtilizadorDetailBinding((CoordinatorLayout) rootView, appBar, detailToolbar,
          toolbarLayout, utilizadorDetailContainer);
    }
    // getResourceName gives the package-qualified name, which makes a clearer crash message than
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
