/*
 * Gives typed access to the two views of the activity_liquidar_docs layout, a ListView and a
 * Toolbar. inflate creates the tree and passes it to bind, which finds both by id and throws on
 * the first one missing. getRoot returns the LinearLayout that contains them.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityLiquidarDocsBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout must have that class at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvCcorrente;

  @NonNull
  public final Toolbar toolbar;

  private ActivityLiquidarDocsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvCcorrente, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.lvCcorrente = lvCcorrente;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiquidarDocsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiquidarDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only builds layout parameters from parent; attaching is done below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_liquidar_docs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiquidarDocsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order and id keeps the one last tried. If lv_ccorrente is missing, the
    // exception names it and the toolbar is never searched.
    missingId: {
      id = R.id.lv_ccorrente;
      ListView lvCcorrente = ViewBindings.findChildViewById(rootView, id);
      if (lvCcorrente == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, so neither field can be null.
      return new ActivityLiquidarDocsBinding((LinearLayout) rootView, lvCcorrente, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
