/*
 * Holds direct references to the views of the activity_definicoes_avancada layout so an activity
 * can reach each control without doing its own lookups. A caller either inflates the layout
 * through one of the inflate methods or passes an already inflated view to bind, and both paths
 * end in bind. bind looks up each required child by its id in a fixed order. If every lookup
 * succeeds, the private constructor stores the root and all children in final fields, so a built
 * binding never holds a null view; otherwise bind throws, naming the first id it could not find.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Implements ViewBinding so code can reach the layout root through getRoot. Every public field is
 * final and set once, so pointing at different views means inflating or binding again.
 */
public final class ActivityDefinicoesAvancadaBinding implements ViewBinding {
  /**
   * The top-level view of the layout. bind casts the view it receives to LinearLayout, so the
   * layout root must be a LinearLayout or the cast fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddSerie;

  @NonNull
  public final Button btnTesteVisor;

  @NonNull
  public final CheckBox cbLocaisContas;

  @NonNull
  public final CheckBox cbVisorCliente;

  @NonNull
  public final Switch modoRes;

  /**
   * Separate from txtNrContas: this field is looked up by the id nrContas as a plain EditText,
   * while the other uses txt_nr_contas as a TextInputEditText.
   */
  @NonNull
  public final EditText nrContas;

  @NonNull
  public final Switch pdf;

  @NonNull
  public final SeekBar sbSizeText;

  @NonNull
  public final Spinner spAno;

  @NonNull
  public final Spinner spSerialPortVisor;

  @NonNull
  public final Spinner spinnerSeries;

  @NonNull
  public final Switch swAbreVendas;

  @NonNull
  public final Switch swCarregaCargaDescarga;

  @NonNull
  public final Switch swCarregaPreco;

  @NonNull
  public final Switch swEmissaoRapida;

  @NonNull
  public final Switch swEmiteSemStock;

  @NonNull
  public final Switch swMostraTroco;

  @NonNull
  public final Switch swPrecoBotao;

  @NonNull
  public final Switch swReferencia;

  @NonNull
  public final Switch swRotacao;

  @NonNull
  public final Switch swTalao;

  @NonNull
  public final Switch swUnirProdutos;

  /**
   * Like the other numbered TextView fields, this one is required by bind: a layout without
   * textView130 fails the whole binding, even though this class does nothing else with it.
   */
  @NonNull
  public final TextView textView130;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView75;

  @NonNull
  public final TextView textView87;

  @NonNull
  public final TextView textView88;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAltura;

  /**
   * Bound as an EditText despite its tv prefix, so callers can read and change its text as input,
   * unlike the TextView fields.
   */
  @NonNull
  public final EditText tvDecimais;

  @NonNull
  public final TextView tvExemploTexto;

  @NonNull
  public final TextView tvLargura;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final EditText txtAltura;

  @NonNull
  public final EditText txtAlturaFamilias;

  @NonNull
  public final EditText txtLargura;

  @NonNull
  public final EditText txtLarguraFamilias;

  @NonNull
  public final TextInputEditText txtNrContas;

