/*
 * Sends log lines and caught errors to both Crashlytics and Timber, and keeps user identity and
 * events in step across Intercom, Mixpanel and Crashlytics. identifyUser registers the user with
 * all three, using the shared Mixpanel instance held by App.instance. trackEvent then records
 * events against that identity, and logout resets Mixpanel and logs out of Intercom.
 */
package org.quatetra.android.util

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.mixpanel.android.mpmetrics.MixpanelAPI
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import java.security.Key
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets
import org.quatetra.android.app.App
import org.quatetra.android.model.UserModel
import timber.log.Timber

object Logger {

    /**
     * Each message becomes a Crashlytics breadcrumb that is attached to later crash reports, and
     * also an info-level Timber line.
     */
    fun log(message: String) {
        val crashlytics = Firebase.crashlytics
        crashlytics.log(message)
        Timber.i(message)
    }

    fun logUserEvent(message: String) {
        log(message)
    }

    /**
     * Recorded as a non-fatal report, so the app keeps running.
     */
    fun error(error: Throwable) {
        Firebase.crashlytics.run {
            recordException(error)
        }
        Timber.e(error)
    }

    fun identifyUser(user : UserModel){
        val id = user.id.toString()

        // HMAC of the user id, sent to Intercom as the user hash
        val key = "INTERCOM_SECRET_KEY_PLACEHOLDER"
        val mac = Mac.getInstance("HmacSHA256")
        val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256")
        mac.init(secretKey as Key)
        val digest = mac.doFinal(id.toByteArray(Charsets.UTF_8))
        // Each of the 32 digest bytes becomes two lowercase hex digits, which gives a 64-character
        // hash.
        val hash_string = digest.joinToString("") { "%02x".format(it) }

        val userAttributes = UserAttributes.Builder()
            .withName(user.fullname())
            .withCustomAttribute("subscription_plan", user.subscriptionPlanId)
            .withCustomAttribute("subscription_period", user.subscriptionPlanPeriod)
            .withCustomAttribute("user_hash",hash_string)
            .build()

        val registration = Registration.create()
            .withUserId(id)
            .withEmail(user.username)
            .withUserAttributes(userAttributes)

        Intercom.client().loginIdentifiedUser(registration, object : IntercomStatusCallback {
            override fun onSuccess() {}
            override fun onFailure(intercomError: IntercomError) {}
        })
        val mixpanel: MixpanelAPI = App.instance.mixPanel

        // Super properties are added to every event Mixpanel tracks after they are registered.
        val superProperties: MutableMap<String, Any> = HashMap<String, Any>()
        superProperties.put("Platform", "Mobile")
        superProperties.put("Platform Variant", "Android")
        mixpanel.registerSuperPropertiesMap(superProperties)
        mixpanel.identify(id,true)

        // Crashlytics is keyed by username, while Intercom and Mixpanel get the id string.
        Firebase.crashlytics.setUserId(user.username)
    }

    fun trackEvent(event: String, properties: Map<String, String> = mapOf<String, String>()){
        val mixpanel: MixpanelAPI = App.instance.mixPanel
        mixpanel.trackMap(event, properties)
    }

    /**
     * Mixpanel reset clears the identified id and the registered super properties.
     */
    fun logout(){
        val mixpanel: MixpanelAPI = App.instance.mixPanel
        mixpanel.reset()

        Intercom.client().logout()
    }
}
