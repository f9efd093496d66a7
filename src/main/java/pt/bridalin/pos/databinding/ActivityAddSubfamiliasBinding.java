/*
 * Binds a LinearLayout-rooted form to final typed fields: two buttons, a spinner, a toolbar, a
 * TextInputLayout and four text inputs. The two inflate overloads build the layout and delegate to
 * bind. bind resolves the nine children by id one after another and returns a holder only if every
 * one is present. The first id not found ends the search, and bind then throws a
 * NullPointerException carrying that id's resource name.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

public final class ActivityAddSubfamiliasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityUserInput;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final EditText editTextCodigo;

  @NonNull
  public final Spinner spinnerFam;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputLayout tvCodigo;

  @NonNull
  public final TextInputEditText txtCodigo;

  @NonNull
  public final EditText txtID;

  @NonNull
  public final EditText txtNomeSubFamilia;

  private ActivityAddSubfamiliasBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityUserInput, @NonNull Button btnCancel, @NonNull Button btnCreate,
      @NonNull EditText editTextCodigo, @NonNull Spinner spinnerFam, @NonNull Toolbar toolbar,
      @NonNull TextInputLayout tvCodigo, @NonNull TextInputEditText txtCodigo,
      @NonNull EditText txtID, @NonNull EditText txtNomeSubFamilia) {
    this.rootView = rootView;
    this.activityUserInput = activityUserInput;
    this.btnCancel = btnCancel;
    this.btnCreate = btnCreate;
    this.editTextCodigo = editTextCodigo;
    this.spinnerFam = spinnerFam;
    this.toolbar = toolbar;
    this.tvCodigo = tvCodigo;
    this.txtCodigo = txtCodigo;
    this.txtID = txtID;
    this.txtNomeSubFamilia = txtNomeSubFamilia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSubfamiliasBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so no layout params from a parent are applied to the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddSubfamiliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, so the returned view is this layout's
    // root; when attachToParent is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.activity_add_subfamilias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddSubfamiliasBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the shared error below with its id.
    int id;
    missingId: {
      // The root doubles as activityUserInput; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout activityUserInput = (LinearLayout) rootView;

      id = R.id.btnCancel;
      // findChildViewById searches below the root, so each view may sit at any depth under it.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.editTextCodigo;
      EditText editTextCodigo = ViewBindings.findChildViewById(rootView, id);
      if (editTextCodigo == null) {
        break missingId;
      }

      id = R.id.spinnerFam;
      Spinner spinnerFam = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFam == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // tvCodigo, a TextInputLayout, and txtCodigo, a TextInputEditText, are resolved by separate
      // ids, so either can be missing on its own.
      id = R.id.tv_codigo;
      TextInputLayout tvCodigo = ViewBindings.findChildViewById(rootView, id);
      if (tvCodigo == null) {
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

      id = R.id.txtNomeSubFamilia;
      EditText txtNomeSubFamilia = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeSubFamilia == null) {
        break missingId;
      }

      return new ActivityAddSubfamiliasBinding((LinearLayout) rootView, activityUserInput,
          btnCancel, btnCreate, editTextCodigo, spinnerFam, toolbar, tvCodigo, txtCodigo, txtID,
          txtNomeSubFamilia);
    }
    // Example: if the layout lacks the spinner, the lookups for btnCancel, btnCreate and
    // editTextCodigo succeed, id is left at R.id.spinnerFam, and the message names spinnerFam.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
