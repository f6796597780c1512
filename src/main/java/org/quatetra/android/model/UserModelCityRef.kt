/*
 * Index operators get and set a UserModel's nullable city string.
 */
package org.quatetra.android.model

object UserModelCityRef {
    operator fun get(userModel: UserModel): String? {
        return userModel.city
    }

    operator fun set(user: UserModel, value: String?) {
        user.city = value
    }
}
