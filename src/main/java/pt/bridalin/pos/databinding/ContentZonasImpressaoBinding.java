/*
 * View binding for the content_zonas_impressao layout: a LinearLayout root holding a ListView and
 * two text views. inflate creates the tree and passes it to bind. bind looks up the three children
 * by id in order and throws a NullPointerException naming the first missing one.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ContentZonasImpressaoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewZonasImpressao;

  @NonNull
  public final TextView textViewImpressora;

  @NonNull
  public final TextView textViewLocal;

  private ContentZonasImpressaoBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewZonasImpressao, @NonNull TextView textViewImpressora,
      @NonNull TextView textViewLocal) {
    this.rootView = rootView;
    this.listViewZonasImpressao = listViewZonasImpressao;
    this.textViewImpressora = textViewImpressora;
    this.textViewLocal = textViewLocal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentZonasImpressaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentZonasImpressaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards when requested, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_zonas_impressao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentZonasImpressaoBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup exits here with id set to the view that was not found.
    missingId: {
      // Lookup order decides the error. If the list and textViewLocal are both missing,
      // listViewZonasImpressao is reported.
      id = R.id.listViewZonasImpressao;
      ListView listViewZonasImpressao = ViewBindings.findChildViewById(rootView, id);
      if (listViewZonasImpressao == null) {
        break missingId;
      }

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

      // Runs only after all three lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new ContentZonasImpressaoBinding((LinearLayout) rootView, listViewZonasImpressao,
          textViewImpressora, textViewLocal);
    }
    // Converts the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
