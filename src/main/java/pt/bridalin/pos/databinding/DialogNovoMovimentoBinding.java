/*
 * Binds the dialog_novo_movimento layout: two buttons and eight text inputs. Callers create it
 * with inflate, or with bind on an existing tree, then read or fill the inputs and attach
 * listeners to the two buttons. Every inflate path goes through bind, which finds all ten children
 * by ID in a fixed order. It either returns a complete object or throws, naming the first ID it
 * could not find.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

public final class DialogNovoMovimentoBinding implements ViewBinding {
  /**
   * The layout root; getRoot hands it out, and bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two Button fields are the dialog's actions; the EditText fields below hold its input
   * values.
   */
  @NonNull
  public final Button botaoAdicionar;

  @NonNull
  public final Button botaoCancelar;

  @NonNull
  public final EditText editTextAcerto;

  @NonNull
  public final EditText editTextArmazem;

  @NonNull
  public final EditText editTextContagem;

  @NonNull
  public final EditText editTextDataContagem;

  @NonNull
  public final EditText editTextMovimento;

  @NonNull
  public final EditText editTextProduto;

  @NonNull
  public final EditText editTextPropri;

  @NonNull
  public final EditText editTextStockAtual;

  private DialogNovoMovimentoBinding(@NonNull LinearLayout rootView,
      @NonNull Button botaoAdicionar, @NonNull Button botaoCancelar,
      @NonNull EditText editTextAcerto, @NonNull EditText editTextArmazem,
      @NonNull EditText editTextContagem, @NonNull EditText editTextDataContagem,
      @NonNull EditText editTextMovimento, @NonNull EditText editTextProduto,
      @NonNull EditText editTextPropri, @NonNull EditText editTextStockAtual) {
    this.rootView = rootView;
    this.botaoAdicionar = botaoAdicionar;
    this.botaoCancelar = botaoCancelar;
    this.editTextAcerto = editTextAcerto;
    this.editTextArmazem = editTextArmazem;
    this.editTextContagem = editTextContagem;
    this.editTextDataContagem = editTextDataContagem;
    this.editTextMovimento = editTextMovimento;
    this.editTextProduto = editTextProduto;
    this.editTextPropri = editTextPropri;
    this.editTextStockAtual = editTextStockAtual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNovoMovimentoBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with null parent and false, yielding a detached view that the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNovoMovimentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by inflate itself; it is added with addView only when
    // attachToParent is true, and a null parent in that case throws.
    View root = inflater.inflate(R.layout.dialog_novo_movimento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNovoMovimentoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // Ten lookups run in this sequence; a missing view stops the search, so with editTextArmazem
      // and editTextPropri both absent, only editTextArmazem appears in the message.
      id = R.id.botaoAdicionar;
      Button botaoAdicionar = ViewBindings.findChildViewById(rootView, id);
      if (botaoAdicionar == null) {
        break missingId;
      }

      id = R.id.botaoCancelar;
      Button botaoCancelar = ViewBindings.findChildViewById(rootView, id);
      if (botaoCancelar == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared variable type fixes the expected class; a
      // view of another type under this ID throws ClassCastException here instead of returning
      // null.
      id = R.id.editTextAcerto;
      EditText editTextAcerto = ViewBindings.findChildViewById(rootView, id);
      if (editTextAcerto == null) {
        break missingId;
      }

      id = R.id.editTextArmazem;
      EditText editTextArmazem = ViewBindings.findChildViewById(rootView, id);
      if (editTextArmazem == null) {
        break missingId;
      }

      id = R.id.editTextContagem;
      EditText editTextContagem = ViewBindings.findChildViewById(rootView, id);
      if (editTextContagem == null) {
        break missingId;
      }

      id = R.id.editTextDataContagem;
      EditText editTextDataContagem = ViewBindings.findChildViewById(rootView, id);
      if (editTextDataContagem == null) {
        break missingId;
      }

      id = R.id.editTextMovimento;
      EditText editTextMovimento = ViewBindings.findChildViewById(rootView, id);
      if (editTextMovimento == null) {
        break missingId;
      }

      id = R.id.editTextProduto;
      EditText editTextProduto = ViewBindings.findChildViewById(rootView, id);
      if (editTextProduto == null) {
        break missingId;
      }

      id = R.id.editTextPropri;
      EditText editTextPropri = ViewBindings.findChildViewById(rootView, id);
      if (editTextPropri == null) {
        break missingId;
      }

      id = R.id.editTextStockAtual;
      EditText editTextStockAtual = ViewBindings.findChildViewById(rootView, id);
      if (editTextStockAtual == null) {
        break missingId;
      }

      // Argument order must match the constructor: eight parameters share the EditText type, so
      // swapping two would still compile but connect fields to the wrong inputs.
      return new DialogNovoMovimentoBinding((LinearLayout) rootView, botaoAdicionar, botaoCancelar,
          editTextAcerto, editTextArmazem, editTextContagem, editTextDataContagem,
          editTextMovimento, editTextProduto, editTextPropri, editTextStockAtual);
    }
    // Control gets here only by a break, with id left at the ID that failed; getResourceName gives
    // its readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
