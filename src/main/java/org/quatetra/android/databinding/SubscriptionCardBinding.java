/*
 * Abstract data-binding base for one subscription plan card. The generated subclass finds the
 * views and passes them to the constructor, and it implements setSubscription, which stores the
 * plan in mSubscription for getSubscription. Every inflate overload ends in
 * ViewDataBinding.inflateInternal for subscription_card. The overloads without a component
 * argument use DataBindingUtil's default component. bind wraps a view already inflated from that
 * layout.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.recyclerview.widget.RecyclerView;
import org.quatetra.android.model.Subscription;

import org.quatetra.android.R;

/**
 * Base class for subscription_card (view/SubscriptionAdapter): one plan card with its feature list and the monthly and
 * yearly buttons, and the bindable subscription.
 */
public abstract class SubscriptionCardBinding extends ViewDataBinding {
  @NonNull
  public final View cardBackground;

  @NonNull
  public final View mainLayout;

  @NonNull
  public final Button monthlyButton;

  @NonNull
  public final View mostPopularRibbon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button yearlyButton;

  @Bindable
  protected Subscription mSubscription;

  /**
   * _bindingComponent and _localFieldCount go unchanged to ViewDataBinding; the view arguments
   * must come in the order the subclass passes them.
   */
  protected SubscriptionCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View cardBackground, View mainLayout, Button monthlyButton, View mostPopularRibbon, RecyclerView recyclerView, TextView subtitle, Button yearlyButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBackground = cardBackground;
    this.mainLayout = mainLayout;
    this.monthlyButton = monthlyButton;
    this.mostPopularRibbon = mostPopularRibbon;
    this.recyclerView = recyclerView;
    this.subtitle = subtitle;
    this.yearlyButton = yearlyButton;
  }

  /**
   * A null plan is accepted; what the card then shows depends on the layout's expressions.
   */
  public abstract void setSubscription(@Nullable Subscription subscription);

  @Nullable
  public Subscription getSubscription() {
    return mSubscription;
  }

  @NonNull
  public static SubscriptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes whatever DataBindingUtil.setDefaultComponent last stored, or null when it was never
    // called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscriptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the binding class by layout id, and the cast holds because that class
    // extends this one.
    return (SubscriptionCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.subscription_card, root, attachToRoot, component);
  }

  @NonNull
  public static SubscriptionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscriptionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With root null and attach false the card gets no layout params, so whoever adds it must set
    // them.
    return (SubscriptionCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.subscription_card, null, false, component);
  }

  public static SubscriptionCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscriptionCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is chosen by the subscription_card id, so the view must have been inflated from
    // that layout.
    return (SubscriptionCardBinding)bind(component, view, R.layout.subscription_card);
  }
}
