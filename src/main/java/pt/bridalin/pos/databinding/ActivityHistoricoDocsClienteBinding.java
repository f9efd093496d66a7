/*
 * Gives typed access to the views of the activity_historico_docs_cliente layout. inflate creates
 * the tree from that layout and bind resolves ten children by id, covering buttons, two
 * LinearLayouts, a RecyclerView, a Spinner, a Toolbar and three TextInputEditText fields. bind
 * stops at the first absent id and throws; otherwise it fills the final fields through the private
 * constructor. getRoot returns the ConstraintLayout at the top, so every field refers into that
 * same tree.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public final class ActivityHistoricoDocsClienteBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts the view it receives to ConstraintLayout, so the layout's root
   * must be of that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnEliminar;

  @NonNull
  public final Button btnFiltroDocumentos;

  @NonNull
  public final LinearLayout layoutCliente;

  @NonNull
  public final LinearLayout linearLayout28;

  @NonNull
  public final RecyclerView rvListagem;

  @NonNull
  public final Spinner spTipo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText txtAte;

  @NonNull
  public final TextInputEditText txtCliente;

  @NonNull
  public final TextInputEditText txtDe;

  private ActivityHistoricoDocsClienteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnEliminar, @NonNull Button btnFiltroDocumentos,
      @NonNull LinearLayout layoutCliente, @NonNull LinearLayout linearLayout28,
      @NonNull RecyclerView rvListagem, @NonNull Spinner spTipo, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText txtAte, @NonNull TextInputEditText txtCliente,
      @NonNull TextInputEditText txtDe) {
    this.rootView = rootView;
    this.btnEliminar = btnEliminar;
    this.btnFiltroDocumentos = btnFiltroDocumentos;
    this.layoutCliente = layoutCliente;
    this.linearLayout28 = linearLayout28;
    this.rvListagem = rvListagem;
    this.spTipo = spTipo;
    this.toolbar = toolbar;
    this.txtAte = txtAte;
    this.txtCliente = txtCliente;
    this.txtDe = txtDe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoricoDocsClienteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoricoDocsClienteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting layout parameters; false leaves attaching to the
    // check below, which calls parent.addView directly and so needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_historico_docs_cliente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoricoDocsClienteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order listed, and only the first missing id is reported. If both txt_ate
    // and txt_de were absent, the exception would name txt_ate, because id is overwritten before
    // each lookup and the break leaves at once.
    missingId: {
      id = R.id.btn_eliminar;
      Button btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.btn_filtro_documentos;
      Button btnFiltroDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (btnFiltroDocumentos == null) {
        break missingId;
      }

      id = R.id.layout_cliente;
      LinearLayout layoutCliente = ViewBindings.findChildViewById(rootView, id);
      if (layoutCliente == null) {
        break missingId;
      }

      id = R.id.linearLayout28;
      LinearLayout linearLayout28 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout28 == null) {
        break missingId;
      }

      id = R.id.rv_listagem;
      RecyclerView rvListagem = ViewBindings.findChildViewById(rootView, id);
      if (rvListagem == null) {
        break missingId;
      }

      id = R.id.sp_tipo;
      Spinner spTipo = ViewBindings.findChildViewById(rootView, id);
      if (spTipo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findChildViewById returns a generic type, so the cast happens on this assignment. A view
      // with this id that is not an androidx Toolbar throws ClassCastException here rather than a
      // missing-view error.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_ate;
      TextInputEditText txtAte = ViewBindings.findChildViewById(rootView, id);
      if (txtAte == null) {
        break missingId;
      }

      id = R.id.txt_cliente;
      TextInputEditText txtCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCliente == null) {
        break missingId;
      }

      id = R.id.txt_de;
      TextInputEditText txtDe = ViewBindings.findChildViewById(rootView, id);
      if (txtDe == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null, which is what keeps every public
      // field non-null.
      return new ActivityHistoricoDocsClienteBinding((ConstraintLayout) rootView, btnEliminar,
          btnFiltroDocumentos, layoutCliente, linearLayout28, rvListagem, spTipo, toolbar, txtAte,
          txtCliente, txtDe);
    }
    // The name comes from id, which still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
