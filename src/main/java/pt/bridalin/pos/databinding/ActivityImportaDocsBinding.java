/*
 * Gives typed access to the views of the activity_importa_docs layout. inflate creates the tree
 * and hands it to bind, which resolves seven children in a fixed order. bind throws at the first
 * id it cannot find and otherwise builds the object through the private constructor. getRoot
 * returns the LinearLayout at the top, and all the public fields point into that one tree.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityImportaDocsBinding implements ViewBinding {
  /**
   * Top of the tree; the cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdicionaLinhas;

  @NonNull
  public final Button btnNovoDoc;

  @NonNull
  public final Spinner spDocs;

  @NonNull
  public final TextView textView121;

  @NonNull
  public final TextView textView123;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText txtDoc;

  private ActivityImportaDocsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAdicionaLinhas, @NonNull Button btnNovoDoc, @NonNull Spinner spDocs,
      @NonNull TextView textView121, @NonNull TextView textView123, @NonNull Toolbar toolbar,
      @NonNull EditText txtDoc) {
    this.rootView = rootView;
    this.btnAdicionaLinhas = btnAdicionaLinhas;
    this.btnNovoDoc = btnNovoDoc;
    this.spDocs = spDocs;
    this.textView121 = textView121;
    this.textView123 = textView123;
    this.toolbar = toolbar;
    this.txtDoc = txtDoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImportaDocsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImportaDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters; passing false means the addView below does any
    // attaching, so a null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_importa_docs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImportaDocsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before it runs, so a break leaves id naming the first absent view.
    // For example, if sp_docs is missing, the two buttons resolve, the break follows, and the
    // message names sp_docs.
    missingId: {
      id = R.id.btn_adiciona_linhas;
      Button btnAdicionaLinhas = ViewBindings.findChildViewById(rootView, id);
      if (btnAdicionaLinhas == null) {
        break missingId;
      }

      id = R.id.btn_novo_doc;
      Button btnNovoDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnNovoDoc == null) {
        break missingId;
      }

      id = R.id.sp_docs;
      Spinner spDocs = ViewBindings.findChildViewById(rootView, id);
      if (spDocs == null) {
        break missingId;
      }

      id = R.id.textView121;
      TextView textView121 = ViewBindings.findChildViewById(rootView, id);
      if (textView121 == null) {
        break missingId;
      }

      id = R.id.textView123;
      TextView textView123 = ViewBindings.findChildViewById(rootView, id);
      if (textView123 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_doc;
      // The assignment casts the found view to EditText, so a view of another class under txt_doc
      // raises ClassCastException instead.
      EditText txtDoc = ViewBindings.findChildViewById(rootView, id);
      if (txtDoc == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed, so no field is ever null.
      return new ActivityImportaDocsBinding((LinearLayout) rootView, btnAdicionaLinhas, btnNovoDoc,
          spDocs, textView121, textView123, toolbar, txtDoc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
