/*
 * Declares the single text view handle and bindable speed string for the speed_row layout, with
 * static factories that create a binding from that layout. The overloads without a component pass
 * the default component to the deprecated ones, which inflate R.layout.speed_row through
 * ViewDataBinding and cast the result. bind wraps a view already inflated from that layout. A
 * subclass implements setSpeed and the text update; getSpeed returns the stored string.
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

import org.quatetra.android.R;

public abstract class SpeedRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView14;

  /**
   * Set only through the subclass's setSpeed; null is allowed.
   */
  @Bindable
  protected String mSpeed;

  protected SpeedRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView14) {
    // The subclass passes 0, so no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.textView14 = textView14;
  }

  public abstract void setSpeed(@Nullable String speed);

  @Nullable
  public String getSpeed() {
    return mSpeed;
  }

  @NonNull
  public static SpeedRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpeedRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SpeedRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.speed_row, root, attachToRoot, component);
  }

  @NonNull
  public static SpeedRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SpeedRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row gets no container layout parameters and is not attached.
    return (SpeedRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.speed_row, null, false, component);
  }

  public static SpeedRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpeedRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from speed_row; the result is cast to this type.
    return (SpeedRowBinding)bind(component, view, R.layout.speed_row);
  }
}
