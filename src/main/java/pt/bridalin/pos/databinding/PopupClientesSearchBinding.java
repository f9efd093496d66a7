package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Wraps the popup_clientes_search layout, a LinearLayout root with a ListView (lvClientes) and an
 * EditText (tvSearch). inflate builds the tree and hands it to bind, which checks both ids in turn
 * and builds the binding. If either view is absent, bind throws instead of returning a partial
 * binding.
 */
public final class PopupClientesSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvClientes;

  @NonNull
  public final EditText tvSearch;

  private PopupClientesSearchBinding(@NonNull LinearLayout rootView, @NonNull ListView lvClientes,
      @NonNull EditText tvSearch) {
    this.rootView = rootView;
    this.lvClientes = lvClientes;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupClientesSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupClientesSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root its layout params, and leaves
    // any attaching to the addView call below.
    View root = inflater.inflate(R.layout.popup_clientes_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupClientesSearchBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // lv_clientes is looked up first; if it is missing, tv_search is not searched, and the
      // exception reports lv_clientes.
      id = R.id.lv_clientes;
      ListView lvClientes = ViewBindings.findChildViewById(rootView, id);
      if (lvClientes == null) {
        break missingId;
      }

      id = R.id.tv_search;
      EditText tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The cast requires the root of the tree to be a LinearLayout and otherwise throws
      // ClassCastException.
      return new PopupClientesSearchBinding((LinearLayout) rootView, lvClientes, tvSearch);
    }
    // getResourceName turns the int id into its resource name, so the message shows a readable id
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
