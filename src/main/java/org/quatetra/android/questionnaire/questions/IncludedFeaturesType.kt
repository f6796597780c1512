/*
 * A question type that shows a static list of features rather than an input form. No header is
 * drawn, and the enclosure passes its content through unchanged, so Body builds the whole screen.
 * That screen is a header image, a title, a subtitle and one FeatureRow per feature, all fading in
 * once the questionnaire view model reports it has loaded. The action bar is taken from
 * AnswerFactory's default composition, using the same state map that the questionnaire passes to
 * Body.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import org.quatetra.android.R
import org.quatetra.android.questionnaire.AnswerFactory
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.questionnaire.ui.compose.FeatureRow
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel
import org.quatetra.android.ui.theme.Theme

class IncludedFeaturesType : BaseQuestionType() {


    /**
     * The body is empty, so nothing is emitted above this question and any divider request has no
     * visible effect.
     */
    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {

    }


    /**
     * The content is invoked directly with no surrounding layout, so Body's own Column supplies
     * the background, sizing and scrolling.
     */
    @Composable
    override fun BodyEnclosure(
        modifier: Modifier,
        bodyContent: @Composable () -> Unit
    ) {
        bodyContent()
    }


    @Composable
    override fun Body(billingViewModel: BillingViewModel,
                      questionnaireViewModel: QuestionnaireViewModel,
                      stateMap: SnapshotStateMap<String, MutableState<Any>>,
                      firstAction: (Map<String, MutableState<Any>>) -> Unit,
                      secondAction: () -> Unit) {
        // The current queue item is read as a question on each composition, and its content
        // supplies the title, subtitle and feature list below.
        val question = questionnaireViewModel.currentQueueableAsQuestion()
        // The whole screen follows the loaded flag, fading in and fading out over 500 milliseconds
        // each.
        AnimatedVisibility(
            visible = questionnaireViewModel.loaded.value,
            enter = fadeIn(animationSpec = tween(500)),
            exit = fadeOut(animationSpec = tween(500))
        ) {
            // Vertical scrolling inside a full-size column lets a long feature list extend past
            // the screen height.
            Column(
                modifier = Modifier
                    .background(color = Color.White)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {

                // Header image
                Image(
                    painter = painterResource(R.drawable.subscribe_header),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth     // keep width filled, height scales proportionally
                )

                // Title
                Text(
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 6.dp),
                    text = question.content.title,
                    style = Theme.subscribeTitleText
                )

                // Subtitle
                Text(
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 26.dp),
                    text = question.content.subtitle!!,
                    style = Theme.subscribeSubtitleText
                )


                // The last-row flag is true only when the index equals lastIndex. For example,
                // with three features, only index 2 passes true.
                question.content.features.forEachIndexed { index, feature ->
                    FeatureRow(
                        feature.title,
                        feature.subtitle,
                        feature.icon,
                        index == question.content.features.lastIndex
                    )
                }
            }
        }

    }


    @Composable
    override fun ActionBar(billingViewModel: BillingViewModel,
                           questionnaireViewModel: QuestionnaireViewModel,
                           stateMap: SnapshotStateMap<String, MutableState<Any>>,
                           firstAction: (Map<String, MutableState<Any>>) -> Unit,
                           secondAction: () -> Unit) {
        // The shared stateMap is handed to the default answer composition, which builds the bar
        // shown for this question.
        AnswerFactory.defaultAnswerComposition(questionnaireViewModel, stateMap)
    }



}
