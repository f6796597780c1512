/*
 * Declares the view handles and bindable playlist for the section_row layout, with static
 * factories that create a binding from that layout. The overloads without a component pass the
 * default component to the deprecated overloads. Those inflate R.layout.section_row through
 * ViewDataBinding and cast the result, while bind wraps a view already inflated from that layout.
 * A subclass implements setPlaylist and the view updates; this class stores the six views passed
 * in and returns the last stored playlist.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;
import org.quatetra.android.model.PlaylistModel;

public abstract class SectionRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView audioTv;

  @NonNull
  public final TextView newTv;

  @NonNull
  public final ImageView playlistImage;

  @NonNull
  public final TextView playlistTitle;

  @NonNull
  public final TextView premiumTv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Set only by the subclass's setPlaylist and read back by getPlaylist; may be null.
   */
  @Bindable
  protected PlaylistModel mPlaylist;

  protected SectionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView audioTv, TextView newTv, ImageView playlistImage, TextView playlistTitle,
      TextView premiumTv, ProgressBar progressBar) {
    // The subclass passes 0 local fields, so the playlist is not observed for changes to its own
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioTv = audioTv;
    this.newTv = newTv;
    this.playlistImage = playlistImage;
    this.playlistTitle = playlistTitle;
    this.premiumTv = premiumTv;
    this.progressBar = progressBar;
  }

  public abstract void setPlaylist(@Nullable PlaylistModel playlist);

  @Nullable
  public PlaylistModel getPlaylist() {
    return mPlaylist;
  }

  @NonNull
  public static SectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated row to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SectionRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SectionRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_row, root, attachToRoot, component);
  }

  @NonNull
  public static SectionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SectionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the row gets no container layout parameters and is not attached.
    return (SectionRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.section_row, null, false, component);
  }

  public static SectionRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SectionRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from section_row; the returned binding is cast to this type.
    return (SectionRowBinding)bind(component, view, R.layout.section_row);
  }
}
