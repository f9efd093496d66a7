/*
 * Wraps the popup_escolhe_documento layout, exposing its LinearLayout root and eleven CheckBox
 * views as public final fields. inflate builds the tree from the layout resource and passes it to
 * bind. bind looks the checkboxes up one by one and constructs the binding only after all eleven
 * are found. The constructor is private and bind is its only caller, so every field of a returned
 * instance refers to a view in that tree.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupEscolheDocumentoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbEnc;

  @NonNull
  public final CheckBox cbFr;

  @NonNull
  public final CheckBox cbFs;

  @NonNull
  public final CheckBox cbFt;

  @NonNull
  public final CheckBox cbGd;

  @NonNull
  public final CheckBox cbGr;

  @NonNull
  public final CheckBox cbGt;

  @NonNull
  public final CheckBox cbMovAtivos;

  @NonNull
  public final CheckBox cbNc;

  @NonNull
  public final CheckBox cbNd;

  @NonNull
  public final CheckBox cbOrc;

  /**
   * Only bind calls this, after each argument has passed its null check.
   */
  private PopupEscolheDocumentoBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbEnc,
      @NonNull CheckBox cbFr, @NonNull CheckBox cbFs, @NonNull CheckBox cbFt, @NonNull CheckBox cbGd,
      @NonNull CheckBox cbGr, @NonNull CheckBox cbGt, @NonNull CheckBox cbMovAtivos,
      @NonNull CheckBox cbNc, @NonNull CheckBox cbNd, @NonNull CheckBox cbOrc) {
    this.rootView = rootView;
    this.cbEnc = cbEnc;
    this.cbFr = cbFr;
    this.cbFs = cbFs;
    this.cbFt = cbFt;
    this.cbGd = cbGd;
    this.cbGr = cbGr;
    this.cbGt = cbGt;
    this.cbMovAtivos = cbMovAtivos;
    this.cbNc = cbNc;
    this.cbNd = cbNd;
    this.cbOrc = cbOrc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupEscolheDocumentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupEscolheDocumentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attachToParent is true, so the inflater returns the root rather
    // than the parent; attaching happens separately through addView.
    View root = inflater.inflate(R.layout.popup_escolhe_documento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupEscolheDocumentoBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing.
    int id;
    missingId: {
      // Lookup order decides what the error names. If cb_enc is found but cb_fr is not, id is
      // still R.id.cb_fr when the block is left, and the remaining nine lookups never run.
      id = R.id.cb_enc;
      // The result is cast to the variable's type, so a view with this id that is not a CheckBox
      // throws ClassCastException instead of reaching the null check.
      CheckBox cbEnc = ViewBindings.findChildViewById(rootView, id);
      if (cbEnc == null) {
        break missingId;
      }

      id = R.id.cb_fr;
      CheckBox cbFr = ViewBindings.findChildViewById(rootView, id);
      if (cbFr == null) {
        break missingId;
      }

      id = R.id.cb_fs;
      CheckBox cbFs = ViewBindings.findChildViewById(rootView, id);
      if (cbFs == null) {
        break missingId;
      }

      id = R.id.cb_ft;
      CheckBox cbFt = ViewBindings.findChildViewById(rootView, id);
      if (cbFt == null) {
        break missingId;
      }

      id = R.id.cb_gd;
      CheckBox cbGd = ViewBindings.findChildViewById(rootView, id);
      if (cbGd == null) {
        break missingId;
      }

      id = R.id.cb_gr;
      CheckBox cbGr = ViewBindings.findChildViewById(rootView, id);
      if (cbGr == null) {
        break missingId;
      }

      id = R.id.cb_gt;
      CheckBox cbGt = ViewBindings.findChildViewById(rootView, id);
      if (cbGt == null) {
        break missingId;
      }

      id = R.id.cb_mov_ativos;
      CheckBox cbMovAtivos = ViewBindings.findChildViewById(rootView, id);
      if (cbMovAtivos == null) {
        break missingId;
      }

      id = R.id.cb_nc;
      CheckBox cbNc = ViewBindings.findChildViewById(rootView, id);
      if (cbNc == null) {
        break missingId;
      }

      id = R.id.cb_nd;
      CheckBox cbNd = ViewBindings.findChildViewById(rootView, id);
      if (cbNd == null) {
        break missingId;
      }

      id = R.id.cb_orc;
      CheckBox cbOrc = ViewBindings.findChildViewById(rootView, id);
      if (cbOrc == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree's root is not a LinearLayout.
      return new PopupEscolheDocumentoBinding((LinearLayout) rootView, cbEnc, cbFr, cbFs, cbFt,
          cbGd, cbGr, cbGt, cbMovAtivos, cbNc, cbNd, cbOrc);
    }
    // Turns the numeric id into a readable resource name, for example one ending in id/cb_fr, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
