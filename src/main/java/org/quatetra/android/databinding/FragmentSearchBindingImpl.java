/*
 * Builds the search fragment's binding by walking the root view once. mapBindings fills a 14-slot
 * array, placing each view whose id is in sViewsWithIds at that id's fixed index. The private
 * constructor then casts each slot to the field type the parent expects, and slot 0 holds the root
 * RelativeLayout. With no variables and no observable fields, the dirty-flag methods only track
 * whether the initial rebind has run.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class FragmentSearchBindingImpl extends FragmentSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource ids to slots 1 to 13. The slot number, not the order of the put calls,
        // decides where a view lands, and the constructor's index list must match it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout, 1);
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.cancel_search_button, 3);
        sViewsWithIds.put(R.id.recycler_search, 4);
        sViewsWithIds.put(R.id.tab_view, 5);
        sViewsWithIds.put(R.id.recommended_search_button, 6);
        sViewsWithIds.put(R.id.recent_search_button, 7);
        sViewsWithIds.put(R.id.recycler_recommended, 8);
        sViewsWithIds.put(R.id.recycler_recent_searches, 9);
        sViewsWithIds.put(R.id.no_recent_search_text, 10);
        sViewsWithIds.put(R.id.clear_search_button, 11);
        sViewsWithIds.put(R.id.loading, 12);
        sViewsWithIds.put(R.id.no_elements, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is one more than the largest slot index (13), so every mapped view has a place.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (org.quatetra.android.ui.main.TabButton) bindings[7]
            , (org.quatetra.android.ui.main.TabButton) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (org.quatetra.android.ui.main.SearchBar) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once mapping has used it; setRootTag then records this
        // binding on root so a later bind can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used. It means a full rebind is pending.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views need values, so running the bindings only clears the pending state that
            // hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
