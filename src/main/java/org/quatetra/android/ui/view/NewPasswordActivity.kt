/*
 * Lets a user set a new password after opening an emailed link. Tapping send checks the two
 * password fields, then verifies the link's email and token through the view model, saves the
 * verified data and requests the password update. Each result is observed with this activity as
 * lifecycle owner, and the update is only started inside the verification callback. Failures show
 * a message in the shared error view, or a dialog that leads back to the main screen.
 */
package org.quatetra.android.ui.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.quatetra.android.R
import org.quatetra.android.databinding.ActivityNewPasswordBinding
import org.quatetra.android.extensions.showErrorMessage
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.viewmodel.NewPasswordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewPasswordActivity : AppCompatActivity() {
    private val viewModel: NewPasswordViewModel by viewModel()
    /**
     * These fields are never read here; the click handler uses locals taken from the link instead.
     */
    var email: String = ""
    var token: String = ""
    private lateinit var binding: ActivityNewPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewPasswordBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        binding.sendButton.setOnClickListener {
            val password = binding.passwordTv.text.toString()
            val repeatPassword = binding.repeatPasswordTv.text.toString()
            // Checks run in order and stop at the first failure, all writing to one error view, so
            // only one message shows per tap.
            if (password.isEmpty()) {
                showErrorMessage("Password is empty.", binding.errorTv3)
                return@setOnClickListener
            }
            if (repeatPassword.isEmpty()) {
                showErrorMessage("Repeat password is empty.", binding.errorTv3)
                return@setOnClickListener
            }
            if (password != repeatPassword) {
                showErrorMessage("Passwords doesn't match", binding.errorTv3)
                return@setOnClickListener
            }

            // If the activity was started without a data URI, the tap does nothing and shows no
            // message.
            val data = intent?.data
            data?.let { uri ->
                // The link path carries the email and the token in its second and third segments.
                val email = uri.pathSegments[1]
                // A path with fewer than three segments, such as one with only two, throws
                // IndexOutOfBoundsException here.
                val mailingToken = uri.pathSegments[2]

                // Every tap calls verify again and adds another observer, bound to this activity's
                // lifecycle.
                viewModel.verify(email, mailingToken).observe(this) { result ->
                    if (result is Success) {
                        // A Success whose data is null stops here silently, with no message shown.
                        result.data?.let {
                            viewModel.save(it)
                            viewModel.updatePassword(email, password).observe(this) {
                                if (it is Success) {
                                    // A Success carrying null data is reported as an expired link,
                                    // not as an error.
                                    if (it.data != null) {
                                        AlertDialog.Builder(
                                            this,
                                            R.style.CustomDialogAlert
                                        )
                                            .setMessage("Password updated successfully.")
                                            .setPositiveButton("OK") { _, _ ->
                                                goToHome()
                                            }.create()
                                            .show()
                                    } else {
                                        showErrorMessage("Magic link is expired.", binding.errorTv3)
                                    }
                                } else if (it is Failure) {
                                    showErrorMessage(it.error.message.orEmpty(), binding.errorTv3)
                                }
                            }
                        }
                    } else if (result is Failure) {
                        // The dialog reaches goToHome through its dismiss listener, so closing it
                        // in any way leaves this screen.
                        AlertDialog.Builder(this, R.style.CustomDialogAlert)
                            .setMessage("Magic link is expired.")
                            .setOnDismissListener {
                                goToHome()
                            }.create()
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Finishing after the start keeps Back from returning to this form.
     */
    private fun goToHome() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
