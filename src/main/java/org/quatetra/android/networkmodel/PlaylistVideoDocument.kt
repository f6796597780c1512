/*
 * Document subtype with a nullable length, sequence number and PlaylistVideoData.
 */
package org.quatetra.android.networkmodel

class PlaylistVideoDocument(
    var length_in_seconds: Int?,
    var sequence_number: Int?,
    var data: PlaylistVideoData?
): Document()
