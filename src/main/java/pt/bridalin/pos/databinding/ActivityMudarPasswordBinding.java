/*
 * Gives typed access to the views of the activity_mudar_password layout. Both inflate overloads
 * build the view tree and pass its root to bind. bind looks up each required child by id and
 * throws NullPointerException naming the first one it cannot find. Otherwise it wraps the root and
 * children in an instance whose final fields point at the live views.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityMudarPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind stores the cast root in both fields, so this is the
   * layout's top LinearLayout rather than a child of it.
   */
  @NonNull
  public final LinearLayout activityMudarPassword;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final EditText txtPassword;

  private ActivityMudarPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMudarPassword, @NonNull TextView textView5,
      @NonNull EditText txtPassword) {
    this.rootView = rootView;
    this.activityMudarPassword = activityMudarPassword;
    this.textView5 = textView5;
    this.txtPassword = txtPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMudarPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is built without layout params from any parent
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMudarPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so that inflate returns the layout's
    // own root and not the parent, then adds it by hand. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_mudar_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMudarPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException here and not the missing-view error.
      LinearLayout activityMudarPassword = (LinearLayout) rootView;

      // Lookups run in this order, so when both textView5 and txtPassword are absent the exception
      // names textView5.
      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      EditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      return new ActivityMudarPasswordBinding((LinearLayout) rootView, activityMudarPassword,
          textView5, txtPassword);
    }
    // Reached only through a break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
