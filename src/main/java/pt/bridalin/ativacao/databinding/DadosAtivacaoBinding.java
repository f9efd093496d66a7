/*
 * Declares the view references and bindable values for the dados_ativacao layout. It holds twelve
 * TextViews in six label and value pairs, filled in by the constructor, plus five values: an app
 * name, a version name and code, a dataVersao string and a long registo. Getters read the
 * protected fields directly, while the setters are abstract so that a subclass decides how a
 * change is stored and shown. The static inflate and bind methods are the entry points. The
 * simpler overloads supply the default binding component, and all of them resolve to the
 * dados_ativacao layout resource.
 */
package pt.bridalin.ativacao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.bridalin.ativacao.R;

/**
 * This class holds all the bindings from one XML file.
 */
public abstract class DadosAtivacaoBinding extends androidx.databinding.ViewDataBinding {
    /**
     * These are the backing fields for the five values. A subclass writes them in its setters, and
     * the getters return them unchanged, so a getter reflects the last setter call even before any
     * rebind has run.
     */
    @Bindable
    protected String mAppName;
    @Bindable
    protected String mDataVersao;
    /**
     * Like mVersionCode, this defaults to 0 until a setter runs, while the three String fields
     * start as null.
     */
    @Bindable
    protected long mRegisto;

    @Bindable
    protected int mVersionCode;
    @Bindable
    protected String mVersionName;

    /**
     * _localFieldCount is handed unchanged to ViewDataBinding. The twelve views arrive already
     * cast by the subclass, in the order listed here.
     */
    protected DadosAtivacaoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dataValue
        , TextView labelData
        , TextView labelModulo
        , TextView labelRegisto
        , TextView labelRevisao
        , TextView labelSoftware
        , TextView labelVersao
        , TextView moduloValue
        , TextView registoValue
        , TextView revisaoValue
        , TextView softwareValue
        , TextView versaoValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dataValue = dataValue;
        this.labelData = labelData;
        this.labelModulo = labelModulo;
        this.labelRegisto = labelRegisto;
        this.labelRevisao = labelRevisao;
        this.labelSoftware = labelSoftware;
        this.labelVersao = labelVersao;
        this.moduloValue = moduloValue;
        this.registoValue = registoValue;
        this.revisaoValue = revisaoValue;
        this.softwareValue = softwareValue;
        this.versaoValue = versaoValue;
    }
    /**
     * These non-null references are fixed at construction from the mapped view tree, so callers
     * can use them directly without looking views up.
     */
    @NonNull
    public final TextView dataValue;
    @NonNull
    public final TextView labelData;
    @NonNull
    public final TextView labelModulo;
    @NonNull
    public final TextView labelRegisto;
    @NonNull
    public final TextView labelRevisao;
    @NonNull
    public final TextView labelSoftware;
    @NonNull
    public final TextView labelVersao;
    @NonNull
    public final TextView moduloValue;
    @NonNull
    public final TextView registoValue;
    @NonNull
    public final TextView revisaoValue;
    @NonNull
    public final TextView softwareValue;
    @NonNull
    public final TextView versaoValue;
    /**
     * The setters are abstract so that each subclass controls how a value is stored and when the
     * views are refreshed. The matching getter only reads the field.
     */
    public abstract void setAppName(@Nullable String AppName);
    @Nullable
    public String getAppName() {
        return mAppName;
    }
    public abstract void setVersionName(@Nullable String VersionName);
    @Nullable
    public String getVersionName() {
        return mVersionName;
    }
    /**
     * Because the types are the primitive int and, for registo, long, these getters return 0
     * rather than null when nothing has been set.
     */
    public abstract void setVersionCode(int VersionCode);
    public int getVersionCode() {
        return mVersionCode;
    }
    public abstract void setDataVersao(@Nullable String DataVersao);
    @Nullable
    public String getDataVersao() {
        return mDataVersao;
    }
    public abstract void setRegisto(long Registo);
    public long getRegisto() {
        return mRegisto;
    }
    /**
     * Inflates into root using the default component. attachToRoot decides whether the inflated
     * view is added to root or only given root's layout params.
     */
    @NonNull
    public static DadosAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DadosAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here, which ties the binding to the dados_ativacao layout id.
        return ViewDataBinding.<DadosAtivacaoBinding>inflateInternal(inflater, R.layout.dados_ativacao, root, attachToRoot, component);
    }
    @NonNull
    public static DadosAtivacaoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the view is not attached and has no parent layout params
        // until the caller adds it somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DadosAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DadosAtivacaoBinding>inflateInternal(inflater, R.layout.dados_ativacao, null, false, component);
    }
    @NonNull
    public static DadosAtivacaoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DadosAtivacaoBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that has already been inflated, and the result is cast to this type.
        return (DadosAtivacaoBinding)bind(component, view, R.layout.dados_ativacao);
    }
}
