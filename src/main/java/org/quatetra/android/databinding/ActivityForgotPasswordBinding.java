/*
 * Holds the views of the forgot-password layout, each looked up once by id in the constructor, so
 * the screen reads them as fields. inflate builds the view tree detached, adds it to the parent
 * only on request, and wraps it.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.quatetra.android.R;

/**
 * View binding for the activity_forgot_password layout (view/ForgotPasswordActivity): its root and the views with an
 * id (root_view is the view the result Snackbar is shown in).
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final View root_;

  @NonNull
  public final EditText emailForgot;

  @NonNull
  public final TextView errorTv3;

  @NonNull
  public final View rootView;

  @NonNull
  public final Button sendButton;

  /**
   * Each lookup searches the whole tree under root_, and an id not found there gives null.
   */
  private ActivityForgotPasswordBinding(@NonNull View root_) {
    this.root_ = root_;
    this.emailForgot = root_.findViewById(R.id.email_forgot);
    this.errorTv3 = root_.findViewById(R.id.error_tv3);
    // rootView is the child whose id is root_view. The layout's top view is root_, which getRoot
    // returns.
    this.rootView = root_.findViewById(R.id.root_view);
    this.sendButton = root_.findViewById(R.id.send_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return root_;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still takes layout params from parent. The tree is added by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityForgotPasswordBinding(root);
  }
}
