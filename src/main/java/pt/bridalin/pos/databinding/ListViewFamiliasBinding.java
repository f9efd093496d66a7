/*
 * Holds typed references to the views of the list_view_familias layout, so callers need no
 * repeated lookups. Both inflate overloads end in bind, and callers with an already inflated root
 * can call bind directly. bind either returns a binding whose fields are all set or throws.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ListViewFamiliasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken by casting the root in bind rather than by searching for a
   * child.
   */
  @NonNull
  public final LinearLayout lvFamilias;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView tvSpecies;

  private ListViewFamiliasBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lvFamilias, @NonNull RelativeLayout topLayout,
      @NonNull TextView tvSpecies) {
    this.rootView = rootView;
    this.lvFamilias = lvFamilias;
    this.topLayout = topLayout;
    this.tvSpecies = tvSpecies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewFamiliasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewFamiliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params fitted to
    // the parent without adding the view yet. Adding happens below only on request, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.list_view_familias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewFamiliasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup here, because findChildViewById only searches below the root, never the root
      // itself.
      LinearLayout lvFamilias = (LinearLayout) rootView;

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_species;
      TextView tvSpecies = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecies == null) {
        break missingId;
      }

      return new ListViewFamiliasBinding((LinearLayout) rootView, lvFamilias, topLayout,
          tvSpecies);
    }
    // id still holds the lookup that failed. For example, if top_layout was found but tv_species
    // was not, the message carries the resource name of tv_species.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
