/*
 * Binds the recommended_row layout to one bindable string and holds final references to its text
 * view and row container. Static inflate and bind methods return the concrete subclass through
 * ViewDataBinding, and that subclass implements setRecommended, which is the only writer of the
 * stored string.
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

public abstract class RecommendedRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView recommendedText;

  @NonNull
  public final LinearLayout row;

  /**
   * Stays null until setRecommended is called; getRecommended returns it unchanged.
   */
  @Bindable
  protected String mRecommended;

  /**
   * The view arguments must arrive in the order the subclass passes them from its mapped views.
   */
  protected RecommendedRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView recommendedText, LinearLayout row) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recommendedText = recommendedText;
    this.row = row;
  }

  public abstract void setRecommended(@Nullable String recommended);

  @Nullable
  public String getRecommended() {
    return mRecommended;
  }

  @NonNull
  public static RecommendedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to passing DataBindingUtil.getDefaultComponent explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecommendedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecommendedRowBinding>inflateInternal(inflater, R.layout.recommended_row, root, attachToRoot, component);
  }

  @NonNull
  public static RecommendedRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecommendedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent and not attached to any.
    return ViewDataBinding.<RecommendedRowBinding>inflateInternal(inflater, R.layout.recommended_row, null, false, component);
  }

  public static RecommendedRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecommendedRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating one; the cast requires that view to come from
    // recommended_row.
    return (RecommendedRowBinding)bind(component, view, R.layout.recommended_row);
  }
}
