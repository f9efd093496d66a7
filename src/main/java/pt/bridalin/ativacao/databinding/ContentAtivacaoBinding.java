/*
 * Declares the typed binding for the content_ativacao layout, which exposes no variables and no
 * named include fields. It offers only static factories that inflate the layout or attach to an
 * already inflated view, all ending in a ViewDataBinding helper with R.layout.content_ativacao and
 * the default DataBindingComponent when none is given.
 */
package pt.bridalin.ativacao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.bridalin.ativacao.R;

public abstract class ContentAtivacaoBinding extends ViewDataBinding {

    /**
     * The subclass passes 0 as the local field count because it observes no fields.
     */
    protected ContentAtivacaoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ContentAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component so registered binding adapters still apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use DataBindingUtil.inflate(inflater, R.layout.content_ativacao, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ContentAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the inflated view is added to root or only given root's
        // layout parameters.
        return ViewDataBinding.<ContentAtivacaoBinding>inflateInternal(inflater, R.layout.content_ativacao, root, attachToRoot, component);
    }

    @NonNull
    public static ContentAtivacaoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use DataBindingUtil.inflate(inflater, R.layout.content_ativacao, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ContentAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the view is returned detached.
        return ViewDataBinding.<ContentAtivacaoBinding>inflateInternal(inflater, R.layout.content_ativacao, null, false, component);
    }

    public static ContentAtivacaoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ContentAtivacaoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from content_ativacao.
        return (ContentAtivacaoBinding)bind(component, view, R.layout.content_ativacao);
    }
}
