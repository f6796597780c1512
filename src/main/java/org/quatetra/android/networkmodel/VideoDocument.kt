/*
 * A Document whose type defaults to "video", holding data, captions, a nested VideoDocument, and
 * length and sequence numbers read from snake_case keys. It passes its id, uid and type up to
 * Document.
 */
package org.quatetra.android.networkmodel

import com.google.gson.annotations.SerializedName

class VideoDocument(
    override var id: String?,
    override var uid: String?,
    override var type: String? = "video",
    var data: VideoDocumentData?,
    var captions: Caption?,
    var video: VideoDocument?,
    @SerializedName("length_in_seconds")
    var lengthInSeconds: Int? = 0,
    @SerializedName("sequence_number")
    var sequenceNumber: Int? = 0
) : Document(id, uid, type = type)
