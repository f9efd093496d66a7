/*
 * Binds the popup_add_mov layout: a spinner, two plain text views and two editable fields, all
 * exposed as final fields. The inflate overloads create the views and pass the root to bind. bind
 * resolves each id in order and builds the holder, or throws with the resource name of the first
 * id that is absent.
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

public final class PopupAddMovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spMov;

  @NonNull
  public final TextView textView29;

  /**
   * Declared as EditText, so the view found under tv_descri must be an EditText; tv_valor has the
   * same requirement.
   */
  @NonNull
  public final EditText tvDescri;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final EditText tvValor;

  private PopupAddMovBinding(@NonNull LinearLayout rootView, @NonNull Spinner spMov,
      @NonNull TextView textView29, @NonNull EditText tvDescri, @NonNull TextView tvNum,
      @NonNull EditText tvValor) {
    this.rootView = rootView;
    this.spMov = spMov;
    this.textView29 = textView29;
    this.tvDescri = tvDescri;
    this.tvNum = tvNum;
    this.tvValor = tvValor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddMovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddMovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. Attaching, when requested, is done by the addView call
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_add_mov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddMovBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is sp_mov, textView29, tv_descri, tv_num, tv_valor. A layout missing only tv_valor
    // passes four lookups and then reports tv_valor.
    missingId: {
      id = R.id.sp_mov;
      Spinner spMov = ViewBindings.findChildViewById(rootView, id);
      if (spMov == null) {
        break missingId;
      }

      id = R.id.textView29;
      TextView textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.tv_descri;
      EditText tvDescri = ViewBindings.findChildViewById(rootView, id);
      if (tvDescri == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_valor;
      EditText tvValor = ViewBindings.findChildViewById(rootView, id);
      if (tvValor == null) {
        break missingId;
      }

      return new PopupAddMovBinding((LinearLayout) rootView, spMov, textView29, tvDescri, tvNum,
          tvValor);
    }
    // The message ends with the entry name, for example id/sp_mov when the spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
