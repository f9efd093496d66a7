/*
 * Binds the LinearLayout inflated from R.layout.popup_motivo_serie to a single Material
 * TextInputEditText, txtMotivo. inflate builds the tree and delegates to bind, which resolves
 * txtMotivo by id and either returns the holder or throws NullPointerException naming that id.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class PopupMotivoSerieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText txtMotivo;

  private PopupMotivoSerieBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText txtMotivo) {
    this.rootView = rootView;
    this.txtMotivo = txtMotivo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMotivoSerieBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created without parent-derived layout parameters and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMotivoSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_motivo_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMotivoSerieBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.txt_motivo;
      // Null when no child has txt_motivo, which breaks out to the throw; the message then carries
      // a name such as package:id/txt_motivo.
      TextInputEditText txtMotivo = ViewBindings.findChildViewById(rootView, id);
      if (txtMotivo == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new PopupMotivoSerieBinding((LinearLayout) rootView, txtMotivo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
