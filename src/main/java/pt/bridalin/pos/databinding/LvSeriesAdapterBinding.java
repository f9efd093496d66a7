/*
 * Wraps the lv_series_adapter layout and exposes its seven text views as public final fields, so a
 * caller can fill one row without calling findViewById each time. inflate builds the tree from the
 * layout resource and hands its root to bind. bind looks up each required child in a fixed order
 * and either returns the holder or throws, naming the first id it could not find. All references
 * are fixed at construction, so one instance belongs to exactly one inflated tree.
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

public final class LvSeriesAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDocMan;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvFim;

  @NonNull
  public final TextView tvInicio;

  @NonNull
  public final TextView tvIva;

  @NonNull
  public final TextView tvObs;

  @NonNull
  public final TextView tvSerie;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LvSeriesAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDocMan,
      @NonNull TextView tvEstado, @NonNull TextView tvFim, @NonNull TextView tvInicio,
      @NonNull TextView tvIva, @NonNull TextView tvObs, @NonNull TextView tvSerie) {
    this.rootView = rootView;
    this.tvDocMan = tvDocMan;
    this.tvEstado = tvEstado;
    this.tvFim = tvFim;
    this.tvInicio = tvInicio;
    this.tvIva = tvIva;
    this.tvObs = tvObs;
    this.tvSerie = tvSerie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvSeriesAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvSeriesAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lv_series_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvSeriesAdapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so after a break, id names the view that failed.
    // Example: if tv_fim and tv_obs are both absent, the third check breaks first and the message
    // names tv_fim, never tv_obs.
    missingId: {
      id = R.id.tv_doc_man;
      TextView tvDocMan = ViewBindings.findChildViewById(rootView, id);
      if (tvDocMan == null) {
        break missingId;
      }

      id = R.id.tv_estado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tv_fim;
      TextView tvFim = ViewBindings.findChildViewById(rootView, id);
      if (tvFim == null) {
        break missingId;
      }

      id = R.id.tv_inicio;
      TextView tvInicio = ViewBindings.findChildViewById(rootView, id);
      if (tvInicio == null) {
        break missingId;
      }

      id = R.id.tv_iva;
      TextView tvIva = ViewBindings.findChildViewById(rootView, id);
      if (tvIva == null) {
        break missingId;
      }

      id = R.id.tv_obs;
      TextView tvObs = ViewBindings.findChildViewById(rootView, id);
      if (tvObs == null) {
        break missingId;
      }

      id = R.id.tv_serie;
      TextView tvSerie = ViewBindings.findChildViewById(rootView, id);
      if (tvSerie == null) {
        break missingId;
      }

      return new LvSeriesAdapterBinding((LinearLayout) rootView, tvDocMan, tvEstado, tvFim,
          tvInicio, tvIva, tvObs, tvSerie);
    }
    // getResourceName returns the full package:type/entry name, for example one ending in
    // id/tv_estado, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
