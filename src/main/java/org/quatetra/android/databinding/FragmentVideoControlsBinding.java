/*
 * Exposes the views of the video controls layout as typed fields and holds two bindable inputs, a
 * VideoModel and an AuthorModel, that supply text and image content. Subclasses implement setVideo
 * and setAuthor so that storing a value also marks the matching views for rebinding. The getters
 * here only return the last stored value. The inflate and bind overloads that take no component
 * pass DataBindingUtil.getDefaultComponent() to the overloads that take one, and those inflate or
 * bind R.layout.fragment_video_controls.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;
import org.quatetra.android.model.AuthorModel;
import org.quatetra.android.model.VideoModel;

public abstract class FragmentVideoControlsBinding extends ViewDataBinding {
  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoForward;

  @NonNull
  public final FrameLayout exoFullscreenButton;

  @NonNull
  public final ImageView exoFullscreenIcon;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPlaybackSpeed;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final SeekBar exoProgress;

  @NonNull
  public final ImageButton exoRewind;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView titleTextView;

  /**
   * Holds the last value given to setVideo. When bindings run, the subclass reads its title into
   * titleTextView. If it is null, the title text is set to null.
   */
  @Bindable
  protected VideoModel mVideo;

  /**
   * Holds the last value given to setAuthor. Its image URL, name and position fill imageView6,
   * textView18 and textView22. If it is null, all three receive null.
   */
  @Bindable
  protected AuthorModel mAuthor;

  /**
   * The views come already cast from the subclass's bindings array. Each is stored once and never
   * reassigned.
   */
  protected FragmentVideoControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView exoDuration, ImageButton exoForward, FrameLayout exoFullscreenButton,
      ImageView exoFullscreenIcon, ImageButton exoPause, ImageButton exoPlay,
      TextView exoPlaybackSpeed, TextView exoPosition, SeekBar exoProgress,
      ImageButton exoRewind, ImageView imageView6, TextView textView18, TextView textView22,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exoDuration = exoDuration;
    this.exoForward = exoForward;
    this.exoFullscreenButton = exoFullscreenButton;
    this.exoFullscreenIcon = exoFullscreenIcon;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPlaybackSpeed = exoPlaybackSpeed;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRewind = exoRewind;
    this.imageView6 = imageView6;
    this.textView18 = textView18;
    this.textView22 = textView22;
    this.titleTextView = titleTextView;
  }

  /**
   * Implementations must also flag a rebind, because assigning mVideo alone leaves the views
   * unchanged.
   */
  public abstract void setVideo(@Nullable VideoModel video);

  @Nullable
  public VideoModel getVideo() {
    // Null until a video has been set.
    return mVideo;
  }

  /**
   * Like setVideo, this must store the value and mark the author-dependent views as dirty.
   */
  public abstract void setAuthor(@Nullable AuthorModel author);

  @Nullable
  public AuthorModel getAuthor() {
    return mAuthor;
  }

  @NonNull
  public static FragmentVideoControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_video_controls under root; it is attached only when attachToRoot is true.
    return ViewDataBinding.<FragmentVideoControlsBinding>inflateInternal(inflater, R.layout.fragment_video_controls, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached.
    return ViewDataBinding.<FragmentVideoControlsBinding>inflateInternal(inflater, R.layout.fragment_video_controls, null, false, component);
  }

  public static FragmentVideoControlsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoControlsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_video_controls.
    return (FragmentVideoControlsBinding)bind(component, view, R.layout.fragment_video_controls);
  }
}
