/*
 * Binds the client-listing layout to typed view references. inflate turns the layout resource into
 * a view tree and hands its root to bind. bind looks up each required child by id and returns an
 * instance that holds all of them. The constructor is private and only bind calls it, so every
 * public field of an instance is non-null. A layout that lacks any listed id makes bind throw
 * rather than return a partial binding.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Classe de ViewBinding para aceder aos campos do layout activity_listagem_clientes.xml
 */
public final class ActivityListagemClientesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox cbDocumentos;

    @NonNull
    public final LinearLayout linearLayout34;

    @NonNull
    public final RecyclerView rvClientes;

    @NonNull
    public final Spinner spListagem;

    @NonNull
    public final Spinner spOrdenar;

    @NonNull
    public final Toolbar toolbar;

    private ActivityListagemClientesBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox cbDocumentos, @NonNull LinearLayout linearLayout34,
            @NonNull RecyclerView rvClientes, @NonNull Spinner spListagem,
            @NonNull Spinner spOrdenar, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.cbDocumentos = cbDocumentos;
        this.linearLayout34 = linearLayout34;
        this.rvClientes = rvClientes;
        this.spListagem = spListagem;
        this.spOrdenar = spOrdenar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListagemClientesBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is inflated without a container's layout parameters and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListagemClientesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachment always off and attaches separately, so root is the layout's own
        // top view rather than the parent. If the flag is true and the parent is null, the call
        // fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_listagem_clientes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListagemClientesBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so when a lookup returns null and breaks out,
        // id still names that view. Lookups run in the order shown, and the first missing one is
        // the one reported.
        missingId: {
            id = R.id.cb_documentos;
            CheckBox cbDocumentos = ViewBindings.findChildViewById(rootView, id);
            if (cbDocumentos == null) {
                break missingId;
            }

            id = R.id.linearLayout34;
            LinearLayout linearLayout34 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout34 == null) {
                break missingId;
            }

            id = R.id.rv_clientes;
            RecyclerView rvClientes = ViewBindings.findChildViewById(rootView, id);
            if (rvClientes == null) {
                break missingId;
            }

            id = R.id.sp_listagem;
            Spinner spListagem = ViewBindings.findChildViewById(rootView, id);
            if (spListagem == null) {
                break missingId;
            }

            id = R.id.sp_ordenar;
            Spinner spOrdenar = ViewBindings.findChildViewById(rootView, id);
            if (spOrdenar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout, and that
            // check comes only after all six children have been found.
            return new ActivityListagemClientesBinding((ConstraintLayout) rootView, cbDocumentos,
                    linearLayout34, rvClientes, spListagem, spOrdenar, toolbar);
        }
        // For example, if rv_clientes is absent, the cb_documentos and linearLayout34 lookups
        // succeed, id stays R.id.rv_clientes, and the message ends with a resource name of the
        // form package:id/rv_clientes.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
