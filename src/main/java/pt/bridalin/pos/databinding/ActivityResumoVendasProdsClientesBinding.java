/*
 * Wraps the view tree of R.layout.activity_resumo_vendas_prods_clientes in a holder with typed
 * references to its root and nine required child views: two buttons, a NestedScrollView, a
 * RecyclerView, a Toolbar and four TextInputEditTexts. inflate builds the tree and passes its root
 * to bind. bind resolves each id in a fixed order and returns the holder, or throws naming the
 * first id the layout lacks. The fields are final, so the holder stays tied to one view tree.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityResumoVendasProdsClientesBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final Button btnLimpaCliente;

 @NonNull
 public final Button btnLimpaProduto;

 /**
  * nestedScrollView is bound separately from rvListagemProds, so code can reach the scroll
  * container and the list through distinct references.
  */
 @NonNull
 public final NestedScrollView nestedScrollView;

 @NonNull
 public final RecyclerView rvListagemProds;

 @NonNull
 public final Toolbar toolbar;

 /**
  * The four TextInputEditText fields share one type, so only the ids keep them apart; a swapped
  * constructor argument would compile and bind the wrong field.
  */
 @NonNull
 public final TextInputEditText txtAte;

 @NonNull
 public final TextInputEditText txtCliente;

 @NonNull
 public final TextInputEditText txtDe;

 @NonNull
 public final TextInputEditText txtProduto;

 private ActivityResumoVendasProdsClientesBinding(@NonNull LinearLayout rootView,
     @NonNull Button btnLimpaCliente, @NonNull Button btnLimpaProduto,
     @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView rvListagemProds,
     @NonNull Toolbar toolbar, @NonNull TextInputEditText txtAte,
     @NonNull TextInputEditText txtCliente, @NonNull TextInputEditText txtDe,
     @NonNull TextInputEditText txtProduto) {
   this.rootView = rootView;
   this.btnLimpaCliente = btnLimpaCliente;
   this.btnLimpaProduto = btnLimpaProduto;
   this.nestedScrollView = nestedScrollView;
   this.rvListagemProds = rvListagemProds;
   this.toolbar = toolbar;
   this.txtAte = txtAte;
   this.txtCliente = txtCliente;
   this.txtDe = txtDe;
   this.txtProduto = txtProduto;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivityResumoVendasProdsClientesBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivityResumoVendasProdsClientesBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Inflated with attachToRoot false so the returned View is the new root; parent only supplies
   // layout params unless attachToParent is true, in which case parent must be non-null.
   View root = inflater.inflate(R.layout.activity_resumo_vendas_prods_clientes, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivityResumoVendasProdsClientesBinding bind(@NonNull View rootView) {
   int id;
   // The nine lookups run in field order and each sets id first; if txt_cliente and txt_produto
   // are both missing, the exception names txt_cliente because it is checked earlier.
   missingId: {
     id = R.id.btn_limpa_cliente;
     Button btnLimpaCliente = ViewBindings.findChildViewById(rootView, id);
     if (btnLimpaCliente == null) {
       break missingId;
     }

     id = R.id.btn_limpa_produto;
     Button btnLimpaProduto = ViewBindings.findChildViewById(rootView, id);
     if (btnLimpaProduto == null) {
       break missingId;
     }

     // Reaching this lookup means both buttons were found; any break from here on reports a later
     // id.
     id = R.id.nested_scroll_view;
     NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
     if (nestedScrollView == null) {
       break missingId;
     }

     id = R.id.rv_listagem_prods;
     RecyclerView rvListagemProds = ViewBindings.findChildViewById(rootView, id);
     if (rvListagemProds == null) {
       break missingId;
     }

     id = R.id.toolbar;
     Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
     if (toolbar == null) {
       break missingId;
     }

     id = R.id.txt_ate;
     TextInputEditText txtAte = ViewBindings.findChildViewById(rootView, id);
     if (txtAte == null) {
       break missingId;
     }

     id = R.id.txt_cliente;
     TextInputEditText txtCliente = ViewBindings.findChildViewById(rootView, id);
     if (txtCliente == null) {
       break missingId;
     }

     id = R.id.txt_de;
     TextInputEditText txtDe = ViewBindings.findChildViewById(rootView, id);
     if (txtDe == null) {
       break missingId;
     }

     id = R.id.txt_produto;
     TextInputEditText txtProduto = ViewBindings.findChildViewById(rootView, id);
     if (txtProduto == null) {
       break missingId;
     }

     // Argument order must match the private constructor's parameters; txtAte, txtCliente, txtDe
     // and txtProduto all take the same type, so an order mistake would not be caught at compile
     // time.
     return new ActivityResumoVendasProdsClientesBinding((LinearLayout) rootView, btnLimpaCliente,
         btnLimpaProduto, nestedScrollView, rvListagemProds, toolbar, txtAte, txtCliente, txtDe,
         txtProduto);
   }
   // Runs only after a break, with id still holding the lookup that returned null.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
