/*
 * Binds a book row: slot 0 is the root LinearLayout, slot 1 positionTextView and slot 2 bookTitle.
 * The setters store a value, set a dirty bit under the lock and request a rebind; executeBindings
 * clears the bits and writes only the affected text view. Bit 0x1 is position, 0x2 is parsha and
 * 0x4 is a full refresh.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BookRowBindingImpl extends BookRowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table, so the three slots come only from the views that receive bindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public BookRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BookRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] becomes bookTitle and bindings[1] becomes positionTextView; swapping these
        // would compile, because both are TextViews.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.bookTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.positionTextView.setTag(null);
        setRootTag(root);
        // Forces the first pass so both texts are set even without setter calls.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks (0x5 and 0x6), so both text views are rewritten on the next
                // pass.
                mDirtyFlags = 0x4L;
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
        if (14 == variableId) {
            setPosition((java.lang.String) variable);
        }
        else if (12 == variableId) {
            setParsha((org.quatetra.android.model.ParshaModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1; for example, setPosition("3") gives flags 0x1, so the next pass updates only
     * positionTextView, since 0x1 & 0x6 = 0.
     */
    public void setPosition(@Nullable java.lang.String Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setParsha(@Nullable org.quatetra.android.model.ParshaModel Parsha) {
        this.mParsha = Parsha;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Nothing inside ParshaModel is observed, so title edits need another setParsha call.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets the flags together under the lock, so each change is applied once.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String position = mPosition;
        java.lang.String parshaTitle = null;
        org.quatetra.android.model.ParshaModel parsha = mParsha;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null parsha leaves parshaTitle null, which clears bookTitle.
                if (parsha != null) {
                    // read parsha.title
                    parshaTitle = parsha.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookTitle, parshaTitle);
        }
        // position is passed straight through with no null check, so null clears the view.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionTextView, position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): parsha
        flag 2 (0x4L): null
    flag mapping end*/
}
