/*
 * Shows the recent string in the row's text view. setRecent stores the value, sets dirty bit 0x1
 * and requests a rebind. executeBindings clears the bits under the lock and writes the text when
 * bit 0x1 or the invalidate-all bit 0x2 is set.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class RecentRowBindingImpl extends RecentRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Null because neither view needs an id lookup; mapBindings fills both of the two slots from
    // the layout's bound views.
    sViewsWithIds = null;
  }

  public RecentRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private RecentRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (LinearLayout) bindings[0]
        );
    this.recommendedText.setTag(null);
    this.row.setTag(null);
    setRootTag(root);
    // Schedules the first pass, so a row that never receives setRecent has its text set to null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Only id 15 is accepted; any other id returns false, and a non-String value throws at the
    // cast.
    boolean variableSet = true;
    // 15: recent
    if (15 == variableId) {
      setRecent((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setRecent(@Nullable String Recent) {
    this.mRecent = Recent;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so this never reports a change.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing the bits under the lock keeps a setter racing with this pass from
      // losing its bit.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String Recent = mRecent;

    // Example: a pass after invalidateAll alone sees 0x2, and 0x2 & 0x3 is nonzero, so the current
    // mRecent, possibly null, is written.
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.recommendedText, Recent);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Recent
      flag 1 (0x2L): null
    flag mapping end*/
}
