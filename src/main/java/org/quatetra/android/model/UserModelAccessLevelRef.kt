/*
 * Index operators read and write a UserModel's integer accessLevel, as in ref[user] = level.
 */
package org.quatetra.android.model

object UserModelAccessLevelRef {
    operator fun get(userModel: UserModel): Int {
        return userModel.accessLevel
    }

    operator fun set(user: UserModel, value: Int) {
        user.accessLevel = value
    }
}
