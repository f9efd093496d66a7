/*
 * Binds the lv_docs_series_adapter row, whose LinearLayout root holds four TextViews. Callers
 * inflate the layout, or pass an existing root, and receive a binding only after bind has located
 * all four views. Any missing view aborts with a NullPointerException carrying the missing view's
 * resource name.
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

public final class LvDocsSeriesAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescri;

  @NonNull
  public final TextView tvDoc;

  @NonNull
  public final TextView tvNumero;

  @NonNull
  public final TextView tvValidacao;

  /**
   * Private so that construction goes through bind, which supplies only non-null views.
   */
  private LvDocsSeriesAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDescri,
      @NonNull TextView tvDoc, @NonNull TextView tvNumero, @NonNull TextView tvValidacao) {
    this.rootView = rootView;
    this.tvDescri = tvDescri;
    this.tvDoc = tvDoc;
    this.tvNumero = tvNumero;
    this.tvValidacao = tvValidacao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvDocsSeriesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvDocsSeriesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so the inflater only derives layout params from parent.
    // Attaching happens through addView below when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.lv_docs_series_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvDocsSeriesAdapterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to that lookup's value.
    missingId: {
      id = R.id.tv_descri;
      TextView tvDescri = ViewBindings.findChildViewById(rootView, id);
      if (tvDescri == null) {
        break missingId;
      }

      id = R.id.tv_doc;
      TextView tvDoc = ViewBindings.findChildViewById(rootView, id);
      if (tvDoc == null) {
        break missingId;
      }

      // tv_numero is checked only after tv_descri and tv_doc, so when several views are missing
      // the earliest in this order is reported.
      id = R.id.tv_numero;
      TextView tvNumero = ViewBindings.findChildViewById(rootView, id);
      if (tvNumero == null) {
        break missingId;
      }

      id = R.id.tv_validacao;
      TextView tvValidacao = ViewBindings.findChildViewById(rootView, id);
      if (tvValidacao == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another class throws ClassCastException here
      // rather than returning a binding.
      return new LvDocsSeriesAdapterBinding((LinearLayout) rootView, tvDescri, tvDoc, tvNumero,
          tvValidacao);
    }
    // Example: if tv_validacao alone is missing, id is R.id.tv_validacao at the break, and
    // getResourceName yields a name ending in id/tv_validacao for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
