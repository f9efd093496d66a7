/*
 * Wraps the view tree of R.layout.activity_recibos in a holder with typed references to its root
 * and ten required child views, including an ExpandableListView, a RecyclerView, two spinners and
 * two text inputs. inflate builds the tree and passes its root to bind. bind checks each id in a
 * fixed order, stopping at the first one the layout lacks. The holder's fields are final, so one
 * instance stays tied to the view tree it was built from.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityRecibosBinding implements ViewBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final Button btnDel;

 @NonNull
 public final ExpandableListView lvListagemRecibos;

 /**
  * The name starts with lv, but the field is a RecyclerView, not a ListView; the
  * ExpandableListView is lvListagemRecibos.
  */
 @NonNull
 public final RecyclerView lvRecibos;

 @NonNull
 public final Spinner spListagem;

 @NonNull
 public final Spinner spTipoListagem;

 @NonNull
 public final Toolbar toolbar;

 @NonNull
 public final TextView tvListagem;

 /**
  * Declared as EditText despite the tv prefix, so its text can be edited through this reference.
  */
 @NonNull
 public final EditText tvNome;

 @NonNull
 public final TextInputEditText txtAte;

 @NonNull
 public final TextInputEditText txtDe;

 private ActivityRecibosBinding(@NonNull LinearLayout rootView, @NonNull Button btnDel,
     @NonNull ExpandableListView lvListagemRecibos, @NonNull RecyclerView lvRecibos,
     @NonNull Spinner spListagem, @NonNull Spinner spTipoListagem, @NonNull Toolbar toolbar,
     @NonNull TextView tvListagem, @NonNull EditText tvNome, @NonNull TextInputEditText txtAte,
     @NonNull TextInputEditText txtDe) {
   this.rootView = rootView;
   this.btnDel = btnDel;
   this.lvListagemRecibos = lvListagemRecibos;
   this.lvRecibos = lvRecibos;
   this.spListagem = spListagem;
   this.spTipoListagem = spTipoListagem;
   this.toolbar = toolbar;
   this.tvListagem = tvListagem;
   this.tvNome = tvNome;
   this.txtAte = txtAte;
   this.txtDe = txtDe;
 }

 @Override
 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static ActivityRecibosBinding inflate(@NonNull LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 @NonNull
 public static ActivityRecibosBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Passing parent with attachToRoot false keeps parent's layout params on the root while still
   // returning the root itself; the root is added by hand only when asked, which needs a non-null
   // parent.
   View root = inflater.inflate(R.layout.activity_recibos, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static ActivityRecibosBinding bind(@NonNull View rootView) {
   int id;
   // The lookups run in the declared order, btn_del through txt_de; with ten checks, only the
   // earliest missing id is reported, e.g. if tv_nome and txt_de are both absent, the message
   // names tv_nome.
   missingId: {
     id = R.id.btn_del;
     Button btnDel = ViewBindings.findChildViewById(rootView, id);
     if (btnDel == null) {
       break missingId;
     }

     id = R.id.lv_listagem_recibos;
     ExpandableListView lvListagemRecibos = ViewBindings.findChildViewById(rootView, id);
     if (lvListagemRecibos == null) {
       break missingId;
     }

     id = R.id.lv_recibos;
     RecyclerView lvRecibos = ViewBindings.findChildViewById(rootView, id);
     if (lvRecibos == null) {
       break missingId;
     }

     id = R.id.sp_listagem;
     Spinner spListagem = ViewBindings.findChildViewById(rootView, id);
     if (spListagem == null) {
       break missingId;
     }

     id = R.id.sp_tipo_listagem;
     Spinner spTipoListagem = ViewBindings.findChildViewById(rootView, id);
     if (spTipoListagem == null) {
       break missingId;
     }

     id = R.id.toolbar;
     Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
     if (toolbar == null) {
       break missingId;
     }

     id = R.id.tv_listagem;
     TextView tvListagem = ViewBindings.findChildViewById(rootView, id);
     if (tvListagem == null) {
       break missingId;
     }

     id = R.id.tv_nome;
     EditText tvNome = ViewBindings.findChildViewById(rootView, id);
     if (tvNome == null) {
       break missingId;
     }

     id = R.id.txt_ate;
     TextInputEditText txtAte = ViewBindings.findChildViewById(rootView, id);
     if (txtAte == null) {
       break missingId;
     }

     id = R.id.txt_de;
     TextInputEditText txtDe = ViewBindings.findChildViewById(rootView, id);
     if (txtDe == null) {
       break missingId;
     }

     // Constructor arguments follow the field order; txtAte comes before txtDe here, the reverse
     // of many date-range layouts, so swapping them would still compile but bind the wrong views.
     return new ActivityRecibosBinding((LinearLayout) rootView, btnDel, lvListagemRecibos,
         lvRecibos, spListagem, spTipoListagem, toolbar, tvListagem, tvNome, txtAte, txtDe);
   }
   // id is the first failed lookup; getResourceName gives its readable name for the exception
   // text.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
