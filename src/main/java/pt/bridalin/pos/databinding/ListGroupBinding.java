/*
 * Gives typed access to the list_group layout, whose LinearLayout root must contain one TextView
 * with id lbListHeader. inflate builds the row and bind checks for that child, throwing with its
 * resource name when it is absent.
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

public final class ListGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lbListHeader;

  private ListGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView lbListHeader) {
    this.rootView = rootView;
    this.lbListHeader = lbListHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only provides layout params. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.lbListHeader;
      TextView lbListHeader = ViewBindings.findChildViewById(rootView, id);
      if (lbListHeader == null) {
        break missingId;
      }

      // Reached only when the lookup found the header view. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ListGroupBinding((LinearLayout) rootView, lbListHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
