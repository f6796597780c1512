/*
 * Shows a question screen with no way back: the base is built with back turned off, the header
 * draws nothing, and the body shows the current question's image, title and subtitle. Body and
 * ActionBar share stateMap, which is keyed by answer id and holds one mutable value per answer.
 * ActionBar draws one control per available answer through AnswerFactory. A click marks that
 * answer's state true and then passes the whole map to firstAction.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.quatetra.android.R
import org.quatetra.android.questionnaire.AnswerFactory
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class ProfileStartType : BaseQuestionType(
    backEnabled = false
) {

    /**
     * The header is left empty, so this screen has no header content or divider, whatever
     * showDivider says.
     */
    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {

    }

    @Composable
    override fun Body(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The question is read from the view model on each recomposition, so the texts and
            // image follow whatever question is current.
            val question = questionnaireViewModel.currentQueueableAsQuestion()

            Column(
                Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val context = LocalContext.current
                // Coil loads the image from the question's image value with a crossfade. Its
                // height is fixed at 378dp inside fixed paddings, so the title stays in the same
                // place while the image loads.
                AsyncImage(
                    model = ImageRequest.Builder(context).data(question.content.image)
                        .crossfade(true).build(),
                    contentDescription = stringResource(R.string.congrats_image),
                    modifier = Modifier
                        .padding(start = 6.dp, top = 52.dp, end = 6.dp, bottom = 72.dp)
                        .fillMaxWidth()
                        .height(378.dp),
                    contentScale = ContentScale.FillWidth,
                )

                Text(
                    modifier = Modifier, text = question.content.title,
                    style = Theme.subscribeCongratsTitleText,

                    )

                // A null subtitle becomes an empty string, so the 20dp top padding and the side
                // padding still apply.
                Text(
                    modifier = Modifier.padding(start = 48.dp, top = 20.dp, end = 48.dp),
                    textAlign = TextAlign.Center, text = question.content.subtitle ?: "",
                    style = Theme.subscribeCongratsTextText,

                    )
            }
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
        // Despite its name, this holds the list of available answers. The code below requires
        // stateMap to already have an entry for every answer id here, or the !! lookup throws.
        val type = questionnaireViewModel.availableAnswersForCurrentQuestion
        type.forEachIndexed { idx, it ->
            val answerType = stateMap[it.id]!!
            // Answer types AnswerFactory doesn't know are skipped and draw nothing. Only the first
            // answer gets the top gap, and a missing title falls back to "Next".
            AnswerFactory.byType(it.type)?.instance()?.compose(
                modifier = Modifier,
                questionnaireViewModel = questionnaireViewModel,
                text = it.content?.title ?: "Next",
                subText = it.content?.underInput,
                state = answerType,
                isPositionFirst = idx == 0,
                contentType = it.content?.type,
                onClick = remember(
                    answerType, firstAction, stateMap
                ) {
                    {
                        // The answer is marked true before firstAction runs, so the callback sees
                        // the chosen answer in the map. remember rebuilds this lambda only when
                        // answerType, firstAction or stateMap change.
                        answerType.value = true
                        firstAction(stateMap)
                    }
                }
            )
        }
    }
}
