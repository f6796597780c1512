/*
 * Link whose only content is a HomeMeta with an id and uid.
 */
package org.quatetra.android.networkmodel

class HomeLink(
    var _meta: HomeMeta
)
