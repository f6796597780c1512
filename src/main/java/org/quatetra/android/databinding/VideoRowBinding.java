/*
 * Abstract data-binding base for one video row: a divider, a DownloadButton, an icon and a title,
 * plus a bindable VideoModel. The generated subclass finds these views, passes them to the
 * constructor, and implements setVideo, which stores the model in mVideo. getVideo only returns
 * that field. The inflate overloads all go through ViewDataBinding.inflateInternal for video_row.
 * bind wraps an existing row view, and the overloads without a component use DataBindingUtil's
 * default.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.model.VideoModel;
import org.quatetra.android.view.widget.DownloadButton;

import org.quatetra.android.R;

/**
 * Base class for video_row (view/VideoAdapter): a video title row with its icon, download button and divider, and
 * the bindable video. VideoRowBindingImpl passes the views in this order.
 */
public abstract class VideoRowBinding extends ViewDataBinding {
  @NonNull
  public final View divider6;

  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView videoTitleRow;

  @Bindable
  protected VideoModel mVideo;

  /**
   * The four views are taken by position, so a subclass passing them in another order would assign
   * the wrong view to each field.
   */
  protected VideoRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider6, DownloadButton downloadButton, ImageView icon, TextView videoTitleRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider6 = divider6;
    this.downloadButton = downloadButton;
    this.icon = icon;
    this.videoTitleRow = videoTitleRow;
  }

  /**
   * Accepts null, which leaves mVideo null for getVideo as well.
   */
  public abstract void setVideo(@Nullable VideoModel video);

  @Nullable
  public VideoModel getVideo() {
    return mVideo;
  }

  @NonNull
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the component last given to DataBindingUtil.setDefaultComponent, which is null
    // when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal builds the binding registered for video_row, and the cast relies on that
    // class extending this one.
    return (VideoRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.video_row, root, attachToRoot, component);
  }

  @NonNull
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // root null and attachToRoot false: the row has no parent layout params until an adapter or
    // container adds it.
    return (VideoRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.video_row, null, false, component);
  }

  public static VideoRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from video_row, because bind selects the binding by that
    // layout id.
    return (VideoRowBinding)bind(component, view, R.layout.video_row);
  }
}
