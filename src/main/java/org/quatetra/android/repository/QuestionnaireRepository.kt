/*
 * Fetches, answers and completes server questionnaires through ApiService. getQuestionnaire and
 * completeQuestionnaire both pass the x-next-questionnaire-name response header to App.instance,
 * so the app's record of the next questionnaire is updated after each successful fetch or
 * completion, with null when the header is absent. Those two return NetworkResult values, while
 * checkEmailIsUsed and sendAnswer catch nothing and let exceptions from ApiService reach the
 * caller.
 */
package org.quatetra.android.repository

import org.quatetra.android.app.App
import org.quatetra.android.extensions.errorMessage
import org.quatetra.android.network.ApiService
import org.quatetra.android.network.Failure
import org.quatetra.android.network.NetworkException
import org.quatetra.android.network.NetworkResult
import org.quatetra.android.network.Success
import org.quatetra.android.questionnaire.network.AnswerRequest
import org.quatetra.android.questionnaire.network.AnswerRequestItem
import org.quatetra.android.questionnaire.network.EmailValidationRequest
import org.quatetra.android.questionnaire.network.Questionnaire
import org.quatetra.android.questionnaire.network.QuestionnaireEnd

import retrofit2.Response

class QuestionnaireRepository(private val apiService: ApiService) {
    
    suspend fun getQuestionnaire(name: String): NetworkResult<Questionnaire> {
        return try {
            val response = apiService.getQuestionnaire(name)
            if (response.isSuccessful) {
                App.instance.updateAvailableQuestionnaire(response.headers().get("x-next-questionnaire-name"))
                Success(response.body())
            } else {
                val error = response.errorBody()?.errorMessage() ?: ""
                Failure(NetworkException(error))
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    suspend fun checkEmailIsUsed(email: String): Boolean {
        val request = EmailValidationRequest(email)
        val response = apiService.checkEmailIsUsed(request)

        // isSuccessful accepts any 2xx code, but only a 200 is read: a 204, for example, falls
        // through and returns true. With a 200, a missing body or an exists that is false or null
        // gives false.
        if (response.isSuccessful && response.code() == 200) {
            return response.body()?.exists == true
        }

        // An unconfirmed check is treated as "already used"
        return true
    }

    suspend fun sendAnswer(answersToSend: Map<String, Any?>) {
        // Each map entry becomes one AnswerRequestItem of key and value, in the map's iteration
        // order; the response is not inspected.
        apiService.sendQuestionnaireAnswer(AnswerRequest(answersToSend.map { AnswerRequestItem(it.key, it.value) }))
    }

    /**
     * Success wraps the whole Response, not its body.
     */
    suspend fun completeQuestionnaire(name: String): NetworkResult<Response<Any>> {
        return try {
            val response = apiService.completeQuestionnaire(QuestionnaireEnd(name))
            if (response.isSuccessful) {
                App.instance.updateAvailableQuestionnaire(response.headers().get("x-next-questionnaire-name"))
                Success(response)
            } else {
                val error = response.errorBody()?.errorMessage() ?: ""
                Failure(NetworkException(error))
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
