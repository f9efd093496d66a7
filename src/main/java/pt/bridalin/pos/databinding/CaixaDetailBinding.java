/*
 * Wraps the caixa_detail layout so that callers reach its views through typed fields instead of
 * repeated lookups. Either inflate overload builds the view tree, optionally adds it to a parent,
 * and hands the root to bind. bind looks up each required child in a fixed order and fails on the
 * first one that is absent. Every field is final and is set once in the private constructor, so a
 * binding stays tied to the single tree it was built from.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Holds a LinearLayout root plus eighteen non-null child views; instances exist only through bind,
 * which is the one caller of the private constructor.
 */
public final class CaixaDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers see the root typed as LinearLayout rather
   * than as a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCriaSerie;

  @NonNull
  public final EditText editTextArmazem;

  @NonNull
  public final EditText editTextCaixa;

  @NonNull
  public final EditText editTextCodCaixa;

  @NonNull
  public final EditText editTextSerieDocumentos;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerViewUtilizadores;

  @NonNull
  public final LinearLayout separadorGeral;

  @NonNull
  public final Spinner spinnerPrecoVenda;

  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textViewCaixa;

  @NonNull
  public final TextView textViewCaixa2;

  @NonNull
  public final TextView textViewPrecoVenda;

  @NonNull
  public final TextView textViewSeriesDocumentos;

  @NonNull
  public final Toolbar toolbarUtilizadores;

  private CaixaDetailBinding(@NonNull LinearLayout rootView, @NonNull Button btnCriaSerie,
      @NonNull EditText editTextArmazem, @NonNull EditText editTextCaixa,
      @NonNull EditText editTextCodCaixa, @NonNull EditText editTextSerieDocumentos,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerViewUtilizadores, @NonNull LinearLayout separadorGeral,
      @NonNull Spinner spinnerPrecoVenda, @NonNull TabHost tabHost,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs, @NonNull TextView textView15,
      @NonNull TextView textViewCaixa, @NonNull TextView textViewCaixa2,
      @NonNull TextView textViewPrecoVenda, @NonNull TextView textViewSeriesDocumentos,
      @NonNull Toolbar toolbarUtilizadores) {
    this.rootView = rootView;
    this.btnCriaSerie = btnCriaSerie;
    this.editTextArmazem = editTextArmazem;
    this.editTextCaixa = editTextCaixa;
    this.editTextCodCaixa = editTextCodCaixa;
    this.editTextSerieDocumentos = editTextSerieDocumentos;
    this.nestedScrollView = nestedScrollView;
    this.recyclerViewUtilizadores = recyclerViewUtilizadores;
    this.separadorGeral = separadorGeral;
    this.spinnerPrecoVenda = spinnerPrecoVenda;
    this.tabHost = tabHost;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
    this.textView15 = textView15;
    this.textViewCaixa = textViewCaixa;
    this.textViewCaixa2 = textViewCaixa2;
    this.textViewPrecoVenda = textViewPrecoVenda;
    this.textViewSeriesDocumentos = textViewSeriesDocumentos;
    this.toolbarUtilizadores = toolbarUtilizadores;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent with no attach gives a detached tree, so the caller must add getRoot()
   * to a hierarchy itself.
   */
  @NonNull
  public static CaixaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaixaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attach is false, so LayoutInflater can build layout params
    // suited to that parent while the view stays detached until the explicit addView below.
    View root = inflater.inflate(R.layout.caixa_detail, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, and the cast at the end requires the root to be a
   * LinearLayout.
   */
  @NonNull
  public static CaixaDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names exactly the view that
    // was missing.
    int id;
    // Any failed lookup breaks out of this labelled block and skips the return, so control reaches
    // the exception only when a view is absent; lookups run in field order and only the first
    // missing id is reported.
    missingId: {
      id = R.id.btn_cria_serie;
      Button btnCriaSerie = ViewBindings.findChildViewById(rootView, id);
      if (btnCriaSerie == null) {
        break missingId;
      }

      id = R.id.editTextArmazem;
      EditText editTextArmazem = ViewBindings.findChildViewById(rootView, id);
      if (editTextArmazem == null) {
        break missingId;
      }

      id = R.id.editTextCaixa;
      EditText editTextCaixa = ViewBindings.findChildViewById(rootView, id);
      if (editTextCaixa == null) {
        break missingId;
      }

      id = R.id.editTextCodCaixa;
      EditText editTextCodCaixa = ViewBindings.findChildViewById(rootView, id);
      if (editTextCodCaixa == null) {
        break missingId;
      }

      id = R.id.editTextSerieDocumentos;
      EditText editTextSerieDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (editTextSerieDocumentos == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recyclerViewUtilizadores;
      RecyclerView recyclerViewUtilizadores = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUtilizadores == null) {
        break missingId;
      }

      id = R.id.separador_geral;
      LinearLayout separadorGeral = ViewBindings.findChildViewById(rootView, id);
      if (separadorGeral == null) {
        break missingId;
      }

      id = R.id.spinnerPrecoVenda;
      Spinner spinnerPrecoVenda = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPrecoVenda == null) {
        break missingId;
      }

      id = R.id.tabHost;
      TabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      // tabcontent and tabs use framework ids from android.R rather than app ids, which are the
      // ids a TabHost looks up under its own children.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textViewCaixa;
      TextView textViewCaixa = ViewBindings.findChildViewById(rootView, id);
      if (textViewCaixa == null) {
        break missingId;
      }

      id = R.id.textViewCaixa2;
      TextView textViewCaixa2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewCaixa2 == null) {
        break missingId;
      }

      id = R.id.textViewPrecoVenda;
      TextView textViewPrecoVenda = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrecoVenda == null) {
        break missingId;
      }

      id = R.id.textViewSeriesDocumentos;
      TextView textViewSeriesDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (textViewSeriesDocumentos == null) {
        break missingId;
      }

      id = R.id.toolbarUtilizadores;
      Toolbar toolbarUtilizadores = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUtilizadores == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups have returned non-null views; a root that is not a
      // LinearLayout fails here with ClassCastException instead of the NullPointerException below.
      return new CaixaDetailBinding((LinearLayout) rootView, btnCriaSerie, editTextArmazem,
          editTextCaixa, editTextCodCaixa, editTextSerieDocumentos, nestedScrollView,
          recyclerViewUtilizadores, separadorGeral, spinnerPrecoVenda, tabHost, tabcontent, tabs,
          textView15, textViewCaixa, textViewCaixa2, textViewPrecoVenda, textViewSeriesDocumentos,
          toolbarUtilizadores);
    }
    // getResourceName turns the int id into a readable package:id/name string; for example a
    // missing tabs view is reported as android:id/tabs because its id comes from android.R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
