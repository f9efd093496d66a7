/*
 * Binds the fragment_clientes2 layout to typed fields under a LinearLayout root: a button, two
 * check boxes, two spinners, a switch, two text views, text fields (two of them Material
 * TextInputEditText) and one TextInputLayout. The inflate overloads create the view tree and pass
 * its root to bind. bind resolves the 25 child views by id in a fixed order and alone calls the
 * private constructor. An instance therefore exists only when every lookup succeeded, and the
 * first missing id aborts construction with an exception naming it.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.bridalin.pos.R;

public final class FragmentClientes2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOutrasMoradas;

  @NonNull
  public final CheckBox cbAutorizacao;

  @NonNull
  public final CheckBox cbIrs;

  /**
   * The view with id codigoGestor must be a TextInputEditText in the layout, or the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText codigoGestor;

  /**
   * A TextInputLayout is a container type, yet it is bound here like any leaf view; the lookup
   * only checks that some view carries id layoutCodigo.
   */
  @NonNull
  public final TextInputLayout layoutCodigo;

  @NonNull
  public final Spinner spIsentiva;

  @NonNull
  public final Spinner spPvp;

  /**
   * android.widget.Switch, the framework class; the layout's view with id sw_ativo must be
   * assignable to it.
   */
  @NonNull
  public final Switch swAtivo;

  @NonNull
  public final TextView textView70;

  @NonNull
  public final TextView textView78;

  @NonNull
  public final EditText txtCodigo;

  @NonNull
  public final EditText txtCp;

  @NonNull
  public final TextInputEditText txtDesc;

  @NonNull
  public final EditText txtEmail;

  @NonNull
  public final EditText txtFax;

  @NonNull
  public final EditText txtFilial;

  @NonNull
  public final EditText txtLocali;

  @NonNull
  public final EditText txtMorada;

  @NonNull
  public final EditText txtNif;

  @NonNull
  public final EditText txtNome;

  @NonNull
  public final EditText txtNrcartao;

  @NonNull
  public final EditText txtObs;

  @NonNull
  public final EditText txtPais;

  @NonNull
  public final EditText txtTelef;

  @NonNull
  public final EditText txtTelem;

  /**
   * Fourteen of these parameters are EditText, so swapping two of them still compiles and binds
   * fields to the wrong views; the order must match both the call in bind and the assignments
   * below.
   */
  private FragmentClientes2Binding(@NonNull LinearLayout rootView,
      @NonNull Button btnOutrasMoradas, @NonNull CheckBox cbAutorizacao, @NonNull CheckBox cbIrs,
      @NonNull TextInputEditText codigoGestor, @NonNull TextInputLayout layoutCodigo,
      @NonNull Spinner spIsentiva, @NonNull Spinner spPvp, @NonNull Switch swAtivo,
      @NonNull TextView textView70, @NonNull TextView textView78, @NonNull EditText txtCodigo,
      @NonNull EditText txtCp, @NonNull TextInputEditText txtDesc, @NonNull EditText txtEmail,
      @NonNull EditText txtFax, @NonNull EditText txtFilial, @NonNull EditText txtLocali,
      @NonNull EditText txtMorada, @NonNull EditText txtNif, @NonNull EditText txtNome,
      @NonNull EditText txtNrcartao, @NonNull EditText txtObs, @NonNull EditText txtPais,
      @NonNull EditText txtTelef, @NonNull EditText txtTelem) {
    this.rootView = rootView;
    this.btnOutrasMoradas = btnOutrasMoradas;
    this.cbAutorizacao = cbAutorizacao;
    this.cbIrs = cbIrs;
    this.codigoGestor = codigoGestor;
    this.layoutCodigo = layoutCodigo;
    this.spIsentiva = spIsentiva;
    this.spPvp = spPvp;
    this.swAtivo = swAtivo;
    this.textView70 = textView70;
    this.textView78 = textView78;
    this.txtCodigo = txtCodigo;
    this.txtCp = txtCp;
    this.txtDesc = txtDesc;
    this.txtEmail = txtEmail;
    this.txtFax = txtFax;
    this.txtFilial = txtFilial;
    this.txtLocali = txtLocali;
    this.txtMorada = txtMorada;
    this.txtNif = txtNif;
    this.txtNome = txtNome;
    this.txtNrcartao = txtNrcartao;
    this.txtObs = txtObs;
    this.txtPais = txtPais;
    this.txtTelef = txtTelef;
    this.txtTelem = txtTelem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClientes2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach; the root then has none of its
    // own layout_ params applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClientes2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false makes inflate return the layout root rather than the parent, which bind
    // needs; the parent still supplies LayoutParams. The addView below does the attaching and
    // dereferences parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_clientes2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClientes2Binding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its id.
    int id;
    // A labeled block used as a jump: each break skips past the constructor call to the error
    // code, with id left at the failed lookup.
    missingId: {
      id = R.id.btn_outras_moradas;
      Button btnOutrasMoradas = ViewBindings.findChildViewById(rootView, id);
      if (btnOutrasMoradas == null) {
        break missingId;
      }

      id = R.id.cb_autorizacao;
      CheckBox cbAutorizacao = ViewBindings.findChildViewById(rootView, id);
      if (cbAutorizacao == null) {
        break missingId;
      }

      id = R.id.cb_irs;
      CheckBox cbIrs = ViewBindings.findChildViewById(rootView, id);
      if (cbIrs == null) {
        break missingId;
      }

      // findChildViewById is generic and its result is cast to the declared type on assignment. A
      // view with this id of another class therefore throws ClassCastException here instead of
      // reaching the missing-view path.
      id = R.id.codigoGestor;
      TextInputEditText codigoGestor = ViewBindings.findChildViewById(rootView, id);
      if (codigoGestor == null) {
        break missingId;
      }

      id = R.id.layoutCodigo;
      TextInputLayout layoutCodigo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCodigo == null) {
        break missingId;
      }

      id = R.id.sp_isentiva;
      Spinner spIsentiva = ViewBindings.findChildViewById(rootView, id);
      if (spIsentiva == null) {
        break missingId;
      }

      id = R.id.sp_pvp;
      Spinner spPvp = ViewBindings.findChildViewById(rootView, id);
      if (spPvp == null) {
        break missingId;
      }

      id = R.id.sw_ativo;
      Switch swAtivo = ViewBindings.findChildViewById(rootView, id);
      if (swAtivo == null) {
        break missingId;
      }

      id = R.id.textView70;
      TextView textView70 = ViewBindings.findChildViewById(rootView, id);
      if (textView70 == null) {
        break missingId;
      }

      id = R.id.textView78;
      TextView textView78 = ViewBindings.findChildViewById(rootView, id);
      if (textView78 == null) {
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

      id = R.id.txt_desc;
      TextInputEditText txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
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

      id = R.id.txt_filial;
      EditText txtFilial = ViewBindings.findChildViewById(rootView, id);
      if (txtFilial == null) {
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

      id = R.id.txt_nrcartao;
      EditText txtNrcartao = ViewBindings.findChildViewById(rootView, id);
      if (txtNrcartao == null) {
        break missingId;
      }

      id = R.id.txt_obs;
      EditText txtObs = ViewBindings.findChildViewById(rootView, id);
      if (txtObs == null) {
        break missingId;
      }

      id = R.id.txt_pais;
      EditText txtPais = ViewBindings.findChildViewById(rootView, id);
      if (txtPais == null) {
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

      // The cast needs the layout's root to be a LinearLayout; the arguments follow the
      // constructor's parameter order exactly.
      return new FragmentClientes2Binding((LinearLayout) rootView, btnOutrasMoradas, cbAutorizacao,
          cbIrs, codigoGestor, layoutCodigo, spIsentiva, spPvp, swAtivo, textView70, textView78,
          txtCodigo, txtCp, txtDesc, txtEmail, txtFax, txtFilial, txtLocali, txtMorada, txtNif,
          txtNome, txtNrcartao, txtObs, txtPais, txtTelef, txtTelem);
    }
    // Resolves the failed id to its resource name. For example, if every view up to txt_nome is
    // found but txt_nrcartao is missing, the message ends with the name of R.id.txt_nrcartao in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