  /**
   * Private, so bind is the only way to build an instance and every argument has already passed
   * its null check. The arguments are stored unchanged in the fields of the same names.
   */
  private ActivityDefinicoesAvancadaBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddSerie,
      @NonNull Button btnTesteVisor, @NonNull CheckBox cbLocaisContas, @NonNull CheckBox cbVisorCliente,
      @NonNull Switch modoRes, @NonNull EditText nrContas, @NonNull Switch pdf,
      @NonNull SeekBar sbSizeText, @NonNull Spinner spAno, @NonNull Spinner spSerialPortVisor,
      @NonNull Spinner spinnerSeries, @NonNull Switch swAbreVendas, @NonNull Switch swCarregaCargaDescarga,
      @NonNull Switch swCarregaPreco, @NonNull Switch swEmissaoRapida, @NonNull Switch swEmiteSemStock,
      @NonNull Switch swMostraTroco, @NonNull Switch swPrecoBotao, @NonNull Switch swReferencia,
      @NonNull Switch swRotacao, @NonNull Switch swTalao, @NonNull Switch swUnirProdutos,
      @NonNull TextView textView130, @NonNull TextView textView16, @NonNull TextView textView75,
      @NonNull TextView textView87, @NonNull TextView textView88, @NonNull Toolbar toolbar,
      @NonNull TextView tvAltura, @NonNull EditText tvDecimais, @NonNull TextView tvExemploTexto,
      @NonNull TextView tvLargura, @NonNull TextView tvProgress, @NonNull EditText txtAltura,
      @NonNull EditText txtAlturaFamilias, @NonNull EditText txtLargura,
      @NonNull EditText txtLarguraFamilias, @NonNull TextInputEditText txtNrContas) {
    this.rootView = rootView;
    this.btnAddSerie = btnAddSerie;
    this.btnTesteVisor = btnTesteVisor;
    this.cbLocaisContas = cbLocaisContas;
    this.cbVisorCliente = cbVisorCliente;
    this.modoRes = modoRes;
    this.nrContas = nrContas;
    this.pdf = pdf;
    this.sbSizeText = sbSizeText;
    this.spAno = spAno;
    this.spSerialPortVisor = spSerialPortVisor;
    this.spinnerSeries = spinnerSeries;
    this.swAbreVendas = swAbreVendas;
    this.swCarregaCargaDescarga = swCarregaCargaDescarga;
    this.swCarregaPreco = swCarregaPreco;
    this.swEmissaoRapida = swEmissaoRapida;
    this.swEmiteSemStock = swEmiteSemStock;
    this.swMostraTroco = swMostraTroco;
    this.swPrecoBotao = swPrecoBotao;
    this.swReferencia = swReferencia;
    this.swRotacao = swRotacao;
    this.swTalao = swTalao;
    this.swUnirProdutos = swUnirProdutos;
    this.textView130 = textView130;
    this.textView16 = textView16;
    this.textView75 = textView75;
    this.textView87 = textView87;
    this.textView88 = textView88;
    this.toolbar = toolbar;
    this.tvAltura = tvAltura;
    this.tvDecimais = tvDecimais;
    this.tvExemploTexto = tvExemploTexto;
    this.tvLargura = tvLargura;
    this.tvProgress = tvProgress;
    this.txtAltura = txtAltura;
    this.txtAlturaFamilias = txtAlturaFamilias;
    this.txtLargura = txtLargura;
    this.txtLarguraFamilias = txtLarguraFamilias;
    this.txtNrContas = txtNrContas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that was given to bind, so it is the view that inflate may have
    // added to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityDefinicoesAvancadaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is attached to
    // nothing. The caller must place it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefinicoesAvancadaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. With true, LayoutInflater.inflate
    // returns the parent rather than the inflated layout, and bind would then search the wrong
    // view. A given parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_definicoes_avancada, parent, false);
    // Attaching needs a non-null parent; attachToParent true with a null parent makes addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, bind throws, so inflate never returns a partly bound object.
    // When attaching, the root stays in the parent even then, because addView ran first.
    return bind(root);
  }

  @NonNull
  public static ActivityDefinicoesAvancadaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step writes its id into id before searching, so after a break id still holds the id
    // that was not found. Reaching the return inside the block means every child view exists.
    missingId: {
      // Lookups run in a fixed order, so when several ids are absent only the first in this
      // sequence is reported. For example, if btnAddSerie is found but btn_teste_visor is not, the
      // block ends at the second check with id = R.id.btn_teste_visor, and no later view is
      // searched.
      id = R.id.btnAddSerie;
      // findChildViewById returns the view as the type of the local variable. A view with the
      // right id but another class fails here with ClassCastException instead of the missing-view
      // exception.
      Button btnAddSerie = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSerie == null) {
        break missingId;
      }

      id = R.id.btn_teste_visor;
      Button btnTesteVisor = ViewBindings.findChildViewById(rootView, id);
      if (btnTesteVisor == null) {
        break missingId;
      }

      id = R.id.cb_locais_contas;
      CheckBox cbLocaisContas = ViewBindings.findChildViewById(rootView, id);
      if (cbLocaisContas == null) {
        break missingId;
      }

      id = R.id.cb_visor_cliente;
      CheckBox cbVisorCliente = ViewBindings.findChildViewById(rootView, id);
      if (cbVisorCliente == null) {
        break missingId;
      }

      id = R.id.modoRes;
      Switch modoRes = ViewBindings.findChildViewById(rootView, id);
      if (modoRes == null) {
        break missingId;
      }

      id = R.id.nrContas;
      EditText nrContas = ViewBindings.findChildViewById(rootView, id);
      if (nrContas == null) {
        break missingId;
      }

      id = R.id.pdf;
      Switch pdf = ViewBindings.findChildViewById(rootView, id);
      if (pdf == null) {
        break missingId;
      }

      id = R.id.sb_size_text;
      SeekBar sbSizeText = ViewBindings.findChildViewById(rootView, id);
      if (sbSizeText == null) {
        break missingId;
      }

      id = R.id.sp_ano;
      Spinner spAno = ViewBindings.findChildViewById(rootView, id);
      if (spAno == null) {
        break missingId;
      }

      id = R.id.sp_serial_port_visor;
      Spinner spSerialPortVisor = ViewBindings.findChildViewById(rootView, id);
      if (spSerialPortVisor == null) {
        break missingId;
      }

      id = R.id.spinner_series;
      Spinner spinnerSeries = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSeries == null) {
        break missingId;
      }

      id = R.id.sw_abre_vendas;
      Switch swAbreVendas = ViewBindings.findChildViewById(rootView, id);
      if (swAbreVendas == null) {
        break missingId;
      }

      id = R.id.sw_carrega_carga_descarga;
      Switch swCarregaCargaDescarga = ViewBindings.findChildViewById(rootView, id);
      if (swCarregaCargaDescarga == null) {
        break missingId;
      }

      id = R.id.sw_carrega_preco;
      Switch swCarregaPreco = ViewBindings.findChildViewById(rootView, id);
      if (swCarregaPreco == null) {
        break missingId;
      }

      id = R.id.sw_emissao_rapida;
      Switch swEmissaoRapida = ViewBindings.findChildViewById(rootView, id);
      if (swEmissaoRapida == null) {
        break missingId;
      }

      id = R.id.sw_emite_sem_stock;
      Switch swEmiteSemStock = ViewBindings.findChildViewById(rootView, id);
      if (swEmiteSemStock == null) {
        break missingId;
      }

      id = R.id.sw_mostra_troco;
      Switch swMostraTroco = ViewBindings.findChildViewById(rootView, id);
      if (swMostraTroco == null) {
        break missingId;
      }

      id = R.id.sw_preco_botao;
      Switch swPrecoBotao = ViewBindings.findChildViewById(rootView, id);
      if (swPrecoBotao == null) {
        break missingId;
      }

      id = R.id.sw_referencia;
      Switch swReferencia = ViewBindings.findChildViewById(rootView, id);
      if (swReferencia == null) {
        break missingId;
      }

      id = R.id.sw_rotacao;
      Switch swRotacao = ViewBindings.findChildViewById(rootView, id);
      if (swRotacao == null) {
        break missingId;
      }

      id = R.id.sw_talao;
      Switch swTalao = ViewBindings.findChildViewById(rootView, id);
      if (swTalao == null) {
        break missingId;
      }

      id = R.id.sw_unir_produtos;
      Switch swUnirProdutos = ViewBindings.findChildViewById(rootView, id);
      if (swUnirProdutos == null) {
        break missingId;
      }

      id = R.id.textView130;
      TextView textView130 = ViewBindings.findChildViewById(rootView, id);
      if (textView130 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView75;
      TextView textView75 = ViewBindings.findChildViewById(rootView, id);
      if (textView75 == null) {
        break missingId;
      }

      id = R.id.textView87;
      TextView textView87 = ViewBindings.findChildViewById(rootView, id);
      if (textView87 == null) {
        break missingId;
      }

      id = R.id.textView88;
      TextView textView88 = ViewBindings.findChildViewById(rootView, id);
      if (textView88 == null) {
        break missingId;
      }

      // The type is the AppCompat Toolbar, so the layout must use that widget under this id; a
      // platform android.widget.Toolbar would fail the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_altura;
      TextView tvAltura = ViewBindings.findChildViewById(rootView, id);
      if (tvAltura == null) {
        break missingId;
      }

      id = R.id.tv_decimais;
      EditText tvDecimais = ViewBindings.findChildViewById(rootView, id);
      if (tvDecimais == null) {
        break missingId;
      }

      id = R.id.tv_exemplo_texto;
      TextView tvExemploTexto = ViewBindings.findChildViewById(rootView, id);
      if (tvExemploTexto == null) {
        break missingId;
      }

      id = R.id.tv_largura;
      TextView tvLargura = ViewBindings.findChildViewById(rootView, id);
      if (tvLargura == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.txt_altura;
      EditText txtAltura = ViewBindings.findChildViewById(rootView, id);
      if (txtAltura == null) {
        break missingId;
      }

      id = R.id.txt_altura_familias;
      EditText txtAlturaFamilias = ViewBindings.findChildViewById(rootView, id);
      if (txtAlturaFamilias == null) {
        break missingId;
      }

      id = R.id.txt_largura;
      EditText txtLargura = ViewBindings.findChildViewById(rootView, id);
      if (txtLargura == null) {
        break missingId;
      }

      id = R.id.txt_largura_familias;
      EditText txtLarguraFamilias = ViewBindings.findChildViewById(rootView, id);
      if (txtLarguraFamilias == null) {
        break missingId;
      }

      // This is the last check; only after it passes does control reach the constructor call
      // below.
      id = R.id.txt_nr_contas;
      TextInputEditText txtNrContas = ViewBindings.findChildViewById(rootView, id);
      if (txtNrContas == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. The arguments follow the constructor's
      // parameter order, so adding or removing a view means changing the field, the constructor,
      // the lookup and this call together.
      return new ActivityDefinicoesAvancadaBinding((LinearLayout) rootView, btnAddSerie,
          btnTesteVisor, cbLocaisContas, cbVisorCliente, modoRes, nrContas, pdf, sbSizeText,
          spAno, spSerialPortVisor, spinnerSeries, swAbreVendas, swCarregaCargaDescarga,
          swCarregaPreco, swEmissaoRapida, swEmiteSemStock, swMostraTroco, swPrecoBotao,
          swReferencia, swRotacao, swTalao, swUnirProdutos, textView130, textView16, textView75,
          textView87, textView88, toolbar, tvAltura, tvDecimais, tvExemploTexto, tvLargura,
          tvProgress, txtAltura, txtAlturaFamilias, txtLargura, txtLarguraFamilias, txtNrContas);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name of the
    // form package:id/entry, for example one ending id/btn_teste_visor, and it throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so a handler catching other
    // exception types will not intercept a layout that lacks a required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
