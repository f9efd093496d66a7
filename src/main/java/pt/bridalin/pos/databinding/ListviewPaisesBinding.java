/*
 * Binds the listview_paises screen layout: a delete Button, a ListView and a search EditText under
 * a LinearLayout root. Callers inflate through either overload or call bind on an existing root.
 * bind resolves the three children in order and throws NullPointerException with the resource name
 * of the first one it cannot find.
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

public final class ListviewPaisesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final ListView lvPaises;

  @NonNull
  public final EditText txtSearch;

  private ListviewPaisesBinding(@NonNull LinearLayout rootView, @NonNull Button btnDel,
      @NonNull ListView lvPaises, @NonNull EditText txtSearch) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.lvPaises = lvPaises;
    this.txtSearch = txtSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewPaisesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewPaisesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached and must be added by the caller. With
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.listview_paises, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewPaisesBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById returns a generic type inferred from each assignment. A view with the
    // expected id but another class therefore fails with ClassCastException rather than a null
    // result.
    missingId: {
      id = R.id.btnDel;
      Button btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      // Reached only after btnDel was found, so a missing btnDel is always the one reported, even
      // if later views are missing too.
      id = R.id.lv_paises;
      ListView lvPaises = ViewBindings.findChildViewById(rootView, id);
      if (lvPaises == null) {
        break missingId;
      }

      id = R.id.txt_search;
      EditText txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      // All three lookups succeeded here, so every field of the new binding is non-null.
      return new ListviewPaisesBinding((LinearLayout) rootView, btnDel, lvPaises, txtSearch);
    }
    // getResourceName maps the numeric id back to its package:type/entry form, giving a readable
    // name such as one ending in id/lv_paises.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
