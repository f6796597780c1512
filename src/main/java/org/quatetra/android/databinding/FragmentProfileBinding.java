/*
 * Base type for the profile screen binding. It exposes the layout's views as final fields set once
 * by the constructor. It also holds two bindable inputs: a UserModel and an expiration date
 * string. Getters return the stored values, and setters are abstract so a subclass turns changes
 * into view updates. The static inflate and bind methods all use R.layout.fragment_profile, and
 * the overloads without a component forward DataBindingUtil.getDefaultComponent().
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.redmadrobot.acronymavatar.AvatarView;

import org.quatetra.android.R;
import org.quatetra.android.model.UserModel;

public abstract class FragmentProfileBinding extends ViewDataBinding {
    /**
     * Every view field is non-null and final. Each arrives already cast from the subclass's
     * bindings array, so its declared type must match the view in the layout.
     */
    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final View cancelDivider;
    @NonNull
    public final FrameLayout cancelLayout;
    @NonNull
    public final Button deleteCacheButton;
    @NonNull
    public final View divider10;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    @NonNull
    public final RelativeLayout loading;
    @NonNull
    public final Button reportButton;
    @NonNull
    public final Button signOut;
    @NonNull
    public final TextView subscriptionPlan;
    @NonNull
    public final Switch switch1;
    @NonNull
    public final TextView textView18;
    @NonNull
    public final TextView textView22;
    @NonNull
    public final TextView textView23;
    @NonNull
    public final Button upgradeButton;
    @NonNull
    public final TextView version;
    @NonNull
    public final Button writeToUsButton;
    /**
     * Stays null until setUser runs. Only the subclass writes it.
     */
    @Bindable
    protected UserModel mUser;
    /**
     * Stored as a string and shown as given; this class does no parsing or formatting of it.
     */
    @Bindable
    protected String mExpirationDate;
    /**
     * Assigns views in parameter order. Many parameters share a type (Button, TextView,
     * ImageView), so swapped arguments compile and silently bind the wrong views.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AvatarView avatarView, Button cancelButton,
        View cancelDivider, FrameLayout cancelLayout, Button deleteCacheButton, View divider10,
        ImageView imageView5, ImageView imageView6, ImageView imageView7, RelativeLayout loading,
        Button reportButton, Button signOut, TextView subscriptionPlan, Switch switch1,
        TextView textView18, TextView textView22, TextView textView23, Button upgradeButton,
        TextView version, Button writeToUsButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.cancelButton = cancelButton;
        this.cancelDivider = cancelDivider;
        this.cancelLayout = cancelLayout;
        this.deleteCacheButton = deleteCacheButton;
        this.divider10 = divider10;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.loading = loading;
        this.reportButton = reportButton;
        this.signOut = signOut;
        this.subscriptionPlan = subscriptionPlan;
        this.switch1 = switch1;
        this.textView18 = textView18;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.upgradeButton = upgradeButton;
        this.version = version;
        this.writeToUsButton = writeToUsButton;
    }
    /**
     * Implementations must store the value in mUser, which getUser reads back.
     */
    public abstract void setUser(@Nullable UserModel User);
    @Nullable
    public UserModel getUser() {
        // Returns the last value set, or null before any setUser call.
        return mUser;
    }
    /**
     * Implementations must store the value in mExpirationDate so getExpirationDate returns it.
     */
    public abstract void setExpirationDate(@Nullable String ExpirationDate);
    @Nullable
    public String getExpirationDate() {
        // Null until setExpirationDate has been called.
        return mExpirationDate;
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root means no parent's layout params are applied. The cast relies on
        // fragment_profile yielding this binding type.
        return (FragmentProfileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Same as the overload above, but with a caller-chosen parent and attach flag.
        return (FragmentProfileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
    }
    public static FragmentProfileBinding bind(@NonNull View view) {
        // For a view that was already inflated from fragment_profile.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to build for the view.
        return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
    }
}
