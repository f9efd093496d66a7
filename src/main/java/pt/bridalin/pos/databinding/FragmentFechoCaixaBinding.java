/*
 * Maps the views of the fragment_fecho_caixa layout onto typed, non-null fields, so callers can
 * reach them without their own lookups. A caller either inflates the layout through one of the
 * inflate overloads or passes an already inflated root to bind. Both paths end in bind, which
 * looks up 36 child ids in a fixed order and only then runs the private constructor. If any id is
 * absent, no binding is built and bind throws, so every instance that exists holds all of its
 * views. The fields are final, so a binding keeps pointing at the same view tree for its whole
 * life.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class FragmentFechoCaixaBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received and cast; getRoot returns it, and every other field is a
   * view found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only from the R.id.btn_fechar_caixa lookup in bind, so it is never null on a built
   * instance.
   */
  @NonNull
  public final Button btnFecharCaixa;

  /**
   * Each of the eleven LinearLayout fields from lvCaixa to lvUser is filled from its matching lv_
   * id, so turning one of those ids into another view type in the layout makes bind fail with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout lvCaixa;

  @NonNull
  public final LinearLayout lvCartao;

  @NonNull
  public final LinearLayout lvCheque;

  @NonNull
  public final LinearLayout lvData;

  @NonNull
  public final LinearLayout lvDinheiro;

  @NonNull
  public final LinearLayout lvFecho;

  @NonNull
  public final LinearLayout lvManeio;

  @NonNull
  public final LinearLayout lvSaidas;

  @NonNull
  public final LinearLayout lvSaldo;

  @NonNull
  public final LinearLayout lvSaldoant;

  @NonNull
  public final LinearLayout lvUser;

  /**
   * The fields textView19 to textView28 and textView30 are required too; a layout without any one
   * of them makes bind throw.
   */
  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView30;

  /**
   * Typed as the androidx.appcompat Toolbar, so the view with id toolbar must be that class or a
   * subclass; a platform android.widget.Toolbar fails the cast.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * The fields tvCaixa through tvUser come from ids whose spelling differs from the field names in
   * places, such as tv_nr_conta for tvNrConta and tv_saldoAnt for tvSaldoAnt, so renaming an id in
   * the layout must be matched in bind.
   */
  @NonNull
  public final TextView tvCaixa;

  @NonNull
  public final TextView tvCartao;

  @NonNull
  public final TextView tvCheques;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDinheiro;

  @NonNull
  public final TextView tvFecho;

  @NonNull
  public final TextView tvManeio;

  @NonNull
  public final TextView tvNrConta;

  @NonNull
  public final TextView tvSaidas;

  @NonNull
  public final TextView tvSaldo;

  @NonNull
  public final TextView tvSaldoAnt;

  @NonNull
  public final TextView tvUser;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument; the
   * parameters follow the same order as the lookups in bind.
   */
  private FragmentFechoCaixaBinding(@NonNull LinearLayout rootView, @NonNull Button btnFecharCaixa,
      @NonNull LinearLayout lvCaixa, @NonNull LinearLayout lvCartao, @NonNull LinearLayout lvCheque,
      @NonNull LinearLayout lvData, @NonNull LinearLayout lvDinheiro, @NonNull LinearLayout lvFecho,
      @NonNull LinearLayout lvManeio, @NonNull LinearLayout lvSaidas, @NonNull LinearLayout lvSaldo,
      @NonNull LinearLayout lvSaldoant, @NonNull LinearLayout lvUser, @NonNull TextView textView19,
      @NonNull TextView textView20, @NonNull TextView textView21, @NonNull TextView textView22,
      @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView textView25,
      @NonNull TextView textView26, @NonNull TextView textView27, @NonNull TextView textView28,
      @NonNull TextView textView30, @NonNull Toolbar toolbar, @NonNull TextView tvCaixa,
      @NonNull TextView tvCartao, @NonNull TextView tvCheques, @NonNull TextView tvData,
      @NonNull TextView tvDinheiro, @NonNull TextView tvFecho, @NonNull TextView tvManeio,
      @NonNull TextView tvNrConta, @NonNull TextView tvSaidas, @NonNull TextView tvSaldo,
      @NonNull TextView tvSaldoAnt, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.btnFecharCaixa = btnFecharCaixa;
    this.lvCaixa = lvCaixa;
    this.lvCartao = lvCartao;
    this.lvCheque = lvCheque;
    this.lvData = lvData;
    this.lvDinheiro = lvDinheiro;
    this.lvFecho = lvFecho;
    this.lvManeio = lvManeio;
    this.lvSaidas = lvSaidas;
    this.lvSaldo = lvSaldo;
    this.lvSaldoant = lvSaldoant;
    this.lvUser = lvUser;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.textView28 = textView28;
    this.textView30 = textView30;
    this.toolbar = toolbar;
    this.tvCaixa = tvCaixa;
    this.tvCartao = tvCartao;
    this.tvCheques = tvCheques;
    this.tvData = tvData;
    this.tvDinheiro = tvDinheiro;
    this.tvFecho = tvFecho;
    this.tvManeio = tvManeio;
    this.tvNrConta = tvNrConta;
    this.tvSaidas = tvSaidas;
    this.tvSaldo = tvSaldo;
    this.tvSaldoAnt = tvSaldoAnt;
    this.tvUser = tvUser;
  }

  /**
   * Returns the view passed to bind, which is the layout's own root when the binding was created
   * through inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Behaves like the three-argument overload with no parent and no attachment, so the root gets no
   * layout params from a parent and the caller must add it to a hierarchy.
   */
  @NonNull
  public static FragmentFechoCaixaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView throws a
   * NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static FragmentFechoCaixaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the result is the layout's own root and not
    // parent; parent still supplies the root's layout params, and any attaching happens below.
    View root = inflater.inflate(R.layout.fragment_fecho_caixa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the root goes through the same checks as a view supplied by the
    // caller; if bind throws after addView, the view stays attached to parent.
    return bind(root);
  }

  /**
   * Expects rootView to be this layout's root and not its parent, because the lookups search
   * beneath rootView and the final cast needs a LinearLayout.
   */
  @NonNull
  public static FragmentFechoCaixaBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a failed lookup leaves id naming the view that was
      // searched for; when several views are missing, this order decides which one the error
      // reports.
      id = R.id.btn_fechar_caixa;
      // findChildViewById returns the type inferred from the assignment, so a view of the wrong
      // class fails here with a ClassCastException and not with the missing-view error.
      Button btnFecharCaixa = ViewBindings.findChildViewById(rootView, id);
      if (btnFecharCaixa == null) {
        break missingId;
      }

      id = R.id.lv_caixa;
      LinearLayout lvCaixa = ViewBindings.findChildViewById(rootView, id);
      if (lvCaixa == null) {
        break missingId;
      }

      id = R.id.lv_cartao;
      LinearLayout lvCartao = ViewBindings.findChildViewById(rootView, id);
      if (lvCartao == null) {
        break missingId;
      }

      id = R.id.lv_cheque;
      LinearLayout lvCheque = ViewBindings.findChildViewById(rootView, id);
      if (lvCheque == null) {
        break missingId;
      }

      id = R.id.lv_data;
      LinearLayout lvData = ViewBindings.findChildViewById(rootView, id);
      if (lvData == null) {
        break missingId;
      }

      id = R.id.lv_dinheiro;
      LinearLayout lvDinheiro = ViewBindings.findChildViewById(rootView, id);
      if (lvDinheiro == null) {
        break missingId;
      }

      id = R.id.lv_fecho;
      LinearLayout lvFecho = ViewBindings.findChildViewById(rootView, id);
      if (lvFecho == null) {
        break missingId;
      }

      id = R.id.lv_maneio;
      LinearLayout lvManeio = ViewBindings.findChildViewById(rootView, id);
      if (lvManeio == null) {
        break missingId;
      }

      id = R.id.lv_saidas;
      LinearLayout lvSaidas = ViewBindings.findChildViewById(rootView, id);
      if (lvSaidas == null) {
        break missingId;
      }

      id = R.id.lv_saldo;
      LinearLayout lvSaldo = ViewBindings.findChildViewById(rootView, id);
      if (lvSaldo == null) {
        break missingId;
      }

      id = R.id.lv_saldoant;
      LinearLayout lvSaldoant = ViewBindings.findChildViewById(rootView, id);
      if (lvSaldoant == null) {
        break missingId;
      }

      id = R.id.lv_user;
      LinearLayout lvUser = ViewBindings.findChildViewById(rootView, id);
      if (lvUser == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_caixa;
      TextView tvCaixa = ViewBindings.findChildViewById(rootView, id);
      if (tvCaixa == null) {
        break missingId;
      }

      id = R.id.tv_cartao;
      TextView tvCartao = ViewBindings.findChildViewById(rootView, id);
      if (tvCartao == null) {
        break missingId;
      }

      id = R.id.tv_cheques;
      TextView tvCheques = ViewBindings.findChildViewById(rootView, id);
      if (tvCheques == null) {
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

      id = R.id.tv_fecho;
      TextView tvFecho = ViewBindings.findChildViewById(rootView, id);
      if (tvFecho == null) {
        break missingId;
      }

      id = R.id.tv_maneio;
      TextView tvManeio = ViewBindings.findChildViewById(rootView, id);
      if (tvManeio == null) {
        break missingId;
      }

      id = R.id.tv_nr_conta;
      TextView tvNrConta = ViewBindings.findChildViewById(rootView, id);
      if (tvNrConta == null) {
        break missingId;
      }

      id = R.id.tv_saidas;
      TextView tvSaidas = ViewBindings.findChildViewById(rootView, id);
      if (tvSaidas == null) {
        break missingId;
      }

      id = R.id.tv_saldo;
      TextView tvSaldo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaldo == null) {
        break missingId;
      }

      id = R.id.tv_saldoAnt;
      TextView tvSaldoAnt = ViewBindings.findChildViewById(rootView, id);
      if (tvSaldoAnt == null) {
        break missingId;
      }

      // Last of the 36 lookups, so reaching the return below means all of them succeeded. For
      // example, a layout holding every view except tv_user passes the first 35 checks, breaks out
      // here with id equal to R.id.tv_user, and the thrown message ends in that id's name.
      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout, even when every child id
      // was found.
      return new FragmentFechoCaixaBinding((LinearLayout) rootView, btnFecharCaixa, lvCaixa,
          lvCartao, lvCheque, lvData, lvDinheiro, lvFecho, lvManeio, lvSaidas, lvSaldo, lvSaldoant,
          lvUser, textView19, textView20, textView21, textView22, textView23, textView24,
          textView25, textView26, textView27, textView28, textView30, toolbar, tvCaixa, tvCartao,
          tvCheques, tvData, tvDinheiro, tvFecho, tvManeio, tvNrConta, tvSaidas, tvSaldo,
          tvSaldoAnt, tvUser);
    }
    // getResourceName returns the package:type/entry form, for example pt.bridalin.pos:id/tv_user
    // in the case above, so the message names the view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, and nothing in bind catches it, so it reaches whoever called inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
