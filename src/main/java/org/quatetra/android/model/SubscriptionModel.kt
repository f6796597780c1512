package org.quatetra.android.model

/**

 Represents a subscription model which contains a UserModel object.

@property user The UserModel object.
 */
data class SubscriptionModel(
    val user: UserModel
)
