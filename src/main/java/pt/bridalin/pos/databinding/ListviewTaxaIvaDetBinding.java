/*
 * Binds the listview_taxa_iva_det row layout, exposing nine TextViews under a LinearLayout root as
 * final fields. inflate creates the row, attaches it when asked, and returns bind's result. bind
 * checks the nine ids in declaration order and stops at the first missing one. It throws a
 * NullPointerException naming that id, so a returned binding always has every view.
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

public final class ListviewTaxaIvaDetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id textView80 like the other fields, and required just as strictly.
   */
  @NonNull
  public final TextView textView80;

  @NonNull
  public final TextView tvCliente;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDoc;

  /**
   * tvIva0 to tvIva3 are four separate views with ids tv_iva0 to tv_iva3, each looked up and
   * required on its own.
   */
  @NonNull
  public final TextView tvIva0;

  @NonNull
  public final TextView tvIva1;

  @NonNull
  public final TextView tvIva2;

  @NonNull
  public final TextView tvIva3;

  @NonNull
  public final TextView tvTotal;

  private ListviewTaxaIvaDetBinding(@NonNull LinearLayout rootView, @NonNull TextView textView80,
      @NonNull TextView tvCliente, @NonNull TextView tvData, @NonNull TextView tvDoc,
      @NonNull TextView tvIva0, @NonNull TextView tvIva1, @NonNull TextView tvIva2,
      @NonNull TextView tvIva3, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.textView80 = textView80;
    this.tvCliente = tvCliente;
    this.tvData = tvData;
    this.tvDoc = tvDoc;
    this.tvIva0 = tvIva0;
    this.tvIva1 = tvIva1;
    this.tvIva2 = tvIva2;
    this.tvIva3 = tvIva3;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewTaxaIvaDetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewTaxaIvaDetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater produce layout params of the parent's type while leaving the
    // view detached. The manual addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_taxa_iva_det, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewTaxaIvaDetBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search so that, after a break out of this block, it identifies the
    // lookup that returned null. Later lookups are skipped.
    missingId: {
      id = R.id.textView80;
      TextView textView80 = ViewBindings.findChildViewById(rootView, id);
      if (textView80 == null) {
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

      id = R.id.tv_doc;
      TextView tvDoc = ViewBindings.findChildViewById(rootView, id);
      if (tvDoc == null) {
        break missingId;
      }

      // The four rate views are resolved in index order, so a layout missing tv_iva1 and tv_iva3
      // reports tv_iva1.
      id = R.id.tv_iva0;
      TextView tvIva0 = ViewBindings.findChildViewById(rootView, id);
      if (tvIva0 == null) {
        break missingId;
      }

      id = R.id.tv_iva1;
      TextView tvIva1 = ViewBindings.findChildViewById(rootView, id);
      if (tvIva1 == null) {
        break missingId;
      }

      id = R.id.tv_iva2;
      TextView tvIva2 = ViewBindings.findChildViewById(rootView, id);
      if (tvIva2 == null) {
        break missingId;
      }

      id = R.id.tv_iva3;
      TextView tvIva3 = ViewBindings.findChildViewById(rootView, id);
      if (tvIva3 == null) {
        break missingId;
      }

      // Last check: reaching the constructor below requires all nine lookups to have succeeded.
      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout; findChildViewById never inspects the
      // root, so its type is not otherwise checked.
      return new ListviewTaxaIvaDetBinding((LinearLayout) rootView, textView80, tvCliente, tvData,
          tvDoc, tvIva0, tvIva1, tvIva2, tvIva3, tvTotal);
    }
    // Example: if tv_doc is absent, textView80, tv_cliente and tv_data are found first, id equals
    // R.id.tv_doc, and the message ends with id/tv_doc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
