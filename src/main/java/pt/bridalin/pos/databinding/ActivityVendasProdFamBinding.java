/*
 * Binds a ConstraintLayout screen holding a ListView, four Spinners, two EditTexts, four
 * TextViews, four LinearLayouts and a Toolbar. inflate builds the tree from
 * R.layout.activity_vendas_prod_fam, attaches it to a parent only on request, and hands it to
 * bind. bind resolves all sixteen children one after another in a fixed order and constructs the
 * binding only after the last succeeds, so every public field is non-null. The first missing child
 * aborts the whole bind with a NullPointerException naming it.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityVendasProdFamBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and reachable through getRoot. It is not one of the
   * sixteen children that are looked up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout14;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final LinearLayout lv1;

  @NonNull
  public final LinearLayout lv2;

  @NonNull
  public final ListView lvVendas;

  @NonNull
  public final Spinner spDocs;

  @NonNull
  public final Spinner spIva;

  @NonNull
  public final Spinner spTipo;

  @NonNull
  public final Spinner spUtilizador;

  @NonNull
  public final TextView textView108;

  @NonNull
  public final TextView textView109;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed as EditText, so the view with ID tv_ate must be an EditText in the layout. A plain
   * TextView there would fail the implicit cast in bind with a ClassCastException.
   */
  @NonNull
  public final EditText tvAte;

  @NonNull
  public final EditText tvDe;

  @NonNull
  public final TextView tvQt;

  @NonNull
  public final TextView tvTotal;

  /**
   * Takes the root plus the sixteen children in the same order bind finds them. It is private, so
   * instances come only from bind.
   */
  private ActivityVendasProdFamBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout14, @NonNull LinearLayout linearLayout15,
      @NonNull LinearLayout lv1, @NonNull LinearLayout lv2, @NonNull ListView lvVendas,
      @NonNull Spinner spDocs, @NonNull Spinner spIva, @NonNull Spinner spTipo,
      @NonNull Spinner spUtilizador, @NonNull TextView textView108, @NonNull TextView textView109,
      @NonNull Toolbar toolbar, @NonNull EditText tvAte, @NonNull EditText tvDe,
      @NonNull TextView tvQt, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.linearLayout14 = linearLayout14;
    this.linearLayout15 = linearLayout15;
    this.lv1 = lv1;
    this.lv2 = lv2;
    this.lvVendas = lvVendas;
    this.spDocs = spDocs;
    this.spIva = spIva;
    this.spTipo = spTipo;
    this.spUtilizador = spUtilizador;
    this.textView108 = textView108;
    this.textView109 = textView109;
    this.toolbar = toolbar;
    this.tvAte = tvAte;
    this.tvDe = tvDe;
    this.tvQt = tvQt;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVendasProdFamBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout parameters and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVendasProdFamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the new root view. With true, the inflater would
    // return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_vendas_prod_fam, parent, false);
    if (attachToParent) {
      // parent must be non-null in this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVendasProdFamBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id before searching, so when a break exits this block, id names exactly
    // the view that was absent.
    missingId: {
      id = R.id.linearLayout14;
      LinearLayout linearLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout14 == null) {
        break missingId;
      }

      id = R.id.linearLayout15;
      LinearLayout linearLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout15 == null) {
        break missingId;
      }

      id = R.id.lv1;
      LinearLayout lv1 = ViewBindings.findChildViewById(rootView, id);
      if (lv1 == null) {
        break missingId;
      }

      id = R.id.lv2;
      LinearLayout lv2 = ViewBindings.findChildViewById(rootView, id);
      if (lv2 == null) {
        break missingId;
      }

      id = R.id.lv_vendas;
      ListView lvVendas = ViewBindings.findChildViewById(rootView, id);
      if (lvVendas == null) {
        break missingId;
      }

      id = R.id.sp_docs;
      Spinner spDocs = ViewBindings.findChildViewById(rootView, id);
      if (spDocs == null) {
        break missingId;
      }

      id = R.id.sp_iva;
      Spinner spIva = ViewBindings.findChildViewById(rootView, id);
      if (spIva == null) {
        break missingId;
      }

      id = R.id.sp_tipo;
      Spinner spTipo = ViewBindings.findChildViewById(rootView, id);
      if (spTipo == null) {
        break missingId;
      }

      id = R.id.sp_utilizador;
      Spinner spUtilizador = ViewBindings.findChildViewById(rootView, id);
      if (spUtilizador == null) {
        break missingId;
      }

      id = R.id.textView108;
      TextView textView108 = ViewBindings.findChildViewById(rootView, id);
      if (textView108 == null) {
        break missingId;
      }

      id = R.id.textView109;
      TextView textView109 = ViewBindings.findChildViewById(rootView, id);
      if (textView109 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_ate;
      EditText tvAte = ViewBindings.findChildViewById(rootView, id);
      if (tvAte == null) {
        break missingId;
      }

      // The remaining lookups follow the same pattern and stop at the first failure. If tv_de and
      // tv_total are both absent, only tv_de is reported, because it is checked earlier.
      id = R.id.tv_de;
      EditText tvDe = ViewBindings.findChildViewById(rootView, id);
      if (tvDe == null) {
        break missingId;
      }

      id = R.id.tv_qt;
      TextView tvQt = ViewBindings.findChildViewById(rootView, id);
      if (tvQt == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // All sixteen lookups have succeeded at this point. The root cast requires a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new ActivityVendasProdFamBinding((ConstraintLayout) rootView, linearLayout14,
          linearLayout15, lv1, lv2, lvVendas, spDocs, spIva, spTipo, spUtilizador, textView108,
          textView109, toolbar, tvAte, tvDe, tvQt, tvTotal);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
