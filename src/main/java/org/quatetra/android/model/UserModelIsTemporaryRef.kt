/*
 * Index operators get and set a UserModel's non-null isTemporary boolean flag.
 */
package org.quatetra.android.model

object UserModelIsTemporaryRef {
    operator fun get(userModel: UserModel): Boolean {
        return userModel.isTemporary
    }

    operator fun set(userModel: UserModel, value: Boolean) {
        userModel.isTemporary = value
    }
}
