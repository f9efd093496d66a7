/*
 * Declares the data-binding type for activity_detalhes_empresas, exposing the root
 * CoordinatorLayout, the toolbar, the floating action button and the binding of an included
 * content layout. The class is abstract; its static inflate and bind methods hand the layout id to
 * ViewDataBinding helpers, which produce the concrete binding object. The non-deprecated overloads
 * supply DataBindingUtil.getDefaultComponent(), while the deprecated ones accept an explicit
 * component.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.bridalin.pos.R;

public abstract class ActivityDetalhesEmpresasBinding extends ViewDataBinding {
  /**
   * A nested binding object for the included layout, not a plain view; the included views are
   * reached through its own fields.
   */
  @NonNull
  public final ContentDetalhesEmpresasBinding contentDatelhesEmpresas;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final Toolbar toolbar;

  protected ActivityDetalhesEmpresasBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ContentDetalhesEmpresasBinding contentDatelhesEmpresas,
      FloatingActionButton fab, CoordinatorLayout mainLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentDatelhesEmpresas = contentDatelhesEmpresas;
    this.fab = fab;
    this.mainLayout = mainLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityDetalhesEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetalhesEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type; the actual instance comes from the helper for
    // R.layout.activity_detalhes_empresas.
    return ViewDataBinding.<ActivityDetalhesEmpresasBinding>inflateInternal(inflater, R.layout.activity_detalhes_empresas, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetalhesEmpresasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetalhesEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with no parent and no attaching, so the returned root is
    // detached.
    return ViewDataBinding.<ActivityDetalhesEmpresasBinding>inflateInternal(inflater, R.layout.activity_detalhes_empresas, null, false, component);
  }

  public static ActivityDetalhesEmpresasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDetalhesEmpresasBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding built for this layout id being an
    // ActivityDetalhesEmpresasBinding.
    return (ActivityDetalhesEmpresasBinding)bind(component, view, R.layout.activity_detalhes_empresas);
  }
}
