/*
 * View binding for the content_detalhes_zona_impressao layout. It either inflates the layout or
 * wraps an existing LinearLayout root, and it resolves ten child views into public final fields:
 * two buttons, three edit texts, a nested LinearLayout, two spinners and two text views. Both
 * inflate overloads end in bind, which looks up each child by id in a fixed order and builds the
 * binding only if every child is found. The first id that is absent stops the search and is
 * reported by resource name in a NullPointerException. An instance holds nothing but these view
 * references.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ContentDetalhesZonaImpressaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button botaoBluetooth;

  @NonNull
  public final Button btnTeste;

  @NonNull
  public final EditText editTextEnderecoIP;

  @NonNull
  public final EditText editTextImpressoraBluetooth;

  @NonNull
  public final EditText editTextNome;

  @NonNull
  public final LinearLayout layoutBluetooth;

  @NonNull
  public final Spinner spinnerComprimento;

  @NonNull
  public final Spinner spinnerInterface;

  @NonNull
  public final TextView textViewComprimento;

  @NonNull
  public final TextView textViewInterface;

  private ContentDetalhesZonaImpressaoBinding(@NonNull LinearLayout rootView,
      @NonNull Button botaoBluetooth, @NonNull Button btnTeste,
      @NonNull EditText editTextEnderecoIP, @NonNull EditText editTextImpressoraBluetooth,
      @NonNull EditText editTextNome, @NonNull LinearLayout layoutBluetooth,
      @NonNull Spinner spinnerComprimento, @NonNull Spinner spinnerInterface,
      @NonNull TextView textViewComprimento, @NonNull TextView textViewInterface) {
    this.rootView = rootView;
    this.botaoBluetooth = botaoBluetooth;
    this.btnTeste = btnTeste;
    this.editTextEnderecoIP = editTextEnderecoIP;
    this.editTextImpressoraBluetooth = editTextImpressoraBluetooth;
    this.editTextNome = editTextNome;
    this.layoutBluetooth = layoutBluetooth;
    this.spinnerComprimento = spinnerComprimento;
    this.spinnerInterface = spinnerInterface;
    this.textViewComprimento = textViewComprimento;
    this.textViewInterface = textViewInterface;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDetalhesZonaImpressaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDetalhesZonaImpressaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view afterwards, so the binding's root
    // is the layout's own view rather than the parent. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.content_detalhes_zona_impressao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDetalhesZonaImpressaoBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup breaks out on null. At that point id still holds the view id
    // that failed, and the code after the block turns it into the error message.
    missingId: {
      // Lookups run in this order. If several views are missing, the error names only the first
      // one, for example botaoBluetooth rather than btn_teste.
      id = R.id.botaoBluetooth;
      Button botaoBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (botaoBluetooth == null) {
        break missingId;
      }

      id = R.id.btn_teste;
      Button btnTeste = ViewBindings.findChildViewById(rootView, id);
      if (btnTeste == null) {
        break missingId;
      }

      id = R.id.editTextEnderecoIP;
      EditText editTextEnderecoIP = ViewBindings.findChildViewById(rootView, id);
      if (editTextEnderecoIP == null) {
        break missingId;
      }

      id = R.id.editTextImpressoraBluetooth;
      EditText editTextImpressoraBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (editTextImpressoraBluetooth == null) {
        break missingId;
      }

      id = R.id.editTextNome;
      EditText editTextNome = ViewBindings.findChildViewById(rootView, id);
      if (editTextNome == null) {
        break missingId;
      }

      id = R.id.layout_bluetooth;
      LinearLayout layoutBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (layoutBluetooth == null) {
        break missingId;
      }

      id = R.id.spinnerComprimento;
      Spinner spinnerComprimento = ViewBindings.findChildViewById(rootView, id);
      if (spinnerComprimento == null) {
        break missingId;
      }

      id = R.id.spinnerInterface;
      Spinner spinnerInterface = ViewBindings.findChildViewById(rootView, id);
      if (spinnerInterface == null) {
        break missingId;
      }

      id = R.id.textViewComprimento;
      TextView textViewComprimento = ViewBindings.findChildViewById(rootView, id);
      if (textViewComprimento == null) {
        break missingId;
      }

      id = R.id.textViewInterface;
      TextView textViewInterface = ViewBindings.findChildViewById(rootView, id);
      if (textViewInterface == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast requires the layout's root to be a
      // LinearLayout.
      return new ContentDetalhesZonaImpressaoBinding((LinearLayout) rootView, botaoBluetooth,
          btnTeste, editTextEnderecoIP, editTextImpressoraBluetooth, editTextNome, layoutBluetooth,
          spinnerComprimento, spinnerInterface, textViewComprimento, textViewInterface);
    }
    // getResourceName converts the failing numeric id into its full name, of the form
    // package:id/entry, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
