/*
 * Gives typed access to the views of the activity_gerir_espaco layout. Both inflate overloads
 * build the view tree and pass it to bind. bind looks up each required child by id in a fixed
 * order: it throws on the first one it cannot find, or passes them all to the private constructor.
 * The result holds the root ConstraintLayout, returned by getRoot, plus one final field per child,
 * each non-null once bind succeeds.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityGerirEspacoBinding implements ViewBinding {
  /**
   * Top of the inflated tree; the cast in bind needs the layout's root to be a ConstraintLayout,
   * or a ClassCastException follows.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCopiaBd;

  @NonNull
  public final Button btnResetApp;

  @NonNull
  public final Button btnResetBd;

  @NonNull
  public final Button btnResetLicenca;

  @NonNull
  public final TextView textView18;

  private ActivityGerirEspacoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCopiaBd, @NonNull Button btnResetApp, @NonNull Button btnResetBd,
      @NonNull Button btnResetLicenca, @NonNull TextView textView18) {
    this.rootView = rootView;
    this.btnCopiaBd = btnCopiaBd;
    this.btnResetApp = btnResetApp;
    this.btnResetBd = btnResetBd;
    this.btnResetLicenca = btnResetLicenca;
    this.textView18 = textView18;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGerirEspacoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGerirEspacoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters suit that parent type, while false stops
    // the inflater from attaching it. Attaching happens just below instead, so attachToParent true
    // with a null parent fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_gerir_espaco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGerirEspacoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block and skips the constructor. id still holds the id
    // last tried, so it names the missing view: if btn_reset_bd is absent, two lookups pass and
    // the message names btn_reset_bd.
    missingId: {
      id = R.id.btn_copia_bd;
      Button btnCopiaBd = ViewBindings.findChildViewById(rootView, id);
      if (btnCopiaBd == null) {
        break missingId;
      }

      id = R.id.btn_reset_app;
      Button btnResetApp = ViewBindings.findChildViewById(rootView, id);
      if (btnResetApp == null) {
        break missingId;
      }

      id = R.id.btn_reset_bd;
      Button btnResetBd = ViewBindings.findChildViewById(rootView, id);
      if (btnResetBd == null) {
        break missingId;
      }

      id = R.id.btn_reset_licenca;
      Button btnResetLicenca = ViewBindings.findChildViewById(rootView, id);
      if (btnResetLicenca == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      return new ActivityGerirEspacoBinding((ConstraintLayout) rootView, btnCopiaBd, btnResetApp,
          btnResetBd, btnResetLicenca, textView18);
    }
    // Turns the numeric id into its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
