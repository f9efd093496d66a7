/*
 * View binding for the content_lojas layout: a LinearLayout root with one required ListView,
 * listViewLojas. inflate creates the view tree and hands it to bind. bind finds the list by id and
 * throws a NullPointerException naming the id if it is absent.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ContentLojasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewLojas;

  private ContentLojasBinding(@NonNull LinearLayout rootView, @NonNull ListView listViewLojas) {
    this.rootView = rootView;
    this.listViewLojas = listViewLojas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLojasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLojasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added to parent when requested, so the binding's root is the
    // layout view. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_lojas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLojasBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup, the labelled block gives one failure path. Breaking out leaves id
    // set to listViewLojas for the error message.
    missingId: {
      id = R.id.listViewLojas;
      ListView listViewLojas = ViewBindings.findChildViewById(rootView, id);
      if (listViewLojas == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout.
      return new ContentLojasBinding((LinearLayout) rootView, listViewLojas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
