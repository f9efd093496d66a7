/*
 * Gives typed, non-null references to the views of the popup_detalhes_vendas_taxa layout so
 * callers need no findViewById calls or casts. Either inflate method builds the view tree and
 * hands its root to bind. bind looks up each required child by ID in a fixed order and only then
 * calls the private constructor, so every instance holds the full set of views. If any ID is
 * missing, bind throws instead of returning a partial object. An instance keeps only these
 * references and never changes them after construction.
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

/**
 * Instances come only from bind, because the constructor is private; each holds the root plus 50
 * child views found under it.
 */
public final class PopupDetalhesVendasTaxaBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, narrowed to LinearLayout by the cast at the end of bind;
   * getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and non-null, because bind creates an instance only after every
   * lookup has found its view, so callers can use these fields directly without null checks. Field
   * names follow the layout IDs with underscores turned into camelCase, so tv_valor_iva becomes
   * tvValorIva.
   */
  @NonNull
  public final TextView cliente;

  @NonNull
  public final TextView data;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView iliquido;

  @NonNull
  public final TextView incidencia;

  @NonNull
  public final TextView iva;

  @NonNull
  public final TextView liquido;

  /**
   * The four ll fields are typed LinearLayout, not TextView; if the layout gave one of these IDs
   * to a different view class, the assignment in bind would fail with a ClassCastException rather
   * than a missing-view error.
   */
  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final TextView ln1;

  @NonNull
  public final TextView ln2;

  @NonNull
  public final TextView ln3;

  @NonNull
  public final TextView ln4;

  /**
   * These names mirror IDs of the textViewNN form in the layout; the digits belong to the IDs and
   * say nothing about position or count.
   */
  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textView59;

  @NonNull
  public final TextView textView60;

  @NonNull
  public final TextView textView61;

  @NonNull
  public final TextView textView62;

  @NonNull
  public final TextView textView63;

  @NonNull
  public final TextView textView64;

  @NonNull
  public final TextView textView65;

  @NonNull
  public final TextView total;

  /**
   * Fields tv0, tv13, tv23 and tv6 come from IDs tv_0, tv_13, tv_23 and tv_6; the underscore is
   * dropped before a digit just as before a letter.
   */
  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv13;

  @NonNull
  public final TextView tv23;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tvCliente;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDoc;

  @NonNull
  public final TextView tvIliquido;

  @NonNull
  public final TextView tvIn0;

  @NonNull
  public final TextView tvIn13;

  @NonNull
  public final TextView tvIn23;

  @NonNull
  public final TextView tvIn6;

  @NonNull
  public final TextView tvInci;

  @NonNull
  public final TextView tvIva;

  @NonNull
  public final TextView tvIva0;

  @NonNull
  public final TextView tvIva13;

  @NonNull
  public final TextView tvIva23;

  @NonNull
  public final TextView tvIva6;

  @NonNull
  public final TextView tvLiquido;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvValorIva;

  @NonNull
  public final TextView user;

  /**
   * Only stores its arguments. Nearly all parameters share the type TextView, so the compiler
   * cannot catch two swapped arguments; the call in bind must list them in exactly this order, or
   * a field would point at the wrong view.
   */
  private PopupDetalhesVendasTaxaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cliente, @NonNull TextView data, @NonNull TextView desc,
      @NonNull TextView iliquido, @NonNull TextView incidencia, @NonNull TextView iva,
      @NonNull TextView liquido, @NonNull LinearLayout ll1, @NonNull LinearLayout ll2,
      @NonNull LinearLayout ll3, @NonNull LinearLayout ll4, @NonNull TextView ln1,
      @NonNull TextView ln2, @NonNull TextView ln3, @NonNull TextView ln4,
      @NonNull TextView textView40, @NonNull TextView textView41, @NonNull TextView textView58,
      @NonNull TextView textView59, @NonNull TextView textView60, @NonNull TextView textView61,
      @NonNull TextView textView62, @NonNull TextView textView63, @NonNull TextView textView64,
      @NonNull TextView textView65, @NonNull TextView total, @NonNull TextView tv0,
      @NonNull TextView tv13, @NonNull TextView tv23, @NonNull TextView tv6,
      @NonNull TextView tvCliente, @NonNull TextView tvData, @NonNull TextView tvDesc,
      @NonNull TextView tvDoc, @NonNull TextView tvIliquido, @NonNull TextView tvIn0,
      @NonNull TextView tvIn13, @NonNull TextView tvIn23, @NonNull TextView tvIn6,
      @NonNull TextView tvInci, @NonNull TextView tvIva, @NonNull TextView tvIva0,
      @NonNull TextView tvIva13, @NonNull TextView tvIva23, @NonNull TextView tvIva6,
      @NonNull TextView tvLiquido, @NonNull TextView tvTotal, @NonNull TextView tvUser,
      @NonNull TextView tvValorIva, @NonNull TextView user) {
    this.rootView = rootView;
    this.cliente = cliente;
    this.data = data;
    this.desc = desc;
    this.iliquido = iliquido;
    this.incidencia = incidencia;
    this.iva = iva;
    this.liquido = liquido;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ln1 = ln1;
    this.ln2 = ln2;
    this.ln3 = ln3;
    this.ln4 = ln4;
    this.textView40 = textView40;
    this.textView41 = textView41;
    this.textView58 = textView58;
    this.textView59 = textView59;
    this.textView60 = textView60;
    this.textView61 = textView61;
    this.textView62 = textView62;
    this.textView63 = textView63;
    this.textView64 = textView64;
    this.textView65 = textView65;
    this.total = total;
    this.tv0 = tv0;
    this.tv13 = tv13;
    this.tv23 = tv23;
    this.tv6 = tv6;
    this.tvCliente = tvCliente;
    this.tvData = tvData;
    this.tvDesc = tvDesc;
    this.tvDoc = tvDoc;
    this.tvIliquido = tvIliquido;
    this.tvIn0 = tvIn0;
    this.tvIn13 = tvIn13;
    this.tvIn23 = tvIn23;
    this.tvIn6 = tvIn6;
    this.tvInci = tvInci;
    this.tvIva = tvIva;
    this.tvIva0 = tvIva0;
    this.tvIva13 = tvIva13;
    this.tvIva23 = tvIva23;
    this.tvIva6 = tvIva6;
    this.tvLiquido = tvLiquido;
    this.tvTotal = tvTotal;
    this.tvUser = tvUser;
    this.tvValorIva = tvValorIva;
    this.user = user;
  }

  /**
   * Returns the LinearLayout type rather than the View that ViewBinding declares, so callers can
   * use LinearLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the root then gets no layout parameters from a
   * parent, and the caller decides where to place it.
   */
  @NonNull
  public static PopupDetalhesVendasTaxaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is accepted here only because attachToParent is false, so addView is never
    // reached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a NullPointerException
   * after inflating. Each call builds a new view tree and a new binding.
   */
  @NonNull
  public static PopupDetalhesVendasTaxaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is requested: parent still supplies the layout parameters
    // for the root, and adding it by hand below means inflate returns the inflated root itself,
    // which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.popup_detalhes_vendas_taxa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind only searches the tree below root, so it works the same whether or not root was just
    // added to parent.
    return bind(root);
  }

  /**
   * Searches under rootView for 50 IDs in the same order as the constructor parameters. The first
   * absent ID ends the search and goes into the exception message; later IDs are not looked up, so
   * with several missing views only the earliest is reported.
   */
  @NonNull
  public static PopupDetalhesVendasTaxaBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it on the ID that failed. Example: if
      // ll3 is absent, the lookups from cliente to ll2 succeed, id becomes R.id.ll3, the lookup
      // returns null, and control skips straight to the throw with that ID.
      id = R.id.cliente;
      TextView cliente = ViewBindings.findChildViewById(rootView, id);
      if (cliente == null) {
        break missingId;
      }

      id = R.id.data;
      TextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.iliquido;
      TextView iliquido = ViewBindings.findChildViewById(rootView, id);
      if (iliquido == null) {
        break missingId;
      }

      id = R.id.incidencia;
      TextView incidencia = ViewBindings.findChildViewById(rootView, id);
      if (incidencia == null) {
        break missingId;
      }

      id = R.id.iva;
      TextView iva = ViewBindings.findChildViewById(rootView, id);
      if (iva == null) {
        break missingId;
      }

      id = R.id.liquido;
      TextView liquido = ViewBindings.findChildViewById(rootView, id);
      if (liquido == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll4;
      LinearLayout ll4 = ViewBindings.findChildViewById(rootView, id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.ln1;
      TextView ln1 = ViewBindings.findChildViewById(rootView, id);
      if (ln1 == null) {
        break missingId;
      }

      id = R.id.ln2;
      TextView ln2 = ViewBindings.findChildViewById(rootView, id);
      if (ln2 == null) {
        break missingId;
      }

      id = R.id.ln3;
      TextView ln3 = ViewBindings.findChildViewById(rootView, id);
      if (ln3 == null) {
        break missingId;
      }

      id = R.id.ln4;
      TextView ln4 = ViewBindings.findChildViewById(rootView, id);
      if (ln4 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView59;
      TextView textView59 = ViewBindings.findChildViewById(rootView, id);
      if (textView59 == null) {
        break missingId;
      }

      id = R.id.textView60;
      TextView textView60 = ViewBindings.findChildViewById(rootView, id);
      if (textView60 == null) {
        break missingId;
      }

      id = R.id.textView61;
      TextView textView61 = ViewBindings.findChildViewById(rootView, id);
      if (textView61 == null) {
        break missingId;
      }

      id = R.id.textView62;
      TextView textView62 = ViewBindings.findChildViewById(rootView, id);
      if (textView62 == null) {
        break missingId;
      }

      id = R.id.textView63;
      TextView textView63 = ViewBindings.findChildViewById(rootView, id);
      if (textView63 == null) {
        break missingId;
      }

      id = R.id.textView64;
      TextView textView64 = ViewBindings.findChildViewById(rootView, id);
      if (textView64 == null) {
        break missingId;
      }

      id = R.id.textView65;
      TextView textView65 = ViewBindings.findChildViewById(rootView, id);
      if (textView65 == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.tv_0;
      TextView tv0 = ViewBindings.findChildViewById(rootView, id);
      if (tv0 == null) {
        break missingId;
      }

      id = R.id.tv_13;
      TextView tv13 = ViewBindings.findChildViewById(rootView, id);
      if (tv13 == null) {
        break missingId;
      }

      id = R.id.tv_23;
      TextView tv23 = ViewBindings.findChildViewById(rootView, id);
      if (tv23 == null) {
        break missingId;
      }

      id = R.id.tv_6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv_cliente;
      TextView tvCliente = ViewBindings.findChildViewById(rootView, id);
      if (tvCliente == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_doc;
      TextView tvDoc = ViewBindings.findChildViewById(rootView, id);
      if (tvDoc == null) {
        break missingId;
      }

      id = R.id.tv_iliquido;
      TextView tvIliquido = ViewBindings.findChildViewById(rootView, id);
      if (tvIliquido == null) {
        break missingId;
      }

      id = R.id.tv_in0;
      TextView tvIn0 = ViewBindings.findChildViewById(rootView, id);
      if (tvIn0 == null) {
        break missingId;
      }

      id = R.id.tv_in13;
      TextView tvIn13 = ViewBindings.findChildViewById(rootView, id);
      if (tvIn13 == null) {
        break missingId;
      }

      id = R.id.tv_in23;
      TextView tvIn23 = ViewBindings.findChildViewById(rootView, id);
      if (tvIn23 == null) {
        break missingId;
      }

      id = R.id.tv_in6;
      TextView tvIn6 = ViewBindings.findChildViewById(rootView, id);
      if (tvIn6 == null) {
        break missingId;
      }

      id = R.id.tv_inci;
      TextView tvInci = ViewBindings.findChildViewById(rootView, id);
      if (tvInci == null) {
        break missingId;
      }

      id = R.id.tv_iva;
      TextView tvIva = ViewBindings.findChildViewById(rootView, id);
      if (tvIva == null) {
        break missingId;
      }

      id = R.id.tv_iva0;
      TextView tvIva0 = ViewBindings.findChildViewById(rootView, id);
      if (tvIva0 == null) {
        break missingId;
      }

      id = R.id.tv_iva13;
      TextView tvIva13 = ViewBindings.findChildViewById(rootView, id);
      if (tvIva13 == null) {
        break missingId;
      }

      id = R.id.tv_iva23;
      TextView tvIva23 = ViewBindings.findChildViewById(rootView, id);
      if (tvIva23 == null) {
        break missingId;
      }

      id = R.id.tv_iva6;
      TextView tvIva6 = ViewBindings.findChildViewById(rootView, id);
      if (tvIva6 == null) {
        break missingId;
      }

      id = R.id.tv_liquido;
      TextView tvLiquido = ViewBindings.findChildViewById(rootView, id);
      if (tvLiquido == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      id = R.id.tv_valor_iva;
      TextView tvValorIva = ViewBindings.findChildViewById(rootView, id);
      if (tvValorIva == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every ID was found.
      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded; if rootView is not a LinearLayout it
      // throws a ClassCastException instead of the missing-view error.
      return new PopupDetalhesVendasTaxaBinding((LinearLayout) rootView, cliente, data, desc,
          iliquido, incidencia, iva, liquido, ll1, ll2, ll3, ll4, ln1, ln2, ln3, ln4, textView40,
          textView41, textView58, textView59, textView60, textView61, textView62, textView63,
          textView64, textView65, total, tv0, tv13, tv23, tv6, tvCliente, tvData, tvDesc, tvDoc,
          tvIliquido, tvIn0, tvIn13, tvIn23, tvIn6, tvInci, tvIva, tvIva0, tvIva13, tvIva23, tvIva6,
          tvLiquido, tvTotal, tvUser, tvValorIva, user);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so in the example above the message ends in id/ll3 rather than
    // showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller ever holds a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
