/*
 * Concrete binding for content_ativacao, whose root LinearLayout directly holds the dados_ativacao
 * and formulario_ativacao includes. It has no variables of its own: a binding pass only clears its
 * single flag and runs the pending work of both includes. Invalidation, the pending check and the
 * lifecycle owner are all passed down to the two includes.
 */
package pt.bridalin.ativacao.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import pt.bridalin.ativacao.R;

public class ContentAtivacaoBindingImpl extends ContentAtivacaoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: 0 is the root, and 1 and 2 are the two includes found directly inside it.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"dados_ativacao", "formulario_ativacao"},
            new int[] {1, 2},
            new int[] {R.layout.dados_ativacao,
                R.layout.formulario_ativacao});
        sViewsWithIds = null;
    }
    /**
     * Holds the dados_ativacao include from slot 1; the root LinearLayout from slot 0 is kept in
     * mboundView01.
     */
    @NonNull
    private final pt.bridalin.ativacao.databinding.DadosAtivacaoBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    private final pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding mboundView02;

    public ContentAtivacaoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentAtivacaoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange is given no field of its own to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (pt.bridalin.ativacao.databinding.DadosAtivacaoBinding) bindings[1];
        // The includes are registered as children so their pending work is counted by
        // hasPendingBindings.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, and it means a full refresh.
                mDirtyFlags = 0x1L;
        }
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending when the local flag is set or either include still has work.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes receive the same lifecycle owner as this binding.
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no field is observed and no change can schedule a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is cleared under the lock; nothing is bound locally, so the pass only
            // forwards to the includes.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
