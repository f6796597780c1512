package org.quatetra.android.model

data class VideoTimerModel(var isAllowed: Boolean, var timeLeft: Any?, var popup: Int) {
    // A boolean or missing value counts as no time left
    val timeLeftAsInt: Int?
        get() {
            if (timeLeft == null || timeLeft is Boolean) {
                return 0
            }
            // Any other non-numeric type, such as a String, yields null rather than 0.
            return if (timeLeft is Number) {
                (timeLeft as Number).toInt()
            } else null
        }
}
