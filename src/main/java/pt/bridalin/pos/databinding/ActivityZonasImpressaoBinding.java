/*
 * Binds the activity_zonas_impressao layout, a CoordinatorLayout root with a FloatingActionButton
 * and a Toolbar, to typed fields. inflate builds the tree and calls bind, which looks up both
 * children and hands them to the private constructor. If either child is missing, bind throws with
 * its id's resource name instead of returning a binding.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.bridalin.pos.R;

public final class ActivityZonasImpressaoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton botaoNovaZonaImpressao;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, once both views were found, so neither public field is ever null.
   */
  private ActivityZonasImpressaoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton botaoNovaZonaImpressao, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.botaoNovaZonaImpressao = botaoNovaZonaImpressao;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZonasImpressaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZonasImpressaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the root its layout params; adding the root happens below only when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_zonas_impressao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZonasImpressaoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    // botaoNovaZonaImpressao is looked up first, so when both views are absent only it is named in
    // the error.
    missingId: {
      id = R.id.botaoNovaZonaImpressao;
      FloatingActionButton botaoNovaZonaImpressao = ViewBindings.findChildViewById(rootView, id);
      if (botaoNovaZonaImpressao == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout, or ClassCastException is
      // thrown.
      return new ActivityZonasImpressaoBinding((CoordinatorLayout) rootView,
          botaoNovaZonaImpressao, toolbar);
    }
    // Reached only after a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
