/*
 * Index operators get and set a UserModel's nullable subscriptionPlanPeriod string, written
 * exactly as passed.
 */
package org.quatetra.android.model

object UserModelSubscriptionPlanPeriodRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.subscriptionPlanPeriod
    }

    operator fun set(user: UserModel, value: String?) {
        user.subscriptionPlanPeriod = value
    }
}
