/*
 * Exposes the views of the search fragment's layout as typed final fields, and offers static
 * factories that either inflate R.layout.fragment_search or attach to a view that is already
 * inflated. The inflate and bind overloads that take no component fetch
 * DataBindingUtil.getDefaultComponent() and pass it to their component-taking twins. Those twins
 * hand the layout id to ViewDataBinding.inflateInternal or bind. A concrete subclass resolves the
 * views and passes them through the protected constructor. No bindable variables are declared
 * here, so after binding the class only holds view references.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.quatetra.android.R;
import org.quatetra.android.ui.main.SearchBar;
import org.quatetra.android.ui.main.TabButton;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and marked non-null, so callers can use it
   * without a null check.
   */
  @NonNull
  public final Button cancelSearchButton;

  @NonNull
  public final Button clearSearchButton;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView noElements;

  @NonNull
  public final TextView noRecentSearchText;

  @NonNull
  public final TabButton recentSearchButton;

  @NonNull
  public final TabButton recommendedSearchButton;

  @NonNull
  public final RecyclerView recyclerRecentSearches;

  @NonNull
  public final RecyclerView recyclerRecommended;

  @NonNull
  public final RecyclerView recyclerSearch;

  @NonNull
  public final SearchBar searchView;

  @NonNull
  public final LinearLayout tabView;

  /**
   * The views arrive already cast, in this parameter order. _localFieldCount tells the base class
   * how many observable fields to watch, and the subclass passes 0.
   */
  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelSearchButton, Button clearSearchButton, LinearLayout layout,
      ProgressBar loading, TextView noElements, TextView noRecentSearchText,
      TabButton recentSearchButton, TabButton recommendedSearchButton,
      RecyclerView recyclerRecentSearches, RecyclerView recyclerRecommended,
      RecyclerView recyclerSearch, SearchBar searchView, LinearLayout tabView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelSearchButton = cancelSearchButton;
    this.clearSearchButton = clearSearchButton;
    this.layout = layout;
    this.loading = loading;
    this.noElements = noElements;
    this.noRecentSearchText = noRecentSearchText;
    this.recentSearchButton = recentSearchButton;
    this.recommendedSearchButton = recommendedSearchButton;
    this.recyclerRecentSearches = recyclerRecentSearches;
    this.recyclerRecommended = recyclerRecommended;
    this.recyclerSearch = recyclerSearch;
    this.searchView = searchView;
    this.tabView = tabView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so a caller needs no component of its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_search with root as the parent; the view is attached only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is inflated with no container, so no layout params
    // from a parent are applied.
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_search, because the lookup is
    // keyed by that layout id.
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
