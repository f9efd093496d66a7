/*
 * Exposes a CoordinatorLayout root with a floating action button and a toolbar as typed fields.
 * inflate builds the layout and hands its root to bind, which looks up the button and then the
 * toolbar. It builds the holder only if both exist; a missing one ends in a NullPointerException
 * naming its id.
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

public final class ActivityAdicionaLojaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton botaoNovaLoja;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAdicionaLojaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton botaoNovaLoja, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.botaoNovaLoja = botaoNovaLoja;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout type rather than View, so callers get the concrete root
    // without casting.
    return rootView;
  }

  @NonNull
  public static ActivityAdicionaLojaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdicionaLojaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root; with attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_adiciona_loja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdicionaLojaBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below with its id.
    int id;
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

      // The cast requires the root to be a CoordinatorLayout; nothing checks the type before it.
      return new ActivityAdicionaLojaBinding((CoordinatorLayout) rootView, botaoNovaLoja, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
