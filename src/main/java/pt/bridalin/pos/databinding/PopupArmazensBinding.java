package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Wraps the popup_armazens layout, a LinearLayout root with one RecyclerView exposed as
 * rvArmazens. inflate builds the tree and calls bind, which resolves the list by id and constructs
 * the binding. bind can also wrap a tree inflated elsewhere.
 */
public final class PopupArmazensBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvArmazens;

  private PopupArmazensBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvArmazens) {
    this.rootView = rootView;
    this.rvArmazens = rvArmazens;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupArmazensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupArmazensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, so a parent is only attached through the
    // addView call below.
    View root = inflater.inflate(R.layout.popup_armazens, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupArmazensBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      // rv_armazens is the single lookup; a null result breaks out, and id still holds it for the
      // error message.
      id = R.id.rv_armazens;
      RecyclerView rvArmazens = ViewBindings.findChildViewById(rootView, id);
      if (rvArmazens == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast fail with ClassCastException.
      return new PopupArmazensBinding((LinearLayout) rootView, rvArmazens);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
