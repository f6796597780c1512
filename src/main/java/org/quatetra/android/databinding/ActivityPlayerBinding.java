/*
 * Holds typed references to the views of the player layout, plus the two bindable values, video
 * and author, that the concrete subclasses write into those views. The static inflate and bind
 * methods go through ViewDataBinding with R.layout.activity_player and cast the result to this
 * type. The constructor only stores the views it is given. setVideo and setAuthor are left to
 * subclasses, and the getters return the protected fields those setters assign.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

import org.quatetra.android.R;
import org.quatetra.android.model.AuthorModel;
import org.quatetra.android.model.VideoModel;
import org.quatetra.android.view.ExoVideoPlayer;

public abstract class ActivityPlayerBinding extends ViewDataBinding {
  @NonNull
  public final TextView adRemainingTime;

  @NonNull
  public final TextView captionTv;

  @NonNull
  public final ImageButton captionsButton;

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

  /**
   * ActivityPlayerBindingImpl fills only mediaRouteButtonPortrait, and
   * ActivityPlayerBindingLandImpl fills only this field; each passes null for the other one, so
   * callers must check before use.
   */
  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final MediaRouteButton mediaRouteButtonPortrait;

  @NonNull
  public final TextView midrollLinkTv;

  @NonNull
  public final ImageButton minimizeButton;

  /**
   * ActivityPlayerBindingLandImpl passes null here and for toggleAudioButton, so code shared by
   * both layouts must handle null.
   */
  @NonNull
  public final LinearLayout onlyAudioBanner;

  @NonNull
  public final FrameLayout speedDialog;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageButton toggleAudioButton;

  @NonNull
  public final FrameLayout videoFrame;

  @NonNull
  public final ExoVideoPlayer videoPlayer;

  @NonNull
  public final Button x125Button;

  @NonNull
  public final Button x150Button;

  @NonNull
  public final Button x1Button;

  @NonNull
  public final Button x2Button;

  /**
   * Assigned by the subclass setVideo, then read once per pass by executeBindings to set the
   * title; null is allowed and clears the title.
   */
  @Bindable
  protected VideoModel mVideo;

  /**
   * Assigned by the subclass setAuthor; its image URL, name and position feed imageView6,
   * textView18 and textView22.
   */
  @Bindable
  protected AuthorModel mAuthor;

  /**
   * Arguments are positional, so subclass calls must keep this exact order. The four Button
   * parameters share one type, so swapping two of them would compile but attach the wrong speed
   * button to each field.
   */
  protected ActivityPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adRemainingTime, TextView captionTv, ImageButton captionsButton, TextView exoDuration,
      ImageButton exoForward, FrameLayout exoFullscreenButton, ImageView exoFullscreenIcon,
      ImageButton exoPause, ImageButton exoPlay, TextView exoPlaybackSpeed, TextView exoPosition,
      SeekBar exoProgress, ImageButton exoRewind, ImageView imageView6,
      MediaRouteButton mediaRouteButton, MediaRouteButton mediaRouteButtonPortrait,
      TextView midrollLinkTv, ImageButton minimizeButton, LinearLayout onlyAudioBanner,
      FrameLayout speedDialog, TextView textView18, TextView textView22, TextView titleTextView,
      ImageButton toggleAudioButton, FrameLayout videoFrame, ExoVideoPlayer videoPlayer,
      Button x125Button, Button x150Button, Button x1Button, Button x2Button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adRemainingTime = adRemainingTime;
    this.captionTv = captionTv;
    this.captionsButton = captionsButton;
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
    this.mediaRouteButton = mediaRouteButton;
    this.mediaRouteButtonPortrait = mediaRouteButtonPortrait;
    this.midrollLinkTv = midrollLinkTv;
    this.minimizeButton = minimizeButton;
    this.onlyAudioBanner = onlyAudioBanner;
    this.speedDialog = speedDialog;
    this.textView18 = textView18;
    this.textView22 = textView22;
    this.titleTextView = titleTextView;
    this.toggleAudioButton = toggleAudioButton;
    this.videoFrame = videoFrame;
    this.videoPlayer = videoPlayer;
    this.x125Button = x125Button;
    this.x150Button = x150Button;
    this.x1Button = x1Button;
    this.x2Button = x2Button;
  }

  /**
   * Implementations also set a dirty bit and request a rebind, so assign through this setter
   * rather than the field, or the views will not update.
   */
  public abstract void setVideo(@Nullable VideoModel video);

  @Nullable
  public VideoModel getVideo() {
    return mVideo;
  }

  public abstract void setAuthor(@Nullable AuthorModel author);

  @Nullable
  public AuthorModel getAuthor() {
    return mAuthor;
  }

  /**
   * Uses the default binding component and leaves attachment to the caller, as with
   * LayoutInflater.inflate.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_player into root when attachToRoot is true and returns the
    // binding created for that layout.
    return ViewDataBinding.<ActivityPlayerBinding>inflateInternal(inflater, R.layout.activity_player, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPlayerBinding>inflateInternal(inflater, R.layout.activity_player, null, false, component);
  }

  /**
   * Wraps an already inflated activity_player view instead of inflating a new one.
   */
  public static ActivityPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the runtime which binding class to build for the view; the cast assumes
    // the view came from activity_player.
    return (ActivityPlayerBinding)bind(component, view, R.layout.activity_player);
  }
}
