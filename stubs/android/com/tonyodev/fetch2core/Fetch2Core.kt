// Stand-in for Fetch2's core package (com.tonyodev.fetch2core, not served here): only the types the app names
// (downloads/DownloadService): the Func callback and DownloadBlock, which the app takes as a parameter type only.
package com.tonyodev.fetch2core

fun interface Func<R> {
    fun call(result: R)
}

interface DownloadBlock
