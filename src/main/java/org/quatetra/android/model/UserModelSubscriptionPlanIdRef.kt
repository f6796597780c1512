/*
 * Index operators read and write a UserModel's non-null integer subscriptionPlanId, with no range
 * check.
 */
package org.quatetra.android.model

object UserModelSubscriptionPlanIdRef {
    operator fun get(userModel: UserModel): Int {
        return userModel.subscriptionPlanId
    }

    operator fun set(user: UserModel, value: Int) {
        user.subscriptionPlanId = value
    }
}
