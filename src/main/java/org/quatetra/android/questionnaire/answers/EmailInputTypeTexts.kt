/*
 * Supplies one Compose slot lambda that shows the email string resource in textBlack, styled with
 * Theme.loginThinText, on a white background with 4 dp rounded corners.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.textBlack

object EmailInputTypeTexts {

  /**
   * The background comes before the padding in the modifier chain, so the white rounded shape also
   * fills the 4 dp horizontal inset on each side of the text.
   */
  @JvmField
  val emailLabel: @Composable () -> Unit = {

    Text(
      text = stringResource(R.string.email),
      color = textBlack ,
      modifier = Modifier
        .background(Color.White, shape = RoundedCornerShape(4.dp))
        .padding(horizontal = 4.dp),
      style = Theme.loginThinText
    )

  }
}
