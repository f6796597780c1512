/*
 * Keeps a row's single text view in step with one nullable String. setRecommended stores the
 * value, sets dirty bit 0 and asks for a rebind. executeBindings later takes and clears the dirty
 * flags under the object's lock, then writes the string into the text view. The constructor takes
 * the root LinearLayout and the text view from the inflated tree, then calls invalidateAll so a
 * first pass runs even if no value is ever set.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RecommendedRowBindingImpl extends RecommendedRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // With both tables null, mapBindings is given no included layouts and no views to look up
        // by id.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // bit 0: recommended changed, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public RecommendedRowBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Slot count 2: slot 0 is the root LinearLayout and slot 1 the text view, matching the
        // casts in the private constructor.
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    private RecommendedRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to find these views, so the tree carries no
        // binding markers afterwards.
        this.recommendedText.setTag(null);
        this.row.setTag(null);
        setRootTag(root);
        // Replaces the starting value -1 with 0x2, so the first executeBindings always writes the
        // text, even while mRecommended is still null.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending bit 0 is dropped; bit 1 alone already
                // makes executeBindings rewrite the text.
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
        // 16 is the same id that setRecommended reports through notifyPropertyChanged. Any other
        // id leaves the binding untouched and returns false. A non-String value under id 16 throws
        // ClassCastException at the cast.
        if (16 == variableId) {
            setRecommended((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRecommended(@Nullable java.lang.String Recommended) {
        this.mRecommended = Recommended;
        synchronized(this) {
            // The flag update is locked because executeBindings reads and clears the same field
            // under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing happen in one locked step, so a setter that runs after this
            // point marks a fresh pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String recommended = mRecommended;
        // Mask 0x3 covers both bits. Flags 0x1 after setRecommended or 0x2 after invalidateAll
        // both write the text; flags 0 write nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.recommendedText, recommended);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no field change ever
        // triggers a rebind.
        return false;
    }
}
