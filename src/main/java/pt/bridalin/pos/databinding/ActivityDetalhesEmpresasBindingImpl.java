/*
 * Supplies the concrete binding for activity_detalhes_empresas. The static tables tell mapBindings
 * where each view lands in a four-slot array, which the constructor unpacks into the parent's
 * fields. Change tracking uses mDirtyFlags under a lock on this: bit 0x1 is set when the included
 * binding reports a change, and bit 0x2 is set by invalidateAll. Bindings run in executeBindings,
 * which clears the flags and then runs the included binding's pending work.
 */
package pt.bridalin.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityDetalhesEmpresasBindingImpl extends ActivityDetalhesEmpresasBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root CoordinatorLayout, 1 the included content layout, and 2 and 3
        // the views with ids listed below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        // Declares that the view at slot 0 includes content_detalhes_empresas, whose binding goes
        // into slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"content_detalhes_empresas"},
            new int[] {1},
            new int[] {pt.bridalin.pos.R.layout.content_detalhes_empresas});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id go into fixed slots, toolbar into 2 and fab into 3; these indexes must
        // match the casts in the private constructor.
        sViewsWithIds.put(pt.bridalin.pos.R.id.toolbar, 2);
        sViewsWithIds.put(pt.bridalin.pos.R.id.fab, 3);
    }

    public ActivityDetalhesEmpresasBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityDetalhesEmpresasBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves id 0 for observing the included binding, which
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (pt.bridalin.pos.databinding.ContentDetalhesEmpresasBinding) bindings[1]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Registers the child binding so its changes reach onFieldChange as local field 0.
        setContainedBinding(this.contentDatelhesEmpresas);
        // Clears the marker tag the layout root carries for binding, before setRootTag stores this
        // binding on the root.
        this.mainLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit; the included binding is invalidated on its own
                // just after.
                mDirtyFlags = 0x2L;
        }
        contentDatelhesEmpresas.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if any local flag is set or the included binding has its own pending
        // work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentDatelhesEmpresas.hasPendingBindings()) {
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding observes the same lifecycle.
        contentDatelhesEmpresas.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the only observed field; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContentDatelhesEmpresas((pt.bridalin.pos.databinding.ContentDetalhesEmpresasBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentDatelhesEmpresas(pt.bridalin.pos.databinding.ContentDetalhesEmpresasBinding ContentDatelhesEmpresas, int fieldId) {
        switch (fieldId) {
            // Only a change reported for all properties of the included binding marks bit 0x1
            // here.
            case pt.bridalin.pos.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before binding, so a change arriving during the pass sets a bit
            // again and triggers another rebind.
            mDirtyFlags = 0;
        }
        // This layout binds no expressions of its own; the pass only runs the included binding's
        // pending work.
        executeBindingsOn(contentDatelhesEmpresas);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentDatelhesEmpresas
        flag 1 (0x2L): null
    flag mapping end*/
}
