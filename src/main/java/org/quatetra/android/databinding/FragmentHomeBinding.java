/*
 * Binding for the fragment_home layout. It exposes the home screen's views, including two
 * recyclers, a swipe-to-refresh container, a progress bar and a hero button and title, and keeps a
 * bindable HeroModel. Instances come from the static inflate or bind methods, and the overloads
 * without a component pass DataBindingUtil's default component to the deprecated overloads that
 * take one. Storing the hero and scheduling a rebind is left to a subclass through setHero.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.quatetra.android.R;
import org.quatetra.android.model.HeroModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView booksRecycler;

  @NonNull
  public final FrameLayout heroButton;

  @NonNull
  public final TextView heroTitle;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView sectionRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textView;

  /**
   * Holds the hero last given to setHero and is returned by getHero; it is null until set.
   */
  @Bindable
  protected HeroModel mHero;

  /**
   * A subclass supplies the eight views in this parameter order; the fields are final, so they are
   * fixed for the life of the binding.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView booksRecycler, FrameLayout heroButton, TextView heroTitle,
      LinearLayout layout, ProgressBar loading, RecyclerView sectionRecycler,
      SwipeRefreshLayout swipeRefreshLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.booksRecycler = booksRecycler;
    this.heroButton = heroButton;
    this.heroTitle = heroTitle;
    this.layout = layout;
    this.loading = loading;
    this.sectionRecycler = sectionRecycler;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView = textView;
  }

  /**
   * Implemented by a subclass, which stores the model in mHero.
   */
  public abstract void setHero(@Nullable HeroModel hero);

  @Nullable
  public HeroModel getHero() {
    return mHero;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only provides
    // layout parameters.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates fragment_home with no parent and without attaching it.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_home and casts the result to this type.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
