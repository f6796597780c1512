/*
 * Binds a PlaylistModel and an AuthorModel to the playlist screen. Each input owns a dirty bit
 * (playlist 0x1, author 0x2), and bit 0x4 marks a full refresh. This lets executeBindings update
 * only the group of views whose input changed: the playlist image and title, or the author's
 * photo, name and position. Each setter stores its value, sets its bit under the instance lock,
 * notifies listeners and requests a rebind. executeBindings takes a snapshot of the bits and
 * clears them under the same lock before touching any view.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class FragmentPlaylistBindingImpl extends FragmentPlaylistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 6 to 16. Unlisted slots 0 to 5 are the tagged views: root, playlist image,
     * title, author photo, name and position, whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout, 6);
        sViewsWithIds.put(R.id.startWatchingFrame, 7);
        sViewsWithIds.put(R.id.divider8, 8);
        sViewsWithIds.put(R.id.startWatching, 9);
        sViewsWithIds.put(R.id.startWatchingLabel, 10);
        sViewsWithIds.put(R.id.startListening, 11);
        sViewsWithIds.put(R.id.startListeningLabel, 12);
        sViewsWithIds.put(R.id.textView4, 13);
        sViewsWithIds.put(R.id.download_all, 14);
        sViewsWithIds.put(R.id.recycler_videos, 15);
        sViewsWithIds.put(R.id.loading, 16);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentPlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the highest mapped slot, 16, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must follow the superclass parameters. For example, bindings[3] becomes
        // imageView6, which later receives the author's photo.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags used to find these views while mapping.
        this.imageView6.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playlistImage.setTag(null);
        this.textView18.setTag(null);
        this.textView22.setTag(null);
        this.titlePlaylist.setTag(null);
        setRootTag(root);
        // Sets bit 0x4, which both masks in executeBindings include, so the first pass fills every
        // bound view; inputs not yet set give null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with the invalidate bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 13 is playlist and 1 is author; any other id returns false and changes nothing.
        boolean variableSet = true;
        // 13: playlist, 1: author
        if (13 == variableId) {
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
    public void setPlaylist(@Nullable org.quatetra.android.model.PlaylistModel Playlist) {
        // The field is stored before the bit is set, so the triggered pass reads the new value.
        this.mPlaylist = Playlist;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setAuthor(@Nullable org.quatetra.android.model.AuthorModel Author) {
        // Uses bit 0x2 and property id 1, separate from the playlist's, so an author change does
        // not redraw the playlist views.
        this.mAuthor = Author;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // A setter running after this clear sets its bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads both inputs once, so each block works on one consistent object.
        org.quatetra.android.model.PlaylistModel playlist = mPlaylist;
        org.quatetra.android.model.AuthorModel author = mAuthor;
        // localize variables for thread safety
        // playlist != null
        boolean playlistJavaLangObjectNull = false;
        // author != null
        boolean authorJavaLangObjectNull = false;
        // playlist.image
        java.lang.String playlistImage = null;
        // playlist.title
        java.lang.String playlistTitle = null;
        // author.image_url
        java.lang.String authorImageUrl = null;
        // author.name
        java.lang.String authorName = null;
        // author.position
        java.lang.String authorPosition = null;

        // 0x5 is the playlist bit plus the invalidate bit. Example: after only setAuthor, 0x2 &
        // 0x5 = 0, so the playlist getters are skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // playlist != null
                playlistJavaLangObjectNull = (playlist) != (null);
                // A null playlist leaves the image URL and title null, which then clears those
                // views.
                if (playlistJavaLangObjectNull) {


                    playlistImage = playlist.getImage();
                    playlistTitle = playlist.getTitle();
                }
        }
        // 0x6 is the author bit plus the invalidate bit. After only setPlaylist, 0x1 & 0x6 = 0, so
        // author data is not read.
        if ((dirtyFlags & 0x6L) != 0) {



                // author != null
                authorJavaLangObjectNull = (author) != (null);
                // A null author leaves all three author strings null.
                if (authorJavaLangObjectNull) {


                    authorImageUrl = author.getImageUrl();
                    authorName = author.getName();
                    authorPosition = author.getPosition();
                }
        }
        // Uses the same mask as the read block, so these views are written only with values that
        // were just read.
        if ((dirtyFlags & 0x6L) != 0) {

            org.quatetra.android.extensions.ImageBindingAdapter.setProfileUrl(this.imageView6, authorImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView18, authorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView22, authorPosition);
        }
        // Playlist views get their update only when the playlist bit or the invalidate bit was
        // set.
        if ((dirtyFlags & 0x5L) != 0) {

            org.quatetra.android.extensions.ImageBindingAdapter.setImageUrl(this.playlistImage, playlistImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titlePlaylist, playlistTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playlist
        flag 1 (0x2L): author
        flag 2 (0x4L): null
    flag mapping end*/
}
