/*
 * Shows a questionnaire item as a slide show. It draws no header and wraps the body in no
 * container. The slides come from the view model's current question, and the action bar reuses the
 * shared default answer composition.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import org.quatetra.android.questionnaire.AnswerFactory
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.questionnaire.ui.compose.SlidesScreen
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class SlideShowType : BaseQuestionType(false, false, false) {

    /**
     * Draws nothing, so the header content and divider flag are ignored.
     */
    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {}

    /**
     * Calls the body directly and ignores the modifier, so no padding or frame surrounds the
     * slides.
     */
    @Composable
    override fun BodyEnclosure(modifier: Modifier, bodyContent: @Composable () -> Unit) {
        bodyContent()
    }

    @Composable
    override fun Body(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        // If the current question has no slides list, the body draws nothing.
        questionnaireViewModel.currentQueueableAsQuestion().content.slides?.let {
            SlidesScreen(slides = it)
        }
    }

    @Composable
    override fun ActionBar(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        // Only the view model and stateMap reach the default composition; both action callbacks go
        // unused.
        AnswerFactory.defaultAnswerComposition(questionnaireViewModel, stateMap)
    }
}
