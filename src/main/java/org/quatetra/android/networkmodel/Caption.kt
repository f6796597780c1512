package org.quatetra.android.networkmodel

/**
 * The "eng" default matches the eng.json path that captions() requests.
 */
class Caption(
    // Defaulting language to be English
    // which could be seen from the API call to WISTIA.
    var language: String = "eng",
    var text: String?
)
