/*
 * Shows a free-trial offer screen where the user picks a yearly or monthly plan and starts the
 * purchase. Body draws the question image, a title, the subtitle, two plan rows, a cancel note and
 * a paragraph with two tappable links. ActionBar holds the button that buys the plan and a link to
 * log in. Both share the `selected` field: Body passes it to the plan rows, and ActionBar reads it
 * as the product id for the purchase. Once the billing view model reports a subscription, Body
 * hides the questionnaire and answers the current question with the answer that matches the chosen
 * plan.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import org.quatetra.android.R
import org.quatetra.android.extensions.findActivity
import org.quatetra.android.questionnaire.QuestionFactory
import org.quatetra.android.questionnaire.network.Question
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.questionnaire.ui.compose.BackButton
import org.quatetra.android.questionnaire.ui.compose.BlueActionButton
import org.quatetra.android.questionnaire.ui.compose.SubscriptionOption
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * The class passes false for backEnabled, and Body hands that value to BackButton as its enabled
 * flag.
 */
class ChooseFreeTrialType : BaseQuestionType(
    backEnabled = false
) {
    /**
     * Lives on the instance rather than in a remember block, so Body and ActionBar read the same
     * state. The default "premium_yearly" equals the first plan row's valueForSelection and is the
     * product id sent to purchase if the user changes nothing.
     */
    private var selected = mutableStateOf("premium_yearly")

    /**
     * Draws nothing, because the image, title and subtitle are laid out inside Body instead.
     */
    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {}

    @Composable
    override fun Body(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        // Holds a string resource id that the title Text renders. It starts at first_14_days_free,
        // which is the yearly row's valueForHeader and so matches the default selection. Both rows
        // receive it as header alongside their own valueForHeader.
        var mainTitle = remember { mutableIntStateOf(R.string.first_14_days_free) }
        // The current question's content supplies the image URL and the subtitle.
        val question: Question = questionnaireViewModel.currentQueueableAsQuestion()

        // Body
        AnimatedVisibility(
            modifier = Modifier.fillMaxSize(),
            visible = questionnaireViewModel.loaded.value,
            enter = fadeIn(tween(durationMillis = 500)),
            exit = fadeOut(tween(durationMillis = 500))
        ) {
            // Main content
            Column(Modifier.background(color = Color.White).fillMaxSize()) {

                /**
                 * Header
                 */
                // Image
                Box(Modifier.fillMaxWidth(), Alignment.TopCenter) {
                    // The image is 434dp tall. The Box with TopCenter alignment stacks the back
                    // button and both texts over it, and their top padding of 68dp and 112dp
                    // places them within the image area.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(question.content.image)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(434.dp),
                        placeholder = painterResource(id = R.drawable.img_placeholder_vert),
                        contentScale = ContentScale.FillWidth
                    )

                    // Back button
                    BackButton(
                        onBackPressed = { questionnaireViewModel.popBackStack() },
                        enabled = backEnabled,
                        backgroundColor = Color.White
                    )

                    // Title + Subtitle
                    Text(
                        text = stringResource(id = mainTitle.intValue),
                        modifier = Modifier.padding(top = 68.dp),
                        style = Theme.subscribePlansTitleText
                    )
                    // A null subtitle becomes an empty string, so the Text still lays out.
                    Text(
                        text = question.content.subtitle ?: "", modifier = Modifier.padding(
                            top = 112.dp, start = 34.dp, end = 34.dp
                        ), textAlign = TextAlign.Center, style = Theme.subscribePlansTextText
                    )
                }

                // Plans
                SubscriptionOption(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 36.dp, end = 16.dp, bottom = 13.dp)
                        .defaultMinSize(Dp.Infinity, 68.dp),
                    selected = selected,
                    header = mainTitle,
                    valueForHeader = R.string.first_14_days_free,
                    valueForSelection = "premium_yearly",
                    title = stringResource(R.string.annual),
                    subtitle = stringResource(R.string.annual_fee),
                    bestValue = true
                )

                // The monthly row is paired with the 7-day header and the "premium_monthly"
                // product id.
                SubscriptionOption(
                    modifier = Modifier
                        .defaultMinSize(Dp.Infinity, 68.dp)
                        .padding(horizontal = 16.dp),
                    selected = selected,
                    header = mainTitle,
                    valueForHeader = R.string.first_7_days_free,
                    valueForSelection = "premium_monthly",
                    title = stringResource(R.string.monthly),
                    subtitle = stringResource(R.string.monthly_fee),
                    bestValue = false
                )

                // Cancel anytime
                Text(
                    text = stringResource(id = R.string.cancel_anytime),
                    modifier = Modifier.padding(start = 21.dp, top = 13.dp, bottom = 8.dp),
                    style = Theme.subscribeCancelText
                )

                // The four pieces form one sentence, and the second and fourth pieces become the
                // links.
                val teacherText = stringResource(id = R.string.are_you_a_teacher_1)
                val educatorText = stringResource(id = R.string.are_you_a_teacher_2)
                val yesText = stringResource(id = R.string.are_you_a_teacher_3)
                val patronText = stringResource(id = R.string.are_you_a_teacher_4)

                // Each link is wrapped in a string annotation so a tap offset can be mapped back
                // to it. The educator range starts after the first piece and its space. For
                // example, if teacherText has 10 characters, that range covers offsets 11 up to 11
                // plus the length of educatorText.
                val annotatedText = buildAnnotatedString {
                    append(teacherText)
                    append(" ")

                    pushStringAnnotation(
                        tag = "educator", annotation = educatorText
                    )
                    withStyle(
                        style = SpanStyle(textDecoration = TextDecoration.Underline)
                    ) {
                        append(educatorText)
                    }
                    // Closes the educator annotation, so the text that follows does not count as
                    // part of that link. withStyle removes its own underline style, so only the
                    // annotation needs this pop.
                    pop()

                    append(yesText)
                    append(" ")

                    pushStringAnnotation(
                        tag = "patron", annotation = patronText
                    )
                    withStyle(
                        style = SpanStyle(textDecoration = TextDecoration.Underline)
                    ) {
                        append(patronText)
                    }
                    pop()
                }

                // The handler is read here in composition because `.current` can only be read from
                // composable code, not from inside the onClick lambda.
                val uriHandler = LocalUriHandler.current

                // Opens the page for the tapped link
                ClickableText(
                    text = annotatedText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 21.dp, end = 12.dp),
                    onClick = { offset ->
                        val educator = annotatedText.getStringAnnotations(
                            tag = "educator", start = offset, end = offset
                        ).firstOrNull()
                        educator?.let {
                            // A query with both start and end set to the tapped offset returns
                            // only annotations covering that character. This runs only when the
                            // tap falls on the educator text, and taps elsewhere in the sentence
                            // open nothing.
                            uriHandler.openUri("https://www.example-site.example/education")
                        }

                        val patron = annotatedText.getStringAnnotations(
                            tag = "patron", start = offset, end = offset
                        ).firstOrNull()
                        patron?.let {
                            // The same lookup for the patron range. The two ranges do not overlap,
                            // so one tap opens at most one page.
                            uriHandler.openUri("https://www.example-site.example/patrons-circle")
                        }
                    },
                    style = Theme.subscribeTextText
                )

            }

            // Subscribed Dialog Logic
            if (billingViewModel.subscribedDialog.observeAsState().value == true) {
                // Runs only when the observed value is exactly true, so a null or false value
                // skips this block.
                questionnaireViewModel.hideQuestionnaire()

                // Turns the product id into a keyword that is matched against answer types. An id
                // outside these two gives null, and then no answer is submitted.
                val name = when (selected.value) {
                    "premium_yearly" -> "yearly"
                    "premium_monthly" -> "monthly"
                    else -> null
                }

                // Answer with the option matching the purchased plan
                name?.let {
                    // Picks the first available answer whose type contains the keyword, ignoring
                    // case. For example, "premium_monthly" gives "monthly", which matches a type
                    // such as "Monthly". defaultAction builds the answer action with stateMap, and
                    // invoke runs it at once. If no answer matches, nothing happens.
                    questionnaireViewModel.availableAnswersForCurrentQuestion
                        .firstOrNull { answer -> answer.type.contains(it, true) }?.let { answer ->
                            QuestionFactory.defaultAction(
                                questionnaireViewModel,
                                answer,
                                stateMap
                            ).invoke()
                        }
                }
            }
        }
    }

    /**
     * Shows the purchase button and the login link under the body.
     */
    @Composable
    override fun ActionBar(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        // findActivity can return null, and the purchase call needs an activity, which the click
        // handler checks before buying.
        val activity = LocalContext.current.findActivity()

        // Start free trial button
        BlueActionButton(
            modifier = Modifier,
            text = stringResource(R.string.start_free_trial)
        ) {
            // Without an activity the tap does nothing, and no purchase starts.
            if (activity != null) {
                // Sends the current product id, for example "premium_yearly" if the user has not
                // picked the monthly row.
                billingViewModel.purchase(selected.value, activity)
            }
        }

        // Already a member
        Text(
            text = stringResource(id = R.string.already_member), modifier = Modifier
                .padding(bottom = 21.dp)
                .clickable {
                    // Hides the questionnaire first and then moves to the "LogIn" destination.
                    questionnaireViewModel.hideQuestionnaire()
                    questionnaireViewModel.navigateTo("LogIn")
                }, style = Theme.welcomeLoginButtonText
        )
    }
}
