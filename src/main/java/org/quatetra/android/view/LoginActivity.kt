/*
 * Signs the user in by email and password or through Facebook, and sends a successful login on to
 * the main screen. The theme comes from a stored preference before the layout is inflated. Both
 * login paths observe a result from LoginViewModel: on Success with non-null data they call save
 * and then goToHome, which finishes this activity. Facebook results reach the SDK callback only
 * because onActivityResult is forwarded to callbackManager. Each resume runs the force-update
 * check, which may call back onUpdateNeeded to show a dialog.
 */
package org.quatetra.android.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.instabug.apm.APM
import org.quatetra.android.R
import org.quatetra.android.databinding.ActivityLoginBinding
import org.quatetra.android.extensions.hideKeyboard
import org.quatetra.android.extensions.showErrorMessage
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.ForceUpdateChecker
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.view.base.BaseActivity
import org.quatetra.android.viewmodel.LoginViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : BaseActivity(), ForceUpdateChecker.OnUpdateNeededListener {

    lateinit var binding: ActivityLoginBinding
    private lateinit var callbackManager: CallbackManager
    val viewModel: LoginViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before the binding is inflated, so the inflated views pick up the dark
        // or light style.
        if (SharedPreferencesHelper(this).getBoolean("darkmode", false)) {
            setTheme(R.style.AppThemeDark)
        } else setTheme(R.style.AppTheme)

        binding = ActivityLoginBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.hide()

        binding.signInButton.setOnClickListener { login() }
        binding.newUserButton.setOnClickListener { goToRegister() }
        binding.forgotPasswordButton.setOnClickListener { goToForgotPassword() }

        // When the toggle is checked, a null transformation shows the password as plain text. The
        // label then switches to offer the opposite action.
        binding.passwordToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.passwordEt.transformationMethod = null
                buttonView.setText(R.string.hide)
            } else {
                binding.passwordEt.transformationMethod = PasswordTransformationMethod()
                buttonView.setText(R.string.show)
            }
        }

        // START FACEBOOK STUFF
        callbackManager = CallbackManager.Factory.create()
        // The visible button only forwards the click to the Facebook SDK button. The permissions
        // and callback registered below on that SDK button then handle the whole flow.
        binding.signInFacebookButton.setOnClickListener {
            binding.facebookButton.performClick()
        }

        val scopes = listOf("email", "public_profile")
        // The scopes are passed as one comma-joined string, "email,public_profile".
        binding.facebookButton.setPermissions(scopes.joinToString(","))
        binding.facebookButton.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // The Facebook access token is exchanged through the view model. Only a
                    // Success result is handled here, so any other result from this call shows no
                    // message.
                    viewModel.facebook(result.accessToken.token).observe(this@LoginActivity) {
                        when (it) {
                            is Success -> {
                                if (it.data != null) {
                                    viewModel.save(it.data)
                                    goToHome()
                                } else
                                    showErrorMessage("Could not login using facebook.", binding.errorTv)
                            }
                            else -> {}
                        }
                    }
                }

                override fun onCancel() {
                    showErrorMessage("Could not login using facebook.", binding.errorTv)
                }

                override fun onError(error: FacebookException) {
                    showErrorMessage("Could not login using facebook.", binding.errorTv)
                }
            }
        )
        // END FACEBOOK STUFF

        AnalyticsService.getInstance(this).sendLog("login")
        FacebookSdk.fullyInitialize()
        // Any cached Facebook session is logged out each time this screen is created.
        LoginManager.getInstance().logOut()
    }

    override fun onResume() {
        super.onResume()
        APM.endAppLaunch() // for Instabug
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Without this forwarding, the FacebookCallback registered in onCreate would never receive
        // onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs the checks in order: empty email, empty password, password shorter than 6 characters,
     * then the email pattern. The first failing check shows its message and returns before any
     * request is made.
     */
    fun login() {
        hideKeyboard()
        if (binding.emailEt.text.isEmpty()) {
            showErrorMessage("Please fill out the email field.", binding.errorTv)
            return
        }
        if (binding.passwordEt.text.isEmpty()) {
            showErrorMessage("Please fill out the password field.", binding.errorTv)
            return
        }
        if (binding.passwordEt.text.length < 6) {
            showErrorMessage("Password must be 6 or more characters long.", binding.errorTv)
            return
        }

        // The email is trimmed before matching, and the same trimmed value is sent. An address
        // with trailing spaces therefore passes.
        if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailEt.text.toString().trim()).matches()) {
            showErrorMessage("The email address is invalid.", binding.errorTv)
            return
        }

        binding.loading.visibility = View.VISIBLE
        // A touch listener that returns true consumes every touch on the loading overlay, so the
        // form can't be used while the request runs.
        binding.loading.setOnTouchListener { _, _ -> true }
        viewModel.login(
            binding.emailEt.text.toString().trim(),
            binding.passwordEt.text.toString().trim()
        ).observe(this@LoginActivity) {
            binding.loading.visibility = View.GONE
            // Returning false hands touches back to the normal handling once the result arrives.
            binding.loading.setOnTouchListener { _, _ -> false }
            when (it) {
                is Success -> {
                    val data = it.data
                    // A Success with null data neither navigates nor shows a message.
                    if (data != null) {
                        this.viewModel.save(data)
                        goToHome()
                    }
                }
                is Failure -> {
                    val analytics = AnalyticsService.getInstance(this)
                    // The failure's message text is sent as the analytics log entry. The user sees
                    // only the generic connectivity message.
                    analytics.sendLog(it.error.message!!)
                    showErrorMessage(
                        "We are having trouble to reach our servers. Do you have internet access? Please, try again later.",
                        binding.errorTv
                    )
                }
                else -> {}
            }
        }
    }

    fun goToHome() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP, together with finish(), keeps this login screen out of the back stack after a
        // successful sign-in.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    private fun goToRegister() {
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    private fun goToForgotPassword() {
        startActivity(Intent(this, ForgotPasswordActivity::class.java))
    }

    /**
     * The dialog can't be cancelled by back or an outside tap, so the user must pick a button.
     * "Update" opens the store URL only when it is non-null. "Not now" closes this activity.
     * "Skip", which just dismisses the dialog, is added only when canSkip is true.
     */
    override fun onUpdateNeeded(updateUrl: String?, canSkip: Boolean) {
        val builder = AlertDialog.Builder(this, R.style.CustomDialogAlert)
            .setCancelable(false)
            .setTitle("New version available")
            .setMessage("There is a new version available. Please update your app.")
            .setPositiveButton("Update") { dialog, which ->
                if (updateUrl != null)
                    redirectStore(updateUrl)
            }
            .setNegativeButton("Not now") { _, _ -> finish() }
        if (canSkip) {
            builder.setNeutralButton("Skip") { dialog, _ -> dialog.dismiss() }
        }
        val dialog = builder.create()
        // Showing a dialog on an activity that is already finishing would fail, so the dialog is
        // shown only while the activity is still active.
        if (!isFinishing) {
            dialog.show()
        }
    }

    private fun redirectStore(updateUrl: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(updateUrl)
        )
        // NEW_TASK starts the store or browser activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

}
