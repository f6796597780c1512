/*
 * Concrete binding for the book fragment layout. It collects five views into an array and writes
 * the book's title and description into two text views. setBook sets bit 0x1 and invalidateAll
 * sets bit 0x2 in a dirty mask guarded by the object lock, and each requests a rebind.
 * executeBindings takes and clears that mask, and when either bit is set it reads both strings
 * from the model and writes them to the views.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class FragmentBookBindingImpl extends FragmentBookBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The card and the recycler have ids only and take slots 3 and 4; slots 1 and 2 are the
        // tagged title and description, and slot 0 is the root.
        sViewsWithIds.put(R.id.book_card, 3);
        sViewsWithIds.put(R.id.recycler_books, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentBookBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size for slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBookBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the base constructor: 3 is the card, 1 the title, 2 the description
        // and 4 the recycler.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        // Clears the tags that let mapBindings find the two text views with binding expressions.
        this.bookTitle.setTag(null);
        this.description.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests a first pass so both text views are written even if no book is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting mask with 0x2, which still passes the 0x3 test.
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
        // 3 matches the id notified in setBook; other ids return false.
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
            // Set under the lock shared with executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a concurrent setBook lands in the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookTitle = null;
        java.lang.String bookDescription = null;
        org.quatetra.android.model.SectionBook book = mBook;

        // Either flag triggers a read: 0x1 after setBook, 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null book leaves both strings null, and both views receive null.
                if (book != null) {
                    // read book.getTitle()
                    bookTitle = book.getTitle();
                    // read book.getDescription()
                    bookDescription = book.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookTitle, bookTitle);
            // Title and description are always written together, since both depend on the same
            // flag test.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, bookDescription);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): book
        flag 1 (0x2L): null
    flag mapping end*/
}
