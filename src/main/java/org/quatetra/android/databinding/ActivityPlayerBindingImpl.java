/*
 * Binds the player layout variant that has the portrait media route button, the audio-only banner
 * and the audio toggle. A static table maps view ids to slots 5–29, mapBindings fills a 30-slot
 * array, and the constructor passes those slots to the base class in parameter order. The setters
 * store a variable, set its dirty bit under the object lock and request a rebind. executeBindings
 * then takes and clears the bits under the same lock and updates only the views whose source bit
 * is set: 0x1 is video, 0x2 is author, and 0x4 is a full refresh.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.quatetra.android.R;

public class ActivityPlayerBindingImpl extends ActivityPlayerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0–4 are absent here; the
     * constructor takes the root from slot 0 and the four views written by executeBindings from
     * slots 1–4.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // For example, the view with id videoFrame lands in bindings[5], which the constructor
        // passes as the videoFrame argument.
        sViewsWithIds.put(R.id.videoFrame, 5);
        sViewsWithIds.put(R.id.video_player, 6);
        sViewsWithIds.put(R.id.ad_remaining_time, 7);
        sViewsWithIds.put(R.id.midroll_link_tv, 8);
        sViewsWithIds.put(R.id.caption_tv, 9);
        sViewsWithIds.put(R.id.only_audio_banner, 10);
        sViewsWithIds.put(R.id.exoPosition, 11);
        sViewsWithIds.put(R.id.exoProgress, 12);
        sViewsWithIds.put(R.id.exoDuration, 13);
        sViewsWithIds.put(R.id.exoPlaybackSpeed, 14);
        sViewsWithIds.put(R.id.exoRewind, 15);
        sViewsWithIds.put(R.id.exoPlay, 16);
        sViewsWithIds.put(R.id.exoPause, 17);
        sViewsWithIds.put(R.id.exoForward, 18);
        sViewsWithIds.put(R.id.exoFullscreenButton, 19);
        sViewsWithIds.put(R.id.exoFullscreenIcon, 20);
        sViewsWithIds.put(R.id.minimize_button, 21);
        sViewsWithIds.put(R.id.toggle_audio_button, 22);
        sViewsWithIds.put(R.id.captions_button, 23);
        sViewsWithIds.put(R.id.media_route_button_portrait, 24);
        sViewsWithIds.put(R.id.speed_dialog, 25);
        sViewsWithIds.put(R.id.x1_button, 26);
        sViewsWithIds.put(R.id.x1_25_button, 27);
        sViewsWithIds.put(R.id.x1_50_button, 28);
        sViewsWithIds.put(R.id.x2_button, 29);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the array size, covering slots 0 through 29; it must exceed the largest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The media_route_button id has no entry in this table, so mediaRouteButton receives a
        // literal null while mediaRouteButtonPortrait receives slot 24.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.SeekBar) bindings[12]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (androidx.mediarouter.app.MediaRouteButton) null
            , (androidx.mediarouter.app.MediaRouteButton) bindings[24]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.FrameLayout) bindings[5]
            , (org.quatetra.android.view.ExoVideoPlayer) bindings[6]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[28]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[29]
            );
        // Clears the tag on the root and on the four views that executeBindings writes to, once
        // they have been captured.
        this.imageView6.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView18.setTag(null);
        this.textView22.setTag(null);
        this.titleTextView.setTag(null);
        // Registers this binding on the root so that a later lookup on that view returns this same
        // object.
        setRootTag(root);
        // Schedules the first full pass, so the title and author views are filled even if no
        // setter is ever called.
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
        // Reports pending work while any bit is set; there are no child bindings to consult.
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
     * The bit is set under the same lock that executeBindings uses to read and clear the flags, so
     * a change made during a pass is kept for the next one.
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
     * Uses bit 0x2 and property id 1; otherwise it follows the same steps as setVideo.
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
        // Takes a snapshot of the flags and resets them in one locked step, so each setter call is
        // handled by exactly one pass.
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

        // 0x5 matches a video change or a full refresh; for example, after setAuthor alone the
        // flags are 0x2, 0x2 & 0x5 = 0, and the title is left unchanged.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null video leaves videoTitle null, which then clears titleTextView.
                if (video != null) {
                    // read video.title
                    videoTitle = video.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null author all three strings stay null, so the image and both texts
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
        if ((dirtyFlags & 0x6L) != 0) {

            // Passes the image URL, possibly null, to the project's profile image adapter.
            org.quatetra.android.extensions.ImageBindingAdapter.setProfileUrl(this.imageView6, authorImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView18, authorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView22, authorPosition);
        }
        if ((dirtyFlags & 0x5L) != 0) {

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
