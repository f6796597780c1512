/*
 * Lets a user create an account with an email and password, or sign in through Facebook, and then
 * opens the main screen. onCreate applies the saved theme, binds the layout, wires the buttons and
 * registers a Facebook callback on the shared callbackManager. That callback only fires if
 * onActivityResult forwards results to callbackManager. Both paths pass credentials or a token to
 * the view model and observe the returned result. On usable data they save it through the view
 * model and call goToHome; errors go to the same errorTv2 view.
 */
package org.quatetra.android.view

import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import androidx.lifecycle.Observer
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import org.quatetra.android.R
import org.quatetra.android.databinding.ActivityRegisterBinding
import org.quatetra.android.extensions.hideKeyboard
import org.quatetra.android.extensions.showErrorMessage
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.view.base.BaseActivity
import org.quatetra.android.viewmodel.RegisterViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterActivity : BaseActivity() {
    lateinit var binding: ActivityRegisterBinding

    private val viewModel: RegisterViewModel by viewModel()
    private lateinit var callbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is chosen before the layout is inflated so the inflated views use the dark or
        // light style. A missing "darkmode" preference counts as false.
        if (SharedPreferencesHelper(this@RegisterActivity).getBoolean("darkmode", false)) {
            setTheme(R.style.AppThemeDark)
        } else {
            setTheme(R.style.AppTheme)
        }

        binding = ActivityRegisterBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        supportActionBar?.hide()
        binding.registerButton.setOnClickListener { register() }
        binding.existingUserButton.setOnClickListener{ onBackPressedDispatcher.onBackPressed() }

        // When checked, clearing the transformation shows the password as plain text and relabels
        // the toggle "hide". When unchecked, the text is masked again and the label becomes
        // "show".
        binding.passwordToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                binding.passwordEt.transformationMethod = null
                buttonView.setText(R.string.hide)
            }
            else{
                binding.passwordEt.transformationMethod = PasswordTransformationMethod()
                buttonView.setText(R.string.show)
            }
        }

        // This button starts the Facebook flow by clicking facebookButton for the user.
        binding.signUnFacebookButton.setOnClickListener {
            binding.facebookButton.performClick()
        }

        callbackManager = CallbackManager.Factory.create()
        // The SDK gets the permissions as one comma-joined string, "email,public_profile".
        binding.facebookButton.setPermissions(listOf("email", "public_profile").joinToString(","))
        binding.facebookButton.registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    val token = loginResult.accessToken.token
                    // The observer is tied to this activity's lifecycle. Only Success is handled,
                    // and a Success with null data shows the Facebook error.
                    viewModel.facebook(token).observe(this@RegisterActivity, Observer { networkResult ->

                        when (networkResult) {
                            is Success -> {
                                if (networkResult.data != null) {
                                    viewModel.save(networkResult.data)
                                    goToHome()
                                }
                                else {
                                    showErrorMessage("Could not login using facebook.", binding.errorTv2)
                                }
                            }
                            else -> {}
                        }
                    })
                }

                override fun onCancel() {
                    showErrorMessage("Could not login using facebook.", binding.errorTv2)
                }

                override fun onError(error: FacebookException) {
                    showErrorMessage("Could not login using facebook.", binding.errorTv2)
                }
            })

        // This runs on every onCreate, so it also runs again when the activity is recreated.
        AnalyticsService.getInstance(this).sendLog("sign_up")

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // callbackManager is set in onCreate, so it is initialized before any result can arrive
        // here.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * The checks run in order and only the first failure is reported. For example, an empty email
     * with password "123" shows only the email-field message. Likewise "x" with "12345" gets the
     * length message before the email format is checked.
     */
    private fun register() {
        hideKeyboard()
        if (binding.emailEt.text.isEmpty()) {
            showErrorMessage("Please fill out the email field.", binding.errorTv2)
            return
        }
        if (binding.passwordEt.text.isEmpty()) {
            showErrorMessage("Please fill out the password field.", binding.errorTv2)
            return
        }
        if (binding.passwordEt.text.length < 6) {
            showErrorMessage("Password must be 6 or more characters long.", binding.errorTv2)
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailEt.text.toString()).matches()) {
            showErrorMessage("The email address is invalid.", binding.errorTv2)
            return
        }

        // Show the loading overlay and swallow touches while the request runs
        binding.loading.visibility = View.VISIBLE
        binding.loading.setOnTouchListener { v, event -> return@setOnTouchListener true }
        viewModel.register(binding.emailEt.text.toString(), binding.passwordEt.text.toString())
            .observe(this) { result ->
                binding.loading.visibility = View.GONE
                binding.loading.setOnTouchListener { v, event -> return@setOnTouchListener false }
                when (result) {
                    is Success -> {
                        // A Success with null data only hides the overlay.
                        result.data?.let {
                            AnalyticsService.getInstance(this).sendLog("Register success")
                            viewModel.save(it)
                            goToHome()
                        }
                    }
                    is Failure -> {
                        AnalyticsService.getInstance(this).sendLog("Register Error")
                        // Every Failure shows this same message, whatever its cause.
                        showErrorMessage("Oops! This user already exists.", binding.errorTv2)
                    }
                    else -> {}
                }
            }
    }

    fun goToHome() {
        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // removed. This activity does not call finish itself.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.startActivity(intent)
    }
}
