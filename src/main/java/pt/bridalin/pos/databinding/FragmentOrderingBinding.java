/*
 * Binds the fragment_ordering layout to typed fields: two buttons, a ListView and seven TextViews
 * under a RelativeLayout root. Both inflate overloads produce the root view and pass it to bind.
 * bind looks up the ten children in a fixed order and calls the private constructor only when all
 * of them exist. If any child is missing, bind throws a NullPointerException that carries the
 * resource name of the first id not found, so no caller ever holds a binding with a null field.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class FragmentOrderingBinding implements ViewBinding {
  /**
   * This field is private and is exposed through getRoot, which returns it typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddProd;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final ListView listOrdering;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvQt;

  @NonNull
  public final TextView tvTotal;

  /**
   * This is a separate view from tvQt. Resource ids are case-sensitive, so R.id.tvqt and R.id.tvQt
   * are distinct entries and both must exist in the layout.
   */
  @NonNull
  public final TextView tvqt;

  @NonNull
  public final TextView txtQT;

  @NonNull
  public final TextView txtTotal;

  /**
   * The constructor is private so that instances come only from bind, after every reference has
   * been checked for null.
   */
  private FragmentOrderingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnAddProd,
      @NonNull Button btnSend, @NonNull ListView listOrdering, @NonNull TextView textView6,
      @NonNull TextView textView9, @NonNull TextView tvQt, @NonNull TextView tvTotal,
      @NonNull TextView tvqt, @NonNull TextView txtQT, @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.btnAddProd = btnAddProd;
    this.btnSend = btnSend;
    this.listOrdering = listOrdering;
    this.textView6 = textView6;
    this.textView9 = textView9;
    this.tvQt = tvQt;
    this.tvTotal = tvTotal;
    this.tvqt = tvqt;
    this.txtQT = txtQT;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false so that the returned view is the layout root.
    // When attachToParent is true, the root is added to parent afterwards, and parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.fragment_ordering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // Lookups run in the order the ids are listed. The first null breaks out with id still holding
    // that view's id, and the views after it are never searched for.
    missingId: {
      id = R.id.btnAddProd;
      Button btnAddProd = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProd == null) {
        break missingId;
      }

      id = R.id.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.listOrdering;
      ListView listOrdering = ViewBindings.findChildViewById(rootView, id);
      if (listOrdering == null) {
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

      // For example, if this lookup fails, id holds R.id.tvqt rather than R.id.tvQt, so the error
      // names the lower-case entry even though tvQt was found.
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

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout. Another root type throws a
      // ClassCastException even when all ten children were found.
      return new FragmentOrderingBinding((RelativeLayout) rootView, btnAddProd, btnSend,
          listOrdering, textView6, textView9, tvQt, tvTotal, tvqt, txtQT, txtTotal);
    }
    // Reached only through a break, so id is always the id of a view that could not be found, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
