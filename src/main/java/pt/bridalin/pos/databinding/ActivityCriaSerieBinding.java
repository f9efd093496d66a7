/*
 * Holds typed references to the sixteen views of the activity_cria_serie layout plus its
 * LinearLayout root. inflate inflates the layout, optionally adds it to a parent, and passes the
 * root to bind. bind runs one lookup per view in declaration order, and the instance is built only
 * when every lookup succeeds. Containers such as scrollView and linearLayout33 are found the same
 * way as the inputs, searched below the root rather than below each other. After construction
 * every field is final and non-null, so callers can use them without checks.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

public final class ActivityCriaSerieBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind; getRoot is its only reader.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAtcud;

  @NonNull
  public final CheckBox cbDocMan;

  @NonNull
  public final CheckBox cbIva;

  /**
   * Typed as ConstraintLayout, so the view under R.id.linearLayout33 must be a ConstraintLayout or
   * the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout linearLayout33;

  @NonNull
  public final ListView lvSerie;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout textInputLayout6;

  @NonNull
  public final TextInputLayout textInputLayout7;

  @NonNull
  public final TextInputLayout textInputLayout8;

  @NonNull
  public final TextInputLayout textInputLayout9;

  @NonNull
  public final TextView textView76;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText txtDescri;

  @NonNull
  public final EditText txtFim;

  @NonNull
  public final EditText txtInicio;

  @NonNull
  public final EditText txtSerie;

  private ActivityCriaSerieBinding(@NonNull LinearLayout rootView, @NonNull Button btnAtcud,
      @NonNull CheckBox cbDocMan, @NonNull CheckBox cbIva,
      @NonNull ConstraintLayout linearLayout33, @NonNull ListView lvSerie,
      @NonNull ScrollView scrollView, @NonNull TextInputLayout textInputLayout6,
      @NonNull TextInputLayout textInputLayout7, @NonNull TextInputLayout textInputLayout8,
      @NonNull TextInputLayout textInputLayout9, @NonNull TextView textView76,
      @NonNull Toolbar toolbar, @NonNull EditText txtDescri, @NonNull EditText txtFim,
      @NonNull EditText txtInicio, @NonNull EditText txtSerie) {
    this.rootView = rootView;
    this.btnAtcud = btnAtcud;
    this.cbDocMan = cbDocMan;
    this.cbIva = cbIva;
    this.linearLayout33 = linearLayout33;
    this.lvSerie = lvSerie;
    this.scrollView = scrollView;
    this.textInputLayout6 = textInputLayout6;
    this.textInputLayout7 = textInputLayout7;
    this.textInputLayout8 = textInputLayout8;
    this.textInputLayout9 = textInputLayout9;
    this.textView76 = textView76;
    this.toolbar = toolbar;
    this.txtDescri = txtDescri;
    this.txtFim = txtFim;
    this.txtInicio = txtInicio;
    this.txtSerie = txtSerie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCriaSerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCriaSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens only through addView below, so the root
    // is added at most once and bind always receives the inflated root itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_cria_serie, parent, false);
    if (attachToParent) {
      // With attachToParent true a non-null parent is required, or addView throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCriaSerieBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error below.
    int id;
    // Because checks stop at the first gap, the order of lookups decides which id is reported: if
    // both txt_fim and txt_inicio are absent, id holds R.id.txt_fim when the block exits, and
    // txt_inicio and txt_serie are never searched.
    missingId: {
      id = R.id.btn_atcud;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none matches.
      Button btnAtcud = ViewBindings.findChildViewById(rootView, id);
      if (btnAtcud == null) {
        break missingId;
      }

      id = R.id.cb_doc_man;
      CheckBox cbDocMan = ViewBindings.findChildViewById(rootView, id);
      if (cbDocMan == null) {
        break missingId;
      }

      id = R.id.cb_iva;
      CheckBox cbIva = ViewBindings.findChildViewById(rootView, id);
      if (cbIva == null) {
        break missingId;
      }

      id = R.id.linearLayout33;
      ConstraintLayout linearLayout33 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout33 == null) {
        break missingId;
      }

      id = R.id.lv_serie;
      ListView lvSerie = ViewBindings.findChildViewById(rootView, id);
      if (lvSerie == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textInputLayout6;
      TextInputLayout textInputLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout6 == null) {
        break missingId;
      }

      id = R.id.textInputLayout7;
      TextInputLayout textInputLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout7 == null) {
        break missingId;
      }

      id = R.id.textInputLayout8;
      TextInputLayout textInputLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout8 == null) {
        break missingId;
      }

      id = R.id.textInputLayout9;
      TextInputLayout textInputLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout9 == null) {
        break missingId;
      }

      id = R.id.textView76;
      TextView textView76 = ViewBindings.findChildViewById(rootView, id);
      if (textView76 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_descri;
      EditText txtDescri = ViewBindings.findChildViewById(rootView, id);
      if (txtDescri == null) {
        break missingId;
      }

      id = R.id.txt_fim;
      EditText txtFim = ViewBindings.findChildViewById(rootView, id);
      if (txtFim == null) {
        break missingId;
      }

      id = R.id.txt_inicio;
      EditText txtInicio = ViewBindings.findChildViewById(rootView, id);
      if (txtInicio == null) {
        break missingId;
      }

      id = R.id.txt_serie;
      EditText txtSerie = ViewBindings.findChildViewById(rootView, id);
      if (txtSerie == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityCriaSerieBinding((LinearLayout) rootView, btnAtcud, cbDocMan, cbIva,
          linearLayout33, lvSerie, scrollView, textInputLayout6, textInputLayout7, textInputLayout8,
          textInputLayout9, textView76, toolbar, txtDescri, txtFim, txtInicio, txtSerie);
    }
    // Runs only after a break; id still holds the last id assigned, which is the one that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
