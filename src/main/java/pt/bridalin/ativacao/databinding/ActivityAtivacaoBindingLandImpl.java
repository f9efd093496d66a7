/*
 * Concrete binding for a second activity_ativacao variant in which the two included layouts sit in
 * separate LinearLayouts. The mechanics match the other variant: setters store a value, set one
 * dirty bit, notify and request a rebind, and executeBindings takes and clears the bits, forwards
 * the changed values to dados and then runs both includes. Only the view tree and its slot numbers
 * differ. mDirtyFlags is read and written under the instance lock because setters and the binding
 * pass both touch it.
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

public class ActivityAtivacaoBindingLandImpl extends ActivityAtivacaoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 to 4 are LinearLayouts, 5 is the dados_ativacao include
        // inside view 1, and 6 is the formulario_ativacao include inside view 3.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"dados_ativacao"},
            new int[] {5},
            new int[] {R.layout.dados_ativacao});
        // Views 2 and 4 hold no includes; they are kept only as mapped LinearLayouts.
        sIncludes.setIncludes(3, 
            new String[] {"formulario_ativacao"},
            new int[] {6},
            new int[] {R.layout.formulario_ativacao});
        // With no id lookups, every slot comes from tags and the two include entries above.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public ActivityAtivacaoBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a seven-element array from the inflated tree; the private constructor
        // below reads it by the slot numbers listed in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityAtivacaoBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The include bindings come from slots 5 and 6 here, not 2 and 3, while their observed
        // field ids stay 0 for formularioAtivacao and 1 for dados.
        super(bindingComponent, root, 2
            , (pt.bridalin.ativacao.databinding.DadosAtivacaoBinding) bindings[5]
            , (pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding) bindings[6]
            );
        // Making the includes children lets their pending work and whole-binding changes reach
        // this binding.
        setContainedBinding(this.dados);
        setContainedBinding(this.formularioAtivacao);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each of the five layouts has its mapping tag cleared once it is stored in its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // The first pass is requested here, and mDirtyFlags moves from all ones to the single
        // refresh bit 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x100 is enough for a full refresh, because every forwarding mask
                // in executeBindings contains it.
                mDirtyFlags = 0x100L;
        }
        // Both includes are invalidated as well, so their own views are redrawn in the same pass.
        dados.invalidateAll();
        formularioAtivacao.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any local bit is set or either include still has work of its own.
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
        // The casts follow each variable's type; a null for versionCode or registo throws when it
        // is unboxed, and a mismatched type throws ClassCastException.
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
            // No variable matches the id, so nothing is stored and false is returned.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable pt.bridalin.ativacao.User User) {
        // The user value is stored with no dirty bit, no change notification and no rebind
        // request.
        this.mUser = User;
    }

    @Override
    public void setVersionCode(int VersionCode) {
        this.mVersionCode = VersionCode;
        synchronized(this) {
            // Bit 0x8 pairs with mask 0x108 in executeBindings.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.versionCode);
        super.requestRebind();
    }

    @Override
    public void setAppName(String AppName) {
        this.mAppName = AppName;
        synchronized(this) {
            // Example: setAppName sets 0x10; 0x110 & 0x10 is non-zero, so the next pass calls
            // dados.setAppName, while 0x120 & 0x10 is zero and versionName is not re-sent.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.appName);
        super.requestRebind();
    }

    @Override
    public void setVersionName(String VersionName) {
        this.mVersionName = VersionName;
        synchronized(this) {
            // Bit 0x20 pairs with mask 0x120.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.versionName);
        super.requestRebind();
    }

    @Override
    public void setRegisto(long Registo) {
        this.mRegisto = Registo;
        synchronized(this) {
            // Bit 0x40 pairs with mask 0x140.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.registo);
        super.requestRebind();
    }

    @Override
    public void setDataVersao(String DataVersao) {
        this.mDataVersao = DataVersao;
        synchronized(this) {
            // Bit 0x80 pairs with mask 0x180.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.dataVersao);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Hands the same lifecycle owner to both includes after setting it on this binding.
        super.setLifecycleOwner(lifecycleOwner);
        dados.setLifecycleOwner(lifecycleOwner);
        formularioAtivacao.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is formularioAtivacao and 1 is dados; a true result schedules a rebind, and
        // any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFormularioAtivacao((pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding) object, fieldId);
            case 1 :
                return onChangeDados((pt.bridalin.ativacao.databinding.DadosAtivacaoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFormularioAtivacao(pt.bridalin.ativacao.databinding.FormularioAtivacaoBinding FormularioAtivacao, int fieldId) {
        // Only BR._all marks bit 0x1; a change to a single property of the include returns false
        // and sets no bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDados(pt.bridalin.ativacao.databinding.DadosAtivacaoBinding Dados, int fieldId) {
        // Only BR._all marks bit 0x2 for dados.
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
            // The snapshot and clear happen together under the lock, so bits set by a setter
            // during the pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int versionCode = mVersionCode;
        java.lang.String appName = mAppName;
        java.lang.String versionName = mVersionName;
        long registo = mRegisto;
        java.lang.String dataVersao = mDataVersao;
        // A value is forwarded when its own bit or the refresh bit 0x100 is set; bits 0x1 and 0x2
        // alone cause no forwarding.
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
        // Pending bindings of both includes run last, after dados has received this pass's values.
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
