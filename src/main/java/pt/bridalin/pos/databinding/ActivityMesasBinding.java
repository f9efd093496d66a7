/*
 * Binds the activity_mesas layout to its two Buttons, its RecyclerView and its root
 * ConstraintLayout. inflate parses the layout and calls bind. bind looks up each child by id and
 * throws a NullPointerException naming the first one it cannot find, so a returned binding holds
 * no nulls.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityMesasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAnterior;

  @NonNull
  public final Button btnSeguinte;

  /**
   * This is the root view itself, the same object getRoot returns, stored under a second name.
   */
  @NonNull
  public final ConstraintLayout linearLayout22;

  @NonNull
  public final RecyclerView rvContas;

  private ActivityMesasBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAnterior,
      @NonNull Button btnSeguinte, @NonNull ConstraintLayout linearLayout22,
      @NonNull RecyclerView rvContas) {
    this.rootView = rootView;
    this.btnAnterior = btnAnterior;
    this.btnSeguinte = btnSeguinte;
    this.linearLayout22 = linearLayout22;
    this.rvContas = rvContas;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMesasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMesasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mesas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout. The root must be a ConstraintLayout, because it
   * is cast twice below.
   */
  @NonNull
  public static ActivityMesasBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_anterior;
      Button btnAnterior = ViewBindings.findChildViewById(rootView, id);
      if (btnAnterior == null) {
        break missingId;
      }

      id = R.id.btn_seguinte;
      Button btnSeguinte = ViewBindings.findChildViewById(rootView, id);
      if (btnSeguinte == null) {
        break missingId;
      }

      // The root is taken by casting rather than by a lookup, because findChildViewById searches
      // only below rootView and would not find the root's own id.
      ConstraintLayout linearLayout22 = (ConstraintLayout) rootView;

      id = R.id.rv_contas;
      RecyclerView rvContas = ViewBindings.findChildViewById(rootView, id);
      if (rvContas == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as linearLayout22, so the two
      // fields always refer to the same view.
      return new ActivityMesasBinding((ConstraintLayout) rootView, btnAnterior, btnSeguinte,
          linearLayout22, rvContas);
    }
    // id still holds the last id looked up, so the message names the missing Button or
    // RecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
