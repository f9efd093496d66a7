/*
 * Binds the listview_prods_faturas_adapter row: a CheckBox and four TextViews inside a
 * LinearLayout root. inflate produces the row and hands it to bind. bind searches for the five
 * children in a fixed order and stops at the first absent one. Only a root with every child
 * present yields an instance, and the fields are final, so they keep the views found at bind time.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ListviewProdsFaturasAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id cb_impri; like the other fields, it is a descendant of rootView and never rootView
   * itself.
   */
  @NonNull
  public final CheckBox cbImpri;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvDescri;

  @NonNull
  public final TextView tvQt;

  @NonNull
  public final TextView tvTotal;

  private ListviewProdsFaturasAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbImpri, @NonNull TextView tvDesc, @NonNull TextView tvDescri,
      @NonNull TextView tvQt, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.cbImpri = cbImpri;
    this.tvDesc = tvDesc;
    this.tvDescri = tvDescri;
    this.tvQt = tvQt;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewProdsFaturasAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewProdsFaturasAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only informs layout params while attach is false; a separate addView
    // does the attaching. That keeps the flow identical whether or not the caller attaches, ending
    // in bind.
    View root = inflater.inflate(R.layout.listview_prods_faturas_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewProdsFaturasAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path. id
    // is reassigned before every lookup so the error names the view that was not found.
    missingId: {
      id = R.id.cb_impri;
      CheckBox cbImpri = ViewBindings.findChildViewById(rootView, id);
      if (cbImpri == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // tv_desc and tv_descri are distinct ids, each checked separately; both must exist.
      id = R.id.tv_descri;
      TextView tvDescri = ViewBindings.findChildViewById(rootView, id);
      if (tvDescri == null) {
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

      // All five views are non-null at this point. The cast requires the layout root to be a
      // LinearLayout.
      return new ListviewProdsFaturasAdapterBinding((LinearLayout) rootView, cbImpri, tvDesc,
          tvDescri, tvQt, tvTotal);
    }
    // Example: with cb_impri, tv_desc and tv_descri present but tv_qt absent, id is R.id.tv_qt.
    // tv_total is never searched, and the message ends with id/tv_qt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
