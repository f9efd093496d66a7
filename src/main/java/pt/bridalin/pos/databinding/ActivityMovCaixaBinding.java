/*
 * Binds the activity_mov_caixa layout, whose root is a LinearLayout, to a ListView, a Toolbar and
 * two EditTexts. inflate parses the layout and passes the root to bind. bind looks up each view by
 * id and throws a NullPointerException naming the first id it cannot find. A returned binding
 * therefore has every field set.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityMovCaixaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvMov;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed EditText, so it accepts typed input, unlike a plain TextView. It must be an EditText in
   * the layout, or assigning the lookup result fails with a ClassCastException.
   */
  @NonNull
  public final EditText tvAte;

  @NonNull
  public final EditText tvDe;

  /**
   * tvAte and tvDe share a type, so swapping them here or in bind's call would compile but
   * exchange the two fields.
   */
  private ActivityMovCaixaBinding(@NonNull LinearLayout rootView, @NonNull ListView lvMov,
      @NonNull Toolbar toolbar, @NonNull EditText tvAte, @NonNull EditText tvDe) {
    this.rootView = rootView;
    this.lvMov = lvMov;
    this.toolbar = toolbar;
    this.tvAte = tvAte;
    this.tvDe = tvDe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovCaixaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovCaixaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mov_caixa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovCaixaBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Lookups run in the order lv_mov, toolbar, tv_ate, tv_de. When several views are missing,
    // only the first in that order is reported.
    missingId: {
      id = R.id.lv_mov;
      ListView lvMov = ViewBindings.findChildViewById(rootView, id);
      if (lvMov == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_ate;
      EditText tvAte = ViewBindings.findChildViewById(rootView, id);
      if (tvAte == null) {
        break missingId;
      }

      id = R.id.tv_de;
      EditText tvDe = ViewBindings.findChildViewById(rootView, id);
      if (tvDe == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after all four
      // views were found.
      return new ActivityMovCaixaBinding((LinearLayout) rootView, lvMov, toolbar, tvAte, tvDe);
    }
    // id holds the last id looked up, so this converts exactly the missing view's id into its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
