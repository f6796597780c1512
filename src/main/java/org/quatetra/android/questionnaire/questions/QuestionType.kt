/*
 * Describes a question kind as a queueable item that draws itself in three Compose parts: a header
 * from the question content, an interactive body, and an enclosure that wraps the body.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.questionnaire.network.QueueableType
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

interface QuestionType : QueueableType {
    @Composable
    fun Header(content: QuestionContent, showDivider: Boolean)

    /**
     * Body gets the shared answer-state map and two callbacks. firstAction receives that map.
     */
    @Composable
    fun Body(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    )

    /**
     * Wraps the body content in the given modifier and layout.
     */
    @Composable
    fun BodyEnclosure(modifier: Modifier, content: @Composable () -> Unit)
}
