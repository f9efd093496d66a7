/*
 * Gives typed access to the list_armazens layout: a LinearLayout root holding a CardView and two
 * TextViews. inflate builds the tree and hands it to bind. bind either returns a binding with
 * every field set or throws for the first absent child.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ListArmazensBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView tvArmazem;

  @NonNull
  public final TextView tvCodigo;

  private ListArmazensBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull TextView tvArmazem, @NonNull TextView tvCodigo) {
    this.rootView = rootView;
    this.cv = cv;
    this.tvArmazem = tvArmazem;
    this.tvCodigo = tvCodigo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListArmazensBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListArmazensBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so parent only shapes layout params. Attachment, if asked
    // for, happens on the next line.
    View root = inflater.inflate(R.layout.list_armazens, parent, false);
    // A true flag with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListArmazensBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so a break leaves it on the first missing view. Lookups
    // run in the order cv, tv_armazem, tv_codigo.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.tv_armazem;
      TextView tvArmazem = ViewBindings.findChildViewById(rootView, id);
      if (tvArmazem == null) {
        break missingId;
      }

      id = R.id.tv_codigo;
      TextView tvCodigo = ViewBindings.findChildViewById(rootView, id);
      if (tvCodigo == null) {
        break missingId;
      }

      return new ListArmazensBinding((LinearLayout) rootView, cv, tvArmazem, tvCodigo);
    }
    // If cv and tv_armazem exist but tv_codigo does not, the exception message ends with the
    // resource name of R.id.tv_codigo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
