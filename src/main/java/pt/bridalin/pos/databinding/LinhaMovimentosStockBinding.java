/*
 * Binds the row layout linha_movimentos_stock, a LinearLayout with seven TextViews. inflate turns
 * the layout into a view tree and passes its root to bind. bind finds each TextView by id, in the
 * same order as the fields, and only then calls the private constructor, so every public field of
 * a returned instance is set. Callers fill the texts through the fields and place getRoot in a
 * container.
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

public final class LinhaMovimentosStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewArmazemEntrada;

  @NonNull
  public final TextView textViewArmazemSaida;

  @NonNull
  public final TextView textViewData;

  @NonNull
  public final TextView textViewMovimento;

  @NonNull
  public final TextView textViewNumeroDocumento;

  @NonNull
  public final TextView textViewPropriedade;

  @NonNull
  public final TextView textViewQuantidade;

  /**
   * This constructor is private and is called once, from bind, after all seven lookups have
   * succeeded.
   */
  private LinhaMovimentosStockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewArmazemEntrada, @NonNull TextView textViewArmazemSaida,
      @NonNull TextView textViewData, @NonNull TextView textViewMovimento,
      @NonNull TextView textViewNumeroDocumento, @NonNull TextView textViewPropriedade,
      @NonNull TextView textViewQuantidade) {
    this.rootView = rootView;
    this.textViewArmazemEntrada = textViewArmazemEntrada;
    this.textViewArmazemSaida = textViewArmazemSaida;
    this.textViewData = textViewData;
    this.textViewMovimento = textViewMovimento;
    this.textViewNumeroDocumento = textViewNumeroDocumento;
    this.textViewPropriedade = textViewPropriedade;
    this.textViewQuantidade = textViewQuantidade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinhaMovimentosStockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root comes back unattached, and the caller adds it where
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinhaMovimentosStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lends layout parameters. Attach is false so that the view returned
    // is this row's root. The optional addView below does the attaching and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.linha_movimentos_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinhaMovimentosStockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven lookups run in order, each setting id first, and the first null breaks out with id
    // still set. For example, if textViewArmazemEntrada through textViewMovimento are present and
    // textViewNumeroDocumento is missing, the remaining two views are not searched and the message
    // names textViewNumeroDocumento.
    missingId: {
      id = R.id.textViewArmazemEntrada;
      TextView textViewArmazemEntrada = ViewBindings.findChildViewById(rootView, id);
      if (textViewArmazemEntrada == null) {
        break missingId;
      }

      id = R.id.textViewArmazemSaida;
      TextView textViewArmazemSaida = ViewBindings.findChildViewById(rootView, id);
      if (textViewArmazemSaida == null) {
        break missingId;
      }

      id = R.id.textViewData;
      TextView textViewData = ViewBindings.findChildViewById(rootView, id);
      if (textViewData == null) {
        break missingId;
      }

      id = R.id.textViewMovimento;
      TextView textViewMovimento = ViewBindings.findChildViewById(rootView, id);
      if (textViewMovimento == null) {
        break missingId;
      }

      id = R.id.textViewNumeroDocumento;
      TextView textViewNumeroDocumento = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumeroDocumento == null) {
        break missingId;
      }

      id = R.id.textViewPropriedade;
      TextView textViewPropriedade = ViewBindings.findChildViewById(rootView, id);
      if (textViewPropriedade == null) {
        break missingId;
      }

      id = R.id.textViewQuantidade;
      TextView textViewQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantidade == null) {
        break missingId;
      }

      return new LinhaMovimentosStockBinding((LinearLayout) rootView, textViewArmazemEntrada,
          textViewArmazemSaida, textViewData, textViewMovimento, textViewNumeroDocumento,
          textViewPropriedade, textViewQuantidade);
    }
    // getResourceName yields a name such as pt.bridalin.pos:id/textViewNumeroDocumento, which is
    // appended to the message of the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
