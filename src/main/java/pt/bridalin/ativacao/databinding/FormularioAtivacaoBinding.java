/*
 * Declares the view references for the formulario_ativacao layout: labelled input fields named
 * Chave, DataExpiracao, Nif, Nome and Email, all inside one ConstraintLayout. It holds no bindable
 * values, so callers read and write the form only through these public view fields. The
 * constructor fixes the eleven references. The static inflate and bind methods, whose simpler
 * overloads add the default binding component, all resolve to the formulario_ativacao layout
 * resource.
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

/**
 * This class holds all the bindings from one XML file.
 */
public abstract class FormularioAtivacaoBinding extends androidx.databinding.ViewDataBinding {

    /**
     * _localFieldCount is passed unchanged to ViewDataBinding, and the eleven views arrive already
     * cast to their types by the subclass.
     */
    protected FormularioAtivacaoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , br.com.sapereaude.maskedEditText.MaskedEditText editTextChave
        , android.widget.EditText editTextDataExpiracao
        , android.widget.EditText editTextEmail
        , android.widget.EditText editTextNif
        , android.widget.EditText editTextNome
        , android.widget.TextView labelChave
        , android.widget.TextView labelDataExpiracao
        , android.widget.TextView labelEmail
        , android.widget.TextView labelNif
        , android.widget.TextView labelNome
        , androidx.constraintlayout.widget.ConstraintLayout relativeLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editTextChave = editTextChave;
        this.editTextDataExpiracao = editTextDataExpiracao;
        this.editTextEmail = editTextEmail;
        this.editTextNif = editTextNif;
        this.editTextNome = editTextNome;
        this.labelChave = labelChave;
        this.labelDataExpiracao = labelDataExpiracao;
        this.labelEmail = labelEmail;
        this.labelNif = labelNif;
        this.labelNome = labelNome;
        this.relativeLayout = relativeLayout;
    }
    /**
     * editTextChave is a masked edit text from an external library, unlike the four plain EditText
     * inputs.
     */
    @NonNull
    public final br.com.sapereaude.maskedEditText.MaskedEditText editTextChave;
    @NonNull
    public final android.widget.EditText editTextDataExpiracao;
    @NonNull
    public final android.widget.EditText editTextEmail;
    @NonNull
    public final android.widget.EditText editTextNif;
    @NonNull
    public final android.widget.EditText editTextNome;
    /**
     * Each label pairs with an input of the same suffix: labelChave with editTextChave, and
     * likewise for the other four.
     */
    @NonNull
    public final android.widget.TextView labelChave;
    @NonNull
    public final android.widget.TextView labelDataExpiracao;
    @NonNull
    public final android.widget.TextView labelEmail;
    @NonNull
    public final android.widget.TextView labelNif;
    @NonNull
    public final android.widget.TextView labelNome;
    /**
     * This is the root of the form, which the subclass takes from slot 0.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout relativeLayout;
    @NonNull
    public static FormularioAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FormularioAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FormularioAtivacaoBinding>inflateInternal(inflater, R.layout.formulario_ativacao, root, attachToRoot, component);
    }
    @NonNull
    public static FormularioAtivacaoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FormularioAtivacaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, which leaves the caller to add the root
        // view.
        return ViewDataBinding.<FormularioAtivacaoBinding>inflateInternal(inflater, R.layout.formulario_ativacao, null, false, component);
    }
    @NonNull
    public static FormularioAtivacaoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FormularioAtivacaoBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from formulario_ativacao, and the result is cast to this
        // type.
        return (FormularioAtivacaoBinding)bind(component, view, R.layout.formulario_ativacao);
    }
}
