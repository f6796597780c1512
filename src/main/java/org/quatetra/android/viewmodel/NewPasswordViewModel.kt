/*
 * Handles the new-password flow: it verifies an email and token, updates the password, and saves
 * the returned user locally. Both network calls run on the IO dispatcher, and each returns its own
 * LiveData that emits a single result.
 */
package org.quatetra.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import kotlinx.coroutines.Dispatchers

import org.quatetra.android.model.UserModel
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.repository.NewPasswordRepository
import org.quatetra.android.repository.UserRepository

class NewPasswordViewModel(
    val repository: NewPasswordRepository,
    private val db: UserRepository
) : ViewModel() {

    /**
     * Each call builds a new LiveData. The request runs once that LiveData has an active observer.
     */
    fun verify(email: String, token: String): LiveData<NetworkResult<UserModel>> = liveData(Dispatchers.IO) {
        emit(repository.verify(email, token))
    }

    fun updatePassword(email: String, password: String): LiveData<NetworkResult<UserModel>> = liveData(Dispatchers.IO) {
        emit(repository.updatePassword(email, password))
    }

    /**
     * This runs on the caller's thread, not on the IO dispatcher.
     */
    fun save(user: UserModel) {
        db.save(user)
    }

}
