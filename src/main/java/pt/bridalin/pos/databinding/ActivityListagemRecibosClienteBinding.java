/*
 * Provides typed references into the client-receipts listing layout, which has a LinearLayout root
 * with a button, two linear layouts, a RecyclerView, a toolbar and three text-input fields.
 * inflate creates the view tree and always passes it to bind. bind resolves each child by id, one
 * after another, and creates the binding only when all eight are present. As a result, every
 * public field of a returned instance is non-null, and a layout missing any of them causes a
 * NullPointerException instead.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

/**
 * Classe de ViewBinding para aceder aos campos do layout activity_listagem_recibos_cliente.xml
 */
public final class ActivityListagemRecibosClienteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLimpa;

    @NonNull
    public final LinearLayout linearLayout28;

    @NonNull
    public final LinearLayout linearLayout29;

    @NonNull
    public final RecyclerView rvListagem;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextInputEditText txtAte;

    @NonNull
    public final TextInputEditText txtCliente;

    @NonNull
    public final TextInputEditText txtDe;

    private ActivityListagemRecibosClienteBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnLimpa, @NonNull LinearLayout linearLayout28,
            @NonNull LinearLayout linearLayout29, @NonNull RecyclerView rvListagem,
            @NonNull Toolbar toolbar, @NonNull TextInputEditText txtAte,
            @NonNull TextInputEditText txtCliente, @NonNull TextInputEditText txtDe) {
        this.rootView = rootView;
        this.btnLimpa = btnLimpa;
        this.linearLayout28 = linearLayout28;
        this.linearLayout29 = linearLayout29;
        this.rvListagem = rvListagem;
        this.toolbar = toolbar;
        this.txtAte = txtAte;
        this.txtCliente = txtCliente;
        this.txtDe = txtDe;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListagemRecibosClienteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, leaving the caller to place the returned
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListagemRecibosClienteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater call is told not to attach, so root is the layout's top view in every case.
        // The optional attach happens in a separate step, which requires parent to be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_listagem_recibos_cliente, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListagemRecibosClienteBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup and is not changed by a failing one, so a break leaves it
        // pointing at the view that could not be found. Earlier views in the sequence must all
        // exist before later ones are checked.
        missingId: {
            id = R.id.btn_limpa;
            Button btnLimpa = ViewBindings.findChildViewById(rootView, id);
            if (btnLimpa == null) {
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

            // Reached only when all eight lookups return views. The LinearLayout cast fails with
            // ClassCastException if the root is some other kind of view.
            return new ActivityListagemRecibosClienteBinding((LinearLayout) rootView, btnLimpa,
                    linearLayout28, linearLayout29, rvListagem, toolbar, txtAte, txtCliente, txtDe);
        }
        // For example, if linearLayout28 and linearLayout29 are both missing, the break happens at
        // linearLayout28, so the exception names that id, in the form package:id/linearLayout28,
        // and linearLayout29 is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
