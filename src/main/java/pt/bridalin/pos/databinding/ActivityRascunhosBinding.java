/*
 * Wraps the view tree of R.layout.activity_rascunhos in a holder with typed references to its root
 * and four required child views: a button, a list, a toolbar and a text field. inflate builds the
 * tree and passes its root to bind. bind resolves each id in turn and either returns the filled
 * holder or throws on the first id the layout lacks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityRascunhosBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final Button btnSearch;

 @NonNull
 public final RecyclerView rvDocs;

 @NonNull
 public final Toolbar toolbar;

 @NonNull
 public final EditText txtProcurar;

 private ActivityRascunhosBinding(@NonNull LinearLayout rootView, @NonNull Button btnSearch,
     @NonNull RecyclerView rvDocs, @NonNull Toolbar toolbar, @NonNull EditText txtProcurar) {
   this.rootView = rootView;
   this.btnSearch = btnSearch;
   this.rvDocs = rvDocs;
   this.toolbar = toolbar;
   this.txtProcurar = txtProcurar;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivityRascunhosBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivityRascunhosBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The root is inflated unattached so the returned View is the new root, not parent; a true
   // attachToParent then needs a non-null parent for addView.
   View root = inflater.inflate(R.layout.activity_rascunhos, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivityRascunhosBinding bind(@NonNull View rootView) {
   int id;
   // A labelled block replaces nested ifs: any null lookup breaks straight to the error path with
   // id still set to the view that was not found.
   missingId: {
     id = R.id.btnSearch;
     Button btnSearch = ViewBindings.findChildViewById(rootView, id);
     if (btnSearch == null) {
       break missingId;
     }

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

     id = R.id.txt_procurar;
     EditText txtProcurar = ViewBindings.findChildViewById(rootView, id);
     if (txtProcurar == null) {
       break missingId;
     }

     // The root must be a LinearLayout for this cast; every child field is known non-null here,
     // which keeps the @NonNull promise on the fields.
     return new ActivityRascunhosBinding((LinearLayout) rootView, btnSearch, rvDocs, toolbar,
         txtProcurar);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
