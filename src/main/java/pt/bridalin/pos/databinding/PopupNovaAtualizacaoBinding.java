/*
 * Binds the ConstraintLayout inflated from R.layout.popup_nova_atualizacao to eight children: two
 * buttons, an ImageView, two LinearLayouts, a RecyclerView, a Space and a TextView. bind looks
 * them up in that order by id, stops at the first absent one and throws NullPointerException with
 * its resource name, so a returned holder has every field set. Both inflate overloads create the
 * tree and then rely on bind for this check.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupNovaAtualizacaoBinding implements ViewBinding {
  /**
   * The only root type accepted; bind casts to ConstraintLayout, so a layout with another top
   * element fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAtualizar;

  @NonNull
  public final Button btnCancelar;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final LinearLayout linearLayout31;

  @NonNull
  public final LinearLayout linearLayout32;

  @NonNull
  public final RecyclerView rvChangelog;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView textView86;

  private PopupNovaAtualizacaoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAtualizar, @NonNull Button btnCancelar, @NonNull ImageView imageView5,
      @NonNull LinearLayout linearLayout31, @NonNull LinearLayout linearLayout32,
      @NonNull RecyclerView rvChangelog, @NonNull Space space2, @NonNull TextView textView86) {
    this.rootView = rootView;
    this.btnAtualizar = btnAtualizar;
    this.btnCancelar = btnCancelar;
    this.imageView5 = imageView5;
    this.linearLayout31 = linearLayout31;
    this.linearLayout32 = linearLayout32;
    this.rvChangelog = rvChangelog;
    this.space2 = space2;
    this.textView86 = textView86;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupNovaAtualizacaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is built without parent-derived layout parameters and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupNovaAtualizacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false so parent only supplies layout parameters; the root is
    // added below only on request, and true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_nova_atualizacao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupNovaAtualizacaoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each of the eight lookups; if imageView5 and rv_changelog are both
    // absent, btn_atualizar and btn_cancelar pass, the break happens at imageView5 and the message
    // names it.
    missingId: {
      id = R.id.btn_atualizar;
      Button btnAtualizar = ViewBindings.findChildViewById(rootView, id);
      if (btnAtualizar == null) {
        break missingId;
      }

      id = R.id.btn_cancelar;
      Button btnCancelar = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelar == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.linearLayout31;
      LinearLayout linearLayout31 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout31 == null) {
        break missingId;
      }

      id = R.id.linearLayout32;
      LinearLayout linearLayout32 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout32 == null) {
        break missingId;
      }

      id = R.id.rv_changelog;
      RecyclerView rvChangelog = ViewBindings.findChildViewById(rootView, id);
      if (rvChangelog == null) {
        break missingId;
      }

      // Even a Space must be present under space2, since it is checked like every other child.
      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.textView86;
      TextView textView86 = ViewBindings.findChildViewById(rootView, id);
      if (textView86 == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null views.
      return new PopupNovaAtualizacaoBinding((ConstraintLayout) rootView, btnAtualizar, btnCancelar,
          imageView5, linearLayout31, linearLayout32, rvChangelog, space2, textView86);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
