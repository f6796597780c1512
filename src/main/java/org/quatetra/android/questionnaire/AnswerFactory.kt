/*
 * Maps answer type strings to answer renderer instances and draws every available answer of the
 * current question. Each enum entry pairs a type string with an instance() override; entries
 * without one, namely LikeDislike, MultipleChoice and SingleChoice, fall back to a plain
 * BaseAnswerType. byType looks up an entry by exact string match, and defaultAnswerComposition
 * chains byType, instance and compose for each answer, wiring clicks to
 * QuestionFactory.defaultAction.
 */
package org.quatetra.android.questionnaire

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import org.quatetra.android.questionnaire.answers.AddressType
import org.quatetra.android.questionnaire.answers.BaseAnswerType
import org.quatetra.android.questionnaire.answers.BaseNextType
import org.quatetra.android.questionnaire.answers.BirthdayType
import org.quatetra.android.questionnaire.answers.EmailInputType
import org.quatetra.android.questionnaire.answers.FreeFormType
import org.quatetra.android.questionnaire.answers.LoginPromptType
import org.quatetra.android.questionnaire.answers.PasswordType
import org.quatetra.android.questionnaire.answers.PhoneNumberType
import org.quatetra.android.questionnaire.answers.StartType
import org.quatetra.android.viewmodel.QuestionnaireViewModel

/**
 * type must equal an answer's type string exactly and case-sensitively; two entries,
 * IncludedFeatures and LimitedTimeOfferNext, produce the same BaseNextType.
 */
enum class AnswerFactory(val type: String) {
    Birthday("birthday_dropdown") {
        override fun instance(): BirthdayType {
            return BirthdayType()
        }
    },
    Address("country_dropdown") {
        override fun instance(): AddressType {
            return AddressType()
        }
    },
    EmailInput("email_input") {
        override fun instance(): EmailInputType {
            return EmailInputType()
        }
    },
    FreeForm("free_form") {
        override fun instance(): FreeFormType {
            return FreeFormType()
        }
    },
    IncludedFeatures("included_features_next") {
        override fun instance(): BaseNextType {
            return BaseNextType()
        }
    },
    LikeDislike("LikeDislike"),
    LimitedTimeOfferNext("limited_time_offer_next") {
        override fun instance(): BaseNextType {
            return BaseNextType()
        }
    },
    LoginPrompt("login_prompt") {
        override fun instance(): LoginPromptType {
            return LoginPromptType()
        }
    },
    MultipleChoice("multiple_choice"),
    Password("password") {
        override fun instance(): PasswordType {
            return PasswordType()
        }
    },
    PhoneNumber("phone_number_dropdown") {
        override fun instance(): PhoneNumberType {
            return PhoneNumberType()
        }
    },
    SingleChoice("single_choice"),
    Start("start") {
        override fun instance(): StartType {
            return StartType()
        }
    };

    /**
     * Default for entries without an override: a new BaseAnswerType on every call, so callers
     * never share an instance.
     */
    open fun instance(): BaseAnswerType {
        return BaseAnswerType()
    }

    companion object {
        /**
         * Linear scan over all entries comparing type; returns null for an unknown or differently
         * cased string, e.g. "Birthday" finds nothing while "birthday_dropdown" finds Birthday.
         */
        fun byType(type: String): AnswerFactory? {
            return AnswerFactory.values().find { it.type == type }
        }

        /**
         * Reads availableAnswersForCurrentQuestion from the view model; each answer's click
         * handler gets the same stateMap, so a click clears it before the view model records the
         * answer.
         */
        @Composable
        fun defaultAnswerComposition(
            questionnaireViewModel: QuestionnaireViewModel,
            stateMap: SnapshotStateMap<String, MutableState<Any>>,
        ) {
            // Answers whose type is unknown are skipped without rendering. Only index 0 gets
            // isPositionFirst. The title falls back to "Next". A missing stateMap entry yields a new
            // false state that is not stored in stateMap. A fresh instance is built on every
            // composition.
            questionnaireViewModel.availableAnswersForCurrentQuestion.forEachIndexed { index, it ->
                byType(it.type)?.instance()?.compose(
                    modifier = Modifier,
                    questionnaireViewModel,
                    text = it.content?.title ?: "Next",
                    subText = it.content?.underInput,
                    state = stateMap.getOrElse(it.id) { mutableStateOf<Any>(false) },
                    isPositionFirst = index == 0,
                    contentType = it.content?.type,
                    onClick = QuestionFactory.defaultAction(questionnaireViewModel, it, stateMap),
                )
            }
        }
    }
}
