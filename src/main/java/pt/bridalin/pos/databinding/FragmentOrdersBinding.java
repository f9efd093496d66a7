/*
 * Binds the fragment_orders layout to typed fields: five buttons, a LinearLayout, a ListView and
 * eight TextViews under a RelativeLayout root. Both inflate overloads hand the inflated root to
 * bind. bind resolves all fifteen children in a fixed order and constructs the binding only when
 * every one is present. Otherwise it throws a NullPointerException that names the first missing
 * resource. The private constructor stores the checked references in final fields, and getRoot
 * returns the root with its RelativeLayout type.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Each public field is final and cannot be null, because bind throws before construction if any
 * lookup returns null.
 */
public final class FragmentOrdersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddProd;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnDesc;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final Button btnPreco;

  /**
   * The only container among the bound children. It is found by the layout id layout_prodbtns,
   * which bind maps to this field name.
   */
  @NonNull
  public final LinearLayout layoutProdbtns;

  @NonNull
  public final ListView listviewProFaturar;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvQt;

  @NonNull
  public final TextView tvTotal;

  /**
   * This is distinct from tvQt. Resource ids are case-sensitive, so the layout must define both
   * tvqt and tvQt.
   */
  @NonNull
  public final TextView tvqt;

  @NonNull
  public final TextView txtQT;

  @NonNull
  public final TextView txtTable;

  @NonNull
  public final TextView txtTotal;

  /**
   * The constructor is private so that bind is the only way to create an instance. It assigns each
   * argument without checking it again.
   */
  private FragmentOrdersBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddProd,
      @NonNull Button btnDelete, @NonNull Button btnDesc, @NonNull Button btnPay,
      @NonNull Button btnPreco, @NonNull LinearLayout layoutProdbtns,
      @NonNull ListView listviewProFaturar, @NonNull TextView textView6, @NonNull TextView textView9,
      @NonNull TextView tvQt, @NonNull TextView tvTotal, @NonNull TextView tvqt,
      @NonNull TextView txtQT, @NonNull TextView txtTable, @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.btnAddProd = btnAddProd;
    this.btnDelete = btnDelete;
    this.btnDesc = btnDesc;
    this.btnPay = btnPay;
    this.btnPreco = btnPreco;
    this.layoutProdbtns = layoutProdbtns;
    this.listviewProFaturar = listviewProFaturar;
    this.textView6 = textView6;
    this.textView9 = textView9;
    this.tvQt = tvQt;
    this.tvTotal = tvTotal;
    this.tvqt = tvqt;
    this.txtQT = txtQT;
    this.txtTable = txtTable;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false so that the call returns the layout root
    // rather than the parent. Attaching is done afterwards with addView, which requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already have been added to the parent, so a missing view throws
    // while the root is attached.
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // The block works as a single failure exit. Each break leaves id set to the id of the view
    // that was not found, and every lookup after it is skipped.
    missingId: {
      id = R.id.btnAddProd;
      Button btnAddProd = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProd == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDesc;
      Button btnDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnDesc == null) {
        break missingId;
      }

      id = R.id.btnPay;
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnPreco;
      Button btnPreco = ViewBindings.findChildViewById(rootView, id);
      if (btnPreco == null) {
        break missingId;
      }

      // The layout id uses an underscore, and bind maps it to the camel-case field name
      // layoutProdbtns. The name in an error message is therefore the underscore form.
      id = R.id.layout_prodbtns;
      LinearLayout layoutProdbtns = ViewBindings.findChildViewById(rootView, id);
      if (layoutProdbtns == null) {
        break missingId;
      }

      id = R.id.listviewProFaturar;
      ListView listviewProFaturar = ViewBindings.findChildViewById(rootView, id);
      if (listviewProFaturar == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tvQt;
      TextView tvQt = ViewBindings.findChildViewById(rootView, id);
      if (tvQt == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // For example, if only this view is absent, the earlier eleven lookups succeed and the
      // exception names tvqt, not tvQt.
      id = R.id.tvqt;
      TextView tvqt = ViewBindings.findChildViewById(rootView, id);
      if (tvqt == null) {
        break missingId;
      }

      id = R.id.txtQT;
      TextView txtQT = ViewBindings.findChildViewById(rootView, id);
      if (txtQT == null) {
        break missingId;
      }

      id = R.id.txtTable;
      TextView txtTable = ViewBindings.findChildViewById(rootView, id);
      if (txtTable == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout, otherwise a ClassCastException is
      // thrown even though all fifteen children were found.
      return new FragmentOrdersBinding((RelativeLayout) rootView, btnAddProd, btnDelete, btnDesc,
          btnPay, btnPreco, layoutProdbtns, listviewProFaturar, textView6, textView9, tvQt, tvTotal,
          tvqt, txtQT, txtTable, txtTotal);
    }
    // getResourceName turns the numeric id left by the break into the full resource name used in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
