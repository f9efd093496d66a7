/*
 * Gives typed access to the 37 required views of the activity_tecnico layout, whose root is a
 * LinearLayout: 11 Buttons, 15 CheckBoxes, an inner LinearLayout, seven TextViews, a Toolbar and
 * two TextInputEditTexts. Both inflate methods build the tree from that layout and hand its root
 * to bind. bind looks up each id in a fixed order, stopping at the first missing one with a
 * NullPointerException that names it. Only when all 37 are found does it call the private
 * constructor, so a constructed binding never holds a null view. All fields are final and are set
 * once, so a binding always refers to the tree it was bound from.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityTecnicoBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The 11 Button fields come first in both the constructor and bind, in the same alphabetical
   * order as the lookups.
   */
  @NonNull
  public final Button btnBd;

  @NonNull
  public final Button btnContac;

  @NonNull
  public final Button btnContribFix;

  @NonNull
  public final Button btnCorrigirValorDocs;

  @NonNull
  public final Button btnFix;

  @NonNull
  public final Button btnFixDdvenda;

  @NonNull
  public final Button btnNomeLicenca;

  @NonNull
  public final Button btnRecovery;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnResetBd;

  @NonNull
  public final Button btnSaldosContacorrente;

  /**
   * The 15 CheckBox fields share one type, so matching each to its id depends only on argument
   * position in bind's constructor call; two swapped arguments would compile and silently cross
   * their references.
   */
  @NonNull
  public final CheckBox cbAdicionaProds;

  @NonNull
  public final CheckBox cbApiPremier;

  @NonNull
  public final CheckBox cbEmiteDocPedido;

  @NonNull
  public final CheckBox cbEmiteRecibos;

  @NonNull
  public final CheckBox cbEspaco;

  @NonNull
  public final CheckBox cbGas;

  @NonNull
  public final CheckBox cbGestor;

  @NonNull
  public final CheckBox cbImprimePedidoIndividual;

  @NonNull
  public final CheckBox cbImprimePedidos;

  @NonNull
  public final CheckBox cbIsencao;

  @NonNull
  public final CheckBox cbMovCaixa;

  @NonNull
  public final CheckBox cbPerguntaSaft;

  @NonNull
  public final CheckBox cbQrPartes;

  @NonNull
  public final CheckBox cbSenhas;

  @NonNull
  public final CheckBox cbVerificaContas;

  /**
   * A LinearLayout found inside the tree under id ll_1; it is a separate view from rootView, even
   * though both have the same type.
   */
  @NonNull
  public final LinearLayout ll1;

  /**
   * Six of the seven TextView fields are named textViewN after their ids; the seventh,
   * tvLocalizacao, comes from id tv_localizacao.
   */
  @NonNull
  public final TextView textView100;

  @NonNull
  public final TextView textView113;

  @NonNull
  public final TextView textView125;

  @NonNull
  public final TextView textView128;

  @NonNull
  public final TextView textView129;

  @NonNull
  public final TextView textView2;

  /**
   * Looked up by the id toolbar, which the stocks binding also uses; each binding searches only
   * its own view tree, so the shared id doesn't conflict.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLocalizacao;

  /**
   * The two TextInputEditText fields are declared with that Material type, so the views under
   * these ids must be of that class for the typed assignments in bind to succeed.
   */
  @NonNull
  public final TextInputEditText txtEspacamentoImpressao;

  @NonNull
  public final TextInputEditText txtTimeoutImpressora;

  /**
   * Private and called only from bind, so it takes 38 arguments: the root plus the 37 views, in
   * field order. A new view has to be added here, in the field list, in bind's lookups and in
   * bind's final call, all at matching positions.
   */
  private ActivityTecnicoBinding(@NonNull LinearLayout rootView, @NonNull Button btnBd,
      @NonNull Button btnContac, @NonNull Button btnContribFix,
      @NonNull Button btnCorrigirValorDocs, @NonNull Button btnFix, @NonNull Button btnFixDdvenda,
      @NonNull Button btnNomeLicenca, @NonNull Button btnRecovery, @NonNull Button btnReset,
      @NonNull Button btnResetBd, @NonNull Button btnSaldosContacorrente,
      @NonNull CheckBox cbAdicionaProds, @NonNull CheckBox cbApiPremier,
      @NonNull CheckBox cbEmiteDocPedido, @NonNull CheckBox cbEmiteRecibos,
      @NonNull CheckBox cbEspaco, @NonNull CheckBox cbGas, @NonNull CheckBox cbGestor,
      @NonNull CheckBox cbImprimePedidoIndividual, @NonNull CheckBox cbImprimePedidos,
      @NonNull CheckBox cbIsencao, @NonNull CheckBox cbMovCaixa, @NonNull CheckBox cbPerguntaSaft,
      @NonNull CheckBox cbQrPartes, @NonNull CheckBox cbSenhas,
      @NonNull CheckBox cbVerificaContas, @NonNull LinearLayout ll1,
      @NonNull TextView textView100, @NonNull TextView textView113, @NonNull TextView textView125,
      @NonNull TextView textView128, @NonNull TextView textView129, @NonNull TextView textView2,
      @NonNull Toolbar toolbar, @NonNull TextView tvLocalizacao,
      @NonNull TextInputEditText txtEspacamentoImpressao,
      @NonNull TextInputEditText txtTimeoutImpressora) {
    // Plain assignment with no checks; non-nullness is guaranteed by bind having already looked up
    // every view.
    this.rootView = rootView;
    this.btnBd = btnBd;
    this.btnContac = btnContac;
    this.btnContribFix = btnContribFix;
    this.btnCorrigirValorDocs = btnCorrigirValorDocs;
    this.btnFix = btnFix;
    this.btnFixDdvenda = btnFixDdvenda;
    this.btnNomeLicenca = btnNomeLicenca;
    this.btnRecovery = btnRecovery;
    this.btnReset = btnReset;
    this.btnResetBd = btnResetBd;
    this.btnSaldosContacorrente = btnSaldosContacorrente;
    this.cbAdicionaProds = cbAdicionaProds;
    this.cbApiPremier = cbApiPremier;
    this.cbEmiteDocPedido = cbEmiteDocPedido;
    this.cbEmiteRecibos = cbEmiteRecibos;
    this.cbEspaco = cbEspaco;
    this.cbGas = cbGas;
    this.cbGestor = cbGestor;
    this.cbImprimePedidoIndividual = cbImprimePedidoIndividual;
    this.cbImprimePedidos = cbImprimePedidos;
    this.cbIsencao = cbIsencao;
    this.cbMovCaixa = cbMovCaixa;
    this.cbPerguntaSaft = cbPerguntaSaft;
    this.cbQrPartes = cbQrPartes;
    this.cbSenhas = cbSenhas;
    this.cbVerificaContas = cbVerificaContas;
    this.ll1 = ll1;
    this.textView100 = textView100;
    this.textView113 = textView113;
    this.textView125 = textView125;
    this.textView128 = textView128;
    this.textView129 = textView129;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.tvLocalizacao = tvLocalizacao;
    this.txtEspacamentoImpressao = txtEspacamentoImpressao;
    this.txtTimeoutImpressora = txtTimeoutImpressora;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Declared as LinearLayout rather than View, so callers get the root's concrete type without a
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityTecnicoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTecnicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater use the parent for the
    // root's layout params without adding the view yet.
    View root = inflater.inflate(R.layout.activity_tecnico, parent, false);
    if (attachToParent) {
      // Attaches only after a successful inflate. A true flag with a null parent fails here with a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Any missing id surfaces here as the exception from bind, so inflate either returns a
    // complete binding or throws.
    return bind(root);
  }

  @NonNull
  public static ActivityTecnicoBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // Each step assigns id before the lookup, so that on a break id names the view that failed.
      // The lookups run in the same order as the fields, which decides which id is reported when
      // several are missing.
      id = R.id.btn_bd;
      Button btnBd = ViewBindings.findChildViewById(rootView, id);
      if (btnBd == null) {
        break missingId;
      }

      id = R.id.btn_contac;
      Button btnContac = ViewBindings.findChildViewById(rootView, id);
      if (btnContac == null) {
        break missingId;
      }

      id = R.id.btn_contrib_fix;
      Button btnContribFix = ViewBindings.findChildViewById(rootView, id);
      if (btnContribFix == null) {
        break missingId;
      }

      id = R.id.btn_corrigir_valor_docs;
      Button btnCorrigirValorDocs = ViewBindings.findChildViewById(rootView, id);
      if (btnCorrigirValorDocs == null) {
        break missingId;
      }

      id = R.id.btn_fix;
      Button btnFix = ViewBindings.findChildViewById(rootView, id);
      if (btnFix == null) {
        break missingId;
      }

      id = R.id.btn_fix_ddvenda;
      Button btnFixDdvenda = ViewBindings.findChildViewById(rootView, id);
      if (btnFixDdvenda == null) {
        break missingId;
      }

      id = R.id.btn_nome_licenca;
      Button btnNomeLicenca = ViewBindings.findChildViewById(rootView, id);
      if (btnNomeLicenca == null) {
        break missingId;
      }

      id = R.id.btn_recovery;
      Button btnRecovery = ViewBindings.findChildViewById(rootView, id);
      if (btnRecovery == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_reset_bd;
      Button btnResetBd = ViewBindings.findChildViewById(rootView, id);
      if (btnResetBd == null) {
        break missingId;
      }

      id = R.id.btn_saldos_contacorrente;
      Button btnSaldosContacorrente = ViewBindings.findChildViewById(rootView, id);
      if (btnSaldosContacorrente == null) {
        break missingId;
      }

      id = R.id.cb_adiciona_prods;
      // findChildViewById is generic, and its result type comes from this variable. If a view with
      // this id exists but is not a CheckBox, the assignment throws ClassCastException rather than
      // going to the missing-id path.
      CheckBox cbAdicionaProds = ViewBindings.findChildViewById(rootView, id);
      if (cbAdicionaProds == null) {
        break missingId;
      }

      id = R.id.cb_api_premier;
      CheckBox cbApiPremier = ViewBindings.findChildViewById(rootView, id);
      if (cbApiPremier == null) {
        break missingId;
      }

      id = R.id.cb_emite_doc_pedido;
      CheckBox cbEmiteDocPedido = ViewBindings.findChildViewById(rootView, id);
      if (cbEmiteDocPedido == null) {
        break missingId;
      }

      id = R.id.cb_emite_recibos;
      CheckBox cbEmiteRecibos = ViewBindings.findChildViewById(rootView, id);
      if (cbEmiteRecibos == null) {
        break missingId;
      }

      id = R.id.cb_espaco;
      CheckBox cbEspaco = ViewBindings.findChildViewById(rootView, id);
      if (cbEspaco == null) {
        break missingId;
      }

      id = R.id.cb_gas;
      CheckBox cbGas = ViewBindings.findChildViewById(rootView, id);
      if (cbGas == null) {
        break missingId;
      }

      id = R.id.cb_gestor;
      CheckBox cbGestor = ViewBindings.findChildViewById(rootView, id);
      if (cbGestor == null) {
        break missingId;
      }

      id = R.id.cb_imprime_pedido_individual;
      CheckBox cbImprimePedidoIndividual = ViewBindings.findChildViewById(rootView, id);
      if (cbImprimePedidoIndividual == null) {
        break missingId;
      }

      id = R.id.cb_imprime_pedidos;
      CheckBox cbImprimePedidos = ViewBindings.findChildViewById(rootView, id);
      if (cbImprimePedidos == null) {
        break missingId;
      }

      id = R.id.cb_isencao;
      CheckBox cbIsencao = ViewBindings.findChildViewById(rootView, id);
      if (cbIsencao == null) {
        break missingId;
      }

      id = R.id.cb_mov_caixa;
      CheckBox cbMovCaixa = ViewBindings.findChildViewById(rootView, id);
      if (cbMovCaixa == null) {
        break missingId;
      }

      id = R.id.cb_pergunta_saft;
      CheckBox cbPerguntaSaft = ViewBindings.findChildViewById(rootView, id);
      if (cbPerguntaSaft == null) {
        break missingId;
      }

      id = R.id.cb_qr_partes;
      CheckBox cbQrPartes = ViewBindings.findChildViewById(rootView, id);
      if (cbQrPartes == null) {
        break missingId;
      }

      id = R.id.cb_senhas;
      CheckBox cbSenhas = ViewBindings.findChildViewById(rootView, id);
      if (cbSenhas == null) {
        break missingId;
      }

      id = R.id.cb_verifica_contas;
      CheckBox cbVerificaContas = ViewBindings.findChildViewById(rootView, id);
      if (cbVerificaContas == null) {
        break missingId;
      }

      // The id ll_1 becomes the field ll1; snake_case ids such as btn_fix_ddvenda likewise become
      // camelCase fields such as btnFixDdvenda.
      id = R.id.ll_1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.textView100;
      TextView textView100 = ViewBindings.findChildViewById(rootView, id);
      if (textView100 == null) {
        break missingId;
      }

      id = R.id.textView113;
      TextView textView113 = ViewBindings.findChildViewById(rootView, id);
      if (textView113 == null) {
        break missingId;
      }

      id = R.id.textView125;
      TextView textView125 = ViewBindings.findChildViewById(rootView, id);
      if (textView125 == null) {
        break missingId;
      }

      id = R.id.textView128;
      TextView textView128 = ViewBindings.findChildViewById(rootView, id);
      if (textView128 == null) {
        break missingId;
      }

      id = R.id.textView129;
      TextView textView129 = ViewBindings.findChildViewById(rootView, id);
      if (textView129 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_localizacao;
      TextView tvLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalizacao == null) {
        break missingId;
      }

      id = R.id.txt_espacamento_impressao;
      TextInputEditText txtEspacamentoImpressao = ViewBindings.findChildViewById(rootView, id);
      if (txtEspacamentoImpressao == null) {
        break missingId;
      }

      id = R.id.txt_timeout_impressora;
      TextInputEditText txtTimeoutImpressora = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeoutImpressora == null) {
        break missingId;
      }

      // Runs only after all 37 lookups succeed. The cast throws ClassCastException if bind was
      // given a view that is not a LinearLayout, such as one of the children instead of the root.
      return new ActivityTecnicoBinding((LinearLayout) rootView, btnBd, btnContac, btnContribFix,
          btnCorrigirValorDocs, btnFix, btnFixDdvenda, btnNomeLicenca, btnRecovery, btnReset,
          btnResetBd, btnSaldosContacorrente, cbAdicionaProds, cbApiPremier, cbEmiteDocPedido,
          cbEmiteRecibos, cbEspaco, cbGas, cbGestor, cbImprimePedidoIndividual, cbImprimePedidos,
          cbIsencao, cbMovCaixa, cbPerguntaSaft, cbQrPartes, cbSenhas, cbVerificaContas, ll1,
          textView100, textView113, textView125, textView128, textView129, textView2, toolbar,
          tvLocalizacao, txtEspacamentoImpressao, txtTimeoutImpressora);
    }
    // For example, if only cb_gas is missing, the 17 lookups before it succeed, id holds
    // R.id.cb_gas, and the message ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
