/*
 * Gives typed access to the list_locais_item row: a LinearLayout root holding a CardView and three
 * TextViews. inflate creates the tree and calls bind. bind resolves all four children by id and
 * either returns a complete binding or throws for the first one absent.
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

public final class ListLocaisItemBinding implements ViewBinding {
  /**
   * bind casts the row to LinearLayout, so a differently typed root throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView tvCodigo;

  @NonNull
  public final TextView tvNome;

  @NonNull
  public final TextView tvPvp;

  private ListLocaisItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull TextView tvCodigo, @NonNull TextView tvNome, @NonNull TextView tvPvp) {
    this.rootView = rootView;
    this.cv = cv;
    this.tvCodigo = tvCodigo;
    this.tvNome = tvNome;
    this.tvPvp = tvPvp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLocaisItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListLocaisItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. parent only provides layout params, and addView below attaches
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_locais_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLocaisItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is stored before each search, in the order cv, tv_codigo, tv_nome, tv_pvp, so a break
    // leaves it on the first view not found.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.tv_codigo;
      TextView tvCodigo = ViewBindings.findChildViewById(rootView, id);
      if (tvCodigo == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      id = R.id.tv_pvp;
      TextView tvPvp = ViewBindings.findChildViewById(rootView, id);
      if (tvPvp == null) {
        break missingId;
      }

      return new ListLocaisItemBinding((LinearLayout) rootView, cv, tvCodigo, tvNome, tvPvp);
    }
    // For example, if cv and tv_codigo are found but tv_nome is not, the block exits at the third
    // lookup and the message names R.id.tv_nome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
