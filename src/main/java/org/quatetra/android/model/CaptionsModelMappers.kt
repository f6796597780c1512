/*
 * Builds a CaptionsModel from a network Caption's text, with no mid-roll links.
 */
package org.quatetra.android.model

import org.quatetra.android.networkmodel.Caption

//
// Helpers
//
fun Caption.toCaptionsModel(): CaptionsModel {
    return CaptionsModel(text, listOf())
}
