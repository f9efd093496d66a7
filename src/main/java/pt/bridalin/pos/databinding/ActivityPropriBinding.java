/*
 * Wraps the view tree of R.layout.activity_propri in a holder with typed references to its root, a
 * RecyclerView and a Toolbar. inflate builds the tree and passes its root to bind. bind checks the
 * two child views by id and stores the root twice, once as the root and once as linearLayout21.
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

import pt.bridalin.pos.R;

public final class ActivityPropriBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final LinearLayout linearLayout21;

 @NonNull
 public final RecyclerView rvPropri;

 @NonNull
 public final Toolbar toolbar;

 private ActivityPropriBinding(@NonNull LinearLayout rootView,
     @NonNull LinearLayout linearLayout21, @NonNull RecyclerView rvPropri,
     @NonNull Toolbar toolbar) {
   this.rootView = rootView;
   this.linearLayout21 = linearLayout21;
   this.rvPropri = rvPropri;
   this.toolbar = toolbar;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivityPropriBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivityPropriBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // attachToRoot is false so the call returns the inflated root itself; with attachToParent true
   // the root is added afterwards, which needs a non-null parent.
   View root = inflater.inflate(R.layout.activity_propri, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivityPropriBinding bind(@NonNull View rootView) {
   int id;
   // The rv_propri lookup runs first, so if both child ids are missing the exception names
   // rv_propri.
   missingId: {
     // The root layout itself is the linearLayout21 view
     LinearLayout linearLayout21 = (LinearLayout) rootView;

     id = R.id.rv_propri;
     RecyclerView rvPropri = ViewBindings.findChildViewById(rootView, id);
     if (rvPropri == null) {
       break missingId;
     }

     id = R.id.toolbar;
     Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
     if (toolbar == null) {
       break missingId;
     }

     return new ActivityPropriBinding((LinearLayout) rootView, linearLayout21, rvPropri, toolbar);
   }
   // Reached only through a break, when id holds the first lookup that returned null;
   // getResourceName turns that int into its readable resource name for the message.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
