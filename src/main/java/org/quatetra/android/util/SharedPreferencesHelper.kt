/*
 * Wraps one private SharedPreferences file named by FILE, offering typed getters and setters plus
 * key constants for stored settings. Every call reopens the file through the Context. Setters use
 * apply(), so the in-memory value changes at once while the disk write happens in the background.
 */
package org.quatetra.android.util

import android.content.Context

class SharedPreferencesHelper(private val context: Context){

    @Suppress("PackageName")
    companion object {
        /**
         * Keys shared by callers. Reading a key through a getter of a different type than the one
         * it was written with throws ClassCastException.
         */
        const val PLAYBACK_SPEED = "PLAYBACK_SPEED"
        const val SUBTITLES_DISABLED = "SUBTITLES_DISABLED"
        const val AUDIO_ONLY = "AUDIO_ONLY"
        const val FIRST_QUESTIONNAIRE_ANSWERED = "FIRST_QUESTIONNAIRE_ANSWERED"
        const val ONBOARDING_COMPLETE = "ONBOARDING_COMPLETE"
        private const val FILE = "PREF"
    }

    fun firstQuestionnaireAnswered() = getBoolean(FIRST_QUESTIONNAIRE_ANSWERED)

    fun onboardingComplete() = getBoolean(ONBOARDING_COMPLETE)

    fun getString(key: String, defaultValue: String? = null): String? {
        val settings = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        return settings.getString(key, defaultValue)
    }

    /**
     * Passing null, the default, makes putString act as remove(key), so the key then reads back as
     * absent.
     */
    fun setString(key: String, value: String? = null) {
        val settings = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        settings.edit().putString(key, value).apply()
    }

    // Only writes when nothing is stored under the key yet
    fun replaceIfEmpty(key: String, value: String? = null) {
        val previouslyStored = getString(key)
        if (previouslyStored == null){
            setString(key, value)
        }
    }

    fun setInt(key: String, value: Int) {
        val settings = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        settings.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int = -1): Int {
        val settings = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        return settings.getInt(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        val settings = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        return settings.getBoolean(key, defaultValue)
    }

    fun setBoolean(key: String, value: Boolean = false) {
        val settings = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        settings.edit().putBoolean(key, value).apply()
    }

    /**
     * Missing keys default to 1.0f here, to -1 in getInt and to false in getBoolean.
     */
    fun getFloat(key: String, defaultValue: Float = 1.0f): Float {
        val settings = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        return settings.getFloat(key, defaultValue)
    }

    fun setFloat(key: String, value: Float) {
        val settings = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        settings.edit().putFloat(key, value).apply()
    }
}
