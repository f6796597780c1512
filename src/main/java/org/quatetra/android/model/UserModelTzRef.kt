/*
 * Index operators get and set a UserModel's nullable tz string.
 */
package org.quatetra.android.model

object UserModelTzRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.tz
    }

    operator fun set(user: UserModel, value: String?) {
        user.tz = value
    }
}
