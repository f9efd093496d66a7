/*
 * Abstract data-binding base for the content_empresas layout, exposing its ListView as
 * listViewEmpresas. Every static inflate and bind method delegates to ViewDataBinding's
 * inflateInternal or bind, passing this layout's id. When no component is given, they use
 * DataBindingUtil's default component. The library then returns the concrete subclass instance,
 * whose constructor supplies the list view.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.bridalin.pos.R;

public abstract class ContentEmpresasBinding extends ViewDataBinding {
  @NonNull
  public final ListView listViewEmpresas;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and
   * ContentEmpresasBindingImpl passes 0. The list view reference is stored once here and never
   * reassigned.
   */
  protected ContentEmpresasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listViewEmpresas) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listViewEmpresas = listViewEmpresas;
  }

  @NonNull
  public static ContentEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated entry point that forwards to the component overload with the default
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentEmpresasBinding>inflateInternal(inflater, R.layout.content_empresas, root, attachToRoot, component);
  }

  @NonNull
  public static ContentEmpresasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, so the new view is returned unattached.
    return ViewDataBinding.<ContentEmpresasBinding>inflateInternal(inflater, R.layout.content_empresas, null, false, component);
  }

  public static ContentEmpresasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentEmpresasBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create. The cast assumes the view was
    // inflated from content_empresas.
    return (ContentEmpresasBinding)bind(component, view, R.layout.content_empresas);
  }
}
