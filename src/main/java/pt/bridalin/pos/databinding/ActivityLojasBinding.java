/*
 * Binds the shops layout, rooted in a CoordinatorLayout, to typed references for its floating
 * action button and its toolbar. inflate builds the tree and passes it to bind, which finds both
 * children by id before calling the private constructor. A missing child causes a
 * NullPointerException naming its resource id, so a returned binding never has a null field.
 */
package pt.bridalin.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.bridalin.pos.R;

/**
 * Classe de ViewBinding para aceder aos campos do layout activity_lojas.xml
 */
public final class ActivityLojasBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FloatingActionButton botaoNovaLoja;

    @NonNull
    public final Toolbar toolbar;

    private ActivityLojasBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton botaoNovaLoja, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.botaoNovaLoja = botaoNovaLoja;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLojasBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the caller receives a root that is not in any hierarchy
        // yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLojasBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the attach step follows separately, and it needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_lojas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLojasBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The floating button is checked first, so if it and toolbar are both missing,
            // botaoNovaLoja is the id named in the exception.
            id = R.id.botaoNovaLoja;
            FloatingActionButton botaoNovaLoja = ViewBindings.findChildViewById(rootView, id);
            if (botaoNovaLoja == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a CoordinatorLayout, once both children
            // have been found.
            return new ActivityLojasBinding((CoordinatorLayout) rootView, botaoNovaLoja, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
