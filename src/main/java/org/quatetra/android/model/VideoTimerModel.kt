package org.quatetra.android.model

data class VideoTimerModel(var isAllowed: Boolean, var timeLeft: Any?, var popup: Int) {
    // A boolean or missing value counts as no time left
    val timeLeft_2: Int?
        get() {
            if (timeLeft == null || timeLeft is Boolean) {
                return 0
            }
            // Any other type, such as a Long or Double, yields null rather than 0.
            return if (timeLeft is Int) {
                timeLeft as Int?
            } else null
        }
}
