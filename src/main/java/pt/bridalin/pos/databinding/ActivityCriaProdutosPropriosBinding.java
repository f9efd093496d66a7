/*
 * Holds typed references to the views of the activity_cria_produtos_proprios layout, whose root
 * must be a LinearLayout. An instance comes either from inflate, which inflates the layout and
 * hands the new root to bind, or from bind called on a root that is already inflated. bind looks
 * up nine child views by id in a fixed order and builds the instance only when all of them are
 * found. The first missing id stops the search and is named in the thrown error, so a built
 * instance never holds a null field.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityCriaProdutosPropriosBinding implements ViewBinding {
  /**
   * Private so callers reach it only through getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbComBotao;

  @NonNull
  public final Spinner spUnidade;

  @NonNull
  public final Switch swAtivo;

  @NonNull
  public final TextView textView127;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText txtBarras;

  @NonNull
  public final TextInputEditText txtBotao;

  @NonNull
  public final TextInputEditText txtCodigo;

  @NonNull
  public final TextInputEditText txtDescri;

  private ActivityCriaProdutosPropriosBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbComBotao, @NonNull Spinner spUnidade, @NonNull Switch swAtivo,
      @NonNull TextView textView127, @NonNull Toolbar toolbar, @NonNull TextInputEditText txtBarras,
      @NonNull TextInputEditText txtBotao, @NonNull TextInputEditText txtCodigo,
      @NonNull TextInputEditText txtDescri) {
    this.rootView = rootView;
    this.cbComBotao = cbComBotao;
    this.spUnidade = spUnidade;
    this.swAtivo = swAtivo;
    this.textView127 = textView127;
    this.toolbar = toolbar;
    this.txtBarras = txtBarras;
    this.txtBotao = txtBotao;
    this.txtCodigo = txtCodigo;
    this.txtDescri = txtDescri;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCriaProdutosPropriosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCriaProdutosPropriosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can create layout params that suit that
    // container; attachToRoot is always false and adding the view is left to the next step, so
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_cria_produtos_proprios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCriaProdutosPropriosBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // Lookups run top to bottom and each writes its id before searching, so with cb_com_botao
    // found and sp_unidade absent the block exits with id equal to R.id.sp_unidade, and the later
    // seven ids are never checked.
    missingId: {
      id = R.id.cb_com_botao;
      CheckBox cbComBotao = ViewBindings.findChildViewById(rootView, id);
      if (cbComBotao == null) {
        break missingId;
      }

      id = R.id.sp_unidade;
      Spinner spUnidade = ViewBindings.findChildViewById(rootView, id);
      if (spUnidade == null) {
        break missingId;
      }

      id = R.id.sw_ativo;
      Switch swAtivo = ViewBindings.findChildViewById(rootView, id);
      if (swAtivo == null) {
        break missingId;
      }

      id = R.id.textView127;
      TextView textView127 = ViewBindings.findChildViewById(rootView, id);
      if (textView127 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_barras;
      TextInputEditText txtBarras = ViewBindings.findChildViewById(rootView, id);
      if (txtBarras == null) {
        break missingId;
      }

      id = R.id.txt_botao;
      TextInputEditText txtBotao = ViewBindings.findChildViewById(rootView, id);
      if (txtBotao == null) {
        break missingId;
      }

      id = R.id.txt_codigo;
      TextInputEditText txtCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigo == null) {
        break missingId;
      }

      id = R.id.txt_descri;
      TextInputEditText txtDescri = ViewBindings.findChildViewById(rootView, id);
      if (txtDescri == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all nine
      // children were found.
      return new ActivityCriaProdutosPropriosBinding((LinearLayout) rootView, cbComBotao, spUnidade,
          swAtivo, textView127, toolbar, txtBarras, txtBotao, txtCodigo, txtDescri);
    }
    // Turns the numeric id into its resource name so the message names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
