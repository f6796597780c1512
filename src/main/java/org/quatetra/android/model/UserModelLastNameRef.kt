/*
 * Index operators get and set a UserModel's nullable lastName, and null is stored as given.
 */
package org.quatetra.android.model

object UserModelLastNameRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.lastName
    }

    operator fun set(user: UserModel, value: String?) {
        user.lastName = value
    }
}
