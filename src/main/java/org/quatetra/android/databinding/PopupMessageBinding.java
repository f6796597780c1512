/*
 * Declares the binding for the popup_message layout. It holds final references to the dismiss
 * button, two images, the join-now container and the root layout, plus four bindable strings for
 * title, message, support text and the dismiss label. Static inflate and bind methods produce the
 * concrete subclass through ViewDataBinding. That subclass implements the four setters, each of
 * which stores its string and schedules a rebind, and the getters only read the stored fields.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public abstract class PopupMessageBinding extends ViewDataBinding {
  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout joinNowButton;

  @NonNull
  public final LinearLayout layout;

  /**
   * Each of the four strings is written only by its subclass setter and is null until that setter
   * runs.
   */
  @Bindable
  protected String mMessage;

  @Bindable
  protected String mNoThanksText;

  @Bindable
  protected String mSupportText;

  @Bindable
  protected String mTitle;

  /**
   * The subclass passes these views from fixed slots of its mapped array, so the parameter order
   * here and there must agree.
   */
  protected PopupMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button dismissButton, ImageView imageView, ImageView imageView2, LinearLayout joinNowButton,
      LinearLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dismissButton = dismissButton;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.joinNowButton = joinNowButton;
    this.layout = layout;
  }

  public abstract void setNoThanksText(@Nullable String noThanksText);

  public abstract void setTitle(@Nullable String title);

  public abstract void setSupportText(@Nullable String supportText);

  public abstract void setMessage(@Nullable String message);

  /**
   * Returns the last value stored by setTitle, not the text currently on screen, which changes
   * only after the scheduled rebind runs.
   */
  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getMessage() {
    return mMessage;
  }

  @Nullable
  public String getNoThanksText() {
    return mNoThanksText;
  }

  @Nullable
  public String getSupportText() {
    return mSupportText;
  }

  @NonNull
  public static PopupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates popup_message under root; with attachToRoot false, the result is not added to root.
    return ViewDataBinding.<PopupMessageBinding>inflateInternal(inflater, R.layout.popup_message, root, attachToRoot, component);
  }

  @NonNull
  public static PopupMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated unattached.
    return ViewDataBinding.<PopupMessageBinding>inflateInternal(inflater, R.layout.popup_message, null, false, component);
  }

  public static PopupMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from popup_message.
    return (PopupMessageBinding)bind(component, view, R.layout.popup_message);
  }
}
