/*
 * Holds a single shared config that starts with default timer and search values. It also reads the
 * current holiday event from Firebase Remote Config.
 */
package org.quatetra.android.util

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.quatetra.android.model.ConfigModel
import org.quatetra.android.model.Search
import org.quatetra.android.model.Timers

class ConfigHelper private constructor() {
    var config = ConfigModel(Timers(60, 75.0), Search(emptyList()))

    enum class Event(val id: Int) {
        NoEvent(0),
        TishaBav(1);

        companion object {
            /**
             * An id that matches no constant falls back to NoEvent, so 2 gives NoEvent.
             */
            fun eventFromId(id: Int) = values().firstOrNull { it.id == id } ?: NoEvent
        }
    }

    companion object {
        val instance = ConfigHelper()
        /**
         * This is read again on every access and not cached. The Long from Remote Config is
         * narrowed with toInt before lookup.
         */
        val event: Event
            get() = Firebase.remoteConfig.getLong("android_holiday_event_prod").toInt()
                .let(Event.Companion::eventFromId)
    }
}
