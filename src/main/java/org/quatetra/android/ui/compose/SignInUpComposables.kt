/*
 * Builds the sign-in and forgot-password screens with Jetpack Compose, each placed in a
 * QuestionnaireScaffold that takes header, body and action-bar slots. Each screen keeps its field
 * text in local remembered state, outlines a field in error from simple format checks, and hands
 * the trimmed input to a lambda supplied by the caller, which decides what to do with it. Both
 * screens send an analytics log when they appear and handle back the same way: if a questionnaire
 * is initialized, hide it and refresh its availability by name, then go to "Welcome". Moving
 * between screens goes through questionnaireViewModel.navigateTo with route strings.
 */
package org.quatetra.android.ui.compose

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import org.quatetra.android.R
import org.quatetra.android.app.App
import org.quatetra.android.questionnaire.ui.compose.BlueActionButton
import org.quatetra.android.questionnaire.ui.compose.QuestionnaireScaffold
import org.quatetra.android.service.AnalyticsService
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.outlinedTextFieldFocused
import org.quatetra.android.ui.theme.outlinedTextFieldText
import org.quatetra.android.ui.theme.outlinedTextFieldUnfocused
import org.quatetra.android.ui.theme.questionnaireActionButtonBackgroundDisabled
import org.quatetra.android.ui.theme.questionnaireActionButtonBackgroundEnabled
import org.quatetra.android.ui.theme.welcomeLoginButtonTextLight
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * Sign-in screen with an email field, a password field with a show/hide toggle, a log-in button
 * and a forgot-password link. Both the keyboard Send action and the button call signInAction with
 * trimmed values. The field checks only change how the fields look and never block the call. The
 * button's container colour depends on the email field alone. So signInAction can receive an empty
 * or malformed email, or a short password, and must handle those itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignIn(questionnaireViewModel: QuestionnaireViewModel, signInAction: (user: String, pwd: String) -> Unit) {
    // The context is read here during composition because LaunchedEffect's coroutine body is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    // This call runs once when SignIn enters the composition, not on each recomposition.
    LaunchedEffect(Unit) {
        // With the constant key Unit, the effect never restarts on recomposition. Leaving the
        // screen and coming back creates a new composition and logs "login" again.
        AnalyticsService.getInstance(context).sendLog("login")
    }

    // Field states
    var email by remember { mutableStateOf("") }
    // remember keeps these values across recompositions only. They start empty again whenever
    // SignIn re-enters the composition.
    var pwd by remember { mutableStateOf("") }
    // showPwd drives both the password field's visual transformation and which trailing icon is
    // drawn, so one toggle keeps the two in step.
    var showPwd by remember { mutableStateOf(false) }

    // The back handler always returns true to the scaffold after navigating, whether or not a
    // questionnaire was initialized.
    QuestionnaireScaffold(
        questionnaireViewModel = questionnaireViewModel,
        onBackPressed = {
            if (questionnaireViewModel.isQuestionnaireInitialized()) {
                // isQuestionnaireInitialized guards both this call and the read of
                // questionnaire.name on the next line, so back works even when no questionnaire
                // has been set up.
                questionnaireViewModel.hideQuestionnaire()
                // Hiding comes first, then availability is refreshed by the questionnaire's name,
                // then the navigation to "Welcome" below runs in every case.
                App.instance.updateAvailableQuestionnaire(questionnaireViewModel.questionnaire.name)
            }
            questionnaireViewModel.navigateTo("Welcome")
            true
        },
        headerContent = SignInUpTexts.logInTitle,
        bodyContent = { modifier ->
            Column(
                modifier = modifier.background(Color.White).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Email field
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 10.dp)
                        .fillMaxWidth()
                        .height(56.dp),
                    label = SignInUpTexts.logInEmailLabel,
                    isError = email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = outlinedTextFieldText,
                        unfocusedTextColor = outlinedTextFieldText,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        cursorColor = outlinedTextFieldText,
                        focusedBorderColor = outlinedTextFieldFocused,
                        unfocusedBorderColor = outlinedTextFieldUnfocused,
                        focusedLabelColor = outlinedTextFieldUnfocused,
                    )
                )

                // Password field
                OutlinedTextField(
                    value = pwd,
                    onValueChange = { pwd = it },
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(56.dp),
                    label = SignInUpTexts.logInPasswordLabel,
                    isError = pwd.isNotEmpty() && pwd.length < 6,
                    visualTransformation = if (showPwd) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { showPwd = !showPwd }) {
                            // The icon shows the action a tap will take, not the current state.
                            // While the password is visible (showPwd true) it draws
                            // ic_visibility_off and describes itself with R.string.hide. While
                            // masked it draws ic_visibility_on with R.string.show.
                            Icon(painter = painterResource(
                                if (showPwd) R.drawable.ic_visibility_off
                                else R.drawable.ic_visibility_on),
                                contentDescription = stringResource(if (showPwd) R.string.hide
                                    else R.string.show
                                ),
                                modifier = Modifier
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Send
                    ),
                    keyboardActions = KeyboardActions(
                        onSend = { signInAction(email.trim(), pwd.trim()) }
                    ),
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = outlinedTextFieldText,
                        unfocusedTextColor = outlinedTextFieldText,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        cursorColor = outlinedTextFieldText,
                        focusedBorderColor = outlinedTextFieldFocused,
                        unfocusedBorderColor = outlinedTextFieldUnfocused,
                        focusedLabelColor = outlinedTextFieldUnfocused,
                    )
                )

            }
        },
        actionBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BlueActionButton(
                    text = stringResource(R.string.log_in),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (email.isNotEmpty()) questionnaireActionButtonBackgroundEnabled
                        else questionnaireActionButtonBackgroundDisabled
                    ),
                    onClick = {
                        signInAction(email.trim(), pwd.trim())
                    })

                // Forgot password link
                Text(
                    text = stringResource(R.string.forgot_password),
                    modifier = Modifier
                        .padding(bottom = 21.dp)
                        .clickable {
                            // Only the route string is passed. ForgotPassword keeps its own email
                            // state, so it opens with an empty field even if an email was typed
                            // here.
                            questionnaireViewModel.navigateTo("ForgotPassword")
                        },
                    color = welcomeLoginButtonTextLight,
                    style = Theme.loginRegularText,
                )
            }
        }
    )
}

