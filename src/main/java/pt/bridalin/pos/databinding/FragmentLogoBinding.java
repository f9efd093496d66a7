/*
 * Binds the fragment_logo layout, whose LinearLayout root holds a Button, a CheckBox and an
 * ImageView, to typed fields. Both inflate overloads pass the inflated root to bind. bind checks
 * the three children in order and builds the binding only when all three are present; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class FragmentLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final CheckBox cbUtilizaLogo;

  @NonNull
  public final ImageView imageView;

  /**
   * The constructor is private so that bind's null checks cannot be bypassed. Every field is
   * therefore non-null.
   */
  private FragmentLogoBinding(@NonNull LinearLayout rootView, @NonNull Button button2,
      @NonNull CheckBox cbUtilizaLogo, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.button2 = button2;
    this.cbUtilizaLogo = cbUtilizaLogo;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the call returns the layout root rather than the
    // parent. The root is then attached by hand when attachToParent is true, and parent must not
    // be null in that case.
    View root = inflater.inflate(R.layout.fragment_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // Exactly three lookups. For example, if cb_utiliza_logo is missing, button2 is found, id is
    // left as R.id.cb_utiliza_logo, and imageView is never searched for.
    missingId: {
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.cb_utiliza_logo;
      CheckBox cbUtilizaLogo = ViewBindings.findChildViewById(rootView, id);
      if (cbUtilizaLogo == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout, otherwise a ClassCastException is
      // thrown.
      return new FragmentLogoBinding((LinearLayout) rootView, button2, cbUtilizaLogo, imageView);
    }
    // getResourceName gives the full resource name so the exception message can name the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
