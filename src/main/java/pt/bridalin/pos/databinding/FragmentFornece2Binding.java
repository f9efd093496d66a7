/*
 * Binds the fragment_fornece2 layout to typed fields so that callers reach its thirty views
 * without repeated lookups. Both inflate overloads end in bind. bind finds every required view by
 * id, and only after all of them are found does it call the private constructor. As a result an
 * instance exists only when every field is non-null. If any lookup fails, bind throws a
 * NullPointerException that names the missing resource, and no partial binding is returned. The
 * root is a LinearLayout. The views include a TabHost together with a tab strip and a content
 * frame that use framework ids.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.vicmikhailau.maskededittext.MaskedEditText;

import pt.bridalin.pos.R;

/**
 * The object cannot change after creation: every field is final and is set once, by the private
 * constructor, from views that bind has already checked.
 */
public final class FragmentFornece2Binding implements ViewBinding {
  /**
   * This field is private and is read through getRoot, which returns it typed as LinearLayout
   * rather than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddFPaga;

  @NonNull
  public final TextInputEditText codigoGestor;

  @NonNull
  public final LinearLayout comercial;

  @NonNull
  public final LinearLayout contaCorrente;

  @NonNull
  public final TextInputLayout layoutCodigo;

  @NonNull
  public final LinearLayout outrosDocumentos;

  @NonNull
  public final LinearLayout pessoal;

  @NonNull
  public final LinearLayout principal;

  @NonNull
  public final Spinner spFpaga;

  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final EditText txtBanco;

  @NonNull
  public final EditText txtCodigo;

  @NonNull
  public final EditText txtCp;

  @NonNull
  public final EditText txtDepend;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtFax;

  @NonNull
  public final EditText txtIban;

  @NonNull
  public final EditText txtLimcre;

  @NonNull
  public final EditText txtLocali;

  @NonNull
  public final EditText txtMorada;

  @NonNull
  public final EditText txtNaci;

  /**
   * The only text field here with a type from the maskededittext library, so the layout's txt_nib
   * must inflate to a MaskedEditText or a subclass of it.
   */
  @NonNull
  public final MaskedEditText txtNib;

  @NonNull
  public final EditText txtNif;

  @NonNull
  public final EditText txtNome;

  @NonNull
  public final EditText txtPais;

  @NonNull
  public final EditText txtSwift;

  @NonNull
  public final EditText txtTelef;

  @NonNull
  public final EditText txtTelem;

  /**
   * The constructor is private so that bind is the only caller. It stores the references without
   * checking them and relies on bind having rejected nulls.
   */
  private FragmentFornece2Binding(@NonNull LinearLayout rootView, @NonNull Button btnAddFPaga,
      @NonNull TextInputEditText codigoGestor, @NonNull LinearLayout comercial,
      @NonNull LinearLayout contaCorrente, @NonNull TextInputLayout layoutCodigo,
      @NonNull LinearLayout outrosDocumentos, @NonNull LinearLayout pessoal,
      @NonNull LinearLayout principal, @NonNull Spinner spFpaga, @NonNull TabHost tabHost,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs, @NonNull EditText txtBanco,
      @NonNull EditText txtCodigo, @NonNull EditText txtCp, @NonNull EditText txtDepend,
      @NonNull EditText txtEmail, @NonNull EditText txtFax, @NonNull EditText txtIban,
      @NonNull EditText txtLimcre, @NonNull EditText txtLocali, @NonNull EditText txtMorada,
      @NonNull EditText txtNaci, @NonNull MaskedEditText txtNib, @NonNull EditText txtNif,
      @NonNull EditText txtNome, @NonNull EditText txtPais, @NonNull EditText txtSwift,
      @NonNull EditText txtTelef, @NonNull EditText txtTelem) {
    this.rootView = rootView;
    this.btnAddFPaga = btnAddFPaga;
    this.codigoGestor = codigoGestor;
    this.comercial = comercial;
    this.contaCorrente = contaCorrente;
    this.layoutCodigo = layoutCodigo;
    this.outrosDocumentos = outrosDocumentos;
    this.pessoal = pessoal;
    this.principal = principal;
    this.spFpaga = spFpaga;
    this.tabHost = tabHost;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
    this.txtBanco = txtBanco;
    this.txtCodigo = txtCodigo;
    this.txtCp = txtCp;
    this.txtDepend = txtDepend;
    this.txtEmail = txtEmail;
    this.txtFax = txtFax;
    this.txtIban = txtIban;
    this.txtLimcre = txtLimcre;
    this.txtLocali = txtLocali;
    this.txtMorada = txtMorada;
    this.txtNaci = txtNaci;
    this.txtNib = txtNib;
    this.txtNif = txtNif;
    this.txtNome = txtNome;
    this.txtPais = txtPais;
    this.txtSwift = txtSwift;
    this.txtTelef = txtTelef;
    this.txtTelem = txtTelem;
  }

