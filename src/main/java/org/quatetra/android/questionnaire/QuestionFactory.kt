/*
 * Maps question type strings to question renderer instances and builds the click handler that
 * answers the current question. Only SingleChoice lacks an instance() override and falls back to a
 * BaseQuestionType; byType finds an entry by exact string match. defaultAction turns one clicked
 * answer into a map marking it selected among all current answers and hands that to the view
 * model.
 */
package org.quatetra.android.questionnaire

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import org.quatetra.android.questionnaire.network.Answer
import org.quatetra.android.questionnaire.questions.BaseQuestionType
import org.quatetra.android.questionnaire.questions.ChooseFreeTrialType
import org.quatetra.android.questionnaire.questions.IncludedFeaturesType
import org.quatetra.android.questionnaire.questions.LikeDislikeType
import org.quatetra.android.questionnaire.questions.LimitedTimeOfferType
import org.quatetra.android.questionnaire.questions.MultipleChoiceType
import org.quatetra.android.questionnaire.questions.ProfileCompleteType
import org.quatetra.android.questionnaire.questions.ProfileInputType
import org.quatetra.android.questionnaire.questions.ProfileStartType
import org.quatetra.android.questionnaire.questions.SlideShowType
import org.quatetra.android.viewmodel.QuestionnaireViewModel

enum class QuestionFactory(val type: String) {
    ChooseFreeTrial("choose_free_trial") {
        override fun instance(): ChooseFreeTrialType {
            return ChooseFreeTrialType()
        }
    },
    IncludedFeatures("included_features") {
        override fun instance(): IncludedFeaturesType {
            return IncludedFeaturesType()
        }
    },
    LikeDislike("like_dislike") {
        override fun instance(): LikeDislikeType {
            return LikeDislikeType()
        }
    },
    LimitedTimeOffer("limited_time_offer") {
        override fun instance(): LimitedTimeOfferType {
            return LimitedTimeOfferType()
        }
    },
    MultipleChoice("multiple_choice") {
        override fun instance(): MultipleChoiceType {
            return MultipleChoiceType()
        }
    },
    ProfileComplete("profile_complete") {
        override fun instance(): ProfileCompleteType {
            return ProfileCompleteType()
        }
    },

    ProfileInput("profile_input") {
        override fun instance(): ProfileInputType {
            return ProfileInputType()
        }
    },
    ProfileStart("profile_start") {
        override fun instance(): ProfileStartType {
            return ProfileStartType()
        }
    },
    SingleChoice("single_choice"),
    SlideShow("illustration_slide_show") {
        override fun instance(): SlideShowType {
            return SlideShowType()
        }
    };

    /**
     * Returns a fresh BaseQuestionType per call for entries without their own override.
     */
    open fun instance(): BaseQuestionType {
        return BaseQuestionType()
    }

    companion object {
        /**
         * Returns null for any string not equal to one entry's type, case included.
         */
        fun byType(type: String): QuestionFactory? {
            return QuestionFactory.values().find { it.type == type }
        }

        fun defaultAction(
            questionnaireViewModel: QuestionnaireViewModel,
            clickedAnswer: Answer,
            stateMap: SnapshotStateMap<String, MutableState<Any>>,
        ): () -> Unit {
            // Builds a lambda without running it; the answer list is read when the click fires,
            // not when the handler is created.
            return {
                // Every current answer maps to true only if its id equals the clicked one, e.g.
                // answers a, b, c with b clicked give {a=false, b=true, c=false}.
                val map =
                    questionnaireViewModel.availableAnswersForCurrentQuestion.associate {
                        Pair(it.id, clickedAnswer.id == it.id)
                    }
                // Clearing stateMap before answerQuestion drops all per-answer UI state, so until
                // entries are added again, lookups in defaultAnswerComposition fall back to new
                // false states.
                stateMap.clear()
                questionnaireViewModel.answerQuestion(map)
            }
        }
    }
}
