/*
 * Holds typed references to the activity_detalhes_zona_impressao layout: a CoordinatorLayout root,
 * a floating button named botaoEliminar and a toolbar. The inflate overloads always go through
 * bind. bind finds both views by id and either returns a complete object or throws an exception
 * that names the first absent view.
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

public final class ActivityDetalhesZonaImpressaoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton botaoEliminar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so construction only happens inside bind after both lookups succeeded.
   */
  private ActivityDetalhesZonaImpressaoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton botaoEliminar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.botaoEliminar = botaoEliminar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetalhesZonaImpressaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetalhesZonaImpressaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout parameters; attaching happens via addView when requested,
    // which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_detalhes_zona_impressao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetalhesZonaImpressaoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before each lookup, so after a break it identifies the view that was
    // missing; if botaoEliminar exists but toolbar does not, it holds R.id.toolbar.
    missingId: {
      id = R.id.botaoEliminar;
      FloatingActionButton botaoEliminar = ViewBindings.findChildViewById(rootView, id);
      if (botaoEliminar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new ActivityDetalhesZonaImpressaoBinding((CoordinatorLayout) rootView, botaoEliminar,
          toolbar);
    }
    // Resolves the integer id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
