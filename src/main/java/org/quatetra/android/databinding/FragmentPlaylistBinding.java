/*
 * Base type for the playlist screen binding. It exposes the layout's views as final fields that
 * the constructor assigns once. It also holds the bindable playlist and author. Getters return the
 * stored values, and setters are abstract so a subclass decides how a change reaches the views.
 * The static inflate and bind methods all target R.layout.fragment_playlist; the overloads without
 * a component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads that take
 * one.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.quatetra.android.R;
import org.quatetra.android.model.AuthorModel;
import org.quatetra.android.model.PlaylistModel;

public abstract class FragmentPlaylistBinding extends ViewDataBinding {
    /**
     * Every view field is non-null and final. Each arrives already cast from the subclass's
     * bindings array, so its type must match the layout.
     */
    @NonNull
    public final View divider8;
    @NonNull
    public final Button downloadAll;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final ProgressBar loading;
    @NonNull
    public final ImageView playlistImage;
    @NonNull
    public final RecyclerView recyclerVideos;
    @NonNull
    public final RelativeLayout startListening;
    @NonNull
    public final TextView startListeningLabel;
    @NonNull
    public final LinearLayout startWatching;
    @NonNull
    public final FrameLayout startWatchingFrame;
    @NonNull
    public final TextView startWatchingLabel;
    @NonNull
    public final TextView textView18;
    @NonNull
    public final TextView textView22;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView titlePlaylist;
    /**
     * Stays null until setPlaylist runs. Only the subclass writes it.
     */
    @Bindable
    protected PlaylistModel mPlaylist;
    /**
     * Stays null until setAuthor runs. Views bound to it show null values until then.
     */
    @Bindable
    protected AuthorModel mAuthor;
    /**
     * Assigns each view in parameter order. A caller that swaps two same-typed arguments, such as
     * two TextViews, binds data to the wrong view with no error.
     */
    protected FragmentPlaylistBinding(Object _bindingComponent, View _root,
        int _localFieldCount, View divider8, Button downloadAll, ImageView imageView6,
        LinearLayout layout, ProgressBar loading, ImageView playlistImage,
        RecyclerView recyclerVideos, RelativeLayout startListening, TextView startListeningLabel,
        LinearLayout startWatching, FrameLayout startWatchingFrame, TextView startWatchingLabel,
        TextView textView18, TextView textView22, TextView textView4, TextView titlePlaylist) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider8 = divider8;
        this.downloadAll = downloadAll;
        this.imageView6 = imageView6;
        this.layout = layout;
        this.loading = loading;
        this.playlistImage = playlistImage;
        this.recyclerVideos = recyclerVideos;
        this.startListening = startListening;
        this.startListeningLabel = startListeningLabel;
        this.startWatching = startWatching;
        this.startWatchingFrame = startWatchingFrame;
        this.startWatchingLabel = startWatchingLabel;
        this.textView18 = textView18;
        this.textView22 = textView22;
        this.textView4 = textView4;
        this.titlePlaylist = titlePlaylist;
    }
    /**
     * Implementations must store the value in mPlaylist and schedule a rebind; the getter only
     * reads that field.
     */
    public abstract void setPlaylist(@Nullable PlaylistModel Playlist);
    @Nullable
    public PlaylistModel getPlaylist() {
        // Returns the last value set, or null if setPlaylist has not been called.
        return mPlaylist;
    }
    /**
     * Implementations must store the value in mAuthor; getAuthor reads that field directly.
     */
    public abstract void setAuthor(@Nullable AuthorModel Author);
    @Nullable
    public AuthorModel getAuthor() {
        return mAuthor;
    }
    @NonNull
    public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null root means no parent's layout params apply to the inflated root view. The
        // cast relies on fragment_playlist producing this binding type.
        return (FragmentPlaylistBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_playlist, null, false, component);
    }
    @NonNull
    public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Same inflation as the overload above, but with a caller-chosen parent and attach flag.
        return (FragmentPlaylistBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_playlist, root, attachToRoot, component);
    }
    public static FragmentPlaylistBinding bind(@NonNull View view) {
        // For a view already inflated from fragment_playlist; uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to build for the view.
        return (FragmentPlaylistBinding)bind(component, view, R.layout.fragment_playlist);
    }
}
