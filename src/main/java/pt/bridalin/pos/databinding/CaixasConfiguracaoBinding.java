/*
 * Wraps the caixas_configuracao layout, giving typed access to its two buttons, four text inputs,
 * seven spinners and seven labels. inflate builds the tree and passes the root to bind, which
 * looks each child up in a fixed order and throws on the first missing one. separadorConfiguracao
 * is not looked up at all but set to the root itself, so that field and getRoot return the same
 * object. Every field is final and set once through the private constructor.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Exposes twenty-one non-null views plus the private root; instances are only made by bind.
 */
public final class CaixasConfiguracaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button botaoRemoveImpressora;

  @NonNull
  public final Button botaoSelecionarImpressora;

  @NonNull
  public final EditText editTextFundoManeio;

  @NonNull
  public final EditText editTextImpressora;

  @NonNull
  public final EditText editTextLocalizacao;

  @NonNull
  public final EditText editTextZonaImpressao;

  @NonNull
  public final LinearLayout separadorConfiguracao;

  /**
   * The five spinnerAbertura fields are separate required views, each resolved by its own lookup
   * in bind, numbered 1 through 5.
   */
  @NonNull
  public final Spinner spinnerAbertura1;

  @NonNull
  public final Spinner spinnerAbertura2;

  @NonNull
  public final Spinner spinnerAbertura3;

  @NonNull
  public final Spinner spinnerAbertura4;

  @NonNull
  public final Spinner spinnerAbertura5;

  @NonNull
  public final Spinner spinnerFechoCaixa;

  @NonNull
  public final Spinner spinnerTipoTicket;

  @NonNull
  public final TextView textViewFechoCaixa;

  @NonNull
  public final TextView textViewFundoManeio;

  @NonNull
  public final TextView textViewGaveta;

  @NonNull
  public final TextView textViewImpressora;

  @NonNull
  public final TextView textViewLocalizacao;

  @NonNull
  public final TextView textViewTipoTicket;

  @NonNull
  public final TextView textViewZonaImpressao;

  /**
   * Stores references only; bind has already null-checked every view and supplies the root twice,
   * once as rootView and once as separadorConfiguracao.
   */
  private CaixasConfiguracaoBinding(@NonNull LinearLayout rootView,
      @NonNull Button botaoRemoveImpressora, @NonNull Button botaoSelecionarImpressora,
      @NonNull EditText editTextFundoManeio, @NonNull EditText editTextImpressora,
      @NonNull EditText editTextLocalizacao, @NonNull EditText editTextZonaImpressao,
      @NonNull LinearLayout separadorConfiguracao, @NonNull Spinner spinnerAbertura1,
      @NonNull Spinner spinnerAbertura2, @NonNull Spinner spinnerAbertura3,
      @NonNull Spinner spinnerAbertura4, @NonNull Spinner spinnerAbertura5,
      @NonNull Spinner spinnerFechoCaixa, @NonNull Spinner spinnerTipoTicket,
      @NonNull TextView textViewFechoCaixa, @NonNull TextView textViewFundoManeio,
      @NonNull TextView textViewGaveta, @NonNull TextView textViewImpressora,
      @NonNull TextView textViewLocalizacao, @NonNull TextView textViewTipoTicket,
      @NonNull TextView textViewZonaImpressao) {
    this.rootView = rootView;
    this.botaoRemoveImpressora = botaoRemoveImpressora;
    this.botaoSelecionarImpressora = botaoSelecionarImpressora;
    this.editTextFundoManeio = editTextFundoManeio;
    this.editTextImpressora = editTextImpressora;
    this.editTextLocalizacao = editTextLocalizacao;
    this.editTextZonaImpressao = editTextZonaImpressao;
    this.separadorConfiguracao = separadorConfiguracao;
    this.spinnerAbertura1 = spinnerAbertura1;
    this.spinnerAbertura2 = spinnerAbertura2;
    this.spinnerAbertura3 = spinnerAbertura3;
    this.spinnerAbertura4 = spinnerAbertura4;
    this.spinnerAbertura5 = spinnerAbertura5;
    this.spinnerFechoCaixa = spinnerFechoCaixa;
    this.spinnerTipoTicket = spinnerTipoTicket;
    this.textViewFechoCaixa = textViewFechoCaixa;
    this.textViewFundoManeio = textViewFundoManeio;
    this.textViewGaveta = textViewGaveta;
    this.textViewImpressora = textViewImpressora;
    this.textViewLocalizacao = textViewLocalizacao;
    this.textViewTipoTicket = textViewTipoTicket;
    this.textViewZonaImpressao = textViewZonaImpressao;
  }

  /**
   * Returns the same object held in separadorConfiguracao, since bind passes the root for both.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaixasConfiguracaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent; the parent is still passed to the inflater when
   * not attaching so that its layout params apply to the new root.
   */
  @NonNull
  public static CaixasConfiguracaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.caixas_configuracao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, because it is cast twice, once for separadorConfiguracao
   * midway through and once for the constructor call.
   */
  @NonNull
  public static CaixasConfiguracaoBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that after a break it identifies the view that was missing.
    int id;
    // A failed lookup breaks out of this block and skips the return, so the exception is reached
    // only when a child is missing; checks run top to bottom and only the first missing id is
    // reported.
    missingId: {
      id = R.id.botaoRemoveImpressora;
      Button botaoRemoveImpressora = ViewBindings.findChildViewById(rootView, id);
      if (botaoRemoveImpressora == null) {
        break missingId;
      }

      id = R.id.botaoSelecionarImpressora;
      Button botaoSelecionarImpressora = ViewBindings.findChildViewById(rootView, id);
      if (botaoSelecionarImpressora == null) {
        break missingId;
      }

      id = R.id.editTextFundoManeio;
      EditText editTextFundoManeio = ViewBindings.findChildViewById(rootView, id);
      if (editTextFundoManeio == null) {
        break missingId;
      }

      id = R.id.editTextImpressora;
      EditText editTextImpressora = ViewBindings.findChildViewById(rootView, id);
      if (editTextImpressora == null) {
        break missingId;
      }

      id = R.id.editTextLocalizacao;
      EditText editTextLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (editTextLocalizacao == null) {
        break missingId;
      }

      id = R.id.editTextZonaImpressao;
      EditText editTextZonaImpressao = ViewBindings.findChildViewById(rootView, id);
      if (editTextZonaImpressao == null) {
        break missingId;
      }

      // The root layout itself is the configuration tab
      LinearLayout separadorConfiguracao = (LinearLayout) rootView;

      // The root cast just before does not touch id, so a failure from here on still reports the
      // correct view; a non-LinearLayout root fails at that cast with ClassCastException before
      // these spinners are checked.
      id = R.id.spinnerAbertura1;
      Spinner spinnerAbertura1 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAbertura1 == null) {
        break missingId;
      }

      id = R.id.spinnerAbertura2;
      Spinner spinnerAbertura2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAbertura2 == null) {
        break missingId;
      }

      id = R.id.spinnerAbertura3;
      Spinner spinnerAbertura3 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAbertura3 == null) {
        break missingId;
      }

      id = R.id.spinnerAbertura4;
      Spinner spinnerAbertura4 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAbertura4 == null) {
        break missingId;
      }

      id = R.id.spinnerAbertura5;
      Spinner spinnerAbertura5 = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAbertura5 == null) {
        break missingId;
      }

      // Along with spinnerTipoTicket below, this is required in the same way as the five numbered
      // spinners.
      id = R.id.spinnerFechoCaixa;
      Spinner spinnerFechoCaixa = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFechoCaixa == null) {
        break missingId;
      }

      id = R.id.spinnerTipoTicket;
      Spinner spinnerTipoTicket = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoTicket == null) {
        break missingId;
      }

      id = R.id.textViewFechoCaixa;
      TextView textViewFechoCaixa = ViewBindings.findChildViewById(rootView, id);
      if (textViewFechoCaixa == null) {
        break missingId;
      }

      id = R.id.textViewFundoManeio;
      TextView textViewFundoManeio = ViewBindings.findChildViewById(rootView, id);
      if (textViewFundoManeio == null) {
        break missingId;
      }

      id = R.id.textViewGaveta;
      TextView textViewGaveta = ViewBindings.findChildViewById(rootView, id);
      if (textViewGaveta == null) {
        break missingId;
      }

      id = R.id.textViewImpressora;
      TextView textViewImpressora = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpressora == null) {
        break missingId;
      }

      id = R.id.textViewLocalizacao;
      TextView textViewLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocalizacao == null) {
        break missingId;
      }

      id = R.id.textViewTipoTicket;
      TextView textViewTipoTicket = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipoTicket == null) {
        break missingId;
      }

      id = R.id.textViewZonaImpressao;
      TextView textViewZonaImpressao = ViewBindings.findChildViewById(rootView, id);
      if (textViewZonaImpressao == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; passing the root twice here is what makes
      // separadorConfiguracao the same object as getRoot().
      return new CaixasConfiguracaoBinding((LinearLayout) rootView, botaoRemoveImpressora,
          botaoSelecionarImpressora, editTextFundoManeio, editTextImpressora, editTextLocalizacao,
          editTextZonaImpressao, separadorConfiguracao, spinnerAbertura1, spinnerAbertura2,
          spinnerAbertura3, spinnerAbertura4, spinnerAbertura5, spinnerFechoCaixa,
          spinnerTipoTicket, textViewFechoCaixa, textViewFundoManeio, textViewGaveta,
          textViewImpressora, textViewLocalizacao, textViewTipoTicket, textViewZonaImpressao);
    }
    // getResourceName maps the int id back to its package:id/name form so the message says which
    // layout view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
