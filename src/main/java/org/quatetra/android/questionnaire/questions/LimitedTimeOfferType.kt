/*
 * Shows a limited-time offer as a questionnaire screen by overriding the hooks of
 * BaseQuestionType. The base class draws the header, with its divider always turned off. The body
 * is a single full-width image, which comes from the question that the questionnaire view model
 * currently holds. The action bar is the shared default answer composition, which receives the
 * same stateMap.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.quatetra.android.questionnaire.AnswerFactory
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class LimitedTimeOfferType: BaseQuestionType() {

    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {
        // The showDivider value passed in is ignored, so this screen never draws a divider under
        // its header.
        super.Header(content, showDivider = false)
    }

    @Composable
    override fun BodyEnclosure(modifier: Modifier, bodyContent: @Composable () -> Unit) {
        // Places the body content at the top and start of the area, inside whatever modifier the
        // caller passes.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            bodyContent()
        }
    }

    @Composable
    override fun Body(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit,
    ) {
        // The question is read from the view model's current queue item, not from a parameter.
        val questionContent = questionnaireViewModel.currentQueueableAsQuestion()

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(questionContent.content.image)
                .crossfade(true)
                .build()

            // FillWidth scales the image to the column's full width and keeps its aspect ratio;
            // the image has no content description.
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = Modifier,
                contentScale = ContentScale.FillWidth
            )
        }
    }

    @Composable
    override fun ActionBar(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit,
    ) {
        // The answer controls and their entries in stateMap come entirely from the shared factory.
        AnswerFactory.defaultAnswerComposition(
            questionnaireViewModel = questionnaireViewModel,
            stateMap = stateMap,
        )
    }

}
