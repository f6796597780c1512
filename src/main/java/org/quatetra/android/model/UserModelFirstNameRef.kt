/*
 * Index operators get and set a UserModel's nullable firstName, and null is stored as given.
 */
package org.quatetra.android.model

object UserModelFirstNameRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.firstName
    }

    operator fun set(user: UserModel, value: String?) {
        user.firstName = value
    }
}
