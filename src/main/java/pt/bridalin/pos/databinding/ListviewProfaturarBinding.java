/*
 * Binds the listview_profaturar layout: a CardView, a nested LinearLayout and six TextViews under
 * a LinearLayout root. The inflate overloads create the hierarchy and pass it to bind. bind looks
 * up the eight children one after another and builds the binding only when all are present. A
 * failed lookup ends the search and throws with that view's resource name, so callers never see a
 * partly filled binding.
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

public final class ListviewProfaturarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  /**
   * Unlike the root, this LinearLayout is a separate child found by the id lvProFaturar, so it and
   * rootView are different objects.
   */
  @NonNull
  public final LinearLayout lvProFaturar;

  @NonNull
  public final TextView tvPrecoUnitario;

  @NonNull
  public final TextView tvPvp;

  @NonNull
  public final TextView tvdesconto;

  @NonNull
  public final TextView tvname;

  @NonNull
  public final TextView tvpreco;

  @NonNull
  public final TextView tvqt;

  private ListviewProfaturarBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull LinearLayout lvProFaturar, @NonNull TextView tvPrecoUnitario,
      @NonNull TextView tvPvp, @NonNull TextView tvdesconto, @NonNull TextView tvname,
      @NonNull TextView tvpreco, @NonNull TextView tvqt) {
    this.rootView = rootView;
    this.cv = cv;
    this.lvProFaturar = lvProFaturar;
    this.tvPrecoUnitario = tvPrecoUnitario;
    this.tvPvp = tvPvp;
    this.tvdesconto = tvdesconto;
    this.tvname = tvname;
    this.tvpreco = tvpreco;
    this.tvqt = tvqt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewProfaturarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewProfaturarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView on request means parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.listview_profaturar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewProfaturarBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups: cv, lvProFaturar, tv_preco_unitario, tv_pvp, tvdesconto, tvname, tvpreco,
    // tvqt. The first null in that order decides the reported id.
    missingId: {
      id = R.id.cv;
      // findChildViewById searches the views below rootView, so cv and the other views may sit at
      // any depth, including inside the CardView.
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.lvProFaturar;
      LinearLayout lvProFaturar = ViewBindings.findChildViewById(rootView, id);
      if (lvProFaturar == null) {
        break missingId;
      }

      id = R.id.tv_preco_unitario;
      TextView tvPrecoUnitario = ViewBindings.findChildViewById(rootView, id);
      if (tvPrecoUnitario == null) {
        break missingId;
      }

      id = R.id.tv_pvp;
      TextView tvPvp = ViewBindings.findChildViewById(rootView, id);
      if (tvPvp == null) {
        break missingId;
      }

      id = R.id.tvdesconto;
      TextView tvdesconto = ViewBindings.findChildViewById(rootView, id);
      if (tvdesconto == null) {
        break missingId;
      }

      // Ids here mix underscore and no-underscore forms, such as tv_pvp beside tvname. Each must
      // match the layout exactly, or the lookup returns null and bind throws.
      id = R.id.tvname;
      TextView tvname = ViewBindings.findChildViewById(rootView, id);
      if (tvname == null) {
        break missingId;
      }

      id = R.id.tvpreco;
      TextView tvpreco = ViewBindings.findChildViewById(rootView, id);
      if (tvpreco == null) {
        break missingId;
      }

      id = R.id.tvqt;
      TextView tvqt = ViewBindings.findChildViewById(rootView, id);
      if (tvqt == null) {
        break missingId;
      }

      // Eight non-null views exist at this point, so the private constructor receives no null
      // arguments.
      return new ListviewProfaturarBinding((LinearLayout) rootView, cv, lvProFaturar, tvPrecoUnitario,
          tvPvp, tvdesconto, tvname, tvpreco, tvqt);
    }
    // Example: if tvpreco is missing, six lookups succeed and id holds R.id.tvpreco. tvqt is not
    // checked, and the message names a resource ending in id/tvpreco.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
