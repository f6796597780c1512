/*
 * Shows one SectionBook as a titled row. setBook stores the book, sets dirty bit 0 and requests a
 * rebind. executeBindings then calls fullTitle once and writes the result into the title text
 * view. The constructor maps three view slots, keeps the root LinearLayout privately, and calls
 * invalidateAll so the first pass runs even before a book is set. The card is exposed through the
 * parent but never written here.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.quatetra.android.R;

public class SectionBookRowBindingImpl extends SectionBookRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The card has no bound value, so it is found by id and placed in slot 2; slot 0 is the
        // root and slot 1 the title.
        sViewsWithIds.put(R.id.book_card, 2);
    }

    private final LinearLayout mboundView0;
    // bit 0: book changed, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public SectionBookRowBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Three slots: root, title and card, cast in that slot order by the private constructor.
        this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private SectionBookRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the lookup tags on the two views found by tag; the id-mapped card keeps its own.
        this.mboundView0.setTag(null);
        this.playlistTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 and drops any pending bit 0, which is enough for the next pass to
                // rewrite the title.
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
        // 3 is the id that setBook reports. Other ids return false, and a non-SectionBook value
        // throws ClassCastException.
        if (3 == variableId) {
            setBook((org.quatetra.android.model.SectionBook) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBook(@Nullable org.quatetra.android.model.SectionBook Book) {
        this.mBook = Book;
        synchronized(this) {
            // Locked because executeBindings reads and clears this field under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take-and-clear in one locked step, so a later setBook schedules a new pass instead
            // of being swallowed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fullReferenceName = null;
        org.quatetra.android.model.SectionBook book = mBook;

        if ((dirtyFlags & 0x3L) != 0) {



                // fullTitle is only called for a non-null book; a null book leaves the text value
                // null, and the null is still written below.
                if (book != null) {
                    // read book.fullTitle()
                    fullReferenceName = book.fullTitle();
            }
        }
        // Both bit 0 (new book) and bit 1 (full rebind) pass the 0x3 mask; flags 0 skip the write.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.playlistTitle, fullReferenceName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never lead to a rebind.
        return false;
    }
}
