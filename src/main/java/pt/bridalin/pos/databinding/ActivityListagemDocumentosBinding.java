/*
 * Gives typed access to the document-listing layout, whose root is a LinearLayout holding a
 * button, two linear layouts, a RecyclerView, a spinner, a toolbar and two text-input fields. Both
 * inflate overloads end in bind, and bind is also usable on its own for a view tree that was
 * already inflated. bind checks every required id before it builds the instance, so a caller never
 * receives a binding with a null field. On the first missing id it throws a NullPointerException
 * naming that resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Classe de ViewBinding para aceder aos campos do layout activity_listagem_documentos.xml
 */
public final class ActivityListagemDocumentosBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnFiltroDocumentos;

    @NonNull
    public final LinearLayout linearLayout28;

    @NonNull
    public final LinearLayout linearLayout29;

    @NonNull
    public final RecyclerView rvListagem;

    @NonNull
    public final Spinner spTipo;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextInputEditText txtAte;

    @NonNull
    public final TextInputEditText txtDe;

    private ActivityListagemDocumentosBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnFiltroDocumentos, @NonNull LinearLayout linearLayout28,
            @NonNull LinearLayout linearLayout29, @NonNull RecyclerView rvListagem,
            @NonNull Spinner spTipo, @NonNull Toolbar toolbar,
            @NonNull TextInputEditText txtAte, @NonNull TextInputEditText txtDe) {
        this.rootView = rootView;
        this.btnFiltroDocumentos = btnFiltroDocumentos;
        this.linearLayout28 = linearLayout28;
        this.linearLayout29 = linearLayout29;
        this.rvListagem = rvListagem;
        this.spTipo = spTipo;
        this.toolbar = toolbar;
        this.txtAte = txtAte;
        this.txtDe = txtDe;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListagemDocumentosBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with a null parent and no attachment. The caller gets a detached tree
        // and decides where to place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListagemDocumentosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag passed to the inflater is always false. Attaching is done by hand below,
        // so bind always receives the layout's own root and not the container. A true flag needs a
        // non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.activity_listagem_documentos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListagemDocumentosBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block turns any failed lookup into a jump past the return statement.
        // Because id is assigned just before each lookup, the code after the block knows which
        // view was missing without tracking any extra state.
        missingId: {
            id = R.id.btn_filtro_documentos;
            Button btnFiltroDocumentos = ViewBindings.findChildViewById(rootView, id);
            if (btnFiltroDocumentos == null) {
                break missingId;
            }

            id = R.id.linearLayout28;
            LinearLayout linearLayout28 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout28 == null) {
                break missingId;
            }

            id = R.id.linearLayout29;
            LinearLayout linearLayout29 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout29 == null) {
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
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txt_ate;
            TextInputEditText txtAte = ViewBindings.findChildViewById(rootView, id);
            if (txtAte == null) {
                break missingId;
            }

            id = R.id.txt_de;
            TextInputEditText txtDe = ViewBindings.findChildViewById(rootView, id);
            if (txtDe == null) {
                break missingId;
            }

            // The cast to LinearLayout throws ClassCastException if bind is given a root of
            // another type; this happens only after all eight lookups succeed.
            return new ActivityListagemDocumentosBinding((LinearLayout) rootView,
                    btnFiltroDocumentos, linearLayout28, linearLayout29, rvListagem, spTipo,
                    toolbar, txtAte, txtDe);
        }
        // getResourceName converts the numeric id into a readable name. For example, if only
        // txt_de is missing, the seven earlier lookups pass and the exception message ends with
        // package:id/txt_de.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
