/*
 * Binds the player layout variant that carries a single media route button and no audio-only
 * banner or audio toggle, into the same base fields as the other implementation. Its id table uses
 * slots 5–27 in a 28-slot array, with a different slot for most views than the other variant.
 * Setters, dirty bits and executeBindings follow the same scheme: 0x1 for video, 0x2 for author,
 * 0x4 for a full refresh. The flags are read and cleared under the object lock.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.quatetra.android.R;

public class ActivityPlayerBindingLandImpl extends ActivityPlayerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers differ from the other implementation from caption_tv onward (exoPosition is 10
     * here), so slot indexes cannot be copied between the two classes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.videoFrame, 5);
        sViewsWithIds.put(R.id.video_player, 6);
        sViewsWithIds.put(R.id.ad_remaining_time, 7);
        sViewsWithIds.put(R.id.midroll_link_tv, 8);
        sViewsWithIds.put(R.id.caption_tv, 9);
        sViewsWithIds.put(R.id.exoPosition, 10);
        sViewsWithIds.put(R.id.exoProgress, 11);
        sViewsWithIds.put(R.id.exoDuration, 12);
        sViewsWithIds.put(R.id.exoPlaybackSpeed, 13);
        sViewsWithIds.put(R.id.exoRewind, 14);
        sViewsWithIds.put(R.id.exoPlay, 15);
        sViewsWithIds.put(R.id.exoPause, 16);
        sViewsWithIds.put(R.id.exoForward, 17);
        sViewsWithIds.put(R.id.exoFullscreenButton, 18);
        sViewsWithIds.put(R.id.exoFullscreenIcon, 19);
        sViewsWithIds.put(R.id.minimize_button, 20);
        sViewsWithIds.put(R.id.captions_button, 21);
        sViewsWithIds.put(R.id.media_route_button, 22);
        sViewsWithIds.put(R.id.speed_dialog, 23);
        sViewsWithIds.put(R.id.x1_button, 24);
        sViewsWithIds.put(R.id.x1_25_button, 25);
        sViewsWithIds.put(R.id.x1_50_button, 26);
        sViewsWithIds.put(R.id.x2_button, 27);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityPlayerBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 covers slots 0 through 27; a new id placed at 28 or above would need a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityPlayerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three views this layout lacks, mediaRouteButtonPortrait, onlyAudioBanner and
        // toggleAudioButton, are passed as literal null, so those final fields stay null for the
        // life of this binding.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.SeekBar) bindings[11]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageView) bindings[2]
            , (androidx.mediarouter.app.MediaRouteButton) bindings[22]
            , (androidx.mediarouter.app.MediaRouteButton) null
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.LinearLayout) null
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) null
            , (android.widget.FrameLayout) bindings[5]
            , (org.quatetra.android.view.ExoVideoPlayer) bindings[6]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[27]
            );
        // Clears the tag on the root and on the title, image and author text views that this class
        // later writes to.
        this.imageView6.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView18.setTag(null);
        this.textView22.setTag(null);
        this.titleTextView.setTag(null);
        // Links the root view to this binding object for later lookups.
        setRootTag(root);
        // Requests the first full pass so the views show values before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until a pass clears the flags.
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
        if (24 == variableId) {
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

    /**
     * Store, mark, notify and rebind happen in that order, so the pass sees the new field value
     * together with bit 0x1.
     */
    public void setVideo(@Nullable org.quatetra.android.model.VideoModel Video) {
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    /**
     * Marks bit 0x2, so only the author views and not the title are refreshed, unless 0x4 is also
     * set.
     */
    public void setAuthor(@Nullable org.quatetra.android.model.AuthorModel Author) {
        this.mAuthor = Author;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and zeroes them atomically against concurrent setters.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoTitle = null;
        org.quatetra.android.model.VideoModel video = mVideo;
        java.lang.String authorImageUrl = null;
        java.lang.String authorPosition = null;
        java.lang.String authorName = null;
        org.quatetra.android.model.AuthorModel author = mAuthor;

        // For example, flags 0x1 from setVideo give 0x1 & 0x5 = 0x1, so the title is read here,
        // while 0x1 & 0x6 = 0 skips the author blocks.
        if ((dirtyFlags & 0x5L) != 0) {



                if (video != null) {
                    // read video.title
                    videoTitle = video.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // Each getter is read only when author is non-null; otherwise the three views
                // receive null.
                if (author != null) {
                    // read author.image_url
                    authorImageUrl = author.getImageUrl();
                    // read author.position
                    authorPosition = author.getPosition();
                    // read author.name
                    authorName = author.getName();
                }
        }
        // Repeats the author mask, so these writes happen exactly when the author strings above
        // were computed.
        if ((dirtyFlags & 0x6L) != 0) {

            org.quatetra.android.extensions.ImageBindingAdapter.setProfileUrl(this.imageView6, authorImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView18, authorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView22, authorPosition);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // videoTitle may be null if video is null; setText then clears the title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, videoTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): author
        flag 2 (0x4L): null
    flag mapping end*/
}
