package org.quatetra.android.viewmodel

import androidx.lifecycle.MutableLiveData

import org.quatetra.android.model.MediaCollectionModel

/**
 * Creates the live data holding the current media collection.
 */
internal object MediaCollectionLiveDataFactory : () -> MutableLiveData<MediaCollectionModel> {
    /**
     * Each call returns a new instance, holding no value until one is set or posted.
     */
    override fun invoke(): MutableLiveData<MediaCollectionModel> = MutableLiveData()
}
