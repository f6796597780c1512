/*
 * Delayed task that asks the connected activity to reinitialize its player.
 */
package org.quatetra.android.view

internal class ReinitPlayerRunnable(private val connection: PlayerServiceConnection) : Runnable {
    override fun run() {
        connection.activity.reinitPlayer()
    }
}
