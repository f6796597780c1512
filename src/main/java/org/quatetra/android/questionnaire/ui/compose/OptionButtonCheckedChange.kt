/*
 * Serves as a checked-change callback that ignores every Boolean it receives.
 */
package org.quatetra.android.questionnaire.ui.compose

internal object OptionButtonCheckedChange: (Boolean) -> Unit
{
    override fun invoke(checked: Boolean)
    {
        // do nothing
    }
}
