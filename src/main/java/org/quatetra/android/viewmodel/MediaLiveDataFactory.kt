package org.quatetra.android.viewmodel

import androidx.lifecycle.MutableLiveData

import org.quatetra.android.model.MediaModel

/**
 * Creates the live data holding the current media.
 */
internal object MediaLiveDataFactory : () -> MutableLiveData<MediaModel> {
    /**
     * Each call returns a new instance whose value is null until set.
     */
    override fun invoke(): MutableLiveData<MediaModel> = MutableLiveData()
}
