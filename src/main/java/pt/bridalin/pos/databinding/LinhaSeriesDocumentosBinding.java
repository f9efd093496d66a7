/*
 * Binds the layout linha_series_documentos: a LinearLayout root with the TextViews
 * textViewObservacoes and textViewSerie. inflate builds the tree and hands its root to bind. bind
 * finds both views by id and returns them in one holder, or throws NullPointerException when
 * either is absent.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class LinhaSeriesDocumentosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewObservacoes;

  @NonNull
  public final TextView textViewSerie;

  private LinhaSeriesDocumentosBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewObservacoes, @NonNull TextView textViewSerie) {
    this.rootView = rootView;
    this.textViewObservacoes = textViewObservacoes;
    this.textViewSerie = textViewSerie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinhaSeriesDocumentosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinhaSeriesDocumentosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root is returned for bind. Attaching is done by hand
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.linha_series_documentos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinhaSeriesDocumentosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // textViewObservacoes is searched first, so if it is missing the error names it and
    // textViewSerie is not looked up at all.
    missingId: {
      id = R.id.textViewObservacoes;
      TextView textViewObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (textViewObservacoes == null) {
        break missingId;
      }

      id = R.id.textViewSerie;
      TextView textViewSerie = ViewBindings.findChildViewById(rootView, id);
      if (textViewSerie == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new LinhaSeriesDocumentosBinding((LinearLayout) rootView, textViewObservacoes,
          textViewSerie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
