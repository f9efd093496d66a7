/*
 * Gives typed access to the four required views of the activity_text_input layout: two
 * TextInputLayouts and two EditTexts under a LinearLayout root. inflate builds the tree and passes
 * its root to bind. bind looks up the ids in order and either constructs the binding or throws a
 * NullPointerException naming the first id it can't find.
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

import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

public final class ActivityTextInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final EditText txtTextInput;

  @NonNull
  public final EditText txtTextInput1;

  /**
   * Private, so each instance comes from bind with all four views present. The two TextInputLayout
   * and two EditText parameters pair by position only.
   */
  private ActivityTextInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout inputLayout, @NonNull TextInputLayout inputLayout1,
      @NonNull EditText txtTextInput, @NonNull EditText txtTextInput1) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.inputLayout1 = inputLayout1;
    this.txtTextInput = txtTextInput;
    this.txtTextInput1 = txtTextInput1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false; attaching is done by addView only when asked, and a
    // non-null parent is then required.
    View root = inflater.inflate(R.layout.activity_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextInputBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // The first view found missing decides the reported id; for example, with inputLayout
      // present and inputLayout1 absent, the second step breaks out.
      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.inputLayout1;
      TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.txtTextInput;
      EditText txtTextInput = ViewBindings.findChildViewById(rootView, id);
      if (txtTextInput == null) {
        break missingId;
      }

      id = R.id.txtTextInput1;
      EditText txtTextInput1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTextInput1 == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if bind was given a view
      // of another type.
      return new ActivityTextInputBinding((LinearLayout) rootView, inputLayout, inputLayout1,
          txtTextInput, txtTextInput1);
    }
    // Turns the numeric id left by the failed step into its package:type/entry resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
