/*
 * Gives typed access to the views of the activity_product_search layout: the root LinearLayout, a
 * ListView and a Toolbar. Both inflate overloads build the tree and pass its root to bind. bind
 * checks each required child by id and throws NullPointerException naming the first absent one.
 * When all are found, it returns an instance whose fields reference the live views.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityProductSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root itself, because bind assigns the cast rootView to both this field and rootView.
   */
  @NonNull
  public final LinearLayout activityProductSearch;

  @NonNull
  public final ListView listviewProdutos;

  @NonNull
  public final Toolbar toolbar;

  private ActivityProductSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityProductSearch, @NonNull ListView listviewProdutos,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityProductSearch = activityProductSearch;
    this.listviewProdutos = listviewProdutos;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without parent layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the result is the layout root, then attaches it manually
    // when attachToParent is true. That case needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_product_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast first, so a root of another class throws ClassCastException before any
      // child lookup.
      LinearLayout activityProductSearch = (LinearLayout) rootView;

      // listviewProdutos is checked before toolbar, so if both are missing the exception names
      // listviewProdutos.
      id = R.id.listviewProdutos;
      ListView listviewProdutos = ViewBindings.findChildViewById(rootView, id);
      if (listviewProdutos == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityProductSearchBinding((LinearLayout) rootView, activityProductSearch,
          listviewProdutos, toolbar);
    }
    // id still holds the lookup that failed, because each break happens right after that id is
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
