/*
 * Supplies reusable Compose slot lambdas: an empty slot, plus OK and Cancel labels that read their
 * text from string resources and show it uppercased.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.quatetra.android.R

object BirthdayTypeTexts {

  // Empty slot content
  @JvmField
  val emptyContent: @Composable () -> Unit = {}

  @JvmField
  val okButtonText: @Composable RowScope.() -> Unit = {
    var unit = stringResource(R.string.ok)
    androidx.compose.material3.Text( text = unit.uppercase())

  }

  @JvmField
  val cancelButtonText: @Composable RowScope.() -> Unit = {
    val unit = stringResource(R.string.cancel)
    androidx.compose.material3.Text( text = unit.uppercase())
  }
}
