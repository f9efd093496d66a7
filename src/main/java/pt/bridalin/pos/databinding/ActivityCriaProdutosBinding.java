/*
 * Wraps the view tree of the activity_cria_produtos layout in one object that has a typed,
 * non-null field for each view ID, so callers need no findViewById calls or casts. Callers either
 * inflate the layout through one of the two inflate methods, which build the tree and hand it to
 * bind, or pass an already built tree straight to bind. bind looks up each ID in a fixed order and
 * builds the object only when every view is found. The first absent ID ends the lookups and is
 * reported by name in a NullPointerException. The root view is kept as a LinearLayout and returned
 * by getRoot.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

/**
 * Instances exist only through bind, since the constructor is private, and bind creates one only
 * after every lookup has succeeded. So each public field refers to a view inside the tree under
 * getRoot, and none is null. The references are final, so if the views are replaced or the layout
 * is inflated again, a new binding is needed.
 */
public final class ActivityCriaProdutosBinding implements ViewBinding {
  /**
   * Same object as activityCriaProdutos, because bind passes the root view for both arguments:
   * once as the root and once as the view bound to the root layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by ID; bind fills it by casting the root itself, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout activityCriaProdutos;

  @NonNull
  public final Button btnDelImg;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnSelectImg;

  @NonNull
  public final CheckBox cbImprimePedido;

  @NonNull
  public final CheckBox cbPedevalor1;

  @NonNull
  public final CheckBox cbPedevalor2;

  @NonNull
  public final CheckBox cbPedevalor3;

  @NonNull
  public final CheckBox cbPedevalor4;

  @NonNull
  public final CheckBox cbPedevalor5;

  @NonNull
  public final ImageView icoProd;

  @NonNull
  public final LinearLayout layoutPvpComIva;

  @NonNull
  public final LinearLayout layoutPvpSemIva;

  @NonNull
  public final LinearLayout lvDescritivo1;

  @NonNull
  public final LinearLayout lvDescritivo2;

  @NonNull
  public final LinearLayout lvDescritivo3;

  @NonNull
  public final LinearLayout lvDescritivo4;

  @NonNull
  public final LinearLayout lvDescritivo5;

  @NonNull
  public final LinearLayout lvIva;

  @NonNull
  public final LinearLayout lvPreco;

  @NonNull
  public final CheckBox pedepreco;

  @NonNull
  public final CheckBox pedeqt;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final Spinner spTipo;

  @NonNull
  public final Spinner spinnerIsencao;

  @NonNull
  public final Spinner spinnerTipo;

  @NonNull
  public final Spinner spinnerfamilias;

  @NonNull
  public final Spinner spinneriva;

  @NonNull
  public final Spinner spinnersubfamilias;

  @NonNull
  public final Spinner spinnerunidade;

  @NonNull
  public final Switch swAtivo;

  @NonNull
  public final TextView textView104;

  @NonNull
  public final TextView textView66;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDescritivo;

  @NonNull
  public final EditText txtBotao;

  @NonNull
  public final TextInputLayout txtDescriLayout;

  @NonNull
  public final TextInputEditText txtDescritivo1;

  @NonNull
  public final TextInputEditText txtDescritivo2;

  @NonNull
  public final TextInputEditText txtDescritivo3;

  @NonNull
  public final TextInputEditText txtDescritivo4;

  @NonNull
  public final TextInputEditText txtDescritivo5;

  @NonNull
  public final EditText txtPvp1ComIva;

  @NonNull
  public final EditText txtPvp1SemIva;

  @NonNull
  public final EditText txtPvp2ComIva;

  @NonNull
  public final EditText txtPvp2SemIva;

  @NonNull
  public final EditText txtPvp3ComIva;

  @NonNull
  public final EditText txtPvp3SemIva;

  @NonNull
  public final EditText txtPvp4ComIva;

  @NonNull
  public final EditText txtPvp4SemIva;

  @NonNull
  public final TextView txtTipo;

  @NonNull
  public final EditText txtbarras;

  @NonNull
  public final EditText txtcodigo;

  @NonNull
  public final EditText txtdescri;

  /**
   * Only stores the arguments and checks nothing, so the non-null guarantee of the fields comes
   * from bind, which calls this only after all lookups pass.
   */
  private ActivityCriaProdutosBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityCriaProdutos, @NonNull Button btnDelImg,
      @NonNull Button btnScan, @NonNull Button btnSelectImg, @NonNull CheckBox cbImprimePedido,
      @NonNull CheckBox cbPedevalor1, @NonNull CheckBox cbPedevalor2,
      @NonNull CheckBox cbPedevalor3, @NonNull CheckBox cbPedevalor4,
      @NonNull CheckBox cbPedevalor5, @NonNull ImageView icoProd,
      @NonNull LinearLayout layoutPvpComIva, @NonNull LinearLayout layoutPvpSemIva,
      @NonNull LinearLayout lvDescritivo1, @NonNull LinearLayout lvDescritivo2,
      @NonNull LinearLayout lvDescritivo3, @NonNull LinearLayout lvDescritivo4,
      @NonNull LinearLayout lvDescritivo5, @NonNull LinearLayout lvIva,
      @NonNull LinearLayout lvPreco, @NonNull CheckBox pedepreco, @NonNull CheckBox pedeqt,
      @NonNull ScrollView scrollview, @NonNull Spinner spTipo, @NonNull Spinner spinnerIsencao,
      @NonNull Spinner spinnerTipo, @NonNull Spinner spinnerfamilias, @NonNull Spinner spinneriva,
      @NonNull Spinner spinnersubfamilias, @NonNull Spinner spinnerunidade, @NonNull Switch swAtivo,
      @NonNull TextView textView104, @NonNull TextView textView66, @NonNull TextView textView7,
      @NonNull TextView textView8, @NonNull Toolbar toolbar, @NonNull TextView tvDescritivo,
      @NonNull EditText txtBotao, @NonNull TextInputLayout txtDescriLayout,
      @NonNull TextInputEditText txtDescritivo1, @NonNull TextInputEditText txtDescritivo2,
      @NonNull TextInputEditText txtDescritivo3, @NonNull TextInputEditText txtDescritivo4,
      @NonNull TextInputEditText txtDescritivo5, @NonNull EditText txtPvp1ComIva,
      @NonNull EditText txtPvp1SemIva, @NonNull EditText txtPvp2ComIva,
      @NonNull EditText txtPvp2SemIva, @NonNull EditText txtPvp3ComIva,
      @NonNull EditText txtPvp3SemIva, @NonNull EditText txtPvp4ComIva,
      @NonNull EditText txtPvp4SemIva, @NonNull TextView txtTipo, @NonNull EditText txtbarras,
      @NonNull EditText txtcodigo, @NonNull EditText txtdescri) {
    this.rootView = rootView;
    this.activityCriaProdutos = activityCriaProdutos;
    this.btnDelImg = btnDelImg;
    this.btnScan = btnScan;
    this.btnSelectImg = btnSelectImg;
    this.cbImprimePedido = cbImprimePedido;
    this.cbPedevalor1 = cbPedevalor1;
    this.cbPedevalor2 = cbPedevalor2;
    this.cbPedevalor3 = cbPedevalor3;
    this.cbPedevalor4 = cbPedevalor4;
    this.cbPedevalor5 = cbPedevalor5;
    this.icoProd = icoProd;
    this.layoutPvpComIva = layoutPvpComIva;
    this.layoutPvpSemIva = layoutPvpSemIva;
    this.lvDescritivo1 = lvDescritivo1;
    this.lvDescritivo2 = lvDescritivo2;
    this.lvDescritivo3 = lvDescritivo3;
    this.lvDescritivo4 = lvDescritivo4;
    this.lvDescritivo5 = lvDescritivo5;
    this.lvIva = lvIva;
    this.lvPreco = lvPreco;
    this.pedepreco = pedepreco;
    this.pedeqt = pedeqt;
    this.scrollview = scrollview;
    this.spTipo = spTipo;
    this.spinnerIsencao = spinnerIsencao;
    this.spinnerTipo = spinnerTipo;
    this.spinnerfamilias = spinnerfamilias;
    this.spinneriva = spinneriva;
    this.spinnersubfamilias = spinnersubfamilias;
    this.spinnerunidade = spinnerunidade;
    this.swAtivo = swAtivo;
    this.textView104 = textView104;
    this.textView66 = textView66;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.toolbar = toolbar;
    this.tvDescritivo = tvDescritivo;
    this.txtBotao = txtBotao;
    this.txtDescriLayout = txtDescriLayout;
    this.txtDescritivo1 = txtDescritivo1;
    this.txtDescritivo2 = txtDescritivo2;
    this.txtDescritivo3 = txtDescritivo3;
    this.txtDescritivo4 = txtDescritivo4;
    this.txtDescritivo5 = txtDescritivo5;
    this.txtPvp1ComIva = txtPvp1ComIva;
    this.txtPvp1SemIva = txtPvp1SemIva;
    this.txtPvp2ComIva = txtPvp2ComIva;
    this.txtPvp2SemIva = txtPvp2SemIva;
    this.txtPvp3ComIva = txtPvp3ComIva;
    this.txtPvp3SemIva = txtPvp3SemIva;
    this.txtPvp4ComIva = txtPvp4ComIva;
    this.txtPvp4SemIva = txtPvp4SemIva;
    this.txtTipo = txtTipo;
    this.txtbarras = txtbarras;
    this.txtcodigo = txtcodigo;
    this.txtdescri = txtdescri;
  }

  /**
   * Returns the LinearLayout that bind received. For the inflate methods this is the view just
   * inflated from activity_cria_produtos, never the parent passed to inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCriaProdutosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_width and layout_height attributes are not turned into params until the view is added
    // somewhere, for example with setContentView.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally adds it to parent. When attachToParent is true, parent must
   * not be null, because it is used directly for addView.
   */
  @NonNull
  public static ActivityCriaProdutosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here even when the caller asked for attachment, so inflate
    // returns the new root rather than the parent. The parent is still given so that the root gets
    // LayoutParams suited to that parent's type.
    View root = inflater.inflate(R.layout.activity_cria_produtos, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps the params created above and places the root as the parent's
      // last child.
      parent.addView(root);
    }
    // The fresh tree goes through the same lookups as any view passed to bind, so a layout lacking
    // one of the IDs fails here with the NullPointerException from bind.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a LinearLayout, or the cast on the next line throws a
   * ClassCastException before any lookup runs. It must also contain a view for every ID below. The
   * result is all or nothing: views found before a missing one are dropped and no binding is
   * returned.
   */
  @NonNull
  public static ActivityCriaProdutosBinding bind(@NonNull View rootView) {
    // The root layout itself is the activity_cria_produtos view
    LinearLayout activityCriaProdutos = (LinearLayout) rootView;
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed, for use in the message below.
    int id;
    // Each break missingId leaves this block and skips the return at its end, so control reaches
    // the exception code only when some lookup returned null.
    missingId: {
      // Each step sets id before its lookup, so id always names the view being searched.
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // The generic result is cast to the declared local type at the assignment.
      id = R.id.btn_del_img;
      Button btnDelImg = ViewBindings.findChildViewById(rootView, id);
      if (btnDelImg == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first null. For example, if both btn_scan
      // and sw_ativo are absent, id is left as R.id.btn_scan and only that name is reported;
      // sw_ativo is never searched.
      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btn_select_img;
      Button btnSelectImg = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectImg == null) {
        break missingId;
      }

      id = R.id.cb_imprime_pedido;
      CheckBox cbImprimePedido = ViewBindings.findChildViewById(rootView, id);
      if (cbImprimePedido == null) {
        break missingId;
      }

      id = R.id.cb_pedevalor_1;
      CheckBox cbPedevalor1 = ViewBindings.findChildViewById(rootView, id);
      if (cbPedevalor1 == null) {
        break missingId;
      }

      id = R.id.cb_pedevalor_2;
      CheckBox cbPedevalor2 = ViewBindings.findChildViewById(rootView, id);
      if (cbPedevalor2 == null) {
        break missingId;
      }

      id = R.id.cb_pedevalor_3;
      CheckBox cbPedevalor3 = ViewBindings.findChildViewById(rootView, id);
      if (cbPedevalor3 == null) {
        break missingId;
      }

      id = R.id.cb_pedevalor_4;
      CheckBox cbPedevalor4 = ViewBindings.findChildViewById(rootView, id);
      if (cbPedevalor4 == null) {
        break missingId;
      }

      id = R.id.cb_pedevalor_5;
      CheckBox cbPedevalor5 = ViewBindings.findChildViewById(rootView, id);
      if (cbPedevalor5 == null) {
        break missingId;
      }

      id = R.id.icoProd;
      ImageView icoProd = ViewBindings.findChildViewById(rootView, id);
      if (icoProd == null) {
        break missingId;
      }

      id = R.id.layoutPvpComIva;
      LinearLayout layoutPvpComIva = ViewBindings.findChildViewById(rootView, id);
      if (layoutPvpComIva == null) {
        break missingId;
      }

      id = R.id.layoutPvpSemIva;
      LinearLayout layoutPvpSemIva = ViewBindings.findChildViewById(rootView, id);
      if (layoutPvpSemIva == null) {
        break missingId;
      }

      // The five lv_descritivo containers, and later the five txt_descritivo fields and the four
      // pairs of txtPvp fields, are each checked one by one. Removing any one of them from the
      // layout makes bind fail, even if no caller uses that field.
      id = R.id.lv_descritivo1;
      LinearLayout lvDescritivo1 = ViewBindings.findChildViewById(rootView, id);
      if (lvDescritivo1 == null) {
        break missingId;
      }

      id = R.id.lv_descritivo2;
      LinearLayout lvDescritivo2 = ViewBindings.findChildViewById(rootView, id);
      if (lvDescritivo2 == null) {
        break missingId;
      }

      id = R.id.lv_descritivo3;
      LinearLayout lvDescritivo3 = ViewBindings.findChildViewById(rootView, id);
      if (lvDescritivo3 == null) {
        break missingId;
      }

      id = R.id.lv_descritivo4;
      LinearLayout lvDescritivo4 = ViewBindings.findChildViewById(rootView, id);
      if (lvDescritivo4 == null) {
        break missingId;
      }

      id = R.id.lv_descritivo5;
      LinearLayout lvDescritivo5 = ViewBindings.findChildViewById(rootView, id);
      if (lvDescritivo5 == null) {
        break missingId;
      }

      id = R.id.lv_iva;
      LinearLayout lvIva = ViewBindings.findChildViewById(rootView, id);
      if (lvIva == null) {
        break missingId;
      }

      id = R.id.lv_preco;
      LinearLayout lvPreco = ViewBindings.findChildViewById(rootView, id);
      if (lvPreco == null) {
        break missingId;
      }

      id = R.id.pedepreco;
      CheckBox pedepreco = ViewBindings.findChildViewById(rootView, id);
      if (pedepreco == null) {
        break missingId;
      }

      id = R.id.pedeqt;
      CheckBox pedeqt = ViewBindings.findChildViewById(rootView, id);
      if (pedeqt == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      // sp_tipo and spinner_tipo are separate IDs bound to the separate fields spTipo and
      // spinnerTipo. A layout change to one leaves the other lookup as it is.
      id = R.id.sp_tipo;
      Spinner spTipo = ViewBindings.findChildViewById(rootView, id);
      if (spTipo == null) {
        break missingId;
      }

      id = R.id.spinner_isencao;
      Spinner spinnerIsencao = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIsencao == null) {
        break missingId;
      }

      id = R.id.spinner_tipo;
      Spinner spinnerTipo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipo == null) {
        break missingId;
      }

      id = R.id.spinnerfamilias;
      Spinner spinnerfamilias = ViewBindings.findChildViewById(rootView, id);
      if (spinnerfamilias == null) {
        break missingId;
      }

      id = R.id.spinneriva;
      Spinner spinneriva = ViewBindings.findChildViewById(rootView, id);
      if (spinneriva == null) {
        break missingId;
      }

      id = R.id.spinnersubfamilias;
      Spinner spinnersubfamilias = ViewBindings.findChildViewById(rootView, id);
      if (spinnersubfamilias == null) {
        break missingId;
      }

      id = R.id.spinnerunidade;
      Spinner spinnerunidade = ViewBindings.findChildViewById(rootView, id);
      if (spinnerunidade == null) {
        break missingId;
      }

      // Declared as the platform android.widget.Switch, so the view with ID sw_ativo must be that
      // class or a subclass. A different switch class, such as SwitchCompat, would fail the cast
      // here with a ClassCastException rather than return null.
      id = R.id.sw_ativo;
      Switch swAtivo = ViewBindings.findChildViewById(rootView, id);
      if (swAtivo == null) {
        break missingId;
      }

      id = R.id.textView104;
      TextView textView104 = ViewBindings.findChildViewById(rootView, id);
      if (textView104 == null) {
        break missingId;
      }

      id = R.id.textView66;
      TextView textView66 = ViewBindings.findChildViewById(rootView, id);
      if (textView66 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // The declared type is the AppCompat Toolbar from androidx, so the layout must use that
      // class. A platform android.widget.Toolbar with this ID would fail the cast in bind rather
      // than return null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_descritivo;
      TextView tvDescritivo = ViewBindings.findChildViewById(rootView, id);
      if (tvDescritivo == null) {
        break missingId;
      }

      id = R.id.txt_botao;
      EditText txtBotao = ViewBindings.findChildViewById(rootView, id);
      if (txtBotao == null) {
        break missingId;
      }

      id = R.id.txt_descri_layout;
      // TextInputLayout and TextInputEditText come from the Material Components library. Like
      // every lookup here, each must match the class declared in the layout or be a subclass of
      // it.
      TextInputLayout txtDescriLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriLayout == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_1;
      TextInputEditText txtDescritivo1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo1 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_2;
      TextInputEditText txtDescritivo2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo2 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_3;
      TextInputEditText txtDescritivo3 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo3 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_4;
      TextInputEditText txtDescritivo4 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo4 == null) {
        break missingId;
      }

      id = R.id.txt_descritivo_5;
      TextInputEditText txtDescritivo5 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescritivo5 == null) {
        break missingId;
      }

      id = R.id.txtPvp1ComIva;
      EditText txtPvp1ComIva = ViewBindings.findChildViewById(rootView, id);
      if (txtPvp1ComIva == null) {
        break missingId;
      }

      id = R.id.txtPvp1SemIva;
      EditText txtPvp1SemIva = ViewBindings.findChildViewById(rootView, id);
      if (txtPvp1SemIva == null) {
        break missingId;
      }

      id = R.id.txtPvp2ComIva;
      EditText txtPvp2ComIva = ViewBindings.findChildViewById(rootView, id);
      if (txtPvp2ComIva == null) {
        break missingId;
      }

      id = R.id.txtPvp2SemIva;
      EditText txtPvp2SemIva = ViewBindings.findChildViewById(rootView, id);
      if (txtPvp2SemIva == null) {
        break missingId;
      }

      id = R.id.txtPvp3ComIva;
      EditText txtPvp3ComIva = ViewBindings.findChildViewById(rootView, id);
      if (txtPvp3ComIva == null) {
        break missingId;
      }

      id = R.id.txtPvp3SemIva;
      EditText txtPvp3SemIva = ViewBindings.findChildViewById(rootView, id);
      if (txtPvp3SemIva == null) {
        break missingId;
      }

      id = R.id.txtPvp4ComIva;
      EditText txtPvp4ComIva = ViewBindings.findChildViewById(rootView, id);
      if (txtPvp4ComIva == null) {
        break missingId;
      }

      id = R.id.txtPvp4SemIva;
      EditText txtPvp4SemIva = ViewBindings.findChildViewById(rootView, id);
      if (txtPvp4SemIva == null) {
        break missingId;
      }

      id = R.id.txtTipo;
      TextView txtTipo = ViewBindings.findChildViewById(rootView, id);
      if (txtTipo == null) {
        break missingId;
      }

      id = R.id.txtbarras;
      EditText txtbarras = ViewBindings.findChildViewById(rootView, id);
      if (txtbarras == null) {
        break missingId;
      }

      id = R.id.txtcodigo;
      EditText txtcodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtcodigo == null) {
        break missingId;
      }

      id = R.id.txtdescri;
      EditText txtdescri = ViewBindings.findChildViewById(rootView, id);
      if (txtdescri == null) {
        break missingId;
      }

      // Reached only when all lookups above found a view. The root is passed twice: cast again
      // here as the root, and already cast as activityCriaProdutos. Arguments are positional and
      // many share a type, so their order must match the constructor's parameter list exactly;
      // swapping two EditTexts would compile and bind the wrong fields.
      return new ActivityCriaProdutosBinding((LinearLayout) rootView, activityCriaProdutos,
          btnDelImg, btnScan, btnSelectImg, cbImprimePedido, cbPedevalor1, cbPedevalor2,
          cbPedevalor3, cbPedevalor4, cbPedevalor5, icoProd, layoutPvpComIva, layoutPvpSemIva,
          lvDescritivo1, lvDescritivo2, lvDescritivo3, lvDescritivo4, lvDescritivo5, lvIva, lvPreco,
          pedepreco, pedeqt, scrollview, spTipo, spinnerIsencao, spinnerTipo, spinnerfamilias,
          spinneriva, spinnersubfamilias, spinnerunidade, swAtivo, textView104, textView66,
          textView7, textView8, toolbar, tvDescritivo, txtBotao, txtDescriLayout, txtDescritivo1,
          txtDescritivo2, txtDescritivo3, txtDescritivo4, txtDescritivo5, txtPvp1ComIva,
          txtPvp1SemIva, txtPvp2ComIva, txtPvp2SemIva, txtPvp3ComIva, txtPvp3SemIva, txtPvp4ComIva,
          txtPvp4SemIva, txtTipo, txtbarras, txtcodigo, txtdescri);
    }
    // Reached only through a break, so id is the first ID, in lookup order, with no matching view.
    // getResourceName gives the full name in package:type/entry form, for example a name ending in
    // :id/btn_scan when that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here, so it propagates out of bind, and out of either inflate
    // method, to their caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
