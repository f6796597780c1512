/*
 * Builds a horizontal slide for String-keyed AnimatedContent. New content enters from the right
 * while old content exits to the left at the same time, so the steps move forward.
 */
package org.quatetra.android.questionnaire.ui.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

internal object SlidesTransitionHorizontal: (AnimatedContentTransitionScope<String>) -> ContentTransform
{
    @OptIn(ExperimentalAnimationApi::class)
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<String>): ContentTransform
    {
        // With a width of 1080, the incoming content starts at x = +1080 and the outgoing content
        // ends at x = -1080.
        return slideInHorizontally(initialOffsetX = SlidesTransitionHorizontalIn) togetherWith
                    slideOutHorizontally(targetOffsetX = SlidesTransitionHorizontalOut);
    }
}
