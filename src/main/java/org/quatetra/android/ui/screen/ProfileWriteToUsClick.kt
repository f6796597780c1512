/*
 * Click handler that logs the click and presents the Intercom messenger through its client.
 */
package org.quatetra.android.ui.screen

import io.intercom.android.sdk.Intercom
import org.quatetra.android.util.Logger

internal object ProfileWriteToUsClick : () -> Unit {
    override fun invoke() {
        Logger.log("ProfileScreen:WriteToUs:Click")
        Intercom.client().present()
    }
}
