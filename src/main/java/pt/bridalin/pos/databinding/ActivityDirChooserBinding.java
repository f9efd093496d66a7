/*
 * Binds the activity_dir_chooser layout: a RelativeLayout root holding a button, btnChoose, and a
 * list, lvList. Every inflate overload ends in bind. bind checks for the button first and the list
 * second, and throws with the resource name of whichever is absent first.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityDirChooserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnChoose;

  @NonNull
  public final ListView lvList;

  /**
   * Only reached from bind, with both views already confirmed present.
   */
  private ActivityDirChooserBinding(@NonNull RelativeLayout rootView, @NonNull Button btnChoose,
      @NonNull ListView lvList) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.lvList = lvList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root stays detached and its XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the root afterwards means a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_dir_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirChooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path, with id telling
    // which lookup failed.
    missingId: {
      id = R.id.btn_choose;
      Button btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      id = R.id.lv_list;
      ListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityDirChooserBinding((RelativeLayout) rootView, btnChoose, lvList);
    }
    // Produces a readable resource name for the failing id before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
