/*
 * Binds the row layout linha_stock, whose LinearLayout root holds five TextViews. inflate produces
 * the view tree and bind resolves each TextView by id, building the holder only when all five
 * exist, so its public fields are never null. A layout that lacks any of the ids makes bind throw
 * NullPointerException naming the first missing one in field order.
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

public final class LinhaStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewArmazem;

  @NonNull
  public final TextView textViewLocalizacao;

  @NonNull
  public final TextView textViewPropriedade;

  @NonNull
  public final TextView textViewStock;

  @NonNull
  public final TextView textViewValor;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private LinhaStockBinding(@NonNull LinearLayout rootView, @NonNull TextView textViewArmazem,
      @NonNull TextView textViewLocalizacao, @NonNull TextView textViewPropriedade,
      @NonNull TextView textViewStock, @NonNull TextView textViewValor) {
    this.rootView = rootView;
    this.textViewArmazem = textViewArmazem;
    this.textViewLocalizacao = textViewLocalizacao;
    this.textViewPropriedade = textViewPropriedade;
    this.textViewStock = textViewStock;
    this.textViewValor = textViewValor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinhaStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinhaStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind gets the inflated row, not the parent. With
    // attachToParent true, the row is added by hand, and a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.linha_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinhaStockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search and left at the failed one on break. For example, with
    // textViewArmazem and textViewLocalizacao found but textViewPropriedade missing, id equals
    // R.id.textViewPropriedade, and textViewStock and textViewValor are not searched.
    missingId: {
      id = R.id.textViewArmazem;
      TextView textViewArmazem = ViewBindings.findChildViewById(rootView, id);
      if (textViewArmazem == null) {
        break missingId;
      }

      id = R.id.textViewLocalizacao;
      TextView textViewLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocalizacao == null) {
        break missingId;
      }

      id = R.id.textViewPropriedade;
      TextView textViewPropriedade = ViewBindings.findChildViewById(rootView, id);
      if (textViewPropriedade == null) {
        break missingId;
      }

      id = R.id.textViewStock;
      TextView textViewStock = ViewBindings.findChildViewById(rootView, id);
      if (textViewStock == null) {
        break missingId;
      }

      id = R.id.textViewValor;
      TextView textViewValor = ViewBindings.findChildViewById(rootView, id);
      if (textViewValor == null) {
        break missingId;
      }

      return new LinhaStockBinding((LinearLayout) rootView, textViewArmazem, textViewLocalizacao,
          textViewPropriedade, textViewStock, textViewValor);
    }
    // The resource name of the failed id is put in the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
