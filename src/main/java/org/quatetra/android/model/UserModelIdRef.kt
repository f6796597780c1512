/*
 * Index operators read and write a UserModel's non-null integer id.
 */
package org.quatetra.android.model

object UserModelIdRef {
    operator fun get(userModel: UserModel): Int {
        return userModel.id
    }

    operator fun set(user: UserModel, value: Int) {
        user.id = value
    }
}
