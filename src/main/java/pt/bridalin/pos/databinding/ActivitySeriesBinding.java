/*
 * Holds typed references to the button, list view and toolbar of the activity_series layout, whose
 * root is a ConstraintLayout. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up each required child by id and creates the holder only when all three are found.
 * Otherwise it throws, naming the first id that was not found.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivitySeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCria;

  @NonNull
  public final ListView lvSeries;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySeriesBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCria,
      @NonNull ListView lvSeries, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCria = btnCria;
    this.lvSeries = lvSeries;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is always left to
    // the branch below, so the returned view is the layout's own root.
    View root = inflater.inflate(R.layout.activity_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from this labelled block skips the return and reaches the error below, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.btn_cria;
      Button btnCria = ViewBindings.findChildViewById(rootView, id);
      if (btnCria == null) {
        break missingId;
      }

      id = R.id.lv_series;
      ListView lvSeries = ViewBindings.findChildViewById(rootView, id);
      if (lvSeries == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySeriesBinding((ConstraintLayout) rootView, btnCria, lvSeries, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
