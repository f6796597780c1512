/*
 * Holds the views of the login layout, from the email and password fields to the sign-in, Facebook
 * and loading views. The constructor finds each view by id once. inflate builds the tree
 * unattached and adds it to the parent only when asked.
 */
package org.quatetra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.login.widget.LoginButton;

import org.quatetra.android.R;

/**
 * View binding for the activity_login layout (view/LoginActivity): its root and the views with an id.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final TextView errorTv;

  /**
   * This is the Facebook SDK's LoginButton, separate from signInFacebookButton, which is a plain
   * Button.
   */
  @NonNull
  public final LoginButton facebookButton;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final Button newUserButton;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final ToggleButton passwordToggle;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Button signInFacebookButton;

  /**
   * All lookups run once, so later changes to the tree leave these fields pointing at the views
   * found here.
   */
  private ActivityLoginBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.emailEt = rootView.findViewById(R.id.email_et);
    this.errorTv = rootView.findViewById(R.id.error_tv);
    this.facebookButton = rootView.findViewById(R.id.facebook_button);
    this.forgotPasswordButton = rootView.findViewById(R.id.forgot_password_button);
    // A FrameLayout, found by the id loading, that the screen can show or hide as a block.
    this.loading = rootView.findViewById(R.id.loading);
    this.newUserButton = rootView.findViewById(R.id.new_user_button);
    this.passwordEt = rootView.findViewById(R.id.password_et);
    this.passwordToggle = rootView.findViewById(R.id.password_toggle);
    this.signInButton = rootView.findViewById(R.id.sign_in_button);
    this.signInFacebookButton = rootView.findViewById(R.id.sign_in_facebook_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added with addView, so passing attachToParent true
    // with a null parent throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityLoginBinding(root);
  }
}
