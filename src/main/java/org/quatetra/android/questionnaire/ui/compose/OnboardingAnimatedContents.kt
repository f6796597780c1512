/*
 * Provides the onboarding screen's image, title and text rows as content lambdas whose type
 * matches the content parameter of Compose's AnimatedContent. Each lambda can be passed directly
 * as that content and draws the target state it receives: an image URL, styled title text or a
 * plain string. The lambdas hold no state and need no particular call order.
 */
package org.quatetra.android.questionnaire.ui.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme

/**
 * Being an object, each lambda is created once, so callers get the same instance on every
 * recomposition.
 */
object OnboardingAnimatedContents {
    /**
     * Coil loads the URL, and the 398dp box keeps the layout height the same whatever image
     * arrives. The description is one string resource for every URL.
     */
    internal val welcomeImage: @Composable (AnimatedContentScope.(imageUrl: String) -> Unit) =
        { imageUrl: String ->
            AsyncImage(
                model = imageUrl,
                contentDescription = stringResource(id = R.string.welcoming_image),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(398.dp),
                contentScale = ContentScale.FillWidth,
            )
        }
    /**
     * An AnnotatedString keeps span styling inside the title, centred between 24dp side margins.
     */
    internal val welcomeTitle: @Composable (AnimatedContentScope.(text: AnnotatedString) -> Unit) =
        { text: AnnotatedString ->
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 24.dp),
                style = Theme.landingChangingTitleText,
                textAlign = TextAlign.Center,
            )
        }
    /**
     * firstTextRow, secondTextRow and thirdTextRow share a body but are separate values, so
     * editing one leaves the others unchanged.
     */
    internal val firstTextRow: @Composable (AnimatedContentScope.(text: String) -> Unit) =
        { text: String ->
            ContentRow(text = text)
        }
    internal val secondTextRow: @Composable (AnimatedContentScope.(text: String) -> Unit) =
        { text: String ->
            ContentRow(text = text)
        }
    internal val thirdTextRow: @Composable (AnimatedContentScope.(text: String) -> Unit) =
        { text: String ->
            ContentRow(text = text)
        }
}
