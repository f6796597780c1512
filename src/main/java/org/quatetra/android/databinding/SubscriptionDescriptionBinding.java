/*
 * Abstract data-binding base for one feature line, an ImageView check and a bindable String. The
 * generated subclass passes checkImage to the constructor and implements setFeature, which keeps
 * the text in mFeature for getFeature. All inflate overloads reach ViewDataBinding.inflateInternal
 * with subscription_description. The overloads without a component use DataBindingUtil's default
 * component.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

/**
 * Base class for subscription_description (view/FeatureAdapter): one feature line with its check image, and the
 * bindable feature text.
 */
public abstract class SubscriptionDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView checkImage;

  @Bindable
  protected String mFeature;

  /**
   * The base class receives _bindingComponent and _localFieldCount as is; checkImage is the only
   * view held here.
   */
  protected SubscriptionDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView checkImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkImage = checkImage;
  }

  /**
   * Takes null; the field then holds null until a later call.
   */
  public abstract void setFeature(@Nullable String feature);

  @Nullable
  public String getFeature() {
    return mFeature;
  }

  @NonNull
  public static SubscriptionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil.setDefaultComponent stored, and null if
    // nothing was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscriptionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class inflateInternal builds, which makes this downcast
    // valid.
    return (SubscriptionDescriptionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.subscription_description, root, attachToRoot, component);
  }

  @NonNull
  public static SubscriptionDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscriptionDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent: the line is not attached and receives no parent layout params.
    return (SubscriptionDescriptionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.subscription_description, null, false, component);
  }

  public static SubscriptionDescriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscriptionDescriptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to come from subscription_description, since the binding is looked up by that
    // layout id.
    return (SubscriptionDescriptionBinding)bind(component, view, R.layout.subscription_description);
  }
}
