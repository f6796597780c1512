/*
 * Holds the views of the register layout, found once by id: email and password fields, a password
 * toggle, the register and Facebook buttons, an error text and a loading view. inflate creates the
 * tree detached and adds it to the parent only on request.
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
 * View binding for the activity_register layout (view/RegisterActivity): its root and the views with an id.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText emailEt;

  @NonNull
  public final TextView errorTv2;

  @NonNull
  public final Button existingUserButton;

  /**
   * The Facebook SDK's LoginButton; signUnFacebookButton is a separate plain Button.
   */
  @NonNull
  public final LoginButton facebookButton;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final EditText passwordEt;

  @NonNull
  public final ToggleButton passwordToggle;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final Button signUnFacebookButton;

  /**
   * Ids such as email_et and password_et also occur in the login layout. Lookups only search this
   * tree, so the shared names do not clash.
   */
  private ActivityRegisterBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.emailEt = rootView.findViewById(R.id.email_et);
    this.errorTv2 = rootView.findViewById(R.id.error_tv2);
    this.existingUserButton = rootView.findViewById(R.id.existing_user_button);
    this.facebookButton = rootView.findViewById(R.id.facebook_button);
    this.loading = rootView.findViewById(R.id.loading);
    this.passwordEt = rootView.findViewById(R.id.password_et);
    this.passwordToggle = rootView.findViewById(R.id.password_toggle);
    this.registerButton = rootView.findViewById(R.id.register_button);
    this.signUnFacebookButton = rootView.findViewById(R.id.sign_un_facebook_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; the code adds it to the parent below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityRegisterBinding(root);
  }
}
