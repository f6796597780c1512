/*
 * Binds a UserModel and an expiration date string to the profile screen. Each input owns a dirty
 * bit (user 0x1, date 0x2), and bit 0x4 forces a full refresh. This lets executeBindings update
 * the avatar, name, username and plan only when the user changes, and the date view only when the
 * date changes. Setters store their value, set their bit under the instance lock, notify and
 * request a rebind. executeBindings takes a snapshot of the bits and clears them under that lock,
 * then writes the views from locals.
 */
package org.quatetra.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 6 to 20. Unlisted slots 0 to 5 are the tagged views: root, avatar, name,
     * username, plan and date, whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.divider10, 6);
        sViewsWithIds.put(R.id.upgradeButton, 7);
        sViewsWithIds.put(R.id.imageView5, 8);
        sViewsWithIds.put(R.id.cancelLayout, 9);
        sViewsWithIds.put(R.id.cancelButton, 10);
        sViewsWithIds.put(R.id.cancelDivider, 11);
        sViewsWithIds.put(R.id.switch1, 12);
        sViewsWithIds.put(R.id.reportButton, 13);
        sViewsWithIds.put(R.id.writeToUsButton, 14);
        sViewsWithIds.put(R.id.imageView6, 15);
        sViewsWithIds.put(R.id.deleteCacheButton, 16);
        sViewsWithIds.put(R.id.imageView7, 17);
        sViewsWithIds.put(R.id.signOut, 18);
        sViewsWithIds.put(R.id.version, 19);
        sViewsWithIds.put(R.id.loading, 20);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the highest mapped slot, 20, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order. For example, bindings[4] becomes
        // subscriptionPlan and bindings[5] becomes textView23, the date view.
        super(bindingComponent, root, 0
            , (com.redmadrobot.acronymavatar.AvatarView) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.Button) bindings[16]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Switch) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[19]
            , (android.widget.Button) bindings[14]
            );
        // Clears the tags used to locate these views while mapping.
        this.avatarView.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subscriptionPlan.setTag(null);
        this.textView18.setTag(null);
        this.textView22.setTag(null);
        this.textView23.setTag(null);
        setRootTag(root);
        // Sets bit 0x4, which both masks include, so the first pass writes every bound view even
        // before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with the invalidate bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 23 is user and 6 is expirationDate. Other ids return false. A non-String value for id
        // 6 throws ClassCastException.
        boolean variableSet = true;
        // 23: user, 6: expirationDate
        if (23 == variableId) {
            setUser((org.quatetra.android.model.UserModel) variable);
        }
        else if (6 == variableId) {
            setExpirationDate((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable org.quatetra.android.model.UserModel User) {
        // The field is stored before the bit is set, so the triggered pass reads the new user.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setExpirationDate(@Nullable String ExpirationDate) {
        // Uses bit 0x2 and property id 6, independent of the user's, so a date change leaves the
        // user views alone.
        this.mExpirationDate = ExpirationDate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only the setters lead to rebinds.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // A setter running after this clear sets its bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each input once, so the getters below use a single consistent object.
        org.quatetra.android.model.UserModel user = mUser;
        java.lang.String expirationDate = mExpirationDate;
        // localize variables for thread safety
        // user != null
        boolean userJavaLangObjectNull = false;
        // user.username
        java.lang.String userUsername = null;
        // user.subscriptionPlan()
        java.lang.String userSubscriptionPlan = null;
        // user.fullname
        java.lang.String userFullname = null;

        // 0x5 is the user bit plus the invalidate bit. Example: after only setExpirationDate, 0x2
        // & 0x5 = 0, so UserModel is not queried.
        if ((dirtyFlags & 0x5L) != 0) {



                // user != null
                userJavaLangObjectNull = (user) != (null);
                // A null user leaves all three strings null, clearing the avatar text, name,
                // username and plan.
                if (userJavaLangObjectNull) {


                    userUsername = user.getUsername();
                    userSubscriptionPlan = user.subscriptionPlan();
                    // The full name feeds two views: the avatar text and textView18.
                    userFullname = user.fullname();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Calls the avatar's own setText directly, with the same string as the name view, so
            // the two always match.
            this.avatarView.setText(userFullname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscriptionPlan, userSubscriptionPlan);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView18, userFullname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView22, userUsername);
        }
        // 0x6 is the date bit plus the invalidate bit. After only setUser, 0x1 & 0x6 = 0, so the
        // date view keeps its text.
        if ((dirtyFlags & 0x6L) != 0) {

            // A null date clears the view's text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView23, expirationDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): expirationDate
        flag 2 (0x4L): null
    flag mapping end*/
}
