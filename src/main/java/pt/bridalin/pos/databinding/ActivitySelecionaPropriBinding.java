/*
 * Wraps the view tree of R.layout.activity_seleciona_propri in a holder with typed references to
 * its root and one required ListView. inflate builds the tree and passes its root to bind, which
 * either returns the holder or throws when the list id is absent.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivitySelecionaPropriBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final ListView list;

 private ActivitySelecionaPropriBinding(@NonNull LinearLayout rootView, @NonNull ListView list) {
   this.rootView = rootView;
   this.list = list;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivitySelecionaPropriBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivitySelecionaPropriBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // attachToRoot false keeps root as the inflated view; attachToParent true then adds it to
   // parent, which must be non-null.
   View root = inflater.inflate(R.layout.activity_seleciona_propri, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivitySelecionaPropriBinding bind(@NonNull View rootView) {
   int id;
   // With one lookup, the only possible break means R.id.list was not found among the root's child
   // views, so the message always names list.
   missingId: {
     id = R.id.list;
     ListView list = ViewBindings.findChildViewById(rootView, id);
     if (list == null) {
       break missingId;
     }

     // The cast requires the layout's root to be a LinearLayout; a different root throws
     // ClassCastException after the list was found.
     return new ActivitySelecionaPropriBinding((LinearLayout) rootView, list);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
