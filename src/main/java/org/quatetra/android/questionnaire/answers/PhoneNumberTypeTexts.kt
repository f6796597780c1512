/*
 * Holds a reusable composable that draws nothing, for empty slots.
 */
package org.quatetra.android.questionnaire.answers

import androidx.compose.runtime.Composable

object PhoneNumberTypeTexts {

  // Empty slot content
  @JvmField
  val emptyContent: @Composable () -> Unit = {}
}
