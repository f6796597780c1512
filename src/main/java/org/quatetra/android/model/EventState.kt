/*
 * Maps integer ids to event states; unknown or null ids yield NotStarted.
 */
package org.quatetra.android.model

enum class EventState(val id: Int) {
    NotStarted(0),
    Running(1),
    Over(2);

    companion object {
        fun valueOf(id: Int?): EventState {
            return values().find { it.id == id } ?: NotStarted
        }
    }
}
