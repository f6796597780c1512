/*
 * Shows the current question's available answers as a stack of cards with two like/dislike buttons
 * beneath them. Each button press asks the questionnaire view model to record an answer and hands
 * back its id. That id's card is then hidden and the button's boolean is written into the shared
 * stateMap. Once every card has been answered, firstAction receives the stateMap. The header is
 * drawn without a divider and no action bar is shown.
 */
package org.quatetra.android.questionnaire.questions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import org.quatetra.android.questionnaire.network.QuestionContent
import org.quatetra.android.questionnaire.ui.compose.LikeDislikeButton
import org.quatetra.android.questionnaire.ui.compose.StackableCard
import org.quatetra.android.util.ContentType
import org.quatetra.android.viewmodel.BillingViewModel
import org.quatetra.android.viewmodel.QuestionnaireViewModel

class LikeDislikeType : BaseQuestionType(answerable = false) {
    @Composable
    override fun Header(content: QuestionContent, showDivider: Boolean) {
        // The caller's showDivider is ignored; the base header always gets false.
        super.Header(content, false)
    }

    @Composable
    override fun BodyEnclosure(modifier: Modifier, bodyContent: @Composable () -> Unit) {
        // The body is laid out from the top-start corner and fills whatever area the passed
        // modifier allows.
        Column(
            modifier = modifier.fillMaxSize(),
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
        firstAction: (stateMap: Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        // Creating a SnapshotStateMap in order to be able to add/remove
        // in an observable way
        val cardVisibilityStateMap =
            remember { mutableStateMapOf<String, MutableState<Boolean>>() }

        // The id returned by the view model is used for two things: removing the card's visibility
        // entry and storing the button's boolean in stateMap. The stateMap write uses a safe call,
        // so it only happens when stateMap already holds an entry for that id. Because the view
        // model removes the answer from its available list, the next recomposition's getOrPut does
        // not put the entry back.
        val clicked = { result: Boolean ->
            val curraentAnswerId =
                questionnaireViewModel.setAnswerAndRemoveFromAvailableList()
            cardVisibilityStateMap.remove(key = curraentAnswerId)
            stateMap[curraentAnswerId]?.value = result
            if (cardVisibilityStateMap.isEmpty()) {
                // This check runs after the removal, so the press that empties the map triggers
                // firstAction. With three cards, that is the third press. An answer with null
                // content still holds an entry, so it must be answered too before the map empties.
                firstAction(stateMap)
            }
        }

        // In a Box, later children draw on top, so the answers are walked in reverse to put the
        // first answer on top of the stack. An entry is added once for every answer still available
        // (a fresh state on each recomposition would recompose without end), so only answered ones
        // leave the map. An entry is added even when
        // content is null, though no card is drawn for it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            // Pushing the availableAnswers of currentQuestion to the map
            questionnaireViewModel.availableAnswersForCurrentQuestion
                .withIndex()
                .reversed()
                .forEach { indexedValue ->
                    cardVisibilityStateMap.getOrPut(indexedValue.value.id) { mutableStateOf(true) }
                    // Cards are drawn only for non-null content, and a missing image URL or
                    // description becomes an empty string. positionInStack is the index in the
                    // original order. With three answers the cards are composed for indices 2, 1,
                    // then 0, which puts index 0 on top. stackSize is the current count of
                    // available answers.
                    indexedValue.value.content?.let { content ->
                        StackableCard(
                            visible = cardVisibilityStateMap[indexedValue.value.id],
                            imageUrl = content.imageUrl ?: "",
                            title = content.title,
                            description = content.description ?: "",
                            contentType = ContentType.byType(content.type),
                            stackSize = questionnaireViewModel.availableAnswersForCurrentQuestion.size,
                            positionInStack = indexedValue.index,
                            cardBgColor = content.cardBgColor,
                            numParts = content.numParts,
                            time = content.time
                        )
                    }
                }

            // screenHeightDp is measured in dp, and it decides the size of the button row below.
            val screenHeight = LocalConfiguration.current.screenHeightDp

            // The row sits at the bottom centre of the scrolling Box. On a screen taller than
            // 800dp it gets 120dp of bottom padding and an 80dp height. A 760dp screen instead
            // gets 20dp of padding and a 56dp height.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = if (screenHeight > 800) 120.dp else 20.dp)
                    .height(if (screenHeight > 800) 80.dp else 56.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Both buttons share the same clicked handler. Only this first button has 32dp of
                // end padding, which separates the pair.
                LikeDislikeButton(
                    modifier = Modifier.padding(end = 32.dp),
                    like = true,
                    onClicked = clicked
                )
                LikeDislikeButton(
                    like = false,
                    onClicked = clicked
                )
            }
        }
    }

    /**
     * Composes nothing, so this type never shows an action bar and never calls secondAction from
     * here.
     */
    @Composable
    override fun ActionBar(
        billingViewModel: BillingViewModel,
        questionnaireViewModel: QuestionnaireViewModel,
        stateMap: SnapshotStateMap<String, MutableState<Any>>,
        firstAction: (stateMap: Map<String, MutableState<Any>>) -> Unit,
        secondAction: () -> Unit
    ) {
        // Not showing an action bar
    }
}
