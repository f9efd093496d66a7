/*
 * Maps the formulario_ativacao views into the eleven slots the parent class expects, and otherwise
 * does no binding work. The ten inner views are found by id, and the root takes slot 0. Because
 * the form declares no variables, invalidateAll only sets a single dirty bit and executeBindings
 * only clears it. hasPendingBindings is therefore true from construction until the first pass
 * runs.
 */
package pt.bridalin.ativacao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FormularioAtivacaoBindingImpl extends FormularioAtivacaoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 10 alternate label and input for Chave, DataExpiracao, Nif, Nome and Email,
        // and the constructor reads them back by the same numbers.
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.labelChave, 1);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.editTextChave, 2);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.labelDataExpiracao, 3);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.editTextDataExpiracao, 4);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.labelNif, 5);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.editTextNif, 6);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.labelNome, 7);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.editTextNome, 8);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.labelEmail, 9);
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.editTextEmail, 10);
    }
    /**
     * One bit, 0x1, stands for the whole form, and the constructor's invalidateAll replaces the
     * starting -1 with it.
     */
    private long mDirtyFlags = -1L;

    public FormularioAtivacaoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FormularioAtivacaoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (br.com.sapereaude.maskedEditText.MaskedEditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Only the root's tag is cleared; the ten views mapped by id are left untouched.
        this.relativeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables, so the arguments are ignored and true is returned for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply. Clearing the bit is what ends the pending state
            // that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
}
