/*
 * Index operators read and write a UserModel's non-null username string.
 */
package org.quatetra.android.model

object UserModelUsernameRef {
    operator fun get(userModel: UserModel): String {
        return userModel.username
    }

    operator fun set(user: UserModel, value: String) {
        user.username = value
    }
}
