/*
 * Connects sign-in screens to SignInUpRepository and UserRepository. signIn and forgotPassword
 * each return a LiveData that runs one repository call on Dispatchers.IO once it is observed and
 * emits that single NetworkResult, while save passes a user directly to the user store.
 */
package org.quatetra.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import org.quatetra.android.model.MagicLinkModel
import org.quatetra.android.model.UserModel
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.repository.SignInUpRepository
import org.quatetra.android.repository.UserRepository

class SignInUpViewModel(private val repository: SignInUpRepository,
    private val db: UserRepository) : ViewModel() {

    fun signIn(email: String, password: String): LiveData<NetworkResult<UserModel>> = liveData(Dispatchers.IO) {
        emit(repository.signIn(email, password))
    }

    fun save(user: UserModel) {
        db.save(user)
    }

    fun forgotPassword(email: String): LiveData<NetworkResult<MagicLinkModel>> = liveData(Dispatchers.IO) {
        emit(repository.forgotPassword(email))
    }
}
