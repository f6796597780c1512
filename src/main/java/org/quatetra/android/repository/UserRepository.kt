/*
 * Keeps the signed-in user in the app's Realm database and fetches user data from the API. current
 * reads the first stored UserModel, and both subscription checks build on it. save upserts a user
 * and also tags crash reports and the logger with that user. delete removes the stored rows that
 * match the user's id. The network methods return NetworkResult and give a Failure when no
 * ApiService was passed; the constructor allows that, so the local-only methods work without one.
 */
package org.quatetra.android.repository

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query

import org.quatetra.android.app.App
import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.util.Logger
import org.quatetra.android.util.SubscriptionLevel

class UserRepository(val apiService: ApiService? = null) {

    fun current(): UserModel? {
        // Returns null when no user has been saved.
        return App.instance.realm.query<UserModel>().first().find()
    }

    fun save(user: UserModel) {
        // The crash-report tags are set before the Realm write, so they are in place even if the
        // write throws.
        FirebaseCrashlytics.getInstance().setUserId(user.id.toString())
        FirebaseCrashlytics.getInstance().setCustomKey("subscription", user.subscriptionPlanId.toString())
        App.instance.realm.writeBlocking {
            // With UpdatePolicy.ALL, a stored object with the same primary key is updated instead
            // of the insert failing.
            copyToRealm(user, UpdatePolicy.ALL)
        }
        Logger.identifyUser(user)
    }

    fun delete(user: UserModel) {
        App.instance.realm.writeBlocking {
            // The id is written into the query text. Every matching object is deleted, and if none
            // match, nothing changes.
            val results = query<UserModel>("id == ${user.id}").find()
            results.forEach { this.delete(it) }
        }
    }

    suspend fun createTemporaryUser(): NetworkResult<UserModel> {
        return try {
            val response = apiService?.temporaryUser()
            if (response != null) {
                if (response.isSuccessful) {
                    // The questionnaire header is recorded before the body is checked, so it is
                    // kept even when the body is empty.
                    App.instance.updateAvailableQuestionnaire(response.headers()["x-next-questionnaire-name"])
                    if (response.body() == null) {
                        Failure(NetworkException("No temporary user created!"))
                    } else {
                        // The token comes from the response envelope and is copied onto the user,
                        // so the returned user carries it. It is not saved here.
                        val user = response.body()!!.user
                        user.token = response.body()!!.token
                        Success(user)
                    }
                } else {
                    Failure(NetworkException(response.errorBody()?.errorMessage() ?: ""))
                }
            } else {
                // Reached when the repository was built without an ApiService.
                Failure(NetworkException("No API Service provided!"))
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun sync(): NetworkResult<UserModel?> {
        return try {
            val response = apiService?.sync()
            if (response != null) {
                if (response.isSuccessful) {
                    // Unlike createTemporaryUser, this call also uses the notifying variant when
                    // it updates the questionnaire.
                    App.instance.updateAvailableQuestionnaireAndNotify(response.headers()["x-next-questionnaire-name"])
                    // The body may be null, which fits the nullable UserModel result.
                    Success(response.body())
                } else {
                    Failure(NetworkException(response.errorBody()?.errorMessage() ?: ""))
                }
            } else {
                Failure(NetworkException("No API Service provided!"))
            }

        } catch (e: Throwable) {
            Failure(e)
        }
    }

    fun hasSubscriptionLevel(): Boolean {
        // Any plan id above zero counts. With no stored user, the result is false.
        return current()?.let { user -> user.subscriptionPlanId > 0 } ?: false
    }

    fun allowDownload(): Boolean {
        // For example, an accessLevel equal to MEMBER's id passes, while a lower level or no
        // stored user fails.
        return current()?.let { user -> user.accessLevel >= SubscriptionLevel.MEMBER.id } ?: false
    }
}
