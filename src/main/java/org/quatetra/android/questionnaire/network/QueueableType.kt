package org.quatetra.android.questionnaire.network

import androidx.compose.runtime.Composable
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * Renderer contract: a composable that draws a given Queueable using the billing and questionnaire
 * view models passed to it.
 */
interface QueueableType {
    @Composable
    fun compose(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        queueable: Queueable,
    )
}
