/*
 * Holds typed references to the views of the activity_sistema layout, whose root is a
 * LinearLayout: buttons, check boxes, switches, spinners, a seek bar, edit texts, text views and a
 * toolbar. An inflate overload creates the view tree and passes it to bind. bind fetches each
 * required view by id in a fixed sequence and calls the private constructor only after every
 * lookup has succeeded. The first lookup that returns null stops the sequence and throws a
 * NullPointerException naming that id, so no partly filled holder is ever returned. All fields are
 * final and set once, so a holder keeps pointing at the same views for its whole life.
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

import pt.bridalin.pos.R;

public final class ActivitySistemaBinding implements ViewBinding {
  /**
   * The view returned by getRoot; bind sets it to the same object it stores in activitySistema.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it and rootView
   * always refer to one LinearLayout.
   */
  @NonNull
  public final LinearLayout activitySistema;

  /**
   * Each button below is fetched by its own id in bind and matches that id in camel case, for
   * example btn_caixeiros becomes btnCaixeiros, while btnAddSerie keeps its id unchanged.
   */
  @NonNull
  public final Button btnAddSerie;

  @NonNull
  public final Button btnCaixeiros;

  @NonNull
  public final Button btnIva;

  @NonNull
  public final Button btnMotivos;

  @NonNull
  public final Button btnPdf;

  @NonNull
  public final Button btnPredefinirDoc;

  @NonNull
  public final Button btnSerie;

  /**
   * Check boxes from cb_iva_enc through cb_iva_orc; each one is required, so removing any of these
   * ids from the layout makes bind throw rather than leave a field null.
   */
  @NonNull
  public final CheckBox cbIvaEnc;

  @NonNull
  public final CheckBox cbIvaFr;

  @NonNull
  public final CheckBox cbIvaFs;

  @NonNull
  public final CheckBox cbIvaFt;

  @NonNull
  public final CheckBox cbIvaGd;

  @NonNull
  public final CheckBox cbIvaGr;

  @NonNull
  public final CheckBox cbIvaGt;

  @NonNull
  public final CheckBox cbIvaNc;

  @NonNull
  public final CheckBox cbIvaNd;

  @NonNull
  public final CheckBox cbIvaOrc;

  /**
   * Declared as android.widget.Switch, so the view with id modoRes must be that class or a
   * subclass; a view of another class makes the assignment in bind fail with ClassCastException,
   * not with the missing-id error.
   */
  @NonNull
  public final Switch modoRes;

  @NonNull
  public final EditText nrContas;

  @NonNull
  public final Switch pdf;

  @NonNull
  public final SeekBar sbSizeText;

  @NonNull
  public final Spinner spAno;

  @NonNull
  public final Spinner spinnerSeries;

  @NonNull
  public final Switch swEmiteSemStock;

  @NonNull
  public final Switch swRotacao;

  @NonNull
  public final Switch swTalao;

  /**
   * The numbered text views are held like the others: each has its own required lookup in bind, so
   * deleting any of them from the layout makes binding fail.
   */
  @NonNull
  public final TextView textView101;

  @NonNull
  public final TextView textView102;

  @NonNull
  public final TextView textView103;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView75;

  @NonNull
  public final TextView textView81;

  @NonNull
  public final TextView textView88;

  @NonNull
  public final TextView textView90;

  @NonNull
  public final TextView textView91;

  @NonNull
  public final TextView textView92;

  @NonNull
  public final TextView textView93;

  @NonNull
  public final TextView textView94;

  @NonNull
  public final TextView textView95;

  @NonNull
  public final TextView textView96;

  @NonNull
  public final TextView textView97;

  @NonNull
  public final TextView textViewfr;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so the view with id
   * toolbar must be the appcompat class or a subclass for bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAltura;

  /**
   * Unlike the neighbouring tv fields, this one is an EditText, and bind assigns it as one, so the
   * view with id tv_decimais must be an EditText or a subclass.
   */
  @NonNull
  public final EditText tvDecimais;

  @NonNull
  public final TextView tvExemploTexto;

  @NonNull
  public final TextView tvLargura;

  @NonNull
  public final TextView tvProgress;

  /**
   * The txt fields, from txt_altura to txt_orcamento, are all EditText views and all required by
   * bind.
   */
  @NonNull
  public final EditText txtAltura;

  @NonNull
  public final EditText txtEncomenda;

  @NonNull
  public final EditText txtFatura;

  @NonNull
  public final EditText txtFaturaRecibo;

  @NonNull
  public final EditText txtFaturaSimpl;

  @NonNull
  public final EditText txtGuiaDevolucao;

  @NonNull
  public final EditText txtGuiaRemessa;

  @NonNull
  public final EditText txtGuiaTransporte;

  @NonNull
  public final EditText txtLargura;

  @NonNull
  public final EditText txtNotaCredito;

  @NonNull
  public final EditText txtNotaDebito;

  @NonNull
  public final EditText txtOrcamento;

  /**
   * Private, so instances come only from bind; its parameters follow the field declaration order,
   * and bind passes them only after checking each for null.
   */
  private ActivitySistemaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activitySistema, @NonNull Button btnAddSerie,
      @NonNull Button btnCaixeiros, @NonNull Button btnIva, @NonNull Button btnMotivos,
      @NonNull Button btnPdf, @NonNull Button btnPredefinirDoc, @NonNull Button btnSerie,
      @NonNull CheckBox cbIvaEnc, @NonNull CheckBox cbIvaFr, @NonNull CheckBox cbIvaFs,
      @NonNull CheckBox cbIvaFt, @NonNull CheckBox cbIvaGd, @NonNull CheckBox cbIvaGr,
      @NonNull CheckBox cbIvaGt, @NonNull CheckBox cbIvaNc, @NonNull CheckBox cbIvaNd,
      @NonNull CheckBox cbIvaOrc, @NonNull Switch modoRes, @NonNull EditText nrContas,
      @NonNull Switch pdf, @NonNull SeekBar sbSizeText, @NonNull Spinner spAno,
      @NonNull Spinner spinnerSeries, @NonNull Switch swEmiteSemStock, @NonNull Switch swRotacao,
      @NonNull Switch swTalao, @NonNull TextView textView101, @NonNull TextView textView102,
      @NonNull TextView textView103, @NonNull TextView textView16, @NonNull TextView textView75,
      @NonNull TextView textView81, @NonNull TextView textView88, @NonNull TextView textView90,
      @NonNull TextView textView91, @NonNull TextView textView92, @NonNull TextView textView93,
      @NonNull TextView textView94, @NonNull TextView textView95, @NonNull TextView textView96,
      @NonNull TextView textView97, @NonNull TextView textViewfr, @NonNull Toolbar toolbar,
      @NonNull TextView tvAltura, @NonNull EditText tvDecimais, @NonNull TextView tvExemploTexto,
      @NonNull TextView tvLargura, @NonNull TextView tvProgress, @NonNull EditText txtAltura,
      @NonNull EditText txtEncomenda, @NonNull EditText txtFatura,
      @NonNull EditText txtFaturaRecibo, @NonNull EditText txtFaturaSimpl,
      @NonNull EditText txtGuiaDevolucao, @NonNull EditText txtGuiaRemessa,
      @NonNull EditText txtGuiaTransporte, @NonNull EditText txtLargura,
      @NonNull EditText txtNotaCredito, @NonNull EditText txtNotaDebito,
      @NonNull EditText txtOrcamento) {
    // Plain assignments with no checks; the non-null promise of the annotations rests entirely on
    // the lookups in bind.
    this.rootView = rootView;
    this.activitySistema = activitySistema;
    this.btnAddSerie = btnAddSerie;
    this.btnCaixeiros = btnCaixeiros;
    this.btnIva = btnIva;
    this.btnMotivos = btnMotivos;
    this.btnPdf = btnPdf;
    this.btnPredefinirDoc = btnPredefinirDoc;
    this.btnSerie = btnSerie;
    this.cbIvaEnc = cbIvaEnc;
    this.cbIvaFr = cbIvaFr;
    this.cbIvaFs = cbIvaFs;
    this.cbIvaFt = cbIvaFt;
    this.cbIvaGd = cbIvaGd;
    this.cbIvaGr = cbIvaGr;
    this.cbIvaGt = cbIvaGt;
    this.cbIvaNc = cbIvaNc;
    this.cbIvaNd = cbIvaNd;
    this.cbIvaOrc = cbIvaOrc;
    this.modoRes = modoRes;
    this.nrContas = nrContas;
    this.pdf = pdf;
    this.sbSizeText = sbSizeText;
    this.spAno = spAno;
    this.spinnerSeries = spinnerSeries;
    this.swEmiteSemStock = swEmiteSemStock;
    this.swRotacao = swRotacao;
    this.swTalao = swTalao;
    this.textView101 = textView101;
    this.textView102 = textView102;
    this.textView103 = textView103;
    this.textView16 = textView16;
    this.textView75 = textView75;
    this.textView81 = textView81;
    this.textView88 = textView88;
    this.textView90 = textView90;
    this.textView91 = textView91;
    this.textView92 = textView92;
    this.textView93 = textView93;
    this.textView94 = textView94;
    this.textView95 = textView95;
    this.textView96 = textView96;
    this.textView97 = textView97;
    this.textViewfr = textViewfr;
    this.toolbar = toolbar;
    this.tvAltura = tvAltura;
    this.tvDecimais = tvDecimais;
    this.tvExemploTexto = tvExemploTexto;
    this.tvLargura = tvLargura;
    this.tvProgress = tvProgress;
    this.txtAltura = txtAltura;
    this.txtEncomenda = txtEncomenda;
    this.txtFatura = txtFatura;
    this.txtFaturaRecibo = txtFaturaRecibo;
    this.txtFaturaSimpl = txtFaturaSimpl;
    this.txtGuiaDevolucao = txtGuiaDevolucao;
    this.txtGuiaRemessa = txtGuiaRemessa;
    this.txtGuiaTransporte = txtGuiaTransporte;
    this.txtLargura = txtLargura;
    this.txtNotaCredito = txtNotaCredito;
    this.txtNotaDebito = txtNotaDebito;
    this.txtOrcamento = txtOrcamento;
  }

  /**
   * Returns the top-level LinearLayout, the view to pass to setContentView or add to a parent; the
   * same object is also exposed as activitySistema.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams and
   * nothing is attached.
   */
  @NonNull
  public static ActivitySistemaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only supplies layout params during inflation; the root is added to it below,
   * and only when attachToParent is true.
   */
  @NonNull
  public static ActivitySistemaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching, so the call returns the inflated
    // LinearLayout itself rather than the parent, which is what bind must receive for its casts.
    View root = inflater.inflate(R.layout.activity_sistema, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree whose root is a LinearLayout holding the required ids, such
   * as one made by the inflate overloads.
   */
  @NonNull
  public static ActivitySistemaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The block always ends in the return, so the lines after it run only when a break signals a
    // missing view.
    missingId: {
      // This cast runs before any lookup, so a root of the wrong class fails here with
      // ClassCastException; the root is kept as activitySistema without an id lookup.
      LinearLayout activitySistema = (LinearLayout) rootView;

      // Lookups run in alphabetical order of the field names, so if both btnAddSerie and toolbar
      // are absent, only btn AddSerie's id is reported.
      id = R.id.btnAddSerie;
      Button btnAddSerie = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSerie == null) {
        break missingId;
      }

      id = R.id.btn_caixeiros;
      Button btnCaixeiros = ViewBindings.findChildViewById(rootView, id);
      if (btnCaixeiros == null) {
        break missingId;
      }

      id = R.id.btn_iva;
      Button btnIva = ViewBindings.findChildViewById(rootView, id);
      if (btnIva == null) {
        break missingId;
      }

      id = R.id.btn_motivos;
      Button btnMotivos = ViewBindings.findChildViewById(rootView, id);
      if (btnMotivos == null) {
        break missingId;
      }

      id = R.id.btn_pdf;
      Button btnPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnPdf == null) {
        break missingId;
      }

      id = R.id.btn_predefinir_doc;
      Button btnPredefinirDoc = ViewBindings.findChildViewById(rootView, id);
      if (btnPredefinirDoc == null) {
        break missingId;
      }

      id = R.id.btn_serie;
      Button btnSerie = ViewBindings.findChildViewById(rootView, id);
      if (btnSerie == null) {
        break missingId;
      }

      // The check-box lookups follow the same pattern; the cast to CheckBox comes from the
      // variable type, so a view with the right id but another class throws ClassCastException
      // instead of the missing-id error.
      id = R.id.cb_iva_enc;
      CheckBox cbIvaEnc = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaEnc == null) {
        break missingId;
      }

      id = R.id.cb_iva_fr;
      CheckBox cbIvaFr = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaFr == null) {
        break missingId;
      }

      id = R.id.cb_iva_fs;
      CheckBox cbIvaFs = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaFs == null) {
        break missingId;
      }

      id = R.id.cb_iva_ft;
      CheckBox cbIvaFt = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaFt == null) {
        break missingId;
      }

      id = R.id.cb_iva_gd;
      CheckBox cbIvaGd = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaGd == null) {
        break missingId;
      }

      id = R.id.cb_iva_gr;
      CheckBox cbIvaGr = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaGr == null) {
        break missingId;
      }

      id = R.id.cb_iva_gt;
      CheckBox cbIvaGt = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaGt == null) {
        break missingId;
      }

      id = R.id.cb_iva_nc;
      CheckBox cbIvaNc = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaNc == null) {
        break missingId;
      }

      id = R.id.cb_iva_nd;
      CheckBox cbIvaNd = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaNd == null) {
        break missingId;
      }

      id = R.id.cb_iva_orc;
      CheckBox cbIvaOrc = ViewBindings.findChildViewById(rootView, id);
      if (cbIvaOrc == null) {
        break missingId;
      }

      // The switch, edit-text, seek-bar and spinner lookups are interleaved because the order
      // follows the field names, not the kind of view.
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

      id = R.id.spinner_series;
      Spinner spinnerSeries = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSeries == null) {
        break missingId;
      }

      id = R.id.sw_emite_sem_stock;
      Switch swEmiteSemStock = ViewBindings.findChildViewById(rootView, id);
      if (swEmiteSemStock == null) {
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

      // These names sort as strings, so textView16 comes after textView103 and textView75 after
      // it; with textView16 and textView75 both missing, textView16 is the one named.
      id = R.id.textView101;
      TextView textView101 = ViewBindings.findChildViewById(rootView, id);
      if (textView101 == null) {
        break missingId;
      }

      id = R.id.textView102;
      TextView textView102 = ViewBindings.findChildViewById(rootView, id);
      if (textView102 == null) {
        break missingId;
      }

      id = R.id.textView103;
      TextView textView103 = ViewBindings.findChildViewById(rootView, id);
      if (textView103 == null) {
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

      id = R.id.textView81;
      TextView textView81 = ViewBindings.findChildViewById(rootView, id);
      if (textView81 == null) {
        break missingId;
      }

      id = R.id.textView88;
      TextView textView88 = ViewBindings.findChildViewById(rootView, id);
      if (textView88 == null) {
        break missingId;
      }

      id = R.id.textView90;
      TextView textView90 = ViewBindings.findChildViewById(rootView, id);
      if (textView90 == null) {
        break missingId;
      }

      id = R.id.textView91;
      TextView textView91 = ViewBindings.findChildViewById(rootView, id);
      if (textView91 == null) {
        break missingId;
      }

      id = R.id.textView92;
      TextView textView92 = ViewBindings.findChildViewById(rootView, id);
      if (textView92 == null) {
        break missingId;
      }

      id = R.id.textView93;
      TextView textView93 = ViewBindings.findChildViewById(rootView, id);
      if (textView93 == null) {
        break missingId;
      }

      id = R.id.textView94;
      TextView textView94 = ViewBindings.findChildViewById(rootView, id);
      if (textView94 == null) {
        break missingId;
      }

      id = R.id.textView95;
      TextView textView95 = ViewBindings.findChildViewById(rootView, id);
      if (textView95 == null) {
        break missingId;
      }

      id = R.id.textView96;
      TextView textView96 = ViewBindings.findChildViewById(rootView, id);
      if (textView96 == null) {
        break missingId;
      }

      id = R.id.textView97;
      TextView textView97 = ViewBindings.findChildViewById(rootView, id);
      if (textView97 == null) {
        break missingId;
      }

      id = R.id.textViewfr;
      TextView textViewfr = ViewBindings.findChildViewById(rootView, id);
      if (textViewfr == null) {
        break missingId;
      }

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

      // Fetched into an EditText variable to match its field, even though its id shares the tv
      // prefix of the TextView lookups around it.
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

      id = R.id.txt_encomenda;
      EditText txtEncomenda = ViewBindings.findChildViewById(rootView, id);
      if (txtEncomenda == null) {
        break missingId;
      }

      id = R.id.txt_fatura;
      EditText txtFatura = ViewBindings.findChildViewById(rootView, id);
      if (txtFatura == null) {
        break missingId;
      }

      id = R.id.txt_fatura_recibo;
      EditText txtFaturaRecibo = ViewBindings.findChildViewById(rootView, id);
      if (txtFaturaRecibo == null) {
        break missingId;
      }

      id = R.id.txt_fatura_simpl;
      EditText txtFaturaSimpl = ViewBindings.findChildViewById(rootView, id);
      if (txtFaturaSimpl == null) {
        break missingId;
      }

      id = R.id.txt_guia_devolucao;
      EditText txtGuiaDevolucao = ViewBindings.findChildViewById(rootView, id);
      if (txtGuiaDevolucao == null) {
        break missingId;
      }

      id = R.id.txt_guia_remessa;
      EditText txtGuiaRemessa = ViewBindings.findChildViewById(rootView, id);
      if (txtGuiaRemessa == null) {
        break missingId;
      }

      id = R.id.txt_guia_transporte;
      EditText txtGuiaTransporte = ViewBindings.findChildViewById(rootView, id);
      if (txtGuiaTransporte == null) {
        break missingId;
      }

      id = R.id.txt_largura;
      EditText txtLargura = ViewBindings.findChildViewById(rootView, id);
      if (txtLargura == null) {
        break missingId;
      }

      id = R.id.txt_nota_credito;
      EditText txtNotaCredito = ViewBindings.findChildViewById(rootView, id);
      if (txtNotaCredito == null) {
        break missingId;
      }

      id = R.id.txt_nota_debito;
      EditText txtNotaDebito = ViewBindings.findChildViewById(rootView, id);
      if (txtNotaDebito == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every view was found, so each constructor
      // argument is non-null.
      id = R.id.txt_orcamento;
      EditText txtOrcamento = ViewBindings.findChildViewById(rootView, id);
      if (txtOrcamento == null) {
        break missingId;
      }

      // The root appears twice in the arguments, cast once more here; both casts match the one
      // already made at the top of the block.
      return new ActivitySistemaBinding((LinearLayout) rootView, activitySistema, btnAddSerie,
          btnCaixeiros, btnIva, btnMotivos, btnPdf, btnPredefinirDoc, btnSerie, cbIvaEnc, cbIvaFr,
          cbIvaFs, cbIvaFt, cbIvaGd, cbIvaGr, cbIvaGt, cbIvaNc, cbIvaNd, cbIvaOrc, modoRes,
          nrContas, pdf, sbSizeText, spAno, spinnerSeries, swEmiteSemStock, swRotacao, swTalao,
          textView101, textView102, textView103, textView16, textView75, textView81, textView88,
          textView90, textView91, textView92, textView93, textView94, textView95, textView96,
          textView97, textViewfr, toolbar, tvAltura, tvDecimais, tvExemploTexto, tvLargura,
          tvProgress, txtAltura, txtEncomenda, txtFatura, txtFaturaRecibo, txtFaturaSimpl,
          txtGuiaDevolucao, txtGuiaRemessa, txtGuiaTransporte, txtLargura, txtNotaCredito,
          txtNotaDebito, txtOrcamento);
    }
    // getResourceName turns the stored id into its package:type/name form, so a missing
    // txt_orcamento is reported with a name ending in id/txt_orcamento.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never have to null-check the binding, and
    // the failure names exactly one id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
