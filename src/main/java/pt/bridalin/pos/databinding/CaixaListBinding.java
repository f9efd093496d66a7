/*
 * Wraps the caixa_list layout, whose RecyclerView is required and whose detail FrameLayout may be
 * absent. inflate builds the tree and bind resolves both children, failing only when the list is
 * missing.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class CaixaListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final FrameLayout caixaDetailContainer;

  @NonNull
  public final RecyclerView caixaList;

  private CaixaListBinding(@NonNull LinearLayout rootView,
      @Nullable FrameLayout caixaDetailContainer, @NonNull RecyclerView caixaList) {
    this.rootView = rootView;
    this.caixaDetailContainer = caixaDetailContainer;
    this.caixaList = caixaList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaixaListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaixaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.caixa_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaixaListBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the error message names the view that failed.
    int id;
    missingId: {
      // The detail container is optional (only present in some layouts)
      id = R.id.caixa_detail_container;
      FrameLayout caixaDetailContainer = ViewBindings.findChildViewById(rootView, id);
      // id is reassigned before the required lookup, so a failure reports caixa_list even though
      // caixa_detail_container was looked up first.
      id = R.id.caixa_list;
      RecyclerView caixaList = ViewBindings.findChildViewById(rootView, id);
      if (caixaList == null) {
        break missingId;
      }

      // caixaDetailContainer may be null here, which is why its field and constructor parameter
      // are @Nullable; callers must check it before use.
      return new CaixaListBinding((LinearLayout) rootView, caixaDetailContainer, caixaList);
    }
    // Turns the failing int id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
