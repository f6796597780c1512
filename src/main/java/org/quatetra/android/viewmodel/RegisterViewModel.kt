/*
 * Handles sign-up in the same way as the login flow: register and facebook each call
 * RegisterRepository on the IO dispatcher. Each call emits a single NetworkResult through a new
 * LiveData.
 */
package org.quatetra.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import kotlinx.coroutines.Dispatchers

import org.quatetra.android.model.UserModel
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.repository.RegisterRepository
import org.quatetra.android.repository.UserRepository

class RegisterViewModel(val repository: RegisterRepository, private val db: UserRepository) : ViewModel() {

    fun register(email: String, password: String): LiveData<NetworkResult<UserModel>> = liveData(Dispatchers.IO) {
        val result = repository.register(email, password)
        emit(result)
    }

    fun facebook(token: String): LiveData<NetworkResult<UserModel>> = liveData(Dispatchers.IO) {
        val result = repository.facebook(token);
        emit(result)
    }

    /**
     * Unlike LoginViewModel.save, this only stores the user through UserRepository and does not
     * call Logger.identifyUser.
     */
    fun save(user: UserModel) {
        db.save(user)
    }

}
