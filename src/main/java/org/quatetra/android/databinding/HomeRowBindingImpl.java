/*
 * Binds a home row's title text to the title of the stored section. The constructor maps three
 * slots: the root at 0, the title at 1 (absent from the id map) and the RecyclerView at 2 (found
 * by id). It then clears tags and invalidates. setSection sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the bits and writes the title when bit 0x1 or 0x2 is set,
 * writing null for a null section. The RecyclerView is exposed through the parent but never
 * written here.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class HomeRowBindingImpl extends HomeRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is found by id. Slot 1, the title, is written by executeBindings
        // and so stays out of this map.
        sViewsWithIds.put(R.id.recycler_playlist, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HomeRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array length, one more than the highest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HomeRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags on the root and the title, the two slots missing from the id map.
        this.mboundView0.setTag(null);
        this.sectionTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the mask 0x3, so the first pass writes the title even when no
                // section was set, passing null.
                mDirtyFlags = 0x2L;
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
        if (17 == variableId) {
            setSection((org.quatetra.android.model.SectionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSection(@Nullable org.quatetra.android.model.SectionModel section) {
        this.mSection = section;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that property 17 changed, then schedules the pass that
        // writes the title.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags together, so a setSection during this pass leaves its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.quatetra.android.model.SectionModel section = mSection;
        java.lang.String sectionTitle = null;

        // Example: setSection(s) gives flags 0x1, and 0x1 & 0x3 is nonzero, so s.getTitle() is
        // shown. If s is null, the title view receives null.
        if (((dirtyFlags & 0x3L) != 0) && (section != null)) {
            // read section.title
            sectionTitle = section.getTitle();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sectionTitle, sectionTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): section
        flag 1 (0x2L): null
    flag mapping end*/
}
