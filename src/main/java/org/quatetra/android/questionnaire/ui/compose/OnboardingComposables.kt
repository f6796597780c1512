/*
 * Builds the Compose screens and controls for the onboarding questionnaire: a welcome page whose
 * logo, title, text and backdrop depend on the configured event, a rotating slide show, a timed
 * personalization screen, answer and like/dislike buttons, a shared scaffold and stacked
 * suggestion cards. The slide and personalization screens run their own timers in a LaunchedEffect
 * that writes remembered state, and AnimatedContent blocks read that state to animate each change.
 * Answer selection arrives as a caller-owned MutableState that OptionButton only reads, and clicks
 * are reported back through callbacks. The view model is called only when the personalization
 * countdown finishes.
 */
package org.quatetra.android.questionnaire.ui.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlin.math.min
import kotlin.time.Duration.Companion.seconds
import org.quatetra.android.R
import org.quatetra.android.questionnaire.AnswerFactory
import org.quatetra.android.questionnaire.network.Slides
import org.quatetra.android.ui.theme.*
import org.quatetra.android.util.ConfigHelper
import org.quatetra.android.util.ContentType
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * Holds the event-dependent pieces of the welcome page. The drawable and string fields hold
 * resource ids, and height is the top padding that pushes the logo below the backdrop.
 */
private class EventAwareContent(
    val logo: Int = R.drawable.logo,
    val title: Int = R.string.welcome_title,
    val text: AnnotatedString,
    val background: Int = R.drawable.img_landing_bg,
    val height: Dp
)

/**
 * Chooses an EventAwareContent for the current event and then lays it out. The backdrop image is
 * behind a scrollable block with the logo, title and text, and the two actions are pinned to the
 * bottom.
 */
@Composable
fun WelcomeScreen(startQuestionnaire: () -> Unit, signIn: () -> Unit) {
    /**
     * During TishaBav the text is normal body text followed by a bold run, and the logo, title and
     * backdrop are swapped; any other event uses the defaults with plain text.
     */
    val c = if (ConfigHelper.event == ConfigHelper.Event.TishaBav) {
        val text = buildAnnotatedString {
            append(stringResource(R.string.welcome_text_tb))
            withStyle(Theme.welcomeTextBoldText.toSpanStyle()) {
                append(stringResource(R.string.welcome_text_tb_bold))
            }
        }
        EventAwareContent(
            logo = R.drawable.logo_tisha_bav,
            title = R.string.welcome_title_tb,
            background = R.drawable.img_landing_tb_bg,
            text = text,
            height = 380.dp
        )
    } else {
        val text = buildAnnotatedString {
            append(stringResource(R.string.welcome_text))
        }
        // 428.dp here against 380.dp above, so the logo starts lower when the default backdrop is
        // shown.
        EventAwareContent(text = text, height = 428.dp)
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(welcomeBackground),
        contentAlignment = Alignment.TopCenter
    ) {
        Image(
            painter = painterResource(c.background), contentDescription = null,
            modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.Crop
        )
        // The 130.dp bottom padding keeps scrolled text from running under the bottom-aligned
        // button column drawn later in the same Box.
        Column(
            modifier = Modifier
                .padding(bottom = 130.dp)
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
        ) {
            // The top padding comes from c.height, which places the logo over the lower edge of
            // the backdrop image.
            Image(
                painter = painterResource(c.logo), contentDescription = null,
                modifier = Modifier.padding(
                    start = 24.dp,
                    top = c.height,
                    bottom = 12.dp
                ), contentScale = ContentScale.FillBounds
            )
            Text(
                text = stringResource(c.title),
                modifier = Modifier.padding(start = 24.dp, bottom = 19.dp),
                style = Theme.welcomeTitleText
            )
            Text(
                text = c.text,
                modifier = Modifier.padding(
                    start = 24.dp,
                    end = 40.dp,
                    bottom = 12.dp
                ),
                style = Theme.welcomeTextText
            )
        }
        // Declared after the scrolling column, so it is drawn on top of it at the bottom of the
        // screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BlueActionButton(text = stringResource(R.string.get_started), onClick = startQuestionnaire)
            Text(
                text = stringResource(R.string.already_member),
                modifier = Modifier
                    .padding(top = 5.dp, bottom = 21.dp)
                    .clickable(onClick = signIn),
                style = Theme.welcomeLoginButtonText
            )
        }
    }
}

/**
 * Cycles through slides every three seconds, swapping the illustration with a horizontal
 * transition and the title with a fade. slides must not be empty, because index 0 is read during
 * the first composition.
 */
