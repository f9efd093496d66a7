/*
 * Wraps the four EditTexts of the dialog_mudar_password layout in one object. The inflate
 * overloads create the view hierarchy and delegate to bind. bind fetches every field by ID and
 * refuses to build a partial binding. Callers read the username and the current, new and
 * confirmation password text through the public fields.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class DialogMudarPasswordBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout before storing it here, so changing the layout's top
   * element type breaks binding at runtime.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText confirmNewPassword;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  private DialogMudarPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText confirmNewPassword, @NonNull EditText newPassword,
      @NonNull EditText password, @NonNull EditText username) {
    this.rootView = rootView;
    this.confirmNewPassword = confirmNewPassword;
    this.newPassword = newPassword;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMudarPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMudarPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind gets the layout root itself; attaching, if
    // asked, is done separately and requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_mudar_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMudarPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // Checked in order confirm_new_password, new_password, password, username; when several are
      // absent, the earliest in this order is the one reported.
      id = R.id.confirm_new_password;
      EditText confirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmNewPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new DialogMudarPasswordBinding((LinearLayout) rootView, confirmNewPassword,
          newPassword, password, username);
    }
    // id is the ID of the lookup that returned null; it is turned into a resource name so the
    // message identifies the view, not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
