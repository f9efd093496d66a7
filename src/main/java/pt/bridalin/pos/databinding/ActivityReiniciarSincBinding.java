/*
 * Wraps the view tree of R.layout.activity_reiniciar_sinc in a holder with typed references to its
 * root, two ListViews and a Toolbar. inflate builds the tree and passes its root to bind. bind
 * resolves the three ids in order and either returns the holder or throws, naming the first id the
 * layout lacks.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityReiniciarSincBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 /**
  * listViewExportar and listViewImportar share a type, so only their ids keep them apart; swapping
  * constructor arguments would compile and mix them up.
  */
 @NonNull
 public final ListView listViewExportar;

 @NonNull
 public final ListView listViewImportar;

 @NonNull
 public final Toolbar toolbar;

 private ActivityReiniciarSincBinding(@NonNull LinearLayout rootView,
     @NonNull ListView listViewExportar, @NonNull ListView listViewImportar,
     @NonNull Toolbar toolbar) {
   this.rootView = rootView;
   this.listViewExportar = listViewExportar;
   this.listViewImportar = listViewImportar;
   this.toolbar = toolbar;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivityReiniciarSincBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivityReiniciarSincBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflated unattached so that root is the new view rather than parent; attachToParent true then
   // needs a non-null parent.
   View root = inflater.inflate(R.layout.activity_reiniciar_sinc, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivityReiniciarSincBinding bind(@NonNull View rootView) {
   int id;
   // Each id is stored before its lookup, so after a break id points at the missing view; if both
   // lists are absent, listViewExportar is reported.
   missingId: {
     id = R.id.listViewExportar;
     ListView listViewExportar = ViewBindings.findChildViewById(rootView, id);
     if (listViewExportar == null) {
       break missingId;
     }

     id = R.id.listViewImportar;
     ListView listViewImportar = ViewBindings.findChildViewById(rootView, id);
     if (listViewImportar == null) {
       break missingId;
     }

     id = R.id.toolbar;
     Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
     if (toolbar == null) {
       break missingId;
     }

     // The root must be a LinearLayout or this cast throws ClassCastException.
     return new ActivityReiniciarSincBinding((LinearLayout) rootView, listViewExportar,
         listViewImportar, toolbar);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
