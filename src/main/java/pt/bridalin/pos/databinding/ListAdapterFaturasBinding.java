/*
 * Gives typed access to the rows of the list_adapter_faturas layout: one LinearLayout root, one
 * CardView and eight TextViews. Both inflate methods build the view tree and pass it to bind. bind
 * looks up every required child by id and returns a fully filled binding, or throws naming the
 * first id it could not find. Code that already holds an inflated row can call bind directly.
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

public final class ListAdapterFaturasBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts whatever view it receives to LinearLayout, so a root of
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvFat;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView tvCliente;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvFatura;

  @NonNull
  public final TextView tvNif;

  @NonNull
  public final TextView tvPagou;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all nine
   * lookups succeed.
   */
  private ListAdapterFaturasBinding(@NonNull LinearLayout rootView, @NonNull CardView cvFat,
      @NonNull TextView textView12, @NonNull TextView textView14, @NonNull TextView tvCliente,
      @NonNull TextView tvData, @NonNull TextView tvFatura, @NonNull TextView tvNif,
      @NonNull TextView tvPagou, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.cvFat = cvFat;
    this.textView12 = textView12;
    this.textView14 = textView14;
    this.tvCliente = tvCliente;
    this.tvData = tvData;
    this.tvFatura = tvFatura;
    this.tvNif = tvNif;
    this.tvPagou = tvPagou;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAdapterFaturasBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no parent layout params, and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAdapterFaturasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params here. Attaching is
    // done by hand on the next lines, before bind runs.
    View root = inflater.inflate(R.layout.list_adapter_faturas, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAdapterFaturasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching. When a lookup returns null and breaks out, id
    // still names the missing view. Views are checked in the listed order, and the first gap ends
    // the search.
    missingId: {
      id = R.id.cv_fat;
      CardView cvFat = ViewBindings.findChildViewById(rootView, id);
      if (cvFat == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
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

      id = R.id.tv_fatura;
      TextView tvFatura = ViewBindings.findChildViewById(rootView, id);
      if (tvFatura == null) {
        break missingId;
      }

      id = R.id.tv_nif;
      TextView tvNif = ViewBindings.findChildViewById(rootView, id);
      if (tvNif == null) {
        break missingId;
      }

      id = R.id.tv_pagou;
      TextView tvPagou = ViewBindings.findChildViewById(rootView, id);
      if (tvPagou == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      return new ListAdapterFaturasBinding((LinearLayout) rootView, cvFat, textView12, textView14,
          tvCliente, tvData, tvFatura, tvNif, tvPagou, tvTotal);
    }
    // For example, if cv_fat, textView12, textView14 and tv_cliente are found but tv_data is not,
    // id holds R.id.tv_data. The message then ends with that resource name in package:id/tv_data
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
