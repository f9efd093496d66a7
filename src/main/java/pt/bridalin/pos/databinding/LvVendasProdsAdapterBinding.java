/*
 * Binds the lv_vendas_prods_adapter layout: a card view plus five text views, reached through
 * final fields and ready for a caller to fill for one entry. inflate turns the layout resource
 * into views and passes the root to bind. bind resolves the card first and then each text view,
 * and returns a holder only when all six are present. Otherwise it throws a NullPointerException
 * whose message carries the resource name of the first missing id.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class LvVendasProdsAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvMov;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvIrs;

  @NonNull
  public final TextView tvProd;

  @NonNull
  public final TextView tvQt;

  @NonNull
  public final TextView tvTotal;

  private LvVendasProdsAdapterBinding(@NonNull LinearLayout rootView, @NonNull CardView cvMov,
      @NonNull TextView tvDesc, @NonNull TextView tvIrs, @NonNull TextView tvProd,
      @NonNull TextView tvQt, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.cvMov = cvMov;
    this.tvDesc = tvDesc;
    this.tvIrs = tvIrs;
    this.tvProd = tvProd;
    this.tvQt = tvQt;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast from the view it received.
    return rootView;
  }

  @NonNull
  public static LvVendasProdsAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvVendasProdsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params from it; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.lv_vendas_prods_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvVendasProdsAdapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // cv_mov is checked first, so if every view is missing, the message names cv_mov.
    missingId: {
      id = R.id.cv_mov;
      // findChildViewById is generic, so assigning its result to CardView performs a cast. A view
      // of another type under this id throws ClassCastException here instead of breaking out.
      CardView cvMov = ViewBindings.findChildViewById(rootView, id);
      if (cvMov == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_irs;
      TextView tvIrs = ViewBindings.findChildViewById(rootView, id);
      if (tvIrs == null) {
        break missingId;
      }

      id = R.id.tv_prod;
      TextView tvProd = ViewBindings.findChildViewById(rootView, id);
      if (tvProd == null) {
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

      // Reached only when all six lookups returned non-null views.
      return new LvVendasProdsAdapterBinding((LinearLayout) rootView, cvMov, tvDesc, tvIrs, tvProd,
          tvQt, tvTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
