/*
 * Binds the activity_cria_outras_moradas layout, whose root LinearLayout also serves as the main
 * field. inflate() creates the view and hands it to bind(), which casts the root, looks up five
 * TextInputEditText fields by id in a fixed order and passes all of them to the private
 * constructor. A missing id stops bind() with an exception naming it, so an instance always holds
 * every view.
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

import pt.bridalin.pos.R;

public final class ActivityCriaOutrasMoradasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, since bind() fills both from the one root view; changes made
   * through either reference affect the same layout.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextInputEditText txtCp;

  @NonNull
  public final TextInputEditText txtLocali;

  @NonNull
  public final TextInputEditText txtMorada;

  @NonNull
  public final TextInputEditText txtObservacoes;

  @NonNull
  public final TextInputEditText txtPais;

  /**
   * Only bind() calls this, with main and rootView referring to the same object.
   */
  private ActivityCriaOutrasMoradasBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout main, @NonNull TextInputEditText txtCp, @NonNull TextInputEditText txtLocali,
      @NonNull TextInputEditText txtMorada, @NonNull TextInputEditText txtObservacoes,
      @NonNull TextInputEditText txtPais) {
    this.rootView = rootView;
    this.main = main;
    this.txtCp = txtCp;
    this.txtLocali = txtLocali;
    this.txtMorada = txtMorada;
    this.txtObservacoes = txtObservacoes;
    this.txtPais = txtPais;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCriaOutrasMoradasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCriaOutrasMoradasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides LayoutParams; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_cria_outras_moradas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCriaOutrasMoradasBinding bind(@NonNull View rootView) {
    // The root layout itself is the "main" view.
    LinearLayout main = (LinearLayout) rootView;

    // Stops at the first missing view and reports its resource name.
    int id;
    // The root cast above runs before any lookup, so a non-LinearLayout root throws a
    // ClassCastException even when all children exist; a missing child exits this block with id
    // naming it.
    missingId: {
      // Checked first, so a layout missing both txt_cp and txt_pais reports txt_cp.
      id = R.id.txt_cp;
      TextInputEditText txtCp = ViewBindings.findChildViewById(rootView, id);
      if (txtCp == null) {
        break missingId;
      }

      id = R.id.txt_locali;
      TextInputEditText txtLocali = ViewBindings.findChildViewById(rootView, id);
      if (txtLocali == null) {
        break missingId;
      }

      id = R.id.txt_morada;
      TextInputEditText txtMorada = ViewBindings.findChildViewById(rootView, id);
      if (txtMorada == null) {
        break missingId;
      }

      id = R.id.txt_observacoes;
      TextInputEditText txtObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (txtObservacoes == null) {
        break missingId;
      }

      id = R.id.txt_pais;
      TextInputEditText txtPais = ViewBindings.findChildViewById(rootView, id);
      if (txtPais == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside main, giving the constructor the same root
      // object twice.
      return new ActivityCriaOutrasMoradasBinding((LinearLayout) rootView, main, txtCp, txtLocali,
          txtMorada, txtObservacoes, txtPais);
    }
    // Reached only after a break; id holds the lookup that returned null, shown by its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
