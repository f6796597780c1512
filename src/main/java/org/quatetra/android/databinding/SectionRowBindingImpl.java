/*
 * Fills a section row from one PlaylistModel. setPlaylist stores the model, sets dirty bit 0 and
 * requests a rebind. executeBindings later reads the image and title once and passes them to the
 * image adapter and the title text view. The constructor maps seven slots, keeps the root
 * LinearLayout privately, and calls invalidateAll so a first pass runs with no playlist. The
 * progress bar and the audio, premium and new labels are exposed through the parent but never
 * written here.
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

public class SectionRowBindingImpl extends SectionRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These four views have no bound values and are found by id into slots 3 to 6. Slots 0 to
        // 2 are the root, the image and the title.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.audio_tv, 4);
        sViewsWithIds.put(R.id.premium_tv, 5);
        sViewsWithIds.put(R.id.new_tv, 6);
    }

    private final android.widget.LinearLayout mboundView0;
    // bit 0: playlist changed, bit 1: rebind everything
    private long mDirtyFlags = -1L;

    public SectionRowBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Seven slots; the private constructor's casts must follow this slot order, or the casts
        // fail with ClassCastException.
        this(component, root, mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    private SectionRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            );
        // Kept only so its tag can be cleared; the parent class has no field for the root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the tag-found views are cleared; the id-mapped ones keep their tags.
        this.playlistImage.setTag(null);
        this.playlistTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, discarding a pending bit 0, since a full rebind already rewrites
                // image and title.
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
        // 13 matches the id reported by setPlaylist. Other ids return false, and a
        // non-PlaylistModel value throws ClassCastException.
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
            // Locked because executeBindings reads and clears this field under the same lock.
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
            // Reading and clearing together means a setPlaylist after this point triggers another
            // pass rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String java_lang_String_imageUrl = null;
        java.lang.String java_lang_String_title = null;
        // Both values are read from this one local copy, so they always come from the same model.
        org.quatetra.android.model.PlaylistModel playlist = mPlaylist;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null playlist leaves both strings null, and null is still passed to both
                // adapters.
                if (playlist != null) {
                    // read playlist.image, playlist.title
                    java_lang_String_imageUrl = playlist.getImage();
                    java_lang_String_title = playlist.getTitle();
            }
        }
        // Flags 0x1 or 0x2 pass the 0x3 mask and update both views; flags 0 update nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            org.quatetra.android.extensions.ImageBindingAdapter.setImageUrl(this.playlistImage, java_lang_String_imageUrl);
            TextViewBindingAdapter.setText(this.playlistTitle, java_lang_String_title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }
}
