/*
 * Binds a popup layout made of a LinearLayout root holding five numbered TextInputLayout and
 * TextInputEditText pairs to typed fields, so callers reach the views without repeated id lookups.
 * Callers either call inflate, which builds the view tree and passes it to bind, or call bind on a
 * view tree they already hold. bind looks up all ten children by id and builds the object only if
 * every one is found; otherwise it throws, naming the first id that was missing.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

public final class PopupDescritivoProdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each tiDescritivoN field is bound to R.id.ti_descritivo_N and each txtDescritivoN field to
   * R.id.txt_descritivo_N, with N running from 1 to 5.
   */
  @NonNull
  public final TextInputLayout tiDescritivo1;

  @NonNull
  public final TextInputLayout tiDescritivo2;

  @NonNull
  public final TextInputLayout tiDescritivo3;

  @NonNull
  public final TextInputLayout tiDescritivo4;

  @NonNull
  public final TextInputLayout tiDescritivo5;

  @NonNull
  public final TextInputEditText txtDescritivo1;

  @NonNull
  public final TextInputEditText txtDescritivo2;

  @NonNull
  public final TextInputEditText txtDescritivo3;

  @NonNull
  public final TextInputEditText txtDescritivo4;

  @NonNull
  public final TextInputEditText txtDescritivo5;

  /**
   * Private, so bind is the only way to create an instance, and bind only reaches this call once
   * all ten lookups have returned non-null views.
   */
  private PopupDescritivoProdBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout tiDescritivo1, @NonNull TextInputLayout tiDescritivo2,
      @NonNull TextInputLayout tiDescritivo3, @NonNull TextInputLayout tiDescritivo4,
      @NonNull TextInputLayout tiDescritivo5, @NonNull TextInputEditText txtDescritivo1,
      @NonNull TextInputEditText txtDescritivo2, @NonNull TextInputEditText txtDescritivo3,
      @NonNull TextInputEditText txtDescritivo4, @NonNull TextInputEditText txtDescritivo5) {
    this.rootView = rootView;
    this.tiDescritivo1 = tiDescritivo1;
    this.tiDescritivo2 = tiDescritivo2;
    this.tiDescritivo3 = tiDescritivo3;
    this.tiDescritivo4 = tiDescritivo4;
    this.tiDescritivo5 = tiDescritivo5;
    this.txtDescritivo1 = txtDescritivo1;
    this.txtDescritivo2 = txtDescritivo2;
    this.txtDescritivo3 = txtDescritivo3;
    this.txtDescritivo4 = txtDescritivo4;
    this.txtDescritivo5 = txtDescritivo5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDescritivoProdBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDescritivoProdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below; parent is still
    // passed so the inflater can build the root's layout params for that parent type.
    View root = inflater.inflate(R.layout.popup_descritivo_prod, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDescritivoProdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before the lookup, so a break leaves id naming exactly the
    // view that failed; the lookups stop at the first miss.
    missingId: {
      id = R.id.ti_descritivo_1;
      TextInputLayout tiDescritivo1 = ViewBindings.findChildViewById(rootView, id);
      if (tiDescritivo1 == null) {
        break missingId;
      }

      id = R.id.ti_descritivo_2;
      TextInputLayout tiDescritivo2 = ViewBindings.findChildViewById(rootView, id);
      if (tiDescritivo2 == null) {
        break missingId;
      }

      id = R.id.ti_descritivo_3;
      TextInputLayout tiDescritivo3 = ViewBindings.findChildViewById(rootView, id);
      if (tiDescritivo3 == null) {
        break missingId;
      }

      id = R.id.ti_descritivo_4;
      TextInputLayout tiDescritivo4 = ViewBindings.findChildViewById(rootView, id);
      if (tiDescritivo4 == null) {
        break missingId;
      }

      id = R.id.ti_descritivo_5;
      TextInputLayout tiDescritivo5 = ViewBindings.findChildViewById(rootView, id);
      if (tiDescritivo5 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_1;
      TextInputEditText txtDescritivo1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo1 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_2;
      TextInputEditText txtDescritivo2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo2 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_3;
      TextInputEditText txtDescritivo3 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo3 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_4;
      TextInputEditText txtDescritivo4 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo4 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_5;
      TextInputEditText txtDescritivo5 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo5 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException even when every
      // child view was found.
      return new PopupDescritivoProdBinding((LinearLayout) rootView, tiDescritivo1, tiDescritivo2,
          tiDescritivo3, tiDescritivo4, tiDescritivo5, txtDescritivo1, txtDescritivo2,
          txtDescritivo3, txtDescritivo4, txtDescritivo5);
    }
    // getResourceName turns the int id into a readable name, e.g. a missing txt_descritivo_4
    // yields a message ending in "id/txt_descritivo_4".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
