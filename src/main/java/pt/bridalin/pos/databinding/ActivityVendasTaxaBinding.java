/*
 * Binds the activity_vendas_taxa layout to typed fields, so callers reach its views without doing
 * their own id lookups. Control runs from inflate, which builds the view tree, to bind, which
 * finds each required child by id, and then to the private constructor, which stores them. Callers
 * that already have a view tree can start at bind. Every field is set once in the constructor and
 * never reassigned, so a binding stays tied to the one tree it was made from. Any missing child
 * stops bind with an exception, so no field is ever left null.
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

public final class ActivityVendasTaxaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final LinearLayout linearLayout13;

  @NonNull
  public final ListView lvVendas;

  @NonNull
  public final Spinner spDocs;

  @NonNull
  public final Spinner spMeses;

  @NonNull
  public final Spinner spTipo;

  @NonNull
  public final Spinner spUtilizador;

  @NonNull
  public final TextView textView106;

  @NonNull
  public final TextView textView110;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText tvAte;

  @NonNull
  public final EditText tvDe;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalIva;

  /**
   * Private so that only bind can create an instance, which keeps the guarantee that all sixteen
   * views were found; it stores references and does no checks of its own.
   */
  private ActivityVendasTaxaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout10, @NonNull LinearLayout linearLayout11,
      @NonNull LinearLayout linearLayout12, @NonNull LinearLayout linearLayout13,
      @NonNull ListView lvVendas, @NonNull Spinner spDocs, @NonNull Spinner spMeses,
      @NonNull Spinner spTipo, @NonNull Spinner spUtilizador, @NonNull TextView textView106,
      @NonNull TextView textView110, @NonNull Toolbar toolbar, @NonNull EditText tvAte,
      @NonNull EditText tvDe, @NonNull TextView tvTotal, @NonNull TextView tvTotalIva) {
    this.rootView = rootView;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.linearLayout13 = linearLayout13;
    this.lvVendas = lvVendas;
    this.spDocs = spDocs;
    this.spMeses = spMeses;
    this.spTipo = spTipo;
    this.spUtilizador = spUtilizador;
    this.textView106 = textView106;
    this.textView110 = textView110;
    this.toolbar = toolbar;
    this.tvAte = tvAte;
    this.tvDe = tvDe;
    this.tvTotal = tvTotal;
    this.tvTotalIva = tvTotalIva;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root on every call; it is the view to hand to setContentView or to a
    // parent.
    return rootView;
  }

  @NonNull
  public static ActivityVendasTaxaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so LayoutInflater gives the root no layout params taken from a parent
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVendasTaxaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build the root's layout params from parent
    // while leaving the adding to the line below. A true attachToParent needs a non-null parent,
    // or parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_vendas_taxa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails, the root is already in parent when the
    // exception leaves.
    return bind(root);
  }

  @NonNull
  public static ActivityVendasTaxaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    // Lookups run in field order, from linearLayout10 to tv_total_iva, and the first failure
    // decides the reported id. For example, if tv_de and tv_total are both absent, only tv_de is
    // named, because tv_total is never looked up.
    missingId: {
      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.linearLayout13;
      LinearLayout linearLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout13 == null) {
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

      id = R.id.sp_meses;
      Spinner spMeses = ViewBindings.findChildViewById(rootView, id);
      if (spMeses == null) {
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

      id = R.id.textView106;
      TextView textView106 = ViewBindings.findChildViewById(rootView, id);
      if (textView106 == null) {
        break missingId;
      }

      id = R.id.textView110;
      TextView textView110 = ViewBindings.findChildViewById(rootView, id);
      if (textView110 == null) {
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

      id = R.id.tv_de;
      EditText tvDe = ViewBindings.findChildViewById(rootView, id);
      if (tvDe == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_total_iva;
      TextView tvTotalIva = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalIva == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ActivityVendasTaxaBinding((ConstraintLayout) rootView, linearLayout10,
          linearLayout11, linearLayout12, linearLayout13, lvVendas, spDocs, spMeses, spTipo,
          spUtilizador, textView106, textView110, toolbar, tvAte, tvDe, tvTotal, tvTotalIva);
    }
    // getResourceName gives the full name, such as "pt.bridalin.pos:id/tv_total", so the message
    // points at the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id still holds the one lookup that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
