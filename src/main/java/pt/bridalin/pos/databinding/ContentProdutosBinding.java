/*
 * View binding for the content_produtos layout. It exposes no child views, only the root, and
 * keeps the root's type as plain View.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pt.bridalin.pos.R;

public final class ContentProdutosBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentProdutosBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProdutosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProdutosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so when attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.content_produtos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProdutosBinding bind(@NonNull View rootView) {
    // This null check is the only validation. There are no required children to look up and no
    // cast is made, so a root of any view type is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentProdutosBinding(rootView);
  }
}
