/*
 * Wraps the view tree of R.layout.activity_produtos_proprios in one holder with typed, final
 * references to its root and four required child views. Both inflate overloads build the tree and
 * pass its root to bind, and code holding an already inflated root calls bind directly. So every
 * path ends in bind and fails the same way when the layout lacks a required id.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityProdutosPropriosBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final RecyclerView rvProdutosProprios;

 @NonNull
 public final Switch swInativos;

 @NonNull
 public final Toolbar toolbar;

 @NonNull
 public final TextInputEditText txtPesquisa;

 private ActivityProdutosPropriosBinding(@NonNull LinearLayout rootView,
     @NonNull RecyclerView rvProdutosProprios, @NonNull Switch swInativos,
     @NonNull Toolbar toolbar, @NonNull TextInputEditText txtPesquisa) {
   this.rootView = rootView;
   this.rvProdutosProprios = rvProdutosProprios;
   this.swInativos = swInativos;
   this.toolbar = toolbar;
   this.txtPesquisa = txtPesquisa;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivityProdutosPropriosBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivityProdutosPropriosBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflating with attachToRoot false returns the new root instead of parent, while parent still
   // supplies layout params; the root is then added by hand so bind always receives the inflated
   // view.
   View root = inflater.inflate(R.layout.activity_produtos_proprios, parent, false);
   // parent is nullable in the signature, but when attachToParent is true it must be non-null or
   // addView throws NullPointerException.
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivityProdutosPropriosBinding bind(@NonNull View rootView) {
   int id;
   // Each step stores its id before searching, so a break leaves id naming the first missing view
   // in lookup order; if sw_inativos and toolbar are both absent, the error names sw_inativos.
   missingId: {
     id = R.id.rv_produtos_proprios;
     RecyclerView rvProdutosProprios = ViewBindings.findChildViewById(rootView, id);
     if (rvProdutosProprios == null) {
       break missingId;
     }

     id = R.id.sw_inativos;
     Switch swInativos = ViewBindings.findChildViewById(rootView, id);
     if (swInativos == null) {
       break missingId;
     }

     id = R.id.toolbar;
     Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
     if (toolbar == null) {
       break missingId;
     }

     id = R.id.txt_pesquisa;
     TextInputEditText txtPesquisa = ViewBindings.findChildViewById(rootView, id);
     if (txtPesquisa == null) {
       break missingId;
     }

     // The cast requires the layout's root to be a LinearLayout; any other root type throws
     // ClassCastException here.
     return new ActivityProdutosPropriosBinding((LinearLayout) rootView, rvProdutosProprios,
         swInativos, toolbar, txtPesquisa);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
