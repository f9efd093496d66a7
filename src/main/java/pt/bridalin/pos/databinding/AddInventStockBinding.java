/*
 * Binds the add_invent_stock layout, with a LinearLayout root, to eleven typed fields: three
 * ImageButtons, three Spinners, three TextViews and two EditTexts. inflate builds the tree from
 * the layout and calls bind. bind looks up every child by id in a fixed order and passes the
 * results to the private constructor. The first child not found ends bind with a
 * NullPointerException naming its id, so a returned binding has every field set.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class AddInventStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching id and is never reassigned
   * after the constructor.
   */
  @NonNull
  public final ImageButton btnArm;

  @NonNull
  public final ImageButton btnMov;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final Spinner spArmazem;

  @NonNull
  public final Spinner spMov;

  @NonNull
  public final Spinner spTipomov;

  @NonNull
  public final TextView textView42;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final EditText tvProd;

  @NonNull
  public final EditText tvStock;

  /**
   * Private so that only bind, after all eleven lookups succeeded, can create an instance; it only
   * stores the references.
   */
  private AddInventStockBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnArm,
      @NonNull ImageButton btnMov, @NonNull ImageButton btnSearch, @NonNull Spinner spArmazem,
      @NonNull Spinner spMov, @NonNull Spinner spTipomov, @NonNull TextView textView42,
      @NonNull TextView textView43, @NonNull TextView textView44, @NonNull EditText tvProd,
      @NonNull EditText tvStock) {
    this.rootView = rootView;
    this.btnArm = btnArm;
    this.btnMov = btnMov;
    this.btnSearch = btnSearch;
    this.spArmazem = spArmazem;
    this.spMov = spMov;
    this.spTipomov = spTipomov;
    this.textView42 = textView42;
    this.textView43 = textView43;
    this.textView44 = textView44;
    this.tvProd = tvProd;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddInventStockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddInventStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater size the root for parent without adding it;
    // the add happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.add_invent_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup throws with the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static AddInventStockBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, used in the error message below.
    int id;
    // Order of checks is btn_arm, btn_mov, btn_search, sp_armazem, sp_mov, sp_tipomov, textView42,
    // textView43, textView44, tv_prod, tv_stock. If tv_prod and tv_stock are both missing, the
    // break at tv_prod skips tv_stock, so only tv_prod is reported.
    missingId: {
      id = R.id.btn_arm;
      ImageButton btnArm = ViewBindings.findChildViewById(rootView, id);
      if (btnArm == null) {
        break missingId;
      }

      id = R.id.btn_mov;
      ImageButton btnMov = ViewBindings.findChildViewById(rootView, id);
      if (btnMov == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.sp_armazem;
      Spinner spArmazem = ViewBindings.findChildViewById(rootView, id);
      if (spArmazem == null) {
        break missingId;
      }

      id = R.id.sp_mov;
      Spinner spMov = ViewBindings.findChildViewById(rootView, id);
      if (spMov == null) {
        break missingId;
      }

      id = R.id.sp_tipomov;
      Spinner spTipomov = ViewBindings.findChildViewById(rootView, id);
      if (spTipomov == null) {
        break missingId;
      }

      id = R.id.textView42;
      TextView textView42 = ViewBindings.findChildViewById(rootView, id);
      if (textView42 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.tv_prod;
      EditText tvProd = ViewBindings.findChildViewById(rootView, id);
      if (tvProd == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      EditText tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException even when every child was found.
      return new AddInventStockBinding((LinearLayout) rootView, btnArm, btnMov, btnSearch,
          spArmazem, spMov, spTipomov, textView42, textView43, textView44, tvProd, tvStock);
    }
    // Turns the numeric id into a name such as "pt.bridalin.pos:id/tv_stock" for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // id is left at the failing lookup by the break, so the message always names the first missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
