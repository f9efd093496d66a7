/*
 * Gives typed access to the six TextViews of the detalhes_motivo layout. inflate creates the tree
 * and hands it to bind. bind looks up each child by ID, stops at the first one that is absent, and
 * otherwise wraps them all together with the LinearLayout root. Callers fill the text fields
 * through these references, and getRoot gives the view to put on screen.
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

public final class DetalhesMotivoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast means the layout's top view must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView117;

  @NonNull
  public final TextView textView120;

  @NonNull
  public final TextView textView122;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDescri;

  @NonNull
  public final TextView tvMotivo;

  private DetalhesMotivoBinding(@NonNull LinearLayout rootView, @NonNull TextView textView117,
      @NonNull TextView textView120, @NonNull TextView textView122, @NonNull TextView tvData,
      @NonNull TextView tvDescri, @NonNull TextView tvMotivo) {
    this.rootView = rootView;
    this.textView117 = textView117;
    this.textView120 = textView120;
    this.textView122 = textView122;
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
  public static DetalhesMotivoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view is created unattached, so any layout params come
    // only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetalhesMotivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and then added by hand, so the returned view is the
    // layout root and never the parent. attachToParent=true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.detalhes_motivo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetalhesMotivoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // Lookups run top to bottom and the first null ends them. For example, with tv_data and
      // tv_motivo both absent, only tv_data is reported.
      id = R.id.textView117;
      TextView textView117 = ViewBindings.findChildViewById(rootView, id);
      if (textView117 == null) {
        break missingId;
      }

      id = R.id.textView120;
      TextView textView120 = ViewBindings.findChildViewById(rootView, id);
      if (textView120 == null) {
        break missingId;
      }

      id = R.id.textView122;
      TextView textView122 = ViewBindings.findChildViewById(rootView, id);
      if (textView122 == null) {
        break missingId;
      }

      // The field names come from these IDs with underscores dropped and camel case applied, for
      // example tv_data becomes tvData, which helps when matching fields to the layout XML.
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

      return new DetalhesMotivoBinding((LinearLayout) rootView, textView117, textView120,
          textView122, tvData, tvDescri, tvMotivo);
    }
    // Reached only through a break, with id set to the ID that failed; the name from
    // getResourceName makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
