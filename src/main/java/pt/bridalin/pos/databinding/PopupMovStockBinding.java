/*
 * Binds the LinearLayout inflated from R.layout.popup_mov_stock to two Spinners, spDe and spPara,
 * two TextViews and the EditText tvQt. bind resolves the five children by id in declaration order
 * and returns a holder only when every lookup succeeds, otherwise throwing NullPointerException
 * naming the first missing id. The inflate overloads only build the tree and feed it to bind.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupMovStockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spDe;

  @NonNull
  public final Spinner spPara;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView46;

  /**
   * An EditText, unlike textView41 and textView46, so its getText returns an Editable.
   */
  @NonNull
  public final EditText tvQt;

  private PopupMovStockBinding(@NonNull LinearLayout rootView, @NonNull Spinner spDe,
      @NonNull Spinner spPara, @NonNull TextView textView41, @NonNull TextView textView46,
      @NonNull EditText tvQt) {
    this.rootView = rootView;
    this.spDe = spDe;
    this.spPara = spPara;
    this.textView41 = textView41;
    this.textView46 = textView46;
    this.tvQt = tvQt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMovStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMovStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets parent supply layout parameters; attaching is done below,
    // and true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.popup_mov_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMovStockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the current lookup, so a break leaves it on the failed one; with sp_de and sp_para
    // present but textView41 absent, the message names textView41 and tv_qt is never checked.
    missingId: {
      id = R.id.sp_de;
      Spinner spDe = ViewBindings.findChildViewById(rootView, id);
      if (spDe == null) {
        break missingId;
      }

      id = R.id.sp_para;
      Spinner spPara = ViewBindings.findChildViewById(rootView, id);
      if (spPara == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.id.tv_qt;
      EditText tvQt = ViewBindings.findChildViewById(rootView, id);
      if (tvQt == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and fails with ClassCastException otherwise.
      return new PopupMovStockBinding((LinearLayout) rootView, spDe, spPara, textView41, textView46,
          tvQt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
