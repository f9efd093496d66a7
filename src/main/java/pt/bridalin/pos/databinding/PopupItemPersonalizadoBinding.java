/*
 * Wraps the popup_item_personalizado layout, exposing its LinearLayout root, four EditText fields,
 * two Spinner views and two TextView views as public final fields. inflate builds the tree and
 * passes it to bind, which resolves all eight views in a fixed order and constructs the binding
 * only when each is present. Otherwise bind throws a NullPointerException naming the first id not
 * found. Since the constructor is private, every instance a caller gets has all eight fields set.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupItemPersonalizadoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextDesconto;

  @NonNull
  public final EditText editTextDescricao;

  @NonNull
  public final EditText editTextQuantidade;

  @NonNull
  public final EditText editTextValorUnitario;

  @NonNull
  public final Spinner spinnerIva;

  @NonNull
  public final Spinner spinnerUnidade;

  @NonNull
  public final TextView textViewIva;

  @NonNull
  public final TextView textViewUnidade;

  /**
   * Only bind calls this, passing the views in the same order it looks them up.
   */
  private PopupItemPersonalizadoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextDesconto, @NonNull EditText editTextDescricao,
      @NonNull EditText editTextQuantidade, @NonNull EditText editTextValorUnitario,
      @NonNull Spinner spinnerIva, @NonNull Spinner spinnerUnidade, @NonNull TextView textViewIva,
      @NonNull TextView textViewUnidade) {
    this.rootView = rootView;
    this.editTextDesconto = editTextDesconto;
    this.editTextDescricao = editTextDescricao;
    this.editTextQuantidade = editTextQuantidade;
    this.editTextValorUnitario = editTextValorUnitario;
    this.spinnerIva = spinnerIva;
    this.spinnerUnidade = spinnerUnidade;
    this.textViewIva = textViewIva;
    this.textViewUnidade = textViewUnidade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupItemPersonalizadoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root has no container layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupItemPersonalizadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the root rather than parent; addView handles
    // attaching when the flag is set.
    View root = inflater.inflate(R.layout.popup_item_personalizado, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupItemPersonalizadoBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing.
    int id;
    missingId: {
      // The edit texts are checked first, then the spinners, then the text views. If
      // editTextDescricao is the only one missing, id is R.id.editTextDescricao at the break and
      // six lookups are skipped.
      id = R.id.editTextDesconto;
      EditText editTextDesconto = ViewBindings.findChildViewById(rootView, id);
      if (editTextDesconto == null) {
        break missingId;
      }

      id = R.id.editTextDescricao;
      EditText editTextDescricao = ViewBindings.findChildViewById(rootView, id);
      if (editTextDescricao == null) {
        break missingId;
      }

      id = R.id.editTextQuantidade;
      EditText editTextQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (editTextQuantidade == null) {
        break missingId;
      }

      id = R.id.editTextValorUnitario;
      EditText editTextValorUnitario = ViewBindings.findChildViewById(rootView, id);
      if (editTextValorUnitario == null) {
        break missingId;
      }

      // Spinner lookups are cast on assignment, so a view with this id of another type throws
      // ClassCastException instead of returning null.
      id = R.id.spinnerIva;
      Spinner spinnerIva = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIva == null) {
        break missingId;
      }

      id = R.id.spinnerUnidade;
      Spinner spinnerUnidade = ViewBindings.findChildViewById(rootView, id);
      if (spinnerUnidade == null) {
        break missingId;
      }

      // The two TextView views are required as well, and their absence makes bind throw just like
      // a missing input.
      id = R.id.textViewIva;
      TextView textViewIva = ViewBindings.findChildViewById(rootView, id);
      if (textViewIva == null) {
        break missingId;
      }

      id = R.id.textViewUnidade;
      TextView textViewUnidade = ViewBindings.findChildViewById(rootView, id);
      if (textViewUnidade == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree's root is not a LinearLayout.
      return new PopupItemPersonalizadoBinding((LinearLayout) rootView, editTextDesconto,
          editTextDescricao, editTextQuantidade, editTextValorUnitario, spinnerIva, spinnerUnidade,
          textViewIva, textViewUnidade);
    }
    // Converts the failing id into a full resource name, for example one ending in id/spinnerIva,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
