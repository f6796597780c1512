/*
 * Maps action strings to steps taken on a QuestionnaireViewModel. byAction turns an incoming
 * string into a constant. By default, act navigates to that constant's route. Home,
 * SubscribeMonthly and SubscribeYearly override act to complete the questionnaire instead, so
 * their route is never used there. Personalization hides the questionnaire and then does the
 * default navigation.
 */
package org.quatetra.android.util

import org.quatetra.android.questionnaire.network.Queueable
import org.quatetra.android.questionnaire.network.QueueableType
import org.quatetra.android.viewmodel.QuestionnaireViewModel

enum class ActionType(val action: String, val route: String) : Queueable {
    Home("ACTION_HOME", "Home") {
        override fun act(questionnaireViewModel: QuestionnaireViewModel) {
            questionnaireViewModel.completeQuestionnaire()
        }
    },
    LogIn("ACTION_LOGIN", "LogIn"),
    Personalization("ACTION_PERSONALIZATION", "Personalization") {
        override fun act(questionnaireViewModel: QuestionnaireViewModel) {
            questionnaireViewModel.hideQuestionnaire()
            // The questionnaire is hidden before navigating to the Personalization route.
            super.act(questionnaireViewModel)
        }
    },
    SignUp("ACTION_SIGNUP", "SignUp"),
    Subscribe("ACTION_SUBSCRIBE", "SubscribeInfo"),
    SubscribeMonthly("ACTION_SUBSCRIBE_MONTHLY", "Questionnaire") {
        override fun act(questionnaireViewModel: QuestionnaireViewModel) {
            questionnaireViewModel.completeQuestionnaire()
        }
    },
    SubscribeYearly("ACTION_SUBSCRIBE_YEARLY", "Questionnaire") {
        override fun act(questionnaireViewModel: QuestionnaireViewModel) {
            questionnaireViewModel.completeQuestionnaire()
        }
    };

    open fun act(questionnaireViewModel: QuestionnaireViewModel) {
        questionnaireViewModel.navigateTo(route)
    }

    override fun type(): QueueableType {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * The match is exact and case-sensitive: "ACTION_LOGIN" gives LogIn, and any string that
         * matches nothing gives null.
         */
        fun byAction(action: String) = values().firstOrNull {
            it.action == action
        }
    }
}
