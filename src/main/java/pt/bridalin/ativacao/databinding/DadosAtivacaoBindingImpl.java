/*
 * Puts the five dados_ativacao values on screen through a dirty-bit scheme. Each setter stores its
 * value, sets its own bit under the object's lock, announces the change and requests a rebind,
 * while invalidateAll sets a separate bit that stands for everything. executeBindings takes and
 * clears the bits in one locked step, then updates only the TextViews whose bits are set, turning
 * the numbers and dataVersao into strings first. The fixed label texts are written only on a full
 * invalidation, because they depend on no value.
 */
package pt.bridalin.ativacao.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.bridalin.ativacao.BR;
import pt.bridalin.ativacao.R;

public class DadosAtivacaoBindingImpl extends DadosAtivacaoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // moduloValue is the only view found by id. It lands in slot 12, the last of the 13 slots,
        // and executeBindings never gives it text.
        sViewsWithIds.put(pt.bridalin.ativacao.R.id.moduloValue, 12);
    }
    /**
     * The bits are 0x1 versionCode, 0x2 appName, 0x4 versionName, 0x8 dataVersao, 0x10 registo and
     * 0x20 everything. Starting at -1 sets them all, and the constructor's invalidateAll then
     * reduces the value to 0x20.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public DadosAtivacaoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DadosAtivacaoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the layout, not the parameter order: for example, dataValue comes
        // from slot 9 and labelSoftware from slot 1. The index list and the parameters must
        // therefore change together.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Tags are cleared on the root and eleven TextViews. moduloValue, which was found by id,
        // is skipped.
        this.dataValue.setTag(null);
        this.labelData.setTag(null);
        this.labelModulo.setTag(null);
        this.labelRegisto.setTag(null);
        this.labelRevisao.setTag(null);
        this.labelSoftware.setTag(null);
        this.labelVersao.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.registoValue.setTag(null);
        this.revisaoValue.setTag(null);
        this.softwareValue.setTag(null);
        this.versaoValue.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills in all labels and values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a full invalidation replaces any pending
                // per-value bits. 0x20 alone is enough because every check in executeBindings
                // includes it.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
        // Unknown ids return false. versionCode and registo are unboxed, so a null value for
        // either throws NullPointerException, and a value of the wrong type throws
        // ClassCastException.
        if (BR.versionCode == variableId) {
            setVersionCode((Integer) variable);
        }
        else if (BR.appName == variableId) {
            setAppName((String) variable);
        }
        else if (BR.versionName == variableId) {
            setVersionName((String) variable);
        }
        else if (BR.dataVersao == variableId) {
            setDataVersao((String) variable);
        }
        else if (BR.registo == variableId) {
            setRegisto((Long) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, set its bit, notify listeners of the
     * BR property, then request a rebind. The views change only when executeBindings runs later.
     */
    public void setVersionCode(int VersionCode) {
        this.mVersionCode = VersionCode;
        synchronized(this) {
            // Bit 0x1 drives only revisaoValue, which shows versionCode as text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.versionCode);
        super.requestRebind();
    }
    public void setAppName(@Nullable String AppName) {
        this.mAppName = AppName;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.appName);
        super.requestRebind();
    }
    public void setVersionName(@Nullable String VersionName) {
        this.mVersionName = VersionName;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.versionName);
        super.requestRebind();
    }
    public void setDataVersao(@Nullable String DataVersao) {
        this.mDataVersao = DataVersao;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.dataVersao);
        super.requestRebind();
    }
    public void setRegisto(long Registo) {
        this.mRegisto = Registo;
        synchronized(this) {
            // Bit 0x10 drives only registoValue.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.registo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together under the lock means a setter called during this
        // pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value is read once into a local, so every view in this pass is fed from the same
        // reads.
        int versionCode = mVersionCode;
        java.lang.String appName = mAppName;
        java.lang.String versionName = mVersionName;
        java.lang.String dataVersao = mDataVersao;
        long registo = mRegisto;
        java.lang.String versionCodeInt = null;
        // String.valueOf turns a null dataVersao into the text "null". appName and versionName, by
        // contrast, are passed to setText as they are.
        java.lang.String dataVersaoJavaLangObjectNull = null;
        java.lang.String registoJavaLangObjectNull = null;

        // Each mask is the value's own bit plus 0x20. For example, after setRegisto(42) only 0x10
        // is set: the 0x30 check matches and registoValue gets "42", while 0x21, 0x22, 0x24, 0x28
        // and 0x20 all fail, so the other views keep their text.
        if ((dirtyFlags & 0x21L) != 0) {
            // read String.valueOf(versionCode)
            versionCodeInt = java.lang.String.valueOf(versionCode);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // read String.valueOf(dataVersao)
            dataVersaoJavaLangObjectNull = java.lang.String.valueOf(dataVersao);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // read String.valueOf(registo)
            registoJavaLangObjectNull = java.lang.String.valueOf(registo);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dataValue, dataVersaoJavaLangObjectNull);
        }
        // The labels depend on no value, so they are written only on a full invalidation. Each one
        // is its string resource followed by ": ".
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelData, this.labelData.getResources().getString(R.string.data) + ": ");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelModulo, this.labelModulo.getResources().getString(R.string.modulo) + ": ");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelRegisto, this.labelRegisto.getResources().getString(R.string.registo) + ": ");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelRevisao, this.labelRevisao.getResources().getString(R.string.revisao) + ": ");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelSoftware, this.labelSoftware.getResources().getString(R.string.software) + ": ");
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelVersao, this.labelVersao.getResources().getString(R.string.versao) + ": ");
        }
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registoValue, registoJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.revisaoValue, versionCodeInt);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // softwareValue shows appName and versaoValue shows versionName, each refreshed by its
            // own bit or by a full invalidation.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.softwareValue, appName);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versaoValue, versionName);
        }
    }
}
