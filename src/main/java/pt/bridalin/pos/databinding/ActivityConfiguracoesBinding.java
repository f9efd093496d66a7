/*
 * Binds the activity_configuracoes layout into an object with thirteen public Button fields plus
 * the root RelativeLayout. inflate creates the tree and defers to bind. bind looks the buttons up
 * in a fixed order and builds the instance only when all thirteen are found; otherwise it throws,
 * naming the first missing id. getRoot returns the RelativeLayout that is set as the screen
 * content.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ActivityConfiguracoesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is not found by id lookup: bind sets it to the root view itself, so it and rootView
   * always refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout activityConfig;

  @NonNull
  public final Button botaoCaixas;

  @NonNull
  public final Button botaoRenovarSubscricao;

  @NonNull
  public final Button botaoUtilizadores;

  @NonNull
  public final Button botaoZonasImpressao;

  @NonNull
  public final Button btnBackup;

  @NonNull
  public final Button btnCopias;

  @NonNull
  public final Button btnPref;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final Button btnResetBD;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final Button btndocumentos;

  @NonNull
  public final Button btnempresa;

  @NonNull
  public final Button btnsistema;

  /**
   * Thirteen of the arguments are Buttons, so swapping two of them in a call would still compile
   * but would bind each field to the other's view; the argument order must match the field order
   * used in bind.
   */
  private ActivityConfiguracoesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityConfig, @NonNull Button botaoCaixas,
      @NonNull Button botaoRenovarSubscricao, @NonNull Button botaoUtilizadores,
      @NonNull Button botaoZonasImpressao, @NonNull Button btnBackup, @NonNull Button btnCopias,
      @NonNull Button btnPref, @NonNull Button btnReport, @NonNull Button btnResetBD,
      @NonNull Button btnRestore, @NonNull Button btndocumentos, @NonNull Button btnempresa,
      @NonNull Button btnsistema) {
    this.rootView = rootView;
    this.activityConfig = activityConfig;
    this.botaoCaixas = botaoCaixas;
    this.botaoRenovarSubscricao = botaoRenovarSubscricao;
    this.botaoUtilizadores = botaoUtilizadores;
    this.botaoZonasImpressao = botaoZonasImpressao;
    this.btnBackup = btnBackup;
    this.btnCopias = btnCopias;
    this.btnPref = btnPref;
    this.btnReport = btnReport;
    this.btnResetBD = btnResetBD;
    this.btnRestore = btnRestore;
    this.btndocumentos = btndocumentos;
    this.btnempresa = btnempresa;
    this.btnsistema = btnsistema;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfiguracoesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfiguracoesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so bind always receives the inflated root rather than
    // the parent; the manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_configuracoes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfiguracoesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The root is taken directly as activityConfig rather than looked up by id. If the root is
      // not a RelativeLayout, this cast throws ClassCastException before any button is checked.
      RelativeLayout activityConfig = (RelativeLayout) rootView;

      // The lookups run in this order, so when several buttons are missing, only the earliest in
      // the sequence starting at botaoCaixas is reported.
      id = R.id.botaoCaixas;
      // If a view with this id exists but is not a Button, the generic result fails at this
      // assignment with ClassCastException rather than breaking to the missing-id report.
      Button botaoCaixas = ViewBindings.findChildViewById(rootView, id);
      if (botaoCaixas == null) {
        break missingId;
      }

      id = R.id.botaoRenovarSubscricao;
      Button botaoRenovarSubscricao = ViewBindings.findChildViewById(rootView, id);
      if (botaoRenovarSubscricao == null) {
        break missingId;
      }

      id = R.id.botaoUtilizadores;
      Button botaoUtilizadores = ViewBindings.findChildViewById(rootView, id);
      if (botaoUtilizadores == null) {
        break missingId;
      }

      id = R.id.botaoZonasImpressao;
      Button botaoZonasImpressao = ViewBindings.findChildViewById(rootView, id);
      if (botaoZonasImpressao == null) {
        break missingId;
      }

      id = R.id.btn_backup;
      Button btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btn_copias;
      Button btnCopias = ViewBindings.findChildViewById(rootView, id);
      if (btnCopias == null) {
        break missingId;
      }

      id = R.id.btn_pref;
      Button btnPref = ViewBindings.findChildViewById(rootView, id);
      if (btnPref == null) {
        break missingId;
      }

      id = R.id.btnReport;
      Button btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnResetBD;
      Button btnResetBD = ViewBindings.findChildViewById(rootView, id);
      if (btnResetBD == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btndocumentos;
      Button btndocumentos = ViewBindings.findChildViewById(rootView, id);
      if (btndocumentos == null) {
        break missingId;
      }

      id = R.id.btnempresa;
      Button btnempresa = ViewBindings.findChildViewById(rootView, id);
      if (btnempresa == null) {
        break missingId;
      }

      id = R.id.btnsistema;
      Button btnsistema = ViewBindings.findChildViewById(rootView, id);
      if (btnsistema == null) {
        break missingId;
      }

      // Reaching this line means all thirteen lookups succeeded. rootView and activityConfig are
      // passed as the same object, cast twice.
      return new ActivityConfiguracoesBinding((RelativeLayout) rootView, activityConfig, botaoCaixas,
          botaoRenovarSubscricao, botaoUtilizadores, botaoZonasImpressao, btnBackup, btnCopias,
          btnPref, btnReport, btnResetBD, btnRestore, btndocumentos, btnempresa, btnsistema);
    }
    // Example: if btn_backup is missing, the four botao lookups pass, the break leaves id equal to
    // R.id.btn_backup, and getResourceName supplies its full name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