@Composable
fun SlidesScreen(modifier: Modifier = Modifier, slides: List<Slides>) {
    // Copies only colour, size, weight and style from the theme text style, so the result can be
    // used as a span inside an AnnotatedString.
    val slideSpanStyle = Theme.landingChangingTitleText.run {
        SpanStyle(
            color = color, fontSize = fontSize,
            fontWeight = fontWeight, fontStyle = fontStyle
        )
    }
    // ticks is the index of the slide currently shown. It wraps to 0 after the last slide, so with
    // 3 slides it runs 0, 1, 2, 0.
    var ticks by remember { mutableIntStateOf(0) }
    // This initial title has no italic run. The effect below replaces it on its first pass with
    // the full styling for slide 0.
    var changingTitle by remember {
        with(slides[0]) {
            mutableStateOf(
                buildAnnotatedString {
                    withStyle(slideSpanStyle) {
                        append(title)
                    }
                }
            )
        }
    }
    var changingImageUrl by remember {
        mutableStateOf(slides[0].illustration)
    }
    // Keyed on Unit, so the loop starts once per composition entry and is cancelled when the
    // screen leaves composition, not when slides changes.
    LaunchedEffect(Unit) {
        while (true) {
            with(slides[ticks]) {
                changingImageUrl = illustration
                changingTitle = buildAnnotatedString {
                    withStyle(slideSpanStyle) {
                        append(title)
                    }
                    // Only the first occurrence of the italic substring is styled. For example, a
                    // title of "Learn every day" with the substring "every" gets italic over 6
                    // until 11, and a substring that is not found leaves the title unchanged.
                    titleItalicStandalone?.let {
                        val subStringStartIndex = title.indexOf(it)
                        if (subStringStartIndex > -1) addStyle(
                            SpanStyle(fontStyle = slideSpanStyle.merge(SpanStyle(fontStyle = FontStyle.Italic)).fontStyle),
                            start = subStringStartIndex,
                            end = subStringStartIndex + it.length
                        )
                    }
                }
            }
            // Each slide stays for three seconds before ticks advances. The bound check resets
            // ticks to 0 before it can index past the list.
            delay(3.seconds)
            ticks++
            if (ticks >= slides.size) {
                ticks = 0
            }
        }
    } // end launched effect
    Column(
        modifier = modifier
            .background(Color.White)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keyed on the URL, so two consecutive slides with the same illustration produce no image
        // transition.
        AnimatedContent(
            targetState = changingImageUrl,
            transitionSpec = SlidesTransitionHorizontal,
            label = changingTitle.text,
            content = OnboardingAnimatedContents.welcomeImage
        )
        Image(
            painter = painterResource(R.drawable.logo_light), contentDescription = null,
            modifier = Modifier.padding(top = 24.dp), contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(top = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AnimatedContent(
                targetState = changingTitle,
                transitionSpec = SlidesTransitionFade,
                label = changingTitle.text,
                content = OnboardingAnimatedContents.welcomeTitle
            )
        }
    }
}

/**
 * Shows a fake progress count from 0 to 100 percent over about ten seconds. Three status lines
 * appear at 25, 50 and 75 percent, and then the view model is told to finish the questionnaire.
 */
@Composable
fun Personalization(questionnaireViewModel: QuestionnaireViewModel) {
    var percentage by remember { mutableIntStateOf(0) }
    var firstText by remember { mutableStateOf("") }
    var secondText by remember { mutableStateOf("") }
    var thirdText by remember { mutableStateOf("") }
    var ticks by remember { mutableIntStateOf(0) }
    // Animates toward each new percentage in 350 ms. Because the target changes every 100 ms, the
    // ring keeps retargeting and moves smoothly instead of stepping.
    val progressAnimation by animateFloatAsState(
        targetValue = percentage / 100f,
        animationSpec = tween(durationMillis = 350, easing = FastOutSlowInEasing),
        label = percentage.toString()
    )
    LaunchedEffect(Unit) {
        // Each pass waits 100 ms, so ticks 0..99 take about ten seconds. percentage only reaches
        // 99 inside the loop, so 100 is set explicitly afterwards.
        while (ticks < 100) {
            percentage = ticks
            // Each text is set only once, on its exact tick. Texts that were already set stay in
            // place, so the lines accumulate.
            when (ticks) {
                25 -> firstText = "Creating your personalized onboarding"
                50 -> secondText = "Finding videos that are just right for you"
                75 -> thirdText = "Selecting podcasts you might like"
            }
            delay(100)
            ticks++
        }
        percentage = 100
        // Holds the full 100% on screen for 1.2 seconds before leaving.
        delay(1200)
        // The questionnaire is hidden and marked complete before the navigation call, in that
        // order.
        with(questionnaireViewModel) {
            hideQuestionnaire()
            completeQuestionnaire()
            navigateTo("Questionnaire")
        } // end with
    } // end launched effect
    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.padding(top = 32.dp, bottom = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                progress = { progressAnimation },
                modifier = Modifier.width(155.dp).height(155.dp),
                color = questionnaireActionButtonBackgroundEnabled,
                strokeWidth = 4.dp
            )
            // Shows the integer percentage, not the animated fraction, so the label can run
            // slightly ahead of the ring.
            AnimatedCounter(count = "$percentage%")
        }
        Text(
            text = stringResource(R.string.just_a_moment),
            modifier = Modifier.padding(start = 22.dp),
            style = Theme.personalizingTitleText
        )
        // Each line starts as an empty string, which ContentRow draws without its check icon until
        // the text arrives.
        AnimatedContent(
            targetState = firstText,
            transitionSpec = PersonalizationTransitionOne,
            label = firstText,
            content = OnboardingAnimatedContents.firstTextRow
        )
        AnimatedContent(
            targetState = secondText,
            transitionSpec = PersonalizationTransitionTwo,
            label = secondText,
            content = OnboardingAnimatedContents.secondTextRow
        )
        AnimatedContent(
            targetState = thirdText,
            transitionSpec = PersonalizationTransitionThree,
            label = thirdText,
            content = OnboardingAnimatedContents.thirdTextRow
        )
        Image(
            painter = painterResource(R.drawable.img_mic_books_n_tea),
            contentDescription = stringResource(R.string.mic_books_n_tea),
            modifier = Modifier.padding(start = 16.dp, top = 48.dp, bottom = 88.dp)
        )
    }
}

