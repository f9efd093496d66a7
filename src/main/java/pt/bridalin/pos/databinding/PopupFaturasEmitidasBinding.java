/*
 * Wraps the popup_faturas_emitidas layout, exposing its LinearLayout root and thirteen Button
 * views as public final fields. inflate builds the tree and passes it to bind, which finds the
 * buttons in a fixed order and constructs the binding only once all thirteen are found. The first
 * button missing stops the search and is named in a NullPointerException. The private constructor
 * means any instance a caller holds came from bind, so none of the thirteen fields is null.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class PopupFaturasEmitidasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button botaoImprimirFatura;

  @NonNull
  public final Button botaoImprimirRecibo;

  @NonNull
  public final Button btnAnular;

  @NonNull
  public final Button btnDocs;

  @NonNull
  public final Button btnEmitirRecibo;

  @NonNull
  public final Button btnEnviaEmail;

  @NonNull
  public final Button btnEstornar;

  @NonNull
  public final Button btnPDF;

  @NonNull
  public final Button btnPDFRecibo;

  @NonNull
  public final Button btnPredGuia;

  @NonNull
  public final Button btnPreview;

  @NonNull
  public final Button btnProdutos;

  @NonNull
  public final Button btnQr;

  /**
   * Arguments arrive in the same order bind looks the views up, and each has already passed a null
   * check.
   */
  private PopupFaturasEmitidasBinding(@NonNull LinearLayout rootView, @NonNull Button botaoImprimirFatura,
      @NonNull Button botaoImprimirRecibo, @NonNull Button btnAnular, @NonNull Button btnDocs,
      @NonNull Button btnEmitirRecibo, @NonNull Button btnEnviaEmail, @NonNull Button btnEstornar,
      @NonNull Button btnPDF, @NonNull Button btnPDFRecibo, @NonNull Button btnPredGuia,
      @NonNull Button btnPreview, @NonNull Button btnProdutos, @NonNull Button btnQr) {
    this.rootView = rootView;
    this.botaoImprimirFatura = botaoImprimirFatura;
    this.botaoImprimirRecibo = botaoImprimirRecibo;
    this.btnAnular = btnAnular;
    this.btnDocs = btnDocs;
    this.btnEmitirRecibo = btnEmitirRecibo;
    this.btnEnviaEmail = btnEnviaEmail;
    this.btnEstornar = btnEstornar;
    this.btnPDF = btnPDF;
    this.btnPDFRecibo = btnPDFRecibo;
    this.btnPredGuia = btnPredGuia;
    this.btnPreview = btnPreview;
    this.btnProdutos = btnProdutos;
    this.btnQr = btnQr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFaturasEmitidasBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFaturasEmitidasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false always returns the root itself; when attachToParent is true, addView
    // adds it to parent afterwards.
    View root = inflater.inflate(R.layout.popup_faturas_emitidas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFaturasEmitidasBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing.
    int id;
    missingId: {
      // If botaoImprimirFatura is found but botaoImprimirRecibo is not, id equals
      // R.id.botaoImprimirRecibo when the block is left, and the eleven later lookups are skipped.
      id = R.id.botaoImprimirFatura;
      Button botaoImprimirFatura = ViewBindings.findChildViewById(rootView, id);
      if (botaoImprimirFatura == null) {
        break missingId;
      }

      id = R.id.botaoImprimirRecibo;
      Button botaoImprimirRecibo = ViewBindings.findChildViewById(rootView, id);
      if (botaoImprimirRecibo == null) {
        break missingId;
      }

      // Field names drop the ids' underscores but keep their letters and case, so btn_Anular is
      // read through btnAnular and btn_PDF_Recibo through btnPDFRecibo.
      id = R.id.btn_Anular;
      // Each lookup is cast to Button on assignment, so a view with this id of another type throws
      // ClassCastException rather than failing the null check.
      Button btnAnular = ViewBindings.findChildViewById(rootView, id);
      if (btnAnular == null) {
        break missingId;
      }

      id = R.id.btn_docs;
      Button btnDocs = ViewBindings.findChildViewById(rootView, id);
      if (btnDocs == null) {
        break missingId;
      }

      id = R.id.btn_emitirRecibo;
      Button btnEmitirRecibo = ViewBindings.findChildViewById(rootView, id);
      if (btnEmitirRecibo == null) {
        break missingId;
      }

      id = R.id.btn_envia_email;
      Button btnEnviaEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviaEmail == null) {
        break missingId;
      }

      id = R.id.btn_Estornar;
      Button btnEstornar = ViewBindings.findChildViewById(rootView, id);
      if (btnEstornar == null) {
        break missingId;
      }

      id = R.id.btn_PDF;
      Button btnPDF = ViewBindings.findChildViewById(rootView, id);
      if (btnPDF == null) {
        break missingId;
      }

      id = R.id.btn_PDF_Recibo;
      Button btnPDFRecibo = ViewBindings.findChildViewById(rootView, id);
      if (btnPDFRecibo == null) {
        break missingId;
      }

      id = R.id.btn_pred_guia;
      Button btnPredGuia = ViewBindings.findChildViewById(rootView, id);
      if (btnPredGuia == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_Produtos;
      Button btnProdutos = ViewBindings.findChildViewById(rootView, id);
      if (btnProdutos == null) {
        break missingId;
      }

      // btn_qr is checked last, so it is reported only when all twelve earlier buttons were found.
      id = R.id.btn_qr;
      Button btnQr = ViewBindings.findChildViewById(rootView, id);
      if (btnQr == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopupFaturasEmitidasBinding((LinearLayout) rootView, botaoImprimirFatura,
          botaoImprimirRecibo, btnAnular, btnDocs, btnEmitirRecibo, btnEnviaEmail, btnEstornar,
          btnPDF, btnPDFRecibo, btnPredGuia, btnPreview, btnProdutos, btnQr);
    }
    // Gives the exception a readable resource name for the failing id, for example one ending in
    // id/btn_qr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
