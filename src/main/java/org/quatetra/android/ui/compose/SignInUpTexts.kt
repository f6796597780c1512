package org.quatetra.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.ui.theme.textBlack
import org.quatetra.android.ui.theme.Theme

/**
 * Shared composable lambdas for the sign-in, sign-up and password reset screens.
 */
object SignInUpTexts {

    // Title of the log-in form.
    internal val logInTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.log_in),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, bottom = 10.dp),
            style = Theme.loginLargeText
        )
    }

    // Label of the e-mail field on the log-in form.
    internal val logInEmailLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.email),
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 4.dp),
            color = textBlack,
            style = Theme.loginThinText
        )
    }

    // Label of the password field on the log-in form.
    internal val logInPasswordLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.password),
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 4.dp),
            color = textBlack,
            style = Theme.loginThinText
        )
    }

    // Title of the forgot-password form.
    internal val forgotPasswordTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.forgot_password_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, bottom = 10.dp),
            style = Theme.loginLargeText
        )
    }

    // Label of the e-mail field on the forgot-password form.
    internal val forgotPasswordEmailLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.email),
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 4.dp),
            color = textBlack,
            style = Theme.loginThinText
        )
    }
}
