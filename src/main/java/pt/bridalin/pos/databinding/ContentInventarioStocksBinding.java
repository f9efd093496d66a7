/*
 * View binding for the content_inventario_stocks layout. It wraps a LinearLayout root and resolves
 * eleven children into public final fields: two edit texts, a RecyclerView and eight text views.
 * The inflate overloads build the view tree and pass it to bind, which looks up each child by id
 * in a fixed order. bind constructs the binding only when every child is present; otherwise it
 * throws a NullPointerException naming the first missing id. The binding keeps only these
 * references and does not configure the RecyclerView.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ContentInventarioStocksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextTotalEntrada;

  @NonNull
  public final EditText editTextTotalSaida;

  @NonNull
  public final RecyclerView recyclerViewInventario;

  @NonNull
  public final TextView textView70;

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
   * Private, so instances come only from bind after every lookup has succeeded. Fields are stored
   * as given, with no further checks.
   */
  private ContentInventarioStocksBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextTotalEntrada, @NonNull EditText editTextTotalSaida,
      @NonNull RecyclerView recyclerViewInventario, @NonNull TextView textView70,
      @NonNull TextView textViewArmazemEntrada, @NonNull TextView textViewArmazemSaida,
      @NonNull TextView textViewData, @NonNull TextView textViewMovimento,
      @NonNull TextView textViewNumeroDocumento, @NonNull TextView textViewPropriedade,
      @NonNull TextView textViewQuantidade) {
    this.rootView = rootView;
    this.editTextTotalEntrada = editTextTotalEntrada;
    this.editTextTotalSaida = editTextTotalSaida;
    this.recyclerViewInventario = recyclerViewInventario;
    this.textView70 = textView70;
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
  public static ContentInventarioStocksBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentInventarioStocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so the returned root is the layout view. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_inventario_stocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentInventarioStocksBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: any null lookup jumps past the constructor call, leaving id set to the view
    // that was not found.
    missingId: {
      // The order of the lookups decides which id the error reports. With both totals missing, it
      // names editTextTotalEntrada.
      id = R.id.editTextTotalEntrada;
      EditText editTextTotalEntrada = ViewBindings.findChildViewById(rootView, id);
      if (editTextTotalEntrada == null) {
        break missingId;
      }

      id = R.id.editTextTotalSaida;
      EditText editTextTotalSaida = ViewBindings.findChildViewById(rootView, id);
      if (editTextTotalSaida == null) {
        break missingId;
      }

      id = R.id.recyclerViewInventario;
      // The lookup is typed by its assignment target. A view with this id but a different type
      // raises ClassCastException instead of being reported as missing.
      RecyclerView recyclerViewInventario = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewInventario == null) {
        break missingId;
      }

      id = R.id.textView70;
      TextView textView70 = ViewBindings.findChildViewById(rootView, id);
      if (textView70 == null) {
        break missingId;
      }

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

      // Reached only when all eleven lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new ContentInventarioStocksBinding((LinearLayout) rootView, editTextTotalEntrada,
          editTextTotalSaida, recyclerViewInventario, textView70, textViewArmazemEntrada,
          textViewArmazemSaida, textViewData, textViewMovimento, textViewNumeroDocumento,
          textViewPropriedade, textViewQuantidade);
    }
    // Turns the numeric id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
