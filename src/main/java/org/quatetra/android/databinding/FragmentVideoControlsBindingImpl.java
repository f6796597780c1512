/*
 * Fills the video controls binding and pushes video and author data into its views. mapBindings
 * sorts the views into a 15-slot array: slots 5 to 14 by id through sViewsWithIds, and slots 0 to
 * 4 for the root, title, image and the two author texts. setVideo and setAuthor store their value,
 * set a dirty bit, notify observers and request a rebind. executeBindings later takes a snapshot
 * of the bits, clears them, and rewrites only the views whose input changed. Bit 0x4 stands for a
 * full rebind and is part of both masks.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class FragmentVideoControlsBindingImpl extends FragmentVideoControlsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 0 to 4 are left out of this table, so the views that receive data and the root get
        // the lower indices.
        sViewsWithIds.put(R.id.exoPosition, 5);
        sViewsWithIds.put(R.id.exoProgress, 6);
        sViewsWithIds.put(R.id.exoDuration, 7);
        sViewsWithIds.put(R.id.exoPlaybackSpeed, 8);
        sViewsWithIds.put(R.id.exoRewind, 9);
        sViewsWithIds.put(R.id.exoPlay, 10);
        sViewsWithIds.put(R.id.exoPause, 11);
        sViewsWithIds.put(R.id.exoForward, 12);
        sViewsWithIds.put(R.id.exoFullscreenButton, 13);
        sViewsWithIds.put(R.id.exoFullscreenIcon, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentVideoControlsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover indices 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentVideoControlsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags on the root and the four data-bearing views once mapping has used them;
        // setRootTag then records this binding on root.
        this.imageView6.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView18.setTag(null);
        this.textView22.setTag(null);
        this.titleTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 makes both masks, 0x5 and 0x6, match. The next pass therefore
                // rewrites the title, name, position and image even if no variable was set.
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
        // Variable id 24 goes to setVideo and id 1 to setAuthor. Any other id returns false so the
        // caller can tell the variable is not handled here.
        if (24 == variableId) {
            // A value of the wrong type throws ClassCastException at this cast.
            setVideo((org.quatetra.android.model.VideoModel) variable);
        }
        else if (1 == variableId) {
            setAuthor((org.quatetra.android.model.AuthorModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideo(@Nullable org.quatetra.android.model.VideoModel Video) {
        this.mVideo = Video;
        synchronized(this) {
            // Bit 0x1 marks the title for rewriting. The OR keeps bits already pending from the
            // author or from a full rebind.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 24 learn of the change before the rebind is scheduled.
        notifyPropertyChanged(24);
        // requestRebind defers the view update, so several setter calls in a row can share one
        // executeBindings pass.
        super.requestRebind();
    }
    public void setAuthor(@Nullable org.quatetra.android.model.AuthorModel Author) {
        this.mAuthor = Author;
        synchronized(this) {
            // Bit 0x2 marks the three author-dependent views and leaves any video or full-rebind
            // bit in place.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen under the same lock. A setter that runs during this
        // pass therefore sets a fresh bit and causes another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.quatetra.android.model.VideoModel video = mVideo;
        java.lang.String videoTitle = null;
        org.quatetra.android.model.AuthorModel author = mAuthor;
        java.lang.String authorName = null;
        java.lang.String authorCardPosition = null;
        java.lang.String authorImageUrl = null;

        // 0x5 is the video bit plus the full-rebind bit. For example, after only setVideo the
        // flags are 0x1: 0x1 & 0x5 is nonzero, so the title is read, while 0x1 & 0x6 is zero, so
        // the author views keep their values.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null video, videoTitle stays null and the TextView gets null text.
                if (video != null) {
                    // read video.title
                    videoTitle = video.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null author, all three strings stay null and are still written below,
                // which blanks the views.
                if (author != null) {
                    // read author.name
                    authorName = author.getName();
                    // read author.image_url
                    authorImageUrl = author.getImageUrl();
                    // read author.position
                    authorCardPosition = author.getPosition();
                }
        }
        // Writes happen after all reads and use the same mask as the read above, so exactly the
        // values just read are applied.
        if ((dirtyFlags & 0x6L) != 0) {

            // The profile image goes through the app's ImageBindingAdapter, and a null URL is
            // passed on unchanged.
            org.quatetra.android.extensions.ImageBindingAdapter.setProfileUrl(this.imageView6, authorImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView18, authorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView22, authorCardPosition);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, videoTitle);
        }
    }
    // dirty flag: 0x1L video, 0x2L author, 0x4L full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
