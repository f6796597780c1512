package org.quatetra.android.questionnaire.answers

import androidx.compose.runtime.Composable

object ComposableSingletonsPhoneNumberTypeKt {

  // Empty slot content
  @JvmField
  val lambda_1: @Composable () -> Unit = {}
}
