/*
 * Gives typed access to the views of the activity_inventario_stocks layout, where part of the tree
 * comes from an included layout. bind finds the floating action button, then the view with the id
 * include, then the toolbar. It wraps the included view in its own ContentInventarioStocksBinding
 * through that class's bind, so callers reach nested views through the include field. getRoot
 * returns the CoordinatorLayout at the top.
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

public final class ActivityInventarioStocksBinding implements ViewBinding {
  /**
   * bind casts the root to CoordinatorLayout, so the layout must use that class at its top.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton botaoNovoMovimento;

  /**
   * A nested binding, not a view. Its views are reached through it, and it is built from the child
   * found under the include id.
   */
  @NonNull
  public final ContentInventarioStocksBinding include;

  @NonNull
  public final Toolbar toolbar;

  private ActivityInventarioStocksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton botaoNovoMovimento,
      @NonNull ContentInventarioStocksBinding include, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.botaoNovoMovimento = botaoNovoMovimento;
    this.include = include;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventarioStocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventarioStocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_inventario_stocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventarioStocksBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.botaoNovoMovimento;
      FloatingActionButton botaoNovoMovimento = ViewBindings.findChildViewById(rootView, id);
      if (botaoNovoMovimento == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View, because it is only checked for presence and then passed on to
      // the nested bind.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs before the toolbar lookup. Any exception from the nested bind propagates out, and the
      // missing-view message below is never built.
      ContentInventarioStocksBinding binding_include = ContentInventarioStocksBinding.bind(include);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityInventarioStocksBinding((CoordinatorLayout) rootView, botaoNovoMovimento,
          binding_include, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
