/*
 * Holds a UserModel together with a read-only token string.
 */
package org.quatetra.android.networkmodel

import org.quatetra.android.model.UserModel

class ContentUser(val user: UserModel,
                   val token: String)