  /**
   * Returns the same LinearLayout that bind received, so it is the view to hand back from a
   * fragment's onCreateView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach. The layout root's layout_ attributes then have no
   * parent to turn them into LayoutParams.
   */
  @NonNull
  public static FragmentFornece2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFornece2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, because inflating with true would
    // return the parent instead of the layout root, and bind needs the layout root. The parent is
    // still passed so that the root gets LayoutParams that match that parent.
    View root = inflater.inflate(R.layout.fragment_fornece2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a lookup failure throws while the inflated view is already
    // attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFornece2Binding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    // The labelled block works as a single failure exit. Each break jumps to the code after the
    // block while id still holds the id of the view that was not found. The views after that one
    // are never looked up.
    missingId: {
      id = R.id.btn_addFPaga;
      Button btnAddFPaga = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFPaga == null) {
        break missingId;
      }

      id = R.id.codigoGestor;
      TextInputEditText codigoGestor = ViewBindings.findChildViewById(rootView, id);
      if (codigoGestor == null) {
        break missingId;
      }

      id = R.id.comercial;
      LinearLayout comercial = ViewBindings.findChildViewById(rootView, id);
      if (comercial == null) {
        break missingId;
      }

      id = R.id.conta_corrente;
      LinearLayout contaCorrente = ViewBindings.findChildViewById(rootView, id);
      if (contaCorrente == null) {
        break missingId;
      }

      id = R.id.layoutCodigo;
      TextInputLayout layoutCodigo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodigo == null) {
        break missingId;
      }

      id = R.id.outros_documentos;
      LinearLayout outrosDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (outrosDocumentos == null) {
        break missingId;
      }

      id = R.id.pessoal;
      LinearLayout pessoal = ViewBindings.findChildViewById(rootView, id);
      if (pessoal == null) {
        break missingId;
      }

      id = R.id.principal;
      LinearLayout principal = ViewBindings.findChildViewById(rootView, id);
      if (principal == null) {
        break missingId;
      }

      id = R.id.sp_fpaga;
      Spinner spFpaga = ViewBindings.findChildViewById(rootView, id);
      if (spFpaga == null) {
        break missingId;
      }

      id = R.id.tabHost;
      TabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      // This lookup uses the framework id rather than an app id, because TabHost.setup() finds its
      // content frame by android.R.id.tabcontent. Renaming the id in the layout would make this
      // lookup fail and would also break the TabHost.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // The framework id is used for the same reason as above: TabHost.setup() locates its
      // TabWidget by android.R.id.tabs.
      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.txt_banco;
      EditText txtBanco = ViewBindings.findChildViewById(rootView, id);
      if (txtBanco == null) {
        break missingId;
      }

      id = R.id.txt_codigo;
      EditText txtCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigo == null) {
        break missingId;
      }

      id = R.id.txt_cp;
      EditText txtCp = ViewBindings.findChildViewById(rootView, id);
      if (txtCp == null) {
        break missingId;
      }

      id = R.id.txt_depend;
      EditText txtDepend = ViewBindings.findChildViewById(rootView, id);
      if (txtDepend == null) {
        break missingId;
      }

      id = R.id.txt_email;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_fax;
      EditText txtFax = ViewBindings.findChildViewById(rootView, id);
      if (txtFax == null) {
        break missingId;
      }

      id = R.id.txt_iban;
      EditText txtIban = ViewBindings.findChildViewById(rootView, id);
      if (txtIban == null) {
        break missingId;
      }

      id = R.id.txt_limcre;
      EditText txtLimcre = ViewBindings.findChildViewById(rootView, id);
      if (txtLimcre == null) {
        break missingId;
      }

      id = R.id.txt_locali;
      EditText txtLocali = ViewBindings.findChildViewById(rootView, id);
      if (txtLocali == null) {
        break missingId;
      }

      id = R.id.txt_morada;
      EditText txtMorada = ViewBindings.findChildViewById(rootView, id);
      if (txtMorada == null) {
        break missingId;
      }

      id = R.id.txt_naci;
      EditText txtNaci = ViewBindings.findChildViewById(rootView, id);
      if (txtNaci == null) {
        break missingId;
      }

      // findChildViewById returns whatever type the variable expects without checking it. A view
      // with this id that is not a MaskedEditText would therefore throw a ClassCastException here,
      // not the missing-view error.
      id = R.id.txt_nib;
      MaskedEditText txtNib = ViewBindings.findChildViewById(rootView, id);
      if (txtNib == null) {
        break missingId;
      }

      id = R.id.txt_nif;
      EditText txtNif = ViewBindings.findChildViewById(rootView, id);
      if (txtNif == null) {
        break missingId;
      }

      id = R.id.txt_nome;
      EditText txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
        break missingId;
      }

      id = R.id.txt_pais;
      EditText txtPais = ViewBindings.findChildViewById(rootView, id);
      if (txtPais == null) {
        break missingId;
      }

      id = R.id.txt_swift;
      EditText txtSwift = ViewBindings.findChildViewById(rootView, id);
      if (txtSwift == null) {
        break missingId;
      }

      id = R.id.txt_telef;
      EditText txtTelef = ViewBindings.findChildViewById(rootView, id);
      if (txtTelef == null) {
        break missingId;
      }

      id = R.id.txt_telem;
      EditText txtTelem = ViewBindings.findChildViewById(rootView, id);
      if (txtTelem == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a LinearLayout. Any other root type fails
      // with a ClassCastException even when every child was found.
      return new FragmentFornece2Binding((LinearLayout) rootView, btnAddFPaga, codigoGestor,
          comercial, contaCorrente, layoutCodigo, outrosDocumentos, pessoal, principal, spFpaga,
          tabHost, tabcontent, tabs, txtBanco, txtCodigo, txtCp, txtDepend, txtEmail, txtFax,
          txtIban, txtLimcre, txtLocali, txtMorada, txtNaci, txtNib, txtNif, txtNome, txtPais,
          txtSwift, txtTelef, txtTelem);
    }
    // Reached only through a break. For example, if txt_swift is absent, the earlier twenty-seven
    // lookups succeed, id is R.id.txt_swift, and getResourceName turns it into the full name in
    // package:type/entry form, ending in id/txt_swift.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, so a missing view fails at bind time instead of leaving a
    // null field to fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
