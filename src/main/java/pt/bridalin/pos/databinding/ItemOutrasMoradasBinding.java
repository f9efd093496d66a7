/*
 * Binds the layout item_outras_moradas. inflate builds its view tree, and bind collects a CardView
 * and four TextViews by id and keeps them with the LinearLayout root in final public fields. An
 * instance is created only after every view has been found, so a caller never sees a partly filled
 * holder. A layout lacking any of the five ids fails with NullPointerException instead.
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

public final class ItemOutrasMoradasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView tvCp;

  @NonNull
  public final TextView tvLocali;

  @NonNull
  public final TextView tvMorada;

  @NonNull
  public final TextView tvObs;

  private ItemOutrasMoradasBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull TextView tvCp, @NonNull TextView tvLocali, @NonNull TextView tvMorada,
      @NonNull TextView tvObs) {
    this.rootView = rootView;
    this.cv = cv;
    this.tvCp = tvCp;
    this.tvLocali = tvLocali;
    this.tvMorada = tvMorada;
    this.tvObs = tvObs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOutrasMoradasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOutrasMoradasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters. Attach stays false here so that bind receives
    // the inflated root, not the parent.
    View root = inflater.inflate(R.layout.item_outras_moradas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOutrasMoradasBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order cv, tv_cp, tv_locali, tv_morada, tv_obs. If cv is missing, the
    // checks stop at once and the error names cv, even when the text views are missing too.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.tv_cp;
      TextView tvCp = ViewBindings.findChildViewById(rootView, id);
      if (tvCp == null) {
        break missingId;
      }

      id = R.id.tv_locali;
      TextView tvLocali = ViewBindings.findChildViewById(rootView, id);
      if (tvLocali == null) {
        break missingId;
      }

      id = R.id.tv_morada;
      TextView tvMorada = ViewBindings.findChildViewById(rootView, id);
      if (tvMorada == null) {
        break missingId;
      }

      id = R.id.tv_obs;
      TextView tvObs = ViewBindings.findChildViewById(rootView, id);
      if (tvObs == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; otherwise this line throws ClassCastException, not the
      // missing-view exception.
      return new ItemOutrasMoradasBinding((LinearLayout) rootView, cv, tvCp, tvLocali, tvMorada,
          tvObs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
