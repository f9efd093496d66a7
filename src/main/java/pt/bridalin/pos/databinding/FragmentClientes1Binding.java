/*
 * Binds the fragment_clientes1 layout's views to typed fields under a LinearLayout root. Both
 * inflate overloads build the layout and hand its root to bind. bind is the only caller of the
 * private constructor, so an instance exists only when all four views were found.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class FragmentClientes1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final ListView listClients;

  @NonNull
  public final Spinner spFiltro;

  @NonNull
  public final EditText txtSearch;

  private FragmentClientes1Binding(@NonNull LinearLayout rootView, @NonNull Button btnSearch,
      @NonNull ListView listClients, @NonNull Spinner spFiltro, @NonNull EditText txtSearch) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.listClients = listClients;
    this.spFiltro = spFiltro;
    this.txtSearch = txtSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientes1Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientes1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout's own root, not the parent, which
    // bind needs. The parent, if given, still supplies layout params. With attachToParent true,
    // the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_clientes1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClientes1Binding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnSearch;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.list_clients;
      ListView listClients = ViewBindings.findChildViewById(rootView, id);
      if (listClients == null) {
        break missingId;
      }

      id = R.id.sp_filtro;
      Spinner spFiltro = ViewBindings.findChildViewById(rootView, id);
      if (spFiltro == null) {
        break missingId;
      }

      id = R.id.txt_search;
      EditText txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      // Needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentClientes1Binding((LinearLayout) rootView, btnSearch, listClients, spFiltro,
          txtSearch);
    }
    // id still holds the lookup that failed: if btnSearch is found but list_clients is not, the
    // message ends with the resource name of R.id.list_clients.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
