/*
 * Wraps the HomeAll collection, reached from ContentHomeResponse.data as allHomes.
 */
package org.quatetra.android.networkmodel

class HomeData(
    var allHomes: HomeAll
)
