/*
 * Pairs a user model with its token in one response object.
 */
package org.quatetra.android.networkmodel

import org.quatetra.android.model.UserModel

class TempUserResponse(var user: UserModel, var token: String)