/**
 * Forgot-password screen with one email field and a send button. It uses the same layout, colours,
 * email check and back handling as SignIn. The field's IME action is Done and no KeyboardActions
 * is set, so the keyboard never calls forgotPasswordAction. Only the button does.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForgotPassword(questionnaireViewModel: QuestionnaireViewModel, forgotPasswordAction: (email: String) -> Unit) {
    // Captured during composition for the same reason as in SignIn: the LaunchedEffect body below
    // cannot read LocalContext.
    val context = LocalContext.current
    // As in SignIn, this log call runs once when ForgotPassword enters the composition.
    LaunchedEffect(Unit) {
        AnalyticsService.getInstance(context).sendLog("forgotPassword")
    }

    // Field state
    var email by remember { mutableStateOf("") }

    // This back handler matches SignIn's. Back from here returns to "Welcome", not to the sign-in
    // screen, and the handler returns true.
    QuestionnaireScaffold(
        questionnaireViewModel = questionnaireViewModel,
        onBackPressed = {
            if (questionnaireViewModel.isQuestionnaireInitialized()) {
                // The isQuestionnaireInitialized check also protects the questionnaire.name read
                // on the next line.
                questionnaireViewModel.hideQuestionnaire()
                // The availability update uses the name of the questionnaire that was just hidden.
                // This follows the same order as in SignIn.
                App.instance.updateAvailableQuestionnaire(questionnaireViewModel.questionnaire.name)
            }
            questionnaireViewModel.navigateTo("Welcome")
            true
        },
        headerContent = SignInUpTexts.forgotPasswordTitle,
        bodyContent = { modifier ->
            Column(
                modifier = modifier.background(Color.White).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Email field
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 10.dp)
                        .fillMaxWidth()
                        .height(56.dp),
                    label = SignInUpTexts.forgotPasswordEmailLabel,
                    isError = email.isNotEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done
                    ),
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = outlinedTextFieldText,
                        unfocusedTextColor = outlinedTextFieldText,
                        focusedContainerColor = Color.White,
                        unfocusedContainerColor = Color.White,
                        cursorColor = outlinedTextFieldText,
                        focusedBorderColor = outlinedTextFieldFocused,
                        unfocusedBorderColor = outlinedTextFieldUnfocused,
                        focusedLabelColor = outlinedTextFieldUnfocused,
                    )
                )
            }
        },
        actionBar = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The button turns to the enabled colour as soon as email is non-empty, even while
                // the field shows an error. Tapping it always calls forgotPasswordAction with the
                // trimmed text, which may be empty, so that lambda has to deal with blank or
                // invalid input.
                BlueActionButton(
                    text = stringResource(R.string.send_caps),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (email.isNotEmpty()) questionnaireActionButtonBackgroundEnabled
                        else questionnaireActionButtonBackgroundDisabled
                    ),
                    onClick = {
                        forgotPasswordAction(email.trim())
                    })

            }
        }
    )
}
