/*
 * Binds the activity_motivos_isencao layout, whose root is a LinearLayout, to a RecyclerView and a
 * Toolbar. inflate parses the layout and calls bind. bind looks up both views by id and throws a
 * NullPointerException naming the first one absent, so a returned binding holds no nulls.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityMotivosIsencaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMotivos;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMotivosIsencaoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMotivos, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rvMotivos = rvMotivos;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotivosIsencaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotivosIsencaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is done below so that the returned
    // root is the LinearLayout itself.
    View root = inflater.inflate(R.layout.activity_motivos_isencao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotivosIsencaoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // The RecyclerView is checked before the toolbar. If both are absent, the error names
    // rv_motivos.
    missingId: {
      id = R.id.rv_motivos;
      RecyclerView rvMotivos = ViewBindings.findChildViewById(rootView, id);
      if (rvMotivos == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMotivosIsencaoBinding((LinearLayout) rootView, rvMotivos, toolbar);
    }
    // Turns the numeric id into its package:id/entry name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
