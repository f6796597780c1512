/*
 * Shows the password-reset screen, themed from the stored "darkmode" preference. A tap on send
 * checks the email field, then asks the view model to reset the password. It shows a progress
 * dialog until the result arrives, then shows either the server's message or an error.
 */
package org.quatetra.android.view

import android.os.Bundle
import android.util.Patterns
import com.google.android.material.snackbar.Snackbar
import dmax.dialog.SpotsDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.quatetra.android.R
import org.quatetra.android.databinding.ActivityForgotPasswordBinding
import org.quatetra.android.extensions.hideKeyboard
import org.quatetra.android.extensions.showErrorMessage
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.util.SharedPreferencesHelper
import org.quatetra.android.view.base.BaseActivity
import org.quatetra.android.viewmodel.ForgotPasswordViewModel

@Suppress("DEPRECATION")
class ForgotPasswordActivity : BaseActivity() {
    lateinit var binding: ActivityForgotPasswordBinding
    private val viewModel: ForgotPasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be chosen before the binding is inflated, because views created before
        // setTheme keep the old style.
        val sharedPreferencesHelper = SharedPreferencesHelper(this)
        val isDarkModeOn = sharedPreferencesHelper.getBoolean("darkmode", false)

        if (isDarkModeOn) {
            setTheme(R.style.AppThemeDark)
        } else {
            setTheme(R.style.AppTheme)
        }

        binding = ActivityForgotPasswordBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        supportActionBar?.hide()

        binding.sendButton.setOnClickListener {
            forgotPassword()
        }
    }

    private fun forgotPassword() {
        hideKeyboard()

        // The empty check runs first, so a blank field gets its own message instead of the
        // invalid-address one.
        if (binding.emailForgot.text.isEmpty()) {
            showErrorMessage("Please fill out the email field.", binding.errorTv3)
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(binding.emailForgot.text.toString()).matches()) {
            showErrorMessage("The email address is invalid.", binding.errorTv3)
            return
        }

        // The dialog is shown before the request and dismissed on every emitted result, including
        // states that fall into the else branch.
        val dialog = SpotsDialog.Builder().setContext(this).build()
        dialog.show()
        val data = viewModel.forgotPassword(binding.emailForgot.text.toString())
        // Observing with the activity as lifecycle owner means results arriving after the activity
        // is destroyed are not delivered.
        data.observe(this) {
            dialog.dismiss()
            when (it) {
                is Success -> Snackbar.make(binding.rootView, it.data?.message ?: "", Snackbar.LENGTH_LONG).show()
                is Failure -> {
                    // Every failure shows this message, whatever the cause, and is also logged to
                    // analytics.
                    showErrorMessage("Oops! There\u2019s no account for that username.", binding.errorTv3);
                    AnalyticsService.getInstance(this).sendLog("Forgot Password")
                }
                else -> {}
            }
        }
    }
}
