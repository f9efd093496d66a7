/*
 * Binds the activity_docs_relacionados layout: a LinearLayout root with a RecyclerView, rvDocs, a
 * toolbar and a Material text input, txtProcura. The inflate methods always delegate to bind. bind
 * resolves the three views in that order and returns a finished binding only if all are found.
 * Otherwise it throws an exception naming the first one missing.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityDocsRelacionadosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list view; its adapter and layout manager are not set here, so whoever uses the binding
   * must supply them.
   */
  @NonNull
  public final RecyclerView rvDocs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText txtProcura;

  /**
   * Private, so every instance passes through the null checks in bind.
   */
  private ActivityDocsRelacionadosBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDocs, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText txtProcura) {
    this.rootView = rootView;
    this.rvDocs = rvDocs;
    this.toolbar = toolbar;
    this.txtProcura = txtProcura;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocsRelacionadosBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached because no parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocsRelacionadosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the inflater the parent only for layout parameters; attaching is done by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_docs_relacionados, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocsRelacionadosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Order of checks is rv_docs, toolbar, txt_procura, and id is set before each; if only
    // txt_procura is absent, id equals R.id.txt_procura after the break.
    missingId: {
      id = R.id.rv_docs;
      RecyclerView rvDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvDocs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_procura;
      TextInputEditText txtProcura = ViewBindings.findChildViewById(rootView, id);
      if (txtProcura == null) {
        break missingId;
      }

      // The root view must be a LinearLayout for this cast.
      return new ActivityDocsRelacionadosBinding((LinearLayout) rootView, rvDocs, toolbar,
          txtProcura);
    }
    // Looks up the resource name of the failing id so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
