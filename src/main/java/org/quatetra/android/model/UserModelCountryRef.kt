/*
 * Index operators get and set a UserModel's nullable country string.
 */
package org.quatetra.android.model

object UserModelCountryRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.country
    }

    operator fun set(user: UserModel, value: String?) {
        user.country = value
    }
}
