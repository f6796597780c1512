/*
 * Binds the video-details screen's views to a stored video and author. The constructor places the
 * inflated view tree into a 22-slot array, hands the views to the parent class, clears their tags
 * and marks everything dirty. A setter for video or author stores the value, sets its bit in
 * mDirtyFlags under the object lock and requests a rebind. executeBindings later takes and clears
 * those bits and rewrites only the views whose inputs changed. The lock keeps a bit set during a
 * running pass for the next pass.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class FragmentVideoDetailsBindingImpl extends FragmentVideoDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slots 6 to 21 are reached by id. Slots
     * 0 to 5 are the root and the five views written by executeBindings, and they are absent from
     * this map.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.play_video, 6);
        sViewsWithIds.put(R.id.download_button, 7);
        sViewsWithIds.put(R.id.shareButton, 8);
        sViewsWithIds.put(R.id.show_description_button, 9);
        sViewsWithIds.put(R.id.show_transcript_button, 10);
        sViewsWithIds.put(R.id.show_comments_button, 11);
        sViewsWithIds.put(R.id.description_card, 12);
        sViewsWithIds.put(R.id.descriptionTv, 13);
        sViewsWithIds.put(R.id.transcript_card, 14);
        sViewsWithIds.put(R.id.transcript_teaser, 15);
        sViewsWithIds.put(R.id.transcript_full, 16);
        sViewsWithIds.put(R.id.show_more_button, 17);
        sViewsWithIds.put(R.id.comments_card, 18);
        sViewsWithIds.put(R.id.send_comment, 19);
        sViewsWithIds.put(R.id.divider5, 20);
        sViewsWithIds.put(R.id.comments_recycler, 21);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentVideoDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array length and must exceed the highest slot index used here, which is 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentVideoDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which matches
        // onFieldChange reacting to none. Each cast must match the view type at that slot, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[20]
            , (org.quatetra.android.view.widget.DownloadButton) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[6]
            , (org.quatetra.android.ui.main.SendCommentView) bindings[19]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags on the root and the five expression views, the slots that sViewsWithIds
        // leaves out.
        this.imageView6.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.textView18.setTag(null);
        this.textView20.setTag(null);
        this.textView22.setTag(null);
        this.videoImage.setTag(null);
        // Links this binding to the root view so the binding can be found from that view later.
        setRootTag(root);
        // Leaves only the invalidate bit set, so the first pass fills every bound view even before
        // any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside both masks used in executeBindings (0x12 and 0x18), so the next
                // pass refreshes the video and author views alike. Assigning instead of OR-ing
                // drops other pending bits, which this bit already covers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any flag-setting call until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setBaseUrl((String) variable);
        }
        else if (24 == variableId) {
            setVideo((org.quatetra.android.model.VideoModel) variable);
        }
        else if (13 == variableId) {
            setPlaylist((org.quatetra.android.model.PlaylistModel) variable);
        }
        else if (1 == variableId) {
            setAuthor((org.quatetra.android.model.AuthorModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBaseUrl(@Nullable String baseUrl) {
        this.mBaseUrl = baseUrl;
    }
    @Override
    public void setVideo(@Nullable org.quatetra.android.model.VideoModel video) {
        this.mVideo = video;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setPlaylist(@Nullable org.quatetra.android.model.PlaylistModel playlist) {
        this.mPlaylist = playlist;
    }
    @Override
    public void setAuthor(@Nullable org.quatetra.android.model.AuthorModel author) {
        this.mAuthor = author;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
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
        // Copies and zeroes the flags in one locked step. A setter running during this pass then
        // sets its bit for the next pass instead of having it erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoTitle = null;
        org.quatetra.android.model.VideoModel video = mVideo;
        org.quatetra.android.model.AuthorModel author = mAuthor;
        java.lang.String videoCoverImageUrl = null;
        java.lang.String authorImageUrl = null;
        java.lang.String authorPosition = null;
        java.lang.String authorName = null;

        // Example: after setVideo alone the flags are 0x2. 0x2 & 0x12 is nonzero, so the title and
        // cover URL are read. 0x2 & 0x18 is zero, so the author views keep what they show.
        if (((dirtyFlags & 0x12L) != 0) && (video != null)) {
            // read video.title
            videoTitle = video.getTitle();
            // read video.cover_image_url
            videoCoverImageUrl = video.getCover_image_url();
        }
        // A null author leaves all three strings null, and the block below still writes them, so
        // the author views receive nulls.
        if (((dirtyFlags & 0x18L) != 0) && (author != null)) {
            // read author.image_url
            authorImageUrl = author.getImageUrl();
            // read author.position
            authorPosition = author.getPosition();
            // read author.name
            authorName = author.getName();
        }
        if ((dirtyFlags & 0x18L) != 0) {
            org.quatetra.android.extensions.ImageBindingAdapter.setProfileUrl(this.imageView6, authorImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView18, authorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView22, authorPosition);
        }
        // A null video still reaches this block when its bit is set, so the title and image
        // adapters receive null.
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView20, videoTitle);
            org.quatetra.android.extensions.ImageBindingAdapter.setImageUrl(this.videoImage, videoCoverImageUrl);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): baseUrl
        flag 1 (0x2L): video
        flag 2 (0x4L): playlist
        flag 3 (0x8L): author
        flag 4 (0x10L): null
    flag mapping end*/
}
