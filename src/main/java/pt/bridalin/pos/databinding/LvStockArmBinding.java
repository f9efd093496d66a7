/*
 * Binds the lv_stock_arm layout and gives direct access to its six text views, three of which keep
 * their layout ids textView47, textView49 and textView50 as field names. The two inflate overloads
 * create the tree and defer to bind. bind walks the ids in declaration order and throws on the
 * first one that is absent. A tree inflated elsewhere can be passed to bind directly.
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

/**
 * Immutable holder: every field is final and is set once in the private constructor.
 */
public final class LvStockArmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView tvArm;

  @NonNull
  public final TextView tvMov;

  @NonNull
  public final TextView tvQt;

  private LvStockArmBinding(@NonNull LinearLayout rootView, @NonNull TextView textView47,
      @NonNull TextView textView49, @NonNull TextView textView50, @NonNull TextView tvArm,
      @NonNull TextView tvMov, @NonNull TextView tvQt) {
    this.rootView = rootView;
    this.textView47 = textView47;
    this.textView49 = textView49;
    this.textView50 = textView50;
    this.tvArm = tvArm;
    this.tvMov = tvMov;
    this.tvQt = tvQt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvStockArmBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvStockArmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching happens only through addView below,
    // so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.lv_stock_arm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvStockArmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run textView47, textView49, textView50, tv_arm, tv_mov, tv_qt. If tv_arm and tv_qt
    // are both absent, the thrown message names tv_arm.
    missingId: {
      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = ViewBindings.findChildViewById(rootView, id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.id.tv_arm;
      TextView tvArm = ViewBindings.findChildViewById(rootView, id);
      if (tvArm == null) {
        break missingId;
      }

      id = R.id.tv_mov;
      TextView tvMov = ViewBindings.findChildViewById(rootView, id);
      if (tvMov == null) {
        break missingId;
      }

      id = R.id.tv_qt;
      TextView tvQt = ViewBindings.findChildViewById(rootView, id);
      if (tvQt == null) {
        break missingId;
      }

      return new LvStockArmBinding((LinearLayout) rootView, textView47, textView49, textView50,
          tvArm, tvMov, tvQt);
    }
    // Reached only through break, when id holds the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
