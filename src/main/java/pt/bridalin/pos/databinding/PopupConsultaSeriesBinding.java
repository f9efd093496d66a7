package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Wraps the popup_consulta_series layout, a LinearLayout root with one RecyclerView exposed as
 * rvConsultaSeries. inflate builds the tree and passes it to bind. bind resolves the list by id
 * and calls the private constructor, so a binding exists only when the list was found.
 */
public final class PopupConsultaSeriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvConsultaSeries;

  private PopupConsultaSeriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvConsultaSeries) {
    this.rootView = rootView;
    this.rvConsultaSeries = rvConsultaSeries;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupConsultaSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupConsultaSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root its layout params but defers
    // attaching to the check below.
    View root = inflater.inflate(R.layout.popup_consulta_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupConsultaSeriesBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // A null here breaks out of the block with id still set to rv_consulta_series, which the
      // exception then names.
      id = R.id.rv_consulta_series;
      RecyclerView rvConsultaSeries = ViewBindings.findChildViewById(rootView, id);
      if (rvConsultaSeries == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast with ClassCastException.
      return new PopupConsultaSeriesBinding((LinearLayout) rootView, rvConsultaSeries);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
