/*
 * Binding for the comment_row layout, holding final references to the row's views and the bindable
 * comment model. A subclass constructor supplies the views and implements setComment. The static
 * inflate and bind methods build an instance, either from a new inflation of R.layout.comment_row
 * or from a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads that take one.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.redmadrobot.acronymavatar.AvatarView;

import org.quatetra.android.R;
import org.quatetra.android.model.CommentModel;
import org.quatetra.android.ui.main.SendCommentView;

public abstract class CommentRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final Button chatButton;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView repliesRecycler;

  @NonNull
  public final SendCommentView replyComment;

  @NonNull
  public final Button reportButton;

  @NonNull
  public final TextView subscriptionPlan;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView viewReplyTv;

  /**
   * Holds the model last passed to setComment and is returned by getComment; the subclass writes
   * it and then schedules a rebind. Before any setComment call it is null.
   */
  @Bindable
  protected CommentModel mComment;

  /**
   * The views arrive in parameter order from the subclass, which casts them out of its mapped
   * bindings array, so a swap in either list assigns a view to the wrong field. _localFieldCount
   * is passed straight to ViewDataBinding.
   */
  protected CommentRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorTextView, AvatarView avatarView, Button chatButton, TextView commentTextView,
      Button deleteButton, View divider, LinearLayout linearLayout, RecyclerView repliesRecycler,
      SendCommentView replyComment, Button reportButton, TextView subscriptionPlan,
      TextView textView17, TextView viewReplyTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorTextView = authorTextView;
    this.avatarView = avatarView;
    this.chatButton = chatButton;
    this.commentTextView = commentTextView;
    this.deleteButton = deleteButton;
    this.divider = divider;
    this.linearLayout = linearLayout;
    this.repliesRecycler = repliesRecycler;
    this.replyComment = replyComment;
    this.reportButton = reportButton;
    this.subscriptionPlan = subscriptionPlan;
    this.textView17 = textView17;
    this.viewReplyTv = viewReplyTv;
  }

  public abstract void setComment(@Nullable CommentModel comment);

  @Nullable
  public CommentModel getComment() {
    return mComment;
  }

  @NonNull
  public static CommentRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers without a custom component never touch
    // the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root is used only for
    // its layout parameters and the row stays detached, as an adapter needs.
    return ViewDataBinding.<CommentRowBinding>inflateInternal(inflater, R.layout.comment_row, root, attachToRoot, component);
  }

  @NonNull
  public static CommentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach inflate the row with no parent, so the layout parameters of its
    // top view have no parent to be resolved against.
    return ViewDataBinding.<CommentRowBinding>inflateInternal(inflater, R.layout.comment_row, null, false, component);
  }

  @NonNull
  public static CommentRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from comment_row, without inflating a new one, and casts the
    // result to this type.
    return (CommentRowBinding)bind(component, view, R.layout.comment_row);
  }
}
