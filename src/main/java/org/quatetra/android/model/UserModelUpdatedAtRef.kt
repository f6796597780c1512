/*
 * Index operators read and write a UserModel's updatedAt string, which cannot be null.
 */
package org.quatetra.android.model

object UserModelUpdatedAtRef {
    operator fun get(userModel: UserModel): String {
        return userModel.updatedAt
    }

    operator fun set(user: UserModel, value: String) {
        user.updatedAt = value
    }
}
