/*
 * Wires a layout of five LinearLayouts that hosts two included child layouts, dados_ativacao and
 * formulario_ativacao, and keeps the children in step with the parent. The constructor maps the
 * view tree into seven slots, keeps the two child bindings, then marks everything dirty.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each handle the
 * parent's own dirty flag and then forward to both children. The parent binds no values itself, so
 * a rebind only clears its flag and runs the children.
 */
package pt.bridalin.ativacao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.bridalin.ativacao.R;

public class ContentAtivacaoBindingLandImpl extends ContentAtivacaoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: indices 0 to 4 hold the LinearLayouts and 5 and 6 hold the included child
        // bindings. The count must match the 7 passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The dados_ativacao include sits inside the view at slot 1, and its binding is stored at
        // slot 5.
        sIncludes.setIncludes(1, 
            new String[] {"dados_ativacao"},
            new int[] {5},
            new int[] {R.layout.dados_ativacao});
        // The formulario_ativacao include sits inside the view at slot 3, and its binding is
        // stored at slot 6.
        sIncludes.setIncludes(3, 
            new String[] {"formulario_ativacao"},
            new int[] {6},
            new int[] {R.layout.formulario_ativacao});
        // Null means this layout uses no id-to-slot table.
        sViewsWithIds = null;
    }
    /**
     * All bits start set. The constructor's invalidateAll then narrows this to the single bit 0x1,
     * which stands for the whole parent because it has no variables.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Nullable
    private final pt.bridalin.ativacao.databinding.DadosAtivacaoBinding mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @Nullable
    private final pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding mboundView31;
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public ContentAtivacaoBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ContentAtivacaoBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing observable is tracked, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each LinearLayout's tag is cleared once its slot has been read from the mapped bindings.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (pt.bridalin.ativacao.databinding.DadosAtivacaoBinding) bindings[5];
        // Registering the child ties it to this binding, but the forwarding methods below still
        // call each child directly.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding) bindings[6];
        setContainedBinding(this.mboundView31);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // This call comes last so that both child fields are assigned before invalidateAll
        // dereferences them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Children are invalidated too, so one call on the parent refreshes every view in both
        // includes.
        mboundView11.invalidateAll();
        mboundView31.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for the parent, even when the parent's
        // own flag is clear.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so the id and value are not read and true is returned
        // for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on to both children so that their bindings follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The parent's flag is cleared before the children run, and each child then applies
            // its own dirty bits.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView31);
    }
}
