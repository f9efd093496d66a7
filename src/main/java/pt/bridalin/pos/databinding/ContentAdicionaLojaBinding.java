/*
 * Wraps the content_adiciona_loja layout with no child fields, holding only its root as a plain
 * View. inflate builds the tree, optionally attaches it, and bind wraps the root after a null
 * check.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.bridalin.pos.R;

public final class ContentAdicionaLojaBinding implements ViewBinding {
  /**
   * Typed as View rather than a specific layout class, so bind accepts any root without casting.
   */
  @NonNull
  private final View rootView;

  private ContentAdicionaLojaBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAdicionaLojaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAdicionaLojaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching happens afterwards by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_adiciona_loja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAdicionaLojaBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only way bind can reject its input; it
    // throws with the message rootView instead of creating a binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null view is accepted, since there is no cast and no child lookup.
    return new ContentAdicionaLojaBinding(rootView);
  }
}
