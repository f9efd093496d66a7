/*
 * Binds a LinearLayout-rooted screen holding a RecyclerView, two Spinners and a Toolbar, and
 * exposes each as a final field. Callers either use inflate, which builds the tree from
 * R.layout.activity_trocar_ordem2 and then hands it to bind, or call bind directly on a tree they
 * already have. bind resolves every child before constructing the object, so a returned binding
 * never has a null field. A missing child aborts with a NullPointerException naming that view's
 * resource.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityTrocarOrdem2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvProds;

  @NonNull
  public final Spinner spFam;

  @NonNull
  public final Spinner spSubfam;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTrocarOrdem2Binding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvProds,
      @NonNull Spinner spFam, @NonNull Spinner spSubfam, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rvProds = rvProds;
    this.spFam = spFam;
    this.spSubfam = spSubfam;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrocarOrdem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrocarOrdem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false, so the parent only supplies layout parameters and the view is
    // attached explicitly below. This means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_trocar_ordem2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrocarOrdem2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this labeled block
    // therefore leaves id set to the first absent view, checked in the order written here.
    missingId: {
      id = R.id.rv_prods;
      RecyclerView rvProds = ViewBindings.findChildViewById(rootView, id);
      if (rvProds == null) {
        break missingId;
      }

      id = R.id.sp_fam;
      Spinner spFam = ViewBindings.findChildViewById(rootView, id);
      if (spFam == null) {
        break missingId;
      }

      id = R.id.sp_subfam;
      Spinner spSubfam = ViewBindings.findChildViewById(rootView, id);
      if (spSubfam == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree whose root is another type fails with
      // a ClassCastException.
      return new ActivityTrocarOrdem2Binding((LinearLayout) rootView, rvProds, spFam, spSubfam,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
