/*
 * Binds a LinearLayout screen that carries two Buttons, plus a field for the root itself. inflate
 * produces the tree from R.layout.activity_users_principal and passes it to bind. bind resolves
 * the two buttons and throws a NullPointerException naming the first one it cannot find.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityUsersPrincipalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, typed and exposed publicly. It is not looked up by ID.
   */
  @NonNull
  public final LinearLayout activityUsersPrincipal;

  @NonNull
  public final Button btnChangePW;

  @NonNull
  public final Button btnEndSession;

  private ActivityUsersPrincipalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityUsersPrincipal, @NonNull Button btnChangePW,
      @NonNull Button btnEndSession) {
    this.rootView = rootView;
    this.activityUsersPrincipal = activityUsersPrincipal;
    this.btnChangePW = btnChangePW;
    this.btnEndSession = btnEndSession;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsersPrincipalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsersPrincipalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_users_principal, parent, false);
    // parent must be non-null when attachToParent is true, since it is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsersPrincipalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken straight from the root with a cast instead of being searched for, so it can never
      // cause a missing-ID failure. A root that is not a LinearLayout throws ClassCastException
      // here, before any lookup runs.
      LinearLayout activityUsersPrincipal = (LinearLayout) rootView;

      id = R.id.btn_changePW;
      Button btnChangePW = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePW == null) {
        break missingId;
      }

      id = R.id.btn_EndSession;
      Button btnEndSession = ViewBindings.findChildViewById(rootView, id);
      if (btnEndSession == null) {
        break missingId;
      }

      return new ActivityUsersPrincipalBinding((LinearLayout) rootView, activityUsersPrincipal,
          btnChangePW, btnEndSession);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
