// Stand-in for ExoPlayer 2.14's IMA extension (com.google.android.exoplayer2.ext.ima, not served here): only the
// members the app calls (service/PlayerService): ImaAdsLoader.Builder(context).build(). The Google IMA SDK can't be
// had here, so the loader reports that there are no ads (AdPlaybackState.NONE) and the content plays on its own.
package com.google.android.exoplayer2.ext.ima

import android.content.Context
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException

class ImaAdsLoader private constructor() : AdsLoader {
    class Builder(context: Context) {
        fun build() = ImaAdsLoader()
    }

    override fun setPlayer(player: Player?) {}
    override fun release() {}
    override fun setSupportedContentTypes(vararg contentTypes: Int) {}
    override fun start(adsMediaSource: AdsMediaSource, adTagDataSpec: DataSpec, adsId: Any, adViewProvider: AdViewProvider,
                       eventListener: AdsLoader.EventListener) = eventListener.onAdPlaybackState(AdPlaybackState.NONE)
    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {}
    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}
    override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {}
}
