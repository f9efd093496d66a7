/*
 * View binding for the content_edita_loja layout, whose root is itself the FrameLayout exposed as
 * conteudoEditar. inflate creates the view and bind wraps it without looking up any children.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.bridalin.pos.R;

public final class ContentEditaLojaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout conteudoEditar;

  private ContentEditaLojaBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout conteudoEditar) {
    this.rootView = rootView;
    this.conteudoEditar = conteudoEditar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEditaLojaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEditaLojaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so the binding's root is the layout view. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.content_edita_loja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentEditaLojaBinding bind(@NonNull View rootView) {
    // An explicit check, because with no child lookup nothing else would fail on a null view. The
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root also serves as conteudoEditar, so both fields point to the same FrameLayout. A root
    // of any other type makes this cast throw ClassCastException.
    FrameLayout conteudoEditar = (FrameLayout) rootView;

    return new ContentEditaLojaBinding((FrameLayout) rootView, conteudoEditar);
  }
}
