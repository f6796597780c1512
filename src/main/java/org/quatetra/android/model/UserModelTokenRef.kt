/*
 * Index operators read and write a UserModel's non-null token string.
 */
package org.quatetra.android.model

object UserModelTokenRef {
    operator fun get(userModel: UserModel): String {
        return userModel.token
    }

    operator fun set(user: UserModel, value: String) {
        user.token = value
    }
}
