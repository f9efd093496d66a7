/*
 * Binds the LinearLayout inflated from R.layout.popup_mov to three buttons, btnDetalhes,
 * btnEliminar and btnPdf, and the TextView tvMovimento. Callers inflate through either overload or
 * hand an existing view to bind, which finds the four children in that order and builds the holder
 * only when all of them exist.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupMovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDetalhes;

  @NonNull
  public final Button btnEliminar;

  @NonNull
  public final Button btnPdf;

  @NonNull
  public final TextView tvMovimento;

  private PopupMovBinding(@NonNull LinearLayout rootView, @NonNull Button btnDetalhes,
      @NonNull Button btnEliminar, @NonNull Button btnPdf, @NonNull TextView tvMovimento) {
    this.rootView = rootView;
    this.btnDetalhes = btnDetalhes;
    this.btnEliminar = btnEliminar;
    this.btnPdf = btnPdf;
    this.tvMovimento = tvMovimento;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed to false so parent only supplies layout parameters; the view is
    // added separately below when requested.
    View root = inflater.inflate(R.layout.popup_mov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMovBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first failed lookup breaks out of this labelled block with id still set to it; if
    // btn_pdf alone is absent, the three earlier lookups succeed and the exception names btn_pdf.
    missingId: {
      id = R.id.btn_detalhes;
      Button btnDetalhes = ViewBindings.findChildViewById(rootView, id);
      if (btnDetalhes == null) {
        break missingId;
      }

      id = R.id.btn_eliminar;
      Button btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.btn_pdf;
      Button btnPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPdf == null) {
        break missingId;
      }

      id = R.id.tv_movimento;
      TextView tvMovimento = ViewBindings.findChildViewById(rootView, id);
      if (tvMovimento == null) {
        break missingId;
      }

      // Reached only with all four children non-null; the cast requires the root to be a
      // LinearLayout.
      return new PopupMovBinding((LinearLayout) rootView, btnDetalhes, btnEliminar, btnPdf,
          tvMovimento);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
