/*
 * Data-binding class for a layout with a LinearLayout root and two TextInputEditText fields. The
 * layout has no variables or expressions, so the class only tracks a single dirty bit and clears
 * it. The public constructor collects the views into a three-slot array with mapBindings and
 * passes the slots to the superclass constructor. It then marks the binding dirty so that the
 * first executeBindings pass runs and resets the flag.
 */
package pt.bridalin.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import pt.bridalin.pos.R;

public class ContentDetalhesEmpresasBindingImpl extends ContentDetalhesEmpresasBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each edit text's view id to its slot in the bindings array. The root takes slot 0,
        // so the two fields take slots 1 and 2, which matches the array size of 3 given to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editTextCodigo, 1);
        sViewsWithIds.put(R.id.editTextDescricao, 2);
    }

    public ContentDetalhesEmpresasBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentDetalhesEmpresasBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextInputEditText) bindings[1]
            , (TextInputEditText) bindings[2]
            );
        // Clears the tag that was used to locate this view during mapping. setRootTag then stores
        // this binding on the root view.
        this.contentRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used. Setting it marks the one empty binding pass as pending,
                // and requestRebind then schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag field starts with every bit set, and the constructor's invalidateAll
            // narrows it to 0x1. As a result this returns true until executeBindings has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so any id is accepted, nothing is stored, and true is
        // returned.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
