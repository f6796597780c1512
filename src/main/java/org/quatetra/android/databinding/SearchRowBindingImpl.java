/*
 * Fills a search result row from one PlaylistModel. setPlaylist stores the model, sets dirty bit 0
 * and requests a rebind. executeBindings later reads the image and title once and hands them to
 * the image adapter and the title text view. The constructor maps seven view slots from the
 * inflated tree, keeps the root LinearLayout privately, and calls invalidateAll so a first pass
 * runs with no playlist set. The progress bar and the audio, premium and new labels are exposed
 * through the parent but are never written here.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.quatetra.android.R;

public class SearchRowBindingImpl extends SearchRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These four views have no bound values, so they are found by id and placed in slots 3 to
        // 6. Slots 0 to 2 hold the root, the image and the title.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.audio_tv, 4);
        sViewsWithIds.put(R.id.premium_tv, 5);
        sViewsWithIds.put(R.id.new_tv, 6);
    }

    private final android.widget.LinearLayout mboundView0;
    // bit 0: playlist changed, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public SearchRowBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Seven slots: 0 is the root, 1 the image, 2 the title, and 3 to 6 the id-mapped views
        // listed above.
        this(component, root, mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    private SearchRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The parent class has no field for the root layout, so it is kept here only to clear its
        // tag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only views that mapBindings found by tag have their tags cleared; the id-mapped views
        // are left as they are.
        this.mboundView0.setTag(null);
        this.playlistImage.setTag(null);
        this.titleSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 and drops any pending bit 0, since bit 1 alone makes the next pass
                // rewrite both image and title.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the id that setPlaylist also reports. Other ids return false, and a value that is
        // not a PlaylistModel throws ClassCastException.
        if (13 == variableId) {
            setPlaylist((org.quatetra.android.model.PlaylistModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlaylist(@Nullable org.quatetra.android.model.PlaylistModel Playlist) {
        this.mPlaylist = Playlist;
        synchronized(this) {
            // Locked because executeBindings swaps out this field under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together means a setPlaylist arriving after this point
            // schedules another pass rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String java_lang_String_imageUrl = null;
        java.lang.String playlistTitle = null;
        // The reads below go through this local copy, so a later change to mPlaylist cannot mix
        // the image of one model with the title of another.
        org.quatetra.android.model.PlaylistModel playlist = mPlaylist;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null playlist both strings stay null, and null is still passed to both
                // adapters below.
                if (playlist != null) {
                    // read playlist.image, playlist.title
                    java_lang_String_imageUrl = playlist.getImage();
                    playlistTitle = playlist.getTitle();
            }
        }
        // Flags 0x1 (new playlist) or 0x2 (full rebind) both pass the 0x3 mask; flags 0 skip the
        // view updates.
        if ((dirtyFlags & 0x3L) != 0) {
            org.quatetra.android.extensions.ImageBindingAdapter.setImageUrl(this.playlistImage, java_lang_String_imageUrl);
            TextViewBindingAdapter.setText(this.titleSearch, playlistTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never requests a rebind.
        return false;
    }
}
