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

/**
 * Holds the views of fragment_produto, one row of the product list of ProdutoFragment.
 */
public final class FragmentProdutoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewBarras;

  @NonNull
  public final TextView textViewNome;

  @NonNull
  public final TextView textViewOptions;

  @NonNull
  public final TextView viewPreco;

  private FragmentProdutoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewBarras,
      @NonNull TextView textViewNome,
      @NonNull TextView textViewOptions,
      @NonNull TextView viewPreco) {
    this.rootView = rootView;
    this.textViewBarras = textViewBarras;
    this.textViewNome = textViewNome;
    this.textViewOptions = textViewOptions;
    this.viewPreco = viewPreco;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProdutoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProdutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_produto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProdutoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textViewBarras;
      TextView textViewBarras = ViewBindings.findChildViewById(rootView, id);
      if (textViewBarras == null) {
        break missingId;
      }

      id = R.id.textViewNome;
      TextView textViewNome = ViewBindings.findChildViewById(rootView, id);
      if (textViewNome == null) {
        break missingId;
      }

      id = R.id.textViewOptions;
      TextView textViewOptions = ViewBindings.findChildViewById(rootView, id);
      if (textViewOptions == null) {
        break missingId;
      }

      id = R.id.viewPreco;
      TextView viewPreco = ViewBindings.findChildViewById(rootView, id);
      if (viewPreco == null) {
        break missingId;
      }

      return new FragmentProdutoBinding((LinearLayout) rootView, textViewBarras, textViewNome, textViewOptions, viewPreco);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
