/*
 * Wraps the view tree of R.layout.activity_resumo_vendas_guia, whose root is a ConstraintLayout,
 * in a holder with typed references to seven required child views: a button, an
 * ExpandableListView, four TextViews and a Toolbar. inflate builds the tree and passes its root to
 * bind. bind resolves each id in turn and returns the holder, or throws on the first id the layout
 * lacks.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityResumoVendasGuiaBinding implements ViewBinding {
 /**
  * Typed as ConstraintLayout, so getRoot returns that type; callers need no cast to use constraint
  * APIs on the root.
  */
 @NonNull
 private final ConstraintLayout rootView;

 @NonNull
 public final Button btnVerGuia;

 @NonNull
 public final ExpandableListView lvListProdsGuia;

 /**
  * textView83 and textView89 are required like every other field; the holder cannot be built
  * without them.
  */
 @NonNull
 public final TextView textView83;

 @NonNull
 public final TextView textView89;

 @NonNull
 public final Toolbar toolbar;

 @NonNull
 public final TextView tvTotal;

 @NonNull
 public final TextView tvVendido;

 private ActivityResumoVendasGuiaBinding(@NonNull ConstraintLayout rootView,
     @NonNull Button btnVerGuia, @NonNull ExpandableListView lvListProdsGuia,
     @NonNull TextView textView83, @NonNull TextView textView89, @NonNull Toolbar toolbar,
     @NonNull TextView tvTotal, @NonNull TextView tvVendido) {
   this.rootView = rootView;
   this.btnVerGuia = btnVerGuia;
   this.lvListProdsGuia = lvListProdsGuia;
   this.textView83 = textView83;
   this.textView89 = textView89;
   this.toolbar = toolbar;
   this.tvTotal = tvTotal;
   this.tvVendido = tvVendido;
 }

 @Override
 @NonNull
 public ConstraintLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivityResumoVendasGuiaBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivityResumoVendasGuiaBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // attachToRoot false makes inflate return the new root, not parent; the root is added only when
   // attachToParent is true, which needs a non-null parent.
   View root = inflater.inflate(R.layout.activity_resumo_vendas_guia, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivityResumoVendasGuiaBinding bind(@NonNull View rootView) {
   int id;
   // Lookups run in field order, so if btn_ver_guia is present but lv_list_prods_guia and tv_total
   // are both missing, the message names lv_list_prods_guia.
   missingId: {
     id = R.id.btn_ver_guia;
     Button btnVerGuia = ViewBindings.findChildViewById(rootView, id);
     if (btnVerGuia == null) {
       break missingId;
     }

     id = R.id.lv_list_prods_guia;
     ExpandableListView lvListProdsGuia = ViewBindings.findChildViewById(rootView, id);
     if (lvListProdsGuia == null) {
       break missingId;
     }

     id = R.id.textView83;
     TextView textView83 = ViewBindings.findChildViewById(rootView, id);
     if (textView83 == null) {
       break missingId;
     }

     id = R.id.textView89;
     TextView textView89 = ViewBindings.findChildViewById(rootView, id);
     if (textView89 == null) {
       break missingId;
     }

     id = R.id.toolbar;
     Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
     if (toolbar == null) {
       break missingId;
     }

     id = R.id.tv_total;
     TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
     if (tvTotal == null) {
       break missingId;
     }

     id = R.id.tv_vendido;
     TextView tvVendido = ViewBindings.findChildViewById(rootView, id);
     if (tvVendido == null) {
       break missingId;
     }

     // The cast requires the layout's root to be a ConstraintLayout; a LinearLayout root here
     // would throw ClassCastException even though every child id was found.
     return new ActivityResumoVendasGuiaBinding((ConstraintLayout) rootView, btnVerGuia,
         lvListProdsGuia, textView83, textView89, toolbar, tvTotal, tvVendido);
   }
   // id holds the failed lookup's int; getResourceName maps it to the resource name used in the
   // exception text.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
