/*
 * Runs a questionnaire flow one queued item at a time, where each item is either a Question or an
 * ActionType. fetchOnboardingQuestionnaire loads a questionnaire and queues its start question.
 * refreshCurrentQuestion then takes the head of the queue, fills the visible answers for a
 * question or runs an action, and sets loaded back to true. answerQuestion records and sends
 * answers, queues the items those answers lead to, and advances; when nothing is left it calls
 * completeQuestionnaire. navigateTo and questionnaire must be assigned before the paths that read
 * them run.
 */
package org.quatetra.android.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.quatetra.android.app.App
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.questionnaire.network.Answer
import org.quatetra.android.questionnaire.network.Question
import org.quatetra.android.questionnaire.network.Questionnaire
import org.quatetra.android.questionnaire.network.Queueable
import org.quatetra.android.repository.QuestionnaireRepository
import org.quatetra.android.util.ActionType
import org.quatetra.android.util.Logger
import kotlin.collections.ArrayDeque

class QuestionnaireViewModel(
    private val questionnaireRepository: QuestionnaireRepository,
) : ViewModel() {

    /**
     * Must be set before a fetch fails or a completion succeeds, since both paths call it and an
     * unset lateinit throws.
     */
    lateinit var navigateTo: (route: String) -> Unit
    lateinit var popBackStack: () -> Boolean
    lateinit var questionnaire: Questionnaire

    /**
     * Written with postValue in refreshCurrentQuestion, so its value can lag until the main thread
     * applies it.
     */
    val currentQueueable: MutableLiveData<Queueable> by lazy { MutableLiveData<Queueable>() }
    val emailIsValid: MutableLiveData<Boolean?> by lazy { MutableLiveData(null) }
    /**
     * Answers shown for the current question, each with a card colour assigned. It is cleared in
     * answerQuestion, not in refreshCurrentQuestion.
     */
    var availableAnswersForCurrentQuestion: MutableList<Answer> = mutableListOf()
    val loaded: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Pending items; refreshCurrentQuestion removes them from the front.
     */
    private val queue: ArrayDeque<Queueable> = ArrayDeque()
    /**
     * Ids of questions already shown, so answerQuestion never queues the same question twice.
     */
    private val displayedQuestions: MutableList<String> = mutableListOf()
    /**
     * Every submitted answer merged by key, with later values winning; it decides visibleOnlyAfter
     * conditions.
     */
    private val registeredAnswers: MutableMap<String, Any?> = mutableMapOf()

    fun hideQuestionnaire() {
        loaded.value = false
    }

    private fun showQuestionnaire() {
        loaded.value = true
    }

    /**
     * Does nothing when the queue is empty, leaving loaded unchanged.
     */
    private fun refreshCurrentQuestion() {
        queue.removeFirstOrNull()?.let { queueable ->
            hideQuestionnaire()
            when(queueable) {
                is Question -> {
                    val question = queueable
                    // Answer keys are visited in map order, and adding stops once
                    // maxOptionsVisible answers are held; a value of 0 or less means no limit.
                    question.answers.keys.forEach { key ->

                        val nextAnswer = if(question.maxOptionsVisible > 0 && availableAnswersForCurrentQuestion.size == question.maxOptionsVisible) null
                        else {
                            // A missing answer gives null, which passes the visibility check but
                            // is never added, because the later let skips null.
                            val nextAnswer = answerById(key)
                            val onlyAfter = nextAnswer?.visibleOnlyAfter
                            // Visible when there is no condition, or when any listed id has a
                            // registered true or non-empty string value. For example, [a, b] with
                            // {a: false, b: "x"} is visible.
                            val visible = if (onlyAfter.isNullOrEmpty()) true else {
                                onlyAfter.intersect(registeredAnswers.keys).any {
                                    val anyValue = registeredAnswers[it]
                                    if (anyValue is Boolean) anyValue
                                    else if (anyValue is String && anyValue.isNotEmpty()) true
                                    else false
                                }
                            }

                            if (visible && !availableAnswersForCurrentQuestion.contains(
                                    nextAnswer
                                )
                            ) {
                                nextAnswer?.let {
                                    // The colour follows the list size before the add, taken mod
                                    // 4, so the first answer gets the else colour and the second
                                    // gets case 1.
                                    it.content?.cardBgColor =
                                        when (availableAnswersForCurrentQuestion.size % 4) {
                                            1 -> Color(0xFFFFECE7)
                                            2 -> Color(0xFFE4FFFF)
                                            3 -> Color(0xFFEAF4FF)
                                            else -> Color(0xFFF7FFE8) // 0
                                        }
                                }
                                nextAnswer
                            } else null
                        }
                        nextAnswer?.let(availableAnswersForCurrentQuestion::add)
                    }
                    availableAnswersForCurrentQuestion.toMutableList()
                    // Stored before the id is recorded, so answerQuestion can later read the
                    // question's answers map.
                    currentQueueable.postValue(queueable)
                    displayedQuestions.add(question.id)
                }
                is ActionType -> queueable.act(this)
            }
            // Runs after either branch, including after an action.
            showQuestionnaire()
        }
    }

    private fun answerById(answerId: String): Answer? {
        return questionnaire.answerById(answerId)
    }

    /**
     * Throws if the current value is null or is not a Question.
     */
    fun currentQueueableAsQuestion(): Question =
        currentQueueable.value as Question

    /**
     * The pending name is overwritten before the request starts. On Success the start question is
     * queued only if its id is found; otherwise refresh finds an empty queue. Other response types
     * are ignored.
     */
    fun fetchOnboardingQuestionnaire() {
        val questionnaireName = App.instance.availableQuestionnaire.value as String?
        if(questionnaireName != null) {
            App.instance.updateAvailableQuestionnaire("")
            viewModelScope.launch {
                val response = questionnaireRepository.getQuestionnaire(questionnaireName)
                if (response is Success) {
                    response.data?.let { questionnaire ->
                        val question = questionnaire.questions.find { it.id == questionnaire.startQuestionId }
                        question?.let(queue::add)
                        this@QuestionnaireViewModel.questionnaire = questionnaire
                        refreshCurrentQuestion()
                    }
                } else if(response is Failure) {
                    Logger.error(response.error)
                    navigateTo("Welcome")
                }
            }
        }
    }

    /**
     * Hands out visible answers in order and returns null once none are left.
     */
    fun setAnswerAndRemoveFromAvailableList(): String? {
        val answer = availableAnswersForCurrentQuestion.firstOrNull()
        answer?.let{
            availableAnswersForCurrentQuestion.remove(answer)
            return answer.id
        }
        return null
    }

    /**
     * The result is true when the repository reports the email as unused. It is reset to null on
     * each answer and on clear.
     */
    fun validateEmail(
        email: String
    ) {
        viewModelScope.launch {
            emailIsValid.postValue(!questionnaireRepository.checkEmailIsUsed(email))
        }
    }

    /**
     * Does nothing beyond hiding and resetting emailIsValid when no item is current.
     */
    fun answerQuestion(
        answersMap: Map<String, Any?>
    ) {
        hideQuestionnaire()
        val questionnaire = this.questionnaire
        emailIsValid.value = null
        currentQueueable.value?.run {
            availableAnswersForCurrentQuestion.clear()
            val relatedItems = mutableSetOf<String>()
            // Only non-empty strings and true values pass, and each passing key adds its linked
            // item ids. For example, {a1: true, a2: ""} with answers {a1: [q5]} yields {q5}.
            answersMap.keys.forEach { key ->
                val value: Any = answersMap[key] ?: return@forEach
                val shouldPass =
                    if (value is String)
                        value.isNotEmpty()
                    else if (value is Boolean)
                        value == true
                    else false
                if(shouldPass) {
                    if (this is Question) {
                        val relatedItemsList = this.answers[key] ?: return@forEach
                        relatedItems.addAll(relatedItemsList)
                    }
                }
            }
            // Every entry, including null and false values, is both sent and registered.
            if(answersMap.isNotEmpty()) {
                viewModelScope.launch { questionnaireRepository.sendAnswer(answersMap) }
            }
            registeredAnswers.putAll(answersMap)
            // Completes when no items are left queued, either before or after this answer's items are added.
            if(relatedItems.size <= 0 && queue.size <= 0) {
                completeQuestionnaire()
            }
            else {
                // One id can match an ActionType, a question, or both. Actions are skipped if
                // already queued, and questions are skipped if queued or already shown.
                relatedItems.forEach byItem@{ relatedItem ->
                    val actionTypeResult = ActionType.byAction(relatedItem)
                    actionTypeResult?.let { actionType ->
                        if (queue.contains(actionType).not()) queue.add(actionType)
                    }
                    val question =
                        questionnaire.questions.find { _question -> _question.id == relatedItem }
                    question?.let { _question ->
                        if (!queue.contains(_question) &&
                            !displayedQuestions.contains(_question.id)
                        ) queue.add(_question)
                    }
                }
                // If every related item was already shown, the queue can still be empty here.
                if (queue.isEmpty()) completeQuestionnaire() else refreshCurrentQuestion()
            }
            // Ends the function from inside run once this item is handled.
            return
        }
    }

    /**
     * On Success it loads a different pending questionnaire if there is one, otherwise it
     * navigates Home. On Failure it only logs, so loaded stays false.
     */
    fun completeQuestionnaire() {
        hideQuestionnaire()
        viewModelScope.launch {
            val result = questionnaireRepository.completeQuestionnaire(questionnaire.name)
            if(result is Success) {
                val questionnaireName = App.instance.availableQuestionnaire.value as String?
                if(!questionnaireName.isNullOrEmpty() && questionnaireName != questionnaire.name) {
                    fetchOnboardingQuestionnaire()
                } else navigateTo("Home")
            }
            else if(result is Failure) {
                Logger.error(result.error)
            }
        }
    }

    fun skipQuestion() {
        // Sends each visible answer id with a null value. Null values never pass, so no new items
        // are queued and the flow moves to what is already queued or completes.
        hideQuestionnaire()
        val answersMap = mutableMapOf<String, Any?>()
        availableAnswersForCurrentQuestion.forEach { answersMap[it.id] = null }
        answerQuestion(answersMap)
    }

    fun isQuestionnaireInitialized(): Boolean {
        // Lets callers check before touching questionnaire, which throws while unset.
        return ::questionnaire.isInitialized
    }

    /**
     * Resets the flow state but keeps questionnaire and the navigation callbacks. It sets LiveData
     * values directly, so it must run on the main thread.
     */
    fun clear() {
        currentQueueable.value = null
        emailIsValid.value = null
        availableAnswersForCurrentQuestion.clear()
        loaded.value = false
        queue.clear()
        displayedQuestions.clear()
        registeredAnswers.clear()
    }
}
