/*
 * Runs the onboarding flow as a Compose navigation graph with welcome, questionnaire,
 * personalization, sign-in and forgot-password screens, plus a "Home" route that hands off to
 * MainActivity. On creation the questionnaire view model is reset and then given lambdas that
 * drive the nav controller, so composables switch screens through it. Sign-in and password reset
 * check their input locally first. They then observe the result streams returned by the sign-in
 * view model and answer with toasts, analytics logs and navigation.
 */
package org.quatetra.android.questionnaire.ui.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dmax.dialog.SpotsDialog
import org.quatetra.android.R
import org.quatetra.android.extensions.hideKeyboard
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.questionnaire.ui.compose.Personalization
import org.quatetra.android.questionnaire.ui.compose.Questionnaire
import org.quatetra.android.questionnaire.ui.compose.WelcomeScreen
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.ui.compose.ForgotPassword
import org.quatetra.android.ui.compose.SignIn
import org.quatetra.android.ui.view.MainActivity
import org.quatetra.android.ui.view.base.BaseActivity
import org.quatetra.android.util.Logger
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel
import org.quatetra.android.viewmodel.SignInUpViewModel
import org.quatetra.android.viewmodel.UserViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestionnaireActivity : BaseActivity() {
    private val billingViewModel: BillingViewModel by viewModel()
    private val questionnaireViewModel: QuestionnaireViewModel by viewModel()
    /**
     * Assigned only inside setContent, so signIn's navigate call depends on the content having
     * been composed first.
     */
    private lateinit var navController: NavHostController
    private val signInUpViewModel: SignInUpViewModel by viewModel()
    private val userViewModel: UserViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resets the shared questionnaire view model before the navigation lambdas are installed
        // and any screen reads it.
        questionnaireViewModel.clear()

        setContent {
            navController = rememberNavController()
            // The lambda is reassigned on each run of this content block, so the view model always
            // calls the current controller.
            questionnaireViewModel.navigateTo = {
                navController.navigate(it)
            }
            questionnaireViewModel.popBackStack = {
                navController.popBackStack()
            }
            // Users who have finished at least one questionnaire skip Welcome and open straight on
            // the questionnaire.
            val startDestination = if (userViewModel.finishedAtLeastOne()) {
                "Questionnaire"
            } else {
                "Welcome"
            }

            NavHost(navController = navController, startDestination = startDestination) {

                // This route draws no UI: reaching it launches MainActivity and finishes this
                // activity.
                composable(
                    route = "Home"
                ) { goToHome() }
                composable(
                    route = "ForgotPassword"
                ) { ForgotPassword(questionnaireViewModel, ::forgotPassword) }
                composable(
                    route = "Personalization"
                ) { Personalization(questionnaireViewModel) }
                composable(
                    route = "Questionnaire"
                ) { Questionnaire(billingViewModel, questionnaireViewModel) }
                composable(
                    route = "LogIn"
                ) { SignIn(questionnaireViewModel, ::signIn) }
                composable(
                    route = "Welcome"
                ) {
                    WelcomeScreen(
                        { navController.navigate("Questionnaire") },
                        { navController.navigate("LogIn") })
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Billing setup runs on every resume, not only the first.
        billingViewModel.setup()

        // The event is tracked on every resume, whichever route is on screen.
        Logger.trackEvent("Welcome Screen View")
    }

    private fun signIn(email: String, password: String) {
        hideKeyboard()

        // Checks run in order (empty email, empty password, then length), and the first failure
        // shows its toast and stops; for example, a five-character password passes the second
        // check and fails the third. Email format is not checked here, unlike in forgotPassword.
        if (email.isEmpty()) {
            showToast(R.string.fill_email)
            return
        }

        if (password.isEmpty()) {
            showToast(R.string.fill_password)
            return
        }

        if (password.length < 6) {
            showToast(R.string.fill_password_length)
            return
        }

        // The observer runs for each emitted result; any result that is neither Success nor
        // Failure is ignored.
        signInUpViewModel.signIn(email, password).observe(this) {
            when (it) {
                is Success -> {
                    val user = it.data

                    // A null user in a Success result leaves the screen unchanged.
                    user?.let {
                        signInUpViewModel.save(user)

                        // A free user who has used the trial goes home, a free user who has not
                        // reloads the onboarding questionnaire and opens it, and every other user
                        // goes home.
                        if (user.isFreeUser() && user.usedFreeTrial) {
                            goToHome()
                        } else if (user.isFreeUser()) {
                            questionnaireViewModel.clear()
                            questionnaireViewModel.fetchOnboardingQuestionnaire()
                            navController.navigate("Questionnaire")
                        } else {
                            goToHome()
                        }
                    }
                }

                is Failure -> {
                    // The raw error message goes to analytics before the toast is chosen.
                    it.error.message?.let { message ->
                        AnalyticsService.getInstance(this).sendLog(message)
                    }

                    // This meant that we did not get any sort of answer from the Server
                    if (it.error.message == null || it.error.message!!.isEmpty())
                        showToast(org.quatetra.android.R.string.login_connection_issues)
                    else
                        showToast(it.error.message!!)
                }
                else -> {}
            }
        }
    }

    private fun forgotPassword(email: String) {
        hideKeyboard()

        if (email.isEmpty()) {
            showToast("Please fill out the email field.")
            return
        }

        // Unlike signIn, this also rejects addresses that fail the platform email pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showToast("The email address is invalid.")
            return
        }

        // The dialog stays up until the first result arrives, and the ON_DESTROY observer
        // dismisses it if the activity is destroyed first.
        val loadingDialog: AlertDialog = SpotsDialog.Builder().setContext(this).build()
        loadingDialog.show()
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) loadingDialog.dismiss()
        })

        signInUpViewModel.forgotPassword(email).observe(this) {
            // Dismissed before branching, so both outcomes clear the loading state.
            loadingDialog.dismiss()

            if (it is Success) {
                val message = it.data?.message ?: ""

                showToast(message)

                AnalyticsService.getInstance(this).sendLog("Forgot Password Success")

                // Leaves the forgot-password screen through the back dispatcher after a successful
                // request.
                onBackPressedDispatcher.onBackPressed()
            } else if (it is Failure) {
                // Falls back to a fixed message when the error carries none.
                showToast(it.error.message ?: "We couldn't find that username")

                AnalyticsService.getInstance(this).sendLog("Forgot Password Error")
            }
        }
    }

    /**
     * Resolves the string resource and delegates to the String overload, so both overloads show a
     * long toast.
     */
    private fun showToast(messageResource: Int) {
        showToast(getString(messageResource))
    }

    private fun showToast(message: String) {
        Toast.makeText(
            this,
            message,
            Toast.LENGTH_LONG
        ).show()
    }

    private fun goToHome() {
        val resultIntent = Intent(this, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP together with finish() keeps this onboarding activity from
        // staying behind MainActivity on the back stack.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(resultIntent)
        finish()
    }

}
