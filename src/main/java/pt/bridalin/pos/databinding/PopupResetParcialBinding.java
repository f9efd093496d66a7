/*
 * Binds the popup_reset_parcial layout: four check boxes and a text view under a LinearLayout
 * root, each held in a final field. Inflating through either inflate overload ends in bind, and
 * bind can also wrap a view tree inflated elsewhere. Both routes require all five views to be
 * present.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupResetParcialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbClientes;

  @NonNull
  public final CheckBox cbEmpresa;

  @NonNull
  public final CheckBox cbMovimentos;

  @NonNull
  public final CheckBox cbProdutos;

  @NonNull
  public final TextView textView17;

  private PopupResetParcialBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbClientes,
      @NonNull CheckBox cbEmpresa, @NonNull CheckBox cbMovimentos, @NonNull CheckBox cbProdutos,
      @NonNull TextView textView17) {
    this.rootView = rootView;
    this.cbClientes = cbClientes;
    this.cbEmpresa = cbEmpresa;
    this.cbMovimentos = cbMovimentos;
    this.cbProdutos = cbProdutos;
    this.textView17 = textView17;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupResetParcialBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupResetParcialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_reset_parcial, parent, false);
    // Attaching is done here rather than by the inflater; parent must be non-null when this branch
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupResetParcialBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block stands in for nested checks: the first null lookup breaks out, and id, set
    // just before that lookup, names the view at fault. If cb_movimentos is missing, cb_produtos
    // and textView17 are skipped and the message shows cb_movimentos.
    missingId: {
      id = R.id.cb_clientes;
      CheckBox cbClientes = ViewBindings.findChildViewById(rootView, id);
      if (cbClientes == null) {
        break missingId;
      }

      id = R.id.cb_empresa;
      CheckBox cbEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (cbEmpresa == null) {
        break missingId;
      }

      id = R.id.cb_movimentos;
      CheckBox cbMovimentos = ViewBindings.findChildViewById(rootView, id);
      if (cbMovimentos == null) {
        break missingId;
      }

      id = R.id.cb_produtos;
      CheckBox cbProdutos = ViewBindings.findChildViewById(rootView, id);
      if (cbProdutos == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // All five views were found; the root cast fails with ClassCastException if the layout's
      // root is not a LinearLayout.
      return new PopupResetParcialBinding((LinearLayout) rootView, cbClientes, cbEmpresa,
          cbMovimentos, cbProdutos, textView17);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
