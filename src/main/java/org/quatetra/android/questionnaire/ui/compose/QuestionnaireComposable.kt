/*
 * Shows the questionnaire step that the view model currently holds, wrapped in a loading state,
 * and starts the onboarding fetch. The current Queueable comes from LiveData observed as Compose
 * state, so each new value recomposes this function. The item's type then picks which composable
 * draws it, receiving both view models.
 */
package org.quatetra.android.questionnaire.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState

import org.quatetra.android.app.App
import org.quatetra.android.questionnaire.network.Queueable
import org.quatetra.android.questionnaire.network.QueueableType
import org.quatetra.android.ui.compose.LoadingComposable
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

@Composable
fun Questionnaire(billingViewModel: BillingViewModel, questionnaireViewModel: QuestionnaireViewModel)
{
    LoadingComposable(
            loaded = questionnaireViewModel.loaded.value)
    {
        val queueableState: State<Queueable?> = questionnaireViewModel.currentQueueable.observeAsState()
        val currentItem = queueableState.value
        // Nothing is drawn while there is no current item, or while its type resolves to null.
        if(currentItem != null) {

            val queueableType: QueueableType? = currentItem.type()

            if (queueableType != null) {
                queueableType.compose(
                        billingViewModel = billingViewModel,
                        questionnaireViewModel = questionnaireViewModel,
                        queueable = currentItem
                )
            }

        }
    }

    val questionnaireNull = App.instance.availableQuestionnaire.value.isNullOrEmpty()
    // Keying on the emptiness flag restarts the effect only when that flag flips, so the fetch
    // does not repeat on every recomposition. It runs only while a questionnaire is present.
    LaunchedEffect(questionnaireNull) {
        if (!questionnaireNull)
        {
            questionnaireViewModel.fetchOnboardingQuestionnaire()
        }
    }
}
