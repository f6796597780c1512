/*
 * Binds the video-information screen's views to its inputs: three Spanned texts, a video title,
 * the author's name and position, and an author picture. The picture URL is the base URL joined to
 * the author's image URL. The constructor places 19 views into an array, passes 17 to the parent,
 * keeps the root and one text view privately, clears tags and marks everything dirty. Each of the
 * six setters sets its own bit in mDirtyFlags under the lock and requests a rebind.
 * executeBindings takes and clears the bits and rewrites only the views whose masks meet them; the
 * invalidate bit 0x40 is in every mask.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class FragmentVideoInformationBindingImpl extends FragmentVideoInformationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 8 to 18 are found by id. Slots 0 to 7 are the root and the seven views written by
     * executeBindings, so they are left out of this map.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView2, 8);
        sViewsWithIds.put(R.id.shareButton, 9);
        sViewsWithIds.put(R.id.divider, 10);
        sViewsWithIds.put(R.id.divider2, 11);
        sViewsWithIds.put(R.id.divider3, 12);
        sViewsWithIds.put(R.id.show_more_button, 13);
        sViewsWithIds.put(R.id.divider4, 14);
        sViewsWithIds.put(R.id.textView15, 15);
        sViewsWithIds.put(R.id.send_comment, 16);
        sViewsWithIds.put(R.id.divider5, 17);
        sViewsWithIds.put(R.id.comments_recycler, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 3 shows the author's position. It is held here because the parent class has no public
     * field for it.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    public FragmentVideoInformationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array length, one more than the highest slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentVideoInformationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers do not follow the parameter order; for example, transcriptFull is slot 7
        // and transcriptTeaser is slot 6. Each slot must hold the view type it is cast to here.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ScrollView) bindings[8]
            , (org.quatetra.android.ui.main.SendCommentView) bindings[16]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on the root and the seven expression views, the slots that sViewsWithIds
        // leaves out.
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.textView11.setTag(null);
        this.textView12.setTag(null);
        this.textView13.setTag(null);
        this.transcriptFull.setTag(null);
        this.transcriptTeaser.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 belongs to every mask in executeBindings, so the next pass rewrites all
                // seven bound views.
                mDirtyFlags = 0x40L;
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
        if (2 == variableId) {
            setBaseUrl((String) variable);
        }
        else if (21 == variableId) {
            setTeaser((android.text.Spanned) variable);
        }
        else if (5 == variableId) {
            setDescription((android.text.Spanned) variable);
        }
        else if (8 == variableId) {
            setFullTranscript((android.text.Spanned) variable);
        }
        else if (24 == variableId) {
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

    @Override
    public void setBaseUrl(@Nullable String baseUrl) {
        this.mBaseUrl = baseUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setTeaser(@Nullable android.text.Spanned teaser) {
        this.mTeaser = teaser;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setDescription(@Nullable android.text.Spanned description) {
        this.mDescription = description;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setFullTranscript(@Nullable android.text.Spanned fullTranscript) {
        this.mFullTranscript = fullTranscript;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setVideo(@Nullable org.quatetra.android.model.VideoModel video) {
        this.mVideo = video;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setAuthor(@Nullable org.quatetra.android.model.AuthorModel author) {
        this.mAuthor = author;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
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
        // Copies and zeroes the flags in one locked step, so a bit set by a setter during this
        // pass survives for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All six inputs are read into locals once. A setter called after this point affects the
        // next pass, not this one.
        java.lang.String baseUrl = mBaseUrl;
        android.text.Spanned teaser = mTeaser;
        android.text.Spanned description = mDescription;
        android.text.Spanned fullTranscript = mFullTranscript;
        org.quatetra.android.model.VideoModel video = mVideo;
        org.quatetra.android.model.AuthorModel author = mAuthor;
        java.lang.String videoTitle = null;
        java.lang.String authorImageUrlAndString = null;
        java.lang.String authorPosition = null;
        java.lang.String authorName = null;
        java.lang.String authorImageUrl = null;

        // 0x61 covers baseUrl, author and invalidate. The URL is built even with no author: Java
        // string concatenation writes a null part as the text "null". So baseUrl "b/" with a null
        // author gives "b/null", and both null give "nullnull".
        if (((dirtyFlags & 0x61L) != 0)) {


                if (author != null) {
                    // read author.image_url
                    authorImageUrl = author.getImageUrl();
                }


                // read baseUrl + author.image_url
                authorImageUrlAndString = baseUrl + authorImageUrl;
        }
        // 0x60 covers author and invalidate. A null author leaves the name and position null, and
        // they are still written below.
        if (((dirtyFlags & 0x60L) != 0) && (author != null)) {
            // read author.position
            authorPosition = author.getPosition();
            // read author.name
            authorName = author.getName();
        }
        // 0x50 covers video and invalidate. A null video sends a null title to textView12.
        if (((dirtyFlags & 0x50L) != 0) && (video != null)) {
            // read video.title
            videoTitle = video.getTitle();
        }
        if ((dirtyFlags & 0x61L) != 0) {
            org.quatetra.android.extensions.ImageBindingAdapter.setProfileUrl(this.imageView, authorImageUrlAndString);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, authorPosition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, authorName);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView12, videoTitle);
        }
        // Each Spanned is written as stored, with its own bit plus 0x40 as the mask. Example: a
        // pass that sees only 0x2 from setTeaser updates transcriptTeaser and nothing else.
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView13, description);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.transcriptFull, fullTranscript);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.transcriptTeaser, teaser);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): baseUrl
        flag 1 (0x2L): teaser
        flag 2 (0x4L): description
        flag 3 (0x8L): fullTranscript
        flag 4 (0x10L): video
        flag 5 (0x20L): author
        flag 6 (0x40L): null
    flag mapping end*/
}
