package org.quatetra.android.questionnaire.answers

import androidx.compose.runtime.Composable

object ComposableSingletonsAddressTypeKt {

  // Empty slot content
  @JvmField
  val lambda_1: @Composable () -> Unit = {}
}
