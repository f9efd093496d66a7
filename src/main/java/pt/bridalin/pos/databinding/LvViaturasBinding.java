/*
 * Binds the lv_viaturas layout and holds three of its child views, one of them a CardView, for
 * direct use. inflate creates the views from the layout resource and passes the root to bind. bind
 * checks the three ids in order and returns the holder, or throws with the name of the first id it
 * does not find.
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

public final class LvViaturasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView tvMatricula;

  @NonNull
  public final TextView tvNome;

  private LvViaturasBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull TextView tvMatricula, @NonNull TextView tvNome) {
    this.rootView = rootView;
    this.cv = cv;
    this.tvMatricula = tvMatricula;
    this.tvNome = tvNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvViaturasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvViaturasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. When attachToParent is true, the root is added as the last child
    // of parent, which must then be non-null.
    View root = inflater.inflate(R.layout.lv_viaturas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvViaturasBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is cv, tv_matricula, tv_nome. If tv_matricula and tv_nome are both absent, the
    // exception names tv_matricula.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.tv_matricula;
      TextView tvMatricula = ViewBindings.findChildViewById(rootView, id);
      if (tvMatricula == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new LvViaturasBinding((LinearLayout) rootView, cv, tvMatricula, tvNome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
