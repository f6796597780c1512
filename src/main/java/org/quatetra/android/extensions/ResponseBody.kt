package org.quatetra.android.extensions

import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * The server's error message from an error body of the form {"message": "..."}; null when the
 * body holds no such message.
 */
fun ResponseBody.errorMessage(): String? =
    runCatching { JSONObject(string()).getString("message") }.getOrNull()
