/*
 * Shows a completion screen for a questionnaire with no header, a title and an image in the body,
 * and a bar of answer controls below. Body reads the current question from QuestionnaireViewModel
 * and draws its title, then loads its image asynchronously. ActionBar builds one control per
 * available answer through AnswerFactory. Each control is bound to the state held in stateMap
 * under its answer id. A click marks that answer and passes the whole map to firstAction.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.quatetra.android.questionnaire.AnswerFactory
import org.quatetra.android.questionnaire.network.Answer
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class ProfileCompleteType : BaseQuestionType() {

    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {
        // Without a header.
    }

    @Composable
    override fun Body(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The same question object supplies both the title text and the image, so the two
            // always come from one read.
            val currentQuestion =
                questionnaireViewModel.currentQueueableAsQuestion()

            Text(
                text = currentQuestion.content.title,
                modifier = Modifier
                    .padding(top = 120.dp),
                style = Theme.subscribeThankYouText
            )

            // The image comes through Coil with a crossfade, and the title also serves as its
            // content description.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(
                        currentQuestion.content.image
                    )
                    .crossfade(true)
                    .build(),
                contentDescription = currentQuestion.content.title,
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        top = 72.dp,
                        end = 12.dp
                    )
                    .fillMaxWidth()
            )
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
        // Answers are drawn in list order, and only the one at index 0 is flagged as the first
        // position.
        questionnaireViewModel.availableAnswersForCurrentQuestion.forEachIndexed { index: Int, answer: Answer ->
            val answerState: MutableState<Any> = stateMap[answer.id]!!
            // If AnswerFactory has no handler for the answer type, the safe calls skip it and
            // nothing is drawn. A missing content or title shows "Next".
            AnswerFactory.byType(answer.type)?.instance()?.compose(
                modifier = Modifier.padding(36.dp),
                questionnaireViewModel = questionnaireViewModel,
                text = answer.content?.title ?: "Next",
                subText = answer.content?.underInput,
                state = answerState,
                isPositionFirst = index == 0,
                contentType = answer.content?.type,
                onClick = {
                    answerState.value = true
                    firstAction(stateMap)
                }
            )
        }
    }
}
