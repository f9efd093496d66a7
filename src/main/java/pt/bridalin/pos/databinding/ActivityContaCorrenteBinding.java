/*
 * Binds the activity_conta_corrente layout, a ConstraintLayout root holding a toolbar, a
 * RecyclerView, two TextViews and a LinearLayout, into one object. inflate builds the tree and
 * passes it to bind. bind resolves the five views in order and builds the instance only when all
 * are found; otherwise it throws, naming the first missing id.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityContaCorrenteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout18;

  /**
   * The RecyclerView is only bound here; it gets no layout manager or adapter, so callers must set
   * both before it shows any rows.
   */
  @NonNull
  public final RecyclerView rvCcorrente;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSaldo;

  private ActivityContaCorrenteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout18, @NonNull RecyclerView rvCcorrente,
      @NonNull TextView textView10, @NonNull Toolbar toolbar, @NonNull TextView tvSaldo) {
    this.rootView = rootView;
    this.linearLayout18 = linearLayout18;
    this.rvCcorrente = rvCcorrente;
    this.textView10 = textView10;
    this.toolbar = toolbar;
    this.tvSaldo = tvSaldo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContaCorrenteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContaCorrenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that parent without attaching
    // it; the addView below attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_conta_corrente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContaCorrenteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks out of this block with id still set, skipping the constructor. For
    // example, a missing tv_saldo leaves id equal to R.id.tv_saldo after the first four lookups
    // succeed.
    missingId: {
      id = R.id.linearLayout18;
      LinearLayout linearLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout18 == null) {
        break missingId;
      }

      id = R.id.rv_ccorrente;
      RecyclerView rvCcorrente = ViewBindings.findChildViewById(rootView, id);
      if (rvCcorrente == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_saldo;
      TextView tvSaldo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaldo == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a layout with another root type fails here with
      // ClassCastException.
      return new ActivityContaCorrenteBinding((ConstraintLayout) rootView, linearLayout18, rvCcorrente,
          textView10, toolbar, tvSaldo);
    }
    // getResourceName turns the int id into a readable name such as package:id/rv_ccorrente for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
