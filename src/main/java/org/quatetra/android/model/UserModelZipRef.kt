/*
 * Index operators get and set a UserModel's nullable zip string.
 */
package org.quatetra.android.model

object UserModelZipRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.zip
    }

    operator fun set(user: UserModel, value: String?) {
        user.zip = value
    }
}
