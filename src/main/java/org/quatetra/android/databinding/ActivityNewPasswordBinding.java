/*
 * Holds the views of the new-password layout, the two password fields, the error text and the send
 * button, each found once by id. inflate creates the tree unattached, optionally adds it to the
 * parent, and wraps it in this class.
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
 * View binding for the activity_new_password layout (ui/view/NewPasswordActivity): its root and
 * the views with an id.
 */
public final class ActivityNewPasswordBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView errorTv3;

  @NonNull
  public final EditText passwordTv;

  @NonNull
  public final EditText repeatPasswordTv;

  @NonNull
  public final Button sendButton;

  /**
   * findViewById searches the tree under rootView, and an id missing from the layout yields null.
   */
  private ActivityNewPasswordBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.errorTv3 = rootView.findViewById(R.id.error_tv3);
    this.passwordTv = rootView.findViewById(R.id.password_tv);
    this.repeatPasswordTv = rootView.findViewById(R.id.repeat_password_tv);
    this.sendButton = rootView.findViewById(R.id.send_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true adds the view by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ActivityNewPasswordBinding(root);
  }
}
