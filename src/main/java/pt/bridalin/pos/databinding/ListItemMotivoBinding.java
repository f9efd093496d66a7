/*
 * Gives typed access to the list_item_motivo layout: a LinearLayout root with six TextViews. The
 * inflate overloads build the tree and call bind. bind looks up all six children in a fixed order
 * and returns a binding only when every one is present, otherwise throwing for the first gap.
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

public final class ListItemMotivoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView115;

  @NonNull
  public final TextView textView116;

  @NonNull
  public final TextView textView119;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDescri;

  @NonNull
  public final TextView tvMotivo;

  /**
   * Private, so instances exist only after bind has found all six views, and every field is
   * non-null.
   */
  private ListItemMotivoBinding(@NonNull LinearLayout rootView, @NonNull TextView textView115,
      @NonNull TextView textView116, @NonNull TextView textView119, @NonNull TextView tvData,
      @NonNull TextView tvDescri, @NonNull TextView tvMotivo) {
    this.rootView = rootView;
    this.textView115 = textView115;
    this.textView116 = textView116;
    this.textView119 = textView119;
    this.tvData = tvData;
    this.tvDescri = tvDescri;
    this.tvMotivo = tvMotivo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMotivoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMotivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params. Attachment is done by
    // hand below.
    View root = inflater.inflate(R.layout.list_item_motivo, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMotivoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is textView115, textView116, textView119, tv_data, tv_descri, tv_motivo. id
    // is set before each search, so the reported id is always the earliest missing one in that
    // order.
    missingId: {
      id = R.id.textView115;
      TextView textView115 = ViewBindings.findChildViewById(rootView, id);
      if (textView115 == null) {
        break missingId;
      }

      id = R.id.textView116;
      TextView textView116 = ViewBindings.findChildViewById(rootView, id);
      if (textView116 == null) {
        break missingId;
      }

      id = R.id.textView119;
      TextView textView119 = ViewBindings.findChildViewById(rootView, id);
      if (textView119 == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_descri;
      TextView tvDescri = ViewBindings.findChildViewById(rootView, id);
      if (tvDescri == null) {
        break missingId;
      }

      id = R.id.tv_motivo;
      TextView tvMotivo = ViewBindings.findChildViewById(rootView, id);
      if (tvMotivo == null) {
        break missingId;
      }

      return new ListItemMotivoBinding((LinearLayout) rootView, textView115, textView116,
          textView119, tvData, tvDescri, tvMotivo);
    }
    // Example: with textView116 and tv_motivo both missing, the search breaks at the second
    // lookup. id holds R.id.textView116, and tv_motivo is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
