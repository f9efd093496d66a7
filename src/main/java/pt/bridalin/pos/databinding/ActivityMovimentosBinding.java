/*
 * Binds the activity_movimentos layout, whose root is a LinearLayout, to a ListView and a Toolbar.
 * inflate parses the layout and passes its root to bind. bind looks up both views by id and throws
 * a NullPointerException naming the first one absent, so a returned binding never holds null.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityMovimentosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required, so this field is never null once a binding exists.
   */
  @NonNull
  public final ListView listViewMovimentos;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMovimentosBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewMovimentos, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listViewMovimentos = listViewMovimentos;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovimentosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovimentosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters. The root is attached by hand below, so a parent
    // must be given whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_movimentos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovimentosBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // The ListView is checked first. If both views are absent, the error names listViewMovimentos,
    // not toolbar.
    missingId: {
      id = R.id.listViewMovimentos;
      ListView listViewMovimentos = ViewBindings.findChildViewById(rootView, id);
      if (listViewMovimentos == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMovimentosBinding((LinearLayout) rootView, listViewMovimentos, toolbar);
    }
    // Converts the numeric id left in id into its package:id/entry name so the error says which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
