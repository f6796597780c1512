/*
 * Declares the view handles and the bindable playlist for the search_row layout, plus static
 * factories that build a binding from that layout. The overloads without a component pass the
 * default component to the deprecated overloads. Those inflate R.layout.search_row through
 * ViewDataBinding and cast the result, while bind wraps a view already inflated from that layout.
 * A subclass supplies setPlaylist and the view updates; this class only keeps the views handed to
 * its constructor and returns the stored playlist.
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

public abstract class SearchRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView audioTv;

  @NonNull
  public final TextView newTv;

  @NonNull
  public final ImageView playlistImage;

  @NonNull
  public final TextView premiumTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleSearch;

  /**
   * Written only by the subclass's setPlaylist and returned unchanged by getPlaylist; null is
   * allowed.
   */
  @Bindable
  protected PlaylistModel mPlaylist;

  protected SearchRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView audioTv, TextView newTv, ImageView playlistImage, TextView premiumTv,
      ProgressBar progressBar, TextView titleSearch) {
    // _localFieldCount sizes the base class's tracking of observable fields; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioTv = audioTv;
    this.newTv = newTv;
    this.playlistImage = playlistImage;
    this.premiumTv = premiumTv;
    this.progressBar = progressBar;
    this.titleSearch = titleSearch;
  }

  public abstract void setPlaylist(@Nullable PlaylistModel playlist);

  @Nullable
  public PlaylistModel getPlaylist() {
    return mPlaylist;
  }

  @NonNull
  public static SearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated row is added to root. With false, root only supplies
    // layout parameters, which is the usual choice for list rows.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SearchRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_row, root, attachToRoot, component);
  }

  @NonNull
  public static SearchRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the row gets no layout parameters from a container and is not
    // attached anywhere.
    return (SearchRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.search_row, null, false, component);
  }

  public static SearchRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from search_row; the returned binding is cast to this type.
    return (SearchRowBinding)bind(component, view, R.layout.search_row);
  }
}
