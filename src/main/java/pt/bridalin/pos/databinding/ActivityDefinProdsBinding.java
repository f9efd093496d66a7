/*
 * Holds typed references to the activity_defin_prods layout: its LinearLayout root and four
 * buttons. inflate inflates the layout and passes the root to bind, which searches below the root
 * for each button in order. The root doubles as activityEditProds, so only the buttons can be
 * missing, and the first absent one ends bind with an exception naming its id.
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

public final class ActivityDefinProdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final LinearLayout activityEditProds;

  @NonNull
  public final Button addFav;

  @NonNull
  public final Button changeImg;

  @NonNull
  public final Button delProd;

  @NonNull
  public final Button editProd;

  private ActivityDefinProdsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityEditProds, @NonNull Button addFav, @NonNull Button changeImg,
      @NonNull Button delProd, @NonNull Button editProd) {
    this.rootView = rootView;
    this.activityEditProds = activityEditProds;
    this.addFav = addFav;
    this.changeImg = changeImg;
    this.delProd = delProd;
    this.editProd = editProd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefinProdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefinProdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root; with
    // attachToParent true a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_defin_prods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefinProdsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    missingId: {
      // The root itself is taken as activityEditProds, so it needs no lookup and can never trigger
      // the error; this cast throws ClassCastException before any lookup if the root is not a
      // LinearLayout.
      LinearLayout activityEditProds = (LinearLayout) rootView;

      // From here each id is stored before its lookup, so a break leaves id naming the first
      // button not found.
      id = R.id.addFav;
      Button addFav = ViewBindings.findChildViewById(rootView, id);
      if (addFav == null) {
        break missingId;
      }

      id = R.id.changeImg;
      Button changeImg = ViewBindings.findChildViewById(rootView, id);
      if (changeImg == null) {
        break missingId;
      }

      id = R.id.delProd;
      Button delProd = ViewBindings.findChildViewById(rootView, id);
      if (delProd == null) {
        break missingId;
      }

      id = R.id.editProd;
      Button editProd = ViewBindings.findChildViewById(rootView, id);
      if (editProd == null) {
        break missingId;
      }

      // rootView and activityEditProds receive the same object, so getRoot() and activityEditProds
      // refer to one view.
      return new ActivityDefinProdsBinding((LinearLayout) rootView, activityEditProds, addFav,
          changeImg, delProd, editProd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
