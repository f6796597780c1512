/*
 * Index operators get and set a UserModel's nullable subscriptionExpiresAt string, written exactly
 * as passed.
 */
package org.quatetra.android.model

object UserModelSubscriptionExpiresAtRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.subscriptionExpiresAt
    }

    operator fun set(user: UserModel, value: String?) {
        user.subscriptionExpiresAt = value
    }
}
