/*
 * Maps the product-listing layout, rooted in a ConstraintLayout, to one object with a field for
 * each of its seven required children. The flow runs from inflate, which builds the tree, to bind,
 * which finds each child by id in a fixed order and then calls the private constructor. Because
 * every lookup is null-checked first, a returned binding has all fields set. The first id not
 * found stops the process with a NullPointerException that carries the resource name.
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
 * Classe de ViewBinding para aceder aos campos do layout activity_listagem_produtos.xml
 */
public final class ActivityListagemProdutosBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox cbProdutosUtilizados;

    @NonNull
    public final LinearLayout linearLayout26;

    @NonNull
    public final RecyclerView rvProdutos;

    @NonNull
    public final Spinner spListagem;

    @NonNull
    public final Spinner spOrdenar;

    @NonNull
    public final Spinner spPvp;

    @NonNull
    public final Toolbar toolbar;

    private ActivityListagemProdutosBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox cbProdutosUtilizados, @NonNull LinearLayout linearLayout26,
            @NonNull RecyclerView rvProdutos, @NonNull Spinner spListagem,
            @NonNull Spinner spOrdenar, @NonNull Spinner spPvp, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.cbProdutosUtilizados = cbProdutosUtilizados;
        this.linearLayout26 = linearLayout26;
        this.rvProdutos = rvProdutos;
        this.spListagem = spListagem;
        this.spOrdenar = spOrdenar;
        this.spPvp = spPvp;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityListagemProdutosBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachment off, so the returned root has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityListagemProdutosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; when attachToParent is true, the root is added to parent
        // afterwards. Passing true with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_listagem_produtos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityListagemProdutosBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go in this order, and each one overwrites id before searching. If, say, both
        // sp_pvp and toolbar are absent, the break happens at sp_pvp, so that is the id reported
        // and toolbar is never searched.
        missingId: {
            id = R.id.cb_produtos_utilizados;
            CheckBox cbProdutosUtilizados = ViewBindings.findChildViewById(rootView, id);
            if (cbProdutosUtilizados == null) {
                break missingId;
            }

            id = R.id.linearLayout26;
            LinearLayout linearLayout26 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout26 == null) {
                break missingId;
            }

            id = R.id.rv_produtos;
            RecyclerView rvProdutos = ViewBindings.findChildViewById(rootView, id);
            if (rvProdutos == null) {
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

            id = R.id.sp_pvp;
            Spinner spPvp = ViewBindings.findChildViewById(rootView, id);
            if (spPvp == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The instance is built only once every child exists. The cast then requires the root
            // to be a ConstraintLayout; any other type throws ClassCastException.
            return new ActivityListagemProdutosBinding((ConstraintLayout) rootView,
                    cbProdutosUtilizados, linearLayout26, rvProdutos, spListagem, spOrdenar, spPvp,
                    toolbar);
        }
        // Turns the id left in id into its resource name, so the message reads "Missing required
        // view with ID: " followed by a name of the form package:id/sp_pvp.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
