/*
 * Gives typed access to the four text inputs of the activity_detalhes_banco layout, whose root is
 * a LinearLayoutCompat. Inflating always goes through bind, which checks each input in turn and
 * throws naming the first one missing. Three inputs are Material TextInputEditText fields;
 * editTextNib is a MaskedEditText, so code that reads or writes it works with that type's API.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.vicmikhailau.maskededittext.MaskedEditText;

import pt.bridalin.pos.R;

public final class ActivityDetalhesBancoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText editTextConta;

  @NonNull
  public final TextInputEditText editTextDependencia;

  /**
   * Declared as MaskedEditText rather than TextInputEditText, so a layout that declares another
   * class under this id breaks where bind assigns the found view to this type.
   */
  @NonNull
  public final MaskedEditText editTextNib;

  @NonNull
  public final TextInputEditText editTextNome;

  private ActivityDetalhesBancoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText editTextConta, @NonNull TextInputEditText editTextDependencia,
      @NonNull MaskedEditText editTextNib, @NonNull TextInputEditText editTextNome) {
    this.rootView = rootView;
    this.editTextConta = editTextConta;
    this.editTextDependencia = editTextDependencia;
    this.editTextNib = editTextNib;
    this.editTextNome = editTextNome;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetalhesBancoBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives no container: the root stays detached and keeps no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetalhesBancoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; it happens only through addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_detalhes_banco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetalhesBancoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in the order Conta, Dependencia, Nib, Nome, and id is set before each lookup. If,
    // say, only editTextNome is absent, the block exits with id equal to R.id.editTextNome.
    missingId: {
      id = R.id.editTextConta;
      TextInputEditText editTextConta = ViewBindings.findChildViewById(rootView, id);
      if (editTextConta == null) {
        break missingId;
      }

      id = R.id.editTextDependencia;
      TextInputEditText editTextDependencia = ViewBindings.findChildViewById(rootView, id);
      if (editTextDependencia == null) {
        break missingId;
      }

      id = R.id.editTextNib;
      MaskedEditText editTextNib = ViewBindings.findChildViewById(rootView, id);
      if (editTextNib == null) {
        break missingId;
      }

      id = R.id.editTextNome;
      TextInputEditText editTextNome = ViewBindings.findChildViewById(rootView, id);
      if (editTextNome == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayoutCompat; a different root class throws
      // ClassCastException here.
      return new ActivityDetalhesBancoBinding((LinearLayoutCompat) rootView, editTextConta,
          editTextDependencia, editTextNib, editTextNome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
