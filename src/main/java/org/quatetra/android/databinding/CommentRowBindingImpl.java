/*
 * Concrete binding for the comment row. It collects the layout's views into an indexed array,
 * hands them to the base class and writes the comment's data into them. A bit mask of dirty flags,
 * guarded by the object lock, records pending work: 0x1 after setComment and 0x2 after
 * invalidateAll. Setters set bits and request a rebind, and executeBindings later takes and clears
 * the mask. When any bit is set, it reads the author name, the comment text, the formatted date
 * and the subscription title from the model. It then writes them to four text views and the
 * avatar.
 */
package org.quatetra.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import org.quatetra.android.R;

public class CommentRowBindingImpl extends CommentRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with only an id and no binding expression get array slots 6 to 13. Slots 0 to 5
        // hold the root and the views found through binding tags, whose tags the constructor later
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 6);
        sViewsWithIds.put(R.id.chatButton, 7);
        sViewsWithIds.put(R.id.reportButton, 8);
        sViewsWithIds.put(R.id.deleteButton, 9);
        sViewsWithIds.put(R.id.reply_comment, 10);
        sViewsWithIds.put(R.id.view_reply_tv, 11);
        sViewsWithIds.put(R.id.replies_recycler, 12);
        sViewsWithIds.put(R.id.divider, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CommentRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, covering slots 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CommentRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the base constructor's parameter order. For example, slot 2
        // goes to authorTextView and slot 1 to avatarView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.redmadrobot.acronymavatar.AvatarView) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[9]
            , (android.view.View) bindings[13]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (org.quatetra.android.ui.main.SendCommentView) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags mapBindings used to locate each view that has a binding expression; the
        // root's tag is replaced by setRootTag below.
        this.authorTextView.setTag(null);
        this.avatarView.setTag(null);
        this.commentTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subscriptionPlan.setTag(null);
        this.textView17.setTag(null);
        // Stores this binding on the root view so a later bind call on that view finds this
        // instance.
        setRootTag(root);
        // Forces a first pass, so the views are written even if setComment is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value with the single
                // 0x2 bit, which the 0x3 test in executeBindings still catches.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the variable id used by notifyPropertyChanged in setComment; any other id returns
        // false, so the caller knows this layout has no such variable.
        if (4 == variableId) {
            setComment((org.quatetra.android.model.CommentModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComment(@Nullable org.quatetra.android.model.CommentModel Comment) {
        this.mComment = Comment;
        synchronized(this) {
            // Set under the same lock executeBindings uses when it reads and clears the mask.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 4, then schedules executeBindings through requestRebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields are tracked, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask together means a setComment arriving during the pass sets
        // a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String commentMetaFormatDateCommentModel = null;
        java.lang.String commentGetComment = null;
        java.lang.String commentMetaFullName = null;
        java.lang.String commentSubscriptionPlanCommentModel = null;
        org.quatetra.android.model.CommentModel comment = mComment;

        // 0x3 matches either flag: after setComment alone the mask is 0x1, and 0x1 & 0x3 is 1, so
        // the model is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment all four strings stay null, and all five views receive null.
                if (comment != null) {
                    // read comment.formatDate()
                    commentMetaFormatDateCommentModel = comment.formatDate();
                    // read the title of comment.getSubscriptionPlanId()'s level (a missing id counts as 0, free)
                    commentSubscriptionPlanCommentModel = org.quatetra.android.util.SubscriptionLevel.Companion
                        .getSubscriptionLevelByItsId(comment.getSubscriptionPlanId() == null ? 0 : comment.getSubscriptionPlanId()).getTitle();
                    // read comment.getComment()
                    commentGetComment = comment.getComment();
                    // read comment.getMetaFullName()
                    commentMetaFullName = comment.getMetaFullName();
                }
        }
        // Same test as above; reading the model and writing the views are kept as separate steps.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorTextView, commentMetaFullName);
            // The avatar gets the same full name as the author text view.
            this.avatarView.setText(commentMetaFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.commentTextView, commentGetComment);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscriptionPlan, commentSubscriptionPlanCommentModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView17, commentMetaFormatDateCommentModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comment
        flag 1 (0x2L): null
    flag mapping end*/
}
