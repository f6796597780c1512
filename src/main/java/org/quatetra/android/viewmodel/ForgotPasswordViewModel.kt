/*
 * Requests a password-reset magic link for an email through LoginRepository and exposes the result
 * as LiveData.
 */
package org.quatetra.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import kotlinx.coroutines.Dispatchers

import org.quatetra.android.model.MagicLinkModel
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.repository.LoginRepository

class ForgotPasswordViewModel(val repository: LoginRepository) : ViewModel() {

    /**
     * Each call builds a new LiveData whose block runs on the IO dispatcher once observed and
     * emits one NetworkResult.
     */
    fun forgotPassword(email: String): LiveData<NetworkResult<MagicLinkModel>> = liveData(Dispatchers.IO) {
        val result = repository.forgotPassword(email)
        emit(result)
    }

}
