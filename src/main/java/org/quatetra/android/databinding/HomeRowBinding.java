/*
 * Declares the typed handle for the home_row layout: a section title TextView, a playlist
 * RecyclerView and one bindable SectionModel. A subclass implements setSection, and getSection
 * returns the stored value. Static inflate and bind methods create or wrap the row, using the
 * default binding component unless one is passed.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.quatetra.android.R;
import org.quatetra.android.model.SectionModel;

public abstract class HomeRowBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerPlaylist;
  @NonNull
  public final TextView sectionTitle;
  @Bindable
  protected SectionModel mSection;
  /**
   * The views arrive as recyclerPlaylist then sectionTitle, which is the order the subclass passes
   * slots 2 and 1.
   */
  protected HomeRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerPlaylist, TextView sectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerPlaylist = recyclerPlaylist;
    this.sectionTitle = sectionTitle;
  }

  public abstract void setSection(@Nullable SectionModel section);

  @Nullable
  public SectionModel getSection() {
    return mSection;
  }

  /**
   * With attachToRoot true the row is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static HomeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeRowBinding>inflateInternal(inflater, R.layout.home_row, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row gets no parent layout parameters.
   */
  @NonNull
  public static HomeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<HomeRowBinding>inflateInternal(inflater, R.layout.home_row, null, false, component);
  }

  /**
   * Wraps an already inflated home_row view instead of creating a new one.
   */
  @NonNull
  public static HomeRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeRowBinding)bind(component, view, R.layout.home_row);
  }
}
