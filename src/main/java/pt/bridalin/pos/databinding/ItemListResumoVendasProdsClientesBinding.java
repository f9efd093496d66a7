/*
 * Binds the row layout item_list_resumo_vendas_prods_clientes to typed references. inflate builds
 * the view tree and hands its root to bind, which finds six TextViews by id and keeps them, with
 * the LinearLayout root, in final public fields. bind also accepts a tree inflated elsewhere. It
 * throws NullPointerException rather than return a holder with a missing view.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ItemListResumoVendasProdsClientesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCodigo;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvFatura;

  @NonNull
  public final TextView tvNome;

  @NonNull
  public final TextView tvPreco;

  @NonNull
  public final TextView tvQuantidade;

  private ItemListResumoVendasProdsClientesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCodigo, @NonNull TextView tvData, @NonNull TextView tvFatura,
      @NonNull TextView tvNome, @NonNull TextView tvPreco, @NonNull TextView tvQuantidade) {
    this.rootView = rootView;
    this.tvCodigo = tvCodigo;
    this.tvData = tvData;
    this.tvFatura = tvFatura;
    this.tvNome = tvNome;
    this.tvPreco = tvPreco;
    this.tvQuantidade = tvQuantidade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListResumoVendasProdsClientesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListResumoVendasProdsClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns this layout's root rather than parent,
    // and that root is what bind needs. parent only lends layout parameters. Attaching is done by
    // hand below, and with attachToParent true a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_list_resumo_vendas_prods_clientes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListResumoVendasProdsClientesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so the first null breaks out with id naming that view.
    // For example, with tv_codigo found and tv_data missing, the four later views are not searched
    // and the error names tv_data.
    missingId: {
      id = R.id.tv_codigo;
      TextView tvCodigo = ViewBindings.findChildViewById(rootView, id);
      if (tvCodigo == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_fatura;
      TextView tvFatura = ViewBindings.findChildViewById(rootView, id);
      if (tvFatura == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      id = R.id.tv_preco;
      TextView tvPreco = ViewBindings.findChildViewById(rootView, id);
      if (tvPreco == null) {
        break missingId;
      }

      id = R.id.tv_quantidade;
      TextView tvQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantidade == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemListResumoVendasProdsClientesBinding((LinearLayout) rootView, tvCodigo, tvData,
          tvFatura, tvNome, tvPreco, tvQuantidade);
    }
    // getResourceName turns the int id into a full name such as pt.bridalin.pos:id/tv_data, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
