/*
 * Holds the view references and the bound VideoModel for the minimized_player layout, and offers
 * static methods that either inflate that layout or attach to a view already inflated from it.
 * Every inflate and bind path goes through ViewDataBinding, which returns the concrete subclass;
 * that subclass implements setVideo and copies the model into the views. The view fields are set
 * once in the constructor, while mVideo changes on each setVideo call.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;
import org.quatetra.android.model.VideoModel;

public abstract class MinimizedPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageButton buttonPause;

  @NonNull
  public final ImageButton buttonPlay;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView videoTitle;

  /**
   * Written only by the subclass's setVideo; it stays null until a video is set, and getVideo
   * returns it unchanged.
   */
  @Bindable
  protected VideoModel mVideo;

  /**
   * The subclass passes the views in this fixed order from its mapped view array, so any change to
   * the parameter order must be made there as well.
   */
  protected MinimizedPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonClose, ImageButton buttonPause, ImageButton buttonPlay,
      ImageView coverImage, TextView videoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.buttonPause = buttonPause;
    this.buttonPlay = buttonPlay;
    this.coverImage = coverImage;
    this.videoTitle = videoTitle;
  }

  public abstract void setVideo(@Nullable VideoModel video);

  @Nullable
  public VideoModel getVideo() {
    return mVideo;
  }

  @NonNull
  public static MinimizedPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MinimizedPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MinimizedPlayerBinding>inflateInternal(inflater, R.layout.minimized_player, root, attachToRoot, component);
  }

  @NonNull
  public static MinimizedPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MinimizedPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view comes back unattached.
    return ViewDataBinding.<MinimizedPlayerBinding>inflateInternal(inflater, R.layout.minimized_player, null, false, component);
  }

  public static MinimizedPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MinimizedPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from minimized_player; this wraps the
    // existing view instead of inflating a new one.
    return (MinimizedPlayerBinding)bind(component, view, R.layout.minimized_player);
  }
}
