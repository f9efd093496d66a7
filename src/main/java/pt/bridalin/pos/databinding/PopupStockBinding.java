/*
 * Binds the popup_stock layout: a ListView, a Spinner, two EditTexts and two TextViews under a
 * LinearLayout root, each exposed as a final field. The inflate overloads create the view tree and
 * route it to bind. bind looks up the six views in a fixed order and constructs the binding only
 * when all are found, throwing for the first one that is not.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvStock;

  @NonNull
  public final Spinner spArm;

  @NonNull
  public final TextView textView45;

  @NonNull
  public final EditText tvAte;

  @NonNull
  public final EditText tvDe;

  @NonNull
  public final TextView tvProd;

  private PopupStockBinding(@NonNull LinearLayout rootView, @NonNull ListView lvStock,
      @NonNull Spinner spArm, @NonNull TextView textView45, @NonNull EditText tvAte,
      @NonNull EditText tvDe, @NonNull TextView tvProd) {
    this.rootView = rootView;
    this.lvStock = lvStock;
    this.spArm = spArm;
    this.textView45 = textView45;
    this.tvAte = tvAte;
    this.tvDe = tvDe;
    this.tvProd = tvProd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupStockBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does so only when asked, and parent must be non-null then.
    View root = inflater.inflate(R.layout.popup_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupStockBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that a break leaves it on the failing view; for
    // example, a missing tv_ate stops the search there, tv_de and tv_prod are never looked up, and
    // the message names tv_ate.
    missingId: {
      id = R.id.lv_stock;
      ListView lvStock = ViewBindings.findChildViewById(rootView, id);
      if (lvStock == null) {
        break missingId;
      }

      id = R.id.sp_arm;
      Spinner spArm = ViewBindings.findChildViewById(rootView, id);
      if (spArm == null) {
        break missingId;
      }

      id = R.id.textView45;
      TextView textView45 = ViewBindings.findChildViewById(rootView, id);
      if (textView45 == null) {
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

      id = R.id.tv_prod;
      TextView tvProd = ViewBindings.findChildViewById(rootView, id);
      if (tvProd == null) {
        break missingId;
      }

      // Every field is non-null at this point, matching the NonNull annotations; the root cast
      // requires a LinearLayout at the top of the layout.
      return new PopupStockBinding((LinearLayout) rootView, lvStock, spArm, textView45, tvAte, tvDe,
          tvProd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
