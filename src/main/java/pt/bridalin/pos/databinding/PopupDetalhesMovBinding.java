/*
 * Binds a movement-details popup layout, a LinearLayout root holding eighteen TextViews, to typed
 * fields so callers can fill or read them without id lookups of their own. inflate builds the view
 * tree from R.layout.popup_detalhes_mov and passes it to bind; callers that already hold an
 * inflated tree call bind directly. bind checks every child id in a fixed order and builds the
 * object only if all are present, otherwise it throws with the first missing id's resource name.
 * The constructor is private, so every instance has all eighteen fields set to non-null views.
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

public final class PopupDetalhesMovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The textView31 to textView38 and textView48 fields take the id names unchanged, since the
   * layout ids carry the same names.
   */
  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView48;

  /**
   * The tv fields are bound to the snake_case ids of the same words, e.g. tvNrdoc to R.id.tv_nrdoc
   * and tvTipom to R.id.tv_tipom.
   */
  @NonNull
  public final TextView tvCartao;

  @NonNull
  public final TextView tvCheque;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDinheiro;

  @NonNull
  public final TextView tvMov;

  @NonNull
  public final TextView tvNrdoc;

  @NonNull
  public final TextView tvOperador;

  @NonNull
  public final TextView tvTipom;

  @NonNull
  public final TextView tvTotal;

  private PopupDetalhesMovBinding(@NonNull LinearLayout rootView, @NonNull TextView textView31,
      @NonNull TextView textView32, @NonNull TextView textView33, @NonNull TextView textView34,
      @NonNull TextView textView35, @NonNull TextView textView36, @NonNull TextView textView37,
      @NonNull TextView textView38, @NonNull TextView textView48, @NonNull TextView tvCartao,
      @NonNull TextView tvCheque, @NonNull TextView tvData, @NonNull TextView tvDinheiro,
      @NonNull TextView tvMov, @NonNull TextView tvNrdoc, @NonNull TextView tvOperador,
      @NonNull TextView tvTipom, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView48 = textView48;
    this.tvCartao = tvCartao;
    this.tvCheque = tvCheque;
    this.tvData = tvData;
    this.tvDinheiro = tvDinheiro;
    this.tvMov = tvMov;
    this.tvNrdoc = tvNrdoc;
    this.tvOperador = tvOperador;
    this.tvTipom = tvTipom;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDetalhesMovBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root stays
    // detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDetalhesMovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the layout's own root rather than the
    // parent, which is the view bind expects; parent only shapes the layout params here.
    View root = inflater.inflate(R.layout.popup_detalhes_mov, parent, false);
    // With attachToParent true, parent has to be non-null, because it is dereferenced for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDetalhesMovBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one shared failure path: any lookup that returns null breaks out,
    // skips the constructor, and falls to the exception below, with id still set to the id that
    // failed.
    missingId: {
      // Lookups run in the same order as the constructor parameters; e.g. if both tv_data and
      // tv_total were absent, only tv_data would be reported, because the block is left at the
      // first miss.
      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.tv_cartao;
      TextView tvCartao = ViewBindings.findChildViewById(rootView, id);
      if (tvCartao == null) {
        break missingId;
      }

      id = R.id.tv_cheque;
      TextView tvCheque = ViewBindings.findChildViewById(rootView, id);
      if (tvCheque == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_dinheiro;
      TextView tvDinheiro = ViewBindings.findChildViewById(rootView, id);
      if (tvDinheiro == null) {
        break missingId;
      }

      id = R.id.tv_mov;
      TextView tvMov = ViewBindings.findChildViewById(rootView, id);
      if (tvMov == null) {
        break missingId;
      }

      id = R.id.tv_nrdoc;
      TextView tvNrdoc = ViewBindings.findChildViewById(rootView, id);
      if (tvNrdoc == null) {
        break missingId;
      }

      id = R.id.tv_operador;
      TextView tvOperador = ViewBindings.findChildViewById(rootView, id);
      if (tvOperador == null) {
        break missingId;
      }

      id = R.id.tv_tipom;
      TextView tvTipom = ViewBindings.findChildViewById(rootView, id);
      if (tvTipom == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The root itself is not looked up, only cast, so a layout whose root is not a LinearLayout
      // fails here with ClassCastException instead of the missing-view exception.
      return new PopupDetalhesMovBinding((LinearLayout) rootView, textView31, textView32, textView33,
          textView34, textView35, textView36, textView37, textView38, textView48, tvCartao,
          tvCheque, tvData, tvDinheiro, tvMov, tvNrdoc, tvOperador, tvTipom, tvTotal);
    }
    // getResourceName gives the id's resource name, so a missing tv_cartao gives a message ending
    // in "id/tv_cartao" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