/**
 * Passes its own like flag to onClicked, so one handler can serve both the thumbs-up and the
 * thumbs-down instance.
 */
@Composable
fun LikeDislikeButton(modifier: Modifier = Modifier, like: Boolean, onClicked: (Boolean) -> Unit) {
    val src = remember { MutableInteractionSource() }
    // indication is null, so taps give no ripple or other visual press feedback.
    Image(
        painter = painterResource(if (like) R.drawable.ic_thumb_up_bg else R.drawable.ic_thumb_down_bg),
        contentDescription = stringResource(if (like) R.string.yes else R.string.no),
        modifier = modifier
            .background(Color.Transparent)
            .clickable(
                interactionSource = src,
                indication = null
            ) { onClicked(like) }
    )
}

@Composable
fun ContentRow(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty text hides the check icon, but the row and its padding are still laid out.
        if (text.isNotEmpty()) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = stringResource(R.string.check_icon),
                modifier = Modifier.size(16.dp),
                tint = welcomeTextLight
            )
        }
        Text(
            text = text,
            modifier = Modifier.padding(start = 10.dp),
            style = Theme.personalizingContentRowText
        )
    }
}

/**
 * Colours the border, background and text from state when indicatesSelection is true. state.value
 * must hold a Boolean, because it is cast on every read.
 */
@Composable
fun OptionButton(
    modifier: Modifier = Modifier, state: MutableState<Any>,
    text: String, contentType: String?, isPositionFirst: Boolean,
    indicatesSelection: Boolean = true, onClick: () -> Unit
) {
    // c is the selected look: with indicatesSelection false the button always looks unselected,
    // whatever the state holds.
    val c = indicatesSelection && state.value as Boolean
    val shape = RoundedCornerShape(10.dp)
    val borderStroke = BorderStroke(
        width = if (c) 3.dp else 2.dp, color = if (c)
            questionnaireAnswerBorderSelected else questionnaireAnswerBorderUnselected
    )
    val elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
    val colors = ButtonDefaults.buttonColors(
        containerColor = if (c) questionnaireAnswerBackgroundSelected else Color.White
    )
    val contentPadding = PaddingValues(horizontal = 30.dp, vertical = 20.dp)
    Button(
        onClick = onClick, modifier = modifier
            .defaultMinSize(minWidth = Dp.Infinity, minHeight = 70.dp)
            .padding(
                start = 16.dp, bottom = 16.dp, end = 16.dp,
                top = if (isPositionFirst) 26.dp else 0.dp
            ).background(
                color = Color.Transparent,
                shape = RoundedCornerShape(10.dp)
            ), shape = shape, colors = colors,
        elevation = elevation, border = borderStroke,
        contentPadding = contentPadding
    ) {
        val textColor = if (indicatesSelection && state.value as Boolean)
            questionnaireAnswerTextSelected else {
            outlinedTextFieldFocused
        }
        Text(
            text = text, modifier = Modifier.fillMaxWidth(),
            color = textColor, style = Theme.questionnaireAnswerText
        )
        // The checkbox appears only for multiple-choice content. It always shows state.value, even
        // when indicatesSelection is false, and its change callback does nothing, so clicks are
        // handled only by the button's onClick.
        if (contentType == AnswerFactory.MultipleChoice.type) Checkbox(
            checked = state.value as Boolean,
            onCheckedChange = {}, modifier = Modifier.size(24.dp),
            colors = CheckboxColors(
                questionnaireAnswerTextSelected, questionnaireAnswerBorderUnselected,
                Color.Transparent, Color.Transparent,
                Color.Transparent, Color.Transparent, Color.Transparent,
                questionnaireAnswerTextSelected, questionnaireAnswerBorderUnselected,
                questionnaireAnswerBorderUnselected, questionnaireAnswerBorderUnselected,
                questionnaireAnswerBorderUnselected
            )
        )
    } // end button
}

