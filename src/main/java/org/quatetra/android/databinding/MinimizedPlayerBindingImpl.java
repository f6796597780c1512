/*
 * Connects the minimized player layout to a VideoModel, putting its title into the text view and
 * its cover image URL into the image view through ImageBindingAdapter. setVideo only records dirty
 * bit 0x1 and schedules a rebind. executeBindings later takes and clears the bits under the
 * instance lock, and it writes the views when bit 0x1 or the full-refresh bit 0x2 is set. The
 * constructor ends with invalidateAll, so the first pass runs even if no video is ever supplied.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.quatetra.android.R;
import org.quatetra.android.extensions.ImageBindingAdapter;
import org.quatetra.android.model.VideoModel;

public class MinimizedPlayerBindingImpl extends MinimizedPlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The three buttons have no bound expressions and are looked up by id into slots 3 to 5; slots
    // 0 to 2 hold the root, cover image and title.
    sViewsWithIds.put(R.id.button_play, 3);
    sViewsWithIds.put(R.id.button_pause, 4);
    sViewsWithIds.put(R.id.button_close, 5);
  }
  @NonNull
  private final LinearLayout mboundView0;

  public MinimizedPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private MinimizedPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageButton) bindings[5]
        , (ImageButton) bindings[4]
        , (ImageButton) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    this.coverImage.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.videoTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces the flags instead of ORing into them. Bit 0x2 alone is enough, because the
        // 0x3 mask in executeBindings includes it.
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
    // 24: video
    if (24 == variableId) {
      // A value that is not a VideoModel fails the cast with ClassCastException; any id other than
      // 24 returns false and changes nothing.
      setVideo((VideoModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVideo(@Nullable VideoModel Video) {
    this.mVideo = Video;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so no observable fields are registered and no change ever
    // triggers a rebind from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and clearing the bits in one locked step means a setter that runs during binding
    // marks its bit for the next pass instead of having it wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String videoCoverImageUrl = null;
    String videoTitle = null;
    VideoModel Video = mVideo;

    if ((dirtyFlags & 0x3L) != 0) {
                // A null video leaves both strings null, so the title is set to null and the image
                // adapter receives a null URL.
                if (Video != null) {
                    // read Video.title
                    videoTitle = Video.getTitle();
                    // read Video.cover_image_url
                    videoCoverImageUrl = Video.getCover_image_url();
                }
    }
    // Example: after setVideo alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so both views are
    // refreshed; with flags 0 nothing is written.
    if ((dirtyFlags & 0x3L) != 0) {
        ImageBindingAdapter.setImageUrl(this.coverImage, videoCoverImageUrl);
        TextViewBindingAdapter.setText(this.videoTitle, videoTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): video
      flag 1 (0x2L): null
    flag mapping end*/
}
