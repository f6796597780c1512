/*
 * Opens the FAQ address in an app that can handle a VIEW intent for it.
 */
package org.quatetra.android.ui.screen

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class OpenFaqAction(
    private val faqUrl: String,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        Intent(Intent.ACTION_VIEW).also {
            it.data = Uri.parse(faqUrl)
            // Throws ActivityNotFoundException when no app can handle the address.
            context.startActivity(it)
        }
    }
}
