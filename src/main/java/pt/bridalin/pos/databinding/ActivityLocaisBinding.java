/*
 * Binds the locations layout, a LinearLayout root with a RecyclerView and a toolbar, to typed
 * fields. inflate builds the tree, and bind finds both children by id before it calls the private
 * constructor. If either child is missing, the method throws a NullPointerException naming it
 * rather than returning.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.bridalin.pos.R;

/**
 * Classe de ViewBinding para aceder aos campos do layout activity_locais.xml
 */
public final class ActivityLocaisBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvLocais;

    @NonNull
    public final Toolbar toolbar;

    private ActivityLocaisBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvLocais,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.rvLocais = rvLocais;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocaisBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocaisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never requested from the inflater; it is done afterwards only when asked
        // for, and then parent must not be null.
        View root = inflater.inflate(R.layout.activity_locais, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocaisBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // rv_locais is checked before toolbar, so if both are missing the reported id is
            // rv_locais.
            id = R.id.rv_locais;
            RecyclerView rvLocais = ViewBindings.findChildViewById(rootView, id);
            if (rvLocais == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityLocaisBinding((LinearLayout) rootView, rvLocais, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
