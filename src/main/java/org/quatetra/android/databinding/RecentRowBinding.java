/*
 * Binds the recent_row layout, holding final references to its text view and row container plus
 * one bindable string, mRecent. The static inflate and bind methods return the concrete subclass
 * through ViewDataBinding. That subclass's setRecent stores the string and schedules the text
 * update.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public abstract class RecentRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView recommendedText;

  @NonNull
  public final LinearLayout row;

  /**
   * Null until setRecent runs; getRecent returns the stored value, which can differ from the
   * displayed text until the rebind happens.
   */
  @Bindable
  protected String mRecent;

  /**
   * The subclass passes recommendedText and row from slots 1 and 0 of its mapped views, in this
   * order.
   */
  protected RecentRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView recommendedText, LinearLayout row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recommendedText = recommendedText;
    this.row = row;
  }

  public abstract void setRecent(@Nullable String recent);

  @Nullable
  public String getRecent() {
    return mRecent;
  }

  @NonNull
  public static RecentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates recent_row under root; root may be null, in which case the view is returned
    // unattached.
    return ViewDataBinding.<RecentRowBinding>inflateInternal(inflater, R.layout.recent_row, root, attachToRoot, component);
  }

  @NonNull
  public static RecentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecentRowBinding>inflateInternal(inflater, R.layout.recent_row, null, false, component);
  }

  public static RecentRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecentRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from recent_row for the cast to hold.
    return (RecentRowBinding)bind(component, view, R.layout.recent_row);
  }
}
