/*
 * Holds typed references to the five buttons of the activity_defin_fam_subfam layout and its
 * LinearLayout root. inflate produces the root and delegates to bind, which looks each button up
 * by id in a fixed order. The instance exists only if all five are found; otherwise bind throws
 * with the name of the first id it could not find.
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

public final class ActivityDefinFamSubfamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnEditFamily;

  @NonNull
  public final Button btnEditIrs;

  @NonNull
  public final Button btnMove;

  private ActivityDefinFamSubfamBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull Button btnEdit, @NonNull Button btnEditFamily, @NonNull Button btnEditIrs,
      @NonNull Button btnMove) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnEditFamily = btnEditFamily;
    this.btnEditIrs = btnEditIrs;
    this.btnMove = btnMove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefinFamSubfamBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefinFamSubfamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root, never the
    // parent, and bind gets the view it expects.
    View root = inflater.inflate(R.layout.activity_defin_fam_subfam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefinFamSubfamBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // Ids are checked in the order listed, so if btnEdit and btnMove are both absent, id is
    // R.id.btnEdit when the block exits and the error names that id.
    missingId: {
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnEditFamily;
      Button btnEditFamily = ViewBindings.findChildViewById(rootView, id);
      if (btnEditFamily == null) {
        break missingId;
      }

      id = R.id.btn_edit_irs;
      Button btnEditIrs = ViewBindings.findChildViewById(rootView, id);
      if (btnEditIrs == null) {
        break missingId;
      }

      id = R.id.btnMove;
      Button btnMove = ViewBindings.findChildViewById(rootView, id);
      if (btnMove == null) {
        break missingId;
      }

      // The root is cast only after every button is found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivityDefinFamSubfamBinding((LinearLayout) rootView, btnDelete, btnEdit,
          btnEditFamily, btnEditIrs, btnMove);
    }
    // The resource name in the message identifies which id broke the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
