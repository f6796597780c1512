package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Shows one speed string in a row's text view. setSpeed stores the string, sets dirty bit 0 and
 * requests a rebind. executeBindings then takes and clears the flags under the object's lock and
 * writes the string into the text view. The constructor takes the root LinearLayout and the text
 * view from the inflated tree and calls invalidateAll, so the first pass runs even before a speed
 * is set.
 */
public class SpeedRowBindingImpl extends SpeedRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Both tables are null, so mapBindings gets no included layouts and no id-only views.
        sViewsWithIds = null;
    }

    private final LinearLayout mboundView0;
    // bit 0: speed changed, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public SpeedRowBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Two slots: slot 0 is the root LinearLayout and slot 1 the text view.
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    private SpeedRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the lookup tags on both views once they are held in fields.
        this.textView14.setTag(null);
        setRootTag(root);
        // Replaces the starting value -1 with 0x2, so the first pass writes the text even if
        // mSpeed is still null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 and drops any pending bit 0, which a full rebind makes unneeded.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the id setSpeed reports. Other ids return false, and a non-String value throws
        // ClassCastException.
        if (18 == variableId) {
            setSpeed((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSpeed(@Nullable java.lang.String Speed) {
        this.mSpeed = Speed;
        synchronized(this) {
            // Locked because executeBindings reads and clears this field under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Take-and-clear in one locked step, so a later setSpeed schedules a new pass instead
            // of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String speed = mSpeed;
        // Mask 0x3: flags 0x1 after setSpeed or 0x2 after invalidateAll both write the text,
        // including a null speed; flags 0 write nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView14, speed);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }
}
