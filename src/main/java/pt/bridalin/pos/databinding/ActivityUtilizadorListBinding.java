/*
 * Binds a CoordinatorLayout list screen with an AppBarLayout, a FloatingActionButton, a
 * FrameLayout and a Toolbar. inflate creates the tree from R.layout.activity_utilizador_list and
 * always routes through bind, which fetches all four children by ID and builds the binding in one
 * step. Because bind either returns a fully populated object or throws, code holding an instance
 * can use every field without null checks.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.bridalin.pos.R;

public final class ActivityUtilizadorListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton botaoNovaLoja;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityUtilizadorListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionButton botaoNovaLoja,
      @NonNull FrameLayout frameLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.botaoNovaLoja = botaoNovaLoja;
    this.frameLayout = frameLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUtilizadorListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent, and nothing is added to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUtilizadorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new view itself and not the parent, which
    // is what bind expects as its root.
    View root = inflater.inflate(R.layout.activity_utilizador_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUtilizadorListBinding bind(@NonNull View rootView) {
    int id;
    // The checks stop at the first failure. If the layout lacks both botaoNovaLoja and toolbar,
    // the sequence stops at botaoNovaLoja because it is checked first, so only that name appears
    // in the exception.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.botaoNovaLoja;
      FloatingActionButton botaoNovaLoja = ViewBindings.findChildViewById(rootView, id);
      if (botaoNovaLoja == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityUtilizadorListBinding((CoordinatorLayout) rootView, appBar, botaoNovaLoja,
          frameLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
