/*
 * Binds the activity_conta layout into one object holding 24 child views: nine buttons, four
 * LinearLayouts, a ListView, a Spinner, eight TextViews and a toolbar. The inflate overloads build
 * the tree from the layout and pass its root to bind. bind finds each view by id in a fixed
 * sequence and calls the private constructor only after every lookup has returned a view. A
 * missing view stops binding with a NullPointerException that names the resource, so no instance
 * ever exposes a null field. getRoot gives the LinearLayout to show as the screen content.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityContaBinding implements ViewBinding {
  /**
   * This is the inflated top view itself, returned by getRoot; the public fields all come from
   * lookups among its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdicionaCliente;

  @NonNull
  public final Button btnConta;

  @NonNull
  public final Button btnDel;

  @NonNull
  public final Button btnDesc;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final Button btnPedir;

  @NonNull
  public final Button btnQt;

  @NonNull
  public final Button btnRemoveCliente;

  @NonNull
  public final Button btnTransfereConta;

  /**
   * layoutSerie and spSerie are resolved by separate lookups, so both ids must be present in the
   * layout or binding fails at whichever comes first.
   */
  @NonNull
  public final LinearLayout layoutSerie;

  @NonNull
  public final ListView listviewContas;

  @NonNull
  public final LinearLayout llayoutMesas;

  @NonNull
  public final LinearLayout lnButtons;

  @NonNull
  public final LinearLayout lnText;

  @NonNull
  public final Spinner spSerie;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtCliente;

  @NonNull
  public final TextView txtNrFs;

  @NonNull
  public final TextView txtQt;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtconta;

  /**
   * Many parameters share a type, so a call that swaps two Buttons or two TextViews would compile
   * but bind the wrong views. bind's constructor call must list the views in exactly this order.
   */
  private ActivityContaBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdicionaCliente,
      @NonNull Button btnConta, @NonNull Button btnDel, @NonNull Button btnDesc,
      @NonNull Button btnPay, @NonNull Button btnPedir, @NonNull Button btnQt,
      @NonNull Button btnRemoveCliente, @NonNull Button btnTransfereConta,
      @NonNull LinearLayout layoutSerie, @NonNull ListView listviewContas,
      @NonNull LinearLayout llayoutMesas, @NonNull LinearLayout lnButtons,
      @NonNull LinearLayout lnText, @NonNull Spinner spSerie, @NonNull TextView textView11,
      @NonNull TextView textView13, @NonNull TextView textView2, @NonNull Toolbar toolbar,
      @NonNull TextView txtCliente, @NonNull TextView txtNrFs, @NonNull TextView txtQt,
      @NonNull TextView txtTotal, @NonNull TextView txtconta) {
    this.rootView = rootView;
    this.btnAdicionaCliente = btnAdicionaCliente;
    this.btnConta = btnConta;
    this.btnDel = btnDel;
    this.btnDesc = btnDesc;
    this.btnPay = btnPay;
    this.btnPedir = btnPedir;
    this.btnQt = btnQt;
    this.btnRemoveCliente = btnRemoveCliente;
    this.btnTransfereConta = btnTransfereConta;
    this.layoutSerie = layoutSerie;
    this.listviewContas = listviewContas;
    this.llayoutMesas = llayoutMesas;
    this.lnButtons = lnButtons;
    this.lnText = lnText;
    this.spSerie = spSerie;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.txtCliente = txtCliente;
    this.txtNrFs = txtNrFs;
    this.txtQt = txtQt;
    this.txtTotal = txtTotal;
    this.txtconta = txtconta;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout parameters for the root.
    // Inflation never attaches it; that happens below only on request.
    View root = inflater.inflate(R.layout.activity_conta, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block gives every lookup a single exit: a null result breaks here, skips the
    // constructor and reaches the report below with id unchanged.
    missingId: {
      // The order of the 24 lookups decides which id is reported when several views are missing:
      // the earliest one checked, starting with btn_adiciona_cliente.
      id = R.id.btn_adiciona_cliente;
      // Each result is typed by its assignment, so a view found under this id but of another class
      // throws ClassCastException here, not the missing-view error.
      Button btnAdicionaCliente = ViewBindings.findChildViewById(rootView, id);
      if (btnAdicionaCliente == null) {
        break missingId;
      }

      id = R.id.btn_conta;
      Button btnConta = ViewBindings.findChildViewById(rootView, id);
      if (btnConta == null) {
        break missingId;
      }

      id = R.id.btnDel;
      Button btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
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

      id = R.id.btn_pedir;
      Button btnPedir = ViewBindings.findChildViewById(rootView, id);
      if (btnPedir == null) {
        break missingId;
      }

      id = R.id.btnQt;
      Button btnQt = ViewBindings.findChildViewById(rootView, id);
      if (btnQt == null) {
        break missingId;
      }

      id = R.id.btn_remove_cliente;
      Button btnRemoveCliente = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveCliente == null) {
        break missingId;
      }

      id = R.id.btn_transfere_conta;
      Button btnTransfereConta = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfereConta == null) {
        break missingId;
      }

      id = R.id.layout_serie;
      LinearLayout layoutSerie = ViewBindings.findChildViewById(rootView, id);
      if (layoutSerie == null) {
        break missingId;
      }

      id = R.id.listview_contas;
      // Only the ListView is bound here; no adapter or data is attached, so callers must set one
      // after binding.
      ListView listviewContas = ViewBindings.findChildViewById(rootView, id);
      if (listviewContas == null) {
        break missingId;
      }

      id = R.id.llayout_mesas;
      LinearLayout llayoutMesas = ViewBindings.findChildViewById(rootView, id);
      if (llayoutMesas == null) {
        break missingId;
      }

      id = R.id.lnButtons;
      LinearLayout lnButtons = ViewBindings.findChildViewById(rootView, id);
      if (lnButtons == null) {
        break missingId;
      }

      id = R.id.lnText;
      LinearLayout lnText = ViewBindings.findChildViewById(rootView, id);
      if (lnText == null) {
        break missingId;
      }

      id = R.id.sp_serie;
      Spinner spSerie = ViewBindings.findChildViewById(rootView, id);
      if (spSerie == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // R.id.toolbar is a single app-wide constant also used by other bindings; it stays
      // unambiguous because the search is limited to this rootView's tree.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtCliente;
      TextView txtCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCliente == null) {
        break missingId;
      }

      id = R.id.txtNrFs;
      TextView txtNrFs = ViewBindings.findChildViewById(rootView, id);
      if (txtNrFs == null) {
        break missingId;
      }

      id = R.id.txtQt;
      TextView txtQt = ViewBindings.findChildViewById(rootView, id);
      if (txtQt == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtconta;
      TextView txtconta = ViewBindings.findChildViewById(rootView, id);
      if (txtconta == null) {
        break missingId;
      }

      // All 24 views were found to reach this line. The cast requires the layout's root to be a
      // LinearLayout, or ClassCastException is thrown instead of a binding.
      return new ActivityContaBinding((LinearLayout) rootView, btnAdicionaCliente, btnConta, btnDel,
          btnDesc, btnPay, btnPedir, btnQt, btnRemoveCliente, btnTransfereConta, layoutSerie,
          listviewContas, llayoutMesas, lnButtons, lnText, spSerie, textView11, textView13, textView2,
          toolbar, txtCliente, txtNrFs, txtQt, txtTotal, txtconta);
    }
    // Example: if btnDel and txtTotal were both missing, btn_adiciona_cliente and btn_conta pass,
    // the break happens at btnDel, and only that id's full resource name appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
