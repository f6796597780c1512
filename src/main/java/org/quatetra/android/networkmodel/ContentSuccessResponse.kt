/*
 * Response body that carries only a mutable success flag.
 */
package org.quatetra.android.networkmodel

class ContentSuccessResponse(
    var success: Boolean
)
