/*
 * Binds the activity_menu_config layout, whose root is a ConstraintLayout, to thirteen typed
 * fields. inflate parses the layout and passes its root to bind. bind looks up each view by id and
 * builds the binding through a private constructor, and getRoot returns the root. Every view is
 * required: the first lookup that finds nothing stops bind and throws a NullPointerException
 * naming that id. As a result, no field of a returned binding is ever null.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityMenuConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout footer;

  /**
   * Comes from the id layout_progress. layoutProgress1 below comes from a different id,
   * layoutProgress, so the two fields refer to separate views and must not be swapped.
   */
  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutProgress1;

  @NonNull
  public final LinearLayout layoutUserInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView84;

  @NonNull
  public final TextView textView85;

  @NonNull
  public final TextView textViewModo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCaixa;

  @NonNull
  public final TextView tvUtilizador;

  /**
   * Private, so instances come only from bind, after all thirteen lookups have succeeded. Several
   * parameters share a type (four LinearLayouts, six TextViews), so their order must match bind's
   * call exactly or fields would quietly bind to the wrong views.
   */
  private ActivityMenuConfigBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout footer,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutProgress1,
      @NonNull LinearLayout layoutUserInfo, @NonNull ProgressBar progressBar,
      @NonNull TextView progressText, @NonNull RecyclerView recyclerView, @NonNull TextView textView84,
      @NonNull TextView textView85, @NonNull TextView textViewModo, @NonNull Toolbar toolbar,
      @NonNull TextView tvCaixa, @NonNull TextView tvUtilizador) {
    this.rootView = rootView;
    this.footer = footer;
    this.layoutProgress = layoutProgress;
    this.layoutProgress1 = layoutProgress1;
    this.layoutUserInfo = layoutUserInfo;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.recyclerView = recyclerView;
    this.textView84 = textView84;
    this.textView85 = textView85;
    this.textViewModo = textViewModo;
    this.toolbar = toolbar;
    this.tvCaixa = tvCaixa;
    this.tvUtilizador = tvUtilizador;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below, so the returned
    // root stays the layout's own ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.activity_menu_config, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuConfigBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // id keeps the id of the latest lookup. When a check breaks out of this block, the error built
    // after it names exactly the view that was absent. Checks run top to bottom, so with several
    // views absent, only the first in this order is reported.
    missingId: {
      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      // This lookup uses the id layoutProgress, which differs from layout_progress above. The
      // layout must contain both ids for bind to succeed.
      id = R.id.layoutProgress;
      LinearLayout layoutProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress1 == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      LinearLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView84;
      TextView textView84 = ViewBindings.findChildViewById(rootView, id);
      if (textView84 == null) {
        break missingId;
      }

      id = R.id.textView85;
      TextView textView85 = ViewBindings.findChildViewById(rootView, id);
      if (textView85 == null) {
        break missingId;
      }

      id = R.id.textViewModo;
      TextView textViewModo = ViewBindings.findChildViewById(rootView, id);
      if (textViewModo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_caixa;
      TextView tvCaixa = ViewBindings.findChildViewById(rootView, id);
      if (tvCaixa == null) {
        break missingId;
      }

      id = R.id.tv_utilizador;
      TextView tvUtilizador = ViewBindings.findChildViewById(rootView, id);
      if (tvUtilizador == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout,
      // even after all thirteen views were found.
      return new ActivityMenuConfigBinding((ConstraintLayout) rootView, footer, layoutProgress,
          layoutProgress1, layoutUserInfo, progressBar, progressText, recyclerView, textView84,
          textView85, textViewModo, toolbar, tvCaixa, tvUtilizador);
    }
    // Converts the numeric id into its package:id/entry name so the error can say which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
