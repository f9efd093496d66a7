/*
 * Gives typed access to a LinearLayout-rooted form holding two buttons, a toolbar and five text
 * inputs. Callers either inflate the layout, optionally attaching it to a parent, or pass an
 * existing root to bind. bind resolves each child by id in a fixed sequence and returns a holder
 * only when all eight are found; otherwise it throws naming the first missing id. The fields are
 * final and set once, so the holder reflects the view tree as it was at bind time.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityAddFamiliasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root LinearLayout, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout activityUserInput;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final EditText editTextCodigoFamilia;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText tvIrs;

  @NonNull
  public final TextInputEditText txtCodigo;

  @NonNull
  public final EditText txtID;

  @NonNull
  public final EditText txtNomeFamilia;

  private ActivityAddFamiliasBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityUserInput, @NonNull Button btnCancel, @NonNull Button btnCreate,
      @NonNull EditText editTextCodigoFamilia, @NonNull Toolbar toolbar, @NonNull EditText tvIrs,
      @NonNull TextInputEditText txtCodigo, @NonNull EditText txtID,
      @NonNull EditText txtNomeFamilia) {
    this.rootView = rootView;
    this.activityUserInput = activityUserInput;
    this.btnCancel = btnCancel;
    this.btnCreate = btnCreate;
    this.editTextCodigoFamilia = editTextCodigoFamilia;
    this.toolbar = toolbar;
    this.tvIrs = tvIrs;
    this.txtCodigo = txtCodigo;
    this.txtID = txtID;
    this.txtNomeFamilia = txtNomeFamilia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFamiliasBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached with no parent; the caller must add it to a window or parent before
    // it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFamiliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, since inflate would then return the parent and bind would
    // cast and search the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.activity_add_familias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFamiliasBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // Taken from the root by cast, not by lookup; the root layout must be a LinearLayout or this
      // line throws ClassCastException.
      LinearLayout activityUserInput = (LinearLayout) rootView;

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.editTextCodigoFamilia;
      EditText editTextCodigoFamilia = ViewBindings.findChildViewById(rootView, id);
      if (editTextCodigoFamilia == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The field type is the AndroidX Toolbar, so the view with this id must be that class or a
      // subclass; a framework Toolbar would fail with ClassCastException on assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_irs;
      EditText tvIrs = ViewBindings.findChildViewById(rootView, id);
      if (tvIrs == null) {
        break missingId;
      }

      id = R.id.txt_codigo;
      TextInputEditText txtCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigo == null) {
        break missingId;
      }

      id = R.id.txtID;
      EditText txtID = ViewBindings.findChildViewById(rootView, id);
      if (txtID == null) {
        break missingId;
      }

      id = R.id.txtNomeFamilia;
      EditText txtNomeFamilia = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeFamilia == null) {
        break missingId;
      }

      return new ActivityAddFamiliasBinding((LinearLayout) rootView, activityUserInput, btnCancel,
          btnCreate, editTextCodigoFamilia, toolbar, tvIrs, txtCodigo, txtID, txtNomeFamilia);
    }
    // getResourceName gives the full package:type/entry form, so the message shows the id as the
    // resources name it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
