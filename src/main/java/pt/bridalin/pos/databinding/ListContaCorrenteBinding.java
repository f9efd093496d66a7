/*
 * Gives typed access to the list_conta_corrente row: a LinearLayout root with a CardView and five
 * TextViews. The inflate overloads create the tree and pass it to bind. bind resolves each
 * required child by id and either returns a complete binding or throws for the first one it cannot
 * find.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class ListContaCorrenteBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so any other root type throws ClassCastException
   * before a binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cv;

  @NonNull
  public final TextView tvCredito;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvDebito;

  @NonNull
  public final TextView tvMov;

  @NonNull
  public final TextView tvSaldo;

  /**
   * Reached only from bind after every lookup returned non-null, so none of the public fields is
   * ever null.
   */
  private ListContaCorrenteBinding(@NonNull LinearLayout rootView, @NonNull CardView cv,
      @NonNull TextView tvCredito, @NonNull TextView tvData, @NonNull TextView tvDebito,
      @NonNull TextView tvMov, @NonNull TextView tvSaldo) {
    this.rootView = rootView;
    this.cv = cv;
    this.tvCredito = tvCredito;
    this.tvData = tvData;
    this.tvDebito = tvDebito;
    this.tvMov = tvMov;
    this.tvSaldo = tvSaldo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListContaCorrenteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListContaCorrenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The parent only provides layout params, and
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_conta_corrente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListContaCorrenteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null lookup breaks out with id still holding that view's id. The order cv,
    // tv_credito, tv_data, tv_debito, tv_mov, tv_saldo decides which id is reported when several
    // are absent.
    missingId: {
      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.tv_credito;
      TextView tvCredito = ViewBindings.findChildViewById(rootView, id);
      if (tvCredito == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_debito;
      TextView tvDebito = ViewBindings.findChildViewById(rootView, id);
      if (tvDebito == null) {
        break missingId;
      }

      id = R.id.tv_mov;
      TextView tvMov = ViewBindings.findChildViewById(rootView, id);
      if (tvMov == null) {
        break missingId;
      }

      id = R.id.tv_saldo;
      TextView tvSaldo = ViewBindings.findChildViewById(rootView, id);
      if (tvSaldo == null) {
        break missingId;
      }

      return new ListContaCorrenteBinding((LinearLayout) rootView, cv, tvCredito, tvData, tvDebito,
          tvMov, tvSaldo);
    }
    // Example: with tv_debito and tv_saldo both absent, the search stops at tv_debito, the fourth
    // lookup, so only R.id.tv_debito is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
