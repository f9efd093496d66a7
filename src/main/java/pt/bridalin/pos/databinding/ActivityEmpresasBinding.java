package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.bridalin.pos.R;

/**
 * Data binding base class of activity_empresas (the company list); ActivityEmpresasBindingImpl
 * binds the included content_empresas.
 */
public abstract class ActivityEmpresasBinding extends ViewDataBinding {
  @NonNull
  public final ContentEmpresasBinding contentEmpresas;

  @NonNull
  public final Toolbar toolbar;

  protected ActivityEmpresasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentEmpresasBinding contentEmpresas, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentEmpresas = contentEmpresas;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEmpresasBinding>inflateInternal(inflater, R.layout.activity_empresas, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEmpresasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEmpresasBinding>inflateInternal(inflater, R.layout.activity_empresas, null, false, component);
  }

  public static ActivityEmpresasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEmpresasBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityEmpresasBinding)bind(component, view, R.layout.activity_empresas);
  }
}
