/*
 * Renders rich text in Compose from either an AnnotatedString or an HTML string, in a full-width
 * block with 16dp horizontal padding. EnrichedTextComposable picks the source and delegates to one
 * of the two renderers. Each renderer has a clickable path, where links respond to taps, and a
 * plain path that only displays text. The HTML path relies on a platform TextView for links, while
 * the annotated path resolves taps itself and reports URLs through a callback.
 */
package org.quatetra.android.ui.compose

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.blueSky

@Composable
fun HtmlTextComposable(
    modifier: Modifier = Modifier,
    html: String,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    clickable: Boolean = true,
    textColor: Color = MaterialTheme.typography.bodyLarge.color,
    linkColor: Color = blueSky

) {
    if (clickable) {
        val finalModifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 0.dp)

        // A platform TextView renders the HTML and handles link taps
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    // Without this movement method, the link spans produced by HtmlCompat.fromHtml
                    // would be drawn but would not respond to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    // The factory runs only when the view is created, so the colours and maxLines
                    // are fixed at that point. Only the HTML text is reapplied by update on later
                    // recompositions.
                    setTextColor(textColor.toArgb())
                    setLinkTextColor(linkColor.toArgb())
                    this.maxLines = maxLines
                }
            },
            modifier = finalModifier,
            update = { textView ->
                textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        )
    } else {
        // Calling toString on the parsed HTML drops every span, so links and inline styling are
        // lost and the whole text takes the Theme.enrichedText style.
        Text(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            overflow = overflow,
            text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).toString(),
            maxLines = maxLines,
            style = Theme.enrichedText,
        )
    }
}

@Composable
fun SpannableTextComposable(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    clickable: Boolean = true,
    openContent: (String) -> Unit
) {
    if (clickable) {
        val finalModifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)

        // A tap checks for "url" annotations covering the tapped character offset. For example,
        // with a "url" annotation over offsets 4 to 10, a tap at offset 6 passes that annotation's
        // item to openContent. Taps on unannotated text do nothing.
        ClickableText(
            text = text,
            modifier = finalModifier,
            style = Theme.enrichedText,
            overflow = overflow,
            maxLines = maxLines,
            onClick = { offset ->
                text.getStringAnnotations("url", offset, offset)
                    .firstOrNull()
                    ?.let {
                        openContent(it.item)
                    }
            }
        )
    } else {
        Text(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            overflow = overflow,
            text = text,
            maxLines = maxLines,
            style = Theme.enrichedText,
        )
    }

}

/**
 * A null value and an empty value are treated the same way for both sources.
 */
@Composable
fun EnrichedTextComposable(
    modifier: Modifier = Modifier,
    annotatedText: AnnotatedString?,
    htmlText: String?,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    clickable: Boolean = true,
    openContent: (String) -> Unit = {}
) {
    // Annotated text takes precedence over HTML; nothing is shown when both are empty
    if (annotatedText != null && annotatedText.isNotEmpty()) {
        SpannableTextComposable(
            modifier = modifier,
            text = annotatedText,
            maxLines = maxLines,
            overflow = overflow,
            clickable = clickable,
            openContent = openContent
        )
    } else if (htmlText != null && htmlText.isNotEmpty()) {
        // openContent is not forwarded here, so links inside HTML are handled by the TextView
        // itself and not by the caller's callback.
        HtmlTextComposable(
            modifier = modifier,
            html = htmlText,
            maxLines = maxLines,
            overflow = overflow,
            clickable = clickable
        )
    }
}
