/*
 * Binds the layout linha_zonas_impressao, a LinearLayout row with the TextViews textViewImpressora
 * and textViewLocal. inflate creates the tree and passes it to bind. bind looks up both views by
 * id and returns a holder exposing them and the root, or throws NullPointerException if either is
 * missing.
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

public final class LinhaZonasImpressaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewImpressora;

  @NonNull
  public final TextView textViewLocal;

  private LinhaZonasImpressaoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewImpressora, @NonNull TextView textViewLocal) {
    this.rootView = rootView;
    this.textViewImpressora = textViewImpressora;
    this.textViewLocal = textViewLocal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinhaZonasImpressaoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the row comes back detached, and its root must be added by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinhaZonasImpressaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linha_zonas_impressao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinhaZonasImpressaoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // textViewImpressora is searched before textViewLocal, so when both are absent the message
    // names textViewImpressora.
    missingId: {
      id = R.id.textViewImpressora;
      TextView textViewImpressora = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpressora == null) {
        break missingId;
      }

      id = R.id.textViewLocal;
      TextView textViewLocal = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocal == null) {
        break missingId;
      }

      return new LinhaZonasImpressaoBinding((LinearLayout) rootView, textViewImpressora,
          textViewLocal);
    }
    // The int id is turned into its resource name so the message identifies the view, for example
    // a name ending in id/textViewLocal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
