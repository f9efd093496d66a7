/*
 * Gives typed access to the list_item1 layout: a LinearLayout root with two TextViews. inflate
 * creates the tree and passes it to bind. bind returns a binding only when both children are
 * present, and otherwise throws naming the missing one.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ListItem1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lbListDoc;

  @NonNull
  public final TextView lbListPreco;

  private ListItem1Binding(@NonNull LinearLayout rootView, @NonNull TextView lbListDoc,
      @NonNull TextView lbListPreco) {
    this.rootView = rootView;
    this.lbListDoc = lbListDoc;
    this.lbListPreco = lbListPreco;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because the inflater is told not to attach. Attaching
    // happens below when requested.
    View root = inflater.inflate(R.layout.list_item1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItem1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // lbListDoc is checked before lbListPreco. If both are absent, the exception names lbListDoc,
    // since id is set before each search.
    missingId: {
      id = R.id.lbListDoc;
      TextView lbListDoc = ViewBindings.findChildViewById(rootView, id);
      if (lbListDoc == null) {
        break missingId;
      }

      id = R.id.lbListPreco;
      TextView lbListPreco = ViewBindings.findChildViewById(rootView, id);
      if (lbListPreco == null) {
        break missingId;
      }

      return new ListItem1Binding((LinearLayout) rootView, lbListDoc, lbListPreco);
    }
    // For example, a row with lbListDoc but no lbListPreco yields a message ending with the
    // resource name of R.id.lbListPreco.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
