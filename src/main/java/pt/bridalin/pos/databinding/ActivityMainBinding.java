/*
 * Binds the activity_main layout to typed fields so callers can reach its views without calling
 * findViewById themselves. inflate parses the layout, and bind looks up each view by id beneath
 * the root and passes every reference to a private constructor; getRoot then returns that root.
 * Four views must be present: the three RecyclerViews and the Toolbar. If one is absent, bind
 * throws a NullPointerException naming the missing id. All other views are stored as found, null
 * included. Each field is final and set once, so a binding never changes after bind returns.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root that bind received, cast to LinearLayout. It is the same object getRoot returns, so
   * the layout's outermost element must be a LinearLayout or bind fails on the cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final Button btnAlterMenu;

  @Nullable
  public final Button btnBotao;

  @Nullable
  public final Button btnClientes;

  @Nullable
  public final Button btnConta;

  @Nullable
  public final Button btnContas;

  @Nullable
  public final Button btnDel;

  @Nullable
  public final Button btnDesc;

  @Nullable
  public final Button btnDescri;

  @Nullable
  public final Button btnDocs;

  @Nullable
  public final Button btnEnviar;

  @Nullable
  public final Button btnFaturaRapida;

  @Nullable
  public final Button btnMais;

  @Nullable
  public final Button btnMenus;

  @Nullable
  public final Button btnPagar;

  @Nullable
  public final Button btnPreco;

  @Nullable
  public final Button btnQt;

  @Nullable
  public final Button btnRecibos;

  @Nullable
  public final Button btnScan;

  @Nullable
  public final Button btnTransfere;

  @Nullable
  public final Button btnTransfereconta;

  @Nullable
  public final CardView cv;

  @Nullable
  public final ImageView imageView3;

  @Nullable
  public final LinearLayout linearLayout19;

  @Nullable
  public final LinearLayout linearLayout3;

  @Nullable
  public final LinearLayout linearLayout7;

  /**
   * Despite its name, this field is typed HorizontalScrollView. Code that treats it as a
   * LinearLayout will not compile.
   */
  @Nullable
  public final HorizontalScrollView linearLayout8;

  @Nullable
  public final LinearLayout linearLayout9;

  /**
   * This field and recyclerViewSubfam, rvProds and toolbar are the only ones bind checks. A
   * binding can only be built once all four were found, so these are never null.
   */
  @NonNull
  public final RecyclerView recyclerViewFam;

  @NonNull
  public final RecyclerView recyclerViewSubfam;

  @NonNull
  public final RecyclerView rvProds;

  @Nullable
  public final Spinner spSerie;

  @Nullable
  public final TextView textView105;

  @Nullable
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @Nullable
  public final TextView txtCaixa;

  @Nullable
  public final TextView txtData;

  @Nullable
  public final TextView txtHora;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @Nullable Button btnAlterMenu,
      @Nullable Button btnBotao, @Nullable Button btnClientes, @Nullable Button btnConta,
      @Nullable Button btnContas, @Nullable Button btnDel, @Nullable Button btnDesc,
      @Nullable Button btnDescri, @Nullable Button btnDocs, @Nullable Button btnEnviar,
      @Nullable Button btnFaturaRapida, @Nullable Button btnMais, @Nullable Button btnMenus,
      @Nullable Button btnPagar, @Nullable Button btnPreco, @Nullable Button btnQt,
      @Nullable Button btnRecibos, @Nullable Button btnScan, @Nullable Button btnTransfere,
      @Nullable Button btnTransfereconta, @Nullable CardView cv, @Nullable ImageView imageView3,
      @Nullable LinearLayout linearLayout19, @Nullable LinearLayout linearLayout3,
      @Nullable LinearLayout linearLayout7, @Nullable HorizontalScrollView linearLayout8,
      @Nullable LinearLayout linearLayout9, @NonNull RecyclerView recyclerViewFam,
      @NonNull RecyclerView recyclerViewSubfam, @NonNull RecyclerView rvProds,
      @Nullable Spinner spSerie, @Nullable TextView textView105, @Nullable TextView textView2,
      @NonNull Toolbar toolbar, @Nullable TextView txtCaixa, @Nullable TextView txtData,
      @Nullable TextView txtHora) {
    this.rootView = rootView;
    this.btnAlterMenu = btnAlterMenu;
    this.btnBotao = btnBotao;
    this.btnClientes = btnClientes;
    this.btnConta = btnConta;
    this.btnContas = btnContas;
    this.btnDel = btnDel;
    this.btnDesc = btnDesc;
    this.btnDescri = btnDescri;
    this.btnDocs = btnDocs;
    this.btnEnviar = btnEnviar;
    this.btnFaturaRapida = btnFaturaRapida;
    this.btnMais = btnMais;
    this.btnMenus = btnMenus;
    this.btnPagar = btnPagar;
    this.btnPreco = btnPreco;
    this.btnQt = btnQt;
    this.btnRecibos = btnRecibos;
    this.btnScan = btnScan;
    this.btnTransfere = btnTransfere;
    this.btnTransfereconta = btnTransfereconta;
    this.cv = cv;
    this.imageView3 = imageView3;
    this.linearLayout19 = linearLayout19;
    this.linearLayout3 = linearLayout3;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.linearLayout9 = linearLayout9;
    this.recyclerViewFam = recyclerViewFam;
    this.recyclerViewSubfam = recyclerViewSubfam;
    this.rvProds = rvProds;
    this.spSerie = spSerie;
    this.textView105 = textView105;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.txtCaixa = txtCaixa;
    this.txtData = txtData;
    this.txtHora = txtHora;
  }

  /**
   * Returns the same view that bind was given. No new view is created here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing no parent and no attach. The root is then inflated without layout parameters
   * from any parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root. The
    // attachToRoot argument stays false because inflating with true returns the parent instead of
    // the layout's root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done by hand after inflation. A caller passing true must supply a non-null
    // parent, because parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only on one produced by inflate
   * above.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may be null.
    int id;
    // id always holds the id of the most recent lookup. When a break leaves this block, id names
    // the view that was missing, and the code after the block reports it.
    missingId: {
      id = R.id.btn_alter_menu;
      // findChildViewById searches the views below rootView, not rootView itself. A view is found
      // only if it sits inside the root.
      Button btnAlterMenu = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_botao;
      Button btnBotao = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_clientes;
      Button btnClientes = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_conta;
      Button btnConta = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_contas;
      Button btnContas = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_del;
      Button btnDel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_desc;
      Button btnDesc = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_descri;
      Button btnDescri = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_docs;
      Button btnDocs = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnEnviar;
      Button btnEnviar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_fatura_rapida;
      Button btnFaturaRapida = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_mais;
      Button btnMais = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_menus;
      Button btnMenus = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_pagar;
      Button btnPagar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_preco;
      Button btnPreco = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_qt;
      Button btnQt = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_recibos;
      Button btnRecibos = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_transfere;
      Button btnTransfere = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btn_transfereconta;
      Button btnTransfereconta = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayout19;
      LinearLayout linearLayout19 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayout8;
      HorizontalScrollView linearLayout8 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);

      // Required views are checked in the order they are looked up, so only the first missing one
      // is reported. For example, if both rv_prods and toolbar are absent, the error names
      // rv_prods, and toolbar is never looked up.
      id = R.id.recycler_view_fam;
      RecyclerView recyclerViewFam = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFam == null) {
        break missingId;
      }

      id = R.id.recycler_view_subfam;
      RecyclerView recyclerViewSubfam = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSubfam == null) {
        break missingId;
      }

      id = R.id.rv_prods;
      RecyclerView rvProds = ViewBindings.findChildViewById(rootView, id);
      if (rvProds == null) {
        break missingId;
      }

      id = R.id.sp_serie;
      Spinner spSerie = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView105;
      TextView textView105 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_caixa;
      TextView txtCaixa = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txt_data;
      TextView txtData = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txt_hora;
      TextView txtHora = ViewBindings.findChildViewById(rootView, id);

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // required view was found.
      return new ActivityMainBinding((LinearLayout) rootView, btnAlterMenu, btnBotao, btnClientes,
          btnConta, btnContas, btnDel, btnDesc, btnDescri, btnDocs, btnEnviar, btnFaturaRapida,
          btnMais, btnMenus, btnPagar, btnPreco, btnQt, btnRecibos, btnScan, btnTransfere,
          btnTransfereconta, cv, imageView3, linearLayout19, linearLayout3, linearLayout7,
          linearLayout8, linearLayout9, recyclerViewFam, recyclerViewSubfam, rvProds, spSerie,
          textView105, textView2, toolbar, txtCaixa, txtData, txtHora);
    }
    // getResourceName turns the numeric id into readable text of the form package:id/entry, for
    // example ending in id/toolbar when the toolbar was missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means bind never hands back a binding with a
    // required view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
