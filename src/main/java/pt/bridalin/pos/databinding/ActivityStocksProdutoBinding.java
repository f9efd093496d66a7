/*
 * Gives typed access to the 13 required views of the activity_stocks_produto layout, whose root is
 * a CoordinatorLayout. Both inflate methods build the view tree from that layout and pass its root
 * to bind. bind looks up each required id in a fixed order. If every lookup succeeds, it builds
 * the object through the private constructor; otherwise it throws, naming the first id it could
 * not find. Once built, the object holds only final references that never change, so a binding
 * stays tied to the one view tree it was bound from.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import pt.bridalin.pos.R;

public final class ActivityStocksProdutoBinding implements ViewBinding {
  /**
   * The exact view given to bind, kept under the layout's root type and exposed only through
   * getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is set once by the constructor and can't be null, because bind throws before
   * constructing if any lookup fails.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * The five EditText fields share one type, so only the argument order in bind's constructor call
   * keeps each one matched to its own id; swapping two of them would still compile.
   */
  @NonNull
  public final EditText editTextStockDisponivel;

  @NonNull
  public final EditText editTextStockMaximo;

  @NonNull
  public final EditText editTextStockMinimo;

  @NonNull
  public final EditText editTextTotal;

  @NonNull
  public final EditText editTextTotalEuros;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView71;

  @NonNull
  public final TextView textViewStockDisponivel;

  @NonNull
  public final TextView textViewStockMaximo;

  @NonNull
  public final TextView textViewStockMinimo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so bind is the only way in, and every instance therefore has all 13 views present.
   * The parameter order must match the order of the arguments in bind's final call.
   */
  private ActivityStocksProdutoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull EditText editTextStockDisponivel,
      @NonNull EditText editTextStockMaximo, @NonNull EditText editTextStockMinimo,
      @NonNull EditText editTextTotal, @NonNull EditText editTextTotalEuros,
      @NonNull ImageView imageView2, @NonNull TextView textView71,
      @NonNull TextView textViewStockDisponivel, @NonNull TextView textViewStockMaximo,
      @NonNull TextView textViewStockMinimo, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.editTextStockDisponivel = editTextStockDisponivel;
    this.editTextStockMaximo = editTextStockMaximo;
    this.editTextStockMinimo = editTextStockMinimo;
    this.editTextTotal = editTextTotal;
    this.editTextTotalEuros = editTextTotalEuros;
    this.imageView2 = imageView2;
    this.textView71 = textView71;
    this.textViewStockDisponivel = textViewStockDisponivel;
    this.textViewStockMaximo = textViewStockMaximo;
    this.textViewStockMinimo = textViewStockMinimo;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStocksProdutoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStocksProdutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the parent only supplies layout params and attaching
    // is done by the addView below. If attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_stocks_produto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the inflated layout lacks any required id, so a layout edit that removes or
    // renames a view fails here at startup.
    return bind(root);
  }

  @NonNull
  public static ActivityStocksProdutoBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // Resource ids don't always match the field names: app_bar maps to appBar and toolbar_layout
      // to toolbarLayout, while the editText and textView ids keep their exact names.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.editTextStockDisponivel;
      EditText editTextStockDisponivel = ViewBindings.findChildViewById(rootView, id);
      if (editTextStockDisponivel == null) {
        break missingId;
      }

      id = R.id.editTextStockMaximo;
      EditText editTextStockMaximo = ViewBindings.findChildViewById(rootView, id);
      if (editTextStockMaximo == null) {
        break missingId;
      }

      id = R.id.editTextStockMinimo;
      EditText editTextStockMinimo = ViewBindings.findChildViewById(rootView, id);
      if (editTextStockMinimo == null) {
        break missingId;
      }

      id = R.id.editTextTotal;
      EditText editTextTotal = ViewBindings.findChildViewById(rootView, id);
      if (editTextTotal == null) {
        break missingId;
      }

      id = R.id.editTextTotalEuros;
      EditText editTextTotalEuros = ViewBindings.findChildViewById(rootView, id);
      if (editTextTotalEuros == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textView71;
      TextView textView71 = ViewBindings.findChildViewById(rootView, id);
      if (textView71 == null) {
        break missingId;
      }

      id = R.id.textViewStockDisponivel;
      TextView textViewStockDisponivel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStockDisponivel == null) {
        break missingId;
      }

      id = R.id.textViewStockMaximo;
      TextView textViewStockMaximo = ViewBindings.findChildViewById(rootView, id);
      if (textViewStockMaximo == null) {
        break missingId;
      }

      id = R.id.textViewStockMinimo;
      TextView textViewStockMinimo = ViewBindings.findChildViewById(rootView, id);
      if (textViewStockMinimo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when all 13 lookups return non-null. The cast throws ClassCastException if
      // rootView is not a CoordinatorLayout, for example when a child view is passed to bind
      // instead of the layout root.
      return new ActivityStocksProdutoBinding((CoordinatorLayout) rootView, appBar,
          editTextStockDisponivel, editTextStockMaximo, editTextStockMinimo, editTextTotal,
          editTextTotalEuros, imageView2, textView71, textViewStockDisponivel, textViewStockMaximo,
          textViewStockMinimo, toolbar, toolbarLayout);
    }
    // id still holds the value set just before the failed lookup. For example, if
    // editTextStockMinimo is missing, the message ends with that resource's full name in
    // getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
