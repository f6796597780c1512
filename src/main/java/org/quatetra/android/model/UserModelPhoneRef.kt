/*
 * Index operators get and set a UserModel's nullable phone string.
 */
package org.quatetra.android.model

object UserModelPhoneRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.phone
    }

    operator fun set(user: UserModel, value: String?) {
        user.phone = value
    }
}
