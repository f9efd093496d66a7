/*
 * Gives typed access to the list_item_clientes row: a LinearLayout root with two TextViews.
 * inflate creates the tree and delegates to bind. bind returns a binding only when both ids
 * resolve, and otherwise throws with the name of the first missing one.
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

public final class ListItemClientesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNif;

  @NonNull
  public final TextView tvNome;

  private ListItemClientesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNif,
      @NonNull TextView tvNome) {
    this.rootView = rootView;
    this.tvNif = tvNif;
    this.tvNome = tvNome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemClientesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemClientesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. A true attachToParent with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.list_item_clientes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemClientesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // tv_nif is looked up before tv_nome, and id is overwritten before each search, so a break
    // leaves it on the view that was not found.
    missingId: {
      id = R.id.tv_nif;
      TextView tvNif = ViewBindings.findChildViewById(rootView, id);
      if (tvNif == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      TextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      return new ListItemClientesBinding((LinearLayout) rootView, tvNif, tvNome);
    }
    // If tv_nif exists but tv_nome does not, the message ends with the resource name of
    // R.id.tv_nome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
