/*
 * Root of the home content response, wrapping the HomeData payload.
 */
package org.quatetra.android.networkmodel

class ContentHomeResponse(
    var data: HomeData
)
