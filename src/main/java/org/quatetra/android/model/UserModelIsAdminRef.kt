/*
 * Index operators get and set a UserModel's isAdmin flag, which may be null.
 */
package org.quatetra.android.model

object UserModelIsAdminRef {
    operator fun get(userModel: UserModel): Boolean? {
        return userModel.isAdmin
    }

    operator fun set(userModel: UserModel, value: Boolean?) {
        userModel.isAdmin = value
    }
}
