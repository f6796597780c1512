/*
 * Index operators get and set a UserModel's ageRange string, where null is allowed.
 */
package org.quatetra.android.model

object UserModelAgeRangeRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.ageRange
    }

    operator fun set(user: UserModel, value: String?) {
        user.ageRange = value
    }
}
