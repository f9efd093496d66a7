/*
 * Binds the activity_edita_loja layout: a CoordinatorLayout root holding a floating button named
 * botaoNovaLoja and a toolbar. Each inflate overload inflates the layout and passes the root to
 * bind. bind finds both views by id, returning the binding only when both exist. Otherwise it
 * throws with the name of the first absent view.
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

public final class ActivityEditaLojaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton botaoNovaLoja;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so each instance comes from bind after both views were found.
   */
  private ActivityEditaLojaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton botaoNovaLoja, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.botaoNovaLoja = botaoNovaLoja;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditaLojaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditaLojaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, the addView call below
    // attaches the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_edita_loja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditaLojaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is written before each lookup, so if botaoNovaLoja is present but toolbar is absent, the
    // break leaves id equal to R.id.toolbar.
    missingId: {
      id = R.id.botaoNovaLoja;
      FloatingActionButton botaoNovaLoja = ViewBindings.findChildViewById(rootView, id);
      if (botaoNovaLoja == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ActivityEditaLojaBinding((CoordinatorLayout) rootView, botaoNovaLoja, toolbar);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
