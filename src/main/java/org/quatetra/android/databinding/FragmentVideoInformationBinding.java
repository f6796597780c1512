/*
 * Declares the typed handle for the fragment_video_information layout. Public final fields expose
 * its views, and protected @Bindable fields hold the variables the layout uses. Abstract setters
 * leave change tracking to a subclass, while each getter returns the last stored value. Static
 * inflate and bind methods create or wrap the view tree through ViewDataBinding, using
 * DataBindingUtil's default component unless a component is passed.
 */
package org.quatetra.android.databinding;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.quatetra.android.R;
import org.quatetra.android.model.AuthorModel;
import org.quatetra.android.model.VideoModel;
import org.quatetra.android.ui.main.SendCommentView;

public abstract class FragmentVideoInformationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final RecyclerView commentsRecycler;
  @NonNull
  public final View divider;
  @NonNull
  public final View divider2;
  @NonNull
  public final View divider3;
  @NonNull
  public final View divider4;
  @NonNull
  public final View divider5;
  @NonNull
  public final ScrollView scrollView2;
  @NonNull
  public final SendCommentView sendComment;
  @NonNull
  public final Button shareButton;
  @NonNull
  public final Button showMoreButton;
  @NonNull
  public final TextView textView11;
  @NonNull
  public final TextView textView12;
  @NonNull
  public final TextView textView13;
  @NonNull
  public final TextView textView15;
  @NonNull
  public final TextView transcriptFull;
  @NonNull
  public final TextView transcriptTeaser;
  @Bindable
  protected String mBaseUrl;
  @Bindable
  protected Spanned mTeaser;
  @Bindable
  protected Spanned mDescription;
  @Bindable
  protected Spanned mFullTranscript;
  @Bindable
  protected VideoModel mVideo;
  @Bindable
  protected AuthorModel mAuthor;
  /**
   * The parameter order differs from the field order: imageView comes after divider5. A subclass
   * must pass its views in this order, not the declaration order. _localFieldCount is the number
   * of observable fields the binding will watch.
   */
  protected FragmentVideoInformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commentsRecycler, View divider, View divider2, View divider3, View divider4,
      View divider5, ImageView imageView, ScrollView scrollView2, SendCommentView sendComment,
      Button shareButton, Button showMoreButton, TextView textView11, TextView textView12,
      TextView textView13, TextView textView15, TextView transcriptFull, TextView transcriptTeaser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentsRecycler = commentsRecycler;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.imageView = imageView;
    this.scrollView2 = scrollView2;
    this.sendComment = sendComment;
    this.shareButton = shareButton;
    this.showMoreButton = showMoreButton;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView15 = textView15;
    this.transcriptFull = transcriptFull;
    this.transcriptTeaser = transcriptTeaser;
  }

  /**
   * Each abstract setter is left to the subclass, which stores the value and decides whether to
   * mark it dirty and request a rebind.
   */
  public abstract void setBaseUrl(@Nullable String baseUrl);

  @Nullable
  public String getBaseUrl() {
    return mBaseUrl;
  }

  public abstract void setTeaser(@Nullable Spanned teaser);

  @Nullable
  public Spanned getTeaser() {
    return mTeaser;
  }

  public abstract void setDescription(@Nullable Spanned description);

  @Nullable
  public Spanned getDescription() {
    return mDescription;
  }

  public abstract void setFullTranscript(@Nullable Spanned fullTranscript);

  @Nullable
  public Spanned getFullTranscript() {
    return mFullTranscript;
  }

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
   * Uses the default component. With attachToRoot true the new views are added to root; with
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentVideoInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout is always fragment_video_information. The Object-typed component goes straight to
   * inflateInternal.
   */
  @NonNull
  @Deprecated
  public static FragmentVideoInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoInformationBinding>inflateInternal(inflater, R.layout.fragment_video_information, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new root view is neither attached nor given parent layout
   * parameters.
   */
  @NonNull
  public static FragmentVideoInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoInformationBinding>inflateInternal(inflater, R.layout.fragment_video_information, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from fragment_video_information instead of inflating a new
   * one.
   */
  @NonNull
  public static FragmentVideoInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id chooses which binding is created for the view, and the cast narrows the result
    // to this type.
    return (FragmentVideoInformationBinding)bind(component, view, R.layout.fragment_video_information);
  }
}
