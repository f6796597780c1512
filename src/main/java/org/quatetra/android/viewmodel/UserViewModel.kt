/*
 * Keeps the current user in step with the server and answers account questions from it. sync runs
 * either createTemporaryUser or sync in viewModelScope. On Success it makes the result current,
 * keeps the old token if the new one is empty, replaces the stored user, updates the expiry-alert
 * flag and the token preference, then calls postSyncAction. signOut clears the stored user, the
 * token preference and the whole Realm.
 */
package org.quatetra.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.quatetra.android.app.App
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkUtils
import org.quatetra.android.network.Success
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SharedPreferencesHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserViewModel(private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val userRepository: UserRepository): ViewModel() {

    /**
     * Read once at construction; sync assigns every successful result here, even one that then
     * leads to signOut.
     */
    var current: UserModel? = userRepository.current()

    /**
     * postSyncAction runs only after a kept Success or an offline Failure; a sign-out skips it.
     */
    fun sync(isTemp: Boolean = false, showAlertDialog: () -> Unit, postSyncAction: () -> Unit) {
        Logger.log("UserViewModel:sync")

        val logFailureMsg = if (isTemp) { "createTemp" } else {"sync"}

        viewModelScope.launch {
            val result = if (isTemp) {
                userRepository.createTemporaryUser()
            } else {
                userRepository.sync()
            }
            when (result) {
                is Success -> {
                    Logger.log("UserViewModel:${logFailureMsg}:Success")
                    current = result.data
                    current?.let { user ->
                        if (!isTemp && (user.id == 0)) {
                            signOut()
                        } else {
                            val oldUser = userRepository.current()

                            /*
                             * Keep the previously stored token when the server returns an empty one
                             */
                            if ((user.token != oldUser?.token) && user.token?.isEmpty() == true) {
                                user.token = oldUser?.token ?: user.token
                            }

                            /*
                             * The previously stored user is replaced by the synced one
                             */
                            oldUser?.let { userRepository.delete(it) }

                            // Defaults to true so the first sync that finds an expired
                            // subscription alerts.
                            val showExpiration = sharedPreferencesHelper.getBoolean("showExpiration", true)
                            // Launch an alert dialog in case the user's subscription has expired
                            user.subscriptionExpiresAt?.let {
                                // The pattern has no zone field, so the text is read in the
                                // device's default time zone.
                                val expirationDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH).parse(it)
                                // Expired with the flag set: clear it and alert once. Still valid:
                                // set it again so a later expiry alerts. Expired with the flag
                                // cleared: nothing happens.
                                if (expirationDate?.before(Date()) == true && showExpiration) {
                                    // Avoid showing the alert every time you open the application.
                                    sharedPreferencesHelper.setBoolean("showExpiration", false)
                                    showAlertDialog()
                                    Logger.log("HomeFragment:Sync:ExpiredSubscription(expiration:$it)")
                                } else if (expirationDate?.after(Date()) == true) {
                                    sharedPreferencesHelper.setBoolean("showExpiration", true)
                                }
                            }

                            sharedPreferencesHelper.replaceIfEmpty("token", user.token)
                            userRepository.save(user)
                            postSyncAction()
                        }
                    }
                }

                is Failure -> {
                    Logger.log("UserViewModel:${logFailureMsg}:Failure")
                    /*
                     * When there is no internet connection, carry on with the post-sync action
                     */
                    if (NetworkUtils.isConnected().value == false)
                        postSyncAction()

                }
                else -> {}
            }
        }
    }

    fun signOut() {
        val user = userRepository.current()
        user?.let { userRepository.delete(user) }
        sharedPreferencesHelper.setString("token", null)
        val realm = App.instance.realm
        // writeBlocking runs a Realm write transaction on the calling thread, and deleteAll
        // removes every object, not just the user.
        realm.writeBlocking { deleteAll() }
    }

    fun hasToken(): Boolean {
        val token = sharedPreferencesHelper.getString("token")
        return (token != null && token.isNotEmpty())
    }

    /**
     * With no current user these report free, not temporary and nothing finished.
     */
    fun isFreeUser() = current?.isFreeUser() ?: true

    fun isTempUser() = current?.isTemporary ?: false

    fun finishedAtLeastOne() = current?.finishedAtLeastOne() ?: false

    /**
     * True when a free user has already used their free trial, so the subscription upgrade
     * screen should be shown.
     */
    fun forceSubscriptionUpgradeScreen() =
        current?.isFreeUser() == true && current?.usedFreeTrial == true
}
