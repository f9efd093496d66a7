/*
 * Declares the typed binding for the activity_ativacao layout. It holds the bindings of the two
 * included layouts and six bindable values, and offers static factories that either inflate that
 * layout or attach to a view already inflated from it. The value setters are abstract, so each
 * concrete subclass decides how a change is recorded and passed on to the views; the getters here
 * only return the stored field. Every factory ends in a ViewDataBinding helper with
 * R.layout.activity_ativacao, and uses the default DataBindingComponent when the caller gives
 * none.
 */
package pt.bridalin.ativacao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.bridalin.ativacao.R;
import pt.bridalin.ativacao.User;

public abstract class ActivityAtivacaoBinding extends ViewDataBinding {

    /**
     * Binding of the included dados_ativacao layout, handed in by the subclass constructor and
     * final afterwards; the subclasses forward the app values to it.
     */
    @NonNull
    public final DadosAtivacaoBinding dados;

    /**
     * Binding of the included formulario_ativacao layout; it receives no values from this binding.
     */
    @NonNull
    public final FormularioAtivacaoBinding formularioAtivacao;

    /**
     * Backing fields for the layout variables: subclass setters write them and the getters below
     * return them unchanged.
     */
    @Bindable
    protected User mUser;

    @Bindable
    protected String mAppName;

    @Bindable
    protected String mVersionName;

    @Bindable
    protected int mVersionCode;

    @Bindable
    protected String mDataVersao;

    @Bindable
    protected long mRegisto;

    /**
     * _localFieldCount tells the base class how many observed local fields the subclass tracks,
     * and the two include bindings arrive already built from the mapped view tree.
     */
    protected ActivityAtivacaoBinding(Object _bindingComponent, View _root, int _localFieldCount, DadosAtivacaoBinding dados, FormularioAtivacaoBinding formularioAtivacao) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dados = dados;
        this.formularioAtivacao = formularioAtivacao;
    }

    public abstract void setUser(@Nullable User User);

    @Nullable
    public User getUser() {
        return this.mUser;
    }

    public abstract void setAppName(String appName);

    public String getAppName() {
        return this.mAppName;
    }

    public abstract void setVersionName(String versionName);

    public String getVersionName() {
        return this.mVersionName;
    }

    public abstract void setVersionCode(int versionCode);

    public int getVersionCode() {
        return this.mVersionCode;
    }

    public abstract void setDataVersao(String dataVersao);

    public String getDataVersao() {
        return this.mDataVersao;
    }

    public abstract void setRegisto(long registo);

    public long getRegisto() {
        return this.mRegisto;
    }

    @NonNull
    public static ActivityAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the process-wide default component, so binding adapters registered through
        // DataBindingUtil still apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use DataBindingUtil.inflate(inflater, R.layout.activity_ativacao, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ActivityAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters and the view comes back detached.
        return ViewDataBinding.<ActivityAtivacaoBinding>inflateInternal(inflater, R.layout.activity_ativacao, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityAtivacaoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use DataBindingUtil.inflate(inflater, R.layout.activity_ativacao, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ActivityAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false mean the root view is returned detached and without parent
        // layout parameters.
        return ViewDataBinding.<ActivityAtivacaoBinding>inflateInternal(inflater, R.layout.activity_ativacao, null, false, component);
    }

    public static ActivityAtivacaoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ActivityAtivacaoBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from activity_ativacao, since the layout id is
        // passed along with it.
        return (ActivityAtivacaoBinding)bind(component, view, R.layout.activity_ativacao);
    }
}
