/*
 * Exposes the views of the video details layout as typed fields and carries four bindable inputs:
 * a VideoModel, a PlaylistModel, an AuthorModel and a base URL string. Each input has an abstract
 * setter, which a subclass implements to store the value and refresh the views that depend on it.
 * Each also has a getter that returns the last stored value, or null until one is set. The static
 * inflate and bind methods resolve R.layout.fragment_video_details. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the ones that take a component.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.quatetra.android.R;
import org.quatetra.android.model.AuthorModel;
import org.quatetra.android.model.PlaylistModel;
import org.quatetra.android.model.VideoModel;
import org.quatetra.android.ui.main.SendCommentView;
import org.quatetra.android.view.widget.DownloadButton;

public abstract class FragmentVideoDetailsBinding extends ViewDataBinding {
  /**
   * Every view field is final and is assigned once in the constructor, in the order the parameters
   * are declared.
   */
  @NonNull
  public final CardView commentsCard;

  @NonNull
  public final RecyclerView commentsRecycler;

  @NonNull
  public final LinearLayout descriptionCard;

  @NonNull
  public final TextView descriptionTv;

  /**
   * This field is typed as a plain View, so only generic View methods can be used on it without a
   * cast.
   */
  @NonNull
  public final View divider5;

  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final Button playVideo;

  @NonNull
  public final SendCommentView sendComment;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final Button showCommentsButton;

  @NonNull
  public final Button showDescriptionButton;

  @NonNull
  public final Button showMoreButton;

  @NonNull
  public final Button showTranscriptButton;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final CardView transcriptCard;

  @NonNull
  public final TextView transcriptFull;

  @NonNull
  public final TextView transcriptTeaser;

  @NonNull
  public final ImageView videoImage;

  /**
   * Written by the subclass's setVideo. Assigning the field directly skips whatever rebinding that
   * setter triggers.
   */
  @Bindable
  protected VideoModel mVideo;

  @Bindable
  protected PlaylistModel mPlaylist;

  @Bindable
  protected AuthorModel mAuthor;

  /**
   * Unlike the other inputs this is a plain String and not a model, and it stays null until
   * setBaseUrl is called.
   */
  @Bindable
  protected String mBaseUrl;

  /**
   * Each view argument is stored in the field of the same name. _localFieldCount is passed to the
   * base class, which uses it to size its tracking of observable fields.
   */
  protected FragmentVideoDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView commentsCard, RecyclerView commentsRecycler, LinearLayout descriptionCard,
      TextView descriptionTv, View divider5, DownloadButton downloadButton, ImageView imageView6,
      Button playVideo, SendCommentView sendComment, Button shareButton, Button showCommentsButton,
      Button showDescriptionButton, Button showMoreButton, Button showTranscriptButton,
      TextView textView18, TextView textView20, TextView textView22, CardView transcriptCard,
      TextView transcriptFull, TextView transcriptTeaser, ImageView videoImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsCard = commentsCard;
    this.commentsRecycler = commentsRecycler;
    this.descriptionCard = descriptionCard;
    this.descriptionTv = descriptionTv;
    this.divider5 = divider5;
    this.downloadButton = downloadButton;
    this.imageView6 = imageView6;
    this.playVideo = playVideo;
    this.sendComment = sendComment;
    this.shareButton = shareButton;
    this.showCommentsButton = showCommentsButton;
    this.showDescriptionButton = showDescriptionButton;
    this.showMoreButton = showMoreButton;
    this.showTranscriptButton = showTranscriptButton;
    this.textView18 = textView18;
    this.textView20 = textView20;
    this.textView22 = textView22;
    this.transcriptCard = transcriptCard;
    this.transcriptFull = transcriptFull;
    this.transcriptTeaser = transcriptTeaser;
    this.videoImage = videoImage;
  }

  /**
   * Implementations must both store the value and mark the views that depend on it, because the
   * getters below only read the stored field.
   */
  public abstract void setVideo(@Nullable VideoModel video);

  @Nullable
  public VideoModel getVideo() {
    return mVideo;
  }

  /**
   * Same contract as setVideo, applied to the playlist input.
   */
  public abstract void setPlaylist(@Nullable PlaylistModel playlist);

  @Nullable
  public PlaylistModel getPlaylist() {
    return mPlaylist;
  }

  /**
   * Same contract as setVideo, applied to the author input.
   */
  public abstract void setAuthor(@Nullable AuthorModel author);

  @Nullable
  public AuthorModel getAuthor() {
    return mAuthor;
  }

  /**
   * Same contract as setVideo, applied to the base URL string.
   */
  public abstract void setBaseUrl(@Nullable String baseUrl);

  @Nullable
  public String getBaseUrl() {
    // Returns the stored string as is, with no normalising or defaulting.
    return mBaseUrl;
  }

  @NonNull
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_video_details under root; it is attached only when attachToRoot is true.
    return ViewDataBinding.<FragmentVideoDetailsBinding>inflateInternal(inflater, R.layout.fragment_video_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated with no parent and is not attached.
    return ViewDataBinding.<FragmentVideoDetailsBinding>inflateInternal(inflater, R.layout.fragment_video_details, null, false, component);
  }

  public static FragmentVideoDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_video_details.
    return (FragmentVideoDetailsBinding)bind(component, view, R.layout.fragment_video_details);
  }
}
