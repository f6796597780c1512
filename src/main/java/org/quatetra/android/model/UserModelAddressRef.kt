/*
 * Index operators get and set a UserModel's nullable address string.
 */
package org.quatetra.android.model

object UserModelAddressRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.address
    }

    operator fun set(user: UserModel, value: String?) {
        user.address = value
    }
}
