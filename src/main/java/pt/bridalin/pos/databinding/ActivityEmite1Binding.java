/*
 * Binds one inflated screen layout to typed references so callers can reach each widget without
 * their own id lookups. A caller either inflates the layout through `inflate`, or passes an
 * already inflated root to `bind`. `bind` looks up each required child id in a fixed order and
 * hands the results to the private constructor. The resulting object holds final references that
 * stay fixed for its lifetime. If any required id is absent, no object is built and a
 * `NullPointerException` naming that id's resource is thrown instead, so a returned binding is
 * complete.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

/**
 * Implements `ViewBinding` so generic code can ask any binding for its root through `getRoot()`.
 * Every public field is final and non-null once construction succeeds, because `bind` refuses to
 * construct the object while any lookup returned null.
 */
public final class ActivityEmite1Binding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed only through `getRoot()`. `bind`
   * casts the view it receives to `ConstraintLayout`, so the layout's top element must be that
   * class or a subclass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Button references. Each one is a child found under the root by its own resource id, and a
   * missing one stops `bind`.
   */
  @NonNull
  public final Button btnAt;

  @NonNull
  public final Button btnAtualizaTotal;

  @NonNull
  public final Button btnCaixeiro;

  @NonNull
  public final Button btnEmitir;

  @NonNull
  public final Button btnGuardaRascunho;

  @NonNull
  public final Button btnMoradas;

  @NonNull
  public final Button btnViatura;

  /**
   * Checkbox whose checked state callers can read or set directly. It is fetched like every other
   * view, so the layout must contain it.
   */
  @NonNull
  public final CheckBox cbValorizada;

  /**
   * Plain container references with numbered names. Each numbered field is tied to the resource id
   * with the same spelling, such as `linearLayout24` to `R.id.linearLayout24`. Renaming an id in
   * the layout therefore breaks `bind` until the lookup changes too.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout24;

  @NonNull
  public final LinearLayout linearLayout30;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayoutArmazemEntrada;

  @NonNull
  public final LinearLayout linearLayoutArmazemSaida;

  /**
   * Containers looked up under the ids `separador_carga`, `separador_descarga` and
   * `separador_diversos`. The Java names are the camel-case form of those snake-case ids.
   */
  @NonNull
  public final LinearLayout separadorCarga;

  @NonNull
  public final LinearLayout separadorDescarga;

  @NonNull
  public final LinearLayout separadorDiversos;

  /**
   * Spinner found under `R.id.sp_clientefornece`. Its adapter and selection are left to the
   * caller, because this class only stores the reference.
   */
  @NonNull
  public final Spinner spClientefornece;

  /**
   * Tab host with its two companion views below. `tabcontent` and `tabs` are looked up under the
   * framework ids `android.R.id.tabcontent` and `android.R.id.tabs`, not this app's ids.
   * `TabHost.setup()` finds its tab strip and content frame under exactly those framework ids.
   */
  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  /**
   * Toggle buttons, each bound to an id of the same spelling, such as `tbMB` to `R.id.tbMB`. Their
   * checked states are independent here, because nothing in this class links them to one another.
   */
  @NonNull
  public final ToggleButton tbCheque;

  @NonNull
  public final ToggleButton tbDinh;

  @NonNull
  public final ToggleButton tbFac;

  @NonNull
  public final ToggleButton tbFs;

  @NonNull
  public final ToggleButton tbMB;

  /**
   * Material text-input wrappers bound to `textInputLayout` and `textInputLayout1` through
   * `textInputLayout5`. The first has no numeric suffix, so there are six in all.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout1;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextInputLayout textInputLayout5;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final TextView textView53;

  @NonNull
  public final TextView textView54;

  /**
   * AndroidX toolbar, not the framework `android.widget.Toolbar`. The view at `R.id.toolbar` must
   * be the AndroidX class, or the typed assignment in `bind` fails.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvArmazem;

  @NonNull
  public final TextView tvIsencao;

  /**
   * Editable text fields. Some Java names are camel-cased from snake-case ids, such as `txtAt`
   * from `R.id.txt_at`, while others match their id exactly, such as `txtNIF`.
   */
  @NonNull
  public final EditText txtArmazemEntrada;

  @NonNull
  public final EditText txtArmazemEntradaCodigo;

  @NonNull
  public final EditText txtArmazemSaida;

  @NonNull
  public final EditText txtArmazemSaidaCodigo;

  @NonNull
  public final EditText txtAt;

  @NonNull
  public final EditText txtCarga;

  @NonNull
  public final EditText txtCodigoPostal;

  @NonNull
  public final EditText txtCp;

  @NonNull
  public final EditText txtCpD;

  @NonNull
  public final EditText txtData;

  @NonNull
  public final EditText txtDataC;

  @NonNull
  public final EditText txtDeducao;

  @NonNull
  public final EditText txtDesc1;

  @NonNull
  public final EditText txtDesc2;

  @NonNull
  public final EditText txtDescarga;

  @NonNull
  public final EditText txtDescri;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtEncargos;

  @NonNull
  public final EditText txtHoraC;

  @NonNull
  public final EditText txtHoraS;

  @NonNull
  public final EditText txtIva;

  @NonNull
  public final EditText txtLocalidade;

  /**
   * Bound to `R.id.txt_localidade`, while `txtLocalidade` above is bound to `R.id.txtLocalidade`.
   * These are two distinct views with near-identical names, so check the id before swapping one
   * for the other.
   */
  @NonNull
  public final EditText txtLocalidade1;

  @NonNull
  public final EditText txtLocalidadeD;

  @NonNull
  public final EditText txtMorada;

  @NonNull
  public final EditText txtNIF;

  @NonNull
  public final EditText txtNome;

  @NonNull
  public final EditText txtPagou;

  @NonNull
  public final EditText txtPais;

  /**
   * Bound to `R.id.txtPais1`, separate from `txtPais`, which comes from `R.id.txt_pais`. The same
   * applies to `txtPaisD`, which comes from `R.id.txt_pais_d`.
   */
  @NonNull
  public final EditText txtPais1;

  @NonNull
  public final EditText txtPaisD;

  @NonNull
  public final EditText txtPortes;

  /**
   * Declared as `TextView` rather than `EditText`, as are `txtTroco` and `txtTotalSIva` below.
   * Code that needs editing-specific API on these three must not assume an `EditText`, even though
   * their names match the editable fields.
   */
  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final EditText txtTotalP;

  @NonNull
  public final TextView txtTotalSIva;

  @NonNull
  public final TextView txtTroco;

  @NonNull
  public final EditText txtValorD;

  @NonNull
  public final EditText txtValorE;

  @NonNull
  public final EditText txtViatura;

  /**
   * Private, so the only way to obtain an instance is through `bind`, directly or via `inflate`.
   * Every argument has already been checked for null there. The parameter order must match the
   * argument order of the `new` call at the end of `bind`, because adjacent parameters of the same
   * type would silently swap if reordered.
   */
  private ActivityEmite1Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnAt,
      @NonNull Button btnAtualizaTotal, @NonNull Button btnCaixeiro, @NonNull Button btnEmitir,
      @NonNull Button btnGuardaRascunho, @NonNull Button btnMoradas, @NonNull Button btnViatura,
      @NonNull CheckBox cbValorizada, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout24,
      @NonNull LinearLayout linearLayout30, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6,
      @NonNull LinearLayout linearLayoutArmazemEntrada,
      @NonNull LinearLayout linearLayoutArmazemSaida, @NonNull LinearLayout separadorCarga,
      @NonNull LinearLayout separadorDescarga, @NonNull LinearLayout separadorDiversos,
      @NonNull Spinner spClientefornece, @NonNull TabHost tabHost,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs, @NonNull ToggleButton tbCheque,
      @NonNull ToggleButton tbDinh, @NonNull ToggleButton tbFac, @NonNull ToggleButton tbFs,
      @NonNull ToggleButton tbMB, @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputLayout textInputLayout1, @NonNull TextInputLayout textInputLayout2,
      @NonNull TextInputLayout textInputLayout3, @NonNull TextInputLayout textInputLayout4,
      @NonNull TextInputLayout textInputLayout5, @NonNull TextView textView52,
      @NonNull TextView textView53, @NonNull TextView textView54, @NonNull Toolbar toolbar,
      @NonNull TextView tvArmazem, @NonNull TextView tvIsencao, @NonNull EditText txtArmazemEntrada,
      @NonNull EditText txtArmazemEntradaCodigo, @NonNull EditText txtArmazemSaida,
      @NonNull EditText txtArmazemSaidaCodigo, @NonNull EditText txtAt, @NonNull EditText txtCarga,
      @NonNull EditText txtCodigoPostal, @NonNull EditText txtCp, @NonNull EditText txtCpD,
      @NonNull EditText txtData, @NonNull EditText txtDataC, @NonNull EditText txtDeducao,
      @NonNull EditText txtDesc1, @NonNull EditText txtDesc2, @NonNull EditText txtDescarga,
      @NonNull EditText txtDescri, @NonNull EditText txtEmail, @NonNull EditText txtEncargos,
      @NonNull EditText txtHoraC, @NonNull EditText txtHoraS, @NonNull EditText txtIva,
      @NonNull EditText txtLocalidade, @NonNull EditText txtLocalidade1,
      @NonNull EditText txtLocalidadeD, @NonNull EditText txtMorada, @NonNull EditText txtNIF,
      @NonNull EditText txtNome, @NonNull EditText txtPagou, @NonNull EditText txtPais,
      @NonNull EditText txtPais1, @NonNull EditText txtPaisD, @NonNull EditText txtPortes,
      @NonNull TextView txtTotal, @NonNull EditText txtTotalP, @NonNull TextView txtTotalSIva,
      @NonNull TextView txtTroco, @NonNull EditText txtValorD, @NonNull EditText txtValorE,
      @NonNull EditText txtViatura) {
    // Plain field assignments with no copying or validation. The fields point at the same live
    // view objects that sit in the hierarchy.
    this.rootView = rootView;
    this.btnAt = btnAt;
    this.btnAtualizaTotal = btnAtualizaTotal;
    this.btnCaixeiro = btnCaixeiro;
    this.btnEmitir = btnEmitir;
    this.btnGuardaRascunho = btnGuardaRascunho;
    this.btnMoradas = btnMoradas;
    this.btnViatura = btnViatura;
    this.cbValorizada = cbValorizada;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout24 = linearLayout24;
    this.linearLayout30 = linearLayout30;
    this.linearLayout4 = linearLayout4;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.linearLayoutArmazemEntrada = linearLayoutArmazemEntrada;
    this.linearLayoutArmazemSaida = linearLayoutArmazemSaida;
    this.separadorCarga = separadorCarga;
    this.separadorDescarga = separadorDescarga;
    this.separadorDiversos = separadorDiversos;
    this.spClientefornece = spClientefornece;
    this.tabHost = tabHost;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
    this.tbCheque = tbCheque;
    this.tbDinh = tbDinh;
    this.tbFac = tbFac;
    this.tbFs = tbFs;
    this.tbMB = tbMB;
    this.textInputLayout = textInputLayout;
    this.textInputLayout1 = textInputLayout1;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
    this.textInputLayout5 = textInputLayout5;
    this.textView52 = textView52;
    this.textView53 = textView53;
    this.textView54 = textView54;
    this.toolbar = toolbar;
    this.tvArmazem = tvArmazem;
    this.tvIsencao = tvIsencao;
    this.txtArmazemEntrada = txtArmazemEntrada;
    this.txtArmazemEntradaCodigo = txtArmazemEntradaCodigo;
    this.txtArmazemSaida = txtArmazemSaida;
    this.txtArmazemSaidaCodigo = txtArmazemSaidaCodigo;
    this.txtAt = txtAt;
    this.txtCarga = txtCarga;
    this.txtCodigoPostal = txtCodigoPostal;
    this.txtCp = txtCp;
    this.txtCpD = txtCpD;
    this.txtData = txtData;
    this.txtDataC = txtDataC;
    this.txtDeducao = txtDeducao;
    this.txtDesc1 = txtDesc1;
    this.txtDesc2 = txtDesc2;
    this.txtDescarga = txtDescarga;
    this.txtDescri = txtDescri;
    this.txtEmail = txtEmail;
    this.txtEncargos = txtEncargos;
    this.txtHoraC = txtHoraC;
    this.txtHoraS = txtHoraS;
    this.txtIva = txtIva;
    this.txtLocalidade = txtLocalidade;
    this.txtLocalidade1 = txtLocalidade1;
    this.txtLocalidadeD = txtLocalidadeD;
    this.txtMorada = txtMorada;
    this.txtNIF = txtNIF;
    this.txtNome = txtNome;
    this.txtPagou = txtPagou;
    this.txtPais = txtPais;
    this.txtPais1 = txtPais1;
    this.txtPaisD = txtPaisD;
    this.txtPortes = txtPortes;
    this.txtTotal = txtTotal;
    this.txtTotalP = txtTotalP;
    this.txtTotalSIva = txtTotalSIva;
    this.txtTroco = txtTroco;
    this.txtValorD = txtValorD;
    this.txtValorE = txtValorE;
    this.txtViatura = txtViatura;
  }

  /**
   * Returns the same `ConstraintLayout` instance on every call. An activity would pass it to
   * `setContentView`, or a parent would add it as a child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attachment. The root therefore gets no
   * layout parameters from a container until someone adds it to one.
   */
  @NonNull
  public static ActivityEmite1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * `parent` may be null only when `attachToParent` is false. With `attachToParent` true, a null
   * parent throws at the `addView` call before any lookup runs.
   */
  @NonNull
  public static ActivityEmite1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes `false` to the inflater even when attaching is requested. With `true`,
    // `LayoutInflater` would return the parent rather than the inflated layout, and `bind` would
    // then search the wrong view. A non-null parent still supplies layout parameters here, so the
    // root is sized for that container.
    View root = inflater.inflate(R.layout.activity_emite1, parent, false);
    if (attachToParent) {
      // Attaches the root as the parent's last child. Attaching before `bind` is harmless, because
      // the lookups search only below `root` and not through the parent.
      parent.addView(root);
    }
    // Any missing view makes this throw after the root has already been added to `parent`. In that
    // case the caller is left with an attached but unbound layout.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the required ids, for example a layout inflated
   * elsewhere. The lookups skip `rootView` itself and search only its children and their subtrees.
   * The final cast requires `rootView` to be a `ConstraintLayout`.
   */
  @NonNull
  public static ActivityEmite1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // A labeled block stands in for a single error exit. Each `break missingId` leaves the block
    // with `id` still holding the resource id that failed, and control skips the `return` to reach
    // the exception code after the block.
    missingId: {
      // Each step stores the id first and only then searches for it. This ordering is what lets
      // the error path name the exact view that was missing.
      id = R.id.btn_at;
      // The generic lookup casts the found view to the declared local type at this assignment. A
      // view that exists under the right id but has another class throws `ClassCastException`
      // here, not the missing-view error.
      Button btnAt = ViewBindings.findChildViewById(rootView, id);
      if (btnAt == null) {
        break missingId;
      }

      id = R.id.btn_atualiza_total;
      Button btnAtualizaTotal = ViewBindings.findChildViewById(rootView, id);
      if (btnAtualizaTotal == null) {
        break missingId;
      }

      id = R.id.btn_caixeiro;
      Button btnCaixeiro = ViewBindings.findChildViewById(rootView, id);
      if (btnCaixeiro == null) {
        break missingId;
      }

      id = R.id.btnEmitir;
      Button btnEmitir = ViewBindings.findChildViewById(rootView, id);
      if (btnEmitir == null) {
        break missingId;
      }

      id = R.id.btn_guarda_rascunho;
      Button btnGuardaRascunho = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardaRascunho == null) {
        break missingId;
      }

      id = R.id.btn_moradas;
      Button btnMoradas = ViewBindings.findChildViewById(rootView, id);
      if (btnMoradas == null) {
        break missingId;
      }

      id = R.id.btn_viatura;
      Button btnViatura = ViewBindings.findChildViewById(rootView, id);
      if (btnViatura == null) {
        break missingId;
      }

      id = R.id.cb_valorizada;
      CheckBox cbValorizada = ViewBindings.findChildViewById(rootView, id);
      if (cbValorizada == null) {
        break missingId;
      }

      // Lookups run in the same order as the constructor parameters. If two views are missing,
      // only the earlier one is reported. For example, with both `linearLayout4` and `txtNome`
      // absent, the message names `linearLayout4`'s resource, and `txtNome` is never searched.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout24;
      LinearLayout linearLayout24 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout24 == null) {
        break missingId;
      }

      id = R.id.linearLayout30;
      LinearLayout linearLayout30 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout30 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.linearLayoutArmazemEntrada;
      LinearLayout linearLayoutArmazemEntrada = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutArmazemEntrada == null) {
        break missingId;
      }

      id = R.id.linearLayoutArmazemSaida;
      LinearLayout linearLayoutArmazemSaida = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutArmazemSaida == null) {
        break missingId;
      }

      id = R.id.separador_carga;
      LinearLayout separadorCarga = ViewBindings.findChildViewById(rootView, id);
      if (separadorCarga == null) {
        break missingId;
      }

      id = R.id.separador_descarga;
      LinearLayout separadorDescarga = ViewBindings.findChildViewById(rootView, id);
      if (separadorDescarga == null) {
        break missingId;
      }

      id = R.id.separador_diversos;
      LinearLayout separadorDiversos = ViewBindings.findChildViewById(rootView, id);
      if (separadorDiversos == null) {
        break missingId;
      }

      id = R.id.sp_clientefornece;
      Spinner spClientefornece = ViewBindings.findChildViewById(rootView, id);
      if (spClientefornece == null) {
        break missingId;
      }

      // The tab host is only looked up here, not set up. Calling `setup()` on it remains the
      // caller's job before any tabs are added.
      id = R.id.tabHost;
      TabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      // Uses the framework's `android.R` rather than this app's `R`, so the layout must declare
      // these two views with the `@android:id/` prefix.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tbCheque;
      ToggleButton tbCheque = ViewBindings.findChildViewById(rootView, id);
      if (tbCheque == null) {
        break missingId;
      }

      id = R.id.tbDinh;
      ToggleButton tbDinh = ViewBindings.findChildViewById(rootView, id);
      if (tbDinh == null) {
        break missingId;
      }

      id = R.id.tbFac;
      ToggleButton tbFac = ViewBindings.findChildViewById(rootView, id);
      if (tbFac == null) {
        break missingId;
      }

      id = R.id.tbFs;
      ToggleButton tbFs = ViewBindings.findChildViewById(rootView, id);
      if (tbFs == null) {
        break missingId;
      }

      id = R.id.tbMB;
      ToggleButton tbMB = ViewBindings.findChildViewById(rootView, id);
      if (tbMB == null) {
        break missingId;
      }

      // The wrappers are fetched by their own ids. The text fields inside them are fetched
      // separately further down, so each layer needs its own id in the layout.
      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayout1;
      TextInputLayout textInputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout1 == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.textInputLayout5;
      TextInputLayout textInputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout5 == null) {
        break missingId;
      }

      id = R.id.textView52;
      TextView textView52 = ViewBindings.findChildViewById(rootView, id);
      if (textView52 == null) {
        break missingId;
      }

      id = R.id.textView53;
      TextView textView53 = ViewBindings.findChildViewById(rootView, id);
      if (textView53 == null) {
        break missingId;
      }

      id = R.id.textView54;
      TextView textView54 = ViewBindings.findChildViewById(rootView, id);
      if (textView54 == null) {
        break missingId;
      }

      // The local is typed as the AndroidX `Toolbar`, matching the field. This is where a
      // framework toolbar in the layout would fail the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_armazem;
      TextView tvArmazem = ViewBindings.findChildViewById(rootView, id);
      if (tvArmazem == null) {
        break missingId;
      }

      id = R.id.tv_isencao;
      TextView tvIsencao = ViewBindings.findChildViewById(rootView, id);
      if (tvIsencao == null) {
        break missingId;
      }

      id = R.id.txtArmazemEntrada;
      EditText txtArmazemEntrada = ViewBindings.findChildViewById(rootView, id);
      if (txtArmazemEntrada == null) {
        break missingId;
      }

      id = R.id.txtArmazemEntradaCodigo;
      EditText txtArmazemEntradaCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtArmazemEntradaCodigo == null) {
        break missingId;
      }

      id = R.id.txtArmazemSaida;
      EditText txtArmazemSaida = ViewBindings.findChildViewById(rootView, id);
      if (txtArmazemSaida == null) {
        break missingId;
      }

      id = R.id.txtArmazemSaidaCodigo;
      EditText txtArmazemSaidaCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtArmazemSaidaCodigo == null) {
        break missingId;
      }

      id = R.id.txt_at;
      EditText txtAt = ViewBindings.findChildViewById(rootView, id);
      if (txtAt == null) {
        break missingId;
      }

      id = R.id.txt_carga;
      EditText txtCarga = ViewBindings.findChildViewById(rootView, id);
      if (txtCarga == null) {
        break missingId;
      }

      id = R.id.txtCodigoPostal;
      EditText txtCodigoPostal = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigoPostal == null) {
        break missingId;
      }

      id = R.id.txt_cp;
      EditText txtCp = ViewBindings.findChildViewById(rootView, id);
      if (txtCp == null) {
        break missingId;
      }

      id = R.id.txt_cp_d;
      EditText txtCpD = ViewBindings.findChildViewById(rootView, id);
      if (txtCpD == null) {
        break missingId;
      }

      id = R.id.txt_data;
      EditText txtData = ViewBindings.findChildViewById(rootView, id);
      if (txtData == null) {
        break missingId;
      }

      id = R.id.txt_data_c;
      EditText txtDataC = ViewBindings.findChildViewById(rootView, id);
      if (txtDataC == null) {
        break missingId;
      }

      id = R.id.txt_deducao;
      EditText txtDeducao = ViewBindings.findChildViewById(rootView, id);
      if (txtDeducao == null) {
        break missingId;
      }

      id = R.id.txtDesc1;
      EditText txtDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc1 == null) {
        break missingId;
      }

      id = R.id.txtDesc2;
      EditText txtDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc2 == null) {
        break missingId;
      }

      id = R.id.txt_descarga;
      EditText txtDescarga = ViewBindings.findChildViewById(rootView, id);
      if (txtDescarga == null) {
        break missingId;
      }

      id = R.id.txt_descri;
      EditText txtDescri = ViewBindings.findChildViewById(rootView, id);
      if (txtDescri == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_encargos;
      EditText txtEncargos = ViewBindings.findChildViewById(rootView, id);
      if (txtEncargos == null) {
        break missingId;
      }

      id = R.id.txt_hora_c;
      EditText txtHoraC = ViewBindings.findChildViewById(rootView, id);
      if (txtHoraC == null) {
        break missingId;
      }

      id = R.id.txt_hora_s;
      EditText txtHoraS = ViewBindings.findChildViewById(rootView, id);
      if (txtHoraS == null) {
        break missingId;
      }

      id = R.id.txt_iva;
      EditText txtIva = ViewBindings.findChildViewById(rootView, id);
      if (txtIva == null) {
        break missingId;
      }

      id = R.id.txtLocalidade;
      EditText txtLocalidade = ViewBindings.findChildViewById(rootView, id);
      if (txtLocalidade == null) {
        break missingId;
      }

      // The id spelled `txt_localidade` feeds the local `txtLocalidade1`, not `txtLocalidade`. The
      // two `R.id` constants differ only in underscores and case.
      id = R.id.txt_localidade;
      EditText txtLocalidade1 = ViewBindings.findChildViewById(rootView, id);
      if (txtLocalidade1 == null) {
        break missingId;
      }

      id = R.id.txt_localidade_d;
      EditText txtLocalidadeD = ViewBindings.findChildViewById(rootView, id);
      if (txtLocalidadeD == null) {
        break missingId;
      }

      id = R.id.txtMorada;
      EditText txtMorada = ViewBindings.findChildViewById(rootView, id);
      if (txtMorada == null) {
        break missingId;
      }

      id = R.id.txtNIF;
      EditText txtNIF = ViewBindings.findChildViewById(rootView, id);
      if (txtNIF == null) {
        break missingId;
      }

      id = R.id.txtNome;
      EditText txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      id = R.id.txtPagou;
      EditText txtPagou = ViewBindings.findChildViewById(rootView, id);
      if (txtPagou == null) {
        break missingId;
      }

      id = R.id.txt_pais;
      EditText txtPais = ViewBindings.findChildViewById(rootView, id);
      if (txtPais == null) {
        break missingId;
      }

      id = R.id.txtPais1;
      EditText txtPais1 = ViewBindings.findChildViewById(rootView, id);
      if (txtPais1 == null) {
        break missingId;
      }

      id = R.id.txt_pais_d;
      EditText txtPaisD = ViewBindings.findChildViewById(rootView, id);
      if (txtPaisD == null) {
        break missingId;
      }

      id = R.id.txt_portes;
      EditText txtPortes = ViewBindings.findChildViewById(rootView, id);
      if (txtPortes == null) {
        break missingId;
      }

      // Typed as `TextView`, so an `EditText` placed at this id still passes, because `EditText`
      // extends `TextView`. A plain non-text view at this id does not pass.
      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txt_total_p;
      EditText txtTotalP = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalP == null) {
        break missingId;
      }

      id = R.id.txtTotal_s_iva;
      TextView txtTotalSIva = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalSIva == null) {
        break missingId;
      }

      id = R.id.txtTroco;
      TextView txtTroco = ViewBindings.findChildViewById(rootView, id);
      if (txtTroco == null) {
        break missingId;
      }

      id = R.id.txt_valor_d;
      EditText txtValorD = ViewBindings.findChildViewById(rootView, id);
      if (txtValorD == null) {
        break missingId;
      }

      id = R.id.txt_valor_e;
      EditText txtValorE = ViewBindings.findChildViewById(rootView, id);
      if (txtValorE == null) {
        break missingId;
      }

      // Last required lookup. Reaching the `return` below means all the views, each declared with
      // a local in this block, were found.
      id = R.id.txt_viatura;
      EditText txtViatura = ViewBindings.findChildViewById(rootView, id);
      if (txtViatura == null) {
        break missingId;
      }

      // `rootView` was only known to be a `View`, so this cast is where a root of a different
      // class fails with `ClassCastException`. The argument list must stay in constructor
      // parameter order.
      return new ActivityEmite1Binding((ConstraintLayout) rootView, btnAt, btnAtualizaTotal,
          btnCaixeiro, btnEmitir, btnGuardaRascunho, btnMoradas, btnViatura, cbValorizada,
          linearLayout, linearLayout2, linearLayout24, linearLayout30, linearLayout4, linearLayout5,
          linearLayout6, linearLayoutArmazemEntrada, linearLayoutArmazemSaida, separadorCarga,
          separadorDescarga, separadorDiversos, spClientefornece, tabHost, tabcontent, tabs,
          tbCheque, tbDinh, tbFac, tbFs, tbMB, textInputLayout, textInputLayout1, textInputLayout2,
          textInputLayout3, textInputLayout4, textInputLayout5, textView52, textView53, textView54,
          toolbar, tvArmazem, tvIsencao, txtArmazemEntrada, txtArmazemEntradaCodigo,
          txtArmazemSaida, txtArmazemSaidaCodigo, txtAt, txtCarga, txtCodigoPostal, txtCp, txtCpD,
          txtData, txtDataC, txtDeducao, txtDesc1, txtDesc2, txtDescarga, txtDescri, txtEmail,
          txtEncargos, txtHoraC, txtHoraS, txtIva, txtLocalidade, txtLocalidade1, txtLocalidadeD,
          txtMorada, txtNIF, txtNome, txtPagou, txtPais, txtPais1, txtPaisD, txtPortes, txtTotal,
          txtTotalP, txtTotalSIva, txtTroco, txtValorD, txtValorE, txtViatura);
    }
    // Reached only through a `break`. `getResourceName` expands the failing numeric id into its
    // full resource name, in the form package colon `id/name`. For example, a missing
    // `txt_viatura` yields a name ending in `id/txt_viatura`.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a `NullPointerException` with the resource name appended to a fixed prefix.
    // Callers that catch it get the first missing view's name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