/**
 * Wraps a questionnaire page in a Scaffold. The top bar holds a back button with progress above
 * caller header content, and the bottom bar holds the action bar. The default back handler pops
 * the view model's back stack and returns true.
 */
@Composable
fun QuestionnaireScaffold(
    modifier: Modifier = Modifier, questionnaireViewModel: QuestionnaireViewModel, backEnabled: Boolean = true,
    backBgColor: Color = Color.Transparent,
    onBackPressed: () -> Boolean = {
        questionnaireViewModel.popBackStack()
        true
    }, progress: Float = 0f, headerContent: @Composable () -> Unit,
    bodyContent: @Composable (Modifier) -> Unit, actionBar: @Composable () -> Unit
) {
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White), topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.Start
            ) {
                // backEnabled, the colour and progress are passed through unchanged, and
                // onBackPressed decides what a back press does.
                BackButton(
                    onBackPressed = onBackPressed, enabled = backEnabled,
                    backgroundColor = backBgColor, progress = progress
                )
                headerContent()
            }
        }, bottomBar = {
            Column(
                modifier = Modifier.background(Color.White),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                actionBar()
            }
        }, content = {
            bodyContent(
                Modifier
                    .background(Color.White)
                    .fillMaxSize()
                    .padding(it)
            )
        }
    )
}

/**
 * Draws one card of a visual stack. Only positions 0 to 3 are shown, and a null or false visible
 * hides the card. Deeper cards are inset more on the sides and pushed less from the top.
 */
@Composable
fun StackableCard(
    visible: MutableState<Boolean>? = mutableStateOf(true), imageUrl: String,
    title: String, description: String, contentType: ContentType,
    stackSize: Int, positionInStack: Int, cardBgColor: Color,
    numParts: String? = null, time: String? = null
) {
    // positionInStack 4 or more returns without drawing, matching the cap of 4 applied to the
    // stack size below.
    if (visible?.value == true && positionInStack < 4) {
        val cStackSize = min(stackSize, 4)
        // With stackSize 6 (capped to 4), position 0 gets 32 dp of top padding and 28 dp of side
        // padding, while position 3 gets 8 dp of top padding and 52 dp of side padding.
        val topPad = (cStackSize - positionInStack) * 8
        val sidePad = 28 + positionInStack * 8
        Column(
            modifier = Modifier
                .padding(top = topPad.dp)
                .padding(horizontal = sidePad.dp)
                .fillMaxWidth()
                .height(420.dp)
                .background(cardBgColor, RoundedCornerShape(4.dp))
        ) {
            AsyncImage(
                model = imageUrl, contentDescription = stringResource(R.string.suggestion_image),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(4.dp)),
                placeholder = painterResource(R.drawable.img_placeholder_hor)
            )
            Text(
                text = title, modifier = Modifier.padding(horizontal = 28.dp),
                style = Theme.questionnaireCardTitleText
            )
            // Fixed at 108 dp and scrollable, so long descriptions keep the card at its 420 dp
            // height.
            Text(
                text = description,
                modifier = Modifier
                    .padding(start = 28.dp, end = 28.dp, top = 8.dp, bottom = 12.dp)
                    .height(108.dp)
                    .verticalScroll(rememberScrollState()),
                style = Theme.questionnaireCardTextText
            )
            Row(
                modifier = Modifier.padding(horizontal = 23.dp, vertical = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(contentType.icon),
                    contentDescription = stringResource(contentType.textResource),
                    tint = Theme.questionnaireCardTypeText.color
                )
                Text(
                    text = stringResource(contentType.textResource),
                    modifier = Modifier.padding(start = 9.dp),
                    style = Theme.questionnaireCardTypeText
                )
                // Shown only when numParts is given. The wording always says part 1.
                numParts?.let {
                    Text(
                        text = "  \u2022 Part 1 of $numParts",
                        style = Theme.questionnaireCardTypeText
                    )
                }
                // Shown only when time is given, after a bullet separator.
                time?.let {
                    Text(
                        text = "  \u2022  $time",
                        style = Theme.questionnaireCardTypeText
                    )
                }
            }
        }
    } // end if
}
