/*
 * Builds a vertical slide for String-keyed AnimatedContent. Incoming content drops in from above
 * while outgoing content slides down out of view, and both play at once. Each offset object
 * receives the content's full height.
 */
package org.quatetra.android.questionnaire.ui.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

internal object PersonalizationTransitionThree: (AnimatedContentTransitionScope<String>) -> ContentTransform
{
    @OptIn(ExperimentalAnimationApi::class)
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<String>): ContentTransform
    {
        // For a height of 600, the new content begins at y = -600 and the old content finishes at
        // y = +600.
        return slideInVertically(initialOffsetY = PersonalizationTransitionThreeIn) togetherWith
                    slideOutVertically(targetOffsetY = PersonalizationTransitionThreeOut);
    }
}
