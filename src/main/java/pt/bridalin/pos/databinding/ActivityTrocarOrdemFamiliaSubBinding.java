/*
 * Wraps a LinearLayout tree from R.layout.activity_trocar_ordem_familia_sub and exposes its
 * RecyclerView, Spinner and Toolbar as fields. Both inflate overloads end in bind. bind looks up
 * the three children beneath the root and constructs the binding only when all three are found.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityTrocarOrdemFamiliaSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDados;

  @NonNull
  public final Spinner spFam;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTrocarOrdemFamiliaSubBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDados, @NonNull Spinner spFam, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rvDados = rvDados;
    this.spFam = spFam;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrocarOrdemFamiliaSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false yields a detached root, and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrocarOrdemFamiliaSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_trocar_ordem_familia_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrocarOrdemFamiliaSubBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. After a break it still holds the ID that failed, and
    // that ID is turned into a readable resource name for the exception message.
    missingId: {
      id = R.id.rv_dados;
      RecyclerView rvDados = ViewBindings.findChildViewById(rootView, id);
      if (rvDados == null) {
        break missingId;
      }

      id = R.id.sp_fam;
      Spinner spFam = ViewBindings.findChildViewById(rootView, id);
      if (spFam == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTrocarOrdemFamiliaSubBinding((LinearLayout) rootView, rvDados, spFam,
          toolbar);
    }
    // For example, if rv_dados is found but sp_fam is not, id equals R.id.sp_fam here and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
