/*
 * Binds the popup_usb layout: a button, a spinner and a text view under a LinearLayout root, each
 * kept in a final field. Inflating through either overload ends in bind. bind resolves the three
 * views in order and throws for the first one missing rather than returning a partial binding.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupUsbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSelect;

  @NonNull
  public final Spinner spUsb;

  @NonNull
  public final TextView textView98;

  private PopupUsbBinding(@NonNull LinearLayout rootView, @NonNull Button btnSelect,
      @NonNull Spinner spUsb, @NonNull TextView textView98) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.spUsb = spUsb;
    this.textView98 = textView98;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUsbBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated standalone and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUsbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent controls only the explicit addView; the inflater itself never attaches, and a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.popup_usb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUsbBinding bind(@NonNull View rootView) {
    int id;
    // If sp_usb is absent the block is left right after its lookup, textView98 is never searched,
    // and id still equals R.id.sp_usb for the message.
    missingId: {
      id = R.id.btn_select;
      Button btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.sp_usb;
      Spinner spUsb = ViewBindings.findChildViewById(rootView, id);
      if (spUsb == null) {
        break missingId;
      }

      id = R.id.textView98;
      TextView textView98 = ViewBindings.findChildViewById(rootView, id);
      if (textView98 == null) {
        break missingId;
      }

      return new PopupUsbBinding((LinearLayout) rootView, btnSelect, spUsb, textView98);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
