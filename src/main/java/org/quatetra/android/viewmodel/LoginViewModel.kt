/*
 * Handles sign-in by email and password or by a Facebook token, sending each request to
 * LoginRepository on the IO dispatcher. Each request returns one NetworkResult through a fresh
 * LiveData.
 */
package org.quatetra.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import kotlinx.coroutines.Dispatchers

import org.quatetra.android.model.UserModel
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.repository.LoginRepository
import org.quatetra.android.repository.UserRepository
import org.quatetra.android.util.Logger

class LoginViewModel(val repository: LoginRepository, private val db: UserRepository) : ViewModel() {

    fun login(email: String, password: String): LiveData<NetworkResult<UserModel>> = liveData(Dispatchers.IO) {
        val result = repository.login(email, password)
        emit(result)
    }

    fun facebook(token: String): LiveData<NetworkResult<UserModel>> = liveData(Dispatchers.IO) {
        val result = repository.facebook(token)
        emit(result)
    }

    /**
     * Stores the user through UserRepository before identifying it to Logger, so the identity is
     * set only if db.save returns without throwing.
     */
    fun save(user: UserModel) {
        db.save(user)
        Logger.identifyUser(user)
    }

}
