/*
 * Binds a video model's title into a row layout's text view, tracking pending work in a bit mask
 * of dirty flags. The constructor stores the mapped views and calls invalidateAll, which sets flag
 * 0x2 and requests a rebind. setVideo stores the model, sets flag 0x1 and requests another rebind.
 * executeBindings later takes and clears the flags under the object's lock, then writes the title
 * text when either flag is set.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class VideoRowBindingImpl extends VideoRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each listed view is found by id and stored at the given slot of the bindings array;
        // slots 0 and 1 hold the root layout and the title view read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.download_button, 3);
        sViewsWithIds.put(R.id.divider6, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public VideoRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 covers slots 0 through 4 used by the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VideoRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (org.quatetra.android.view.widget.DownloadButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mDirtyFlags = 0xffffffffffffffffL;
        mboundView0 = (android.widget.LinearLayout) bindings[0];
        mboundView0.setTag(null);
        this.videoTitleRow.setTag(null);
        setRootTag(root);
        // This narrows the all-ones mask set above to 0x2, so the first binding pass still writes
        // the title even before any video is set.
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
        boolean variableSet = true;
        // 24 is the binding id of the "video" variable
        if (24 == variableId) {
            setVideo((org.quatetra.android.model.VideoModel) variable);
        }
        else {
            // Any other id returns false so the caller knows this binding has no such variable.
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setVideo(@Nullable org.quatetra.android.model.VideoModel Video) {
        this.mVideo = Video;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so both reasons for rebinding survive
            // until the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind here.
        boolean retVal = false;
        return retVal;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setVideo racing with this pass sets its flag again
            // and schedules a new pass, rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String videoTitle = null;
        org.quatetra.android.model.VideoModel video = mVideo;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null video leaves the title null, so setText is still called; for example after
            // setVideo(null) the flags are 0x1, 0x1 & 0x3 is nonzero, and the text is cleared.
            if (video != null) {
                videoTitle = video.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoTitleRow, videoTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): null
        flag mapping end*/
}
