/*
 * Binds the activity_copias_db layout to typed fields: the view is inflated, bind() looks up
 * twelve children by id (eight buttons, three text views and a toolbar), and the private
 * constructor stores them with the root LinearLayout. The inflate overloads both end in bind(),
 * which is the only place an instance is built, so every field is non-null once an instance
 * exists. getRoot() hands back the inflated root for the host to display, and a layout lacking any
 * of the ids makes bind() throw instead of returning a partly filled binding.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityCopiasDbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCopiaDrive;

  @NonNull
  public final Button btnCopiaDrop;

  @NonNull
  public final Button btnCopiaInt;

  @NonNull
  public final Button btnEnviarCopia;

  @NonNull
  public final Button btnExportaBd;

  @NonNull
  public final Button btnResDrive;

  @NonNull
  public final Button btnResDrop;

  @NonNull
  public final Button btnResInt;

  @NonNull
  public final TextView textView72;

  @NonNull
  public final TextView textView73;

  @NonNull
  public final TextView textView74;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind(), which has already checked each argument for null.
   */
  private ActivityCopiasDbBinding(@NonNull LinearLayout rootView, @NonNull Button btnCopiaDrive,
      @NonNull Button btnCopiaDrop, @NonNull Button btnCopiaInt, @NonNull Button btnEnviarCopia,
      @NonNull Button btnExportaBd, @NonNull Button btnResDrive, @NonNull Button btnResDrop,
      @NonNull Button btnResInt, @NonNull TextView textView72, @NonNull TextView textView73,
      @NonNull TextView textView74, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCopiaDrive = btnCopiaDrive;
    this.btnCopiaDrop = btnCopiaDrop;
    this.btnCopiaInt = btnCopiaInt;
    this.btnEnviarCopia = btnEnviarCopia;
    this.btnExportaBd = btnExportaBd;
    this.btnResDrive = btnResDrive;
    this.btnResDrop = btnResDrop;
    this.btnResInt = btnResInt;
    this.textView72 = textView72;
    this.textView73 = textView73;
    this.textView74 = textView74;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCopiasDbBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root view gets no LayoutParams generated by a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCopiasDbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams; attach is always false here and the
    // attaching is done by hand below, so calling with attachToParent true and a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_copias_db, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCopiasDbBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the lookup that
    // failed; full success returns from inside, so the lines after the block run only on failure.
    missingId: {
      // Lookups run in this fixed order, so if both btn_copia_drive and toolbar were absent, the
      // error would name btn_copia_drive.
      id = R.id.btn_copia_drive;
      Button btnCopiaDrive = ViewBindings.findChildViewById(rootView, id);
      if (btnCopiaDrive == null) {
        break missingId;
      }

      id = R.id.btn_copia_drop;
      Button btnCopiaDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCopiaDrop == null) {
        break missingId;
      }

      id = R.id.btn_copia_int;
      Button btnCopiaInt = ViewBindings.findChildViewById(rootView, id);
      if (btnCopiaInt == null) {
        break missingId;
      }

      id = R.id.btn_enviar_copia;
      Button btnEnviarCopia = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarCopia == null) {
        break missingId;
      }

      id = R.id.btn_exporta_bd;
      Button btnExportaBd = ViewBindings.findChildViewById(rootView, id);
      if (btnExportaBd == null) {
        break missingId;
      }

      id = R.id.btn_res_drive;
      Button btnResDrive = ViewBindings.findChildViewById(rootView, id);
      if (btnResDrive == null) {
        break missingId;
      }

      id = R.id.btn_res_drop;
      Button btnResDrop = ViewBindings.findChildViewById(rootView, id);
      if (btnResDrop == null) {
        break missingId;
      }

      id = R.id.btn_res_int;
      Button btnResInt = ViewBindings.findChildViewById(rootView, id);
      if (btnResInt == null) {
        break missingId;
      }

      id = R.id.textView72;
      TextView textView72 = ViewBindings.findChildViewById(rootView, id);
      if (textView72 == null) {
        break missingId;
      }

      id = R.id.textView73;
      TextView textView73 = ViewBindings.findChildViewById(rootView, id);
      if (textView73 == null) {
        break missingId;
      }

      id = R.id.textView74;
      TextView textView74 = ViewBindings.findChildViewById(rootView, id);
      if (textView74 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCopiasDbBinding((LinearLayout) rootView, btnCopiaDrive, btnCopiaDrop,
          btnCopiaInt, btnEnviarCopia, btnExportaBd, btnResDrive, btnResDrop, btnResInt, textView72,
          textView73, textView74, toolbar);
    }
    // getResourceName yields the full name in the form package:id/entry, which makes the message
    // point straight at the missing layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
