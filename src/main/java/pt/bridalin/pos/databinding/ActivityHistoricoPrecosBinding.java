/*
 * Gives typed access to the two views of the activity_historico_precos layout, an
 * ExpandableListView and a Toolbar. inflate builds the tree and passes it to bind, which finds
 * both by id and throws on the first one missing. getRoot returns the LinearLayout that holds
 * them.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityHistoricoPrecosBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout must use that class at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView lvHistorico;

  @NonNull
  public final Toolbar toolbar;

  private ActivityHistoricoPrecosBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView lvHistorico, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.lvHistorico = lvHistorico;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoricoPrecosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoricoPrecosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached here; attaching is done below, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_historico_precos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoricoPrecosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If lv_historico is missing, the break happens with id still set to it, so the toolbar is
    // never looked up and the message names lv_historico.
    missingId: {
      id = R.id.lv_historico;
      ExpandableListView lvHistorico = ViewBindings.findChildViewById(rootView, id);
      if (lvHistorico == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityHistoricoPrecosBinding((LinearLayout) rootView, lvHistorico, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
