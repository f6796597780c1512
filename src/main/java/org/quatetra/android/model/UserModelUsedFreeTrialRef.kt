/*
 * Index operators get and set a UserModel's non-null usedFreeTrial boolean, as in ref[user] =
 * true.
 */
package org.quatetra.android.model

object UserModelUsedFreeTrialRef {
    operator fun get(userModel: UserModel): Boolean {
        return userModel.usedFreeTrial
    }

    operator fun set(userModel: UserModel, value: Boolean) {
        userModel.usedFreeTrial = value
    }
}
