/*
 * Index operators get and set a UserModel's nullable gender string.
 */
package org.quatetra.android.model

object UserModelGenderRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.gender
    }

    operator fun set(user: UserModel, value: String?) {
        user.gender = value
    }
}
