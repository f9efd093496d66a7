/*
 * Gives typed access to the views of the activity_invent__produtos layout: a search ImageButton, a
 * ListView, a Toolbar and an EditText. inflate builds the tree and bind resolves these children by
 * id in order, throwing on the first that is absent. The finished object keeps the root
 * LinearLayout, returned by getRoot.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityInventProdutosBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout must have that class at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ListView lvProds;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText tvSearch;

  private ActivityInventProdutosBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnSearch, @NonNull ListView lvProds, @NonNull Toolbar toolbar,
      @NonNull EditText tvSearch) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.lvProds = lvProds;
    this.toolbar = toolbar;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventProdutosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventProdutosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens below through parent.addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invent__produtos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventProdutosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set just before each lookup, so after a break it names the view that was missing. If
    // lv_prods is absent, btn_search resolves, the break follows, and the message names lv_prods.
    missingId: {
      id = R.id.btn_search;
      // The assignment casts to ImageButton, so a view of another class under btn_search throws
      // ClassCastException.
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.lv_prods;
      ListView lvProds = ViewBindings.findChildViewById(rootView, id);
      if (lvProds == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_search;
      EditText tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      return new ActivityInventProdutosBinding((LinearLayout) rootView, btnSearch, lvProds,
          toolbar, tvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
