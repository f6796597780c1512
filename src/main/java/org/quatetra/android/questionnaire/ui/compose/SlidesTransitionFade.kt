/*
 * Cross-fades AnnotatedString content inside AnimatedContent. The new text fades in while the old
 * text fades out at the same time, both using the default animation specs.
 */
package org.quatetra.android.questionnaire.ui.compose

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.text.AnnotatedString

internal object SlidesTransitionFade: (AnimatedContentTransitionScope<AnnotatedString>) -> ContentTransform
{
    @OptIn(ExperimentalAnimationApi::class)
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<AnnotatedString>): ContentTransform
    {
        // No offsets are applied, so the content swaps in place.
        return fadeIn() togetherWith fadeOut();
    }
}
