package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Binds the popup_clientes layout, whose LinearLayout root carries a RecyclerView (rvClientes) and
 * a TextInputEditText (txtCliente), to typed fields. inflate builds the tree and passes it to
 * bind. bind finds both views by id, in a fixed order, and passes them to the private constructor,
 * so a caller holding the binding can use both views without further lookups.
 */
public final class PopupClientesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvClientes;

  @NonNull
  public final TextInputEditText txtCliente;

  private PopupClientesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvClientes, @NonNull TextInputEditText txtCliente) {
    this.rootView = rootView;
    this.rvClientes = rvClientes;
    this.txtCliente = txtCliente;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupClientesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent would reach parent.addView below, so callers that
    // attach must supply the parent.
    View root = inflater.inflate(R.layout.popup_clientes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupClientesBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // rv_clientes is checked before txt_cliente; when both are absent, the exception names
      // rv_clientes, because the first null breaks out at once.
      id = R.id.rv_clientes;
      RecyclerView rvClientes = ViewBindings.findChildViewById(rootView, id);
      if (rvClientes == null) {
        break missingId;
      }

      id = R.id.txt_cliente;
      TextInputEditText txtCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCliente == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameter types, so swapping the two views would
      // not compile.
      return new PopupClientesBinding((LinearLayout) rootView, rvClientes, txtCliente);
    }
    // Runs only after a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
