/*
 * Binds the fragment_fornece1 layout's button, list and text field to typed, non-null fields. Each
 * inflate overload inflates the layout and passes its root to bind, which looks up the three ids
 * in order and throws if any is missing, so every instance holds all three views.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class FragmentFornece1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final ListView listFornece;

  @NonNull
  public final EditText txtSearch;

  private FragmentFornece1Binding(@NonNull LinearLayout rootView, @NonNull Button btnSearch,
      @NonNull ListView listFornece, @NonNull EditText txtSearch) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.listFornece = listFornece;
    this.txtSearch = txtSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFornece1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFornece1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and a true attachToParent needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_fornece1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFornece1Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.list_fornece;
      // A view with id list_fornece that is not a ListView fails here with a ClassCastException.
      ListView listFornece = ViewBindings.findChildViewById(rootView, id);
      if (listFornece == null) {
        break missingId;
      }

      id = R.id.txt_search;
      EditText txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws even after all three lookups
      // have succeeded.
      return new FragmentFornece1Binding((LinearLayout) rootView, btnSearch, listFornece,
          txtSearch);
    }
    // For example, a layout without txt_search passes the first two checks and exits with id equal
    // to R.id.txt_search, so the message ends in pt.bridalin.pos:id/txt_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
