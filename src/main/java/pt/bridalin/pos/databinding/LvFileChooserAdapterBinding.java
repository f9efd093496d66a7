/*
 * Binds the lv_file_chooser_adapter row: an ImageView and a TextView inside a LinearLayout root.
 * Both inflate overloads create the row and call bind, which requires both children before
 * returning a binding.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class LvFileChooserAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvNome;

  private LvFileChooserAdapterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg,
      @NonNull TextView tvNome) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.tvNome = tvNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvFileChooserAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvFileChooserAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params while attach stays false; addView then attaches
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.lv_file_chooser_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvFileChooserAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is iv_img, then tv_nome. id is set before each, so a missing view is named by
    // whichever lookup fails first.
    missingId: {
      id = R.id.iv_img;
      // The generic return type is inferred from the ImageView target, so a view with id iv_img of
      // an unrelated class raises ClassCastException.
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      // Reached only with both children found. The root must be a LinearLayout for the cast to
      // succeed.
      return new LvFileChooserAdapterBinding((LinearLayout) rootView, ivImg, tvNome);
    }
    // Example: if iv_img is present but tv_nome is missing, id is R.id.tv_nome and the message
    // ends with id/tv_nome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
