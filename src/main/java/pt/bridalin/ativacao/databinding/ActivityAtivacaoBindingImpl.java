/*
 * Concrete binding for the activity_ativacao variant in which one inner LinearLayout holds both
 * included layouts. Each value setter stores its field, sets one bit in mDirtyFlags, notifies
 * observers and asks for a rebind. executeBindings later takes and clears those bits and forwards
 * only the changed values to the dados binding, then lets both included bindings run their own
 * pending work. Changes reported by the included bindings arrive through onFieldChange and only
 * mark bits. mDirtyFlags is shared between the setters and the binding pass, so each read and
 * write after construction holds the instance lock.
 */
package pt.bridalin.ativacao.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import pt.bridalin.ativacao.BR;
import pt.bridalin.ativacao.R;

public class ActivityAtivacaoBindingImpl extends ActivityAtivacaoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 is the root, 1 the inner LinearLayout, and 2 and 3 are the dados_ativacao
        // and formulario_ativacao includes found inside view 1.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"dados_ativacao", "formulario_ativacao"},
            new int[] {2, 3},
            new int[] {R.layout.dados_ativacao,
                R.layout.formulario_ativacao});
        // No views are looked up by id, so every slot is filled from tags and includes alone.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityAtivacaoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a four-element array that the private
        // constructor unpacks by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityAtivacaoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: id 0 is formularioAtivacao and id 1 is
        // dados, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (pt.bridalin.ativacao.databinding.DadosAtivacaoBinding) bindings[2]
            , (pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding) bindings[3]
            );
        // Registers both includes as children of this binding so their changes and pending work
        // are tracked here.
        setContainedBinding(this.dados);
        setContainedBinding(this.formularioAtivacao);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The mapped view's tag is cleared once the view has been picked up into its slot.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts the first binding pass; this replaces the all-ones start value of mDirtyFlags
        // with 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit, and every mask in executeBindings includes it, so
                // the next pass pushes all five values to dados.
                mDirtyFlags = 0x100L;
        }
        // The includes are invalidated as well, because their views are refreshed by their own
        // bindings, not by this one.
        dados.invalidateAll();
        formularioAtivacao.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x1 or 0x2 set only because an include changed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dados.hasPendingBindings()) {
            return true;
        }
        if (formularioAtivacao.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each branch casts to the variable's type: a wrong type throws ClassCastException, and
        // null for versionCode or registo fails when it is unboxed.
        if (BR.user == variableId) {
            setUser((pt.bridalin.ativacao.User) variable);
        }
        else if (BR.versionCode == variableId) {
            setVersionCode((int) variable);
        }
        else if (BR.appName == variableId) {
            setAppName((java.lang.String) variable);
        }
        else if (BR.versionName == variableId) {
            setVersionName((java.lang.String) variable);
        }
        else if (BR.registo == variableId) {
            setRegisto((long) variable);
        }
        else if (BR.dataVersao == variableId) {
            setDataVersao((java.lang.String) variable);
        }
        else {
            // An id that matches none of the six variables changes nothing and is reported as
            // false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable pt.bridalin.ativacao.User User) {
        // Only stores the value: no dirty bit is set, no change is notified and no rebind is
        // requested.
        this.mUser = User;
    }

    @Override
    public void setVersionCode(int VersionCode) {
        this.mVersionCode = VersionCode;
        synchronized(this) {
            // Example: setVersionCode(3) sets bit 0x8; in the next pass 0x108 & 0x8 is non-zero,
            // so dados.setVersionCode(3) runs while the other four checks are skipped.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.versionCode);
        // The rebind is scheduled rather than run at once, so several setter calls before it runs
        // are handled by a single pass.
        super.requestRebind();
    }

    @Override
    public void setAppName(String AppName) {
        this.mAppName = AppName;
        synchronized(this) {
            // Bit 0x10, tested with mask 0x110 in executeBindings.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.appName);
        super.requestRebind();
    }

    @Override
    public void setVersionName(String VersionName) {
        this.mVersionName = VersionName;
        synchronized(this) {
            // Bit 0x20, tested with mask 0x120.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.versionName);
        super.requestRebind();
    }

    @Override
    public void setRegisto(long Registo) {
        this.mRegisto = Registo;
        synchronized(this) {
            // Bit 0x40, tested with mask 0x140.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.registo);
        super.requestRebind();
    }

    @Override
    public void setDataVersao(String DataVersao) {
        this.mDataVersao = DataVersao;
        synchronized(this) {
            // Bit 0x80, tested with mask 0x180.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.dataVersao);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner down so both included bindings follow the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        dados.setLifecycleOwner(lifecycleOwner);
        formularioAtivacao.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the base class schedule a rebind; an unknown local field id returns
        // false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeFormularioAtivacao((pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding) object, fieldId);
            case 1 :
                return onChangeDados((pt.bridalin.ativacao.databinding.DadosAtivacaoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFormularioAtivacao(pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding FormularioAtivacao, int fieldId) {
        // Only a whole-binding change (BR._all) sets bit 0x1; a change to one named property of
        // the include is ignored here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDados(pt.bridalin.ativacao.databinding.DadosAtivacaoBinding Dados, int fieldId) {
        // Same rule for dados, which sets bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock before any value is pushed, so a
            // setter running during this pass sets fresh bits for the next pass instead of having
            // them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int versionCode = mVersionCode;
        java.lang.String appName = mAppName;
        java.lang.String versionName = mVersionName;
        long registo = mRegisto;
        java.lang.String dataVersao = mDataVersao;
        // Each mask joins the value's own bit with 0x100, so a value is forwarded when it changed
        // or when everything was invalidated; bits 0x1 or 0x2 alone forward nothing.
        if ((dirtyFlags & 0x110L) != 0) {

                this.dados.setAppName(appName);
        }
        if ((dirtyFlags & 0x120L) != 0) {

                this.dados.setVersionName(versionName);
        }
        if ((dirtyFlags & 0x108L) != 0) {

                this.dados.setVersionCode(versionCode);
        }
        if ((dirtyFlags & 0x180L) != 0) {

                this.dados.setDataVersao(dataVersao);
        }
        if ((dirtyFlags & 0x140L) != 0) {

                this.dados.setRegisto(registo);
        }
        // Runs after the values above were handed to dados, so dados binds them in this same pass.
        executeBindingsOn(dados);
        executeBindingsOn(formularioAtivacao);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): formularioAtivacao
        flag 1 (0x2L): dados
        flag 3 (0x8L): versionCode
        flag 4 (0x10L): appName
        flag 5 (0x20L): versionName
        flag 6 (0x40L): registo
        flag 7 (0x80L): dataVersao
        flag 8 (0x100L): null
    flag mapping end*/
}
