/*
 * Binds the activity_cria_motivo layout: inflate() builds the view, and bind() finds a text view,
 * a toolbar and four TextInputEditText fields by id and stores them with the root LinearLayout in
 * a new instance. bind() is the single route to the private constructor and throws naming the
 * first id it cannot find, so callers never see a binding with a missing field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityCriaMotivoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView99;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText txtCod;

  @NonNull
  public final TextInputEditText txtData;

  @NonNull
  public final TextInputEditText txtId;

  @NonNull
  public final TextInputEditText txtMotivo;

  /**
   * Private and reached only from bind(), after each view has passed its null check.
   */
  private ActivityCriaMotivoBinding(@NonNull LinearLayout rootView, @NonNull TextView textView99,
      @NonNull Toolbar toolbar, @NonNull TextInputEditText txtCod, @NonNull TextInputEditText txtData,
      @NonNull TextInputEditText txtId, @NonNull TextInputEditText txtMotivo) {
    this.rootView = rootView;
    this.textView99 = textView99;
    this.toolbar = toolbar;
    this.txtCod = txtCod;
    this.txtData = txtData;
    this.txtId = txtId;
    this.txtMotivo = txtMotivo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCriaMotivoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCriaMotivoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; attaching, if asked for, happens in the
    // next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cria_motivo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCriaMotivoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A lookup that returns null leaves the labelled block early with id naming that view; only
    // when all six are found does the return inside the block run.
    missingId: {
      id = R.id.textView99;
      TextView textView99 = ViewBindings.findChildViewById(rootView, id);
      if (textView99 == null) {
        break missingId;
      }

      // Looked up after textView99, so if both were absent the exception would name textView99.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_cod;
      TextInputEditText txtCod = ViewBindings.findChildViewById(rootView, id);
      if (txtCod == null) {
        break missingId;
      }

      id = R.id.txt_data;
      TextInputEditText txtData = ViewBindings.findChildViewById(rootView, id);
      if (txtData == null) {
        break missingId;
      }

      id = R.id.txt_id;
      TextInputEditText txtId = ViewBindings.findChildViewById(rootView, id);
      if (txtId == null) {
        break missingId;
      }

      id = R.id.txt_motivo;
      TextInputEditText txtMotivo = ViewBindings.findChildViewById(rootView, id);
      if (txtMotivo == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout throws a
      // ClassCastException here after all lookups succeed.
      return new ActivityCriaMotivoBinding((LinearLayout) rootView, textView99, toolbar, txtCod,
          txtData, txtId, txtMotivo);
    }
    // Turns the failing numeric id into its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
