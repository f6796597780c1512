/*
 * Concrete section-row binding that maps three views, passes them to the base class and keeps the
 * title text in step with the section model. setSection sets bit 0x1 and invalidateAll sets bit
 * 0x2 in a lock-guarded dirty mask, each followed by a rebind request. executeBindings takes and
 * clears the mask, and when either bit is set it writes the section's title into the title view.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class ContentSectionBookRowBindingImpl extends ContentSectionBookRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler has only an id and takes slot 2; slot 0 is the root and slot 1 is the
        // tagged title view.
        sViewsWithIds.put(R.id.recycler_books, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ContentSectionBookRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the bindings array size, for slots 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentSectionBookRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to recyclerBooks and slot 1 to sectionTitle, in the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tag used to find the title view; only this view has a binding expression.
        this.sectionTitle.setTag(null);
        setRootTag(root);
        // Schedules a first pass so the title is written even before any section is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting mask with 0x2, which still passes the 0x3 test.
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
        // 17 is the id notified by setSection; any other id is reported as not set.
        if (17 == variableId) {
            setSection((org.quatetra.android.model.ContentSectionBook) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSection(@Nullable org.quatetra.android.model.ContentSectionBook Section) {
        this.mSection = Section;
        synchronized(this) {
            // Set under the lock that executeBindings also takes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes to fields never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together, so a setSection made during the pass marks the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sectionTitle = null;
        org.quatetra.android.model.ContentSectionBook section = mSection;

        // Example: after invalidateAll the mask is 0x2, 0x2 & 0x3 is 2, and the title is read and
        // written.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null section leaves the title null, and null is what the view receives.
                if (section != null) {
                    // read section.getTitle()
                    sectionTitle = section.getTitle();
                }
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
