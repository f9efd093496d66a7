/*
 * Declares the data-binding wrapper for the content_detalhes_empresas layout, holding typed
 * references to its root LinearLayout and two TextInputEditText fields. The inflate and bind
 * factories all pass the same layout id to ViewDataBinding and cast the result to this type.
 * Overloads without a component argument supply DataBindingUtil.getDefaultComponent(), and the
 * deprecated overloads let a caller pass an explicit component.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Abstract, so it is never constructed here; the static factories obtain instances from
 * ViewDataBinding by layout id.
 */
public abstract class ContentDetalhesEmpresasBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentRootLayout;

  @NonNull
  public final TextInputEditText editTextCodigo;

  @NonNull
  public final TextInputEditText editTextDescricao;

  /**
   * Hands the binding component, root and local field count to ViewDataBinding, then stores the
   * three view references as final fields.
   */
  protected ContentDetalhesEmpresasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentRootLayout, TextInputEditText editTextCodigo,
      TextInputEditText editTextDescricao) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentRootLayout = contentRootLayout;
    this.editTextCodigo = editTextCodigo;
    this.editTextDescricao = editTextDescricao;
  }

  @NonNull
  public static ContentDetalhesEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same as the four-argument overload with the default component filled in, so both routes
    // inflate the same layout.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentDetalhesEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal receives the parent and the attach flag, leaving attaching to the
    // data-binding library rather than to an explicit addView.
    return ViewDataBinding.<ContentDetalhesEmpresasBinding>inflateInternal(inflater, R.layout.content_detalhes_empresas, parent, attachToParent, component);
  }

  @NonNull
  public static ContentDetalhesEmpresasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentDetalhesEmpresasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned root is detached and the caller must
    // add it to a hierarchy.
    return ViewDataBinding.<ContentDetalhesEmpresasBinding>inflateInternal(inflater, R.layout.content_detalhes_empresas, null, false, component);
  }

  /**
   * Binds an already-inflated view using the default component; the view must come from
   * content_detalhes_empresas, since that layout id is what the lookup uses.
   */
  public static ContentDetalhesEmpresasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentDetalhesEmpresasBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Calls ViewDataBinding's static bind with the component, view and layout id, then casts the
    // result to this type.
    return (ContentDetalhesEmpresasBinding)bind(component, view, R.layout.content_detalhes_empresas);
  }
}
